/*
 * List of followed games using AttentionGameAdapter. Before returning the adapter, newAdapter adds
 * a download header inflated without a parent and sets the empty-state text and image on the
 * controller's loading view.
 */
package com.elsavia.giftdaily.personal;

import android.view.LayoutInflater;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.AttentionGameAdapter;

public class AttentionGameFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        controller.addHeadView(LayoutInflater.from(getActivity()).inflate(R.layout.view_download_header_layout, null));
        controller.getLoadingView().setEmptyText(getString(R.string.attention_empty));
        controller.getLoadingView().setEmptyImage(R.drawable.bg_cov_prize_3);
        return new AttentionGameAdapter(getActivity());
    }

}
