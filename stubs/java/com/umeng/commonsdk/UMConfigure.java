// Stand-in for the Umeng SDK's com.umeng.commonsdk.UMConfigure: starts analytics on this device.
// There is no analytics server here; it only remembers which application started it.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile Context initApp;

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        initApp = context.getApplicationContext();
    }

    public static void setProcessEvent(boolean processEvent) {
    }

    /** True once init has run in this context's application (stand-in only). */
    public static boolean isInit(Context context) {
        return initApp != null && initApp == context.getApplicationContext();
    }
}
