// Stand-in for com.jljz.ok.utils.ToastUtils (the maker's utilities): shows a system toast on the main
// thread (utilcode's ThreadUtils). Not handed on to utilcode's ToastUtils, which on Android 11+
// replaces the toast's text with a view of its own layout.
package com.jljz.ok.utils;

import android.widget.Toast;
import com.blankj.utilcode.util.ThreadUtils;

public final class ToastUtils {
    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(CharSequence text, int duration) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(Apps.current(), text, duration).show());
    }
}
