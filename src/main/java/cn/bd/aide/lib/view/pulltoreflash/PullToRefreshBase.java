/*
 * An abstract LinearLayout that adds only two constructors and a nested listener type, with no
 * state and no pull handling of its own.
 */
package cn.bd.aide.lib.view.pulltoreflash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base type of the pull-to-refresh views. Screens that refresh on a pull implement its
 * OnRefreshListener; no view of the app extends it yet.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        /**
         * Passing back the view lets one listener tell which of several refresh views fired.
         */
        void onRefresh(PullToRefreshBase refreshView);
    }
}
