/*
 * Formats epoch-millisecond times as English-locale text with fixed or caller-given patterns, and
 * tests whether a full day has passed since a timestamp. Each call builds its own SimpleDateFormat
 * in the default time zone, so no formatter state is shared.
 */
package com.zenvavan.glocomgo.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatingUtils {

    private TimeFormatingUtils() {
    }

    public static String getCustomDateFormat(long milis, String type) {
        // An invalid or null pattern throws inside the try, so the method returns an empty string.
        try {
            Date dateObj = new Date(milis);
            SimpleDateFormat formatter = new SimpleDateFormat(type, Locale.ENGLISH);
            return formatter.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDateFormat(long milis) {
        Date dateObj = new Date(milis);
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);
        return formatter.format(dateObj);
    }

    public static String getHourMinuteFormat(long milis) {
        Date dateObj = new Date(milis);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return formatter.format(dateObj);
    }

    public static boolean hasOneDayPassed(long lastRequestExecuted) {
        long now = System.currentTimeMillis();
        // 86400000 is 24 × 60 × 60 × 1000 ms, so exactly 24 hours counts as passed, and a future
        // timestamp gives false.
        return (now - lastRequestExecuted) >= 86400000;
    }

}
