/*
 * Supplies one page's view and where to put it: an anchor side, a fit along that side and a shift
 * in dp. ANCHOR_OVER and any unknown anchor place the view's top at the target's top.
 */
package com.elsavia.giftdaily.view.guide;

import android.app.Activity;
import android.view.View;

/**
 * One page of a guide overlay: the view shown beside the highlighted target.
 */
public interface GuideComponent {
    int ANCHOR_LEFT = 1;
    int ANCHOR_TOP = 2;
    int ANCHOR_RIGHT = 3;
    int ANCHOR_BOTTOM = 4;
    int ANCHOR_OVER = 5;

    int FIT_START = 16;
    int FIT_END = 32;
    int FIT_CENTER = 48;

    /**
     * The side of the target the view sits on: one of the ANCHOR_ values.
     */
    int getAnchor();

    View createView(Activity activity);

    /**
     * Shift of the view in dp, added after it is placed.
     */
    int getOffsetX();

    int getOffsetY();

    /**
     * How the view lines up along the target's side: FIT_START, FIT_END or FIT_CENTER.
     */
    int getHeight();
}
