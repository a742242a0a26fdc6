/*
 * Hub subscriber that shows FileDownloader notifications for downloads. Its DownloadEventAdapter
 * base gets the MainActivity's notificationHelper, notifications are enabled for every task, and
 * each one is a DownloadNotification titled with the stored record's name. DownloadEventHub calls
 * showNotification and cancelNotification only on instances of this class.
 */
package com.elsavia.giftdaily.downloader;

import android.app.NotificationManager;
import android.content.Context;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;

import java.lang.ref.WeakReference;

public class NotificationDownloadListener extends DownloadEventAdapter {

    public NotificationDownloadListener(WeakReference<MainActivity> actRef) {
        // The activity reference is read at once, so the activity must still exist at
        // construction; this class keeps no reference to it.
        super(actRef.get().notificationHelper);
    }

    @Override
    protected boolean isNotificationEnabled(BaseDownloadTask task, BaseNotificationItem info) {
        return true;
    }

    public void cancelNotification(int id) {
        NotificationManager nMgr = (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by the task id, the same id DownloadNotification posts under.
        nMgr.cancel(id);
    }

    @Override
    public void completed(BaseDownloadTask task) {
        super.completed(task);
    }

    @Override
    protected BaseNotificationItem createNotification(BaseDownloadTask task) {

        int id = task.getId();
        DownloadTask downloadTask = DownloadInfoDao.getInstance().queryById(AppContext.getInstance(), id);
        // With no stored record for this task id, no notification object is built and null is
        // returned.
        if (null == downloadTask) {
            return null;
        }

        DownloadNotification notification = new DownloadNotification(id, downloadTask.name, "");
        return notification;

    }

}
