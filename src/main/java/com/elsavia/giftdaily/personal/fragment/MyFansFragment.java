/*
 * Shows the user's fans through MyFansAdapter. After each load, it writes the fans total into tab
 * 0 of MyFansAndAttentionActivity, alongside the attention count that MyAttentionUserFragment
 * writes into tab 1 of the same activity.
 */
package com.elsavia.giftdaily.personal.fragment;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.personal.MyFansAndAttentionActivity;
import com.elsavia.giftdaily.personal.adapter.MyFansAdapter;
import com.elsavia.giftdaily.personal.respone.FansListResponse;

public class MyFansFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.text_personal_fans_non));
        return new MyFansAdapter(getActivity());
    }

    @Override
    public void onLoadDone(int mode) {
        try {
            if (getActivity() instanceof MyFansAndAttentionActivity) {
                ((MyFansAndAttentionActivity) getActivity()).updateTabTitle(0, "" + ((FansListResponse) ((LoadAdapter) getAdapter()).getResponse()).pagination.totalCount);
            }
        } catch (Exception e) {
            // A failed cast or a missing pagination is printed and ignored, so the title keeps its
            // previous text.
            e.printStackTrace();
        }
    }
}
