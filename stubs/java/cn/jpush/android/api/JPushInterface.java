// Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface: the push client of this one
// device. It keeps the tags set last and records the notification-open reports.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class JPushInterface {
    private static final Set<String> tags = new LinkedHashSet<>();
    private static final List<String> openedMsgIds = new ArrayList<>();

    /** Replaces the device's tags (null or empty ones are dropped) and answers the receiver with
     *  the result, as the SDK does through onTagOperatorResult. */
    public static void setTags(Context context, int sequence, Set<String> newTags) {
        synchronized (tags) {
            tags.clear();
            if (newTags != null) {
                for (String tag : newTags) {
                    if (tag != null && !tag.isEmpty()) tags.add(tag);
                }
            }
        }
        Intent intent = new Intent(LocalPush.ACTION)
                .putExtra(LocalPush.EXTRA_KIND, LocalPush.KIND_TAGS)
                .putExtra(LocalPush.EXTRA_SEQUENCE, sequence)
                .putExtra(LocalPush.EXTRA_TAGS, currentTags().toArray(new String[0]));
        LocalPush.send(context, intent);
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSDK) {
        synchronized (openedMsgIds) {
            openedMsgIds.add(msgId);
        }
    }

    /** The tags set last (stand-in only). */
    public static Set<String> currentTags() {
        synchronized (tags) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
    }

    /** The msgIds passed to reportNotificationOpened, oldest first (stand-in only). */
    public static List<String> openedReports() {
        synchronized (openedMsgIds) {
            return Collections.unmodifiableList(new ArrayList<>(openedMsgIds));
        }
    }
}
