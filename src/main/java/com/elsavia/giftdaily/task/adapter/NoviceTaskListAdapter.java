package com.elsavia.giftdaily.task.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.item.NoviceTaskItem;
import com.elsavia.giftdaily.task.action.NoviceTaskListAction;
import com.elsavia.giftdaily.task.response.TaskListResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;

import java.util.List;

public class NoviceTaskListAdapter extends LoadAdapter<TaskResponse, TaskListResponse> {

    public NoviceTaskListAdapter(Context context) {
        super(context);
    }

    @Override
    public List<TaskResponse> buildPageFrom(TaskListResponse response) {
        return extractTasks((TaskListResponse) response);
    }

    public List<TaskResponse> extractTasks(TaskListResponse response) {

        // Hands back the response's own list, not a new one.
        return response.mTask;

    }

    @Override
    public boolean isLastPage(TaskListResponse response) {
        return isLastTaskPage((TaskListResponse) response);
    }

    public boolean isLastTaskPage(TaskListResponse response) {
        // Always true, so the list is treated as a single page.
        return true;
    }

    @Override
    public ListItemController<TaskResponse> onNewController() {
        // Each controller gets this adapter, unlike GameInfoItem in the game list.
        return new NoviceTaskItem(this);
    }

    @Override
    public ApiRequest onNewRequest(int page) {
        // page is ignored, so every request is the same.
        return NoviceTaskListAction.newInstance();
    }

    @Override
    public ResponseCallback<TaskListResponse> createResponseListener(
            final ListViewCallback.ReqMode mode) {
        return new ResponseCallback<TaskListResponse>() {

            @Override
            public void onSuccess(TaskListResponse response, ServerResponse original) {
                onSucceedInternal(response, original, mode);
            }

            @Override
            public void onError(TaskListResponse response, ServerResponse original,
                    ErrorCode errCode) {
                onErrorInternal(response, original, errCode, mode);
            }
        };
    }

}
