/*
 * Adds setViewPager to ViewPager's page-change listener, so an implementer receives the pager's
 * scroll, selection and state changes.
 */
package cn.bd.aide.lib.view.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator bound to a ViewPager: it listens to the pager's page changes.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);
}
