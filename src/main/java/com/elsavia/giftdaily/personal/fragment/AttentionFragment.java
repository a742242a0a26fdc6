/*
 * Builds the two tabs of the followed-items screen, games first and products second; the list
 * order fixes each tab's index, and the titles come from string resources.
 */
package com.elsavia.giftdaily.personal.fragment;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTabFragment;
import com.elsavia.giftdaily.abs.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends AbsTabFragment {

    @Override
    public List<ViewPagerItem> createTabList() {
        List<ViewPagerItem> items = new ArrayList<>();
        items.add(new ViewPagerItem(getString(R.string.personal_game), AttentionGameFragment.class));
        items.add(new ViewPagerItem(getString(R.string.personal_product), AttentionProductFragment.class));
        return items;
    }
}
