/*
 * List of ordered games through OrderGameAdapter. Like the followed-games page, newAdapter first
 * adds a parentless download header and sets the empty text and image before returning the
 * adapter.
 */
package com.elsavia.giftdaily.personal;

import android.view.LayoutInflater;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.OrderGameAdapter;

public class OrderGameFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        controller.addHeadView(LayoutInflater.from(getActivity()).inflate(R.layout.view_download_header_layout, null));
        controller.getLoadingView().setEmptyText(getString(R.string.order_empty));
        controller.getLoadingView().setEmptyImage(R.drawable.bg_cov_prize_3);
        return new OrderGameAdapter(getActivity());
    }

}
