/*
 * Receives the pager's three page-change calls, forwarded by CommonNavigator before it updates its
 * titles.
 */
package cn.bd.aide.lib.view.magicIndicator.abs;

/**
 * The mark drawn under the titles of a CommonNavigator (a View); it follows the pager's scroll.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
