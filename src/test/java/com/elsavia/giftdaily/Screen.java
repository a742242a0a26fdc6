/*
 * Reads a screen's views the way a user sees them, for tests' assertions. text walks the tree
 * depth-first, skips anything not visible and asks an AdapterView's adapter for every row, so rows
 * off screen count too. find and shows search for a view by class, and optionally by text.
 * intentFrom captures what a launcher method starts.
 */
package com.elsavia.giftdaily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

/** What a screen shows, read as a user would read it: the texts of its visible views. */
public final class Screen {

    private Screen() {
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The visible texts under a view, list rows included (each row made by its adapter). */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A GONE or INVISIBLE view hides its whole subtree, so its children are never visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // Rows are built with a null convertView and the list as parent. A list without an adapter
        // falls through to its children like any ViewGroup.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first view of the given class under a view. */
    public static <T> T find(View view, Class<T> type) {
        // The search is pre-order and depth-first: the first match in child order is returned, and
        // the root itself is checked first.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when a shown TextView under root contains the text. */
    public static boolean shows(View root, String text) {
        return find(root, TextView.class, text) != null;
    }

    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** The intent a caller builds to open a screen (e.g. {@code c -> X.start(c)}). */
    public static Intent intentFrom(Consumer<Activity> caller) {
        // A bare Activity is set up only to act as the caller's context. The result is null if the
        // caller started nothing.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(from);
        return shadowOf(from).getNextStartedActivity();
    }

    /** The innermost view of the type under root (root included) that shows the text. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        // Children are searched first, so the deepest match wins: a layout holding a matching
        // TextView is returned only when no descendant of the type matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A TextView must be shown and must contain the text. Any other view of the type qualifies
        // when some shown TextView under it contains the text.
        if (type.isInstance(view) && (view instanceof TextView ? view.isShown()
                && ((TextView) view).getText().toString().contains(text) : find(view, TextView.class, text) != null)) {
            return type.cast(view);
        }
        return null;
    }
}
