/*
 * Gives every FileDownloadListener callback an empty body, so subscribers registered with
 * DownloadEventHub override only the events they need and fit in one list type. The hub calls
 * these methods directly instead of through the library. That is why they are public here, while
 * the base class declares them protected.
 */
package com.elsavia.giftdaily.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class NoopDownloadListener extends FileDownloadListener {

    @Override
    public void blockComplete(BaseDownloadTask baseDownloadTask) throws Throwable {

    }

    @Override
    public void completed(BaseDownloadTask baseDownloadTask) {

    }

    @Override
    public void connected(BaseDownloadTask baseDownloadTask, String s, boolean b, int i, int i1) {

    }

    @Override
    public void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {

    }

    @Override
    public void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {

    }

    @Override
    public void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {

    }

    @Override
    public void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {

    }

    @Override
    public void retry(BaseDownloadTask baseDownloadTask, Throwable throwable, int i, int i1) {

    }

    @Override
    public void started(BaseDownloadTask baseDownloadTask) {

    }

    @Override
    public void warn(BaseDownloadTask baseDownloadTask) {

    }
}
