/*
 * Shows the real-address list in a list fragment: it builds an AddressListAdapter from the boolean
 * "mode" argument, sets the empty-list text before that, and asks the controller to reload the
 * list every time the fragment resumes.
 */
package com.elsavia.giftdaily.address;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsAdapter;
import com.elsavia.giftdaily.abs.AbsListFragment;
import com.elsavia.giftdaily.abs.LoadAdapter;
import com.elsavia.giftdaily.address.adapter.AddressListAdapter;

/**
 * 用来显示实物地址，继承于AbsListFragment。
 * <p/>
 * 外部传入的Bundle中的key, 将传给内部的adapter
 * <ul>
 * <li>"mode"</li>
 * </ul>
 */
public class RealAddressFragment extends AbsListFragment implements AddressManagerFragment.ModeProvider {

    @Override
    public int getMode() {
        // Reports the adapter's item count, or 0 before newAdapter has run.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    protected AbsAdapter newAdapter() {
        controller.getLoadingView().setEmptyText(getString(R.string.address_none)); // 没有地址的提示
        return new AddressListAdapter(getActivity(),getArguments().getBoolean("mode")); // 传递进入Adapter
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter instanceof LoadAdapter) { // 刷新一下重新获取数据
            controller.requestRefresh();
        }
    }
}
