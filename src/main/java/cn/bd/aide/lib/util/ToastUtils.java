/*
 * Shows LENGTH_SHORT toasts from either text or a string resource id. showText and showSuccess
 * only forward to show, so all four methods look the same on screen. Toast needs to be called from
 * a thread with a Looper, normally the main thread.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtils {

    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showSuccess(Context context, int resId) {
        show(context, resId);
    }
}
