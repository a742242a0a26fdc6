/*
 * Builds the status-bar notification for one download on top of FileDownloader's
 * BaseNotificationItem. The constructor prepares an ongoing, minimum-priority builder whose tap
 * opens MainActivity on tab index 3. show re-renders it on each update with the title and
 * progress, and switches to an auto-cancelling "download complete" message once the status is
 * completed.
 */
package com.elsavia.giftdaily.downloader;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

public class DownloadNotification extends BaseNotificationItem {
    Notification.Builder notificationBuilder;
    PendingIntent contentIntent;

    public DownloadNotification(int id, String title, String content) {
        super(id, title, content);

        Intent[] intents = {
            Intent.makeMainActivity(new ComponentName(AppContext.getInstance(), MainActivity.class))
        };
        // Tab 3 is the tab that InstalledFragment checks through getCurrentTab before it
        // refreshes.
        intents[0].putExtra("tab_index", 3);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every download notification share one
        // PendingIntent, whose extras are replaced by the latest ones.
        contentIntent = PendingIntent.getActivities(AppContext.getInstance(), 0, intents,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new Notification.Builder(FileDownloadHelper.getAppContext());
        notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MIN)
                .setContentTitle(getTitle())
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setSmallIcon(R.mipmap.ic_launcher);
    }

    @Override
    public void show(boolean isGoing, int status, boolean first) {
        boolean complete = false;
        // Completed is the only status that changes the text; every other status keeps the content
        // passed to the constructor.
        if (status == FileDownloadStatus.completed) {//完成
            notificationBuilder.setTicker(getTitle() + "下载完成");
            notificationBuilder.setContentText("下载完成");
            notificationBuilder.setAutoCancel(true);
            complete = true;
        }
        notificationBuilder.setContentTitle(getTitle());
        // The bar is indeterminate unless the download is complete or this is the first show. For
        // example, first=true draws getSofar out of getTotal, and a later progress update shows a
        // spinning bar.
        notificationBuilder.setProgress(getTotal(), getSofar(), !complete && !first);
        // Posting under the task id replaces the earlier notification for the same download, and
        // cancelNotification with that id removes it.
        getManager().notify(getId(), notificationBuilder.build());
    }
}
