/*
 * Follows the same flow as the real-address list but is backed by VirtualAddressListAdapter: the
 * "mode" argument goes to the adapter, the empty text is set before the adapter is created, and
 * each resume triggers a refresh.
 */
package com.elsavia.giftdaily.address;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.address.adapter.VirtualAddressListAdapter;

/**
 * 虚拟地址显示列表
 */
public class VirtualAddressFragment extends AbsListFragment implements AddressManagerFragment.ModeProvider {

    @Override
    public int getMode() {
        // Item count of the adapter, or 0 while no adapter exists.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.address_none));
        return new VirtualAddressListAdapter(getActivity(),getArguments().getBoolean("mode"));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter instanceof LoadAdapter) {
            controller.requestRefresh();
        }
    }
}
