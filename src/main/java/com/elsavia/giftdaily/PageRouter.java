/*
 * Turns navigation targets into Bundles and launches the matching screen. Each builder stores an
 * int under "UI" plus string extras. startPage looks that int up in the static activityMap, copies
 * the bundle's values into an Intent and starts the activity in a new task. Because startPage
 * needs only the bundle, a bundle can be built in one place and launched later. setAppFlag and
 * isLoggedIn write and read a ready flag held on the AppContext application object.
 */
package com.elsavia.giftdaily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.downloader.DownloadingTaskActivity;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.gift.GiftDetailActivity;
import com.elsavia.giftdaily.h5game.H5GameWebViewActivity;
import com.elsavia.giftdaily.mall.ProductDetailActivity;
import com.elsavia.giftdaily.order.MyOrderActivity;
import com.elsavia.giftdaily.personal.MyCreditActivity;
import com.elsavia.giftdaily.task.TaskDetailActivity;

public class PageRouter {

    private static final int UI_HOME = 1;
    private static final int UI_PRODUCT = 2;
    private static final int UI_GIFT = 3;
    private static final int UI_TASK = 4;
    private static final int UI_GAME = 5;
    private static final int UI_WEB = 6;
    private static final int UI_CREDIT = 7;
    private static final int UI_ORDER = 8;
    private static final int UI_H5_GAME = 9;
    private static final int UI_DOWNLOADER = 10;
    /**
     * Filled once in the static block. append is the cheap path for keys added in ascending order,
     * as they are here.
     */
    private static SparseArray<Class<?>> activityMap = new SparseArray<>();

    static {
        activityMap.append(UI_HOME, MainActivity.class);
        activityMap.append(UI_PRODUCT, ProductDetailActivity.class);
        activityMap.append(UI_GIFT, GiftDetailActivity.class);
        activityMap.append(UI_TASK, TaskDetailActivity.class);
        activityMap.append(UI_GAME, GameDetailActivity.class);
        activityMap.append(UI_WEB, WebViewActivity.class);
        activityMap.append(UI_CREDIT, MyCreditActivity.class);
        activityMap.append(UI_ORDER, MyOrderActivity.class);
        activityMap.append(UI_H5_GAME, H5GameWebViewActivity.class);
        activityMap.append(UI_DOWNLOADER, DownloadingTaskActivity.class);
    }

    public static Bundle homeBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_HOME);
        return bundle;
    }

    public static Bundle downloadBundle(int did){
        Bundle bundle =new Bundle();
        bundle.putInt("UI", UI_DOWNLOADER);
        bundle.putString("id",String.valueOf(did));
        return bundle;
    }

    public static Bundle productBundle(long product) {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_PRODUCT);
        bundle.putString("product_id", String.valueOf(product));
        return bundle;
    }

    public static Bundle gameBundle(long kuId) {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_GAME);
        bundle.putString("ku_id", String.valueOf(kuId));
        return bundle;
    }

    /**
     * Uses the same UI_GAME target and ku_id key as gameBundle and adds only the index string, so
     * GameDetailActivity receives the id the same way either way.
     */
    public static Bundle gameDetailBundle(long gid, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_GAME);
        bundle.putString("ku_id", String.valueOf(gid));
        bundle.putString("index", String.valueOf(index));
        return bundle;
    }

    public static Bundle webBundle(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_WEB);
        bundle.putString("title", title);
        bundle.putString("url", url);
        return bundle;
    }

    /**
     * A null bundle falls back to the home screen. FLAG_ACTIVITY_NEW_TASK lets this start from a
     * non-Activity context such as a service or receiver, and it applies even when the caller is
     * an Activity.
     */
    public static void startPage(Context context, Bundle bundle) {
        if (bundle == null) bundle = homeBundle();
        Intent intent = new Intent();
        // The UI int picks the activity class. Every builder in this class sets it, and copyExtras
        // also passes it on to the activity as an ordinary extra.
        intent.setClass(context, activityMap.get(bundle.getInt("UI")));

        copyExtras(bundle, intent);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Stores f as the ready flag on AppContext, which isLoggedIn reads back.
     */
    public static void setAppFlag(Context context, boolean f) {
        ((AppContext) context.getApplicationContext()).setReady(f);
    }

    /**
     * Copies every entry, narrowing its type to String, Integer or Boolean: other non-null values
     * become their toString text and null values become an empty string. For example,
     * giftBundle(5) yields UI=3 and tab_index=2 as ints and fid="5" as a String, each readable
     * from the Intent under the same key.
     */
    private static void copyExtras(Bundle b, Intent intent) {
        for (String k : b.keySet()) {
            Object value = b.get(k);
            if (value instanceof String) {
                intent.putExtra(k, value.toString());
            } else if (value instanceof Integer) {
                intent.putExtra(k, Integer.valueOf(value.toString()));
            } else if (value instanceof Boolean) {
                intent.putExtra(k, Boolean.valueOf(value.toString()));
            } else if (value != null) {
                intent.putExtra(k, value.toString());
            }else{
                intent.putExtra(k,"");
            }
        }
    }

    /**
     * Requires the application object to be an AppContext, otherwise the cast throws
     * ClassCastException. The result is whatever setAppFlag last stored through setReady.
     */
    public static boolean isLoggedIn(Context context) {
        return ((AppContext) context.getApplicationContext()).isReady();
    }

    public static Bundle creditBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_CREDIT);
        return bundle;
    }

    public static Bundle giftBundle(long fid) {
        Bundle bundle = new Bundle();
        // An id of 0 opens MainActivity instead of the gift detail screen, with fid and tab_index
        // still attached. For example, giftBundle(0) starts MainActivity with tab_index 2 and fid
        // "0".
        bundle.putInt("UI", fid == 0L ? UI_HOME : UI_GIFT);
        bundle.putString("fid", String.valueOf(fid));
        bundle.putInt("tab_index", 2);
        return bundle;
    }

    public static Bundle h5GameBundle(String title, String url){
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_H5_GAME);
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("is_horizontal", "0");
        return bundle;
    }

    public static Bundle orderBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_ORDER);
        // status is stored as the string "2", not an int, so copyExtras passes it on as a String
        // extra.
        bundle.putString("status",  "2");
        return bundle;
    }

    public static Bundle taskBundle(long tid) {
        Bundle bundle = new Bundle();
        bundle.putInt("UI", UI_TASK);
        bundle.putString("task", String.valueOf(tid));
        return bundle;
    }

}
