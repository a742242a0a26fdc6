/*
 * List of drawn gifts through MyDrawGiftAdapter, with its own empty text and image set on the
 * controller's loading view before the adapter is returned.
 */
package com.elsavia.giftdaily.personal;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.MyDrawGiftAdapter;

public class MyDrawGiftFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        // MyDrawGiftAdapter type 2 here; the ordered-gift list uses 1.
        controller.getLoadingView().setEmptyText(getString(R.string.text_personal_gift_draw_non));
        controller.getLoadingView().setEmptyImage(R.drawable.bg_cov_prize_3);
        return new MyDrawGiftAdapter(getActivity(), 2);
    }
}
