/*
 * Handles the navigation broadcast sent when a push notification is tapped. It first updates the
 * launcher badge, then routes the bundle: straight through PageRouter when PageRouter.isLoggedIn
 * is true and the app is in the foreground, otherwise through LoadingActivity. Finally it reports
 * the click to the push tracker.
 */
package com.elsavia.giftdaily;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import cn.bd.aide.lib.util.LogUtils;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class NavigationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.elsavia.giftdaily.intent.navigation".equals(action)) {
            // On Android M and above, the badge is recounted from the active notifications. Below
            // M, a shared counter in UmengPushIntentService is decremented and then used as the
            // badge count.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                com.elsavia.giftdaily.utils.shortcutbadger.BadgeHelper.setCount(context, nm.getActiveNotifications().length);
            } else {
                // < Android M
                UmengPushIntentService.badgeCount--;
                com.elsavia.giftdaily.utils.shortcutbadger.BadgeHelper.setCount(context, UmengPushIntentService.badgeCount);
            }
            Bundle bundle = intent.getBundleExtra("bundle");
            // The result of PageRouter.isLoggedIn decides whether AppContext.isForeground is
            // consulted at all; when it is false, LoadingActivity is always used.
            boolean isAppLaunch = PageRouter.isLoggedIn(context);
            if (isAppLaunch) {
                LogUtils.debug(NavigationReceiver.class, "appIsLoaded  bundle:" + bundle);
                if (AppContext.isForeground()) {
                    LogUtils.debug(NavigationReceiver.class, "mainLoaded  bundle:" + bundle);
                    PageRouter.startPage(context, bundle);
                } else {
                    LogUtils.debug(NavigationReceiver.class, "unMainLoaded  bundle:" + bundle);
                    launchLoading(context, bundle);
                }
            } else {
                LogUtils.debug(NavigationReceiver.class, "unAppIsLoaded  bundle:" + bundle);
                launchLoading(context, bundle);
            }
            //umeng推送消息的点击处理
            trackMessageClick(context, intent);
        }
    }

    /**
     * The message extra must be JSON. If it is missing or malformed, an exception is thrown,
     * printed and ignored, so tracking fails without affecting navigation.
     */
    private void trackMessageClick(Context context, Intent intent) {
        //消息的点击处理
        try {
            final String msg = intent.getStringExtra("message");
            LogUtils.error(UmengPushIntentService.class.getSimpleName(), "doUmengMessage:" + msg);
            UMessage umsg = new UMessage(new JSONObject(msg));
            UTrack.getInstance(context).trackMsgClick(umsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
     * CLEAR_TOP and SINGLE_TOP reuse a LoadingActivity already on top instead of stacking a new
     * one.
     */
    private void launchLoading(Context context, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, LoadingActivity.class);
        intent.putExtra("bundle", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
