/*
 * Checks that AppConfig returns each value with the type it was put with, and falls back to the
 * default for keys never put.
 */
package com.elsavia.giftdaily;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void valuesComeBackWithTheTypeTheyWerePutWith() {
        AppConfig.put("flag", true);
        AppConfig.put("name", "礼包");
        AppConfig.put("yxk_game_id", 1234567890123L);
        AppConfig.put("count", 7);

        assertEquals(Boolean.TRUE, AppConfig.get("flag", false));
        assertEquals("礼包", AppConfig.get("name", ""));
        // The long is beyond the int range and still comes back whole.
        assertEquals(Long.valueOf(1234567890123L), AppConfig.get("yxk_game_id", 0L));
        assertEquals(Integer.valueOf(7), AppConfig.get("count", 0));
        // A key never put gives the default; a value of another type than the default comes back
        // as stored (PrefsCache.getStoredList reads it as text).
        assertEquals("none", AppConfig.get("missing", "none"));
        assertEquals("7", String.valueOf(AppConfig.get("count", "")));
    }
}
