/*
 * Shows one category of tasks as a single-page list, chosen by the type code passed to the
 * constructor. Each request is built from that code. Each response's mTask list becomes the page
 * as it is, and rows are drawn by TaskItem.
 */
package com.elsavia.giftdaily.task.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.action.TaskListAction;
import com.elsavia.giftdaily.task.item.TaskItem;
import com.elsavia.giftdaily.task.response.TaskListResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;

import java.util.List;

public class TaskListAdapter extends LoadAdapter {

    /**
     * Overwritten by the constructor; the fragments in this package pass 2 or 4.
     */
    private int taskType = 4;

    public TaskListAdapter(Context context, int taskType) {
        super(context);
        this.taskType = taskType;
    }

    /**
     * Returns the response's own list object, so any change to the page also changes the
     * response's mTask.
     */
    public List<TaskResponse> extractTasks(TaskListResponse response) {
        return response.mTask;
    }

    /**
     * Always true: every response is taken as the final page.
     */
    public boolean isLastPageOf(TaskListResponse response) {
        return true;

    }

    @Override
    public boolean isLastPage(AbsResponse response) {
        return isLastPageOf((TaskListResponse) response);
    }

    @Override
    public List buildPageFrom(AbsResponse response) {
        return extractTasks((TaskListResponse) response);
    }

    @Override
    public ResponseCallback<TaskListResponse> createResponseListener(final ListViewCallback.ReqMode reqMode) {
        return new ResponseCallback<TaskListResponse>() {
            @Override
            public void onSuccess(TaskListResponse response, ServerResponse serverResponse) {
                onSucceedInternal(response, serverResponse, reqMode);
            }

            @Override
            public void onError(TaskListResponse response, ServerResponse serverResponse, ErrorCode errorCode) {
                onErrorInternal(response, serverResponse, errorCode, reqMode);
            }
        };
    }

    /**
     * The page number is unused; the request depends only on taskType.
     */
    @Override
    public ApiRequest onNewRequest(int page) {
        return TaskListAction.newInstance(taskType);
    }

    @Override
    public ListItemController<TaskResponse> onNewController() {
        return new TaskItem();
    }
}
