/*
 * Supplies the view CustomTabPageIndicator shows as each page's tab.
 */
package com.elsavia.giftdaily.view.indicator;

import android.view.View;

/**
 * Makes the tab view of each page.
 */
public interface TabViewAdapter {
    View createTabView(int position);
}
