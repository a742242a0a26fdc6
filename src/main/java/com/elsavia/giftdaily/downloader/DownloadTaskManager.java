/*
 * Queues downloads. startDownload first checks whether the app is already installed and tracked;
 * otherwise it either starts the task at once or, on a non-Wi-Fi network with the Wi-Fi-only
 * preference set, only records it. Both enqueue paths create the task through DownloadTaskCreator
 * and store it with DownloadInfoDao. On success they send the registered CountListeners the new
 * number of downloading records. A returned id of 0 means nothing was queued.
 */
package com.elsavia.giftdaily.downloader;

import android.content.Context;

import cn.bd.aide.lib.util.NetworkUtils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.PrefsCache;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskManager {

    /**
     * Holds strong references until removeListener is called, so screens must unregister;
     * InstalledFragment does so in onDestroy.
     */
    private static List<CountListener> listeners = new ArrayList<>();

    public static int startDownload(Context context, DownloadItem item) {
        int id;
        // The download is skipped only if all three hold: a non-empty package name, that package
        // is installed, and a stored record exists for this exact URL. An installed app with no
        // record for this URL is still downloaded.
        if (!StringUtils.isEmpty(item.packageName)
                && PackageUtils.getPackageInfo(context, item.packageName) != null
                && DownloadInfoDao.getInstance().queryByUrl(context, item.downloadUrl) != null) {
            // 应用已安装
            ToastUtils.show(context, R.string.app_installed);
            id = 0;
        } else {
            // Only the combination of no Wi-Fi and the Wi-Fi-only preference delays the start. On
            // Wi-Fi, or with the preference off, the download begins at once.
            if (!NetworkUtils.isWifi(context) && PrefsCache.isWifiOnly()) {
                id = enqueueDownloadMobile(context, item);
            } else {
                id = enqueueDownload(context, item);
            }
        }
        return id;
    }

    public static void notifyListeners(Context context) {
        // Each listener runs its own getDownloading query, so n listeners cost n database reads.
        for (CountListener wref : listeners) {
            wref.onCountChanged(
                    DownloadInfoDao.getInstance().getDownloading(context).size());
        }
    }

    public static void addListener(CountListener listener) {
        listeners.add(listener);
    }

    public static int enqueueDownload(Context context, DownloadItem item) {
        int id = 0;

        // An item without a download URL returns 0 without any toast.
        if (item.hasDownloadUrl()) {
            if (!item.hasEnoughSpace()) {
                ToastUtils.show(context, R.string.download_need_more_space);
            } else {
                BaseDownloadTask task = DownloadTaskCreator.getInstance().createTask(item.downloadUrl);
                // The task is started before its record is inserted. A 0 from insertDownloadInfo
                // only changes the toast and the return value.
                task.start();
                id = DownloadInfoDao.getInstance().insertDownloadInfo(context, task, item);
                if (id != 0) {
                    notifyListeners(context);
                    ToastUtils.show(context, R.string.add_download_task_succeed);
                } else {
                    ToastUtils.show(context, R.string.add_download_task_failed);
                }
            }
        }
        return id;
    }

    public static void removeListener(CountListener listener) {
        listeners.remove(listener);
    }

    // 只添加下载任务，不立即开始
    public static int enqueueDownloadMobile(Context context, DownloadItem item) {
        int id = 0;

        if (item.hasDownloadUrl()) {
            if (!item.hasEnoughSpace()) {
                ToastUtils.show(context, R.string.download_need_more_space);
            } else {
                BaseDownloadTask task = DownloadTaskCreator.getInstance().createTask(item.downloadUrl);
                // Unlike enqueueDownload, the created task is never started. Only its record is
                // stored, and listeners still see the count change.
                id = DownloadInfoDao.getInstance().insertDownloadInfo(context, task, item);
                if (id != 0) {
                    notifyListeners(context);
                    ToastUtils.show(context, R.string.add_download_task_succeed);
                } else {
                    ToastUtils.show(context, R.string.add_download_task_failed);
                }
            }
        }
        return id;
    }

    /**
     * Receives the size of DownloadInfoDao's downloading list after each successful enqueue and
     * after each package add or remove handled by PackageMonitor.
     */
    public interface CountListener {

        void onCountChanged(int total);
    }
}
