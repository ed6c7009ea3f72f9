/*
 * Static calendar helpers. They read the year, month and day of a millisecond timestamp in the
 * default time zone, and build ascending string lists of years, months and days without leading
 * zeros. getDaysByYearMonth supplies the upper bound that initDay needs.
 */
package com.gardedor.ren.custom;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date helpers for the year/month/day pickers of MeetingTimeActivity.
 */
public class PickerUtils {
    /** How many years the year picker offers, starting at the given year. */
    private static final int YEAR_COUNT = 10;

    public static long getStamp() {
        return System.currentTimeMillis();
    }

    public static String getYear(long stamp) {
        return String.valueOf(calendar(stamp).get(Calendar.YEAR));
    }

    /** Month 1..12. */
    public static String getMonth(long stamp) {
        // Calendar.MONTH is zero-based, hence the +1.
        return String.valueOf(calendar(stamp).get(Calendar.MONTH) + 1);
    }

    public static String getDay(long stamp) {
        return String.valueOf(calendar(stamp).get(Calendar.DAY_OF_MONTH));
    }

    public static List<String> initYear(int year) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < YEAR_COUNT; i++) {
            // Example: a start year y yields the strings for y through y + 9.
            list.add(String.valueOf(year + i));
        }
        return list;
    }

    /** Months from start to 12. */
    public static List<String> initMonth(int start) {
        List<String> list = new ArrayList<>();
        // Example: initMonth(10) gives 10, 11, 12. A start above 12 gives an empty list.
        for (int i = start; i <= 12; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /** Days from startDay to daysInMonth. */
    public static List<String> initDay(int daysInMonth, int startDay) {
        List<String> list = new ArrayList<>();
        // Example: initDay(30, 28) gives 28, 29, 30. A startDay past the month's end gives an
        // empty list.
        for (int i = startDay; i <= daysInMonth; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }

    /** Number of days in the month (1..12) of the year. */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields. Otherwise a day of month such as 31 could roll
        // the date into the next month before the maximum is read.
        c.clear();
        c.set(Calendar.YEAR, year);
        // Converts the 1-based month to Calendar's 0-based field. Example: month 2 of a leap year
        // reports 29 days.
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static Calendar calendar(long stamp) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(stamp);
        return c;
    }
}
