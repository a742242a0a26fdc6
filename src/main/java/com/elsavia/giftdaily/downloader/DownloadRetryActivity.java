/*
 * Receives a serialized DownloadTask through the intent, shows its name in the shared confirm
 * layout, and on retry removes every trace of the failed download before starting a new one. The
 * teardown runs file, notification, downloader state, then database row. A new DownloadItem is
 * then built from the old record's fields and passed to DownloadTaskManager.startDownload, whose
 * returned id decides whether a notification is shown.
 */
package com.elsavia.giftdaily.downloader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * Opened by DownloadEventHub when a download failed with HTTP 403 and its record carries a
 * retryUrl. "Retry" drops the failed record (file, notification, downloader entry, row) and queues
 * the same game again from the retryUrl; "cancel" leaves the failed record as it is.
 */
public class DownloadRetryActivity extends AbsActivity {

    private DownloadTask task;

    public static void start(Activity activity, DownloadTask task) {
        Intent intent = new Intent(activity, DownloadRetryActivity.class);
        intent.putExtra("task", task);
        activity.startActivity(intent);
    }

    @Override
    protected void readIntentData() {
        // This is a copy of the record taken when start was called; it does not follow later
        // changes to the stored row.
        task = (DownloadTask) getIntent().getSerializableExtra("task");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_download_confirm_layout);
        ((TextView) findViewById(R.id.confirm_message)).setText(getString(R.string.download_retry_message, task.name));
        ((TextView) findViewById(R.id.confirm_ok)).setText(R.string.download_retry);
        setClickable(this, R.id.confirm_ok, R.id.confirm_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_ok:
                retry();
                finish();
                break;
            case R.id.confirm_cancel:
                finish();
                break;
        }
    }

    private void retry() {
        File file = new File(task.path);
        // An existing partial file at the old path is removed; a path with no file is skipped.
        if (file.exists()) {
            file.delete();
        }
        DownloadEventHub.getInstance().cancelNotification(task.id);
        FileDownloader.getImpl().clear(task.id, task.path);
        // The row is removed before startDownload, so the failed record and the new one are never
        // both stored.
        DownloadInfoDao.getInstance().deleteById(this, task.id);

        // The new record describes the same game; only the address differs.
        DownloadItem item = new DownloadItem();
        item.gameId = task.gameId;
        item.iconUrl = task.iconUrl;
        item.name = task.name;
        item.sizeText = task.desc;
        item.packageName = task.packageName;
        item.remark = task.comeFrom;
        // retryUrl takes the place of the original url. desc, comeFrom and ext map onto sizeText,
        // remark and fileType.
        item.downloadUrl = task.retryUrl;
        item.fileType = task.ext;
        item.fileSize = task.fileSize;
        int id = DownloadTaskManager.startDownload(this, item);
        // An id of 0 means no task was started; the listeners are still notified, since the old
        // row is already gone.
        if (id != 0) {
            DownloadEventHub.getInstance().showNotification(id);
        } else {
            DownloadTaskManager.notifyListeners(this);
        }
    }
}
