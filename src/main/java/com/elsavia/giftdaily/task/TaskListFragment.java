package com.elsavia.giftdaily.task;

import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.task.adapter.TaskListAdapter;
import com.elsavia.giftdaily.task.response.TaskListResponse;

public class TaskListFragment extends AbsListFragment {

    private boolean userVisible = false;

    /**
     * Does nothing until both controller and adapter exist.
     */
    public void refresh() {
        if (controller != null && adapter != null) {
            controller.requestRefresh();
        }
    }

    @Override
    protected AbsAdapter newAdapter() {
        return new TaskListAdapter(getActivity());
    }

    /**
     * A new header is built on each view creation. If data is already loaded, the list is shown
     * directly. Otherwise a refresh starts, except offline, where the spinner stops and its
     * listener is cleared.
     */
    @Override
    protected void onInitView(View view) {
        listviewLayout = (ViewGroup) view.findViewById(R.id.container);
        DailyTaskHeader header = new DailyTaskHeader(getActivity());
        controller.addHeadView(header);
        controller.setViewGroup(listviewLayout, false);
        if (adapter != null && !adapter.isEmpty()) {
            controller.showListView();
        } else {
            if (AppContext.isOfflineMode()) {
                controller.getLoadingView().stopLoading();
                controller.getLoadingView().setLoadingViewListener(null);
            } else {
                controller.requestRefresh();
            }
        }
    }

    /**
     * Same credit sync as MyTaskFragment: totalCredit goes to the account and the parent redraws.
     * This runs only under TaskFragment while logged in.
     */
    @Override
    public void onLoadDone(int type) {
        if (getParentFragment() instanceof TaskFragment && AccountManager.getInstance().isLoggedIn()) {
            if (((TaskListAdapter) adapter).getResponse() != null) {
                AccountManager.getInstance().getAccountToken().creditTotal = ((TaskListResponse) ((TaskListAdapter) adapter).getResponse()).totalCredit;
                ((TaskFragment) getParentFragment()).updateCredit();
            }
        }
    }

    /**
     * Refreshes only while this page is visible; a hidden page waits for setUserVisibleHint.
     */
    public void onResume() {
        super.onResume();
        if (userVisible) {
            refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && adapter != null && adapter instanceof LoadAdapter) {
            controller.requestRefresh();
        }
    }
}
