/*
 * enterPercent is how far the selection stands on the title. leavePercent is 1 minus that, so a
 * title lit 0.7 is told it has left by 0.3. At rest every title gets a final 1 or 0.
 */
package cn.bd.aide.lib.view.magicIndicator.abs;

/**
 * One title of a CommonNavigator. The navigator tells it when its page is selected or not, and
 * how far a scroll has taken the selection onto it (enter) or away from it (leave).
 * leftToRight is true while the selection moves towards higher page indexes.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
