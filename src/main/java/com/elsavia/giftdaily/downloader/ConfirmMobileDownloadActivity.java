/*
 * Runs as a two-button prompt on the shared confirm layout. On continue it walks the stored
 * downloading records from DownloadInfoDao and asks FileDownloader for each one's live status by
 * id and path. Only records that are not running get a fresh task, built from the record's url.
 * Either button closes the screen.
 */
package com.elsavia.giftdaily.downloader;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsActivity;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * Shown by MainActivity after it paused all downloads because the network switched from Wi-Fi to
 * mobile data. "Continue" starts the paused downloading records again over mobile data; "cancel"
 * leaves them paused (they resume on Wi-Fi as MainActivity does at start).
 */
public class ConfirmMobileDownloadActivity extends AbsActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ConfirmMobileDownloadActivity.class));
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_download_confirm_layout);
        ((TextView) findViewById(R.id.confirm_message)).setText(R.string.confirm_mobile_download_message);
        ((TextView) findViewById(R.id.confirm_ok)).setText(R.string.confirm_mobile_download_continue);
        setClickable(this, R.id.confirm_ok, R.id.confirm_cancel);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_ok:
                // Same restart as MainActivity's resume on Wi-Fi: every record not running (negative
                // status: paused, error...) gets its task started again.
                for (DownloadTask task : DownloadInfoDao.getInstance().getDownloading(this)) {
                    // A status of zero or more is skipped, so a task already queued or running is
                    // not started a second time by pressing continue.
                    if (FileDownloader.getImpl().getStatus(task.id, task.path) < 0) {
                        // Only the url is passed on; the record's other fields are not given to
                        // the creator.
                        DownloadTaskCreator.getInstance().createTask(task.url).start();
                    }
                }
                finish();
                break;
            case R.id.confirm_cancel:
                finish();
                break;
        }
    }
}
