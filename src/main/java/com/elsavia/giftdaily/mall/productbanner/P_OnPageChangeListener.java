/*
 * Keeps a row of indicator dots in step with the selected ViewPager page and passes every page
 * event on to an optional wrapped listener. On selection the second drawable marks the selected
 * dot and the first marks all the others.
 */
package com.elsavia.giftdaily.mall.productbanner;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.bd.aide.lib.util.LogUtils;

import java.util.ArrayList;

public class P_OnPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 滚动时调用的监听器
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * 循环点的点的imageViews
     */
    private ArrayList<ImageView> indicatorViews;
    /**
     * 循环点图片drawable
     */
    private int[] indicatorDrawables;

    @Override
    public void onPageScrollStateChanged(int state) {
        LogUtils.d("INFO", "------" + state);
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public void onPageSelected(int position) {

        // This guard covers pages that have no dot, so they leave the dots unchanged. For example,
        // with 3 dots, position 3 skips the loop but still notifies the wrapped listener.
        if (position < indicatorViews.size()) {
            for (int i = 0; i < indicatorViews.size(); i++) {

                indicatorViews.get(position).setImageResource(indicatorDrawables[1]);
                if (position != i) {
                    indicatorViews.get(i).setImageResource(indicatorDrawables[0]);
                }
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }
}
