/*
 * Binds one row of a download list to a download record and picks its display from the record's
 * status in FileDownloader. A running task gets a progress ring and a pause button. A paused,
 * failed or unstarted task gets a retry button, and a finished file gets an install button.
 * inflate must run before bind, because it caches the child views that every other method writes
 * to. While the download service is connected, bindView registers this controller with the adapter
 * under the record's id and attaches a long-press that deletes the download everywhere it is
 * stored.
 */
package com.elsavia.giftdaily.downloader.installed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.adapter.DownloadTaskAdapter;
import com.elsavia.giftdaily.utils.GameFileExtractor;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

public class DownloadingItemController implements ListItemController {

    private SmartImageView icon;
    private TextView progressText;
    private TextView nameText;
    private TextView descText;
    private View functionView;
    private ImageView downIcon;
    private CircleProgressBar progressBar;
    private Context context;
    private com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo;
    private DownloadTaskAdapter adapter;

    public DownloadingItemController(DownloadTaskAdapter adapter) {
        this.adapter = adapter;
    }

    public int getTaskId() {
        return downloadInfo != null ? downloadInfo.id : 0;
    }

    /**
     * The id argument is not read; the pause button always targets the bound record. Percent is
     * integer division, so current 512 of total 2048 gives 512*100/2048 = 25. A total of 0 shows
     * "0" with no percent sign and sets the ring to 0.
     */
    public void updateProgress(int id, long current, long total) {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(total != 0 ? (int) (current * 100 / total) : 0);

        progressText.setText(total == 0 ? "0" : current * 100 / total + "%");

        downIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_pause));
        functionView.setOnClickListener(new PauseClickListener(downloadInfo.id));
    }


    /**
     * The view fields are written before the connection check, so with the service disconnected
     * the row shows only icon, name and description, with no listeners and no adapter
     * registration.
     */
    public void bindView(final Context context, final com.elsavia.giftdaily.downloader.item.DownloadTask download, View convertView) {
        this.context = context;
        this.downloadInfo = download;

        icon.displayImageWithListener(download.iconUrl, R.drawable.ico_loading, R.drawable.ico_loading, null);
        nameText.setText(download.name);
        descText.setText(download.desc);

        // Hidden first so a recycled row shows no stale progress; only showDownloading with a
        // positive total or updateProgress shows it again.
        progressBar.setVisibility(View.GONE);

        if (FileDownloader.getImpl().isServiceConnected()) {
            adapter.putController(download.id, this);

            byte status = FileDownloader.getImpl().getStatus(download.id, download.path);

            // status values as reported by FileDownloader
            switch (status) {
                case FileDownloadStatus.warn:
                case FileDownloadStatus.paused:
                case FileDownloadStatus.error:
                    showDownloading(status,
                            FileDownloader.getImpl().getSoFar(download.id),
                            FileDownloader.getImpl().getTotal(download.id));
                    break;

                case FileDownloadStatus.completed:
                    // A completed status with its file gone falls back to showDownloading with 0
                    // of 0, which leaves the progress text alone and offers retry.
                    File file = new File(download.path);
                    if (file.exists()) {
                        showInstalled();
                    } else {
                        showDownloading(status, 0, 0);
                    }
                    break;

                case FileDownloadStatus.INVALID_STATUS:
                    showDownloading(status, FileDownloader.getImpl().getSoFar(download.id), FileDownloader.getImpl().getTotal(download.id));
                    // Overrides any percent text that showDownloading just set.
                    progressText.setText(R.string.download_start);
                    break;

                case FileDownloadStatus.pending:
                case FileDownloadStatus.connected:
                case FileDownloadStatus.progress:
                case FileDownloadStatus.started:
                    // The controller can only attach to a task still held in FileDownloadList; if
                    // none is found, nothing beyond the bound fields is drawn.
                    BaseDownloadTask.IRunningTask downloadTaskBuilder = FileDownloadList.getImpl().get(downloadInfo.id);
                    if (downloadTaskBuilder != null) {
                        BaseDownloadTask baseDownloadTask = downloadTaskBuilder.getOrigin();
                        // Tags the live task with this controller, limits speed updates to every
                        // 100 ms and points it at the shared listener from DownloadEventHub.
                        baseDownloadTask.setTag(this).setMinIntervalUpdateSpeed(100).setListener(DownloadEventHub.getInstance().getFileListener());
                        adapter.putControllerFor(baseDownloadTask, this);
                        updateProgress(status,
                                FileDownloader.getImpl().getSoFar(download.id),
                                FileDownloader.getImpl().getTotal(download.id));
                    }
                    break;

                case FileDownloadStatus.blockComplete:
                case FileDownloadStatus.retry:
                    showDownloading(status,
                            FileDownloader.getImpl().getSoFar(download.id),
                            FileDownloader.getImpl().getTotal(download.id));
                    break;
            }
            convertView.setOnLongClickListener(new DeleteLongClickListener(download));
        }
    }

    public void showInstalled() {
        // The size is narrowed to int for the DAO, so sizes above Integer.MAX_VALUE do not keep
        // their value.
        long fileSize = FileUtils.getFileSize(downloadInfo.path);
        DownloadInfoDao.getInstance().updateFileSize(context, downloadInfo.id, (int) fileSize);

        progressText.setText(context.getString(R.string.download_install));
        progressBar.setVisibility(View.GONE);
        downIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_install));
        functionView.setOnClickListener(new InstallClickListener(downloadInfo));
    }

    /**
     * status is not read. With total 0, the text and ring keep whatever they showed before; only
     * the icon and the retry listener change.
     */
    public void showDownloading(int status, long current, long total) {
        if (total > 0) {
            progressText.setText(current * 100 / total + "%");
            progressBar.setProgress((int) (current * 100 / total));
            progressBar.setVisibility(View.VISIBLE);
        }

        downIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_download_process));
        functionView.setOnClickListener(new RetryClickListener(downloadInfo));
    }

    private class RetryClickListener implements View.OnClickListener {

        private com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo;

        public RetryClickListener(com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View view) {
            // Builds a fresh task from the record's URL. The controller is registered under the
            // stored record id, not the new task's id, and only then is the task started.
            BaseDownloadTask baseDownloadTask = DownloadTaskCreator.getInstance().createTask(downloadInfo.url);
            adapter.putController(downloadInfo.id, DownloadingItemController.this);
            baseDownloadTask.start();
        }
    }

    private class PauseClickListener implements View.OnClickListener {

        private int taskId;

        public PauseClickListener(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onClick(View view) {
            FileDownloader.getImpl().pause(taskId);
        }
    }

    private class InstallClickListener implements View.OnClickListener {
        private com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo;

        public InstallClickListener(com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View view) {
            File file = new File(downloadInfo.path);
            if (file.exists()) {
                // Unpacking runs on a new thread so the extraction work stays off the UI thread.
                // Otherwise the file is handed to the package installer. A missing file makes the
                // tap do nothing.
                if (downloadInfo.needsUnpack()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GameFileExtractor.extractGameFiles(context, downloadInfo.path);
                        }
                    }).start();
                } else {
                    PackageUtils.installApk(context, downloadInfo.path);
                }
            }
        }
    }

    private class DeleteLongClickListener implements View.OnLongClickListener {

        private com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo;

        public DeleteLongClickListener(com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public boolean onLongClick(View view) {
            // Order: local file, notification, downloader record, database row, then listeners and
            // the list itself. Returning true consumes the long press.
            File file = new File(downloadInfo.path);
            if (file != null && file.exists()) {
                file.delete();
            }
            DownloadEventHub.getInstance().cancelNotification(downloadInfo.id);
            FileDownloader.getImpl().clear(downloadInfo.id, downloadInfo.path);
            DownloadInfoDao.getInstance().deleteById(context, downloadInfo.id);
            DownloadTaskManager.notifyListeners(context);
            adapter.removeItem(downloadInfo);
            adapter.notifyDataSetChanged();
            return true;
        }
    }

    @Override
    public void bind(Context context, Object data, View convertView) {
        // A data object of any other type throws ClassCastException.
        com.elsavia.giftdaily.downloader.item.DownloadTask download = (com.elsavia.giftdaily.downloader.item.DownloadTask) data;
        bindView(context, download, convertView);
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout's root params are not applied here; the context
        // is stored for methods called before bindView.
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_downloading_item_layout, null);
        icon = (SmartImageView) convertView.findViewById(R.id.icon);
        nameText = (TextView) convertView.findViewById(R.id.name);
        descText = (TextView) convertView.findViewById(R.id.desc);
        progressText = (TextView) convertView.findViewById(R.id.progress_text);
        functionView = convertView.findViewById(R.id.function);
        downIcon = (ImageView) convertView.findViewById(R.id.iv_down);
        progressBar = (CircleProgressBar) convertView.findViewById(R.id.download_progress_bar);
        return convertView;
    }

    @Override
    public void unbind(Context context, View convertView) {
        // Resets only the progress text, the button listener and the ring value; the next bindView
        // redraws the rest.
        progressText.setText("");
        functionView.setOnClickListener(null);
        progressBar.setProgress(0);
    }
}
