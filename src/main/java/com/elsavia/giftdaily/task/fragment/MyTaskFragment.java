/*
 * Hosts the user's own task list, either as a tab inside TaskFragment or on its own when the
 * is_single_fragment argument is true. It refreshes when it becomes visible, and on every resume
 * while visible or while hosted in MyTasksActivity. After each load it copies the response's total
 * credit into the account token, so the parent can redraw its credit line.
 */
package com.elsavia.giftdaily.task.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.task.MyTasksActivity;
import com.elsavia.giftdaily.task.adapter.MyTaskAdapter;
import com.elsavia.giftdaily.task.response.TaskListResponse;

public class MyTaskFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        // Reads the controller field, so the controller must already exist when the base class
        // asks for the adapter; the adapter keeps it to scroll the list.
        return new MyTaskAdapter(getActivity(), controller);
    }

    private boolean visibleToUser = false;

    @Override
    protected void onInitView(View view) {
        listviewLayout = (ViewGroup) view.findViewById(R.id.container);
        controller.setShowEmptyView(false);

        controller.setViewGroup(listviewLayout, false);
        // Pull-to-refresh starts off and is turned on only in the standalone case below.
        controller.setPullRefreshEnable(false);
        if (adapter != null && !adapter.isEmpty()) {
            controller.showListView();
        }
        // 作为单独的fragment使用
        if (getArguments() != null && getArguments().getBoolean("is_single_fragment")) {
            controller.requestRefresh();
            controller.setPullRefreshEnable(true);
        }
    }

    @Override
    public void onLoadDone(int resultType) {
        if (getParentFragment() instanceof TaskFragment) {
            // Skipped when logged out or before any response has arrived.
            if (AccountManager.getInstance().isLoggedIn() && ((MyTaskAdapter) adapter).getResponse() != null) {
                AccountManager.getInstance().getAccountToken().creditTotal = ((TaskListResponse) ((MyTaskAdapter) adapter).getResponse()).totalCredit;
                ((TaskFragment)getParentFragment()).updateCreditDisplay();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && (visibleToUser || getActivity() instanceof MyTasksActivity)) {
            controller.requestRefresh();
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
