// Stand-in for com.jljz.ok.utils.ObjectUtils (the maker's utilities): hands on to utilcode's ObjectUtils.
package com.jljz.ok.utils;

public final class ObjectUtils {
    public static boolean isEmpty(Object obj) {
        return com.blankj.utilcode.util.ObjectUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return com.blankj.utilcode.util.ObjectUtils.isNotEmpty(obj);
    }
}
