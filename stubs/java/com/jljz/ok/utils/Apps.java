// Part of the com.jljz.ok.utils stand-in: the running application, handed to utilcode's Utils
// first, so that neither keeps an application from an earlier start (Robolectric starts a new one
// for each test in the same JVM).
package com.jljz.ok.utils;

import android.app.Application;
import com.blankj.utilcode.util.Utils;

final class Apps {
    private Apps() {
    }

    static Application current() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Application) Utils.init((Application) app);
        } catch (ReflectiveOperationException ignored) {
            // Utils.getApp() below finds the application its own way.
        }
        return Utils.getApp();
    }
}
