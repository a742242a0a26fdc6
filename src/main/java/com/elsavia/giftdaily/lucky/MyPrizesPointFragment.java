/*
 * List fragment of prizes that gives the AbsListFragment base a PrizeAdapter built with the
 * argument 2 and, after the base view setup, sets the loading view's empty text.
 */
package com.elsavia.giftdaily.lucky;

import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.lucky.adapter.PrizeAdapter;

public class MyPrizesPointFragment extends AbsListFragment {
    @Override
    protected AbsAdapter newAdapter() {
        return new PrizeAdapter(getContext(), 2);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);

        controller.getLoadingView().setEmptyText(getString(R.string.text_lucky_prizes_non));
    }
}
