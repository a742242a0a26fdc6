/*
 * Shows a scrollable row of title views from a CommonNavigatorAdapter, with an optional indicator
 * layered behind them. The three page events arrive through MagicIndicator and go to the indicator
 * first. The titles then get onEnter and onLeave fractions during a scroll, and onSelected or
 * onDeselected when the page changes. The selection indexes, scroll state and entered array are
 * shared across these calls. Whenever the pager comes to rest, settle lights exactly one title.
 */
package cn.bd.aide.lib.view.magicIndicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.bd.aide.lib.view.magicIndicator.abs.CommonNavigatorAdapter;
import cn.bd.aide.lib.view.magicIndicator.abs.IPagerIndicator;
import cn.bd.aide.lib.view.magicIndicator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of page titles from a CommonNavigatorAdapter, with the adapter's indicator (if any)
 * behind them. The titles share the width and scroll sideways when they need more. As the pager
 * scrolls, the title being left and the one being entered are told how far the move has got.
 */
public class CommonNavigator extends HorizontalScrollView {

    /**
     * Holds the indicator at child index 0 and the title row above it, so the indicator draws
     * behind the titles.
     */
    private final FrameLayout content;
    private final LinearLayout titleContainer;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /**
     * How far (0..1) the selection stands on each title, as last told to it.
     */
    private float[] entered = new float[0];
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean skimOver;
    private int selectedIndex;
    /**
     * The title selected before the last onPageSelected; together with selectedIndex it marks the
     * two ends of a jump.
     */
    private int previousIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * The last position plus offset seen in onPageScrolled, -1 before the first call, and used to
     * tell the scroll direction.
     */
    private float lastPosition = -1;

    public CommonNavigator(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        // Stretches the row to the viewport when the titles are narrower, so their weights can
        // share the spare width.
        setFillViewport(true);
        content = new FrameLayout(context);
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * When true, a jump over several pages lights each title on the way in turn; when false, only
     * the titles of the page left and the page reached change.
     */
    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        rebuild();
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        titles.clear();
        if (indicator != null) {
            // The old indicator is removed before the adapter is asked for a new one, so a rebuild
            // never stacks two indicators.
            content.removeView((View) indicator);
            indicator = null;
        }
        int count = adapter == null ? 0 : adapter.getCount();
        // Fresh zeros mean the settle below sends onEnter only to the selected title. The others
        // already read 0, so they get no onLeave.
        entered = new float[count];
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            // The casts require every title and the indicator to be Views. A weight of 1 gives
            // each title an equal share of whatever width is left after their own widths.
            titleContainer.addView((View) title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        if (adapter != null) {
            indicator = adapter.getIndicator(getContext());
            if (indicator != null) {
                content.addView((View) indicator, 0, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (count > 0) {
            // Keeps the selection in range when the new adapter has fewer pages: selected 4 with 3
            // titles becomes 2.
            selectedIndex = Math.min(selectedIndex, count - 1);
            previousIndex = selectedIndex;
            for (int i = 0; i < count; i++) {
                if (i == selectedIndex) {
                    titles.get(i).onSelected(i, count);
                } else {
                    titles.get(i).onDeselected(i, count);
                }
            }
            settle(selectedIndex);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titles.size();
        if (count == 0) {
            return;
        }
        float now = position + positionOffset;
        // A rising position means the pager is moving toward higher pages. From page 0 to 1 at
        // offset 0.3, title 0 gets amount 0.7 as a leave (onLeave 0.3) and title 1 gets 0.3 as an
        // enter.
        boolean leftToRight = lastPosition < 0 || now >= lastPosition;
        lastPosition = now;
        for (int i = 0; i < count; i++) {
            if (i == position) {
                tell(i, 1f - positionOffset, !leftToRight, leftToRight);
            } else if (i == position + 1) {
                tell(i, positionOffset, leftToRight, leftToRight);
            } else {
                tell(i, 0f, false, leftToRight);
            }
        }
    }

    public void onPageSelected(int position) {
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        int count = titles.size();
        // Out-of-range positions still reach the indicator but leave the titles untouched.
        if (position < 0 || position >= count) {
            return;
        }
        previousIndex = selectedIndex;
        selectedIndex = position;
        if (previousIndex != position) {
            titles.get(previousIndex).onDeselected(previousIndex, count);
        }
        titles.get(position).onSelected(position, count);
        // While the pager is still dragging or settling, settling waits for the idle state in
        // onPageScrollStateChanged, so the scroll fractions are not overwritten mid-move.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            settle(position);
        }
        scrollToTitle(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE && selectedIndex < titles.size()) {
            settle(selectedIndex);
        }
    }

    /**
     * Tells title i that the selection now stands amount (0..1) on it, as an enter or a leave.
     * Without skim-over, titles between the two ends of a multi-page jump stay unlit.
     */
    private void tell(int i, float amount, boolean entering, boolean leftToRight) {
        // For example, on a jump from 0 to 3 without skim-over, titles 1 and 2 are held at 0 as
        // leaves while the pager sweeps past them.
        if (!skimOver && scrollState == ViewPager.SCROLL_STATE_SETTLING
                && Math.abs(selectedIndex - previousIndex) > 1
                && i != selectedIndex && i != previousIndex) {
            amount = 0f;
            entering = false;
        }
        // Repeated amounts are dropped, so a title hears only changes. onLeave receives the share
        // that has left, which is 1 - amount.
        if (entered[i] == amount) {
            return;
        }
        entered[i] = amount;
        if (entering) {
            titles.get(i).onEnter(i, titles.size(), amount, leftToRight);
        } else {
            titles.get(i).onLeave(i, titles.size(), 1f - amount, leftToRight);
        }
    }

    /**
     * Lights the selected title fully and no other.
     */
    private void settle(int index) {
        for (int i = 0; i < titles.size(); i++) {
            // Goes through the same duplicate check as a scroll, so titles already at their final
            // value are not called again.
            tell(i, i == index ? 1f : 0f, i == index, true);
        }
    }

    private void scrollToTitle(int index) {
        View title = titleContainer.getChildAt(index);
        if (title != null) {
            // Centres the title: with left 300, width 100 and a 400 px navigator, the target is
            // 150, and HorizontalScrollView keeps it within its scroll range.
            smoothScrollTo(title.getLeft() + title.getWidth() / 2 - getWidth() / 2, 0);
        }
    }
}
