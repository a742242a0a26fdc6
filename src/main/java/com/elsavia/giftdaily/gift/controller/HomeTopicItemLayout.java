/*
 * FrameLayout subclass with the three standard view constructors, each passing straight to
 * FrameLayout; HomeTopicItemController uses it as its row view.
 */
package com.elsavia.giftdaily.gift.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HomeTopicItemLayout extends FrameLayout {
    public HomeTopicItemLayout(Context context) {
        super(context);
    }

    /**
     * The layout inflater uses this form when the view is declared in XML.
     */
    public HomeTopicItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTopicItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
