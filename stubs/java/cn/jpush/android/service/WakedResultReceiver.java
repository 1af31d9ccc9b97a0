// Stand-in for the JPush SDK's cn.jpush.android.service.WakedResultReceiver: told when the app was
// woken in the background. Register it for action "cn.jpush.android.intent.WakedReceiver"; the
// broadcast's int extra "type" says how the app was woken.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WakedResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onWake(intent.getIntExtra("type", 0));
    }

    public void onWake(int type) {
    }
}
