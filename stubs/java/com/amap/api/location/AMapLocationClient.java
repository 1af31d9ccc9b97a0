// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient: the device's
// position is a setting. startLocation reports, on the main thread, the place named by the system
// properties amap.province, amap.city, amap.district and amap.adCode; with amap.city unset it
// reports error 13 (no position).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    private void report() {
        AMapLocationListener l = listener;
        if (l != null) l.onLocationChanged(locate());
    }

    private static AMapLocation locate() {
        String city = System.getProperty("amap.city");
        if (city == null || city.isEmpty()) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION,
                    "no position: system property amap.city is not set", null, null, null, null);
        }
        return new AMapLocation(AMapLocation.LOCATION_SUCCESS, "success",
                System.getProperty("amap.province", ""), city,
                System.getProperty("amap.district", ""), System.getProperty("amap.adCode", ""));
    }
}
