/*
 * A plain serializable holder with public fields, passed between activities inside intents. It
 * adds two helpers: needsUnpack reads ext, and compareTo orders records by status.
 */
package com.elsavia.giftdaily.downloader.item;

import java.io.Serializable;

/**
 * One stored download record, a row of DownloadInfoTable as DownloadInfoDao reads it. The id is
 * the FileDownloader task id, so it can be passed to FileDownloader's status calls. Records sort
 * by status: downloading (0) before downloaded (1).
 */
public class DownloadTask implements Serializable, Comparable<DownloadTask> {
    public int id;
    public int status;
    public int fileSize;
    public int committed;
    public String name;
    public String iconUrl;
    public String packageName;
    public String url;
    public String desc;
    public String path;
    public String comeFrom;
    public String gameId;
    /** String.valueOf(file_type): "0" a plain APK, "1" a game archive (n-apk). */
    public String ext;
    public String retryUrl;

    /**
     * True when the file is a game archive that GameFileExtractor unpacks, not a plain APK.
     */
    public boolean needsUnpack() {
        return "1".equals(ext);
    }

    @Override
    public int compareTo(DownloadTask another) {
        // For example, a downloading record (0) against a downloaded one (1) gives 0 - 1 = -1, so
        // it sorts first. Equal statuses compare as 0, and a stable sort keeps their existing
        // order.
        return status - another.status;
    }
}
