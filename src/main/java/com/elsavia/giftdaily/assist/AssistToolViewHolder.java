/*
 * Binds one list row for a downloadable tool to its stored download record and keeps the row's
 * action button in step with that download's status. inflate must run first: it creates the
 * Handler and looks up every view that bind, fillView and the show…State methods write to.
 * fillView looks the download up by URL in DownloadInfoDao and picks a look (download,
 * downloading, pending, install or launch), and each look swaps the click listener on
 * functionButton. The holder registers itself with the adapter under the download task id so
 * download callbacks can reach it, and unbind clears the row and cancels any pending status poll
 * before the row is reused.
 */
package com.elsavia.giftdaily.assist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.common.GameRunStatisticsService;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.utils.GameFileExtractor;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

public class AssistToolViewHolder implements ListItemController {
    private Context context;
    private SmartImageView icon;
    private TextView nameText;
    private TextView descText;
    private TextView installGuide;
    private TextView progressText;
    private ImageView functionIcon;
    private ImageView installGuideToggle;
    /**
     * Clickable area whose listener is replaced by fillView and by each show…State method; unbind
     * sets it to null.
     */
    private View functionButton;
    private CircleProgressBar downloadProgressBar;

    private AssistToolsAdapter adapter;
    /**
     * Stored record for this row's download URL, or null when none exists; set by fillView and
     * refreshDownloadState and cleared by unbind. Several methods read its id and path without a
     * null check, so they need a record to be present.
     */
    private DownloadTask downloadInfo;
    /**
     * Created in inflate and bound to the looper of the thread that calls it; used only to post
     * delayed status checks.
     */
    private Handler handler;
    /**
     * Most recently posted status check, kept so unbind can remove it.
     */
    private RefreshRunnable refreshTask;

    public AssistToolViewHolder(AssistToolsAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Runs after a download click to see what the new task is doing. Settled or running statuses
     * make the adapter redraw every row, so fillView rebinds this one. Early hand-off statuses
     * (invalid, toLaunchPool, toFileDownloadService) show the pending look and schedule another
     * check one second later, so polling goes on until the status moves on. Does nothing when the
     * download service is not connected or the URL is null.
     */
    private void refreshDownloadState(String downloadUrl) {
        if (FileDownloader.getImpl().isServiceConnected() && downloadUrl != null) {
            DownloadTask task = DownloadInfoDao.getInstance().queryByUrl(context, downloadUrl);
            if (task != null) {
                int status = (int) FileDownloader.getImpl().getStatus(task.id, task.path);
                switch (status) {
                    case FileDownloadStatus.warn:
                    case FileDownloadStatus.completed:
                    case FileDownloadStatus.paused:
                    case FileDownloadStatus.error:
                    case FileDownloadStatus.pending:
                    case FileDownloadStatus.connected:
                    case FileDownloadStatus.progress:
                    case FileDownloadStatus.blockComplete:
                    case FileDownloadStatus.retry:
                    case FileDownloadStatus.started:
                        adapter.notifyDataSetChanged();
                        break;
                    case FileDownloadStatus.INVALID_STATUS:
                    case FileDownloadStatus.toLaunchPool:
                    case FileDownloadStatus.toFileDownloadService:
                        downloadInfo = task;
                        long downloaded = FileDownloader.getImpl().getSoFar(task.id);
                        long total = FileDownloader.getImpl().getTotal(task.id);
                        showDownloadPendingState(status, downloaded, total);
                        // Still preparing: check again in a second
                        refreshTask = new RefreshRunnable(downloadUrl);
                        handler.postDelayed(refreshTask, 1000);
                        break;
                }
            } else {
                downloadProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Id of the row's download record, or 0 when the row has none.
     */
    public int getTaskId() {
        return downloadInfo != null ? downloadInfo.id : 0;
    }

    /**
     * Shows a running download: the ring and label get the whole-number percentage and the button
     * pauses the task. For 250 of 1000 bytes, 250*100/1000 gives 25, shown as "25%". With total 0
     * the ring is set to 0 and the label reads "0" with no percent sign. The pause listener reads
     * downloadInfo.id, so a record must be set.
     */
    public void showDownloadingState(int id, long downloaded, long total) {
        downloadProgressBar.setVisibility(View.VISIBLE);
        int progress = (int) (total != 0 ? (downloaded * 100 / total) : 0);
        downloadProgressBar.setProgress(progress);
        progressText.setText(total == 0 ? "0" : downloaded * 100 / total + "%");
        functionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_pause));
        functionButton.setOnClickListener(new PauseClickListener(downloadInfo.id));
    }

    /**
     * Pauses the download whose id was captured when the listener was made.
     */
    private class PauseClickListener implements View.OnClickListener {
        private int taskId;

        public PauseClickListener(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onClick(View v) {
            FileDownloader.getImpl().pause(taskId);
        }
    }

    /**
     * Turns the button into a launch button; the given id is passed to GameRunStatisticsService as
     * a string together with the package name.
     */
    public void showLaunchState(final long taskId, final String packageName) {
        progressText.setText(R.string.download_run);
        functionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_start));
        functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameRunStatisticsService.launchGame(context, taskId + "", packageName);
            }
        });
    }

    /**
     * Resets the text, the guide and the ring from the response. Only when the download service is
     * connected does it look the download up by data.android_down.downurl; without a connection
     * the button keeps its earlier icon and listener.
     */
    public void fillView(final Context context, final GameInfoResponse data, final View converView) {
        this.context = context;
        icon.displayImageWithListener(data.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
        nameText.setText(data.title);
        descText.setText(data.desc);
        installGuide.setText(data.game_content);
        installGuide.setVisibility(View.GONE);
        downloadProgressBar.setVisibility(View.GONE);

        if (FileDownloader.getImpl().isServiceConnected()) {
            downloadInfo = DownloadInfoDao.getInstance().queryByUrl(this.context, data.android_down.downurl);
            if (downloadInfo == null) {
                functionIcon.setImageResource(R.drawable.ico_download);
                progressText.setText(R.string.download);
                functionButton.setOnClickListener(new DownloadClickListener(DownloadItem.fromGameInfo(data)));
            } else {
                // Registers this holder under the record id before the status switch so download
                // callbacks can find the row.
                adapter.storeController(downloadInfo.id, this);
                int status = (int) FileDownloader.getImpl().getStatus(downloadInfo.id, downloadInfo.path);
                switch (status) {
                    case FileDownloadStatus.warn:
                    case FileDownloadStatus.paused:
                    case FileDownloadStatus.error:
                        long downloaded = FileDownloader.getImpl().getSoFar(downloadInfo.id);
                        long total = FileDownloader.getImpl().getTotal(downloadInfo.id);
                        showDownloadPendingState(status, downloaded, total);
                        break;
                    // Finished: an installed package takes priority over the file. If the file was
                    // deleted, the pending look with 0 and 0 leaves the ring hidden and offers a
                    // resume.
                    case FileDownloadStatus.completed:
                        if (PackageUtils.getPackageInfo(context, downloadInfo.packageName) != null) {
                            showLaunchState(data.game_id, downloadInfo.packageName);
                        } else if (new File(downloadInfo.path).exists()) {
                            showInstallState();
                        } else {
                            showDownloadPendingState(status, 0, 0);
                        }
                        break;
                    // Unknown status: shown like a paused download, but the label is then
                    // overwritten with the start text.
                    case FileDownloadStatus.INVALID_STATUS:
                        downloaded = FileDownloader.getImpl().getSoFar(downloadInfo.id);
                        total = FileDownloader.getImpl().getTotal(downloadInfo.id);
                        showDownloadPendingState(status, downloaded, total);
                        progressText.setText(R.string.download_start);
                        break;
                    case FileDownloadStatus.pending:
                    case FileDownloadStatus.connected:
                    case FileDownloadStatus.progress:
                    case FileDownloadStatus.started:
                        // Active download: the running task is fetched and pointed back at this
                        // holder (tag, shared listener, up to 100 progress callbacks) so updates
                        // reach this row. If no running task is found, the row keeps the reset
                        // state from above.
                        BaseDownloadTask.IRunningTask runningTask = FileDownloadList.getImpl().get(downloadInfo.id);
                        if (runningTask != null) {
                            BaseDownloadTask task = runningTask.getOrigin();
                            task.setTag(this).setCallbackProgressTimes(100).setListener(DownloadEventHub.getInstance().getFileListener());
                            adapter.putController(task.getId(), this);
                            downloaded = FileDownloader.getImpl().getSoFar(downloadInfo.id);
                            total = FileDownloader.getImpl().getTotal(downloadInfo.id);
                            showDownloadingState(status, downloaded, total);
                        }
                        break;
                    // Finished blocks and retries are shown like a paused download.
                    case FileDownloadStatus.blockComplete:
                    case FileDownloadStatus.retry:
                        downloaded = FileDownloader.getImpl().getSoFar(downloadInfo.id);
                        total = FileDownloader.getImpl().getTotal(downloadInfo.id);
                        showDownloadPendingState(status, downloaded, total);
                        break;
                }
            }
        }
    }

    /**
     * Shows the install button. It first reads the downloaded file's size and stores it in the
     * record, narrowed to int.
     */
    public void showInstallState() {
        long fileSize = FileUtils.getFileSize(this.downloadInfo.path);
        DownloadInfoDao.getInstance().updateFileSize(context, downloadInfo.id, (int) fileSize);
        progressText.setText(context.getString(R.string.download_install));
        downloadProgressBar.setVisibility(View.GONE);
        functionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_install));
        functionButton.setOnClickListener(new InstallClickListener(downloadInfo));
    }

    /**
     * Paused or waiting look. The percentage is drawn only when total is positive, so with total 0
     * the ring and label keep their previous values. For 300 of 1200, 300*100/1200 gives "25%".
     * The button resumes the download through downloadInfo.
     */
    public void showDownloadPendingState(int status, long downloaded, long total) {
        if (total > 0) {
            progressText.setText(downloaded * 100 / total + "%");
            downloadProgressBar.setProgress((int) (downloaded * 100 / total));
            downloadProgressBar.setVisibility(View.VISIBLE);
        }
        functionIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_download_process));
        functionButton.setOnClickListener(new ResumeClickListener(downloadInfo));
    }

    /**
     * Installs from the downloaded file: files that need unpacking are extracted on a new
     * background thread, and the rest go to the APK installer. Nothing happens if the file is
     * gone.
     */
    private class InstallClickListener implements View.OnClickListener {
        private DownloadTask downloadInfo;

        public InstallClickListener(DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View v) {
            if (new File(downloadInfo.path).exists()) {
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

    /**
     * Resumes by asking DownloadTaskCreator for a task for the same URL. The holder is registered
     * under the new task's id before start so the first callbacks find this row.
     */
    private class ResumeClickListener implements View.OnClickListener {
        private DownloadTask downloadInfo;

        public ResumeClickListener(DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View v) {
            BaseDownloadTask task = DownloadTaskCreator.getInstance().createTask(downloadInfo.url);
            adapter.putController(task.getId(), AssistToolViewHolder.this);
            task.start();
        }
    }

    /**
     * Starts a fresh download. A non-zero id from startDownload means a task was started, so the
     * holder is registered and a notification shown; the state refresh runs either way.
     */
    private class DownloadClickListener implements View.OnClickListener {
        private DownloadItem downloadItem;

        public DownloadClickListener(DownloadItem downloadItem) {
            this.downloadItem = downloadItem;
        }

        @Override
        public void onClick(View v) {
            int taskId = DownloadTaskManager.startDownload(context, downloadItem);
            if (taskId != 0) {
                adapter.putController(taskId, AssistToolViewHolder.this);
                DownloadEventHub.getInstance().showNotification(taskId);
            }
            refreshDownloadState(downloadItem.downloadUrl);
        }
    }

    @Override
    public void bind(final Context context, Object data, final View convertView) {
        fillView(context, (GameInfoResponse) data, convertView);
    }

    /**
     * Posted by refreshDownloadState to check the same URL again one second later.
     */
    private class RefreshRunnable implements Runnable
    {
        private String downloadUrl;

        public RefreshRunnable(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        @Override
        public void run() {
            refreshDownloadState(downloadUrl);
        }
    }

    @Override
    public View inflate(Context context) {
        this.context = context;
        this.handler = new Handler();
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_assist_tool_layout, null);
        icon = (SmartImageView)convertView.findViewById(R.id.icon);
        nameText = (TextView)convertView.findViewById(R.id.name);
        descText = (TextView)convertView.findViewById(R.id.desc);
        installGuide = (TextView)convertView.findViewById(R.id.install_guide);
        progressText = (TextView)convertView.findViewById(R.id.progress_text);
        functionButton = convertView.findViewById(R.id.function);
        installGuideToggle = (ImageView) convertView.findViewById(R.id.install_guide_toggle);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShown = installGuide.getVisibility() == View.VISIBLE;
                installGuide.setVisibility(isShown ? View.GONE : View.VISIBLE);
                installGuideToggle.setImageResource(isShown ? R.drawable.ico_arrowtool : R.drawable.ico_arrowtooldown);
            }
        });

        functionIcon = (ImageView)convertView.findViewById(R.id.function_icon);
        downloadProgressBar = (CircleProgressBar) convertView.findViewById(R.id.download_progress_bar);
        return convertView;
    }

    @Override
    public void unbind(Context context, View convertView) {
        functionButton.setOnClickListener(null);
        progressText.setText("");
        downloadProgressBar.setProgress(0);
        downloadInfo = null;
        handler.removeCallbacks(refreshTask);
    }

}
