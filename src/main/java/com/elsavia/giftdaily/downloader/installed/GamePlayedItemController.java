/*
 * Binds one row of a played-games list and chooses the row's action button. The button shows run
 * when the game's package is installed. Otherwise it shows download, continue, pause or install,
 * based on the download record found by the game's download URL and that record's FileDownloader
 * status. When the status is not yet live, refreshStatus shows continue and re-posts itself on the
 * button every 1000 ms. Once the status becomes live, it asks the adapter to redraw, which runs
 * bindView again. bindView and unbind remove any pending poll, so a recycled row does not keep
 * polling for its previous game. Tapping the row opens the game's detail screen, and a long press
 * sends a request for the game id and reloads the adapter on success. inflate must run before
 * bind.
 */
package com.elsavia.giftdaily.downloader.installed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.common.GameRunStatisticsService;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.action.GameIdAction;
import com.elsavia.giftdaily.downloader.adapter.GamePlayedAdapter;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.response.InstalledGameResponse;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.GameFileExtractor;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.text.DecimalFormat;

public class GamePlayedItemController implements ListItemController {

    private SmartImageView icon;
    private TextView gameName;
    private TextView editor;
    private TextView score, downCount, size;
    private TextView functionText, runTip;
    /**
     * Holds only the most recently posted poll, which is the one removeCallbacks can cancel.
     */
    private RefreshRunnable refreshRunnable;

    private GamePlayedAdapter adapter;
    private Context context;
    private com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo;

    public GamePlayedItemController(GamePlayedAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Does nothing when the service is disconnected, the URL is null or no record matches.
     * Statuses outside both case groups post nothing, so polling stops.
     */
    private void refreshStatus(String downurl) {
        if (FileDownloader.getImpl().isServiceConnected() && downurl != null) {
            com.elsavia.giftdaily.downloader.item.DownloadTask download = DownloadInfoDao.getInstance().queryByUrl(context, downurl);
            if (download != null) {
                byte status = FileDownloader.getImpl().getStatus(download.id, download.path);
                // status values as reported by FileDownloader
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
                        // Redraws every row instead of updating this one, so bindView chooses the
                        // button from the new status.
                        adapter.notifyDataSetChanged();
                        break;
                    case FileDownloadStatus.INVALID_STATUS:
                    case FileDownloadStatus.toLaunchPool:
                    case FileDownloadStatus.toFileDownloadService:
                        showContinue(status,
                                FileDownloader.getImpl().getSoFar(download.id),
                                FileDownloader.getImpl().getTotal(download.id));
                        refreshRunnable = new RefreshRunnable(downurl);
                        // Polling is tied to functionText, so it runs on the UI thread that owns
                        // the view.
                        functionText.postDelayed(refreshRunnable, 1000);
                        break;
                }
            }
        }
    }

    private class RefreshRunnable implements Runnable {
        private String downurl;

        public RefreshRunnable(String downurl) {
            this.downurl = downurl;
        }

        @Override
        public void run() {
            refreshStatus(downurl);
        }
    }

    public int getTaskId() {
        return downloadInfo != null ? downloadInfo.id : 0;
    }

    /**
     * Only the label and a pause listener for the bound record change; the other arguments are not
     * read.
     */
    public void showPaused(int id, long soFarBytes, long totalBytes) {
        functionText.setText(R.string.download_pause);
        functionText.setOnClickListener(new PauseClickListener(downloadInfo.id));
    }

    public void showRun(final long gameId, final String pagename) {
        functionText.setText(R.string.download_run);
        functionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game id goes to the launcher as a string, together with the package name to
                // start.
                GameRunStatisticsService.launchGame(context, gameId + "", pagename);
            }
        });
    }

    public void bindView(final Context context, final InstalledGameResponse response, View convertView) {
        this.context = context;
        // Cleared first so that getTaskId and the buttons never refer to the previous game's
        // record on a recycled row.
        downloadInfo = null;
        if (refreshRunnable != null) {
            functionText.removeCallbacks(refreshRunnable);
        }
        icon.displayImageWithListener(response.icon, R.drawable.ico_loading, R.drawable.ico_loading, null);
        gameName.setText(response.name);
        editor.setText(response.special_tag);

        runTip.setVisibility(View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameDetailActivity.start(GamePlayedItemController.this.context, response.game_id);
            }
        });

        convertView.setOnLongClickListener(new UninstallLongClickListener(context, response));

        // Score keeps one decimal, so 4.56 becomes "4.6", followed by the suffix 分.
        DecimalFormat df = new DecimalFormat("0.0");
        String scoreStr = df.format(response.comment_score).toString() + "分";
        score.setText(scoreStr);
        downCount.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_down_count), CommentHelper.formatCountCapped(response.down_num))));
        // Cleared first so a game without android_down shows no size from an earlier row.
        size.setText("");
        if (response.android_down != null) {
            size.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_size), FileSizeFormatter.formatSize(response.android_down.file_size))));
        }

        // Without android_down there is nothing to run or download; the button loses its listener
        // but keeps its old text.
        if (response.android_down == null) {
            functionText.setOnClickListener(null);
            return;
        }
        String pagename = response.android_down.pagename;
        // An installed package wins over any download state; runTip only appears here, when a
        // start task title is present.
        if (PackageUtils.getPackageInfo(context, pagename) != null) {
            functionText.setText(R.string.download_run);
            functionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GameRunStatisticsService.launchGame(context, response.game_id + "", response.android_down.pagename);
                }
            });

            if (!TextUtils.isEmpty(response.start_task_title)) {
                runTip.setVisibility(View.VISIBLE);
                runTip.setText(response.start_task_title);
            }
        } else {
            functionText.setText(R.string.download);
            // This listener stays in place when the service is disconnected. A connected service
            // with no matching record replaces it with DownloadClickListener.
            functionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int taskId = DownloadTaskManager.startDownload(context, DownloadItem.fromInstalledGame(response));
                    if (taskId != 0) {
                        DownloadEventHub.getInstance().showNotification(taskId);
                    }
                }
            });

            if (FileDownloader.getImpl().isServiceConnected()) {
                downloadInfo = DownloadInfoDao.getInstance().queryByUrl(context, response.android_down.downurl);
                if (downloadInfo == null) {
                    functionText.setText(R.string.download);
                    functionText.setOnClickListener(new DownloadClickListener(DownloadItem.fromInstalledGame(response)));
                    return;
                } else {
                    // Registered under the record id before the status switch, so later callbacks
                    // can find this controller.
                    adapter.addController(downloadInfo.id, this);
                }

                byte status = FileDownloader.getImpl().getStatus(downloadInfo.id, downloadInfo.path);
                switch (status) {
                    case FileDownloadStatus.warn:
                    case FileDownloadStatus.paused:
                    case FileDownloadStatus.error:
                        showContinue(status,
                                FileDownloader.getImpl().getSoFar(downloadInfo.id),
                                FileDownloader.getImpl().getTotal(downloadInfo.id));
                        break;

                    case FileDownloadStatus.completed:
                        // A completed download checks the record's own package name, which may
                        // differ from the game's pagename. It falls back to install when the file
                        // exists, and otherwise to continue.
                        if (PackageUtils.getPackageInfo(context, downloadInfo.packageName) != null) {
                            showRun(response.game_id, downloadInfo.packageName);
                        } else {
                            File file = new File(downloadInfo.path);
                            if (file.exists()) {
                                showInstall();
                            } else {
                                showContinue(status, 0, 0);
                            }
                        }
                        break;
                    case FileDownloadStatus.INVALID_STATUS:
                        showContinue(status, FileDownloader.getImpl().getSoFar(downloadInfo.id), FileDownloader.getImpl().getTotal(downloadInfo.id));
                        break;
                    case FileDownloadStatus.pending:
                    case FileDownloadStatus.connected:
                    case FileDownloadStatus.progress:
                    case FileDownloadStatus.started:
                        // Same attach step as for a running task: the live task from
                        // FileDownloadList is tagged with this controller and given the hub's
                        // listener. The controller is registered under that task's id, and the
                        // button is set to pause.
                        BaseDownloadTask.IRunningTask downloadTaskBuilder = FileDownloadList.getImpl().get(downloadInfo.id);
                        if (downloadTaskBuilder != null) {
                            BaseDownloadTask baseDownloadTask = downloadTaskBuilder.getOrigin();
                            baseDownloadTask.setTag(this).setMinIntervalUpdateSpeed(100).setListener(DownloadEventHub.getInstance().getFileListener());
                            adapter.putController(baseDownloadTask.getId(), this);
                            showPaused(status,
                                    FileDownloader.getImpl().getSoFar(downloadInfo.id),
                                    FileDownloader.getImpl().getTotal(downloadInfo.id));
                        }
                        break;
                    case FileDownloadStatus.blockComplete:
                    case FileDownloadStatus.retry:
                        showContinue(status,
                                FileDownloader.getImpl().getSoFar(downloadInfo.id),
                                FileDownloader.getImpl().getTotal(downloadInfo.id));
                        break;
                }
            }
        }
    }

    public void showInstall() {
        long fileSize = FileUtils.getFileSize(downloadInfo.path);
        // The long size is narrowed to int for the DAO, so sizes above Integer.MAX_VALUE do not
        // keep their value.
        DownloadInfoDao.getInstance().updateFileSize(context, downloadInfo.id, (int) fileSize);

        functionText.setText(context.getString(R.string.download_install));
        functionText.setOnClickListener(new InstallClickListener(downloadInfo));
    }

    /**
     * Only the label and a resume listener change; the status and byte counts are not read.
     */
    public void showContinue(int status, long current, long total) {
        functionText.setText(R.string.download_continue);
        functionText.setOnClickListener(new ResumeClickListener(downloadInfo));
    }

    private class ResumeClickListener implements View.OnClickListener {
        private com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo;

        public ResumeClickListener(com.elsavia.giftdaily.downloader.item.DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View view) {
            // Registers under the id of the newly created task, then starts it, so the first
            // callbacks already find this controller.
            BaseDownloadTask baseDownloadTask = DownloadTaskCreator.getInstance().createTask(downloadInfo.url);
            adapter.putController(baseDownloadTask.getId(), GamePlayedItemController.this);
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
                // Unpacking runs on a new thread to keep extraction off the UI thread; other files
                // go to the package installer. A missing file does nothing.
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

    private class DownloadClickListener implements View.OnClickListener {
        private DownloadItem downloadTask;

        public DownloadClickListener(DownloadItem downloadTask) {
            this.downloadTask = downloadTask;
        }

        @Override
        public void onClick(View view) {
            // A task id of 0 means no task was started: the adapter is not told and no
            // notification is shown. refreshStatus runs in either case, with the item's
            // packageName.
            int taskId = DownloadTaskManager.startDownload(context, downloadTask);
            if (taskId != 0) {
                adapter.putController(taskId, GamePlayedItemController.this);
                DownloadEventHub.getInstance().showNotification(taskId);
            }
            refreshStatus(downloadTask.packageName);
        }
    }

    private class UninstallLongClickListener implements View.OnLongClickListener {

        /**
         * These fields shadow the outer context and hold the response bound when the listener was
         * made.
         */
        InstalledGameResponse response;
        Context context;

        public UninstallLongClickListener(Context context, InstalledGameResponse response) {
            this.context = context;
            this.response = response;
        }

        @Override
        public boolean onLongClick(View view) {
            // A failed request is handled by an empty callback, so the list stays as it was.
            // Returning true consumes the long press.
            ApiHelper.request(context, GameIdAction.newInstance(response.game_id), new ResponseCallback<AbsResponse>() {
                @Override
                public void onSuccess(AbsResponse response, ServerResponse originResponse) {
                    adapter.onRefresh();
                }

                @Override
                public void onError(AbsResponse response, ServerResponse originResponse, ErrorCode errorCode) {

                }
            });

            return true;
        }
    }

    @Override
    public void bind(Context context, Object data, View convertView) {
        // A data object of any other type throws ClassCastException.
        InstalledGameResponse response = (InstalledGameResponse) data;
        bindView(context, response, convertView);
    }

    @Override
    public View inflate(Context context) {
        // The context is not stored here; bindView sets it before any listener can use it.
        View convertView = LayoutInflater.from(context).inflate(R.layout.adapter_game_played_item_layout, null);
        icon = (SmartImageView) convertView.findViewById(R.id.icon);
        gameName = (TextView) convertView.findViewById(R.id.game_name);
        editor = (TextView) convertView.findViewById(R.id.game_editor);
        score = (TextView) convertView.findViewById(R.id.game_score);
        downCount = (TextView) convertView.findViewById(R.id.game_down_count);
        size = (TextView) convertView.findViewById(R.id.game_size);
        functionText = (TextView) convertView.findViewById(R.id.function_text);
        runTip = (TextView) convertView.findViewById(R.id.tv_run_tip);
        return convertView;
    }

    @Override
    public void unbind(Context context, View convertView) {
        // Resets the icon to the placeholder, drops the long-press and cancels a pending status
        // poll, but leaves the button text for the next bindView.
        icon.setImageResource(R.drawable.ico_loading);
        convertView.setOnLongClickListener(null);
        if (refreshRunnable != null) {
            functionText.removeCallbacks(refreshRunnable);
        }
    }
}
