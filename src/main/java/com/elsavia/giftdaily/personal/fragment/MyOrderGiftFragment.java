/*
 * A list fragment that builds a MyDrawGiftAdapter with the argument 1 and sets the empty-list text
 * while doing so. After each load, if no rows arrived and the shared welfare response exists, the
 * loading view is given that response's game data.
 */
package com.elsavia.giftdaily.personal.fragment;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.MyDrawGiftAdapter;
import com.elsavia.giftdaily.welfare.WelfareGiftFragment;

public class MyOrderGiftFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.text_personal_gift_order_non));
        MyDrawGiftAdapter adapter = new MyDrawGiftAdapter(getActivity(), 1);
        return adapter;
    }

    @Override
    public void onLoadDone(int loadResult) {
        super.onLoadDone(loadResult);
        // The fallback needs both conditions; otherwise the loading view shows only its empty
        // text.
        if (adapter.isEmpty() && WelfareGiftFragment.welfareResponse != null)
            controller.getLoadingView().setmHotGift(WelfareGiftFragment.welfareResponse.mGameResponse);
    }
}
