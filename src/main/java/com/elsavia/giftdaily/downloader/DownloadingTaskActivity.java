/*
 * Shows one download task, named by the "id" intent extra, with its icon, progress, speed and a
 * start/stop button; once the file is complete the action button becomes an install button.
 * refreshTaskState reads the record from DownloadInfoDao and the live status from FileDownloader,
 * then routes to onTaskProgress, onTaskPaused or onTaskCompleted. Once attached to the running
 * task, taskListener feeds the same three methods from library callbacks. Each state change swaps
 * the start/stop button's listener between pausing and restarting, and service connect or
 * disconnect re-runs refreshTaskState on the UI thread through scheduleRefresh.
 */
package com.elsavia.giftdaily.downloader;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleActivity;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.ImageUrlUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

/**
 * 任务详情
 */
public class DownloadingTaskActivity extends AbsTitleActivity {

    /**
     * Two decimal places for the speed and size texts; it is static, so every instance shares it.
     */
    private static DecimalFormat speedFormat = new DecimalFormat("#.00");

    private SmartImageView iconView;
    private TextView nameText;
    private TextView homeLinkText;
    private TextView speed20Text;
    private TextView speed80Text;
    private ProgressBar progressBar;
    private ImageView startStopButton;
    private TextView amountText;
    private View progressLayout;
    private TextView actionButton;
    private FileDownloadConnectListener connectionListener;
    private int taskId;
    private DownloadTask task;
    private TextView titleText;
    /**
     * lastTimeMillis and lastBytes are the previous progress sample, used to derive speed; a
     * lastTimeMillis of 0 means there is no sample yet.
     */
    private long lastTimeMillis;
    private long lastBytes;

    /**
     * Attached to the task in restartDownload and refreshTaskState. Each library callback maps to
     * one display method, and errors are shown as paused so that the button offers a restart.
     */
    private FileDownloadListener taskListener = new FileDownloadSampleListener() {
        @Override
        protected void completed(BaseDownloadTask task) {
            onTaskCompleted();
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            onTaskProgress(3, soFarBytes, totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            onTaskPaused(-1, task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            onTaskPaused(-1, soFarBytes, totalBytes);
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            onTaskProgress(1, soFarBytes, totalBytes);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            onTaskProgress(2, soFarBytes, totalBytes);
        }
    };

    /**
     * 暂停事件
     */
    private class PauseClickListener implements View.OnClickListener {
        private int taskId;

        public PauseClickListener(int taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onClick(View view) {
            // With taskListener attached, the library then fires paused, and onTaskPaused swaps
            // the button back to restart.
            FileDownloader.getImpl().pause(taskId);
        }
    }

    /**
     * 安装点击事件
     */
    private class InstallClickListener implements View.OnClickListener {
        private String apkPath;

        public InstallClickListener(String apkPath) {
            this.apkPath = apkPath;
        }

        @Override
        public void onClick(View view) {
            // Hands the APK path to the installer and then closes this screen.
            PackageUtils.installApk(DownloadingTaskActivity.this, apkPath);
            DownloadingTaskActivity.this.finish();
        }
    }

    /**
     * 开始点击事件
     */
    private class CancelClickListener implements View.OnClickListener {
        private DownloadTask task;

        public CancelClickListener(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void onClick(View view) {
            // Despite the class name, this restarts: restartDownload creates a new task from the
            // record's URL.
            restartDownload(task);
        }
    }

    /**
     * 重新开始下载
     */
    private void restartDownload(DownloadTask task) {
        DownloadTaskCreator creator = DownloadTaskCreator.getInstance();
        // The screen follows the new task as refreshTaskState follows a running one.
        creator.createTask(task.url).setTag(this).setListener(taskListener).start();
    }

    /**
     * 注册下载服务的连接
     */
    private void registerConnectionListener(final WeakReference<DownloadingTaskActivity> downloadingTaskActivityWeakReference) {
        // for refresh download task manager layout
        if (connectionListener != null) {
            FileDownloader.getImpl().removeServiceConnectListener(connectionListener);
        }
        // Through the weak reference, each connect or disconnect schedules a refreshTaskState on
        // the UI thread, and nothing happens once the activity has been collected.
        connectionListener = new FileDownloadConnectListener() {
            @Override
            public void connected() {
                if (downloadingTaskActivityWeakReference != null && downloadingTaskActivityWeakReference.get() != null) {
                    downloadingTaskActivityWeakReference.get().scheduleRefresh();
                }
            }

            @Override
            public void disconnected() {
                if (downloadingTaskActivityWeakReference != null && downloadingTaskActivityWeakReference.get() != null) {
                    downloadingTaskActivityWeakReference.get().scheduleRefresh();
                }
            }

        };
        FileDownloader.getImpl().addServiceConnectListener(connectionListener);
    }

    /**
     * Binds only when not connected; when the service is already connected, no listener is added
     * and the screen relies on the refreshTaskState call in onInitView.
     */
    private void connectDownloader() {
        boolean isConnected = FileDownloader.getImpl().isServiceConnected();
        if (!isConnected) {
            FileDownloader.getImpl().bindService();
            registerConnectionListener(new WeakReference<DownloadingTaskActivity>(this));
        }
    }

    private void unregisterConnectionListener() {
        FileDownloader.getImpl().removeServiceConnectListener(connectionListener);
        connectionListener = null;

    }

    /**
     * 刷新任务状态
     */
    private void refreshTaskState() {
        // Re-reads the record each time, so the name, icon and path match the database. The button
        // starts as start and stays that way while the service is disconnected; only the icon and
        // name are set until the connection listener calls again.
        task = DownloadInfoDao.getInstance().queryById(this, taskId);
        iconView.setImageUrl(ImageUrlUtils.getQuarterWidthImageUrl(this, task.iconUrl));
        nameText.setText(task.name);
        startStopButton.setImageResource(R.drawable.transfer_btn_start);
        if (FileDownloader.getImpl().isServiceConnected()) {
            byte status = FileDownloader.getImpl().getStatus(task.id, task.path);
            switch (status) {
                case FileDownloadStatus.error:
                case FileDownloadStatus.paused:
                case FileDownloadStatus.warn:
                case FileDownloadStatus.INVALID_STATUS:
                    onTaskPaused(status, FileDownloader.getImpl().getSoFar(task.id), FileDownloader.getImpl().getTotal(task.id));
                    // An INVALID_STATUS task is first shown as paused, then restarted at once,
                    // with the speed text showing the restarting label.
                    if (status == FileDownloadStatus.INVALID_STATUS) {
                        speed20Text.setText(R.string.restarting);
                        restartDownload(task);
                    }
                    break;
                case FileDownloadStatus.pending:
                case FileDownloadStatus.connected:
                case FileDownloadStatus.progress:
                case FileDownloadStatus.started:
                    // A running task found in FileDownloadList gets this activity as its tag, a
                    // 100 ms speed update interval and taskListener, so its later callbacks update
                    // this screen.
                    if (FileDownloadList.getImpl().get(task.id) != null) {
                        FileDownloadList.getImpl().get(task.id).getOrigin().setTag(DownloadingTaskActivity.this).setMinIntervalUpdateSpeed(100).setListener(taskListener);
                    }
                    onTaskProgress(status, FileDownloader.getImpl().getSoFar(task.id), FileDownloader.getImpl().getTotal(task.id));
                    break;
                case FileDownloadStatus.completed:
                    //check file is exists or not
                    File file = new File(task.path);
                    if (file.exists()) {
                        onTaskCompleted();
                    } else {
                        onTaskPaused(status, 0, 0);
                        break;
                    }
                    break;
                case FileDownloadStatus.blockComplete:
                case FileDownloadStatus.retry:
                    onTaskPaused(status, FileDownloader.getImpl().getSoFar(task.id), FileDownloader.getImpl().getTotal(task.id));
                    break;
            }
        }
    }

    /**
     * Hides the progress area and stores the size of the file on disk, narrowed to int. The action
     * button then becomes install; setOnClickListener replaces the listener the button had, so a
     * tap installs instead of running the action_btn branch of onClick.
     */
    public void onTaskCompleted() {
        progressLayout.setVisibility(View.GONE);
        progressBar.setProgress(100);//just in case
        long fileSize = FileUtils.getFileSize(task.path);
        DownloadInfoDao.getInstance().updateFileSize(DownloadingTaskActivity.this, task.id, (int) fileSize);
        actionButton.setText(getString(R.string.task_install));
        actionButton.setOnClickListener(new InstallClickListener(task.path));
    }

    /**
     * The percent is so over total in float, so 30 MB of 120 MB gives 25. Speed is the bytes since
     * the last sample divided by the seconds since it: 2,000,000 new bytes in 4 s is 500,000 per
     * second, shown as 100,000 in speed20Text and 400,000 in speed80Text after formatting. The
     * first call after a reset shows 0 for both. The button then pauses this task.
     */
    public void onTaskProgress(int status, long so, long total) {
        int percent = (int) ((float) so / total * 100);
        progressBar.setProgress(percent);//just in case
        float time_24 = 0;
        if(lastTimeMillis>0) {
            time_24 = (System.currentTimeMillis() - lastTimeMillis) / 1000F;
        }
        float speed24 = 0;
        if(time_24 >0) {
            speed24 = (so - lastBytes) / time_24;
        }
        String _20per = FileSizeFormatter.formatSizeWith((long) (0.2d * speed24), speedFormat) + "/S";
        speed20Text.setText(_20per);
        String _80per = " +" + FileSizeFormatter.formatSizeWith((long) (0.8d * speed24), speedFormat) + "/S";
        speed80Text.setText(_80per);
        amountText.setText(FileSizeFormatter.formatSizeWith(so, speedFormat) + "/" + FileSizeFormatter.formatSizeWith(total, speedFormat));
        lastBytes = so;
        lastTimeMillis = System.currentTimeMillis();
        startStopButton.setImageResource(R.drawable.transfer_btn_stop);
        startStopButton.setOnClickListener(new PauseClickListener(task.id));
    }

    /**
     * Runs refreshTaskState on the UI thread, because it writes to views.
     */
    public void scheduleRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshTaskState();
            }
        });
    }

    /**
     * Progress and zero speeds are set only when total is positive, so a call with (0, 0) leaves
     * the bar as it was. lastTimeMillis goes back to 0 so that the next progress call measures no
     * speed across the pause.
     */
    public void onTaskPaused(int status, long so, long total) {
        if (total > 0) {
            int percent = (int) ((float) so / total * 100);
            progressBar.setProgress(percent);//just in case
            speed20Text.setText("0K/S");
            speed80Text.setText(" +0K/S");
        }
        lastTimeMillis = 0;
        startStopButton.setImageResource(R.drawable.transfer_btn_start);
        startStopButton.setOnClickListener(new CancelClickListener(task));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.turn_to_home_page:
                finish();
                break;
            case R.id.action_btn:
                finish();
                // The activity closes first, then MainActivity is opened on tab 3.
                MainActivity.launchTab(this,3);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterConnectionListener();
    }

    @Override
    protected void onInitView(View v) {
        // Views are looked up before refreshTaskState, which writes to them, and connectDownloader
        // runs first so that a bind is already under way.
        mTitleLayout.setVisibility(View.GONE);
        titleText = (TextView) v.findViewById(R.id.title);
        iconView = (SmartImageView) v.findViewById(R.id.icon);
        nameText = (TextView) v.findViewById(R.id.name);
        homeLinkText = (TextView) v.findViewById(R.id.turn_to_home_page);
        speed20Text = (TextView) v.findViewById(R.id.progress_20_percent);
        speed80Text = (TextView) v.findViewById(R.id.progress_80_percent);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        startStopButton = (ImageView) v.findViewById(R.id.start_or_stop_btn);
        actionButton = (TextView) v.findViewById(R.id.action_btn);
        amountText = (TextView) v.findViewById(R.id.download_amount);
        progressLayout = v.findViewById(R.id.progress_state_layout);
        setClickable(v, R.id.turn_to_home_page, R.id.action_btn);
        titleText.setText(getString(R.string.app_name) + getString(R.string.download_title1));
        homeLinkText.setText(Html.fromHtml(String.format(getString(R.string.download_to_main), getString(R.string.app_name))));
        connectDownloader();
        refreshTaskState();
    }

    @Override
    protected void readIntentData() {
        // A missing or malformed id leaves taskId at its default of 0.
        try {
            taskId = Integer.parseInt(getIntent().getStringExtra("id"));
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_downloading_task_layout;
    }

    @Override
    protected String titleName() {
        return "任务详情";
    }
}
