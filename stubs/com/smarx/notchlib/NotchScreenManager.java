/*
 * Stand-in for the NotchScreenTool library's NotchScreenManager (com.smarx.notchlib): a small working
 * replacement that reads the notch from the window's display cutout (Android 9 and later).
 */
package com.smarx.notchlib;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

public class NotchScreenManager {
    private static final NotchScreenManager INSTANCE = new NotchScreenManager();

    private NotchScreenManager() {
    }

    public static NotchScreenManager getInstance() {
        return INSTANCE;
    }

    /** The insets are known once the window is attached, so the answer comes from the decor view's queue. */
    public void getNotchInfo(Activity activity, final INotchScreen.NotchScreenCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.post(new Runnable() {
            @Override
            public void run() {
                INotchScreen.NotchScreenInfo info = new INotchScreen.NotchScreenInfo();
                // Before Android 9 this stub always reports no notch, unlike the library, which
                // also asks vendor APIs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = decorView.getRootWindowInsets();
                    DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
                    if (cutout != null) {
                        info.notchRects.addAll(cutout.getBoundingRects());
                        info.hasNotch = !info.notchRects.isEmpty();
                    }
                }
                callback.onResult(info);
            }
        });
    }
}
