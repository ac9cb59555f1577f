package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    /**
     * Request code of the settings screen; PermissionManagerImpl reads the outcome under it.
     */
    public static final int REQUEST_CODE_NOTIFICATION = 1025;

    /**
     * Reads the app-wide notification switch through the compat library, so the same call works on
     * every API level the app supports.
     */
    public static boolean isNotifyEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings; the activity's onActivityResult gets request code
     * 1025 when the user comes back.
     */
    public static void goToSetNotification(Activity activity) {
        Intent intent;
        // From Android O the app's notification screen has its own action that takes the package
        // as an extra. Older versions open the app details page instead, addressed by a "package:"
        // uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION);
    }
}
