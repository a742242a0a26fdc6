/*
 * Hosts the game library tabs: a ViewPager with a line indicator, plus a search button. The
 * adapter and its pages are built in onCreate, before the view exists, and initPager attaches them
 * in onInitView. onReady passes readiness on to the current page when that page implements
 * ReadyCallback. Each page selection logs an analytics event named with the page index.
 */
package com.elsavia.giftdaily.get;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.R;
import com.elsavia.giftdaily.abs.AbsFragment;
import com.elsavia.giftdaily.abs.ViewPagerAdapter;
import com.elsavia.giftdaily.abs.ViewPagerItem;
import com.elsavia.giftdaily.get.view.ReadyCallback;
import com.elsavia.giftdaily.search.GlobalSearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 入口 Fragment
 */
public class GetFragment extends AbsFragment implements ReadyCallback {

    protected ViewPager viewPager;
    protected ViewPagerAdapter pagerAdapter;
    protected TabLinePageIndicator indicator;

    /**
     * List order fixes the tab indices: 0 experience, 1 classify, 2 zone. These are also the
     * numbers logged in onPageSelected.
     */
    private List<ViewPagerItem> createPages() {
        List<ViewPagerItem> list = new ArrayList<>();
        list.add(new ViewPagerItem(getString(R.string.game_experience), GameExperienceFragment.class));
        list.add(new ViewPagerItem(getString(R.string.get_classify), ClassifyFragment.class));
        list.add(new ViewPagerItem(getString(R.string.game_zone), GameZoneFragment.class));
        return list;
    }

    @Override
    public void onReady() {
        // viewPager is null until onInitView, so an onReady call that comes earlier does nothing.
        if (viewPager != null && (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof ReadyCallback)) {
            ((ReadyCallback) pagerAdapter.getItem(viewPager.getCurrentItem())).onReady();
        }
    }

    protected void initPager(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        // pagerAdapter already exists here because onCreate runs before the view is created.
        viewPager.setAdapter(pagerAdapter);

        indicator = (TabLinePageIndicator) view.findViewById(R.id.indicator);
        // setAdapter comes first, so the indicator is bound to a pager that already has its pages.
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Event name is "game_ku_" plus the index; for example, selecting the classify tab
                // logs game_ku_1.
                MobclickAgent.onEvent(getContext(), "game_ku_" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.search:
                // Opens global search with 0 as the second argument, the same as the rank tab.
                GlobalSearchActivity.start(getActivity(), 0);
                break;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager, so the tab fragments are children of this one and their
        // getParentFragment returns it.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.setList(createPages());
    }


    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstancel) {
        return inflater.inflate(R.layout.fragment_get_layout, container, false);
    }

    @Override
    protected void onInitView(View view) {
        initPager(view);
        // Wires the search view so its taps reach onClick.
        setClickable(view,R.id.search);
    }

}
