/*
 * Formats a byte count in binary units by dividing by 1024 until the value drops below 1024.
 */
package com.elsavia.giftdaily.utils;

import java.text.DecimalFormat;

/**
 * Byte counts as text: 512 -> "512B", 1536 -> "1.5KB", 3145728 -> "3MB".
 */
public class FileSizeFormatter {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    public static String formatSize(long size) {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 3.0 prints as "3".
        return formatSizeWith(size, new DecimalFormat("#.##"));
    }

    public static String formatSizeWith(long size, DecimalFormat format) {
        double value = size;
        int unit = 0;
        // Stops at TB, so larger counts are shown as many TB, and negative counts stay in B.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return format.format(value) + UNITS[unit];
    }
}
