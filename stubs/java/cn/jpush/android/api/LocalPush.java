// Part of the JPush stand-in (no such class in the SDK): delivers a push to the app on this device
// the way the SDK does, as a broadcast to the app's JPushMessageReceiver. The receiver must be
// registered in the manifest for ACTION (category: the app's package name).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public final class LocalPush {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_TAGS = "tags";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_EXTRA = "extra";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_TAGS = "tags";

    private LocalPush() {
    }

    /** A custom message: ends in the receiver's onMessage(context, CustomMessage). */
    public static void sendMessage(Context context, String title, String message, String extra) {
        send(context, new Intent(ACTION).putExtra(EXTRA_KIND, KIND_MESSAGE)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extra));
    }

    static void send(Context context, Intent intent) {
        String pkg = context.getPackageName();
        context.sendBroadcast(intent.setPackage(pkg).addCategory(pkg));
    }
}
