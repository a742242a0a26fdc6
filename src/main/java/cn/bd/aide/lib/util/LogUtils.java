/*
 * Wraps android.util.Log behind a process-wide debug switch that starts off. d and log (info
 * level) are dropped unless the switch is on, while error always writes. Every debug overload ends
 * in d, using either the fixed tag or the class's simple name as the tag.
 */
package cn.bd.aide.lib.util;

import android.util.Log;

/**
 * Logging through android.util.Log. Debug output is written only after setDebug(true); errors
 * always are.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    private static boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(Class<?> cls, String msg) {
        d(cls.getSimpleName(), msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
