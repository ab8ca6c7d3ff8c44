/*
 * Formats durations as text: formatMinSec takes seconds, while formatHms and formatMs take
 * milliseconds and zero-pad each field to two digits.
 */
package app.groupicon;

import java.util.Locale;

public class TimeFormatter {
    /**
     * 125 seconds gives "2 min 5 sec"; the %01d width adds no padding.
     */
    public static String formatMinSec(long timeInSeconds){
        long m = timeInSeconds / 60;
        long s = timeInSeconds % 60;
        Logger.debug("FormattingUtils"," m=" + m + " s=" + s);
        String result = String.format(Locale.getDefault(), "%01d min %01d sec", m, s);
        return result;
    }

    public static String formatHms(long time){
        StringBuffer timeFormat = new StringBuffer();
        int h, m, s;
        // Hours, minutes and seconds come from successive remainders, and leftover milliseconds
        // are dropped: 3,723,500 gives 1, 2 and 3, so "01:02:03".
        h = (int) (time / 3600000);
        m = (int) (time - (h * 3600000L)) / 60000;
        s = (int) (time - (h * 3600000L) - (m * 60000L)) / 1000;

        timeFormat.append(String.format("%02d", h)).append(":")
                .append(String.format("%02d", m)).append(":")
                .append(String.format("%02d", s));

        return timeFormat.toString();
    }

    public static String formatMs(long time){
        StringBuffer timeFormat = new StringBuffer();
        int h, m, s;
        h = (int) (time / 3600000);
        m = (int) (time - (h * 3600000L)) / 60000;
        s = (int) (time - (h * 3600000L) - (m * 60000L)) / 1000;

        // Hours fold into the minutes, so 3,723,000 ms gives "62:03".
        timeFormat
                .append(String.format("%02d", m + h * 60)).append(":")
                .append(String.format("%02d", s));

        return timeFormat.toString();
    }

}
