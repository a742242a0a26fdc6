/*
 * Reads and writes download records in the downloadinfo table through the insert2, query2, update2
 * and delete2 helpers inherited from ProviderDao, mapping each row to a DownloadTask. A record is
 * keyed by the download task id and starts with status 0 and committed 0. Later, status moves to 1
 * by package name and committed moves to 1 by id. Each query method closes its cursor in finally.
 * On an exception it logs it and returns what it had gathered so far, or null, or false.
 */
package com.elsavia.giftdaily.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadInfoDao extends ProviderDao<DownloadInfoTable> {

    /**
     * Shared instance, created lazily by getInstance; the private constructor makes getInstance
     * the only way to obtain one.
     */
    private static DownloadInfoDao instance = null;

    private DownloadInfoDao() {
    }

    public static DownloadInfoDao getInstance() {
        if (instance == null) {
            instance = new DownloadInfoDao();
        }
        return instance;
    }

    /**
     * A new row always starts with status 0 and committed 0. Returns t.getId() when insert2 reports
     * success, otherwise 0, so callers read 0 as not stored.
     */
    public int insertDownloadInfo(Context context, BaseDownloadTask t, DownloadItem item) {
        int result = 0;

        ContentValues cv = new ContentValues();
        // The row id comes from t.getId() and not from the table, so the same value is what
        // markCommitted, deleteById and queryById look up later.
        cv.put(DownloadInfoTable._ID, t.getId());
        cv.put(DownloadInfoTable.NAME, item.name);
        cv.put(DownloadInfoTable.ICON, item.iconUrl);
        cv.put(DownloadInfoTable.PAGENAME, item.packageName);
        cv.put(DownloadInfoTable.URL, item.downloadUrl);
        // The DESC column receives the item's size text, and the read methods copy it back into
        // DownloadTask.desc.
        cv.put(DownloadInfoTable.DESC, item.sizeText);
        cv.put(DownloadInfoTable.FILE_SIZE, item.fileSize);
        cv.put(DownloadInfoTable.FILE_PATH, t.getPath());
        // Status 0 is what getDownloading selects; markCompletedByPageName later sets it to 1.
        cv.put(DownloadInfoTable.DOWNLOAD_STATUS, 0);
        // Stays 0 until markCommitted sets it to 1 for this id.
        cv.put(DownloadInfoTable.COMMITTED, 0);
        cv.put(DownloadInfoTable.COME_FROM, item.remark);
        cv.put(DownloadInfoTable.FROM_ID, item.gameId);
        cv.put(DownloadInfoTable.EXT, item.fileType);
        if(insert2(context, DownloadInfoTable.class, cv)) {
            result = t.getId();
        }

        return result;
    }

    /**
     * Rows with status 0, that is, records not yet marked complete.
     */
    public List<DownloadTask> getDownloading(Context context) {
        return queryByStatus(context, 0);
    }
    /**
     * Rows with status 1, as set by markCompletedByPageName.
     */
    public List<DownloadTask> getDownloaded(Context context) {
        return queryByStatus(context, 1);
    }

    /**
     * Selects rows whose status equals status, bound to the placeholder as text. Rows come back in
     * the provider's order, unsorted, unlike getAllSorted. An empty list means no match or a
     * failed query.
     */
    public List<DownloadTask> queryByStatus(Context context, int status) {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        DownloadTask downloadTask;
        Cursor cursor = null;
        try {
            cursor = query2(context, DownloadInfoTable.class, null, DownloadInfoTable.DOWNLOAD_STATUS + " = ?", new String[]{String.valueOf(status)}, null);
            while (cursor != null && cursor.moveToNext()) {
                downloadTask = new DownloadTask();
                // Column indexes are looked up by name on each row, so the mapping does not depend
                // on the column order in the CREATE statement.
                downloadTask.id = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable._ID));
                downloadTask.status = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.DOWNLOAD_STATUS));
                // File size is read with getInt, so values are limited to int range;
                // updateFileSize also takes an int.
                downloadTask.fileSize = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.FILE_SIZE));
                downloadTask.name = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.NAME));
                downloadTask.iconUrl = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.ICON));
                downloadTask.packageName = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.PAGENAME));
                downloadTask.url = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.URL));
                downloadTask.desc = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.DESC));
                downloadTask.path = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FILE_PATH));
                downloadTask.committed = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.COMMITTED));
                downloadTask.comeFrom = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.COME_FROM));
                downloadTask.gameId = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FROM_ID));
                downloadTask.ext = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.EXT));
                list.add(downloadTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Overwrites only file_size on the row with this task id; the result is whatever update2
     * reports.
     */
    public boolean updateFileSize(Context context, int id, int fileSize) {
        String[] whereArgs = new String[]{String.valueOf(id)};

        ContentValues cv = new ContentValues();
        cv.put(DownloadInfoTable.FILE_SIZE, fileSize);

        return update2(context, DownloadInfoTable.class, cv, DownloadInfoTable._ID + " = ?", whereArgs);
    }

    /**
     * The id is a long here but is rendered as text, so 7L matches the row stored from a task id
     * of 7. Returns true only if a matching row has committed 1; no row, committed 0 or a failed
     * query all give false.
     */
    public boolean isCommitted(Context context, long id) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = query2(context, DownloadInfoTable.class, null, DownloadInfoTable._ID + " = ?", new String[]{String.valueOf(id)}, null);
            while (cursor != null && cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.COMMITTED)) == 1) {
                    result = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Marks every row with this package name as finished (status 1), which moves them from
     * getDownloading to getDownloaded. Several downloads of one package are all updated together.
     */
    public boolean markCompletedByPageName(Context context, String pageName) {
        String[] whereArgs = new String[]{pageName};

        ContentValues cv = new ContentValues();
        cv.put(DownloadInfoTable.DOWNLOAD_STATUS, 1);

        return  update2(context, DownloadInfoTable.class, cv, DownloadInfoTable.PAGENAME + " = ?", whereArgs);
    }

    /**
     * Sets committed to 1 for the row with this task id; isCommitted reads this flag.
     */
    public boolean markCommitted(Context context, int id) {
        String[] whereArgs = new String[]{String.valueOf(id)};

        ContentValues cv = new ContentValues();
        cv.put(DownloadInfoTable.COMMITTED, 1);

        return update2(context, DownloadInfoTable.class, cv, DownloadInfoTable._ID + " = ?", whereArgs);
    }

    /**
     * Removes every row whose package name matches, not only one.
     */
    public boolean deleteByPageName(Context context, String packageName) {
        return delete2(context, DownloadInfoTable.class, DownloadInfoTable.PAGENAME + " = ?", new String[]{packageName});
    }

    /**
     * Returns the first row whose url equals url exactly, or null when none matches or the query
     * fails. If several rows share a url, the provider's row order decides which one comes back.
     */
    public DownloadTask queryByUrl(Context context, String url) {
        DownloadTask downloadTask = null;
        Cursor cursor = null;
        try {
            cursor = query2(context, DownloadInfoTable.class, null, DownloadInfoTable.URL + " = ?", new String[]{url}, null);
            if (cursor != null && cursor.moveToNext()) {
                downloadTask = new DownloadTask();
                downloadTask.id = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable._ID));
                downloadTask.status = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.DOWNLOAD_STATUS));
                downloadTask.fileSize = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.FILE_SIZE));
                downloadTask.name = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.NAME));
                downloadTask.iconUrl = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.ICON));
                downloadTask.packageName = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.PAGENAME));
                downloadTask.url = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.URL));
                downloadTask.desc = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.DESC));
                downloadTask.path = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FILE_PATH));
                downloadTask.committed = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.COMMITTED));
                downloadTask.comeFrom = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.COME_FROM));
                downloadTask.gameId = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FROM_ID));
                downloadTask.ext = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.EXT));
                // Returning inside try still runs the finally block, so the cursor is closed on
                // this path too.
                return downloadTask;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public List<DownloadTask> getAllSorted(Context context) {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        DownloadTask downloadTask;
        Cursor cursor = null;
        try {
            // No selection is given, so rows of every status are read.
            cursor = query2(context, DownloadInfoTable.class, null, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                downloadTask = new DownloadTask();
                downloadTask.id = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable._ID));
                downloadTask.status = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.DOWNLOAD_STATUS));
                downloadTask.fileSize = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.FILE_SIZE));
                downloadTask.name = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.NAME));
                downloadTask.iconUrl = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.ICON));
                downloadTask.packageName = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.PAGENAME));
                downloadTask.url = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.URL));
                downloadTask.desc = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.DESC));
                downloadTask.path = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FILE_PATH));
                downloadTask.committed = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.COMMITTED));
                downloadTask.comeFrom = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.COME_FROM));
                downloadTask.gameId = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FROM_ID));
                downloadTask.ext = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.EXT));
                list.add(downloadTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Sorted by DownloadTask's own natural ordering after the cursor is closed. An exception
        // part-way through still sorts and returns the rows read so far.
        Collections.sort(list);
        return list;
    }


    /**
     * Deletes by the task id that insertDownloadInfo stored as _id.
     */
    public boolean deleteById(Context context,int id) {
        return delete2(context, DownloadInfoTable.class, DownloadInfoTable._ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Same mapping as queryByUrl, but matched on the task id stored by insertDownloadInfo; returns
     * null when absent or on failure.
     */
    public DownloadTask queryById(Context context, int id) {
        DownloadTask downloadTask = null;
        Cursor cursor = null;
        try {
            cursor = query2(context, DownloadInfoTable.class, null, DownloadInfoTable._ID + " = ?", new String[]{String.valueOf(id)}, null);
            if (cursor != null && cursor.moveToNext()) {
                downloadTask = new DownloadTask();
                downloadTask.id = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable._ID));
                downloadTask.status = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.DOWNLOAD_STATUS));
                downloadTask.fileSize = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.FILE_SIZE));
                downloadTask.name = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.NAME));
                downloadTask.iconUrl = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.ICON));
                downloadTask.packageName = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.PAGENAME));
                downloadTask.url = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.URL));
                downloadTask.desc = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.DESC));
                downloadTask.path = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FILE_PATH));
                downloadTask.committed = cursor.getInt(cursor.getColumnIndex(DownloadInfoTable.COMMITTED));
                downloadTask.comeFrom = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.COME_FROM));
                downloadTask.gameId = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FROM_ID));
                downloadTask.ext = cursor.getString(cursor.getColumnIndex(DownloadInfoTable.EXT));
                return downloadTask;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * True as soon as one row exists. It reads no columns, so it only tells whether the table is
     * empty, and a failed query reports false.
     */
    public boolean hasRecords(Context context) {
        Cursor cursor = null;
        try {
            cursor = query2(context, DownloadInfoTable.class, null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }
}
