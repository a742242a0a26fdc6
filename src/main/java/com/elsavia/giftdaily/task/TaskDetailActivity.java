/*
 * Shows one task's detail page: it reads a task id from the intent, loads the task's current step
 * from the server with loadTaskStep, and updateTaskView turns that step into a title, a reward
 * line, an embedded web page and one function button with its icon. The button's label and click
 * handler depend on the task state and type. Every handler first passes a login check and then
 * sends a request whose success reloads the step, so the button always follows server state. For
 * download tasks the activity also follows the FileDownloader service and the shared
 * DownloadEventHub listener, matching events to the current task by URL and switching the button
 * between progress, resume and install. The step response, the current download item and the
 * review start time are shared by all of these paths.
 */
package com.elsavia.giftdaily.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.ApiHelper;
import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.account.AccountLoginLauncher;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.account.AccountToken;
import com.elsavia.giftdaily.common.ImageViewerActivity;
import com.elsavia.giftdaily.common.WebViewActivity;
import com.elsavia.giftdaily.common.dialog.ConfirmDialog;
import com.elsavia.giftdaily.common.dialog.PrettyAlertDialog;
import com.elsavia.giftdaily.common.dialog.SimpleAlertDialog;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.NoopDownloadListener;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.action.AcceptTaskAction;
import com.elsavia.giftdaily.task.action.CommitTaskAction;
import com.elsavia.giftdaily.task.action.ConfirmDownloadAction;
import com.elsavia.giftdaily.task.action.ReceiveTaskAction;
import com.elsavia.giftdaily.task.action.SignTaskAction;
import com.elsavia.giftdaily.task.action.TaskStepAction;
import com.elsavia.giftdaily.task.action.TaskTimeOutAction;
import com.elsavia.giftdaily.task.model.TaskState;
import com.elsavia.giftdaily.task.model.TaskType;
import com.elsavia.giftdaily.task.response.ReceiveResponse;
import com.elsavia.giftdaily.task.response.TaskStepResponse;
import com.elsavia.giftdaily.utils.WebCookieSyncer;
import com.elsavia.giftdaily.view.ProgressTip;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TaskDetailActivity extends AbsTitleActivity {

    /**
     * Parsed from the "task" extra in readIntentData and sent with every step request; launch
     * writes it as a string under that key.
     */
    private long taskId;
    private ProgressTip progressTip;
    private CircleProgressBar progressBar;
    private WebView webView;
    private ImageView functionIcon;
    private TextView functionButton;
    private ImageView actionIcon;
    private TextView titleView, rewardView;
    /**
     * Last step the server returned, replaced on every successful load. It stays null until the
     * first load succeeds, and the click handlers that read it are only created after it has been
     * set.
     */
    private TaskStepResponse taskStepResponse;
    /**
     * Set only for DOWNLOAD-type tasks in the COMMIT, DOWNLOAD_WITHOUT_COMMIT and RECOMMIT states.
     * It is reset to null at the start of every updateTaskView, so isCurrentDownload, onResume and
     * the one-second polling stop acting once the task moves on.
     */
    private DownloadItem downloadInfo;
    /**
     * Zero until the first picture upload returns in onActivityResult, and never overwritten after
     * that. The REVIEW state offers withdrawal only while less than two minutes have passed since
     * this time.
     */
    private long reviewStartTime;
    /**
     * Posted before every request and undone by progressTip.dismiss() in the callbacks. The
     * isShowing check keeps repeated posts from showing the tip twice.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            if (!progressTip.isShowing()) {
                progressTip.show();
            }
        }
    };

    /**
     * At most one listener is registered with the download service at a time;
     * registerConnectionListener replaces it and onDestroy removes it.
     */
    private FileDownloadConnectListener connectionListener;
    /**
     * Added to DownloadEventHub in onInitView and removed in onDestroy. The hub reports every
     * download, so each callback first checks isCurrentDownload and ignores the others.
     */
    public NoopDownloadListener downloadListener = new NoopDownloadListener() {
        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            if (isCurrentDownload(task)) {
                showDownloadProgress(task.getId(), soFarBytes, totalBytes);
            }
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isCurrentDownload(task)) {
                showDownloadProgress(task.getId(), soFarBytes, totalBytes);
            }
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isCurrentDownload(task)) {
                showDownloadProgress(task.getId(), soFarBytes, totalBytes);
            }
        }

        // Switches the button to install. The record is looked up by task id in DownloadInfoDao so
        // that InstallAppClick has the saved file path.
        @Override
        public void completed(BaseDownloadTask task) {
            if (isCurrentDownload(task)) {
                progressBar.setVisibility(View.GONE);
                functionButton.setText(R.string.download_install);
                functionIcon.setImageResource(R.drawable.task_install);
                functionIcon.setOnClickListener(new InstallAppClick(DownloadInfoDao.getInstance().queryById(TaskDetailActivity.this, task.getId())));
                functionButton.setOnClickListener(new InstallAppClick(DownloadInfoDao.getInstance().queryById(TaskDetailActivity.this, task.getId())));
            }
        }

        // Paused and failed downloads pass -1 as status with the large-file byte counts, so
        // showDownloadState shows the percentage reached and a handler that restarts the download.
        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (isCurrentDownload(task)) {
                showDownloadState(-1, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            if (isCurrentDownload(task)) {
                showDownloadState(-1, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            }
        }
    };

    /**
     * Sends the id as a string extra under "task", which readIntentData parses back into a long.
     */
    public static void launch(Context context, long taskId) {
        ActivityLauncher.launch(context, TaskDetailActivity.class, new Pair<String, String>("task", String.valueOf(taskId)));
    }

    /**
     * Does nothing until the views are bound (functionButton is non-null) and a response exists.
     * Otherwise it stores the response, fills the text views, loads the page and picks the button
     * for the step's state.
     */
    private void updateTaskView(TaskStepResponse stepResponse) {
        if (functionButton != null && stepResponse != null) {
            taskStepResponse = stepResponse;
            titleView.setText(taskStepResponse.name);
            rewardView.setText(taskStepResponse.rewards);

            // The cookie is set for the page URL before loadUrl, so the first request for the page
            // already carries it.
            WebCookieSyncer.setCookie(this, stepResponse.url, "source=AndroidApp_183");
            // A header map passed to loadUrl that supplies a referer for the page request.
            Map<String, String> referer = new HashMap<String, String>();
            referer.put("referer", "http://www.gamesite.example/");
            webView.loadUrl(stepResponse.url, referer);

            // Cleared first so that only the DOWNLOAD branches below can make this step a tracked
            // download.
            downloadInfo = null;
            // Sign tasks reuse the task flow but get their own labels and icons in the ACCEPT and
            // finished states.
            boolean isSignTask = TaskType.fromCode(taskStepResponse.model) == TaskType.SIGN;
            switch (TaskState.fromCode(taskStepResponse.step)) {
                case ACCEPT: {
                    functionButton.setText(isSignTask ? R.string.task_sign_in : R.string.task_accept);
                    functionIcon.setImageResource(isSignTask ? R.drawable.task_sign : R.drawable.task_accept);
                    functionIcon.setOnClickListener(isSignTask ? new SignTaskClick(taskStepResponse.taskId) : new AcceptTaskClick(taskStepResponse.taskId));
                    functionButton.setOnClickListener(isSignTask ? new SignTaskClick(taskStepResponse.taskId) : new AcceptTaskClick(taskStepResponse.taskId));
                    break;
                }
                // DOWNLOAD_WITHOUT_COMMIT and COMMIT render the same way. They differ only in
                // confirmDownload's success path, which reloads the step for the first and commits
                // for the second.
                case DOWNLOAD_WITHOUT_COMMIT:
                case COMMIT: {
                    // Task types other than PRINT_SCREEN and DOWNLOAD match no case here, so the
                    // button keeps its previous text and listeners.
                    switch (TaskType.fromCode(taskStepResponse.model)) {
                        case PRINT_SCREEN: {
                            functionButton.setText(R.string.task_upload_picture);
                            functionIcon.setImageResource(R.drawable.task_upload);
                            functionIcon.setOnClickListener(new UploadPictureClick());
                            functionButton.setOnClickListener(new UploadPictureClick());
                            break;
                        }
                        case DOWNLOAD: {
                            downloadInfo = DownloadItem.fromTaskStep(taskStepResponse);
                            // For an external download an installed package is enough to confirm.
                            // For an internal one the package must be installed and a local
                            // download record for the URL must also exist, so an app that was not
                            // fetched through this screen does not count.
                            if (taskStepResponse.isExternalDownload()) {
                                if (PackageUtils.getPackageInfo(TaskDetailActivity.this, downloadInfo.packageName) != null) {
                                    confirmDownload(downloadInfo.packageName);
                                }
                            } else {
                                if (PackageUtils.getPackageInfo(TaskDetailActivity.this, downloadInfo.packageName) != null &&
                                        DownloadInfoDao.getInstance().queryByUrl(TaskDetailActivity.this, downloadInfo.downloadUrl) != null) {
                                    confirmDownload(downloadInfo.packageName);
                                }
                            }
                            // The download button is set even when confirmDownload was just
                            // called. That request is asynchronous, and its success reloads the
                            // step, which replaces this button.
                            functionButton.setText(R.string.download);
                            functionIcon.setImageResource(R.drawable.task_download);
                            functionIcon.setOnClickListener(new DownloadClick(downloadInfo));
                            functionButton.setOnClickListener(new DownloadClick(downloadInfo));
                            // External downloads go through a browser and have no local record, so
                            // there is no progress to restore.
                            if (!taskStepResponse.isExternalDownload()) {
                                refreshDownloadState(downloadInfo.downloadUrl);
                            }
                            break;
                        }
                    }
                    break;
                }
                // Recommit renders exactly like COMMIT: an upload button for screenshot tasks and
                // the same install check and download button for download tasks.
                case RECOMMIT: {
                    switch (TaskType.fromCode(taskStepResponse.model)) {
                        case PRINT_SCREEN: {
                            functionButton.setText(R.string.task_upload_picture);
                            functionIcon.setImageResource(R.drawable.task_upload);
                            functionIcon.setOnClickListener(new UploadPictureClick());
                            functionButton.setOnClickListener(new UploadPictureClick());
                            break;
                        }
                        case DOWNLOAD: {
                            downloadInfo = DownloadItem.fromTaskStep(taskStepResponse);
                            if (taskStepResponse.isExternalDownload()) {
                                if (PackageUtils.getPackageInfo(TaskDetailActivity.this, downloadInfo.packageName) != null) {
                                    confirmDownload(downloadInfo.packageName);
                                }
                            } else {
                                if (PackageUtils.getPackageInfo(TaskDetailActivity.this, downloadInfo.packageName) != null &&
                                        DownloadInfoDao.getInstance().queryByUrl(TaskDetailActivity.this, downloadInfo.downloadUrl) != null) {
                                    confirmDownload(downloadInfo.packageName);
                                }
                            }
                            functionButton.setText(R.string.download);
                            functionIcon.setImageResource(R.drawable.task_download);
                            functionIcon.setOnClickListener(new DownloadClick(downloadInfo));
                            functionButton.setOnClickListener(new DownloadClick(downloadInfo));
                            if (!taskStepResponse.isExternalDownload()) {
                                refreshDownloadState(downloadInfo.downloadUrl);
                            }
                            break;
                        }
                    }
                    break;
                }
                case RECEIVE: {
                    functionButton.setText(R.string.task_obtain);
                    functionIcon.setImageResource(R.drawable.task_receive);
                    functionIcon.setOnClickListener(new ReceiveRewardClick(taskStepResponse.mainUserTaskId));
                    functionButton.setOnClickListener(new ReceiveRewardClick(taskStepResponse.mainUserTaskId));
                    break;
                }
                // Withdrawal is offered only after an upload in this activity instance. After a
                // restart reviewStartTime is 0 and the plain review label is shown.
                case REVIEW: {
                    // the upload can be withdrawn within two minutes after it was committed
                    if (reviewStartTime > 0 && System.currentTimeMillis() - reviewStartTime < 2 * 60 * 1000) {
                        functionButton.setText(R.string.task_withdraw);
                        functionIcon.setImageResource(R.drawable.task_review);
                        functionIcon.setOnClickListener(new WithdrawReviewClick());

                        functionButton.setOnClickListener(new WithdrawReviewClick());

                        // The revert is scheduled for the end of the window. For example, if the
                        // upload was 30000 ms ago, the delay is reviewStartTime + 120000 - now =
                        // 90000 ms, after which the button becomes an inert review label.
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                functionButton.setText(R.string.task_review);
                                functionIcon.setImageResource(R.drawable.task_review);
                                functionIcon.setOnClickListener(null);
                                functionButton.setOnClickListener(null);
                            }
                        }, reviewStartTime + 2 * 60 * 1000 - System.currentTimeMillis());
                    } else {
                        functionButton.setText(R.string.task_review);
                        functionIcon.setImageResource(R.drawable.task_review);
                        functionIcon.setOnClickListener(null);
                        functionButton.setOnClickListener(null);
                    }
                    break;
                }
                case REVIEW_REJECT: {
                    functionButton.setText(R.string.task_review_reject);
                    functionIcon.setImageResource(R.drawable.task_reject);
                    functionIcon.setOnClickListener(null);
                    functionButton.setOnClickListener(null);
                    break;
                }
                // A timed-out review can be reported by the user. The handler uses userTaskId, not
                // taskId.
                case TIMEOUT: {
                    functionButton.setText(getText(R.string.task_timeout));
                    functionIcon.setImageResource(R.drawable.task_review);
                    functionButton.setOnClickListener(new TimeOutClick(taskStepResponse.userTaskId));
                    functionIcon.setOnClickListener(new TimeOutClick(taskStepResponse.userTaskId));
                    break;
                }
                case URGED: {
                    functionButton.setText(getText(R.string.task_urged));
                    functionIcon.setImageResource(R.drawable.task_review);
                    functionButton.setOnClickListener(null);
                    break;
                }
                // Received and repeat both count as finished; sign tasks show the signed label
                // instead.
                case RECEIVED:
                case REPEAT: {
                    functionButton.setText(isSignTask ? R.string.task_signed : R.string.task_finished);
                    functionIcon.setImageResource(R.drawable.task_finished);
                    functionIcon.setOnClickListener(null);
                    functionButton.setOnClickListener(null);
                    break;
                }
                // Any state code not handled above, including unknown ones, is shown as expired
                // with no action.
                default: {
                    functionButton.setText(R.string.task_expired);
                    functionIcon.setImageResource(R.drawable.task_expired);
                    functionIcon.setOnClickListener(null);
                    functionButton.setOnClickListener(null);
                    break;
                }
            }
        }
    }

    /**
     * Tells the server the task's package is installed. On success a DOWNLOAD_WITHOUT_COMMIT task
     * just reloads its step, and any other state commits with an empty path. Both branches end in
     * loadTaskStep, which dismisses the tip; only the error path dismisses it here.
     */
    private void confirmDownload(String packageName) {
        postRunnable(hideTipRunnable);
        onNewRequest(ApiHelper.request(TaskDetailActivity.this,
                ConfirmDownloadAction.newInstance(packageName),
                new ResponseCallback<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                        // Reads the state from taskStepResponse when the response arrives, so a
                        // step loaded in the meantime decides the branch.
                        if (TaskState.fromCode(taskStepResponse.step) == TaskState.DOWNLOAD_WITHOUT_COMMIT) {
                            loadTaskStep();
                        } else {
                            commitTask("");
                        }
                    }

                    @Override
                    public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode ec) {
                        progressTip.dismiss();
                        if (absResponse != null && !StringUtils.isEmpty(absResponse.error)) {
                            ToastUtils.show(TaskDetailActivity.this, absResponse.error);
                        }
                    }
                }));
    }

    /**
     * Removes any earlier listener before creating a new one, so repeated calls never leave two
     * registered. The activity is reached only through the weak reference, so the listener does
     * not keep it alive.
     */
    private void registerConnectionListener(final WeakReference<TaskDetailActivity> activityRef) {
        if (connectionListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(connectionListener);
        }

        connectionListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                // Both connect and disconnect trigger a refresh. refreshDownloadOnUi moves the
                // work onto the UI thread, so this call works from whatever thread the service
                // uses.
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().refreshDownloadOnUi();

                }
            }

            @Override
            public void disconnected() {
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().refreshDownloadOnUi();
                }
            }
        };

        FileDownloader.getImpl().addServiceConnectListener(connectionListener);
    }

    /**
     * Matches by URL because events carry the downloader's task, while this screen knows only the
     * URL from the step. It is always false when no download is tracked.
     */
    private boolean isCurrentDownload(BaseDownloadTask task) {
        return downloadInfo != null && task.getUrl().equals(downloadInfo.downloadUrl);
    }

    /**
     * Fetches the current step for taskId. On success it dismisses the tip and redraws everything.
     * Any error shows the server's message, or a generic one, and closes the activity, because the
     * page cannot be drawn without a step.
     */
    private void loadTaskStep() {
        postRunnable(hideTipRunnable);
        onNewRequest(ApiHelper.request(TaskDetailActivity.this,
                TaskStepAction.newInstance(taskId),
                new ResponseCallback<TaskStepResponse>() {
                    @Override
                    public void onSuccess(TaskStepResponse taskStepResponse, ServerResponse serverResponse) {
                        progressTip.dismiss();
                        updateTaskView(taskStepResponse);
                    }

                    @Override
                    public void onError(TaskStepResponse taskStepResponse, ServerResponse serverResponse, ErrorCode ec) {
                        progressTip.dismiss();
                        if (taskStepResponse != null && !StringUtils.isEmpty(taskStepResponse.error)) {
                            ToastUtils.show(TaskDetailActivity.this, taskStepResponse.error);
                        } else {
                            ToastUtils.show(TaskDetailActivity.this, R.string.error_unknown);
                        }
                        finish();
                    }
                })
        );
    }

    /**
     * The path is the uploaded picture's path from onActivityResult, or an empty string when
     * called from confirmDownload. Success reloads the step, and the tip stays visible until that
     * load ends.
     */
    private void commitTask(String path) {
        postRunnable(hideTipRunnable);
        onNewRequest(ApiHelper.request(TaskDetailActivity.this,
                CommitTaskAction.newInstance(taskStepResponse.userTaskId, path),
                new ResponseCallback<AbsResponse>() {
                    @Override
                    public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                        loadTaskStep();
                    }

                    @Override
                    public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode ec) {
                        progressTip.dismiss();
                        if (absResponse != null && !StringUtils.isEmpty(absResponse.error)) {
                            ToastUtils.show(TaskDetailActivity.this, absResponse.error);
                        }
                    }
                })
        );
    }

    /**
     * Binds the download service only if it is not connected yet, and registers the connect
     * listener so the download state is refreshed once the binding completes. When the service is
     * already bound, no listener is added here.
     */
    private void connectDownloadService() {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
            registerConnectionListener(new WeakReference<>(TaskDetailActivity.this));
        }
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW. Failures such as no matching activity
     * or a bad URI are swallowed, and nothing happens.
     */
    private void openUrl(String url) {
        try {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            // ignore crash
        }
    }

    private void unregisterConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(connectionListener);
        connectionListener = null;
    }

    /**
     * Restores the button from the downloader's view of the task. It is a no-op while the service
     * is not bound or the URL is null. The local record is found by URL, and its id and path are
     * used to ask FileDownloader for a status byte, which picks one of the cases below.
     */
    private void refreshDownloadState(String downloadUrl) {
        if (FileDownloader.getImpl().isServiceConnected() && downloadUrl != null) {
            DownloadTask downloadRecord = DownloadInfoDao.getInstance().queryByUrl(this, downloadUrl);
            if (downloadRecord != null) {
                byte status =
                        FileDownloader.getImpl().getStatus(downloadRecord.id, downloadRecord.path);
                switch (status) {
                    // For a running download, the hub's listener is reattached with a 100 ms
                    // minimum update interval so later progress still reaches downloadListener. If
                    // the task is no longer in FileDownloadList, nothing is drawn.
                    case FileDownloadStatus.pending:
                    case FileDownloadStatus.connected:
                    case FileDownloadStatus.progress:
                    case FileDownloadStatus.started: {
                        BaseDownloadTask.IRunningTask task = FileDownloadList.getImpl().get(downloadRecord.id);
                        if (task != null) {
                            BaseDownloadTask downloadTask = task.getOrigin();
                            downloadTask.setMinIntervalUpdateSpeed(100).setListener(DownloadEventHub.getInstance().getFileListener());
                            showDownloadProgress(downloadTask.getId(), task.getOrigin().getLargeFileSoFarBytes(), task.getOrigin().getLargeFileTotalBytes());
                        }
                        break;
                    }
                    // Stopped or uncertain states show the bytes so far with a handler that
                    // restarts the download.
                    case FileDownloadStatus.paused:
                    case FileDownloadStatus.error:
                    case FileDownloadStatus.blockComplete:
                    case FileDownloadStatus.retry:
                    case FileDownloadStatus.warn: {
                        showDownloadState(status, FileDownloader.getImpl().getSoFar(downloadRecord.id), FileDownloader.getImpl().getTotal(downloadRecord.id));
                        break;
                    }
                    // Unknown or queued states are shown, then checked again after 1000 ms.
                    // Because the retry reads downloadInfo when it runs, polling continues each
                    // second while the task stays queued and stops once updateTaskView clears
                    // downloadInfo.
                    case FileDownloadStatus.INVALID_STATUS:
                    case FileDownloadStatus.toLaunchPool:
                    case FileDownloadStatus.toFileDownloadService: {
                        showDownloadState(status, FileDownloader.getImpl().getSoFar(downloadRecord.id), FileDownloader.getImpl().getTotal(downloadRecord.id));
                        postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                if (downloadInfo != null) {
                                    refreshDownloadState(downloadInfo.downloadUrl);
                                }
                            }
                        }, 1000l);
                        break;
                    }
                    // Same result as the completed callback, but it uses the record already looked
                    // up instead of querying again.
                    case FileDownloadStatus.completed: {
                        progressBar.setVisibility(View.GONE);
                        functionButton.setText(R.string.download_install);
                        functionIcon.setImageResource(R.drawable.task_install);
                        functionIcon.setOnClickListener(new InstallAppClick(downloadRecord));
                        functionButton.setOnClickListener(new InstallAppClick(downloadRecord));
                        break;
                    }
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Entry point for the service connect listener: it reruns refreshDownloadState on the UI
     * thread, and only while a download is tracked.
     */
    public void refreshDownloadOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (downloadInfo != null) {
                    refreshDownloadState(downloadInfo.downloadUrl);
                }
            }
        });
    }

    /**
     * Progress uses a float ratio, and the label uses long integer math. For example, 2500000 of
     * 10000000 bytes gives progress 25 and label "25%". A total of 0 gives progress 0 and label
     * "0". The button becomes a pause control for the given downloader id.
     */
    public void showDownloadProgress(int id, long soFarBytes, long totalBytes) {
        progressBar.setVisibility(View.VISIBLE);
        float percent = totalBytes != 0 ? (float) soFarBytes / totalBytes : 0;
        progressBar.setProgress((int) (100 * percent));
        functionButton.setText(totalBytes == 0 ? "0" : 100 * soFarBytes / totalBytes + "%");
        functionIcon.setImageResource(R.drawable.task_pause);
        functionIcon.setOnClickListener(new PauseTaskClick(id));
        functionButton.setOnClickListener(new PauseTaskClick(id));
    }

    /**
     * With a positive total the ring and label show the percentage, for example 3 of 4 bytes gives
     * 75 and "75%", and the icon becomes start. With a total of 0 or less only the click handlers
     * change and the text and icon stay as they were.
     */
    public void showDownloadState(int status, long soFarBytes, long totalBytes) {
        progressBar.setVisibility(View.VISIBLE);
        if (totalBytes > 0) {
            float percent = (float) soFarBytes / totalBytes;
            progressBar.setProgress((int) (100 * percent));
            functionButton.setText(100 * soFarBytes / totalBytes + "%");
            functionIcon.setImageResource(R.drawable.task_start);
        }
        functionIcon.setOnClickListener(new PauseDownloadClick(downloadInfo));
        functionButton.setOnClickListener(new PauseDownloadClick(downloadInfo));
    }

    /**
     * The title bar's action button opens the help page in WebViewActivity.
     */
    @Override
    protected void onActionButtonClicked() {
        WebViewActivity.start(this, getString(R.string.personal_help), "https://help.gamesite.example/helper/");
    }

    /**
     * Only request code 10000 with RESULT_OK is handled; its "result" extra is committed as the
     * picture path. reviewStartTime is set only on the first upload, so a re-upload does not
     * restart the two-minute withdraw window.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 10000) {
            commitTask(data.getStringExtra("result"));
            if (reviewStartTime == 0) {
                reviewStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Detaches both download listeners so later service or hub events cannot reach views of a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionListener();
        DownloadEventHub.getInstance().removeListener(downloadListener);
        downloadListener = null;
    }

    /**
     * The order matters: bind the download service, look up the views, configure the WebView, then
     * call loadTaskStep. The hub listener is added last. updateTaskView checks functionButton, so
     * the step is only drawn after that view has been found.
     */
    @Override
    protected void onInitView(View baseProvider) {
        connectDownloadService();
        isShowActionText(true, getString(R.string.personal_help));
        progressTip = new ProgressTip(this);
        progressBar = (CircleProgressBar) findViewById(R.id.download_progress_bar);
        titleView = (TextView) findViewById(R.id.task_title);
        rewardView = (TextView) findViewById(R.id.task_reward);
        functionIcon = (ImageView) findViewById(R.id.function_icon);
        actionIcon = (ImageView) findViewById(R.id.head_ico_action);
        // The help action icon is hidden while AppContext.isAuditing() is true.
        actionIcon.setVisibility(AppContext.isAuditing() ? View.INVISIBLE : View.VISIBLE);
        webView = (WebView) baseProvider.findViewById(R.id.task_detail_web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        // Caps the WebView app cache at 8 MiB, stored in the app's private "cache" directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getApplicationContext().getDir("cache", 0).getPath());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setPluginState(WebSettings.PluginState.ON);
        // Every navigation that starts inside the page opens in a separate WebViewActivity.
        // Returning true keeps this WebView on the task page.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebViewActivity.start(TaskDetailActivity.this, "", url);
                return true;
            }
        });
        // Clears cached resources, including files on disk, before the first load, so the page is
        // not served from an old cache.
        webView.clearCache(true);
        webView.setWebChromeClient(new TaskDetailWebChromeClient());
        // Exposes giftDailyInterface to the page's JavaScript under the same name, so the page can
        // open images and start other tasks.
        webView.addJavascriptInterface(new giftDailyInterface(), "giftDailyInterface");
        functionButton = (TextView) baseProvider.findViewById(R.id.function);
        loadTaskStep();
        DownloadEventHub.getInstance().addListener(downloadListener);
    }

    /**
     * Runs when the user returns, for example after installing the app elsewhere. It repeats the
     * install check and restores the download button. taskStepResponse is set whenever
     * downloadInfo is, because both are assigned in updateTaskView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (downloadInfo != null) {
            if (taskStepResponse != null && taskStepResponse.isExternalDownload()) {
                if (PackageUtils.getPackageInfo(TaskDetailActivity.this, downloadInfo.packageName) != null) {
                    confirmDownload(downloadInfo.packageName);
                }
            } else {
                if (PackageUtils.getPackageInfo(TaskDetailActivity.this, downloadInfo.packageName) != null &&
                        DownloadInfoDao.getInstance().queryByUrl(TaskDetailActivity.this, downloadInfo.downloadUrl) != null) {
                    confirmDownload(downloadInfo.packageName);
                }
            }
            functionButton.setText(R.string.download);
            functionIcon.setImageResource(R.drawable.task_download);
            functionIcon.setOnClickListener(new DownloadClick(downloadInfo));
            functionButton.setOnClickListener(new DownloadClick(downloadInfo));
            if (!taskStepResponse.isExternalDownload()) {
                refreshDownloadState(downloadInfo.downloadUrl);
            }
        }
    }

    /**
     * A missing or non-numeric "task" extra makes parseLong throw, and the activity closes instead
     * of loading a task.
     */
    @Override
    protected void readIntentData() {
        try {
            taskId = Long.parseLong(getIntent().getStringExtra("task"));
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_task_detail_layout;
    }

    @Override
    protected String titleName() {
        return getString(R.string.task_detail);
    }

    /**
     * Adds no overrides, so the default WebChromeClient behaviour applies.
     */
    private class TaskDetailWebChromeClient extends WebChromeClient {
    }

    public class giftDailyInterface {
        @JavascriptInterface
        public void doTaskImageView(String[] images) {
            ArrayList<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(images));
            ImageViewerActivity.start(TaskDetailActivity.this, list);
        }

        @JavascriptInterface
        public void startTask(long taskId) {
            TaskDetailActivity.launch(TaskDetailActivity.this, taskId);
        }
    }

    /**
     * Base for every button handler. When the user is not logged in it starts the login flow, and
     * after a successful login it reloads the step instead of running the action, so the user taps
     * again on fresh state. A cancelled login does nothing.
     */
    private abstract class LoginCheckClickListener implements View.OnClickListener {

        public abstract void performAction();

        @Override
        public void onClick(View v) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().createLoginLauncher().launch(TaskDetailActivity.this,
                        new AccountLoginLauncher.ResultCallback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onSuccess(AccountToken token) {
                                loadTaskStep();
                            }
                        });
            } else {
                performAction();
            }
        }
    }

    /**
     * Signs the task in. Success toasts the rewards joined by the given separator and reloads the
     * step. A LOGIN_FAILED error starts login again with no callback, and any server error text is
     * shown.
     */
    private class SignTaskClick extends LoginCheckClickListener {

        private long taskId;

        public SignTaskClick(long taskId) {
            this.taskId = taskId;
        }

        @Override
        public void performAction() {
            postRunnable(hideTipRunnable);
            onNewRequest(ApiHelper.request(TaskDetailActivity.this,
                    SignTaskAction.newInstance(taskId),
                    new ResponseCallback<ReceiveResponse>() {
                        @Override
                        public void onSuccess(ReceiveResponse receiveResponse, ServerResponse serverResponse) {
                            ToastUtils.show(TaskDetailActivity.this, getString(R.string.task_receive_result) + receiveResponse.mRewards.toString("和"));
                            loadTaskStep();
                        }

                        @Override
                        public void onError(ReceiveResponse receiveResponse, ServerResponse serverResponse, ErrorCode ec) {
                            progressTip.dismiss();
                            if (ec == ErrorCode.LOGIN_FAILED) {
                                AccountManager.getInstance().createLoginLauncher().launch(TaskDetailActivity.this, null);
                            }
                            if (receiveResponse != null && !StringUtils.isEmpty(receiveResponse.error)) {
                                ToastUtils.show(TaskDetailActivity.this, receiveResponse.error);
                            }
                        }
                    }));
        }
    }

    /**
     * Accepts the task by taskId. Success reloads the step, which moves the button to the next
     * state. LOGIN_FAILED starts login again, and any server error text is toasted.
     */
    private class AcceptTaskClick extends LoginCheckClickListener {

        private long taskId;

        public AcceptTaskClick(long taskId) {
            this.taskId = taskId;
        }

        @Override
        public void performAction() {
            postRunnable(hideTipRunnable);
            onNewRequest(ApiHelper.request(TaskDetailActivity.this,
                    AcceptTaskAction.newInstance(taskId),
                    new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                            loadTaskStep();
                        }

                        @Override
                        public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode ec) {
                            if (ec == ErrorCode.LOGIN_FAILED) {
                                AccountManager.getInstance().createLoginLauncher().launch(TaskDetailActivity.this, null);
                            }
                            progressTip.dismiss();
                            if (absResponse != null && !StringUtils.isEmpty(absResponse.error)) {
                                ToastUtils.show(TaskDetailActivity.this, absResponse.error);
                            }
                        }
                    }));
        }
    }

    /**
     * Claims the reward using mainUserTaskId. The toast and error handling match SignTaskClick.
     */
    private class ReceiveRewardClick extends LoginCheckClickListener {

        private long mainUserTaskId;

        public ReceiveRewardClick(long mainUserTaskId) {
            this.mainUserTaskId = mainUserTaskId;
        }

        @Override
        public void performAction() {
            postRunnable(hideTipRunnable);
            onNewRequest(ApiHelper.request(TaskDetailActivity.this,
                    ReceiveTaskAction.newInstance(mainUserTaskId),
                    new ResponseCallback<ReceiveResponse>() {
                        @Override
                        public void onSuccess(ReceiveResponse receiveReward, ServerResponse serverResponse) {
                            ToastUtils.show(TaskDetailActivity.this, getString(R.string.task_receive_result) + receiveReward.mRewards.toString("和"));
                            loadTaskStep();
                        }

                        @Override
                        public void onError(ReceiveResponse receiveReward, ServerResponse serverResponse, ErrorCode ec) {
                            progressTip.dismiss();
                            if (ec == ErrorCode.LOGIN_FAILED) {
                                AccountManager.getInstance().createLoginLauncher().launch(TaskDetailActivity.this, null);
                            }
                            if (receiveReward != null && !StringUtils.isEmpty(receiveReward.error)) {
                                ToastUtils.show(TaskDetailActivity.this, receiveReward.error);
                            }
                        }
                    }));
        }
    }

    /**
     * Reports a review timeout for userTaskId. Success shows a fixed toast and reloads the step.
     * The TASK_TIMEOUT error code builds an explanatory dialog instead of a toast; any other error
     * shows the server text or, failing that, the error code's own message.
     */
    private class TimeOutClick extends LoginCheckClickListener {

        private long userTaskId;

        public TimeOutClick(long userTaskId) {
            this.userTaskId = userTaskId;
        }

        @Override
        public void performAction() {
            postRunnable(hideTipRunnable);
            onNewRequest(ApiHelper.request(TaskDetailActivity.this,
                    TaskTimeOutAction.newInstance(userTaskId),
                    new ResponseCallback<AbsResponse>() {
                        @Override
                        public void onSuccess(AbsResponse absResponse, ServerResponse serverResponse) {
                            ToastUtils.show(TaskDetailActivity.this, "任务审核超时，成功通过后您获得10狗粮补偿");
                            loadTaskStep();
                        }

                        @Override
                        public void onError(AbsResponse absResponse, ServerResponse serverResponse, ErrorCode ec) {
                            progressTip.dismiss();
                            if (ec == ErrorCode.TASK_TIMEOUT) {
                                new SimpleAlertDialog(TaskDetailActivity.this, "催促弹窗", "审核时间为120分钟内，超过时间可以获得超时补偿。21：00后提交截图将在次日12:00前审核完毕", true);
                            } else if (absResponse != null && !StringUtils.isEmpty(absResponse.error)) {
                                ToastUtils.show(TaskDetailActivity.this, absResponse.error);
                            } else {
                                ToastUtils.show(TaskDetailActivity.this, ec.message);
                            }
                        }
                    }));
        }
    }

    /**
     * Builds a confirm dialog whose OK button closes it and opens UploadPictureActivity for a new
     * picture.
     */
    private class WithdrawReviewClick extends LoginCheckClickListener {
        @Override
        public void performAction() {
            final ConfirmDialog dialog = new ConfirmDialog(TaskDetailActivity.this, getString(R.string.task_withdraw), getString(R.string.task_withdraw_and_upload));
            dialog.setOkText(getString(R.string.task_upload_picture));
            dialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    UploadPictureActivity.start(TaskDetailActivity.this);
                }
            });
        }
    }

    /**
     * Before uploading, the first package listed in the step's downloads must still be installed.
     * If it is not, the dialog offers to download it again, and an empty download URL gives an
     * error toast. An empty package name does nothing, and a step with no downloads goes straight
     * to the upload screen.
     */
    private class UploadPictureClick extends LoginCheckClickListener {

        @Override
        public void performAction() {
            if (taskStepResponse != null && taskStepResponse.mTaskDownloads != null && taskStepResponse.mTaskDownloads.size() > 0) {
                String packageName = taskStepResponse.mTaskDownloads.get(0).packageName;
                if (!StringUtils.isEmpty(packageName)) {
                    if (PackageUtils.getPackageInfo(TaskDetailActivity.this, packageName) != null) {
                        UploadPictureActivity.start(TaskDetailActivity.this);
                    } else {
                        final PrettyAlertDialog dialog = new PrettyAlertDialog(TaskDetailActivity.this, getString(R.string.task_app_deleted), true, true);
                        dialog.setYesText(getString(R.string.download_again));
                        dialog.setYesListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                DownloadItem downloadInfo = DownloadItem.fromTaskStep(taskStepResponse);
                                if (StringUtils.isEmpty(downloadInfo.downloadUrl)) {
                                    ToastUtils.show(TaskDetailActivity.this, getString(R.string.text_download_url_error));
                                } else {
                                    DownloadTaskManager.startDownload(TaskDetailActivity.this, downloadInfo);
                                }
                            }
                        });
                    }
                }
            } else {
                UploadPictureActivity.start(TaskDetailActivity.this);
            }
        }
    }

    /**
     * External downloads open their link in another app. Internal ones need a URL; starting
     * returns a downloader id, a notification is shown only for a non-zero id, and the button is
     * refreshed at once.
     */
    private class DownloadClick extends LoginCheckClickListener {

        private DownloadItem downloadInfo;

        public DownloadClick(DownloadItem downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void performAction() {
            if (taskStepResponse.isExternalDownload()) {
                openUrl(taskStepResponse.external_downlink);
            } else {
                if (StringUtils.isEmpty(downloadInfo.downloadUrl)) {
                    ToastUtils.show(TaskDetailActivity.this, getString(R.string.text_download_url_error));
                } else {
                    int downloadId = DownloadTaskManager.startDownload(TaskDetailActivity.this, downloadInfo);
                    if (downloadId != 0) {
                        DownloadEventHub.getInstance().showNotification(downloadId);
                    }
                    refreshDownloadState(downloadInfo.downloadUrl);
                }
            }
        }
    }

    /**
     * Installs the APK from the record's path only if the file still exists; if it has been
     * deleted, the tap does nothing.
     */
    private class InstallAppClick extends LoginCheckClickListener {

        private DownloadTask downloadRecord;

        public InstallAppClick(DownloadTask downloadRecord) {
            this.downloadRecord = downloadRecord;
        }

        @Override
        public void performAction() {
            if (new File(downloadRecord.path).exists()) {
                PackageUtils.installApk(TaskDetailActivity.this, downloadRecord.path);
            }
        }
    }

    /**
     * Pauses the downloader task by id; id 0 is ignored.
     */
    private class PauseTaskClick extends LoginCheckClickListener {

        private int downloadId;

        public PauseTaskClick(int downloadId) {
            this.downloadId = downloadId;
        }

        @Override
        public void performAction() {
            if (downloadId != 0) {
                FileDownloader.getImpl().pause(downloadId);
            }
        }
    }

    /**
     * Creates and starts a downloader task for the item's URL. This is how the button resumes a
     * paused or failed download.
     */
    private class PauseDownloadClick extends LoginCheckClickListener {

        private DownloadItem downloadInfo;

        public PauseDownloadClick(DownloadItem downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void performAction() {
            DownloadTaskCreator.getInstance().createTask(downloadInfo.downloadUrl).start();
        }
    }
}
