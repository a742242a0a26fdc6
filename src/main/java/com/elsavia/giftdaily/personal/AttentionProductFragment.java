/*
 * List of followed products using AttentionProductAdapter; only the empty text is set, with no
 * header or empty image, unlike the games page.
 */
package com.elsavia.giftdaily.personal;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.AttentionProductAdapter;

public class AttentionProductFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.attention_empty));
        return new AttentionProductAdapter(getActivity());
    }

}
