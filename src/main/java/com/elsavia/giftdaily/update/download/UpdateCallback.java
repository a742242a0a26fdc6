/*
 * A single callback signalling that an update check has completed.
 */
package com.elsavia.giftdaily.update.download;

/**
 * Told by UpdateManager when a check for a newer package has finished, whatever its outcome.
 */
public interface UpdateCallback {
    void onUpdateCheckFinished();
}
