/*
 * Reads two device identifiers, each as text.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The two parts of this device's id (ad pings send prefix + suffix).
 */
public class DeviceUtils {

    /**
     * The Android id of this device, "" when the system gives none.
     */
    public static String getCodePrefix(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes "" so that joining the prefix and suffix never yields the word "null".
        return id == null ? "" : id;
    }

    /**
     * The hardware serial, Build.UNKNOWN when the system hides it.
     */
    @SuppressWarnings("deprecation")
    public static String getCodeSuffix(Context context) {
        // The context is not used; the serial comes from Build.
        return Build.SERIAL;
    }
}
