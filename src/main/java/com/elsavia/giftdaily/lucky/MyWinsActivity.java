/*
 * Screen that hosts the prize list in a ViewPager with one MyPrizesTurnFragment tab, and hides its
 * tab indicator. The address picker is launched with this activity as its context, so the result
 * arrives here first. A RESULT_OK result is then passed to the fragment on the current page.
 */
package com.elsavia.giftdaily.lucky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.bd.aide.lib.util.ActivityLauncher;
import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsTitleFragmentActivity;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;

import java.util.ArrayList;
import java.util.List;

public class MyWinsActivity extends AbsTitleFragmentActivity {

    /**
     * Filled by addTabs on each setupPager call, so calling setupPager twice would add a duplicate
     * tab.
     */
    private List<ViewPagerItem> tabItems = new ArrayList<ViewPagerItem>();
    private ViewPagerAdapter adapter;
    private ViewPager pager;

    @Override
    protected int resContentViewId() {
        return R.layout.activity_my_prizes_layout;
    }

    private void setupPager() {
        addTabs();
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.setList(tabItems);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        TabLinePageIndicator indicator = (TabLinePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        // With only one tab, the indicator is hidden.
        indicator.setVisibility(View.GONE);
    }

    public static void start(Context context) {
        ActivityLauncher.start(context, MyWinsActivity.class);
    }

    @Override
    protected String titleName() {
        return getString(R.string.lucky_my_prizes);
    }

    private void addTabs() {
        tabItems.add(new ViewPagerItem(
                getString(R.string.text_lucky_turn_prizes), MyPrizesTurnFragment.class)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The cast holds because addTabs adds only a MyPrizesTurnFragment tab. Cancelled
            // results are not forwarded, so the prize is left as it was.
            MyPrizesTurnFragment fragment = (MyPrizesTurnFragment) adapter.instantiateItem(pager, pager.getCurrentItem());
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onInitView(View rootView) {
        // Builds the pager without calling the superclass's onInitView.
        setupPager();
    }
}
