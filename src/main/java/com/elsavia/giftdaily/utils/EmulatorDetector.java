/*
 * Compares the Build fields against fixed emulator markers and answers true as soon as any one of
 * them matches.
 */
package com.elsavia.giftdaily.utils;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator from a phone by the signs emulators leave in Build.
 */
public class EmulatorDetector {

    public static boolean isEmulator(Context context) {
        // A single match is enough; only the brand test needs a second condition, the device also
        // starting with "generic".
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.FINGERPRINT.contains("vbox")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
