/*
 * Builds four order tabs, each an OrderListFragment. Positions 0 to 3 get "type" bundles "all",
 * "waitSend", "waitReceive" and "completed", in the same order as the tab titles. The starting tab
 * comes from the "status" argument, and activity results go to the fragment of the visible page.
 */
package com.elsavia.giftdaily.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTabFragment;
import com.elsavia.giftdaily.abs.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends AbsTabFragment {
    private int initialStatus;

    @Override
    public List<ViewPagerItem> createTabList() {
        try {
            // If the arguments, the status string or the number is missing or bad, initialStatus
            // keeps its earlier value, which is 0 on first use. For example, "2" selects the third
            // tab.
            initialStatus = Integer.parseInt(getArguments().getString("status"));
        }catch (Exception ex){
        }
        Bundle all = new Bundle();
        all.putString("type", "all");
        // The index given to setBundle must match the item's position in the list built below, or
        // a tab gets the wrong filter.
        mAdapter.setBundle(0, all);

        Bundle waitSend = new Bundle();
        waitSend.putString("type", "waitSend");
        mAdapter.setBundle(1, waitSend);

        Bundle waitReceive = new Bundle();
        waitReceive.putString("type", "waitReceive");
        mAdapter.setBundle(2, waitReceive);

        Bundle completed = new Bundle();
        completed.putString("type", "completed");
        mAdapter.setBundle(3, completed);

        List<ViewPagerItem> list = new ArrayList<ViewPagerItem>();
        list.add(new ViewPagerItem(getString(R.string.personal_order_all), OrderListFragment.class));
        list.add(new ViewPagerItem(getString(R.string.personal_order_waiting_for_shipping), OrderListFragment.class));
        list.add(new ViewPagerItem(getString(R.string.personal_order_shipping), OrderListFragment.class));
        list.add(new ViewPagerItem(getString(R.string.personal_order_done), OrderListFragment.class));
        return list;
    }

    @Override
    protected void initViewPager(View view) {
        super.initViewPager(view);
        // The indicator is told about the start tab only after the base class has built the pager.
        mIndicator.onPageSelected(initialStatus);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is sent to the fragment of the page now shown, which is the list the user
        // started the address pick from.
        OrderListFragment fragment = (OrderListFragment) mAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
