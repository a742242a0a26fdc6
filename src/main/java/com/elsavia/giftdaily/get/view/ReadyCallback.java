/*
 * Declares one no-argument notification method, onReady.
 */
package com.elsavia.giftdaily.get.view;

public interface ReadyCallback {
    void onReady();
}
