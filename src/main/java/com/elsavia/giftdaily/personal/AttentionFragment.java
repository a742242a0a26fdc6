/*
 * Tab host for followed items with two pages, games first and products second. Each page is built
 * from its title string and fragment class, and list order sets tab order.
 */
package com.elsavia.giftdaily.personal;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTabFragment;
import com.elsavia.giftdaily.abs.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class AttentionFragment extends AbsTabFragment {
    @Override
    public List<ViewPagerItem> createTabList() {
        List<ViewPagerItem> viewPagerFragments = new ArrayList<>();
        viewPagerFragments.add(new ViewPagerItem(getString(R.string.personal_game), AttentionGameFragment.class));
        viewPagerFragments.add(new ViewPagerItem(getString(R.string.personal_product), AttentionProductFragment.class));
        return viewPagerFragments;
    }
}
