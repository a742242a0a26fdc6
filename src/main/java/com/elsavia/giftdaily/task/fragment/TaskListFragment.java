package com.elsavia.giftdaily.task.fragment;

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

/**
 * List of type 4 tasks. When logged in, it loads only once it becomes visible or resumes while
 * visible.
 */
public class TaskListFragment extends AbsListFragment {
    public void requestRefreshIfReady() {
        if (controller != null && adapter != null) {
            controller.requestRefresh();
        }
    }

    @Override
    protected AbsAdapter newAdapter() {
        return new TaskListAdapter(getActivity(), 4);
    }

    @Override
    protected void onInitView(View view) {
        listviewLayout = (ViewGroup) view.findViewById(R.id.container);

        controller.setViewGroup(listviewLayout, false);
        if (adapter != null && !adapter.isEmpty()) {
            controller.showListView();
        } else if (AppContext.isAuditing()) {
            // 已登录时此处不请求数据
            controller.getLoadingView().showLoading();
            controller.getLoadingView().setLoadingViewListener(null);
            // Returning here skips setPullRefreshEnable(false) below, so this path leaves pull
            // refresh as the controller had it.
            return;
        } else {// 未登录
            controller.requestRefresh();
        }
        controller.setPullRefreshEnable(false);
    }

    @Override
    public void onLoadDone(int resultType) {
        // Only when nested in TaskFragment: stores the server's total credit in the account token
        // and redraws the parent's credit line. Skipped when logged out or before any response has
        // arrived.
        if (getParentFragment() instanceof TaskFragment) {
            if (AccountManager.getInstance().isLoggedIn() && ((TaskListAdapter) adapter).getResponse() != null) {
                AccountManager.getInstance().getAccountToken().creditTotal = ((TaskListResponse) ((TaskListAdapter) adapter).getResponse()).totalCredit;
                ((TaskFragment)getParentFragment()).updateCreditDisplay();
            }
        }
    }

    private boolean visibleToUser = false;

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on resume only when this is the visible tab, so hidden pager pages don't load.
        if (visibleToUser) {
            requestRefreshIfReady();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // Every switch to this tab refreshes. The adapter check covers calls made before the
        // adapter exists.
        if (isVisibleToUser && adapter != null && adapter instanceof LoadAdapter) {
            controller.requestRefresh();
        }
    }
}
