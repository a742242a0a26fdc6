/*
 * Static text helpers for the UI. formatNumber backs formatPrice, and normalize backs toUrl and
 * formatUrl. The clipboard methods copy through ClipboardUtils and show a toast through
 * ToastUtils, using a default message when none is given.
 */
package cn.bd.aide.lib.util;

import android.content.Context;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Text helpers: emptiness, numbers and prices for display, links, and copying to the clipboard.
 */
public class StringUtils {

    /**
     * Default toast text used by copyToClipboard(Context, String).
     */
    private static final String COPIED = "复制成功";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String emptyIfNull(String text) {
        return nullToEmpty(text);
    }

    /**
     * A number as shown to the user: whole numbers without decimals, others with at most two
     * (rounded half up), no grouping. 100.0 gives "100", 12.5 gives "12.5", 2/3 gives "0.67".
     */
    public static String formatNumber(double value) {
        // Locale.US symbols fix the decimal separator to '.', so a device set to a comma-decimal
        // language still shows 12.5 and not 12,5.
        DecimalFormat format = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds HALF_EVEN by default. With HALF_UP, 0.125 shows as 0.13 instead of
        // 0.12.
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    public static String formatPrice(double price) {
        return formatNumber(price);
    }

    /**
     * A link ready to load or share: trimmed, "" for null, and "http://" put in front of a link
     * that names no scheme.
     */
    public static String normalize(String url) {
        if (url == null) {
            return "";
        }
        String link = url.trim();
        if (link.length() > 0 && !link.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*")) {
            link = "http://" + link;
        }
        return link;
    }

    public static String toUrl(String url) {
        return normalize(url);
    }

    public static String formatUrl(String url) {
        return normalize(url);
    }

    /**
     * Copies text and says so in a toast.
     */
    public static boolean copyToClipboard(Context context, String text) {
        return copyToClipboard(context, text, COPIED);
    }

    /**
     * Copies text; the toast shows only when the copy worked.
     */
    public static boolean copyToClipboard(Context context, String text, String toast) {
        // ClipboardUtils.copy's result decides both whether the toast shows and what is returned.
        boolean copied = ClipboardUtils.copy(context, text);
        if (copied) {
            ToastUtils.show(context, toast);
        }
        return copied;
    }

    public static boolean copyWithToast(Context context, String text, String toast) {
        return copyToClipboard(context, text, toast);
    }
}
