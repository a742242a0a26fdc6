/*
 * Loads the played-games list page by page and keeps each row's download state up to date.
 * LoadAdapter drives paging: onNewRequest builds the request for a page, createResponseListener
 * forwards results to the base handlers, and buildPageFrom and isLastPage read the response. Row
 * controllers register under a task id, and the shared download listener uses that registration to
 * update rows. A registration is removed when its task errors, pauses or completes.
 */
package com.elsavia.giftdaily.downloader.adapter;

import android.content.Context;
import android.util.SparseArray;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.downloader.NoopDownloadListener;
import com.elsavia.giftdaily.downloader.action.InstalledGameListAction;
import com.elsavia.giftdaily.downloader.installed.GamePlayedItemController;
import com.elsavia.giftdaily.downloader.response.InstalledGameListResponse;
import com.elsavia.giftdaily.downloader.response.InstalledGameResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.liulishuo.filedownloader.BaseDownloadTask;

import java.util.List;

/**
 * Paged list of played games whose rows show live download state. A download callback reaches a
 * row only through a controller registered under the task's getId() value.
 */
public class GamePlayedAdapter extends LoadAdapter {
    /**
     * Task id to row controller; a later put under the same id replaces the earlier controller.
     */
    private SparseArray<GamePlayedItemController> controllers = new SparseArray<GamePlayedItemController>();

    public NoopDownloadListener downloadListener = new NoopDownloadListener() {
        private GamePlayedItemController findController(BaseDownloadTask task) {
            GamePlayedItemController controller = controllers.get(task.getId());
            // Callbacks are delivered only while the registered controller's getTaskId() still
            // equals the task's id; otherwise they are dropped.
            if (controller != null && controller.getTaskId() == task.getId()) {
                return controller;
            }

            return null;
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            GamePlayedItemController controller = findController(task);
            // pending, connected and progress all call showPaused, passing 1, 2 and 3 respectively
            // along with the callback's byte counts.
            if (controller != null) controller.showPaused(1, soFarBytes, totalBytes);
        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            GamePlayedItemController controller = findController(task);
            if (controller != null) controller.showPaused(2, soFarBytes, totalBytes);
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            GamePlayedItemController controller = findController(task);
            if (controller != null) controller.showPaused(3, soFarBytes, totalBytes);
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            GamePlayedItemController controller = findController(task);
            if (controller != null) {
                // The error callback has no byte counts, so the task's large-file counters are
                // shown; removing the controller stops further callbacks reaching this row.
                controller.showContinue(-1, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
                removeController(task.getId());
            }
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            GamePlayedItemController controller = findController(task);
            if (controller != null) {
                controller.showContinue(-1, soFarBytes, totalBytes);
                removeController(task.getId());
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            GamePlayedItemController controller = findController(task);
            if (controller != null) {
                // On completion the row switches to install and stops listening for this task.
                controller.showInstall();
                removeController(task.getId());
            }
        }
    };

    public GamePlayedAdapter(Context context) {
        super(context);
    }

    public void clearControllers() {
        controllers.clear();
    }

    public void removeController(int taskId) {
        controllers.remove(taskId);
    }

    /**
     * putController and addController have the same effect, storing the controller under taskId.
     */
    public void putController(int taskId, GamePlayedItemController controller) {
        controllers.put(taskId, controller);
    }

    public boolean isLastPageResponse(InstalledGameListResponse resp) {
        // The server's pagination object decides whether more pages exist.
        return resp.pagination.isLastPage();
    }

    public List<InstalledGameResponse> getGames(InstalledGameListResponse resp) {
        return resp.game_list;
    }

    public void addController(int taskId, GamePlayedItemController controller) {
        controllers.put(taskId, controller);
    }

    @Override
    public List buildPageFrom(AbsResponse resp) {
        // The page is the response's game_list, with no filtering.
        return getGames((InstalledGameListResponse) resp);
    }

    @Override
    public boolean isLastPage(AbsResponse resp) {
        return isLastPageResponse((InstalledGameListResponse) resp);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        return InstalledGameListAction.newInstance(page);
    }

    @Override
    public ResponseCallback<InstalledGameListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<InstalledGameListResponse>() {

            @Override
            public void onSuccess(InstalledGameListResponse resp, ServerResponse r) {
                onSucceedInternal(resp, r, reqMode);
            }

            @Override
            public void onError(InstalledGameListResponse resp, ServerResponse r, ErrorCode error) {
                onErrorInternal(resp, r, error, reqMode);
            }
        };
    }

    @Override
    public ListItemController<InstalledGameResponse> onNewController() {
        // Each new row gets a controller bound to this adapter, which lets it register itself for
        // download callbacks.
        return new GamePlayedItemController(this);
    }
}
