/*
 * Reports whether at least one broadcast receiver on the device matches the intent; a null or
 * empty package-manager answer yields false.
 */
package com.elsavia.giftdaily.utils.shortcutbadger.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class IntentChecker {

    public static boolean canResolve(Context context, Intent intent) {
        List<ResolveInfo> intentReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return intentReceivers != null && intentReceivers.size() > 0;
    }
}
