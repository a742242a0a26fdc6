/*
 * Appends to a picture URL the image-view parameter for a width taken from the screen's pixel
 * width, or for a fixed quality.
 */
package com.elsavia.giftdaily.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Image URLs asking the image server for a picture scaled to the width it is shown at
 * (imageView2/2/w/&lt;px&gt;), or re-encoded at a lower quality, so lists load small files.
 */
public class ImageUrlUtils {

    private static final int COMPRESSED_QUALITY = 75;

    public static String getImageUrl(Context context, String url) {
        // E.g. on a 1080-pixel-wide screen this asks for w/1080; the quarter and third variants
        // give 270 and 360.
        return withParams(url, "imageView2/2/w/" + context.getResources().getDisplayMetrics().widthPixels);
    }

    public static String getQuarterWidthImageUrl(Context context, String url) {
        return withParams(url, "imageView2/2/w/" + context.getResources().getDisplayMetrics().widthPixels / 4);
    }

    public static String getThumbnailImageUrl(Context context, String url) {
        return withParams(url, "imageView2/2/w/" + context.getResources().getDisplayMetrics().widthPixels / 3);
    }

    public static String getCompressedImageUrl(String url) {
        return withParams(url, "imageView2/2/q/" + COMPRESSED_QUALITY);
    }

    private static String withParams(String url, String params) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // An existing query string is extended with "&" instead of starting a new one; null or
        // empty URLs come back unchanged.
        return url + (url.contains("?") ? "&" : "?") + params;
    }
}
