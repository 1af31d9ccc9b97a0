// Stand-in for the JPush SDK's cn.jpush.android.service.JPushMessageReceiver: turns the push
// broadcasts (see cn.jpush.android.api.LocalPush) into the callbacks the app overrides.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.LocalPush;
import cn.jpush.android.api.NotificationMessage;
import java.util.Arrays;
import java.util.LinkedHashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LocalPush.ACTION.equals(intent.getAction())) return;
        String kind = intent.getStringExtra(LocalPush.EXTRA_KIND);
        if (LocalPush.KIND_TAGS.equals(kind)) {
            String[] tags = intent.getStringArrayExtra(LocalPush.EXTRA_TAGS);
            // The error code is always 0 here; the SDK reports failed tag operations with nonzero
            // codes.
            onTagOperatorResult(context, new JPushMessage(intent.getIntExtra(LocalPush.EXTRA_SEQUENCE, 0),
                    new LinkedHashSet<>(Arrays.asList(tags == null ? new String[0] : tags)), 0));
        } else {
            // Every other kind reaches onMessage; this stub never calls the notification
            // callbacks, which the SDK calls for notifications.
            CustomMessage message = new CustomMessage();
            message.title = intent.getStringExtra(LocalPush.EXTRA_TITLE);
            message.message = intent.getStringExtra(LocalPush.EXTRA_MESSAGE);
            message.extra = intent.getStringExtra(LocalPush.EXTRA_EXTRA);
            onMessage(context, message);
        }
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageUnShow(Context context, NotificationMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }
}
