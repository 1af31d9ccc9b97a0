// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: one location result.
// Error code 0 means a fix; any other code means none (13: no position could be had).
package com.amap.api.location;

public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private final int errorCode;
    private final String errorInfo;
    private final String province;
    private final String city;
    private final String district;
    private final String adCode;

    AMapLocation(int errorCode, String errorInfo, String province, String city, String district, String adCode) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.province = province;
        this.city = city;
        this.district = district;
        this.adCode = adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }
}
