/*
 * Keeps the application context in a static field so getString works without a Context at hand.
 * init must run before any getString call, because getString uses appContext without checking it.
 */
package cn.bd.aide.lib.util;

import android.content.Context;

/**
 * Resources read without a Context at hand. The application calls init(this) in onCreate.
 */
public class ResourceUtils {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getString(int resId) {
        return appContext.getString(resId);
    }
}
