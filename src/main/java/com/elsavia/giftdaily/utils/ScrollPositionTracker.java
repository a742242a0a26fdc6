/*
 * Called on each scroll of a list; it only calls MainActivity when the state flips, so repeated
 * scroll events in the same state change nothing.
 */
package com.elsavia.giftdaily.utils;

import android.support.v4.app.Fragment;
import android.widget.AbsListView;

import com.elsavia.giftdaily.MainActivity;
import com.elsavia.giftdaily.abs.DragListviewController;

/**
 * Turns a main tab into a "back to top" button while its list is scrolled a screen or more down,
 * and back into the normal tab when the list returns to the top. One tracker per list.
 */
public class ScrollPositionTracker {

    private boolean mAwayFromTop = false;

    public void handleScroll(Fragment fragment, DragListviewController controller, int tabIndex,
            AbsListView view, int firstVisibleItem) {
        // Ignored when the fragment is detached or hosted by another activity.
        if (fragment == null || !(fragment.getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity activity = (MainActivity) fragment.getActivity();
        // Counts as away once the first visible row index reaches the number of rows on screen,
        // e.g. 8 rows shown and row 8 first; a list with no rows is never away.
        boolean away = view.getChildCount() > 0 && firstVisibleItem >= view.getChildCount();
        if (away != mAwayFromTop) {
            mAwayFromTop = away;
            if (away) {
                activity.markBackTop(tabIndex);
            } else {
                activity.applyTabTheme(tabIndex);
            }
        }
    }
}
