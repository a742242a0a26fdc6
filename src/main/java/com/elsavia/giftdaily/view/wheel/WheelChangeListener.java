/*
 * Receives the old and new item index each time a wheel's current item changes.
 */
package com.elsavia.giftdaily.view.wheel;

/**
 * Told when a wheel's current item changes.
 */
public interface WheelChangeListener {
    void onWheelChanged(WheelView wheel, int oldValue, int newValue);
}
