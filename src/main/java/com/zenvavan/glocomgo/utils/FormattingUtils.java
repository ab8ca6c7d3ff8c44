/*
 * Formats durations as text. The two getTimeString methods take milliseconds and give zero-padded
 * clock strings, while the formatCall methods take whole seconds and build unit-labelled text.
 * Each splits its value with division and remainder.
 */
package com.zenvavan.glocomgo.utils;

import app.groupicon.Logger;

import java.util.Locale;

public class FormattingUtils {

    public static String getTimeString(long duration) {
        StringBuffer buf = new StringBuffer();
        // Hours are not wrapped at 24: 3,723,000 ms gives 1, 2 and 3, so "01:02:03".
        int hours = (int) (duration / (60 * 60 * 1000));
        int minutes = (int) ((duration % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) (((duration % (60 * 60 * 1000)) % (60 * 1000)) / 1000);

        buf
                .append(String.format("%02d", hours))
                .append(":")
                .append(String.format("%02d", minutes))
                .append(":")
                .append(String.format("%02d",  seconds));

        return buf.toString();
    }

    public static String formatCallTime(long time) {
        String timeText = "";
        // Hours wrap at 24 because whole days go to d: 90,061 s gives "1d 1h 1m 1s". Zero units
        // are skipped, so 3,600 s gives "1h " with a trailing space, and 0 gives "0m 0s".
        long h = (time/3600)%24;
        long m = (time/60)%60;
        long s = time%60;
        long d = time/86400;

        Logger.debug("FormattingUtils", "h="+h+" m="+m+" s="+s);


        if(d > 0) timeText += d+"d ";
        if(h > 0) timeText += h+"h ";
        if(m > 0) timeText += m+"m ";
        if(s > 0) timeText += s+"s";

        if (timeText.isEmpty()) {
            timeText = "0m 0s";
        }

        return timeText;
    }

    public static String formatCallDuration(long time) {
        String timeText = "";
        long h = time / 3600;
        long m = (time / 60) % 60;
        long s = time % 60;

        Logger.debug("FormattingUtils", "h=" + h + " m=" + m + " s=" + s);

        // Built from seconds outward with no day unit, so 90,061 s gives "25h 1m 1s" and 120 s
        // gives "2m " with a trailing space.
        if (s != 0) timeText = s + "s";
        if (m != 0) timeText = m + "m " + timeText;
        if (h != 0) timeText = h + "h " + timeText;

        if (timeText.isEmpty()) {
            timeText = "0s";
        }

        return timeText;
    }

    public static String formatCallDurationInMinAndSec(long time) {
        long m = time / 60;
        long s = time % 60;

        Logger.debug("FormattingUtils", " m=" + m + " s=" + s);

        // Minutes absorb hours: 3,725 s gives "62 min 5 sec".
        String minutesText = String.format(Locale.getDefault(), "%01d min %01d sec", m, s);

        return minutesText;
    }

    public static String getTimeStringMins(long duration) {
        StringBuffer buf = new StringBuffer();
        int hours = (int) (duration / (60 * 60 * 1000));
        int minutes = (int) ((duration % (60 * 60 * 1000)) / (60 * 1000));
        int seconds = (int) (((duration % (60 * 60 * 1000)) % (60 * 1000)) / 1000);

        buf
                .append(String.format("%02d", minutes + hours * 60))
                .append(":")
                .append(String.format("%02d",  seconds));

        return buf.toString();
    }
}
