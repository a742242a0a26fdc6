/*
 * Builds one TextView per title, each with a state-list text colour and a state-list background
 * whose rounding depends on its position, so the view's selected state switches both. A click and
 * a call to selectTab take the same path: the selected flag is updated on every child and the
 * listener is told, even if that tab was already selected. Call setTabTitles before selectTab,
 * since selection only marks children that already exist.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of text tabs with rounded outer corners. Tabs are numbered from 1: selectTab(1) selects
 * the first title, and the listener hears the number of the tab picked.
 */
public class CornerTabBar extends LinearLayout {
    private CornerTabListener tabListener;
    /**
     * Starts at 0, meaning no tab, and keeps its value when setTabTitles replaces the tabs.
     */
    private int selectedTab;

    public CornerTabBar(Context context) {
        this(context, null);
    }

    public CornerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabListener(CornerTabListener listener) {
        tabListener = listener;
    }

    public void setTabTitles(String[] titles) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < titles.length; i++) {
            // Captured one-based so a click reports the same number selectTab expects.
            final int index = i + 1;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            // Padding is in dp, 14 by 4, e.g. 42 by 12 pixels at density 3.
            tab.setPadding((int) (14 * density), (int) (4 * density), (int) (14 * density), (int) (4 * density));
            // The first matching state wins, so the selected entry must come before the empty
            // fallback.
            tab.setTextColor(new android.content.res.ColorStateList(
                    new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                    new int[]{Color.parseColor("#FF5A3C"), Color.WHITE}));
            tab.setBackground(tabBackground(i, titles.length, density));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            // Tabs wrap their text in width and fill the bar's height.
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Marks tab index (from 1) as selected and tells the listener.
     */
    public void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            // A number outside 1..count selects nothing but is still stored and reported.
            getChildAt(i).setSelected(i + 1 == index);
        }
        if (tabListener != null) {
            tabListener.onTabChanged(index);
        }
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    private StateListDrawable tabBackground(int i, int count, float density) {
        float r = 14 * density;
        float left = i == 0 ? r : 0;
        float right = i == count - 1 ? r : 0;
        // GradientDrawable reads x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left; with three tabs the first rounds only its left corners, the last only its
        // right, the middle none, and a single tab rounds all four.
        float[] radii = {left, left, right, right, right, right, left, left};
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(Color.WHITE);
        selected.setCornerRadii(radii);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.TRANSPARENT);
        // A one-dp white outline around unselected tabs, truncated to 0 pixels below density 1.
        normal.setStroke((int) density, Color.WHITE);
        normal.setCornerRadii(radii);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        // The empty state set comes last, as the fallback for unselected tabs.
        states.addState(new int[]{}, normal);
        return states;
    }

    public interface CornerTabListener {
        void onTabChanged(int index);
    }
}
