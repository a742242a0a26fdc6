/*
 * Shows the beginner task list under a NoviceTaskHeader, with pull-to-refresh on and no empty
 * view. It loads once when the view is set up, and again on each resume while hosted in
 * NoviceTaskActivity. After every load it asks the header to refresh its credit display.
 */
package com.elsavia.giftdaily.task.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.task.NoviceTaskActivity;
import com.elsavia.giftdaily.task.adapter.NoviceTaskListAdapter;
import com.elsavia.giftdaily.task.view.NoviceTaskHeader;

public class NoviceTaskFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        return new NoviceTaskListAdapter(getActivity());
    }

    private NoviceTaskHeader header;

    @Override
    protected void onInitView(View view) {
        listviewLayout = (ViewGroup) view.findViewById(R.id.container);
        controller.setShowEmptyView(false);

        header = new NoviceTaskHeader(getContext());
        controller.addHeadView(header);
        controller.setViewGroup(listviewLayout, false);
        controller.setPullRefreshEnable(true);
        if (adapter != null && !adapter.isEmpty()) {
            controller.showListView();
        }
        controller.requestRefresh();
    }

    @Override
    public void onLoadDone(int resultType) {
        // Relies on header having been created in onInitView, and runs for every result type.
        header.refreshCredit();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && getActivity() instanceof NoviceTaskActivity) {
            controller.requestRefresh();
        }
    }
}
