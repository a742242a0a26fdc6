/*
 * Wraps one private SharedPreferences file behind two static calls. init opens the file, put picks
 * the typed setter from the value's runtime class, and get reads back through getAll, so the
 * stored type comes out unchanged. init must run before put or get, because both use sPrefs
 * directly and it is null until then.
 */
package com.elsavia.giftdaily;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings kept in one SharedPreferences file. A value is stored with the put method of
 * its own type, so get returns it as the same type (Boolean, String, Long, Integer, Float);
 * callers cast the result to the type of their default.
 */
public class AppConfig {

    private static final String PREFS_NAME = "app_config";

    private static SharedPreferences sPrefs;

    /**
     * Called once from AppContext.onCreate, before anything reads or writes a setting.
     */
    public static void init(Context context) {
        sPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = sPrefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null || value instanceof String) {
            // A null String removes the key, so a later get returns the caller's default.
            editor.putString(key, (String) value);
        } else {
            // Any other type is kept as its text, so get later returns a String. For example, a
            // Double 1.5 comes back as "1.5", and a caller casting it to Double would fail.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, but the in-memory value is visible to the next
        // get at once.
        editor.apply();
    }

    /**
     * Returns the stored value whatever its type, or def when the key is absent.
     */
    public static Object get(String key, Object def) {
        Object value = sPrefs.getAll().get(key);
        return value == null ? def : value;
    }
}
