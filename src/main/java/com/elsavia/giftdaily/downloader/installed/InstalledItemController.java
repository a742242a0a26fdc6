/*
 * Renders one list row for a game and keeps its action button in step with the game's download and
 * install state. inflate must run first, since it caches the row's views in fields that bind
 * reads, so each controller serves only the view it inflated. bindData resets the row, then picks
 * a state: run if the package is installed; otherwise it looks up the stored task by URL and the
 * downloader status, and calls showPaused, showDownloading, showInstalled or showRunning. Click
 * listeners start, pause, resume, install or delete the download, and register this controller
 * with the adapter under the task id so that later progress reaches this row. The fields
 * downloadInfo, lastBytes, lastTime and reloadTask carry state between these calls.
 */
package com.elsavia.giftdaily.downloader.installed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bd.aide.lib.util.FileUtils;
import cn.bd.aide.lib.util.LogUtils;
import cn.bd.aide.lib.util.PackageUtils;
import cn.bd.aide.lib.view.imageview.SmartImageView;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.common.GameRunStatisticsService;
import com.elsavia.giftdaily.common.dialog.AlertGameRunStatisDialog;
import com.elsavia.giftdaily.downloader.DownloadTaskCreator;
import com.elsavia.giftdaily.downloader.DownloadTaskManager;
import com.elsavia.giftdaily.downloader.DownloadEventHub;
import com.elsavia.giftdaily.downloader.adapter.InstalledUpdateAdapter;
import com.elsavia.giftdaily.downloader.item.DownloadItem;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.game.GameDetailActivity;
import com.elsavia.giftdaily.home.response.HomeRelationInfo;
import com.elsavia.giftdaily.utils.FileSizeFormatter;
import com.elsavia.giftdaily.utils.GameFileExtractor;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.text.DecimalFormat;

/**
 * Holds the cached views of one inflated row plus the download state shown in it.
 */
public class InstalledItemController implements ListItemController {

    private SmartImageView iconView;
    private TextView nameView;
    private TextView editorView;
    private ProgressBar progressBar;
    private TextView progressPercentView;
    private TextView sizeView;
    private TextView speedView;
    private TextView functionButton;

    /**
     * lastBytes and lastTime are the previous progress sample that showDownloading uses to work
     * out speed; a lastTime of 0 means no sample yet, so the next update shows no speed.
     */
    private long lastBytes;
    private long lastTime;

    /**
     * Stored task row for this item's download URL, set by bindData or checkDownloadStatus;
     * showInstalled, showDownloading and the resume listener read it, so it must be set before
     * they run.
     */
    private DownloadTask downloadInfo;

    /**
     * Shared by all rows; the pattern gives two decimals and drops a leading zero, so 0.5 formats
     * as ".50" and 12.345 as "12.35".
     */
    private static DecimalFormat speedFormat = new DecimalFormat("#.00");
    private Context context;
    private InstalledUpdateAdapter adapter;
    private View rootView;

    private View progressLayout;
    private View downInfoLayout;
    private View runStatisLayout;
    private View  deleteView;
    private View titleLayout;
    private TextView titleView;
    private TextView runTipView;


    /**
     * The adapter keeps a map from task id to controller, which this class fills so download
     * events can find the row.
     */
    public InstalledItemController(InstalledUpdateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public View inflate(Context context) {
        // Every view the row needs is looked up once here and kept in fields, so bind does no
        // findViewById calls.
        View itemView=LayoutInflater.from(context).inflate(R.layout.adapter_installed_item_layout, null);
        iconView = (SmartImageView) itemView.findViewById(R.id.icon);
        nameView = (TextView) itemView.findViewById(R.id.game_name);
        editorView = (TextView) itemView.findViewById(R.id.game_editor);
        progressBar = (ProgressBar) itemView.findViewById(R.id.download_progress_bar);
        functionButton = (TextView) itemView.findViewById(R.id.function_text);
        sizeView = (TextView) itemView.findViewById(R.id.game_size);
        progressPercentView = (TextView) itemView.findViewById(R.id.progress_percent);
        speedView = (TextView) itemView.findViewById(R.id.download_speed);
        rootView=itemView.findViewById(R.id.ll_root_item);
        runStatisLayout=itemView.findViewById(R.id.ll_run_statis);
        progressLayout=itemView.findViewById(R.id.ll_progress);
        downInfoLayout=itemView.findViewById(R.id.ll_down_info);
        titleLayout=itemView.findViewById(R.id.fl_title);
        titleView=(TextView) itemView.findViewById(R.id.tv_title);
        runTipView=(TextView) itemView.findViewById(R.id.tv_run_tip);
        deleteView=itemView.findViewById(R.id.tv_delect);

        return itemView;
    }

    @Override
    public void bind(Context context, Object data, View itemView) {
        // Only HomeRelationInfo data is accepted; any other type throws ClassCastException at this
        // cast.
        bindData(context, (HomeRelationInfo) data, itemView);
    }

    @Override
    public void unbind(Context context, View itemView) {
        // Puts the placeholder icon back and cancels any pending status poll, so a recycled row
        // doesn't run checkDownloadStatus for the item it showed before.
        iconView.setImageResource(R.drawable.ico_loading);
        itemView.setOnLongClickListener(null);
        if (reloadTask != null) {
            functionButton.removeCallbacks(reloadTask);
        }
    }

    public void bindData(final Context context, final HomeRelationInfo info, View itemView) {
        // The row may now show a different item, so old speed samples must not be compared with
        // new progress.
        lastTime = 0;
        this.context = context;
        // Cancels a poll scheduled for the item this view showed before.
        if (reloadTask != null) {
            functionButton.removeCallbacks(reloadTask);
        }
        //装载游戏图标
        iconView.displayImageWithListener(info.icon, R.drawable.ico_loading,
                R.drawable.ico_loading, null);
        //装载游戏名字
        nameView.setText(info.title);
        //装载游戏标签
        editorView.setText(info.special_tag);

        // Every optional section is hidden first and only the ones this item needs are shown
        // again, because a recycled view still carries the previous item's visibility.
        progressBar.setProgress(0);
        runStatisLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        downInfoLayout.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        runTipView.setVisibility(View.GONE);
        deleteView.setVisibility(View.GONE);

        // viewType 1 adds a header such as "下载中(3)" for a viewCount of 3, plus the delete view; 2
        // adds the installed header and maybe the usage-access prompt; any other value shows no
        // header.
        switch (info.viewType){
            case 1:
                titleLayout.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.VISIBLE);
                titleView.setText(String.format("下载中(%s)",info.viewCount));
                break;
            case 2:
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(String.format("已安装(%s)",info.viewCount));
                // The prompt is shown only while usage access is missing; tapping it opens the
                // dialog.
                runStatisLayout.setVisibility(GameRunStatisticsService.hasUsageAccess(context)?View.GONE:View.VISIBLE);
                runStatisLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertGameRunStatisDialog(context);
                    }
                });
                break;
        }


        //装载游戏大小
        sizeView.setText("");
        // With no androidDown the size stays empty; otherwise the progress label starts at
        // "0/<size>" until real progress arrives.
        if (info.androidDown != null) {
            String size=FileSizeFormatter.formatSize(info.androidDown.fileSize);
            progressPercentView.setText(String.format("%s/%s", 0, size));
            //字符串处理
            sizeView.setText(Html.fromHtml(String.format(context.getString(R.string.text_game_size),size)));
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gameId of 0 opens no detail page.
                if(info.gameId!=0){
                    GameDetailActivity.start(InstalledItemController.this.context, info.gameId);
                }
            }
        });

        //长按删除
        rootView.setOnLongClickListener(new DeleteLongClickListener(info));

        // An installed package decides between the run button and the whole download flow below.
        boolean isInstalled = PackageUtils.getPackageInfo(context, info.androidDown.packageName) != null;
        if (isInstalled) {
            //显示已安装界面
            downInfoLayout.setVisibility(View.VISIBLE);
            functionButton.setText(R.string.download_run);
            functionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GameRunStatisticsService.launchGame(context, info.gameId+"", info.androidDown.packageName);
                }
            });
            //开服开测等标签
            if(!TextUtils.isEmpty(info.start_task_title)){
                runTipView.setVisibility(View.VISIBLE);
                runTipView.setText(info.start_task_title);
            }

        } else {
            // Default for a missing package is a Download button; it is replaced below when a
            // stored task exists.
            progressLayout.setVisibility(View.VISIBLE);
            //没有安装界面
            functionButton.setText(R.string.download);
            functionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下载安装
                    int taskid = DownloadTaskManager.startDownload(context, DownloadItem.fromHomeRelation(info, info.androidDown));
                    // A task id of 0 means no download started, so no notification is shown.
                    if (taskid != 0) {
                        DownloadEventHub.getInstance().showNotification(taskid);
                    }
                }
            });

            //检查下载状态
            if (FileDownloader.getImpl().isServiceConnected()) {
                downloadInfo = DownloadInfoDao.getInstance().queryByUrl(context, info.androidDown.downUrl);
                if (downloadInfo == null) {
                    //没有这个任务时
                    functionButton.setText(R.string.download);
                    // With no stored task, the retry listener also registers this row and polls
                    // the new task's status.
                    functionButton.setOnClickListener(new RetryClickListener(DownloadItem.fromHomeRelation(info, info.androidDown)));
                } else {
                    //存在
                    this.adapter.addController(downloadInfo.id, this);
                    final byte status = FileDownloader.getImpl().getStatus(downloadInfo.id, downloadInfo.path);
                    switch (status) {
                        // Stopped tasks show Continue with the bytes already fetched.
                        case FileDownloadStatus.warn:
                        case FileDownloadStatus.paused:
                        case FileDownloadStatus.error:
                            LogUtils.d("测试下载","error");
                            showPaused(status, FileDownloader.getImpl().getSoFar(downloadInfo.id), FileDownloader.getImpl().getTotal(downloadInfo.id));
                            break;
                        case FileDownloadStatus.pending:
                        case FileDownloadStatus.connected:
                        case FileDownloadStatus.progress:
                        case FileDownloadStatus.started: {
                            //任务仍在运行,重新绑定监听以继续显示进度
                            BaseDownloadTask.IRunningTask task = FileDownloadList.getImpl().get(downloadInfo.id);
                            if (task != null) {
                                BaseDownloadTask baseDownloadTask = task.getOrigin();
                                baseDownloadTask.setTag(this)
                                        .setMinIntervalUpdateSpeed(100)
                                        .setListener(DownloadEventHub.getInstance().getFileListener());
                                this.adapter.putController(baseDownloadTask.getId(), this);
                                showDownloading(status, FileDownloader.getImpl().getSoFar(downloadInfo.id), FileDownloader.getImpl().getTotal(downloadInfo.id));
                            }
                        }
                        break;
                        // Order matters: an installed package gives Run, else an existing file
                        // gives Install, else the file is gone and the row shows Continue with
                        // 0/0, which leaves the progress bar and label untouched.
                        case FileDownloadStatus.completed: {
                            if (PackageUtils.getPackageInfo(context, downloadInfo.packageName) != null) {
                                showRunning(info.gameId, downloadInfo.packageName);
                                break;
                            }
                            if (new File(downloadInfo.path).exists()) {
                                showInstalled();
                                break;
                            }
                            showPaused(status, 0, 0);
                        }
                        break;
                        // An invalid status is also shown as paused, using whatever byte counts
                        // the downloader reports.
                        case FileDownloadStatus.INVALID_STATUS:
                            LogUtils.d("测试下载","INVALID_STATUS");
                            showPaused(status, FileDownloader.getImpl().getSoFar(downloadInfo.id), FileDownloader.getImpl().getTotal(downloadInfo.id));
                            break;
                        // blockComplete and retry show as paused; statuses not listed, such as
                        // toLaunchPool, keep the default Download button.
                        case FileDownloadStatus.blockComplete:
                        case FileDownloadStatus.retry: {
                            LogUtils.d("测试下载","retry");
                            showPaused(status,FileDownloader.getImpl().getSoFar(downloadInfo.id),FileDownloader.getImpl().getTotal(downloadInfo.id));
                        }
                    }
                }
            }
        }

    }

    /**
     * Needs downloadInfo set; it measures the file on disk and writes that size back to the stored
     * row before wiring the install button.
     */
    public void showInstalled() {
        //显示安装
        progressLayout.setVisibility(View.GONE);
        downInfoLayout.setVisibility(View.VISIBLE);
        functionButton.setText(context.getString(R.string.download_install));
        final long apkSize= FileUtils.getFileSize(downloadInfo.path);
        DownloadInfoDao.getInstance().updateFileSize(context,downloadInfo.id, (int) apkSize);
        functionButton.setOnClickListener(new InstallClickListener(downloadInfo));
    }

    /**
     * Only the button changes here; section visibility stays as bindData left it.
     */
    public void showRunning(final long gameId,final String packageName) {
        //显示运行
        functionButton.setText(R.string.download_run);

        functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameRunStatisticsService.launchGame(context, ""+gameId, packageName);
            }
        });
    }

    /**
     * Percent uses long integer math before the cast, e.g. 30 MB of 120 MB gives 100*30/120 = 25;
     * with a total of 0 the bar and label keep their old values.
     */
    public void showPaused(int status,long soFarBytes, long totalBytes) {
        //显示继续
        functionButton.setText(R.string.download_continue);
        speedView.setText(R.string.download_pauseed);
        if(totalBytes>0){
            progressBar.setProgress((int) (100 * soFarBytes / totalBytes));
            progressPercentView.setText(String.format("%s/%s", FileSizeFormatter.formatSize(soFarBytes), FileSizeFormatter.formatSize(totalBytes)));
        }
        // Clearing the sample means the first update after resuming shows no speed, not one
        // stretched over the paused time.
        lastTime = 0;
        functionButton.setOnClickListener(new ResumeClickListener(downloadInfo));
    }

    /**
     * Speed is bytes gained since the last call divided by the seconds between calls: 2,000,000
     * more bytes after 0.5 s gives 4,000,000, which is scaled by 0.2 to 800,000 before formatting.
     */
    public void showDownloading(int status, long soFarBytes, long totalBytes) {
        //显示暂停
        functionButton.setText(R.string.download_pause);
        if (totalBytes > 0) {
            progressBar.setProgress(totalBytes==0?0:(int) (100 * soFarBytes / totalBytes));
            progressPercentView.setText(String.format("%s/%s", FileSizeFormatter.formatSize(soFarBytes), FileSizeFormatter.formatSize(totalBytes)));
        }
        float speed = 0;
        float time = 0;
        if (lastTime > 0) {
            time = (System.currentTimeMillis() - lastTime) / 1000f;
        }
        if (time > 0f) {
            speed = (soFarBytes - lastBytes) / time;
        }
        // A speed of 0, from the first sample or from no progress, leaves the previous speed text
        // in place.
        if (speed != 0) {
            speedView.setText(FileSizeFormatter.formatSizeWith((long) (speed * 0.2), speedFormat) + "/S");
        }
        lastBytes = soFarBytes;
        lastTime = System.currentTimeMillis();
        // The pause button is bound to downloadInfo's id, so downloadInfo must be non-null here.
        functionButton.setOnClickListener(new PauseClickListener(downloadInfo.id));
    }

    /**
     * Returns 0 while no stored task is bound to this row.
     */
    public int getTaskId() {
        return downloadInfo != null ? downloadInfo.id : 0;
    }

    /**
     * Posted on the button's handler with a one-second delay, it re-runs checkDownloadStatus for
     * the same URL.
     */
    private class ReloadRunnable implements Runnable {

        private String url;

        public ReloadRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            checkDownloadStatus(url);
        }
    }

    /**
     * Only pauses the task by id; the button changes when showPaused is called again.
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
     * Does nothing if the file is gone; packages that need unpacking are extracted on a new
     * background thread, others go straight to the APK installer.
     */
    private class InstallClickListener implements View.OnClickListener {
        private DownloadTask downloadInfo;

        public InstallClickListener(DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View v) {
            final File apkFile=new File(downloadInfo.path);
            if (apkFile.exists()) {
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
     * Captures the task row that was current when showPaused wired the button.
     */
    private class ResumeClickListener implements View.OnClickListener {
        private DownloadTask downloadInfo;

        public ResumeClickListener(DownloadTask downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        @Override
        public void onClick(View v) {
            // Resuming builds a new task from the stored URL. It is put in the adapter under that
            // task's id before start() is called, so its updates route to this row.
            BaseDownloadTask baseDownloadTask = DownloadTaskCreator.getInstance().createTask(downloadInfo.url);
            adapter.putController(baseDownloadTask.getId(), InstalledItemController.this);
            baseDownloadTask.start();
        }
    }

    /**
     * Starts a download and registers this row only for a nonzero id, then checks status at once
     * either way, which may schedule the one-second poll.
     */
    private class RetryClickListener implements View.OnClickListener {

        private DownloadItem taskParams;

        public RetryClickListener(DownloadItem taskParams) {
            this.taskParams = taskParams;
        }

        @Override
        public void onClick(View v) {
            //下载安装
            int taskid = DownloadTaskManager.startDownload(context, taskParams);
            if (taskid != 0) {
                adapter.putController(taskid, InstalledItemController.this);
                DownloadEventHub.getInstance().showNotification(taskid);
            }
            checkDownloadStatus(taskParams.downloadUrl);
        }
    }


    /**
     * Looks the task up by URL at press time rather than using downloadInfo, so it works even when
     * the row never loaded a stored task.
     */
    private class DeleteLongClickListener implements View.OnLongClickListener{
        private HomeRelationInfo info;

        public DeleteLongClickListener(HomeRelationInfo info) {
            this.info = info;
        }

        @Override
        public boolean onLongClick(View v) {
            //长按删除视图任务
            final DownloadTask task= DownloadInfoDao.getInstance().queryByUrl(context,info.androidDown.downUrl);
            if(task!=null){
                //存在,删除任务
                File file=new File(task.path);
                if(file!=null&&file.exists()){
                    file.delete();
                }
                // Clears the downloader's record for this id and path after the file itself is
                // deleted.
                FileDownloader.getImpl().clear(task.id,task.path);
                // Notification cancel, row delete and listener notification run 120 ms later on
                // the button's handler, after the clear call above.
                functionButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DownloadEventHub.getInstance().cancelNotification(task.id);
                        DownloadInfoDao.getInstance().deleteById(context,task.id);
                        DownloadTaskManager.notifyListeners(context);
                    }
                },120);
            }

            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }

    /**
     * Needs a connected service and a non-null URL, and does nothing if no row is stored for the
     * URL.
     */
    private void checkDownloadStatus(final String url) {
        //检查下载状态
        if (FileDownloader.getImpl().isServiceConnected()&&url!=null) {
            DownloadTask task = DownloadInfoDao.getInstance().queryByUrl(context, url);
            if (task != null) {
                final byte status = FileDownloader.getImpl().getStatus(task.id, task.path);
                // Any active or finished status refreshes the whole adapter, so bindData
                // recomputes this row from the stored state.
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
                    case FileDownloadStatus.started: {
                        this.adapter.notifyDataSetChanged();
                    }
                    break;
                    // Tasks not yet handed to the downloader show as paused and poll again after a
                    // second, until the status moves on or bindData or unbind removes the
                    // callback.
                    case FileDownloadStatus.INVALID_STATUS:
                    case FileDownloadStatus.toLaunchPool:
                    case FileDownloadStatus.toFileDownloadService: {
                        //任务尚未开始,一秒后再检查状态
                        LogUtils.d("测试下载","toLaunchPool");
                        // Set here so the resume listener that showPaused wires has a task to
                        // restart.
                        downloadInfo = task;
                        showPaused(status, FileDownloader.getImpl().getSoFar(task.id), FileDownloader.getImpl().getTotal(task.id));
                        reloadTask=new ReloadRunnable(url);
                        functionButton.postDelayed(reloadTask,1000);
                     }
                }
            }
        }
    }

    /**
     * Last poll posted, kept so bindData and unbind can remove it from the handler.
     */
    private ReloadRunnable reloadTask;

}
