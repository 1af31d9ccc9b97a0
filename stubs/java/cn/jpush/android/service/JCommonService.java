// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService: the service the SDK keeps
// its connection in. Here it only runs; there is no push connection to keep.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}
