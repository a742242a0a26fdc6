/*
 * A list fragment for this section: creating its adapter also sets the empty-list text, and after
 * each load, if the list is empty and a shared welfare response exists, that response's game data
 * goes to the loading view.
 */
package com.elsavia.giftdaily.personal.fragment;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.personal.adapter.MyIsecAdapter;
import com.elsavia.giftdaily.welfare.WelfareGiftFragment;

public class MyIsecFragment extends AbsListFragment {

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.text_personal_isec_non));
        MyIsecAdapter adapter = new MyIsecAdapter(getActivity());
        return adapter;

    }

    @Override
    public void onLoadDone(int loadResult) {
        super.onLoadDone(loadResult);
        // The static welfare response is filled elsewhere, so it is checked for null before its
        // game data is read.
        if (adapter.isEmpty() && WelfareGiftFragment.welfareResponse != null)
            controller.getLoadingView().setmHotGift(WelfareGiftFragment.welfareResponse.mGameResponse);
    }
}
