/*
 * Helpers for other installed apps and for click wiring: starting an app by package name, testing
 * whether a package is installed, and giving one click listener to several views.
 */
package com.elsavia.giftdaily.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

public class AppLaunchUtils {

    /**
     * Starts the app's launcher activity; does nothing when the app is not installed.
     */
    public static void launchApp(Context context, String packageName) {
        // Null when the package is missing or has no launcher activity, and then nothing is
        // started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Needed because context need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the lookup matters; a missing package throws NameNotFoundException, which is
            // answered with false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the listener on each view of root with one of the ids; ids not found are skipped.
     */
    public static void setClickListeners(View root, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
