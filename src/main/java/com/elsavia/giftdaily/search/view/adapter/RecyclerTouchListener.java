/*
 * Base RecyclerView item touch listener whose callbacks never intercept and ignore every event, so
 * subclasses override only the ones they need.
 */
package com.elsavia.giftdaily.search.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public abstract class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {
    }
}
