// Stand-in for the JPush SDK's cn.jpush.android.service.DActivity: the see-through activity other
// apps start to wake this one. It shows nothing and closes at once.
package cn.jpush.android.service;

import android.app.Activity;
import android.os.Bundle;

public class DActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
