/*
 * List of ordered gifts, sharing MyDrawGiftAdapter with the drawn-gift list but with its own empty
 * text and image on the controller's loading view.
 */
package com.elsavia.giftdaily.personal;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.MyDrawGiftAdapter;

public class MyOrderGiftFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        // MyDrawGiftAdapter type 1 here; the drawn-gift list uses 2.
        controller.getLoadingView().setEmptyText(getString(R.string.text_personal_gift_order_non));
        controller.getLoadingView().setEmptyImage(R.drawable.bg_cov_prize_3);
        return new MyDrawGiftAdapter(getActivity(), 1);
    }
}
