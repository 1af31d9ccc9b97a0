// Stand-in for com.jljz.ok.utils.DeviceUtils (the maker's utilities): hands on to utilcode's DeviceUtils.
package com.jljz.ok.utils;

public final class DeviceUtils {
    public static String getManufacturer() {
        return com.blankj.utilcode.util.DeviceUtils.getManufacturer();
    }
}
