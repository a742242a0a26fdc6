/*
 * Formats millisecond times as fixed-pattern text in the Chinese locale and the default time zone,
 * and parses that text back. Day, minute and second patterns cover the outputs. parse accepts
 * second-precision or day text, and isToday compares day strings built through the same path.
 */
package cn.bd.aide.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text. Days are "yyyy-MM-dd", moments "yyyy-MM-dd HH:mm:ss"; parse reads both.
 */
public class DateUtils {

    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final String SECOND = "yyyy-MM-dd HH:mm:ss";

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is created on every call, so no formatter is ever shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The day of millis.
     */
    public static String format(long millis) {
        return format(DAY, millis);
    }

    public static String formatDate(long millis) {
        return format(DAY, millis);
    }

    /**
     * Day and time to the minute.
     */
    public static String formatTime(long millis) {
        return format(MINUTE, millis);
    }

    /**
     * Day and time to the second.
     */
    public static String formatDateTime(long millis) {
        return format(SECOND, millis);
    }

    /**
     * Reads what now(), formatDateTime() and format() write: a moment, or a day (at 00:00).
     */
    public static Date parse(String text) throws ParseException {
        try {
            // The second-precision pattern is tried first. Text it cannot read falls back to the
            // day pattern.
            return new SimpleDateFormat(SECOND, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // The day pattern ignores trailing text, so formatTime's minute output parses as that
            // day at 00:00.
            return new SimpleDateFormat(DAY, Locale.CHINA).parse(text);
        }
    }

    /**
     * The current moment, readable by parse.
     */
    public static String now() {
        return formatDateTime(System.currentTimeMillis());
    }

    public static String today() {
        return format(System.currentTimeMillis());
    }

    public static String getToday() {
        return today();
    }

    /**
     * True when day (as "yyyy-MM-dd", or a moment) falls on today.
     */
    public static boolean isToday(String day) {
        try {
            // The input is normalised to day text before comparing, so any time of day on today's
            // date matches. Unparseable text gives false.
            return today().equals(format(parse(day).getTime()));
        } catch (ParseException e) {
            return false;
        }
    }
}
