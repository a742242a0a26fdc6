/*
 * Two-tab header bound to a ViewPager. Tapping a tab moves the pager; the pager's page-selected
 * callback slides a shared indicator view and marks the matching tab selected. setCurrentItem
 * keeps currentIndex, the pager and both tabs' selected state in step. lastTranslationX holds
 * where the indicator was last moved, so each new TranslateAnimation starts where the previous one
 * ended. setViewPager must run before a tab is tapped or setCurrentItem is called, since both use
 * the bound pager.
 */
package com.elsavia.giftdaily.get.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import cn.bd.aide.lib.util.ScreenUtils;

import com.elsavia.giftdaily.R;
import com.umeng.analytics.MobclickAgent;

/**
 * description :领取视图切换标签
 */
public class GetTabIndicator extends FrameLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * Last position passed to setCurrentItem, reapplied when updateIndicator runs on binding.
     */
    private int currentIndex;

    private View goDieLayout;
    private View appointmentLayout;

    private View tabIndicator;
    /**
     * X offset the indicator was last animated to; with fill-after, this is where it appears to
     * sit.
     */
    private int lastTranslationX = 0;
    /**
     * Tab 0's indicator sits this far left of the half-screen point.
     */
    private int indicatorWidth = 0;

    public GetTabIndicator(Context context) {
        super(context);
        initView();
    }

    public GetTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GetTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_get_tab_indicator_layout, this, true);

        tabIndicator = findViewById(R.id.tab_indicator);

        goDieLayout = findViewById(R.id.go_die_layout);
        // Each tab's tag holds its page index, which the click listener parses back.
        goDieLayout.setTag(0);
        // Tab 0 starts selected before any pager is bound.
        goDieLayout.setSelected(true);
        goDieLayout.setOnClickListener(tabClickListener);

        appointmentLayout = findViewById(R.id.appointment_layout);
        appointmentLayout.setTag(1);
        appointmentLayout.setOnClickListener(tabClickListener);

        indicatorWidth = ScreenUtils.dpToPx(getContext(), 100);
    }

    public void updateIndicator() {
        //标签数量
        int tabTotal = 2;
        // Only a two-page adapter is accepted; any other page count throws.
        if (viewPager.getAdapter().getCount() != tabTotal) {
            throw new IllegalStateException("ViewPager adapter.getCount() is not " + tabTotal);
        }
        if (currentIndex > tabTotal) {
            currentIndex = tabTotal - 1;
        }
        setCurrentItem(currentIndex);

        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        // Tab 1 puts the indicator at half the screen width and tab 0 one indicator width left of
        // it. For example, a 1080px screen where 100dp is 300px gives 240 for tab 0 and 540 for
        // tab 1.
        int offsetMargin = screenWidth / 2;
        if (currentIndex == 0) {
            offsetMargin -= indicatorWidth;
        }

        Animation animation = new TranslateAnimation(lastTranslationX, offsetMargin, 0, 0);
        lastTranslationX = offsetMargin;
        if (animation != null) {
            animation.setFillAfter(true);
            // Zero duration jumps the indicator straight into place when binding, unlike the 200
            // ms slide on page changes.
            animation.setDuration(0);
            tabIndicator.startAnimation(animation);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int offsetMargin = screenWidth / 2;
        if (position == 0) {
            offsetMargin -= indicatorWidth;
        }

        // Starts from the stored offset so consecutive slides chain; the stored value is updated
        // before the animation begins.
        Animation animation = new TranslateAnimation(lastTranslationX, offsetMargin, 0, 0);
        lastTranslationX = offsetMargin;
        if (animation != null) {
            animation.setFillAfter(true);
            animation.setDuration(200);
            tabIndicator.startAnimation(animation);
        }
        // Also sets the pager to the page it already shows and updates both tabs' selection.
        setCurrentItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // If the tag fails to parse, the page falls back to 0 and no analytics event is sent,
            // because the event call comes after the parse inside the try.
            int position = 0;
            try {
                position = Integer.parseInt(String.valueOf(v.getTag()));
                MobclickAgent.onEvent(GetTabIndicator.this.getContext(), "GetTab_" + position);
            } catch (Exception e) {
            }

            // Only moves the pager; the indicator and tab states follow through onPageSelected.
            viewPager.setCurrentItem(position);
        }
    };

    public void setCurrentItem(int i) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        this.currentIndex = i;
        viewPager.setCurrentItem(i);

        // For index 0 or 1, exactly one tab is marked selected.
        goDieLayout.setSelected(i == 0);
        appointmentLayout.setSelected(i == 1);
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing; a new pager first detaches this listener from the
        // old one.
        if (this.viewPager != view) {
            if (this.viewPager != null) {
                this.viewPager.setOnPageChangeListener(null);
            }

            PagerAdapter adapter = view.getAdapter();
            // An adapter is required because updateIndicator reads its page count right after
            // binding.
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }
            this.viewPager = view;
            view.setOnPageChangeListener(this);
            updateIndicator();
        }
    }

}
