/*
 * Activity feed for the user given by the "uid" argument, loaded by MyDynamicAdapter. After each
 * load, the response's own totalCount, not a pagination field, becomes the title of tab 0 in
 * MyDynamicActivity, where tab 1 holds followed users.
 */
package com.elsavia.giftdaily.personal;

import android.os.Bundle;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.personal.adapter.MyDynamicAdapter;
import com.elsavia.giftdaily.personal.respone.DynamicListResponse;

public class MyDynamicFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        // uid defaults to 0, and the empty text uses the "mine" wording only when it matches the
        // signed-in account.
        long uid = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("uid", 0);
        }
        controller.getLoadingView().setEmptyText(getString(uid == AccountManager.getInstance().getUid() ? R.string.text_personal_dynamic_non_mine : R.string.text_personal_dynamic_non));
        controller.getLoadingView().setEmptyImage(R.drawable.bg_cov_prize_3);
        return new MyDynamicAdapter(getContext(), uid);
    }

    @Override
    public void onLoadDone(int pagerIndex) {
        try {
            if (getActivity() instanceof MyDynamicActivity) {
                ((MyDynamicActivity) getActivity()).updateTabTitle(0, ((DynamicListResponse) ((LoadAdapter) getAdapter()).getResponse()).totalCount + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
