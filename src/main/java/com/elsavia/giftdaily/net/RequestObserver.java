/*
 * Receives only the id string of each request; nothing in this interface starts or cancels a
 * request.
 */
package com.elsavia.giftdaily.net;

/**
 * Told the id of each request a screen starts (the tag ApiHelper.request returns), so the screen
 * can hand the ids back to be cancelled when it is destroyed.
 */
public interface RequestObserver {
	void onNewRequest(String requestId);
}
