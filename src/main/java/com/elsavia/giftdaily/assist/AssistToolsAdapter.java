/*
 * Paged list adapter for game tools that also routes download progress to the right row. Each page
 * is requested with GameListAction.newByPage, and its games and last-page flag are read from
 * GameInfoListResponse. Rows are AssistToolViewHolder controllers, registered under their download
 * task id in controllers. taskListener looks up the holder for each download event and updates it.
 * Connected, pending and progress events update the row in place. Completed, error and paused
 * events update it and then drop the mapping.
 */
package com.elsavia.giftdaily.assist;

import android.content.Context;
import android.util.SparseArray;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.downloader.NoopDownloadListener;
import com.elsavia.giftdaily.game.action.GameListAction;
import com.elsavia.giftdaily.game.response.GameInfoListResponse;
import com.elsavia.giftdaily.game.response.GameInfoResponse;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.util.List;

public class AssistToolsAdapter extends LoadAdapter{
    /**
     * Keyed by int download task id; putting a second holder under the same id replaces the first.
     */
    private SparseArray<AssistToolViewHolder> controllers = new SparseArray<>();
    public AssistToolsAdapter(Context context){
        super(context);
    }
    /**
     * Public so the activity can add it to DownloadEventHub and remove it again on destroy.
     */
    public NoopDownloadListener taskListener = new NoopDownloadListener(){

        // Returns null when no holder is stored for this id, or when the stored holder was later
        // registered for another task and so reports a different getTaskId().
        private AssistToolViewHolder findHolder(BaseDownloadTask task){
            AssistToolViewHolder holder = controllers.get(task.getId());
            if(holder == null || holder.getTaskId() != task.getId()){ // the holder must still show this task
                return null;
            }
            return holder;
        }
        @Override
        public void completed(BaseDownloadTask task) {
            AssistToolViewHolder holder = findHolder(task);
            if(holder!=null){
                holder.showInstallState();
                // After completion the mapping is dropped, so later events for this id are ignored
                // until a holder is stored again.
                removeController(task.getId());
            }
        }

        @Override
        public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            AssistToolViewHolder holder = findHolder(task);
            if(holder!=null){
                holder.showDownloadingState(FileDownloadStatus.connected,soFarBytes,totalBytes);
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            AssistToolViewHolder holder = findHolder(task);
            if(holder!=null){
                // The error callback carries no byte counts, so the task's own large-file totals
                // are passed instead.
                holder.showDownloadPendingState(FileDownloadStatus.error,task.getLargeFileSoFarBytes(),task.getLargeFileTotalBytes());
                removeController(task.getId());
            }
        }

        // Shows the pending state with the reported byte counts, then drops the mapping.
        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            AssistToolViewHolder holder = findHolder(task);
            if(holder!=null){
                holder.showDownloadPendingState(-1,soFarBytes,totalBytes);
                removeController(task.getId());
            }
        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
           AssistToolViewHolder holder = findHolder(task);
            if(holder!=null){
                holder.showDownloadingState(FileDownloadStatus.pending,soFarBytes,totalBytes);
            }
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            AssistToolViewHolder holder = findHolder(task);
            if(holder!=null){
                holder.showDownloadingState(FileDownloadStatus.progress,soFarBytes,totalBytes);
            }
        }

    };
    public List<GameInfoResponse> extractGames(GameInfoListResponse response){
        return response.games;
    }
    public void clearControllers(){
        controllers.clear();
    }
    public void removeController(int taskId){
        controllers.remove(taskId);
    }
    /**
     * Same effect as storeController: both put the holder under taskId.
     */
    public void putController(int taskId,AssistToolViewHolder viewHolder){
        controllers.put(taskId,viewHolder);
    }
    public void storeController(int taskId,AssistToolViewHolder viewHolder){
        controllers.put(taskId,viewHolder);
    }
    public boolean isLastGamePage(GameInfoListResponse response){
        // Assumes the reply has a pagination object; a missing one would throw
        // NullPointerException.
        return response.pagination.isLastPage();
    }
    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractGames((GameInfoListResponse)response);
    }

    @Override
    public ResponseCallback<GameInfoListResponse> createResponseListener(final ListViewCallback.ReqMode mode) {
        return new ResponseCallback<GameInfoListResponse>() {

            @Override
            public void onSuccess(GameInfoListResponse data, ServerResponse response) {
                onSucceedInternal(data,response,mode);
            }

            @Override
            public void onError(GameInfoListResponse data, ServerResponse response, ErrorCode code) {
                onErrorInternal(data,response,code,mode);
            }
        };
    }


    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastGamePage((GameInfoListResponse)response);
    }

    @Override
    public ListItemController<GameInfoResponse> onNewController() {
        return new AssistToolViewHolder(this);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // The page number is passed unchanged to GameListAction.newByPage.
        return GameListAction.newByPage(page);
    }


}
