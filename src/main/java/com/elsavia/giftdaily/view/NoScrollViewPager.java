/*
 * ViewPager whose swipe paging can be switched off; while noScroll is true it ignores touch
 * entirely, and pages change only through setCurrentItem.
 */
package com.elsavia.giftdaily.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    // 是否禁止左右滑动
    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
        
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false both here and in onInterceptTouchEvent means the pager neither claims a
        // drag nor handles one, so touches go to its pages' children or back up to the parent.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(arg0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    /**
     * Passing false restores normal ViewPager swiping; the flag is read on each touch event, so
     * the change takes effect immediately.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
    
    
}
