/*
 * CommonNavigator reads getCount, then asks for each title by index from 0 to count-1, then asks
 * once for the indicator. It repeats all of this on every setAdapter.
 */
package cn.bd.aide.lib.view.magicIndicator.abs;

import android.content.Context;

/**
 * Gives a CommonNavigator its titles, one per page, and its indicator (null for none).
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
