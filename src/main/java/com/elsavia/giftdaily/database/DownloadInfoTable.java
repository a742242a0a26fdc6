/*
 * Schema of the downloadinfo table used by DownloadInfoDao. It holds one row per download, keyed
 * by the download task id, with display data, the file location and two 0/1 flags for completion
 * and commit.
 */
package com.elsavia.giftdaily.database;

public class DownloadInfoTable extends BaseTable {
    // _id holds the download task's id and is not auto-generated

    public final static String NAME = "name";

    public final static String ICON = "icon";

    public final static String PAGENAME = "pagename";

    public final static String URL = "url";

    public final static String DESC = "desc";

    public final static String FILE_SIZE = "file_size";

    public final static String FILE_PATH = "path";

    /**
     * 0 while downloading, and 1 once DownloadInfoDao marks the package complete.
     */
    public final static String DOWNLOAD_STATUS = "status";

    /**
     * 0 until DownloadInfoDao.markCommitted sets it to 1.
     */
    public final static String COMMITTED = "committed";

    public final static String COME_FROM = "come_from";

    public final static String FROM_ID = "from_id";

    public final static String EXT = "ext";

    @Override
    public String getTableName() {
        return "downloadinfo";
    }

    @Override
    public String getCreateSql() {
        // file_size, committed and status are NOT NULL, so any insert must supply all three, as
        // insertDownloadInfo does.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ")
          .append(getTableName())
          .append("(")
          .append(_ID).append(" INTEGER PRIMARY KEY,")
          .append(NAME).append(" TEXT,")
          .append(ICON).append(" TEXT,")
          .append(PAGENAME).append(" TEXT,")
          .append(URL).append(" TEXT,")
          .append(DESC).append(" TEXT,")
          .append(FILE_SIZE).append(" INTEGER NOT NULL,")
          .append(FILE_PATH).append(" TEXT,")
          .append(COMMITTED).append(" INTEGER NOT NULL,")
          .append(COME_FROM).append(" TEXT,")
          .append(FROM_ID).append(" TEXT,")
          .append(EXT).append(" TEXT,")
          .append(DOWNLOAD_STATUS).append(" INTEGER NOT NULL")
          .append(")");
        return sb.toString();
    }

    @Override
    public String getKeyColumn() {
        // With _ID as the key, buildUri gives a row path ending in the task id.
        return _ID;
    }
}
