// Stand-in for com.jljz.ok.utils.StringUtils (the maker's utilities): hands on to utilcode's StringUtils.
package com.jljz.ok.utils;

public final class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }
}
