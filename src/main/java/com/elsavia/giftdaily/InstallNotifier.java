/*
 * Watches FileDownloader task events and acts only when a task is over. On the UI thread it loads
 * the stored download record, reports the record's game id once through an extra-info request,
 * then opens the install confirmation screen. The other monitor callbacks are empty. One shared
 * instance keeps the first context it was given and a list of task ids already prompted, so each
 * id is prompted at most once until reset.
 */
package com.elsavia.giftdaily;

import android.app.Activity;
import android.content.Context;

import cn.bd.aide.lib.util.StringUtils;

import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.ConfirmInstallActivity;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.elsavia.giftdaily.game.action.GameExtraInfoAction;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.Vector;

public class InstallNotifier implements FileDownloadMonitor.IMonitor {
    private static InstallNotifier instance;
    /**
     * Task ids whose install prompt was already opened. Though static, it is replaced by a new
     * Vector each time the constructor runs, so a singleton rebuilt after reset also starts with
     * it empty.
     */
    private static Vector<Integer> confirmedTaskIds;
    private Context context;

    private InstallNotifier(Context context) {
        this.context = context;
        this.confirmedTaskIds = new Vector<Integer>();
    }

    /**
     * Only the first context is kept and later callers' contexts are ignored. It must be an
     * Activity, since onTaskOver does nothing otherwise.
     */
    public static synchronized InstallNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new InstallNotifier(context);
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
        confirmedTaskIds.clear();
    }

    @Override
    public void onRequestStart(int count, boolean serial, FileDownloadListener lis) {

    }

    @Override
    public void onRequestStart(BaseDownloadTask task) {

    }

    @Override
    public void onTaskBegin(BaseDownloadTask task) {

    }

    @Override
    public void onTaskStarted(BaseDownloadTask task) {

    }

    @Override
    public void onTaskOver(final BaseDownloadTask task) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Looks up the saved record by the downloader's task id. Nothing happens when
                    // there is no record, when the task did not complete, or when the id was
                    // already prompted.
                    final DownloadTask info = DownloadInfoDao.getInstance().queryById(context, task.getId());
                    // -3: download completed
                    if (task.getStatus() == FileDownloadStatus.completed && info != null &&
                            !confirmedTaskIds.contains(task.getId())) {
                        if (!StringUtils.isEmpty(info.gameId)) {
                            try {
                                // A gameId that is not a number throws here; the catch swallows it
                                // and the prompt below still opens.
                                long gameId = Long.parseLong(info.gameId);
                                // The committed mark is stored per record id, so the extra-info
                                // request is sent once per download; a game id of 0 is never sent.
                                if (gameId != 0 && !DownloadInfoDao.getInstance().isCommitted(context, info.id)) {
                                    ApiHelper.request(context, GameExtraInfoAction.newInstance(gameId), null);
                                    DownloadInfoDao.getInstance().markCommitted(context, info.id);
                                }
                            } catch (Exception e) {

                            }
                        }
                        // Recording the id before opening the screen keeps a repeated over-event
                        // for the same task from opening another prompt.
                        confirmedTaskIds.add(task.getId());
                        ConfirmInstallActivity.start2(context, info.name, task.getPath(), info.packageName);
                    }
                }
            });
        }
    }
}
