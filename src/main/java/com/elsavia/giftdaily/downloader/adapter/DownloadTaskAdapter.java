/*
 * Renders download tasks as rows and routes download engine callbacks to the row that shows each
 * task. Row controllers come from onNewController and are registered through putController or
 * putControllerFor. The shared listener looks them up by task id and updates the row. When a task
 * errors, pauses or completes, the listener removes that registration, so a row must register
 * again to receive further events for that task.
 */
package com.elsavia.giftdaily.downloader.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.downloader.NoopDownloadListener;
import com.elsavia.giftdaily.downloader.installed.DownloadingItemController;
import com.elsavia.giftdaily.downloader.item.DownloadTask;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.List;

/**
 * Adapter for download tasks; the caller's list is kept by reference. Download callbacks reach a
 * row only through a controller registered under the task's getId() value.
 */
public class DownloadTaskAdapter extends AbsAdapter<DownloadTask> {

    /**
     * Maps a task id to the row controller currently showing it; a SparseArray keeps a single
     * controller per id, so registering again under the same id replaces the earlier one.
     */
    private SparseArray<DownloadingItemController> controllers = new SparseArray<DownloadingItemController>();

    public NoopDownloadListener downloadListener = new NoopDownloadListener() {
        private DownloadingItemController findController(BaseDownloadTask task) {
            DownloadingItemController controller = controllers.get(task.getId());
            // A stored controller is used only while its getTaskId() still matches the callback's
            // task, so a controller that now reports a different task gets no updates.
            if (controller != null && controller.getTaskId() == task.getId()) {
                return controller;
            }

            return null;
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadingItemController controller = findController(task);
            // pending, connected and progress each call updateProgress with their own first
            // argument (1, 2 and 3) and the byte counts from the callback.
            if (controller != null) controller.updateProgress(1, soFarBytes, totalBytes);
        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            DownloadingItemController controller = findController(task);
            if (controller != null) controller.updateProgress(2, soFarBytes, totalBytes);
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadingItemController controller = findController(task);
            if (controller != null) controller.updateProgress(3, soFarBytes, totalBytes);
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            DownloadingItemController controller = findController(task);
            if (controller != null) {
                // The error callback carries no byte counts, so the row reads the task's
                // large-file counters; the registration is then removed, and later callbacks for
                // this id are ignored.
                controller.showDownloading(-1, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
                removeController(task.getId());
            }
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DownloadingItemController controller = findController(task);
            if (controller != null) {
                controller.showDownloading(-1, soFarBytes, totalBytes);
                removeController(task.getId());
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            DownloadingItemController controller = findController(task);
            if (controller != null) {
                controller.showInstalled();
                removeController(task.getId());
            }
        }
    };

    public DownloadTaskAdapter(Context context, List<DownloadTask> mList) {
        super(context);
        this.mList = mList;
    }

    /**
     * Drops every registration, so no row receives callbacks until controllers are put again.
     */
    public void clearControllers() {
        controllers.clear();
    }

    public void removeController(int taskId) {
        controllers.remove(taskId);
    }

    /**
     * Keys the controller by task.getId(), the same key findController reads.
     */
    public void putControllerFor(BaseDownloadTask task, DownloadingItemController controller) {
        controllers.put(task.getId(), controller);
    }

    public void putController(int taskId, DownloadingItemController controller) {
        controllers.put(taskId, controller);
    }

    @Override
    public ListItemController<DownloadTask> onNewController() {
        return new DownloadingItemController(this);
    }
}
