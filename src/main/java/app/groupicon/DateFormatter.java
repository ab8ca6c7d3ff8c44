package app.groupicon;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times as the screens show them: meeting dates and times, durations, the time of a
 * thread's last message, and the dates of call records.
 */
public class DateFormatter {

    /** Timestamps above this are nanoseconds (the server's clock); below, milliseconds. */
    private static final long NANOS_THRESHOLD = 100_000_000_000_000L;

    /** A date/time in the given pattern and zone, or null if it can't be read. */
    public Date parseDate(String text, String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            Logger.warn("DateFormatter", "Unreadable date " + text);
            return null;
        }
    }

    public String formatHour(Date date) {
        return new SimpleDateFormat("HH", Locale.getDefault()).format(date);
    }

    public String formatMinute(Date date) {
        return new SimpleDateFormat("mm", Locale.getDefault()).format(date);
    }

    /** "Mon, Jan 5, 2026" */
    public String formatDate(Calendar calendar) {
        return new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    /** "Mon, Jan 5, 2026 14:30" */
    public String formatDateTime(Calendar calendar) {
        return new SimpleDateFormat("EEE, MMM d, yyyy HH:mm", Locale.getDefault()).format(calendar.getTime());
    }

    /** A duration in minutes: "45 min", "1 h", "1 h 30 min". */
    public String formatDuration(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        if (hours == 0) {
            return rest + " min";
        }
        return rest == 0 ? hours + " h" : hours + " h " + rest + " min";
    }

    /**
     * The time of a message: the clock time when it is from today, otherwise the date.
     */
    public String format(long timestamp, Context context) {
        long millis = timestamp > NANOS_THRESHOLD ? timestamp / 1_000_000L : timestamp;
        if (DateUtils.isToday(millis)) {
            return DateFormat.getTimeFormat(context).format(new Date(millis));
        }
        return DateFormat.getDateFormat(context).format(new Date(millis));
    }

    /** The date and time of a call record, "dd MMM, HH:mm". */
    public static String format(long timestamp) {
        return format(timestamp, "dd MMM, HH:mm");
    }

    public static String format(long timestamp, String pattern) {
        long millis = timestamp > NANOS_THRESHOLD ? timestamp / 1_000_000L : timestamp;
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
