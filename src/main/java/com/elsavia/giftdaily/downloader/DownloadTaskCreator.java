/*
 * Builds every FileDownloader task in one place. Each task saves to the library's default path for
 * its URL, reports its speed at most every 100 ms and sends all its callbacks to the
 * DownloadEventHub listener. The task is returned unstarted, so the caller decides when it runs.
 */
package com.elsavia.giftdaily.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

public class DownloadTaskCreator {
    private static DownloadTaskCreator instance;

    public static DownloadTaskCreator getInstance() {

        if (null == instance) {
            instance = new DownloadTaskCreator();
        }
        return instance;
    }

    public BaseDownloadTask createTask(String url) {
        return FileDownloader.getImpl().create(url)
                .setPath(FileDownloadUtils.getDefaultSaveFilePath(url))
                .setMinIntervalUpdateSpeed(100)
                .setListener(DownloadEventHub.getInstance().getFileListener());
    }
}
