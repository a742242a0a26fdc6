/*
 * Puts plain text on the system clipboard and reports whether it did.
 */
package cn.bd.aide.lib.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class ClipboardUtils {

    /**
     * True when the text is on the clipboard.
     */
    public static boolean copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Null text is refused, not placed as empty text.
        if (clipboard == null || text == null) {
            return false;
        }
        // The clip has a null label, so only the text is stored.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    /**
     * Same behaviour as copy, under another name.
     */
    public static boolean copyText(Context context, String text) {
        return copy(context, text);
    }
}
