/*
 * Builds the badge broadcast from the app's own launcher component, its package and class, and
 * sends it only when IntentChecker.canResolve accepts the intent.
 */
package com.elsavia.giftdaily.utils.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.elsavia.giftdaily.utils.shortcutbadger.util.IntentChecker;

/**
 * Shows a count on the app's launcher icon through the launcher's badge broadcast, where the
 * launcher has a receiver for it; 0 clears the badge.
 */
public class BadgeHelper {

    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    public static void setCount(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launcher activity there is no class to name, so nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        ComponentName component = launch.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", component.getPackageName());
        intent.putExtra("badge_count_class_name", component.getClassName());
        if (IntentChecker.canResolve(context, intent)) {
            context.sendBroadcast(intent);
        }
    }
}
