/*
 * Turns download callbacks into notification updates through a helper keyed by task id. pending,
 * or showNotification for a task that is already running, asks the subclass for an item and
 * registers it. started and retry show an indeterminate state and progress shows byte counts.
 * completed, paused and error all go through destroyNotification, so the subclass decides only how
 * an item looks and whether it outlives its task.
 */
package com.elsavia.giftdaily.downloader;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadList;
import com.liulishuo.filedownloader.notification.BaseNotificationItem;
import com.liulishuo.filedownloader.notification.FileDownloadNotificationHelper;

/**
 * Hub listener that keeps one notification item per task in a FileDownloadNotificationHelper: the
 * item is added when the task is pending (or through showNotification), shows indeterminate or
 * byte progress while it runs, and is taken out of the helper when the task completes, pauses or
 * fails. It plays the part of FileDownloadNotificationListener for DownloadEventHub, which only
 * forwards to NoopDownloadListeners.
 */
public abstract class DownloadEventAdapter extends NoopDownloadListener {
    private final FileDownloadNotificationHelper helper;

    public DownloadEventAdapter(FileDownloadNotificationHelper helper) {
        this.helper = helper;
    }

    /**
     * Adds an item for a task that is already running; an id with no running task is ignored.
     */
    public void showNotification(int id) {
        // 0 stands for no task here; DownloadRetryActivity already skips it, and this guard covers
        // any caller that does not.
        if (id == 0) {
            return;
        }
        // Only tasks still in FileDownloadList are found; an id whose task has ended or never
        // started yields null and no item is added.
        BaseDownloadTask.IRunningTask task = FileDownloadList.getImpl().get(id);
        if (task != null) {
            addNotification(task.getOrigin());
        }
    }

    /**
     * The item shown for this task, or null for no notification.
     */
    protected abstract BaseNotificationItem createNotification(BaseDownloadTask task);

    /**
     * Whether the item stays shown after its task has ended; false cancels it.
     */
    protected boolean isNotificationEnabled(BaseDownloadTask task, BaseNotificationItem item) {
        return false;
    }

    private void addNotification(BaseDownloadTask task) {
        BaseNotificationItem item = createNotification(task);
        // A null item means the subclass wants no notification for this task, and the helper is
        // left unchanged.
        if (item != null) {
            helper.add(item);
        }
    }

    private void destroyNotification(BaseDownloadTask task) {
        // One last indeterminate update with the task's final status is pushed before removal, so
        // the item no longer shows its last byte progress.
        helper.showIndeterminate(task.getId(), task.getStatus());
        BaseNotificationItem item = helper.remove(task.getId());
        // remove returns null if no item was registered for this id. With the default false, every
        // ended task's item is cancelled, so a subclass must override isNotificationEnabled to
        // keep one on screen.
        if (item != null && !isNotificationEnabled(task, item)) {
            item.cancel();
        }
    }

    @Override
    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        addNotification(task);
        helper.showIndeterminate(task.getId(), task.getStatus());
    }

    @Override
    public void started(BaseDownloadTask task) {
        helper.showIndeterminate(task.getId(), task.getStatus());
    }

    @Override
    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Uses the task's own small-file counters, not the int arguments of the callback.
        helper.showProgress(task.getId(), task.getSmallFileSoFarBytes(), task.getSmallFileTotalBytes());
    }

    @Override
    public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
        helper.showIndeterminate(task.getId(), task.getStatus());
    }

    @Override
    public void completed(BaseDownloadTask task) {
        destroyNotification(task);
    }

    @Override
    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        destroyNotification(task);
    }

    @Override
    public void error(BaseDownloadTask task, Throwable e) {
        destroyNotification(task);
    }
}
