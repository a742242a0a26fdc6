/*
 * Holds this release's guide state as a constant and saves a given state to AppConfig under
 * guide_state.
 */
package com.elsavia.giftdaily;

import android.content.Context;

/**
 * Remembers which first-run guide the user has gone through, in AppConfig. The guide state of
 * this release is GUIDE_STATE; a later release with new guide pages raises it.
 */
public class GuidePreference {

    private static final String KEY_GUIDE_STATE = "guide_state";

    private static final int GUIDE_STATE = 1;

    public static int currentGuideState() {
        return GUIDE_STATE;
    }

    public static void saveGuideState(Context context, int state) {
        // Stored through AppConfig.put as an Integer, so a reader must cast get's result to
        // Integer.
        AppConfig.put(KEY_GUIDE_STATE, state);
    }
}
