/*
 * Counts the days of a month with Calendar and labels each one.
 */
package com.elsavia.giftdaily.view.DateSelectWheel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The day rows of a date wheel.
 */
public class DayItemProvider {

    /**
     * "1日" up to the last day of month (1-12) in year, e.g. 29 rows for February 2024.
     */
    public static List<String> getDayItems(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, so only year and month decide the maximum and the current date
        // does not leak in.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        // E.g. year 2023, month 2 gives 28; month 0 or 13 rolls into the neighbouring year because
        // Calendar is lenient by default.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> items = new ArrayList<String>();
        for (int day = 1; day <= days; day++) {
            items.add(day + "日");
        }
        return items;
    }
}
