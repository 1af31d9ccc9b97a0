// Stand-in for the Umeng SDK's com.umeng.analytics.MobclickAgent: takes the events the app counts.
// There is no analytics server here, so they go nowhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void onEvent(Context context, String eventId) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
