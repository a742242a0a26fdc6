/*
 * Turns incoming Umeng push payloads into status-bar notifications and launcher badge updates.
 * When push is enabled, onMessage parses the JSON body into a UMessage and showNotification builds
 * the notification. buildIntentForMessage picks a PageRouter bundle from the message's extra map,
 * which buildNavigationIntent wraps in a broadcast intent carrying the navigation action. Tapping
 * the notification sends that broadcast and dismissing it sends the badge action; any failure
 * along the way is caught in onMessage.
 */
package com.elsavia.giftdaily;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import cn.bd.aide.lib.util.LogUtils;

import com.elsavia.giftdaily.utils.shortcutbadger.BadgeHelper;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * Receives Umeng push messages and shows them as notifications.
 */
public class UmengPushIntentService extends UmengMessageService {
    private static final String TAG = UmengPushIntentService.class.getSimpleName();
    /**
     * Running count that drives the badge only below Android M; on M and later the badge comes
     * from the active notification count instead.
     */
    public static int badgeCount = 0;


    private Intent buildDefaultIntent() {
        return buildNavigationIntent(PageRouter.homeBundle());
    }


    /**
     * Parses the numeric type from extra. A missing or non-numeric type or id throws
     * NumberFormatException, which reaches the catch in onMessage. Type 1, unknown types and any
     * case that leaves intent null all fall back to the home bundle.
     */
    private Intent buildIntentForMessage(Context context, UMessage message) {
        Map<String, String> extra = message.extra;
        if (extra == null) {
            return buildDefaultIntent();
        }
        Intent intent = null;
        int type = Integer.parseInt(extra.get("type"));
        switch (type) {
            case 1:
                break;
            case 2:
                long productId = Long.parseLong(extra.get("id"));
                if (productId > 0)
                    intent = buildNavigationIntent(PageRouter.productBundle(productId));
                break;
            case 3:
                long fid = Long.parseLong(extra.get("id"));
                // Zero is accepted here, unlike the other ids, because giftBundle(0) routes to the
                // home screen with a tab index.
                if (fid >= 0)
                    intent = buildNavigationIntent(PageRouter.giftBundle(fid));
                break;
            case 4:
                long tid = Long.parseLong(extra.get("id"));
                if (tid > 0)
                    intent = buildNavigationIntent(PageRouter.taskBundle(tid));
                break;
            case 5:
                long gid = Long.parseLong(extra.get("id"));
                if (gid > 0) {
                    // The url field carries the index. Extra {type 5, id 12, url 3} gives
                    // gameDetailBundle(12, 3), while a missing or non-numeric url leaves index at
                    // -1 and falls through to gameBundle(12).
                    int index = -1;
                    try {
                        index = Integer.parseInt(extra.get("url"));
                    } catch (Exception e) {
                    }
                    if (index > 0) {
                        intent = buildNavigationIntent(PageRouter.gameDetailBundle(gid, index));
                    }
                    if (intent == null) {
                        intent = buildNavigationIntent(PageRouter.gameBundle(gid));
                    }
                }
                break;
            case 6:
                String url = extra.get("url");
                String title = extra.get("title");
                // Type 6 needs a url; a null title is passed through as is.
                if (url != null) {
                    intent = buildWebIntent(title, url);
                }
                break;
            case 7:
                intent = buildNavigationIntent(PageRouter.creditBundle());
                break;
            case 8:
                intent = buildNavigationIntent(PageRouter.orderBundle());
                break;
        }
        if (intent == null) {
            intent = buildDefaultIntent();
        }
        return intent;
    }

    /**
     * The intent has an action but no component, so it goes as a broadcast to any receiver
     * matching the navigation action. The bundle travels as a nested Bundle extra.
     */
    private Intent buildNavigationIntent(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction("com.elsavia.giftdaily.intent.navigation");
        intent.putExtra("bundle", bundle);
        LogUtils.error(TAG, "bundle=" + bundle);
        return intent;
    }


    private Intent buildWebIntent(String title, String url) {
        return buildNavigationIntent(PageRouter.webBundle(title, url));
    }

    private static final String BADGE_RECEIVER_ACTION = "com.elsavia.giftdaily.intent.badger";


    private void showNotification(Context context, UMessage message, String rawMessage) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(message.title);
        builder.setContentText(message.text);
        builder.setTicker(message.ticker);
        Intent targetIntent = buildIntentForMessage(context, message);
        targetIntent.putExtra("message", rawMessage);
        // The msg_id hash serves as both notification id and PendingIntent request code, so a
        // repeated message id replaces the earlier notification. FLAG_CANCEL_CURRENT drops the
        // earlier tap intent so the new extras take effect.
        int id = message.msg_id.hashCode();
        PendingIntent tapIntent = PendingIntent.getBroadcast(context, id, targetIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(tapIntent);

        if (message.play_sound && message.play_vibrate && message.play_lights) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        } else if (!message.play_vibrate && !message.play_lights) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        } else if (!message.play_sound && !message.play_lights) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        } else if (!message.play_sound && !message.play_sound) {
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
        } else {
            if(message.play_sound){
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
            if(message.play_vibrate){
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            }
            if(message.play_lights){
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }
        }

        // The dismiss intent reuses the tap intent's request code; its different action keeps the
        // two PendingIntents distinct.
        Intent intent = new Intent(BADGE_RECEIVER_ACTION);
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, id, intent, 0);
        builder.setDeleteIntent(deleteIntent);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
        // From M the badge is set to the number of this app's active notifications; older versions
        // lack getActiveNotifications and use the static counter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarNotification[] notifications = nm.getActiveNotifications();
            BadgeHelper.setCount(context, notifications.length);
        } else {
            UmengPushIntentService.badgeCount++;
            BadgeHelper.setCount(context, UmengPushIntentService.badgeCount);
        }
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        // When push is disabled the message is dropped without notice. Any exception from parsing
        // the body or building the notification is logged rather than thrown.
        if (PrefsCache.isPushEnabled()) {
            try {
                String rawMessage = intent.getStringExtra("body");
                LogUtils.error(TAG, "message=" + rawMessage);
                UMessage message = new UMessage(new JSONObject(rawMessage));
                showNotification(context, message, rawMessage);
            } catch (Exception e) {
                LogUtils.error(TAG, e.getMessage());
            }
        }
    }
}
