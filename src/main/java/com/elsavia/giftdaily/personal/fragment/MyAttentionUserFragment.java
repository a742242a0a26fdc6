/*
 * Shows the users followed by the user whose uid arrives in the fragment arguments, and after each
 * load pushes the total count into the host activity's tab title. The empty-list text differs
 * depending on whether the list is your own or someone else's.
 */
package com.elsavia.giftdaily.personal.fragment;

import android.os.Bundle;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.personal.MyDynamicActivity;
import com.elsavia.giftdaily.personal.MyFansAndAttentionActivity;
import com.elsavia.giftdaily.personal.adapter.MyAttentionUserAdapter;
import com.elsavia.giftdaily.personal.respone.AttentionUserListResponse;

public class MyAttentionUserFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        // A missing arguments bundle or uid key leaves the id at 0, which is then compared with
        // the signed-in uid like any other id.
        long userId = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("uid", 0);
        }

        if (userId == AccountManager.getInstance().getUid()) {
            controller.getLoadingView().setEmptyText(getString(R.string.text_personal_attention_non_mine));
        } else {
            controller.getLoadingView().setEmptyText(getString(R.string.text_personal_attention_non));
        }
        return new MyAttentionUserAdapter(getActivity(), userId);
    }

    @Override
    public void onLoadDone(int mode) {
        try {
            // In either host activity the count goes into tab index 1, read from the latest
            // response's pagination.totalCount; a total of 35 becomes the title text "35".
            if (getActivity() instanceof MyFansAndAttentionActivity) {
                ((MyFansAndAttentionActivity) getActivity()).updateTabTitle(1, "" + ((AttentionUserListResponse) ((LoadAdapter) getAdapter()).getResponse()).pagination.totalCount);
            } else if (getActivity() instanceof MyDynamicActivity) {
                ((MyDynamicActivity) getActivity()).updateTabTitle(1, "" + ((AttentionUserListResponse) ((LoadAdapter) getAdapter()).getResponse()).pagination.totalCount);
            }
        } catch (Exception e) {
            // Any failure, such as a response of another type or a missing pagination, is printed
            // and ignored, leaving the tab title unchanged.
            e.printStackTrace();
        }
    }

}
