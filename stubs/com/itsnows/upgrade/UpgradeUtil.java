/*
 * Stand-in for the android-upgrade library's UpgradeUtil (com.itsnows.upgrade): the installed app's
 * version code.
 */
package com.itsnows.upgrade;

import android.content.Context;
import android.content.pm.PackageManager;

public class UpgradeUtil {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
