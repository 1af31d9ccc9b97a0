// Stand-in for com.jljz.ok.utils.SizeUtils (the maker's utilities): hands on to utilcode's SizeUtils.
package com.jljz.ok.utils;

public final class SizeUtils {
    public static int dp2px(float dpValue) {
        return com.blankj.utilcode.util.SizeUtils.dp2px(dpValue);
    }
}
