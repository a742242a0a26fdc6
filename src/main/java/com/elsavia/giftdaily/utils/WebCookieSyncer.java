/*
 * Sets one cookie for a URL in the shared WebView cookie store, with cookies accepted, and flushes
 * the store.
 */
package com.elsavia.giftdaily.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * Puts a cookie for a URL into the WebView cookie store and writes it through, so the next page
 * load of that URL sends it.
 */
public class WebCookieSyncer {

    public static void setCookie(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        // flush writes the store to storage at once instead of waiting for the next automatic
        // save.
        cookieManager.flush();
    }
}
