/*
 * Reads sizes from the resources' DisplayMetrics. Every conversion rounds to the nearest whole
 * unit. dip2px and px2dip only forward to dpToPx and pxToDp.
 */
package cn.bd.aide.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, status bar height and dp/sp/px conversions.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The system status bar height in px, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier looks the framework dimen up by name and returns 0 when it is missing,
        // which becomes a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // For example, at density 1.5, 9 dp is 13.5, which Math.round makes 14 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return pxToDp(context, px);
    }

    public static int spToPx(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font size setting, so sp sizes grow with larger text
        // where dp sizes do not.
        return Math.round(sp * metrics.scaledDensity);
    }
}
