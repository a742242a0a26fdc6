/*
 * Keeps a horizontal row of tab views in step with a ViewPager. notifyDataSetChanged builds one
 * tab per page from the TabViewAdapter, and each tab's click sets the pager's current item. The
 * pager's page-selected callback calls selectTab, which marks the matching tab and scrolls it to
 * the middle. setViewPager and setTabViewAdapter may be called in either order: each one rebuilds,
 * and the rebuild stays empty until both, plus a pager adapter, are present.
 */
package com.elsavia.giftdaily.view.indicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs, one per page of a ViewPager, whose views come from a TabViewAdapter. Tapping a
 * tab shows its page; the tab of the shown page is selected and scrolled into view.
 */
public class CustomTabPageIndicator extends HorizontalScrollView {
    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private TabViewAdapter tabViewAdapter;

    /**
     * Kept as one instance so setViewPager can remove it from a previous pager; otherwise the old
     * pager would keep changing these tabs.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public CustomTabPageIndicator(Context context) {
        this(context, null);
    }

    public CustomTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Tabs sit in this single inner row, the one child a HorizontalScrollView holds.
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setTabViewAdapter(TabViewAdapter adapter) {
        tabViewAdapter = adapter;
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs from the pager's pages.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        // Old tabs are removed first, so a rebuild with anything missing leaves no tabs at all.
        if (viewPager == null || viewPager.getAdapter() == null || tabViewAdapter == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener captures its own page index.
            final int position = i;
            View tab = tabViewAdapter.createTabView(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Marks the pager's current page after a rebuild, since no page-change event fires for it.
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == position);
        }
        final View tab = tabLayout.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll uses the tab's position after layout; right after a rebuild the
            // new tabs are not laid out yet.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab. With a 400-pixel strip and a 100-pixel tab at left 500, the
                    // scroll goes to 500 - 150 = 350, which puts the tab at 150 to 250 on screen.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            });
        }
    }
}
