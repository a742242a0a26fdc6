/*
 * Drives the action button of one home-list game entry, switching it between online play, follow,
 * download, pause, resume, install and launch. init must run first, because it sets the handler,
 * context and views that every other method uses. bindRelation resets the controller for a new
 * entry and chooses the mode. In download mode, refreshState checks in order for an installed
 * package, then a stored download record found by URL, then the FileDownloader status through
 * dispatchTaskState, and sets the icon and click listener to match. A one-second StatusPollTask
 * posted on the handler runs refreshState again while a task is still waiting to start, and the
 * click listeners call refreshState again after they start a download.
 */
package com.elsavia.giftdaily.home.item;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.PackageUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsDownLoadFragmentActivity;
import com.elsavia.giftdaily.common.GameRunStatisticsService;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.action.GameBasicInfoAction;
import com.elsavia.giftdaily.h5game.H5GameWebViewActivity;
import com.elsavia.giftdaily.home.response.HomeAndroidDownRespinse;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.utils.GameFileExtractor;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

public class GameDownloadController {

    private CircleProgressBar progressBar;
    private ImageView downloadIcon;
    /**
     * Stored download record that refreshState looks up by URL; it is null after bindRelation and
     * whenever no record exists, and getTaskId then returns 0.
     */
    public DownloadTask downloadInfo;
    HomeRelationInfo relationInfo;
    HomeAndroidDownRespinse androidDown;
    /**
     * Built from the relation in bindRelation only when androidDown is present; its downloadUrl is
     * the key that refreshState and refresh use.
     */
    public DownloadItem downloadTask;
    private View functionButton;
    private ImageView appointmentStatus;

    private void updateFollowIcon() {
        // Only isSubscribe == 1 shows the followed icon; any other value shows the follow icon.
        int id = relationInfo.isSubscribe == 1 ? R.drawable.ico_followed : R.drawable.ico_follow;
        appointmentStatus.setImageResource(id);
    }

    public int getTaskId() {
        if (downloadInfo != null) {
            return downloadInfo.id;
        }
        return 0;
    }

    public void updateDownloadProgress(int status, long soFarBytes, long totalBytes) {
        progressBar.setVisibility(View.VISIBLE);
        // Whole-percent progress with integer division, for example 512 of 2048 bytes gives 25; a
        // zero total gives 0 and so avoids dividing by zero.
        int i = totalBytes != 0 ? (int) (100 * soFarBytes / totalBytes) : 0;
        progressBar.setProgress(i);
        downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_pause));
        // Uses downloadInfo.id, so a stored record must already be loaded, as dispatchTaskState
        // ensures before it calls this.
        functionButton.setOnClickListener(new PauseClickListener(downloadInfo.id));
    }

    public void showStartButton(final long gameId, final String packageName) {
        progressBar.setVisibility(View.GONE);
        downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_start));
        functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameRunStatisticsService.launchGame(context, "" + gameId, packageName);
            }
        });
    }


    private Context context;
    private Handler handler;

    /**
     * Must be called before bindRelation or refresh, because those use the handler, context and
     * views set here.
     */
    public void init(Context context, View view) {
        // The no-argument Handler binds to the looper of the calling thread, so the delayed poll
        // runs on that thread.
        this.handler = new Handler();
        this.context = context;
        appointmentStatus = (ImageView) view.findViewById(R.id.appointment_status);
        functionButton = view.findViewById(R.id.function);
        downloadIcon = (ImageView) view.findViewById(R.id.iv_down);
        progressBar = (CircleProgressBar) view.findViewById(R.id.download_progress_bar);

        // Everything starts hidden; bindRelation decides which controls become visible.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.GONE);
        functionButton.setVisibility(View.GONE);

        appointmentStatus.setVisibility(View.GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that comes before bindRelation does nothing, because relationInfo is
                // still null.
                if (relationInfo != null) {

                    GameDetailActivity.start(GameDownloadController.this.context,
                            relationInfo.gameId);
                }
            }
        });
    }

    public void bindRelation(HomeRelationInfo relation) {
        // Clears state left by the previous entry when the view is reused; without this, a queued
        // poll would refresh this view with the old entry's URL.
        downloadInfo = null;
        downloadTask = null;
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
            pollTask = null;
        }
        this.relationInfo = relation;
        androidDown = relation.androidDown;
        functionButton.setVisibility(View.GONE);
        appointmentStatus.setVisibility(View.GONE);

        // H5 games take priority, then reservation entries (isYY) get the follow icon, then the
        // download flow; with neither H5 nor androidDown, both controls stay hidden.
        if (relation.isH5Game()) {
            functionButton.setVisibility(View.VISIBLE);
            downloadIcon.setImageResource(R.drawable.ico_onlineplay);
            // The isXYScreen value is passed as a string, which the web view activity receives as
            // the landscape argument.
            functionButton.setOnClickListener(new H5GameClickListener(relation.title, relation.game_url, String.valueOf(relation.isXYScreen)));
        } else if (androidDown != null) {
            downloadTask = DownloadItem.fromHomeRelation(relation, androidDown);
            if (!relation.isYY()) {
                functionButton.setVisibility(View.VISIBLE);
                refreshState(downloadTask.downloadUrl);
            } else {
                appointmentStatus.setVisibility(View.VISIBLE);

                updateFollowIcon();
            }
        }
    }


    public void refreshState(final String url) {
        // Returns without changing the view while the download service is not connected or there
        // is no URL, so the button keeps its previous icon and listener.
        if (!FileDownloader.getImpl().isServiceConnected() || url == null)
            return;
        // A non-null PackageUtils.getPackageInfo result takes priority over any stored record, so the launch button shows
        // without a database query.
        if (PackageUtils.getPackageInfo(context, downloadTask.packageName) != null) {
            downloadIcon.setImageResource(R.drawable.ico_start);
            functionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRunStatisticsService.launchGame(context, "" + relationInfo.gameId, downloadTask.packageName);
                }
            });
            return;
        }
        // The record is looked up by download URL, not by game id.
        downloadInfo = DownloadInfoDao.getInstance().queryByUrl(context, url);
        if (downloadInfo != null) {
            dispatchTaskState(url);
        } else {
            progressBar.setVisibility(View.GONE);
            if (PackageUtils.getPackageInfo(context, downloadTask.packageName) != null) {
                downloadIcon.setImageResource(R.drawable.ico_start);
                functionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GameRunStatisticsService.launchGame(context, "" + relationInfo.gameId, downloadTask.packageName);
                    }
                });
                return;
            } else {
                // There is no record and the package is not installed, so a fresh download button
                // is shown.
                downloadIcon.setImageResource(R.drawable.ico_download);
                functionButton.setOnClickListener(new DownloadClickListener(downloadTask));
            }
        }
    }


    //显示安装相应效果
    public void showInstallState() {
        // The actual file size on disk is written back to the record before the install button is
        // offered.
        final long length = FileUtils.getFileSize(downloadInfo.path);
        DownloadInfoDao.getInstance().updateFileSize(context, downloadInfo.id, (int) length);
        progressBar.setVisibility(View.GONE);
        downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_install));
        functionButton.setOnClickListener(new InstallClickListener(downloadInfo));
    }

    public void showPendingState(final int status, long soFar, long total) {
        // Progress is set only when the total is known, for example 300 of 1200 gives 25; with a
        // zero total the bar keeps its earlier value and visibility.
        if (total > 0) {
            progressBar.setProgress((int) (100 * soFar / total));
            progressBar.setVisibility(View.VISIBLE);
        }
        // INVALID_STATUS means the downloader has no task, so the plain download icon is shown;
        // every other paused or waiting status uses the in-process icon.
        if (status == FileDownloadStatus.INVALID_STATUS) {
            downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_download));
        } else {
            downloadIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_download_process));
        }
        // ResumeClickListener receives the current record, so a later bind cannot change which
        // task it resumes.
        functionButton.setOnClickListener(new ResumeClickListener(downloadInfo));
    }

    public void dispatchTaskState(final String url) {
        // The status is looked up by both the task id and the file path held in the stored record.
        byte status = FileDownloader.getImpl().getStatus(downloadInfo.id, downloadInfo.path);
        switch (status) {
            case FileDownloadStatus.warn:
            case FileDownloadStatus.paused:
            case FileDownloadStatus.error:
                showPendingState(status, FileDownloader.getImpl().getSoFar(downloadInfo.id), FileDownloader.getImpl().getTotal(downloadInfo.id));
                break;
            // finished: start button if installed, install button if the file is still there
            case FileDownloadStatus.completed:
                if (PackageUtils.getPackageInfo(context, downloadInfo.packageName) != null) {
                    showStartButton(relationInfo.gameId, downloadInfo.packageName);
                } else if (new File(downloadInfo.path).exists()) {
                    showInstallState();
                } else {
                    // The download finished but is neither installed nor on disk, so a resume
                    // button with no progress is offered, and a click starts the download again.
                    showPendingState(status, 0, 0);
                }

                break;
            // not running yet: show the state and check again a second later
            case FileDownloadStatus.INVALID_STATUS:
            case FileDownloadStatus.toLaunchPool:
            case FileDownloadStatus.toFileDownloadService:
                showPendingState(status, FileDownloader.getImpl().getSoFar(downloadInfo.id), FileDownloader.getImpl().getTotal(downloadInfo.id));
                // Any earlier poll is removed, so at most one is queued; the poll repeats every
                // second for as long as the status stays in these three cases.
                if (pollTask != null) {
                    handler.removeCallbacks(pollTask);
                }
                pollTask = new StatusPollTask(url);
                handler.postDelayed(pollTask, 1000);
                break;
            // running: attach this controller to the live task again
            case FileDownloadStatus.pending:
            case FileDownloadStatus.connected:
            case FileDownloadStatus.progress:
            case FileDownloadStatus.started:
                // The status can report running while no live task is in the list; in that case
                // nothing is updated.
                BaseDownloadTask.IRunningTask _task = FileDownloadList.getImpl().get(downloadInfo.id);
                if (_task != null) {
                    BaseDownloadTask task = _task.getOrigin();
                    // Tags the live task with this controller and sets the shared event-hub
                    // listener, so progress callbacks reach this view again after a rebind.
                    task.setTag(this).setMinIntervalUpdateSpeed(100).setListener(DownloadEventHub.getInstance().getFileListener());
                    if (context instanceof AbsDownLoadFragmentActivity) {
                        ((AbsDownLoadFragmentActivity) context).addTaskForController(task.getId(), this);
                    }
                    updateDownloadProgress(status, FileDownloader.getImpl().getSoFar(downloadInfo.id), FileDownloader.getImpl().getTotal(downloadInfo.id));
                }
                break;
            case FileDownloadStatus.blockComplete:
            case FileDownloadStatus.retry:
                showPendingState(status, FileDownloader.getImpl().getSoFar(downloadInfo.id), FileDownloader.getImpl().getTotal(downloadInfo.id));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the URL that was current when the poll was scheduled, and refreshes with it on the
     * handler thread.
     */
    private class StatusPollTask implements Runnable {

        private String taskKey;


        public StatusPollTask(String taskKey) {
            this.taskKey = taskKey;
        }

        @Override
        public void run() {
            refreshState(taskKey);
        }

    }

    private StatusPollTask pollTask;


    /**
     * Does nothing for H5 and reservation-only entries, because downloadTask is null or has no
     * download state to show.
     */
    public void refresh() {
        if (downloadTask != null) {
            refreshState(downloadTask.downloadUrl);
        }
    }


    private class ResumeClickListener implements View.OnClickListener {
        private DownloadTask downloadInfo;

        public ResumeClickListener(DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }


        @Override
        public void onClick(View v) {
            // status 0 starts a new download, any other status restarts the stored task
            if (FileDownloader.getImpl().getStatus(downloadInfo.id, downloadInfo.path) == FileDownloadStatus.INVALID_STATUS) {
                // A non-zero id counts as a started download: it registers the controller, shows a
                // notification and requests the game's basic info.
                int id = DownloadTaskManager.startDownload(context, downloadTask);
                if (id != 0) {
                    if (context instanceof AbsDownLoadFragmentActivity) {
                        ((AbsDownLoadFragmentActivity) context).addTaskForController(id,
                                GameDownloadController.this);
                    }
                    DownloadEventHub.getInstance().showNotification(id);

                    ApiHelper.request(context, GameBasicInfoAction.newInstance(relationInfo
                            .gameId), null);
                }
                // The view is refreshed even when no task started, so the button reflects whatever
                // state the downloader has.
                refreshState(downloadTask.downloadUrl);
            } else {
                // Rebuilds the task from the stored URL and registers it with the activity before
                // start, so the first callbacks can find this controller.
                BaseDownloadTask task = DownloadTaskCreator.getInstance().createTask(downloadInfo.url);
                if (context instanceof AbsDownLoadFragmentActivity) {
                    ((AbsDownLoadFragmentActivity) context).addTaskForController(task.getId(), GameDownloadController.this);
                }
                task.start();
            }

        }
    }


    private class InstallClickListener implements View.OnClickListener {
        private DownloadTask downloadInfo;

        public InstallClickListener(DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View v) {
            File file = new File(downloadInfo.path);
            // A missing file makes the click do nothing; refreshState will later show the resume
            // or download state instead.
            if (file.exists()) {
                // Packages that need unpacking are extracted on a new background thread; other
                // packages go directly to the APK installer.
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

    private class PauseClickListener implements View.OnClickListener {
        private int taskId;

        public PauseClickListener(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onClick(View v) {
            // Pauses by the id captured when the listener was created, not by the current
            // downloadInfo.
            FileDownloader.getImpl().pause(taskId);
        }
    }

    private class H5GameClickListener implements View.OnClickListener {
        private String url;
        private String title;
        private String landscape;

        public H5GameClickListener(String title, String url, String landscape) {
            this.url = url;
            this.title = title;
            this.landscape = landscape;
        }

        @Override
        public void onClick(View v) {
            // Opens the game URL in the web view with the title and landscape flag captured at
            // bind time.
            H5GameWebViewActivity.open(context, this.title, url, this.landscape);
        }
    }

    public class DownloadClickListener implements View.OnClickListener {

        private DownloadItem downloadTask;

        public DownloadClickListener(DownloadItem downloadTask) {
            this.downloadTask = downloadTask;
        }

        @Override
        public void onClick(View v) {
            // This matches the INVALID_STATUS branch of ResumeClickListener, but it starts from
            // the DownloadItem built for the entry instead of a stored record.
            int id = DownloadTaskManager.startDownload(context, downloadTask);
            if (id != 0) {
                if (context instanceof AbsDownLoadFragmentActivity) {
                    ((AbsDownLoadFragmentActivity) context).addTaskForController(id,
                            GameDownloadController.this);
                }
                DownloadEventHub.getInstance().showNotification(id);
                ApiHelper.request(context, GameBasicInfoAction.newInstance(relationInfo
                        .gameId), null);
            }
            refreshState(downloadTask.downloadUrl);
        }
    }

}
