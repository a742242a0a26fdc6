/*
 * Two static helpers that ask the system InputMethodManager to open or close the soft keyboard.
 */
package com.elsavia.giftdaily.search.view.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard for the search bars.
 */
public class KeyboardUtils {

    /**
     * Opens the keyboard on the given field.
     */
    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and the call is then skipped.
        if (imm != null) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the keyboard of the activity's focused view (its window when nothing has focus).
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Hiding needs a window token, and the decor view supplies one when no view has focus.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 means no extra conditions on hiding.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
