package com.elsavia.giftdaily;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Reads a screen as a user sees it: the texts of its shown views. */
public final class Screen {

    private Screen() {
    }

    /** True when a shown TextView under root contains the text. */
    public static boolean shows(View root, String text) {
        return find(root, TextView.class, text) != null;
    }

    /** The innermost view of the type under root (root included) that shows the text. */
    public static <T extends View> T find(View view, Class<T> type, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        if (type.isInstance(view) && (view instanceof TextView ? view.isShown()
                && ((TextView) view).getText().toString().contains(text) : find(view, TextView.class, text) != null)) {
            return type.cast(view);
        }
        return null;
    }
}
