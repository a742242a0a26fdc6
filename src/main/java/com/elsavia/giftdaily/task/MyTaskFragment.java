package com.elsavia.giftdaily.task;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.ExpireNoticeStore;
import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.task.adapter.MyTaskAdapter;
import com.elsavia.giftdaily.task.response.TaskListResponse;

/**
 * 我的任务
 */
public class MyTaskFragment extends AbsListFragment {

    private boolean userVisible = false;

    @Override
    protected AbsAdapter newAdapter() {
        return new MyTaskAdapter(getActivity());
    }

    /**
     * The expiry notice is added only while it is not dismissed. A tap removes it and stores the
     * dismissal, so later views skip it.
     */
    @Override
    protected void onInitView(View view) {
        listviewLayout = (ViewGroup) view.findViewById(R.id.container);
        controller.setViewGroup(listviewLayout, false);
        if (!ExpireNoticeStore.isNoticeDismissed()) {
            final View expireView = LayoutInflater.from(getActivity()).inflate(R.layout.expire_notification_layout, null, false);
            expireView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listviewLayout.removeView(expireView);
                    ExpireNoticeStore.setNoticeDismissed(true);
                }
            });
            // The notice is inflated with no parent, so its size comes from these params: full
            // width, its own height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            listviewLayout.addView(expireView, params);
        }
        if (adapter != null && !adapter.isEmpty()) {
            controller.showListView();
        }
    }


    /**
     * Copies the server's totalCredit into the cached account and redraws the parent's credit.
     * This is skipped when not nested in TaskFragment, when logged out, or when nothing is loaded
     * yet.
     */
    @Override
    public void onLoadDone(int type) {
        if (getParentFragment() instanceof TaskFragment && AccountManager.getInstance().isLoggedIn()) {
            if (((MyTaskAdapter) adapter).getResponse() != null) {
                AccountManager.getInstance().getAccountToken().creditTotal = ((TaskListResponse) ((MyTaskAdapter) adapter).getResponse()).totalCredit;
                ((TaskFragment) getParentFragment()).updateCredit();
            }
        }
    }

    public void onResume() {
        super.onResume();
        // Under MyTasksActivity, setUserVisibleHint may never be called, so userVisible would stay
        // false; refresh there anyway.
        if (adapter != null && (userVisible || getActivity() instanceof MyTasksActivity)) {
            controller.requestRefresh();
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
