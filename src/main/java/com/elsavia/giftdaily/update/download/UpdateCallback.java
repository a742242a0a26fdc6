package com.elsavia.giftdaily.update.download;

/**
 * Told once the update check is over (no update, update declined or started, or an error), so
 * the caller can go on.
 */
public interface UpdateCallback {
    void onUpdateCheckFinished();
}
