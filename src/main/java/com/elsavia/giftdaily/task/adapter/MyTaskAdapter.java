/*
 * Loads the user's tasks in one request and lays them out as visible tasks, then a collapse marker
 * row, then the hidden tasks when the list is expanded. buildList splits each response and resets
 * collapsed. rebuildList re-joins the public lists after other code has changed them or the
 * collapsed flag. Rows are drawn by MyTaskItem, which receives this adapter, and scrollListByOne
 * reaches the list view through the controller passed in at construction.
 */
package com.elsavia.giftdaily.task.adapter;

import android.content.Context;

import com.elsavia.giftdaily.abs.AbsResponse;
import com.elsavia.giftdaily.abs.DragListviewController;
import com.elsavia.giftdaily.abs.ListItemController;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.net.ApiRequest;
import com.elsavia.giftdaily.net.ErrorCode;
import com.elsavia.giftdaily.net.ResponseCallback;
import com.elsavia.giftdaily.net.ServerResponse;
import com.elsavia.giftdaily.task.action.MyTaskListAction;
import com.elsavia.giftdaily.task.item.MyTaskItem;
import com.elsavia.giftdaily.task.response.TaskListResponse;
import com.elsavia.giftdaily.task.response.TaskResponse;

import java.util.ArrayList;
import java.util.List;

public class MyTaskAdapter extends LoadAdapter {
    private DragListviewController dragController;
    /**
     * Marker row flagged with isAddCollapse. Each buildList makes a new instance and keeps it as
     * the last entry of visibleTasks.
     */
    public TaskResponse collapseItem;
    public List<TaskResponse> displayedTasks = new ArrayList<>();
    public List<TaskResponse> visibleTasks = new ArrayList<>();
    public List<TaskResponse> hiddenTasks = new ArrayList<>();
    /**
     * Reset to true by each buildList, so a reload always starts with the hidden tasks folded
     * away.
     */
    public boolean collapsed = true;// 是否折叠隐藏任务

    public MyTaskAdapter(Context context, DragListviewController controller) {
        super(context);
        this.dragController = controller;
    }

    public List<TaskResponse> buildList(TaskListResponse response) {
        displayedTasks.clear();
        visibleTasks.clear();
        hiddenTasks.clear();
        collapsed = true;

        // Example: tasks A, B and C with hiddenStatus 0, 1 and 0 give visibleTasks A, C and the
        // marker, and hiddenTasks B. The displayed list is A, C and the marker, because collapsed
        // was just set true.
        for (TaskResponse task : response.mTask) {
            if (task.hiddenStatus == 0) {
                visibleTasks.add(task);
            } else {
                hiddenTasks.add(task);
            }
        }
        collapseItem = new TaskResponse();
        collapseItem.isAddCollapse = true;
        visibleTasks.add(collapseItem);

        displayedTasks.addAll(visibleTasks);
        if (!collapsed) {
            displayedTasks.addAll(hiddenTasks);
        }
        return displayedTasks;
    }

    public void rebuildList() {
        displayedTasks.clear();
        // Removing the marker before adding it back keeps a single marker at the end, even if
        // tasks were appended to visibleTasks after it.
        if (visibleTasks.contains(collapseItem)) {
            visibleTasks.remove(collapseItem);
        }
        visibleTasks.add(collapseItem);

        displayedTasks.addAll(visibleTasks);
        if (!collapsed) {
            displayedTasks.addAll(hiddenTasks);
        }
    }

    public void scrollListByOne() {
        dragController.getListView().smoothScrollByOffset(1);
    }

    /**
     * Every response counts as the last page, so the list never asks for a second page.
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
        return buildList((TaskListResponse) response);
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
     * The page number is ignored; each request fetches the whole list.
     */
    @Override
    public ApiRequest onNewRequest(int page) {
        return MyTaskListAction.newInstance();
    }

    @Override
    public ListItemController<TaskResponse> onNewController() {
        return new MyTaskItem(this);
    }
}
