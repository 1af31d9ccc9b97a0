// Stand-in for the Umeng SDK's com.umeng.analytics.MobclickAgent: records the events the app
// counts, on this device only.
package com.umeng.analytics;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    public enum PageMode { AUTO }

    private static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        synchronized (events) {
            events.add(eventId);
        }
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    /** The event ids counted so far, oldest first (stand-in only). */
    public static List<String> events() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
