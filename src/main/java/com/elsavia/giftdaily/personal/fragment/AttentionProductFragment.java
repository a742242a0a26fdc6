/*
 * Shows the followed products list through an AttentionProductAdapter, setting the shared
 * followed-items empty text on the loading view before the adapter is returned.
 */
package com.elsavia.giftdaily.personal.fragment;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.AttentionProductAdapter;

public class AttentionProductFragment extends AbsListFragment{

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.attention_empty));
        return new AttentionProductAdapter(getActivity());
    }
}
