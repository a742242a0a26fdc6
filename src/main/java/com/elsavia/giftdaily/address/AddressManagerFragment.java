/*
 * Shows the real and virtual address lists as two tabs in a ViewPager under a tab-line indicator.
 * onCreate builds the adapter and pages and reads the mode argument. onInitView then binds the
 * views and, for a positive mode, selects tab mode - 1 and makes taps on the other tab show a hint
 * toast. The child fragments learn only whether a mode was given. AddressManagerActivity reads the
 * selected tab and the selected child's ModeProvider value through the two public getters.
 */
package com.elsavia.giftdaily.address;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.util.ToastUtils;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerFragment extends AbsFragment {
    protected ViewPager pager;
    protected ViewPagerAdapter adapter;
    protected TabLinePageIndicator indicator;
    private int mode;

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_address_manager_layout, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.setList(buildPages());
    }

    @Override
    protected void onInitView(View responseView) {
        super.onInitView(responseView);
        bindViews(responseView);

        // a positive mode locks the page to one tab; the other tab only shows a hint
        if (mode > 0) {
            // Mode 1 selects tab 0 and guards tab 1 with the real-only hint; mode 2 selects tab 1
            // and guards tab 0 with the virtual-only hint.
            indicator.onPageSelected(mode - 1);
            if (mode == 1) {
                indicator.setTabClickListener(1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(getActivity(), R.string.address_real_only);
                    }
                });
            } else {
                indicator.setTabClickListener(0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.show(getActivity(), R.string.address_virtual_only);
                    }
                });
            }
        }
    }

    private void bindViews(View container) {
        pager = (ViewPager) container.findViewById(R.id.pager);
        pager.setAdapter(adapter);
        indicator = (TabLinePageIndicator) container.findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    public List<ViewPagerItem> buildPages() {
        // Sets the mode field as a side effect, and onInitView depends on it, so this must run
        // first, as onCreate ensures. A missing "mode" key yields 0.
        mode = getArguments().getInt("mode");
        Bundle subFragmentBundle = new Bundle();
        // Children get only a boolean saying whether a mode was set, not which one.
        subFragmentBundle.putBoolean("mode", mode > 0);
        adapter.setBundle(subFragmentBundle);
        // Page order fixes the tab indices used everywhere else: 0 is the real list and 1 is the
        // virtual list.
        List<ViewPagerItem> pagerItems = new ArrayList<ViewPagerItem>();
        pagerItems.add(new ViewPagerItem(getString(R.string.address_real), RealAddressFragment.class));
        pagerItems.add(new ViewPagerItem(getString(R.string.address_virtual), VirtualAddressFragment.class));
        return pagerItems;
    }

    public int getSelectedTabIndex() {
        return indicator.getSelectedTabIndex();
    }

    public int getCurrentMode() {
        // Looks up the adapter item at the selected index; a fragment that does not implement
        // ModeProvider yields 0.
        Fragment fragment = adapter.getItem(getSelectedTabIndex());
        if (fragment instanceof ModeProvider) {
            return ((ModeProvider) fragment).getMode();
        }
        return 0;
    }

    /**
     * Lets a tab's fragment report the value that AddressManagerActivity compares against 5 before
     * it opens the add form.
     */
    public interface ModeProvider {
        int getMode();
    }
}
