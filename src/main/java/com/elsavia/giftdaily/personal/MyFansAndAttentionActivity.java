/*
 * Shows the signed-in user's fans and followed users in a two-tab pager inside the shared title
 * frame. onInitView builds the pager and stores the indicator, so fragments can write counts into
 * tab titles through updateTabTitle.
 */
package com.elsavia.giftdaily.personal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageNumberIndicator;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.account.AccountManager;
import com.elsavia.giftdaily.personal.fragment.MyAttentionUserFragment;
import com.elsavia.giftdaily.personal.fragment.MyFansFragment;

import java.util.ArrayList;
import java.util.List;

public class MyFansAndAttentionActivity extends AbsTitleFragmentActivity {
    /**
     * Stays null until setupPager runs from onInitView.
     */
    private TabLinePageNumberIndicator indicator;
    private List<ViewPagerItem> pagerItems = new ArrayList<ViewPagerItem>();

    private void setupPager() {
        addPagerItems();

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(pagerItems);
        ViewPager viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        indicator = (TabLinePageNumberIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        // Only tab 1, the followed-users tab, receives a uid bundle; the fans tab gets none. The
        // uid is the signed-in user's, not one taken from the intent.
        Bundle bundle = new Bundle();
        bundle.putLong("uid", AccountManager.getInstance().getUid());
        adapter.setBundle(1, bundle);
    }

    public static void start(Context context) {
        ActivityLauncher.start(context, MyFansAndAttentionActivity.class);
    }

    /**
     * Tab 0 is fans and tab 1 is followed users, which matches the index 1 used in setBundle.
     */
    private void addPagerItems() {
        pagerItems.add(new ViewPagerItem(
                getString(R.string.personal_fans), MyFansFragment.class));

        pagerItems.add(new ViewPagerItem(
                getString(R.string.personal_attention), MyAttentionUserFragment.class));
    }

    /**
     * pos counts from 0 in addPagerItems order. Calling this before onInitView would reach a null
     * indicator.
     */
    public void updateTabTitle(int pos, String title) {
        indicator.setTabNumber(pos, title);
    }


    @Override
    protected String titleName() {
        return getString(R.string.personal_my_fans);
    }

    @Override
    protected int resContentViewId() {
        return R.layout.activity_common_viewpager_layout;
    }

    @Override
    protected void onInitView(View contentView) {
        setupPager();
    }
}
