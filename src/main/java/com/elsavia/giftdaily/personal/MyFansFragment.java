/*
 * Follower list from MyFansAdapter. onLoadDone puts the pagination's totalCount into tab 0 of
 * MyFansAndAttentionActivity, beside the followed-users count in tab 1. In any other host it does
 * nothing, and errors while reading the response are printed and ignored.
 */
package com.elsavia.giftdaily.personal;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.personal.adapter.MyFansAdapter;
import com.elsavia.giftdaily.personal.respone.FansListResponse;

public class MyFansFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.text_personal_fans_non));
        controller.getLoadingView().setEmptyImage(R.drawable.bg_cov_prize_3);
        return new MyFansAdapter(getActivity());
    }

    @Override
    public void onLoadDone(int pagerIndex) {
        try {
            if (getActivity() instanceof MyFansAndAttentionActivity) {
                ((MyFansAndAttentionActivity) getActivity()).updateTabTitle(0, ((FansListResponse) ((LoadAdapter) getAdapter()).getResponse()).pagination.totalCount + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
