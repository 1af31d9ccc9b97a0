// Stand-in for RxPermissions' com.tbruyelle.rxpermissions2.RxPermissions: answers from Android's
// own permission state (granted or not, and whether a rationale should be shown); it shows no
// prompt, so a permission not yet granted is answered as refused.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** One Permission for all those asked: granted when each one is, rationale when any one has. */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.fromCallable(() -> {
            boolean granted = true;
            boolean rationale = false;
            for (String p : permissions) {
                boolean g = ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
                granted &= g;
                rationale |= !g && ActivityCompat.shouldShowRequestPermissionRationale(activity, p);
            }
            return new Permission(String.join(", ", permissions), granted, rationale);
        });
    }
}
