// Stand-in for com.jljz.ok.utils.AppUtils (the maker's utilities): hands on to utilcode's AppUtils.
package com.jljz.ok.utils;

public final class AppUtils {
    public static String getAppVersionName() {
        return com.blankj.utilcode.util.AppUtils.getAppVersionName();
    }
}
