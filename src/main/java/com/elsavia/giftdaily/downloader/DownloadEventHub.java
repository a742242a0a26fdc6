/*
 * Fans every FileDownloader callback out to a shared list of NoopDownloadListener subscribers, so
 * the one library listener from getFileListener, which DownloadTaskCreator attaches to each task,
 * can feed several screens and the notification listener at once. Subscribers join with
 * addListener and leave with removeListener. showNotification and cancelNotification reach only
 * subscribers that are NotificationDownloadListener instances. Before an error is passed on, the
 * hub itself reacts to out-of-space and HTTP 403 failures with a toast or a retry screen.
 */
package com.elsavia.giftdaily.downloader;

import cn.bd.aide.lib.util.StringUtils;
import cn.bd.aide.lib.util.ToastUtils;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.database.DownloadInfoDao;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.exception.FileDownloadHttpException;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;

import java.util.ArrayList;
import java.util.Vector;

public class DownloadEventHub {

    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls end up
     * with one instance.
     */
    private static DownloadEventHub instance;

    /**
     * Created by the private constructor, so it exists only after getInstance has been called
     * once. Vector synchronizes single calls such as add and remove, but a for-each loop over it
     * is not locked as a whole.
     */
    private static Vector<NoopDownloadListener> listeners;

    private DownloadEventHub() {
        listeners = new Vector();
    }

    public static synchronized DownloadEventHub getInstance() {
        if (null == instance) {
            instance = new DownloadEventHub();
        }
        return instance;
    }

    /**
     * 显示下载通知
     */
    public void showNotification(int id) {
        // Walks the live list directly; subscribers of any other type are skipped.
        for (NoopDownloadListener listener : listeners) {
            if (listener instanceof NotificationDownloadListener) {
                ((NotificationDownloadListener) listener).showNotification(id);
            }
        }
    }

    /**
     * 增加下载监听
     */
    public void addListener(NoopDownloadListener listener) {
        listeners.add(listener);
    }

    /**
     * 返回向所有监听分发下载事件的监听
     */
    public FileDownloadListener getFileListener() {
        // Returns the same object on every call, so every task created with it shares one dispatch
        // path.
        return listener;
    }

    /**
     * 取消通知
     */
    public void cancelNotification(int id) {
        for (NoopDownloadListener listener : listeners) {
            if (listener instanceof NotificationDownloadListener) {
                ((NotificationDownloadListener) listener).cancelNotification(id);
            }
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(NoopDownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Each callback copies the subscriber list into an ArrayList before looping, so a subscriber
     * that adds or removes itself while handling an event does not disturb the loop. The change
     * applies from the next event.
     */
    private FileDownloadListener listener = new FileDownloadListener() {
        @Override
        protected void blockComplete(BaseDownloadTask baseDownloadTask) throws Throwable {
            // blockComplete may throw; an exception from one subscriber ends the loop, so the
            // subscribers after it miss that event.
            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.blockComplete(baseDownloadTask);
            }
        }

        @Override
        protected void completed(BaseDownloadTask baseDownloadTask) {
            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.completed(baseDownloadTask);
            }
        }

        @Override
        protected void connected(BaseDownloadTask baseDownloadTask, String s, boolean b, int i, int i1) {
            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.connected(baseDownloadTask, s, b, i, i1);
            }
        }

        @Override
        protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
            // Out-of-space errors only add a toast here and still go on to the subscriber loop
            // below.
            if (throwable instanceof FileDownloadOutOfSpaceException) {
                ToastUtils.show(AppContext.getInstance(), R.string.download_need_more_space);
            }
            if (throwable instanceof FileDownloadHttpException) {
                FileDownloadHttpException e = (FileDownloadHttpException) throwable;
                // For HTTP 403 the stored record is looked up by the library task id. With no
                // record, or an empty retryUrl, the user only gets a retry toast; otherwise
                // DownloadRetryActivity is started from MainActivity.instance with that record.
                if (e.getCode() == 403) {
                    DownloadTask task = DownloadInfoDao.getInstance().queryById(AppContext.getInstance(),
                            baseDownloadTask.getId());
                    if (task == null || StringUtils.isEmpty(task.retryUrl)) {
                        ToastUtils.show(AppContext.getInstance(), R.string.download_need_retry);
                    } else {
                        DownloadRetryActivity.start(MainActivity.instance, task);
                    }
                }
            }

            // Subscribers receive every error, including those already handled above.
            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.error(baseDownloadTask, throwable);
            }
        }

        @Override
        protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {
            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.paused(baseDownloadTask, i, i1);
            }
        }

        @Override
        protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {
            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.pending(baseDownloadTask, i, i1);
            }
        }

        @Override
        protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {

            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.progress(baseDownloadTask, i, i1);
            }
        }

        @Override
        protected void retry(BaseDownloadTask baseDownloadTask, Throwable throwable, int i, int i1) {
            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.retry(baseDownloadTask, throwable, i, i1);
            }
        }

        @Override
        protected void started(BaseDownloadTask baseDownloadTask) {
            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.started(baseDownloadTask);
            }
        }

        @Override
        protected void warn(BaseDownloadTask baseDownloadTask) {

            for (NoopDownloadListener listener : new ArrayList<NoopDownloadListener>(listeners)) {
                listener.warn(baseDownloadTask);
            }
        }
    };

}
