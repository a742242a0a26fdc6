/*
 * Users followed by the user whose id comes in the "uid" argument, loaded by
 * MyAttentionUserAdapter. After each load, the pagination's totalCount becomes the title of tab 1
 * in either host activity.
 */
package com.elsavia.giftdaily.personal;

import android.os.Bundle;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.personal.adapter.MyAttentionUserAdapter;
import com.elsavia.giftdaily.personal.respone.AttentionUserListResponse;

/**
 * 我关注的人
 */
public class MyAttentionUserFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        // Without arguments or a "uid" key, uid stays 0. The empty text uses the "mine" wording
        // only when uid equals the signed-in account's id.
        long uid = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("uid", 0);
        }
        controller.getLoadingView().setEmptyText(getString(uid == AccountManager.getInstance().getUid() ? R.string.text_personal_attention_non_mine : R.string.text_personal_attention_non));
        controller.getLoadingView().setEmptyImage(R.drawable.bg_cov_prize_3);
        return new MyAttentionUserAdapter(getActivity(), uid);
    }

    @Override
    public void onLoadDone(int pagerIndex) {
        // A failed cast or null response is printed and ignored, so the tab keeps its old title; a
        // totalCount of 12 becomes "12".
        try {
            if (getActivity() instanceof MyFansAndAttentionActivity) {
                ((MyFansAndAttentionActivity) getActivity()).updateTabTitle(1, ((AttentionUserListResponse) ((LoadAdapter) getAdapter()).getResponse()).pagination.totalCount + "");
            } else if (getActivity() instanceof MyDynamicActivity) {
                ((MyDynamicActivity) getActivity()).updateTabTitle(1, ((AttentionUserListResponse) ((LoadAdapter) getAdapter()).getResponse()).pagination.totalCount + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
