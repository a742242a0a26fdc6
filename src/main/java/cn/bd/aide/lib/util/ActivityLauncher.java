/*
 * Starts an activity of a given class, with pairs copied into the Intent as extras. launch, start
 * and startActivity all pass through startWith, which adds FLAG_ACTIVITY_NEW_TASK when the Context
 * is not an Activity. startForResult always has an Activity, so it calls startActivityForResult
 * directly. buildIntent does the extra mapping for every entry point.
 */
package cn.bd.aide.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Pair;

import java.io.Serializable;

/**
 * Opens an activity: builds the Intent for the class, puts each pair in as an extra (key first)
 * and starts it. launch, start and startActivity do the same job.
 */
public class ActivityLauncher {

    @SafeVarargs
    public static void launch(Context context, Class<?> cls, Pair<String, String>... extras) {
        startWith(context, cls, extras);
    }

    @SafeVarargs
    public static void start(Context context, Class<?> cls, Pair<String, String>... extras) {
        startWith(context, cls, extras);
    }

    /**
     * Accepts Serializable values as well, which are stored as Serializable extras rather than as
     * text.
     */
    @SafeVarargs
    public static void startActivity(Context context, Class<?> cls, Pair<String, Serializable>... extras) {
        startWith(context, cls, extras);
    }

    /**
     * The result comes back to activity.onActivityResult with requestCode.
     */
    @SafeVarargs
    public static void startForResult(Activity activity, Class<?> cls, int requestCode, Pair<String, ?>... extras) {
        // No task flag is added, because the call comes from an Activity.
        activity.startActivityForResult(buildIntent(activity, cls, extras), requestCode);
    }

    private static void startWith(Context context, Class<?> cls, Pair<String, ?>[] extras) {
        Intent intent = buildIntent(context, cls, extras);
        // Outside an Activity there is no task to start into, so a new one is asked for.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent buildIntent(Context context, Class<?> cls, Pair<String, ?>[] extras) {
        Intent intent = new Intent(context, cls);
        // A caller passing an explicit null array gets an Intent with no extras.
        if (extras != null) {
            for (Pair<String, ?> extra : extras) {
                Object value = extra.second;
                // Strings stay strings (callers read them with getStringExtra); other values go in
                // whole and are read back with getSerializableExtra/getParcelableExtra.
                if (value instanceof Parcelable) {
                    intent.putExtra(extra.first, (Parcelable) value);
                } else if (value instanceof Serializable && !(value instanceof String)) {
                    intent.putExtra(extra.first, (Serializable) value);
                } else {
                    // Strings, and values that are neither Parcelable nor Serializable, are stored
                    // as their toString text. A null value is stored as a null String extra.
                    intent.putExtra(extra.first, value == null ? null : value.toString());
                }
            }
        }
        return intent;
    }
}
