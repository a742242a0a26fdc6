/*
 * Base gesture listener that implements every GestureDetector callback as a no-op, so subclasses
 * override only what they use.
 */
package com.elsavia.giftdaily.search.view.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class SimpleGestureListener implements GestureDetector.OnGestureListener {

    /**
     * Every boolean callback returns false, reporting the event as not consumed unless a subclass
     * overrides it.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
}
