/*
 * A short-lived started service that refuses binding. Each start command does its work at once,
 * then stops itself using that start id.
 */
package com.elsavia.giftdaily.downloader.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Started by DownloadKeepTaskStateCheckReceiver. Each start makes sure the download service is
 * bound, tells the count listeners how many records are downloading, and stops again.
 */
public class DownLoadTaskStateCheckService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
        }
        DownloadTaskManager.notifyListeners(this);
        // stopSelf(startId) stops the service only if no newer start has arrived meanwhile, and
        // START_NOT_STICKY keeps the system from recreating it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
