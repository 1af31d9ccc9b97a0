// Stand-in for com.jljz.ok.utils.LogUtils (the maker's utilities): hands on to utilcode's LogUtils.
package com.jljz.ok.utils;

public final class LogUtils {
    public static void e(Object... contents) {
        com.blankj.utilcode.util.LogUtils.e(contents);
    }

    public static void eTag(String tag, Object... contents) {
        com.blankj.utilcode.util.LogUtils.eTag(tag, contents);
    }
}
