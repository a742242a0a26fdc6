/*
 * Shows tasks of type code 2 and refreshes them as the page's visibility changes. It loads once
 * when the page becomes visible to the user, and again on each resume while the page is visible.
 * onInitView chooses the first screen from the adapter's cached rows and the auditing flag.
 */
package com.elsavia.giftdaily.task.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.AppContext;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.task.adapter.TaskListAdapter;

public class EasyTaskListFragment extends AbsListFragment {

    public void requestRefreshIfReady() {
        if (controller != null && adapter != null) {
            controller.requestRefresh();
        }
    }

    @Override
    protected AbsAdapter newAdapter() {
        return new TaskListAdapter(getActivity(), 2);
    }

    @Override
    protected void onInitView(View view) {
        listviewLayout = (ViewGroup) view.findViewById(R.id.container);

        controller.setViewGroup(listviewLayout, false);
        // Cached rows are shown as they are. Otherwise, while AppContext reports auditing, the
        // loading view stays up with no listener, and the early return leaves pull-to-refresh at
        // its default. Only the last case starts a load here.
        if (adapter != null && !adapter.isEmpty()) {
            controller.showListView();
        } else if (AppContext.isAuditing()) {
            // 已登录时此处不请求数据
            controller.getLoadingView().showLoading();
            controller.getLoadingView().setLoadingViewListener(null);
            return;
        } else {// 未登录
            controller.requestRefresh();
        }
        controller.setPullRefreshEnable(false);
    }

    private boolean visibleToUser = false;

    @Override
    public void onResume() {
        super.onResume();
        if (visibleToUser) {
            requestRefreshIfReady();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && adapter != null && adapter instanceof LoadAdapter) {
            controller.requestRefresh();
        }
    }
}
