/*
 * Fires ad tracking requests. Each method fills placeholders in a URL template with the current
 * time in seconds, the device code (prefix plus suffix), ApiHelper.environmentCode, the screen
 * size as "widthxheight" and an empty uid. It then logs the URL and sends an HTTP GET on a new
 * background thread. The two methods differ only in their log prefix. A template that
 * StringUtils.isEmpty reports as empty sends nothing, and a failed request is only printed, so
 * callers get no result either way.
 */
package com.elsavia.giftdaily.ad;

import cn.bd.aide.lib.util.DeviceUtils;
import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.ScreenUtils;
import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppContext;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdTracker {
    public static void reportPin(String urlTemplate) {
        if (StringUtils.isEmpty(urlTemplate)) {
            return;
        }
        // {time} is filled with seconds, so the last three digits of the millis are cut off
        String timeMillis = System.currentTimeMillis() + "";
        // Example: millis "12345678" becomes "12345". Each replaceAll rewrites every occurrence of
        // its placeholder, and placeholders missing from the template are simply left out.
        final String url = urlTemplate.replaceAll("\\{time\\}", timeMillis.substring(0, timeMillis.length() - 3))
                .replaceAll("\\{codeid\\}", DeviceUtils.getCodePrefix(AppContext.getInstance())
                        + DeviceUtils.getCodeSuffix(AppContext.getInstance()))
                .replaceAll("\\{appid\\}", Integer.toString(ApiHelper.environmentCode))
                .replaceAll("\\{resolution\\}", ScreenUtils.getScreenWidth(AppContext.getInstance()) + "x" + ScreenUtils.getScreenHeight(AppContext.getInstance()))
                .replaceAll("\\{uid\\}", "");
        LogUtils.debug(AdTracker.class.getSimpleName(), "AD-PIN:" + url);
        // The GET runs on its own thread so the caller, often the UI thread, never waits on the
        // network; each call builds a new DefaultHttpClient.
        new Thread(){
            @Override
            public void run() {
                try {
                    HttpGet httpGet = new HttpGet(url);
                    HttpClient httpClient = new DefaultHttpClient();
                    httpClient.execute(httpGet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public static void reportClick(String urlTemplate) {
        if (StringUtils.isEmpty(urlTemplate)) {
            return;
        }
        // Same substitution as reportPin, including the millis-to-seconds cut; only the log prefix
        // differs.
        String timeMillis = System.currentTimeMillis() + "";
        final String url = urlTemplate.replaceAll("\\{time\\}", timeMillis.substring(0, timeMillis.length() - 3))
                .replaceAll("\\{codeid\\}", DeviceUtils.getCodePrefix(AppContext.getInstance()) + DeviceUtils.getCodeSuffix(AppContext.getInstance()))
                .replaceAll("\\{appid\\}", Integer.toString(ApiHelper.environmentCode))
                .replaceAll("\\{resolution\\}", ScreenUtils.getScreenWidth(AppContext.getInstance()) + "x" + ScreenUtils.getScreenHeight(AppContext.getInstance()))
                .replaceAll("\\{uid\\}", "");
        LogUtils.debug(AdTracker.class.getSimpleName(), "AD-CLICK:" + url);
        new Thread(){
            @Override
            public void run() {
                try {
                    HttpGet httpGet = new HttpGet(url);
                    HttpClient httpClient = new DefaultHttpClient();
                    httpClient.execute(httpGet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
