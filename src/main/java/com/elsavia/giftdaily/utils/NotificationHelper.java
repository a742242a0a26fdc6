/*
 * Asks NotificationManagerCompat whether the app's notifications are allowed and, if not, opens
 * the system settings screen, choosing the screen by Android version.
 */
package com.elsavia.giftdaily.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationHelper {

    /**
     * Sends the user to the notification settings when the app's notifications are off.
     */
    public static void init(Activity activity) {
        // Opens settings on every call while notifications stay off, so callers decide how often
        // to ask.
        if (!isNotificationEnabled(activity)) {
            open(activity);
        }
    }

    public static void open(Activity activity) {
        openNotificationSetting(activity);
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens the app's notification settings page, or its app details page before Android 8.
     */
    public static void openNotificationSetting(Context context) {
        Intent intent;
        // API 26 is the first with a per-app notification settings screen, which takes the package
        // as an extra; older versions get the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
