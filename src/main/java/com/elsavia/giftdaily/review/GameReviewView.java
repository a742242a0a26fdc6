/*
 * Renders one game entry inside a review as a card with icon, name, download count, size and a
 * single action button whose icon and click listener change with the game's state. The constructor
 * binds everything at once. H5 games get a web-play button and YY games get a follow toggle. Other
 * games go through refreshStatus, which checks whether the package is installed and otherwise
 * reads the stored download record and FileDownloader status. While attached, downloadListener
 * receives hub events for this card's URL and rewrites the same statusIcon, progressBar and
 * downloadButton, each change replacing the button's one click listener.
 */
package com.elsavia.giftdaily.review;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.account.AccountLoginLauncher.ResultCallback;
import com.elsavia.giftdaily.common.GameRunStatisticsService;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.NoopDownloadListener;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.forum.CommentHelper;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.game.action.GameBasicInfoAction;
import com.elsavia.giftdaily.get.action.GameDetailAction;
import com.elsavia.giftdaily.get.action.GameIdAction;
import com.elsavia.giftdaily.h5game.H5GameWebViewActivity;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.GameFileExtractor;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.elsavia.giftdaily.utils.NotificationHelper;
import com.elsavia.giftdaily.view.RRImageView;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;

public class GameReviewView extends FrameLayout {

    /**
     * Built from the review in bind. Its downloadUrl is the key matched against download events
     * and database records, and its packageName drives the installed check in refreshStatus.
     */
    private DownloadItem downloadTask;
    private ImageView statusIcon;
    private View downloadButton; // 方便对改View设置点击事件
    private CircleProgressBar progressBar;
    /**
     * These two flags pick the button mode. When either is set, refreshStatus leaves the button
     * alone.
     */
    private boolean isH5;
    private boolean isYY;
    /**
     * Local copy of the subscription state, seeded from is_subscribe and flipped only after a
     * successful server reply.
     */
    private boolean isSubscribed;

    /**
     * The whole layout is inflated and wired here, so the card is fully populated as soon as it is
     * constructed.
     */
    public GameReviewView(Context context, final ReviewContentResponse reviewContentResponse) {
        super(context);
        bind(reviewContentResponse);
    }

    /**
     * Added to DownloadEventHub in bind and removed in onDetachedFromWindow, so removeListener
     * gets the same instance addListener got. The hub reports every download, so each callback
     * first filters with isCurrentTask.
     */
    public NoopDownloadListener downloadListener = new NoopDownloadListener() {

        @Override
        public void completed(BaseDownloadTask baseDownloadTask) {
            // The finished record is looked up by the task id, so the open listener gets the
            // stored path rather than anything held by this view.
            if (isCurrentTask(baseDownloadTask)) {
                progressBar.setVisibility(GONE);
                statusIcon.setImageResource(R.drawable.task_install);
                downloadButton.setOnClickListener(
                        new OpenFileClickListener(DownloadInfoDao.getInstance()
                                .queryById(getContext(), baseDownloadTask.getId())));
            }
        }

        // connected, pending and progress all show the running state with the callback's int byte
        // counts. The button then pauses this task id.
        @Override
        public void connected(BaseDownloadTask baseDownloadTask, String etag, boolean isContinue,
                              int soFarBytes, int totalBytes) {
            if (isCurrentTask(baseDownloadTask)) {
                showDownloading(baseDownloadTask.getId(), soFarBytes, totalBytes);
            }
        }

        @Override
        public void error(BaseDownloadTask baseDownloadTask, Throwable e) {
            if (isCurrentTask(baseDownloadTask)) {
                // An error is shown the same way as a pause, so the user can start the download
                // again from the button. The byte counts come from the task's long counters.
                showPaused(-1, baseDownloadTask.getLargeFileSoFarBytes(), baseDownloadTask.getLargeFileTotalBytes());
            }
        }

        @Override
        public void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            if (isCurrentTask(baseDownloadTask)) {
                // The long counters on the task are read instead of the int arguments, so sizes
                // past the int range still give a correct ratio.
                showPaused(-1, baseDownloadTask.getLargeFileSoFarBytes(), baseDownloadTask.getLargeFileTotalBytes());
            }
        }

        @Override
        public void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            if (isCurrentTask(baseDownloadTask)) {
                showDownloading(baseDownloadTask.getId(), soFarBytes, totalBytes);
            }
        }

        @Override
        public void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
            if (isCurrentTask(baseDownloadTask)) {
                showDownloading(baseDownloadTask.getId(), soFarBytes, totalBytes);
            }
        }
    };


    /**
     * Used in the paused state. A click has DownloadTaskCreator build a task for the same URL and
     * starts it.
     */
    private class PauseTaskClickListener implements OnClickListener {

        public PauseTaskClickListener(DownloadItem downloadTask) {
            this.downloadTask = downloadTask;
        }

        private DownloadItem downloadTask;

        @Override
        public void onClick(View v) {
            DownloadTaskCreator.getInstance().createTask(downloadTask.downloadUrl).start();
        }
    }

    /**
     * Used once a download has finished, holding the stored record so the click can reach its
     * path.
     */
    private class OpenFileClickListener implements OnClickListener {
        public OpenFileClickListener(DownloadTask downloadRecord) {
            this.downloadRecord = downloadRecord;
        }

        private DownloadTask downloadRecord;

        @Override
        public void onClick(View v) {
            // If the file was removed after downloading, the click does nothing and the button
            // keeps this listener.
            if (new File(downloadRecord.path).exists()) {
                // APK extraction runs on a new thread so the file work stays off the UI thread.
                // Other files go to PackageUtils.openFile.
                if (downloadRecord.needsUnpack()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            GameFileExtractor.extractGameFiles(getContext(), downloadRecord.path);
                        }
                    }).start();
                } else {
                    PackageUtils.openFile(getContext(), downloadRecord.path);
                }
            }
        }
    }

    /**
     * Used while downloading. A click asks FileDownloader to pause the task, and the resulting
     * paused event moves the button to the paused state.
     */
    private class TaskControlClickListener implements OnClickListener {

        private int taskId;

        public TaskControlClickListener(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onClick(View v) {
            // An id of 0 is skipped, so no pause is requested for it.
            if (taskId != 0) {
                FileDownloader.getImpl().pause(taskId);
            }
        }
    }

    /**
     * Used when the game is neither installed nor recorded as downloaded.
     */
    private class DownloadClickListener implements OnClickListener {

        public DownloadClickListener(DownloadItem downloadTask) {
            this.downloadTask = downloadTask;
        }

        private DownloadItem downloadTask;

        @Override
        public void onClick(View v) {
            // An empty URL cannot be downloaded, so only a toast is shown and the button state
            // stays the same.
            if (!StringUtils.isEmpty(downloadTask.downloadUrl)) {
                // startDownload returns the new task id. A notification is requested only for a
                // nonzero id.
                int taskId = DownloadTaskManager.startDownload(getContext(), downloadTask);
                if (taskId != 0) {
                    DownloadEventHub.getInstance().showNotification(taskId);
                }
                // Refreshing right away lets the button leave the plain download state without
                // waiting for the first hub event.
                refreshDownloadState(downloadTask.downloadUrl);
                if (downloadTask != null) {
                    // The game id is a string here and goes through Long.parseLong, so it has to
                    // be numeric. The null callback means the reply is not used.
                    ApiHelper.request(getContext(),
                            GameBasicInfoAction.newInstance(Long.parseLong(this.downloadTask.gameId)),
                            null);
                }
            } else {
                ToastUtils.show(getContext(), getContext().getString(R.string.text_download_url_error));
            }

        }
    }

    /**
     * Used when the package is installed. A click launches the game through
     * GameRunStatisticsService with the id turned into a string.
     */
    private class StatisticsClickListener implements OnClickListener {

        public StatisticsClickListener(DownloadItem downloadTask) {
            this.downloadTask = downloadTask;
        }

        private DownloadItem downloadTask;

        @Override
        public void onClick(View v) {
            GameRunStatisticsService.launchGame(getContext(), "" + downloadTask.gameId, downloadTask.packageName);
        }
    }

    /**
     * Used for H5 games. A click opens the web view activity with the title, play URL and screen
     * type given at bind time.
     */
    private class H5PlayClickListener implements OnClickListener {

        public H5PlayClickListener(String title, String url, String screenType) {
            this.title = title;
            this.url = url;
            this.screenType = screenType;
        }

        private String title;
        private String url;
        private String screenType;

        @Override
        public void onClick(View v) {
            H5GameWebViewActivity.open(getContext(), title, url, screenType);
        }
    }

    /**
     * Used for YY games. Subscribing needs an account, so a logged-out user is sent to login
     * first.
     */
    private class FollowClickListener implements OnClickListener {

        public FollowClickListener(long gameId) {
            this.gameId = gameId;
        }

        private long gameId;

        @Override
        public void onClick(View v) {
            if (AccountManager.getInstance().isLoggedIn()) {
                toggleSubscribe(gameId);
            } else {
                // Only a successful login goes on to toggle the subscription. Cancelling leaves
                // everything as it was.
                AccountManager.getInstance().createLoginLauncher().launch(getContext(), new
                        ResultCallback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onSuccess(AccountToken account) {
                                toggleSubscribe(gameId);
                            }
                        });
            }
        }
    }

    /**
     * 取消预约或者预约
     */
    private void toggleSubscribe(long gameId) {
        // The branch is chosen from the flag at click time. The flag and icon change only inside
        // onSuccess, so a failed request leaves both unchanged.
        if (isSubscribed) {
            ApiHelper.request(getContext(), GameIdAction.create(gameId),
                    new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse resp, ServerResponse action) {
                            isSubscribed = false;
                            statusIcon.setImageResource(R.drawable.ico_follow);
                        }
                    });
        } else {
            ApiHelper.request(getContext(), GameDetailAction.create(gameId),
                    new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse resp, ServerResponse action) {
                            isSubscribed = true;
                            statusIcon.setImageResource(R.drawable.ico_followed);
                            // The dialog depends on whether notifications are enabled. When
                            // enabled, its yes button only dismisses. When disabled, it also opens
                            // the system notification settings.
                            if (NotificationHelper.isNotificationEnabled(getContext())) {
                                final SimpleAlertDialog dialog =
                                        new SimpleAlertDialog(getContext(),
                                                getContext().getString(R.string.text_gift_ordered),
                                                getContext().getString(
                                                        R.string.appointment_succeed_dialog),
                                                true);
                                dialog.setYesListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                final SimpleAlertDialog dialog =
                                        new SimpleAlertDialog(getContext(),
                                                getContext().getString(
                                                        R.string.appointment_notify_title),
                                                getContext().getString(
                                                        R.string.appointment_notify_content),
                                                true);
                                dialog.setYesText(
                                        getContext().getString(
                                                R.string.open_notification_setting));
                                dialog.setYesListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        NotificationHelper.openNotificationSetting(getContext());
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Nothing happens until the FileDownloader service is connected or when url is null. A URL
     * with no stored record falls back to the plain download button.
     */
    private void refreshDownloadState(String url) {
        // 获取当前的下载状态，设置对应的显示
        if (FileDownloader.getImpl().isServiceConnected()) {
            if (url != null) {
                DownloadTask downloadRecord = DownloadInfoDao.getInstance().queryByUrl(getContext(), url);
                if (downloadRecord != null) {
                    // The status is looked up by URL plus stored path, so the record must carry
                    // the same path the download was created with.
                    byte taskStatus = FileDownloader.getImpl()
                            .getStatus(downloadRecord.url, downloadRecord.path);
                    // The status byte selects the display. Completed offers open/install as
                    // completed() does. The next group shows paused with byte-count progress, the
                    // one after it shows paused and polls again, and the last reattaches to the
                    // running task.
                    switch (taskStatus) {
                        case FileDownloadStatus.completed:
                            progressBar.setVisibility(GONE);
                            statusIcon.setImageResource(R.drawable.task_install);
                            downloadButton.setOnClickListener(new OpenFileClickListener(downloadRecord));
                            break;
                        case FileDownloadStatus.warn:
                        case FileDownloadStatus.paused:
                        case FileDownloadStatus.error:
                        case FileDownloadStatus.blockComplete:
                        case FileDownloadStatus.retry:
                            // Progress is filled only when getTotal is above zero. Otherwise the
                            // icon and bar keep whatever showPaused finds.
                            showPaused(taskStatus,
                                    FileDownloader.getImpl().getSoFar(downloadRecord.id),
                                    FileDownloader.getImpl().getTotal(downloadRecord.id));
                            break;

                        // 状态尚未稳定，稍后再次刷新
                        case FileDownloadStatus.INVALID_STATUS:
                        case FileDownloadStatus.toLaunchPool:
                        case FileDownloadStatus.toFileDownloadService:
                            showPaused(taskStatus,
                                    FileDownloader.getImpl().getSoFar(downloadRecord.id),
                                    FileDownloader.getImpl().getTotal(downloadRecord.id));
                            // The retry reads downloadTask.downloadUrl again rather than the url
                            // argument. It repeats every 1000 ms for as long as the status stays
                            // in this group and the service stays connected.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadTask != null) {
                                        refreshDownloadState(downloadTask.downloadUrl);
                                    }
                                }
                            }, 1000);
                            break;
                        // 正在下载的，重新挂上监听
                        case FileDownloadStatus.pending:
                        case FileDownloadStatus.connected:
                        case FileDownloadStatus.progress:
                        case FileDownloadStatus.started:
                            // The running task gets the hub's file listener back with a 100 ms
                            // minimum speed-update interval, so downloadListener hears its events
                            // again. If FileDownloadList no longer has the task, the display is
                            // left untouched.
                            BaseDownloadTask.IRunningTask runningTask =
                                    FileDownloadList.getImpl().get(downloadRecord.id);
                            if (runningTask != null) {
                                BaseDownloadTask task = runningTask.getOrigin();
                                task.setMinIntervalUpdateSpeed(100).setListener(
                                        DownloadEventHub.getInstance().getFileListener());
                                showDownloading(task.getId(),
                                        runningTask.getOrigin().getLargeFileSoFarBytes(),
                                        runningTask.getOrigin().getLargeFileTotalBytes());
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no stored record the card returns to the plain download state with no
                    // progress.
                    progressBar.setVisibility(GONE);
                    statusIcon.setImageResource(R.drawable.ico_download);
                    downloadButton.setOnClickListener(new DownloadClickListener(downloadTask));
                }
            }
        }
    }

    /**
     * Events are matched by URL, not task id, so every task for the same URL updates this card. A
     * null downloadTask matches nothing.
     */
    private boolean isCurrentTask(BaseDownloadTask baseDownloadTask) {
        return downloadTask != null && baseDownloadTask.getUrl().equals(downloadTask.downloadUrl);
    }

    /**
     * Installed packages always get the start button, whatever download record exists. Otherwise
     * the download button is set first, and refreshDownloadState may then replace it with the
     * progress, paused or install state.
     */
    public void refreshStatus() {
        if (!isH5 && !isYY) {
            if (PackageUtils.getPackageInfo(getContext(), downloadTask.packageName) != null) {
                statusIcon.setImageResource(R.drawable.ico_start);
                downloadButton.setOnClickListener(new StatisticsClickListener(downloadTask));
            } else {
                statusIcon.setImageResource(R.drawable.ico_download);
                downloadButton.setOnClickListener(new DownloadClickListener(downloadTask));
                //获取下载状态
                refreshDownloadState(downloadTask.downloadUrl);
            }
        }

    }

    /**
     * Example: 25,000,000 of 100,000,000 bytes gives 0.25 and progress 25. A total of 0 is mapped
     * to 0 so the division is never reached.
     */
    public void showDownloading(int taskId, long soFarBytes, long totalBytes) {
        progressBar.setVisibility(View.VISIBLE);
        float percent = totalBytes == 0 ? 0 : (float) soFarBytes / (float) totalBytes;
        progressBar.setProgress((int) (percent * 100));

        statusIcon.setImageResource(R.drawable.ico_pause);
        downloadButton.setOnClickListener(new TaskControlClickListener(taskId));
    }

    /**
     * The bar and paused icon change only when the total is known. With a total of 0, the earlier
     * icon and bar value stay. Example: 3 of 4 MB shows 75.
     */
    public void showPaused(int taskId, long soFarBytes, long totalBytes) {
        progressBar.setVisibility(View.VISIBLE);
        if (totalBytes > 0) {
            progressBar.setProgress((int) ((float) soFarBytes / (float) totalBytes * 100));
            statusIcon.setImageResource(R.drawable.ico_download_process);
        }
        downloadButton.setOnClickListener(new PauseTaskClickListener(downloadTask));
    }

    /**
     * This pairs with addListener in bind, so the hub stops calling into a view that is off
     * screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadEventHub.getInstance().removeListener(downloadListener);
    }


    /**
     * The views are found before the mode setup and refreshStatus run, because both write to
     * statusIcon, progressBar and downloadButton.
     */
    private void bind(final ReviewContentResponse reviewContentResponse) {
        downloadTask = DownloadItem.fromReview(reviewContentResponse);
        isH5 = reviewContentResponse.isH5();
        isYY = reviewContentResponse.isYY();
        // Only the value 1 counts as subscribed. Any other value starts the toggle in the
        // unsubscribed state.
        isSubscribed = reviewContentResponse.is_subscribe == 1;

        LayoutInflater.from(getContext()).inflate(R.layout.view_review_game_layout, this, true);

        RRImageView icon = (RRImageView) findViewById(R.id.icon);
        icon.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(getContext(), reviewContentResponse.icon));

        TextView gameName = (TextView) findViewById(R.id.game_name);
        gameName.setText(reviewContentResponse.title);

        TextView downloadNum = (TextView) findViewById(R.id.download_number);
        downloadNum.setText(CommentHelper.formatCountCapped(reviewContentResponse.down_num));

        TextView downloadSize = (TextView) findViewById(R.id.game_size);
        downloadSize.setText(FileSizeFormatter.formatSize(reviewContentResponse.file_size));

        statusIcon = (ImageView) findViewById(R.id.download_status);
        progressBar = (CircleProgressBar) findViewById(R.id.download_progress_bar);

        DownloadEventHub.getInstance().addListener(downloadListener);

        downloadButton = findViewById(R.id.download_layout);

        // Both the info block and the icon open the game detail screen for the same game_id.
        View gameInfo = findViewById(R.id.game_info_layout);
        gameInfo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.start(getContext(), reviewContentResponse.game_id);
            }
        });

        View iconOpenDetailContainer = findViewById(R.id.icon);
        iconOpenDetailContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GameDetailActivity.start(getContext(), reviewContentResponse.game_id);
            }
        });

        // The screen type goes to the web activity as a string made by String.valueOf.
        if (isH5) {
            statusIcon.setImageResource(R.drawable.ico_onlineplay);
            downloadButton.setOnClickListener(
                    new H5PlayClickListener(reviewContentResponse.title,
                            reviewContentResponse.url,
                            String.valueOf(reviewContentResponse.isXYScreen)));
        }

        // This check runs after the H5 one, so when both flags are set the follow listener and
        // icon win.
        if (isYY) {
            statusIcon.setImageResource(reviewContentResponse.is_subscribe == 1 ? R.drawable.ico_followed : R.drawable.ico_follow);
            downloadButton.setOnClickListener(new FollowClickListener(reviewContentResponse.game_id));
        }

        // This sets the initial state for ordinary games. It does nothing for H5 or YY games,
        // whose setup was done just above.
        refreshStatus();
    }
}
