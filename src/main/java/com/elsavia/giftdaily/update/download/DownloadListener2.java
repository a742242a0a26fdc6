/*
 * Callbacks that an ApkDownloadTask invokes on the main thread, from start through progress to
 * success or failure.
 */
package com.elsavia.giftdaily.update.download;

/**
 * Events of an ApkDownloadTask, delivered on the main thread.
 */
public interface DownloadListener2 {
    void onDownloadStart();

    void onDownloadProgress(long downloadedSize, long totalSize);

    void onDownloadSuccess();

    void onDownloadFailed();

    void onDownloadCancel();
}
