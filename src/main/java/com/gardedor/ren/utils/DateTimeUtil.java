/*
 * Parses and formats times in one fixed pattern, using the US locale and the device's default time
 * zone, to drive a countdown. getRemainTime turns a now/end pair into text, and
 * getDateAddOneSecond moves the now value forward by one tick. Each call creates its own
 * SimpleDateFormat, so calls share no formatter.
 */
package com.gardedor.ren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Countdown helpers for flash sales; times are "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Time left from now to end as "d天HH:mm:ss" (the day part only when at least one day is
     * left), or "0" once end is reached or a time cannot be read.
     */
    public static String getRemainTime(String now, String end) {
        if (now == null || end == null) {
            return "0";
        }
        try {
            // Integer division drops the milliseconds, so a gap under one second counts as 0 and
            // returns "0".
            long diff = (parse(end).getTime() - parse(now).getTime()) / 1000;
            if (diff <= 0) {
                return "0";
            }
            long days = diff / 86400;
            // Example: a gap of 90061 s is 1 day and 3661 s, which gives "1天01:01:01"; 3599 s
            // gives "00:59:59".
            String hms = String.format(Locale.US, "%02d:%02d:%02d", diff % 86400 / 3600, diff % 3600 / 60, diff % 60);
            return days > 0 ? days + "天" + hms : hms;
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * The given time plus one second; an unreadable time is returned unchanged.
     */
    public static String getDateAddOneSecond(String dateTime) {
        if (dateTime == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).format(new Date(parse(dateTime).getTime() + 1000));
        } catch (ParseException e) {
            return dateTime;
        }
    }

    private static Date parse(String s) throws ParseException {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
        // throwing ParseException.
        return new SimpleDateFormat(PATTERN, Locale.US).parse(s);
    }
}
