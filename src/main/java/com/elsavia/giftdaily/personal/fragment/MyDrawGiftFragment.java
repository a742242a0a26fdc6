/*
 * Shows the gift packs the user drew, using MyDrawGiftAdapter in type 2 mode with its own
 * empty-list text.
 */
package com.elsavia.giftdaily.personal.fragment;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.MyDrawGiftAdapter;
import com.elsavia.giftdaily.welfare.WelfareGiftFragment;

public class MyDrawGiftFragment extends AbsListFragment{

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.text_personal_gift_draw_non));
        return new MyDrawGiftAdapter(getActivity(), 2);
    }

    @Override
    public void onLoadDone(int mode) {
        super.onLoadDone(mode);
        // Only when the list came back empty and the welfare screen's shared response is already
        // loaded does the empty view get that response's games through setmHotGift.
        if (adapter.isEmpty() && WelfareGiftFragment.welfareResponse != null){
            controller.getLoadingView().setmHotGift(WelfareGiftFragment.welfareResponse.mGameResponse);
        }
    }
}
