/*
 * Shows a user's dynamic entries for the uid passed in the arguments. After each load, it writes
 * the total count into tab 0 of MyDynamicActivity. The empty text is chosen by comparing that uid
 * with the signed-in account.
 */
package com.elsavia.giftdaily.personal.fragment;

import android.os.Bundle;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.personal.MyDynamicActivity;
import com.elsavia.giftdaily.personal.adapter.MyDynamicAdapter;
import com.elsavia.giftdaily.personal.respone.DynamicListResponse;

public class MyDynamicFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        // Defaults to 0 when there are no arguments or no uid key.
        long userId = 0;
        Bundle arguments = getArguments();
        if (arguments != null) {
            userId = arguments.getLong("uid", 0);
        }

        if (userId == AccountManager.getInstance().getUid()) {
            controller.getLoadingView().setEmptyText(getString(R.string.text_personal_dynamic_non_mine));
        } else {
            controller.getLoadingView().setEmptyText(getString(R.string.text_personal_dynamic_non));
        }
        return new MyDynamicAdapter(getContext(),userId);
    }

    @Override
    public void onLoadDone(int mode) {
        try {
            // Unlike the attention and fans lists, this count comes from the response's own
            // totalCount field, not from its pagination.
            if (getActivity() instanceof MyDynamicActivity) {
                ((MyDynamicActivity) getActivity()).updateTabTitle(0, "" + ((DynamicListResponse) ((LoadAdapter) getAdapter()).getResponse()).totalCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
