/*
 * Exercises DownloadInfoDao against the database served through DBProvider. A helper creates a
 * FileDownloader task and a DownloadItem, and the DAO must return the task's id as the record key.
 * One test reads the row back both through the ContentResolver and through the DAO. The other
 * marks one package completed and deletes it, and checks how the downloading, downloaded and
 * sorted lists change.
 */
package com.elsavia.giftdaily.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** DownloadInfoDao through DBProvider (the manifest's provider, AppContext's DBHelper). */
@RunWith(RobolectricTestRunner.class)
public class DownloadInfoDaoTest {

    /**
     * Both the resolver and the DAO are reached through the Robolectric application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * FileDownloader derives the task id from the url and the path, and the path is built from the
     * package name, so each package gets its own id.
     */
    private BaseDownloadTask insert(String url, String pkg, String fileType) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url).setPath("/sdcard/dl/" + pkg + ".apk");
        DownloadItem item = new DownloadItem();
        item.name = "游戏" + pkg;
        item.iconUrl = "http://img.example/" + pkg + ".png";
        item.packageName = pkg;
        item.downloadUrl = url;
        item.gameId = "42";
        item.fileType = fileType;
        item.remark = "home";
        // The insert has to return the task's id, which then serves as the row's _ID and as the
        // key for queryById.
        assertEquals(task.getId(), DownloadInfoDao.getInstance().insertDownloadInfo(context, task, item));
        return task;
    }

    @Test
    public void insertedRecordReadsBackThroughResolverAndDao() {
        BaseDownloadTask task = insert("http://dl.example/a.apk", "com.example.a", "1");

        // Querying the table's contentUri by PAGENAME shows that the DAO's insert went through the
        // provider, not only through a private handle.
        Cursor cursor = context.getContentResolver().query(new DownloadInfoTable().contentUri, null,
                DownloadInfoTable.PAGENAME + " = ?", new String[]{"com.example.a"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(task.getId(), cursor.getInt(cursor.getColumnIndex(DownloadInfoTable._ID)));
        assertEquals("42", cursor.getString(cursor.getColumnIndex(DownloadInfoTable.FROM_ID)));
        cursor.close();

        DownloadTask record = DownloadInfoDao.getInstance().queryByUrl(context, "http://dl.example/a.apk");
        assertEquals(task.getId(), record.id);
        assertEquals(task.getPath(), record.path);
        assertEquals("com.example.a", record.packageName);
        assertEquals("42", record.gameId);
        assertEquals("http://img.example/com.example.a.png", record.iconUrl);
        // A new record starts at status 0.
        assertEquals(0, record.status);
        // This record was inserted with fileType "1", and it must report that it needs unpacking;
        // the other test inserts with "0".
        assertTrue(record.needsUnpack());
    }

    @Test
    public void packageAddedAndRemovedMoveAndDropRecords() {
        BaseDownloadTask first = insert("http://dl.example/b.apk", "com.example.b", "0");
        BaseDownloadTask second = insert("http://dl.example/c.apk", "com.example.c", "0");
        DownloadInfoDao dao = DownloadInfoDao.getInstance();

        // After this call, b has left the downloading set and is the only downloaded record, while
        // c is still downloading.
        dao.markCompletedByPageName(context, "com.example.b");
        assertEquals(1, dao.getDownloading(context).size());
        assertEquals(first.getId(), dao.getDownloaded(context).get(0).id);
        // Sorted: the record still downloading comes before the one installed.
        List<DownloadTask> all = dao.getAllSorted(context);
        assertEquals(second.getId(), all.get(0).id);
        assertEquals(first.getId(), all.get(1).id);

        // Deleting by package name removes the row itself: queryById returns null and one record
        // is left.
        dao.deleteByPageName(context, "com.example.b");
        assertNull(dao.queryById(context, first.getId()));
        assertEquals(1, dao.getAllSorted(context).size());
    }
}
