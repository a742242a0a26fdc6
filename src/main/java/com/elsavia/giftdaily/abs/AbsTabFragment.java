/*
 * Base fragment for tabbed pages: onCreate builds a ViewPagerAdapter on the child fragment manager
 * from the subclass tab list, and onInitView later attaches it to the pager and links the tab
 * indicator.
 */
package com.elsavia.giftdaily.abs;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bd.aide.lib.view.viewpagerindicator.TabLinePageIndicator;

import com.elsavia.giftdaily.R;

import java.util.List;

/**
 * 带有viewpagerindicator的fragment的基类
 */
public abstract class AbsTabFragment extends AbsFragment {

    protected ViewPagerAdapter mAdapter;

    protected ViewPager mViewPager;

    protected TabLinePageIndicator mIndicator;

    /**
     * 生成tab列表
     */
    public abstract List<ViewPagerItem> createTabList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter = new ViewPagerAdapter(getChildFragmentManager());
        // createTabList is called once per onCreate, before any view exists, so it must not depend
        // on this fragment's views.
        mAdapter.setList(createTabList());
    }

    @Override
    protected View onInflateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.fragment_abs_tab_layout, container, false);
    }

    @Override
    protected void onInitView(View v) {
        super.onInitView(v);
        initViewPager(v);
    }

    protected void initViewPager(View v) {
        mViewPager = (ViewPager) v.findViewById(R.id.pager);
        // The adapter is set on the pager before the indicator is linked, so the indicator
        // attaches to a pager that already has its tabs.
        mViewPager.setAdapter(mAdapter);

        mIndicator = (TabLinePageIndicator) v.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewPager);
    }

}
