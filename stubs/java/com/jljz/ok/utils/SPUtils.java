// Stand-in for com.jljz.ok.utils.SPUtils (the maker's utilities): key-value settings in the
// application's SharedPreferences file of the given name ("spUtils" by default), as utilcode's
// SPUtils keeps them. Not handed on: utilcode caches its SharedPreferences for the life of the JVM,
// so it would carry values over from one Robolectric application to the next.
package com.jljz.ok.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        return getInstance("spUtils");
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(Apps.current().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** The stored string, or "" when there is none. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
