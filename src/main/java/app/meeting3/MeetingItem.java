/*
 * Holds one meeting as an immutable value and derives display text and recurrence details from its
 * fields. Start and end times arrive as UTC text in yyyy-MM-dd HH:mm:ss form. parseUtcToMillis
 * turns them into epoch milliseconds, and the format methods render those milliseconds in the
 * device's zone and locale. Recurrence rules come from a semicolon-separated KEY=VALUE string:
 * every public rule accessor reads it through getRuleValue, which yields an empty string for a
 * missing key, and each accessor maps that empty string to its own fallback. copy, copyDefault,
 * equals, hashCode and toString treat every field as part of the value.
 */
package app.meeting3;

import app.chat.Extension;
import app.groupicon.DateFormatter;
import app.meeting.DidEntry;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.zenvavan.communicatorgo6play.R;

import kotlin.text.StringsKt;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
public final class MeetingItem {
    public static final Companion Companion = new Companion(null);
    public static final int DEFAULT_SIZE = 8;

    private final String meetingId;
    private final String number;
    private final String name;
    /**
     * Read by getStatusText: 0, 1 and 2 select the not-started, in-progress and ended labels, and
     * null or any other value gives an empty label.
     */
    private final Integer status;
    /**
     * Length in minutes: formatDuration splits it by 60, and formatTimeRange multiplies it by
     * 60,000 to get milliseconds.
     */
    private final Integer duration;
    private final String utcDateTime; // Meeting time with seconds, in UTC using format: yyyy-MM-dd HH:mm:ss
    /**
     * Compared with the caller's extension in getHostDisplayName to decide whether the host is the
     * current user.
     */
    private final String hostExtension;
    private final Integer participantCount;
    private final String description;
    private final String joinLink;
    /**
     * Rule text such as FREQ=WEEKLY;BYDAY=MO,WE,FR. The rule accessors read it only through
     * getRuleValue, so a null value makes each of them fall back to its default.
     */
    private final String recurrence;
    private final String recurringMeetingId;
    /**
     * When true, buildInviteText appends the dial-in number list.
     */
    private final boolean isPublic;
    private final String utcEndTime;
    private final String utcEndDateTime; // Meeting end date - format: yyyy-MM-dd HH:mm:ss
    private final List<String> coOrganizers; // Meeting Co-Organizers

    public MeetingItem(String meetingId, String number, String name, Integer status, Integer duration,
            String utcDateTime, String hostExtension, Integer participantCount, String description,
            String joinLink, String recurrence, String recurringMeetingId, boolean isPublic,
            String utcEndTime, String utcEndDateTime, List<String> coOrganizers) {
        this.meetingId = meetingId;
        this.number = number;
        this.name = name;
        this.status = status;
        this.duration = duration;
        this.utcDateTime = utcDateTime;
        this.hostExtension = hostExtension;
        this.participantCount = participantCount;
        this.description = description;
        this.joinLink = joinLink;
        this.recurrence = recurrence;
        this.recurringMeetingId = recurringMeetingId;
        this.isPublic = isPublic;
        this.utcEndTime = utcEndTime;
        this.utcEndDateTime = utcEndDateTime;
        this.coOrganizers = coOrganizers;
    }

    /**
     * Parses a UTC timestamp to epoch milliseconds. A new formatter is built on each call because
     * SimpleDateFormat keeps mutable parse state and cannot be shared across threads. Null input
     * and text that does not match the pattern both return 0, the epoch instant, so callers get a
     * valid-looking time rather than an error.
     */
    private final long parseUtcToMillis(String utcDate) {
        if (utcDate == null) {
            return 0L;
        }
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        // Without this the text would be read in the device zone instead of UTC, shifting every
        // result by the local offset.
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = utcFormat.parse(utcDate);
            return date != null ? date.getTime() : 0L;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public final String getMeetingId() { return meetingId; }

    public final String getNumber() { return number; }

    public final String getName() { return name; }

    public final Integer getStatus() { return status; }

    public final Integer getDuration() { return duration; }

    public final String getHostExtension() { return hostExtension; }

    public final Integer getParticipantCount() { return participantCount; }

    public final String getDescription() { return description; }

    public final String getJoinLink() { return joinLink; }

    public final String getRecurrence() { return recurrence; }

    public final String getRecurringMeetingId() { return recurringMeetingId; }

    public final boolean isPublic() { return isPublic; }

    public final String getUtcDateTime() { return utcDateTime; }

    /**
     * Returns 0 when utcDateTime is null or malformed. formatStartDateTime, formatRelativeDate and
     * formatTimeRange all start from this value.
     */
    public final long getUtcDateTimeMillis() {
        return parseUtcToMillis(this.utcDateTime);
    }

    public final String getUtcEndDateTime() { return utcEndDateTime; }

    /**
     * Applies the same parsing to utcEndDateTime, with the same 0 fallback.
     */
    public final long getUtcEndMillis() {
        return parseUtcToMillis(this.utcEndDateTime);
    }

    /**
     * Returns a plain String for statuses 0 and 2 and a SpannableString for 1, so callers must
     * treat the result as a CharSequence and not assume a String.
     */
    public final CharSequence getStatusText(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (this.status != null && this.status.intValue() == 0) {
            String notStarted = context.getString(R.string.meeting_not_started);
            Intrinsics.checkNotNullExpressionValue(notStarted, "{\n            context.ge…ng_not_started)\n        }");
            return notStarted;
        } else if (this.status != null && this.status.intValue() == 1) {
            // The span runs from index 0 to the full length, colouring the whole in-progress label
            // red. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured.
            ForegroundColorSpan redColor = new ForegroundColorSpan(Color.RED);
            String rawText = context.getString(R.string.in_progress);
            Intrinsics.checkNotNullExpressionValue(rawText, "context.getString(R.string.in_progress)");
            SpannableString spannableString = new SpannableString(rawText);
            spannableString.setSpan(redColor, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        } else if (this.status != null && this.status.intValue() == 2) {
            String ended = context.getString(R.string.meeting_ended);
            Intrinsics.checkNotNullExpressionValue(ended, "{\n            context.ge….meeting_ended)\n        }");
            return ended;
        } else {
            // A null status, or any value other than 0, 1 or 2, gives an empty label rather than
            // an error.
            return "";
        }
    }

    /**
     * Parses RRULE BYDAY from the recurrence field and returns a boolean array
     * for MO, TU, WE, TH, FR, SA, SU.
     * e.g. "FREQ=WEEKLY;BYDAY=MO,WE,FR" → [true, false, true, false, true, false, false]
     */
    public final boolean[] getWeekdayFlags() {
        // Index i of this array matches position i in the days list, so index 0 is Monday and
        // index 6 is Sunday.
        boolean[] selected = new boolean[7];
        List<String> days = CollectionsKt.listOf(new String[]{"MO", "TU", "WE", "TH", "FR", "SA", "SU"});
        try {
            // A missing BYDAY yields "", which contains no day code, so the array stays all false.
            String byDay = getRuleValue("BYDAY");
            int index = 0;
            for (String day : days) {
                int nextIndex = index + 1;
                // This is a plain case-sensitive substring test. An ordinal value like 2SU also
                // sets the Sunday flag, and lower-case codes set nothing.
                if (StringsKt.contains(byDay, day, false)) {
                    selected[index] = true;
                }
                index = nextIndex;
            }
            return selected;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Returns the value of the given RRULE key from the recurrence field, or "" if absent.
    private final String getRuleValue(String key) {
        try {
            String recurrence = this.recurrence;
            // keyIndex is the key's position in recurrence. It is null when recurrence is null, and
            // negative when the key is absent.
            Integer keyIndex = recurrence != null ? Integer.valueOf(StringsKt.indexOf(recurrence, key, 0, false)) : null;
            if (keyIndex != null && keyIndex.intValue() >= 0) {
                // Skips the key and the one character after it, taken to be '='. Example: in
                // FREQ=WEEKLY;BYDAY=MO,WE,FR the key BYDAY starts at index 12, so the value starts
                // at 12 + 5 + 1 = 18.
                int startIndex = key.length() + keyIndex.intValue() + 1;
                // The value ends at the next ';' after its start, or at the end of the text when
                // it is the last pair, which gives MO,WE,FR for the example above.
                int endIndex = StringsKt.indexOf(this.recurrence, ";", startIndex, false);
                if (endIndex < 0) {
                    endIndex = this.recurrence.length();
                }
                String value = this.recurrence.substring(startIndex, endIndex);
                Intrinsics.checkNotNullExpressionValue(value, "this as java.lang.String…ing(startIndex, endIndex)");
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parses RRULE BYMONTHDAY from the recurrence field.
     * e.g. "FREQ=MONTHLY;BYMONTHDAY=16" → 16
     */
    public final Integer getMonthDay() {
        try {
            // Integer.parseInt("") throws NumberFormatException, so a missing BYMONTHDAY also
            // reaches the catch and returns null rather than a number.
            return Integer.valueOf(Integer.parseInt(getRuleValue("BYMONTHDAY")));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses RRULE COUNT from the recurrence field.
     * Returns -1 if not present.
     */
    public final int getCount() {
        try {
            String raw = getRuleValue("COUNT");
            // A missing key is caught by the length check before parsing, so only non-numeric text
            // takes the exception path. Both cases give -1.
            return raw.length() > 0 ? Integer.parseInt(raw) : -1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Parses RRULE FREQ from the recurrence field.
     * Returns mapped frequency index: Daily=0, Weekly=1, Monthly=2
     */
    public final int getFrequencyType() {
        // getRuleValue never returns null, so switching on its result cannot throw. A missing
        // FREQ, DAILY and any unrecognised value all map to 0.
        return switch (getRuleValue("FREQ")) {
            case "WEEKLY" -> 1;
            case "MONTHLY" -> 2;
            default -> 0; // DAILY
        };
    }

    /**
     * Parses RRULE INTERVAL from the recurrence field.
     * Returns 1 if not present.
     */
    public final int getInterval() {
        try {
            // A missing INTERVAL gives "", which parseInt rejects, so the default of 1 comes from
            // the catch block; INTERVAL=2 gives 2.
            return Integer.parseInt(getRuleValue("INTERVAL"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Parses BYDAY for MONTHLY weekday positioning, e.g. "FREQ=MONTHLY;BYDAY=2SU" → Pair(2, SU)
     * Returns null if BYDAY is not in ordinal format.
     */
    public final kotlin.Pair<Integer, String> getNthWeekday() {
        String byDay = getRuleValue("BYDAY");
        // A four-character value carries a two-character ordinal such as +1 or -1 before the day
        // code. Any other length is read as a one-character ordinal.
        int dayCodeStart = byDay.length() == 4 ? 2 : 1; // "+1SU" or "1SU"
        try {
            String ordinalText = byDay.substring(0, dayCodeStart);
            Intrinsics.checkNotNullExpressionValue(ordinalText, "this as java.lang.String…ing(startIndex, endIndex)");
            // parseInt accepts a leading '+' or '-', so +1SU gives (1, SU) and -1SU gives (-1,
            // SU). A plain list like MO,WE fails here on "M" and returns null. An empty value
            // returns null as well, because substring(0, 1) throws.
            int ordinal = Integer.parseInt(ordinalText);
            String dayCode = byDay.substring(dayCodeStart, byDay.length());
            Intrinsics.checkNotNullExpressionValue(dayCode, "this as java.lang.String…ing(startIndex, endIndex)");
            return new kotlin.Pair<>(ordinal, dayCode);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a plain-text invitation in a fixed order: subject, time, description, join link,
     * meeting number, then dial-in numbers. Each section is added only when its field is non-null,
     * and every section except the dial-in list ends with a blank line.
     */
    public final String buildInviteText(Context context, List<DidEntry> didEntries) {
        String subjectLine;
        String timeLine;
        String publicMeetingNumberList;
        Intrinsics.checkNotNullParameter(context, "context");
        String subjectLabel = context.getString(R.string.subject);
        Intrinsics.checkNotNullExpressionValue(subjectLabel, "context.getString(R.string.subject)");
        String timeLabel = context.getString(R.string.time);
        Intrinsics.checkNotNullExpressionValue(timeLabel, "context.getString(R.string.time)");
        String descriptionLabel = context.getString(R.string.description);
        Intrinsics.checkNotNullExpressionValue(descriptionLabel, "context.getString(R.string.description)");
        String joinMeetingLabel = context.getString(R.string.join_meeting);
        Intrinsics.checkNotNullExpressionValue(joinMeetingLabel, "context.getString(R.string.join_meeting)");
        String meetingNumberLabel = context.getString(R.string.meeting_number);
        Intrinsics.checkNotNullExpressionValue(meetingNumberLabel, "context.getString(R.string.meeting_number)");
        String dialInLabel = context.getString(R.string.dial_number_to_join_meeting);
        Intrinsics.checkNotNullExpressionValue(dialInLabel, "context.getString(R.stri…l_number_to_join_meeting)");
        StringBuilder sb = new StringBuilder();
        if (this.name != null) {
            subjectLine = subjectLabel + ": " + this.name + "\n\n";
        } else {
            subjectLine = "";
        }
        sb.append(subjectLine);
        if (this.utcDateTime != null) {
            // formatStartDateTime is reached only when utcDateTime is non-null, so a missing time
            // adds no line. Malformed text would still render as the epoch instant.
            timeLine = timeLabel + ": " + formatStartDateTime() + "\n\n";
        } else {
            timeLine = "";
        }
        sb.append(timeLine);
        if (this.description != null) {
            sb.append(descriptionLabel + "\n" + this.description + "\n\n");
        }
        if (this.joinLink != null) {
            sb.append(joinMeetingLabel + "\n" + this.joinLink + "\n\n");
        }
        if (this.number != null) {
            sb.append(meetingNumberLabel + ": " + this.number + "\n\n");
        }
        // Dial-in numbers are listed only for public meetings with a non-null list. An empty list
        // still writes the label followed by a newline.
        if (this.isPublic) {
            if (didEntries != null) {
                Iterator<DidEntry> iterator = didEntries.iterator();
                String publicMeetingInfo = "";
                while (iterator.hasNext()) {
                    // Each entry's number goes on its own line under the label.
                    publicMeetingInfo = publicMeetingInfo + iterator.next().getNumber() + "\n";
                }
                publicMeetingNumberList = dialInLabel + "\n" + publicMeetingInfo;
            } else {
                publicMeetingNumberList = "";
            }
            sb.append(publicMeetingNumberList);
        }
        return sb.toString();
    }

    /**
     * Splits the minute count into hours and minutes. 135 gives "2 h 15 m" and 125 gives "2 h 5
     * m". 45 gives "45 m", because the hour part is omitted when it is zero. A null duration gives
     * "".
     */
    public final String formatDuration() {
        if (this.duration != null) {
            int hours = this.duration.intValue() / 60;
            int minutes = this.duration.intValue() % 60;
            if (hours > 0) {
                String text = new Formatter().format("%d h %01d m", Integer.valueOf(hours), Integer.valueOf(minutes)).toString();
                Intrinsics.checkNotNullExpressionValue(text, "Formatter().format(\"%d h…ours, minutes).toString()");
                return text;
            }
            String text = new Formatter().format("%01d m", Integer.valueOf(minutes)).toString();
            Intrinsics.checkNotNullExpressionValue(text, "Formatter().format(\"%01d m\", minutes).toString()");
            return text;
        }
        return "";
    }

    /**
     * For the host's own extension (currentUserExtension matched against hostExtension), the name
     * is followed by the R.string.you text in parentheses. Otherwise the plain name is returned,
     * or "" when there is none.
     */
    public final String getHostDisplayName(String currentUserExtension, Extension extension, Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String you = context.getString(R.string.you);
        Intrinsics.checkNotNullExpressionValue(you, "context.getString(R.string.you)");
        String displayName = "";
        // areEqual treats two nulls as equal, so a null current extension matches a null
        // hostExtension and takes the host branch.
        if (Intrinsics.areEqual(currentUserExtension, this.hostExtension)) {
            // The shown name always comes from the extension argument; hostExtension is used only
            // for the comparison above.
            displayName = new StringBuilder().append(extension != null ? extension.getName() : null).append(" (").append(you).append(')').toString();
        } else {
            String name = extension != null ? extension.getName() : null;
            if (name != null) {
                displayName = name;
            }
        }
        return displayName;
    }

    /**
     * Renders the start in the device zone and locale as month name, day, year, 12-hour time,
     * AM/PM marker and zone name. Because it starts from getUtcDateTimeMillis, a null or malformed
     * utcDateTime prints the epoch instant converted to the local zone.
     */
    public final String formatStartDateTime() {
        Date date = new Date(getUtcDateTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM, dd yyyy; h:mm a z", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        String formatted = dateFormat.format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "dateFormat.format(date)");
        return formatted;
    }

    /**
     * Shows the start as month, day and time, choosing the 24-hour or 12-hour pattern from the
     * device setting. Parsing is handed to timeUtils with the UTC zone, and the formatter keeps
     * SimpleDateFormat's default zone, the device's, so the output is local time. A null
     * utcDateTime gives the meeting_date_unknown string instead.
     */
    public final String formatStartDate(Context context, DateFormatter timeUtils) {
        String formattedDate;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(timeUtils, "timeUtils");
        if (this.utcDateTime != null) {
            SimpleDateFormat dateFormat = android.text.format.DateFormat.is24HourFormat(context)
                    ? new SimpleDateFormat("MMMM dd, H:mm", Locale.getDefault())
                    : new SimpleDateFormat("MMMM dd, h:mm aa", Locale.getDefault());
            Date date = timeUtils.parseDate(this.utcDateTime, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
            formattedDate = dateFormat.format(date);
            Intrinsics.checkNotNullExpressionValue(formattedDate, "{\n            val dateFo…  formattedDate\n        }");
        } else {
            formattedDate = context.getString(R.string.meeting_date_unknown);
            Intrinsics.checkNotNullExpressionValue(formattedDate, "{\n            context.ge…g_date_unknown)\n        }");
        }
        return formattedDate;
    }

    /**
     * Both calendars use the device zone, so "today" follows local midnight.
     */
    public final String formatRelativeDate(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        long millis = getUtcDateTimeMillis();
        Calendar todayCal = Calendar.getInstance();
        Calendar meetingCal = Calendar.getInstance();
        meetingCal.setTimeInMillis(millis);
        String prefix;
        String pattern;
        // A different year skips the today and yesterday tests and always shows the year. A
        // meeting on the last day of the previous year is therefore never labelled yesterday.
        if (todayCal.get(Calendar.YEAR) == meetingCal.get(Calendar.YEAR)) {
            if (todayCal.get(Calendar.DAY_OF_YEAR) == meetingCal.get(Calendar.DAY_OF_YEAR)) {
                prefix = context.getString(R.string.today) + ", ";
                pattern = "MMM d";
            } else if (todayCal.get(Calendar.DAY_OF_YEAR) - 1 == meetingCal.get(Calendar.DAY_OF_YEAR)) {
                prefix = context.getString(R.string.yesterday) + ", ";
                pattern = "MMM d";
            } else {
                prefix = "";
                pattern = "EEE, MMM d";
            }
        } else {
            prefix = "";
            pattern = "MMM d, yyyy";
        }
        // Month and weekday names are always English, while the today and yesterday prefixes come
        // from string resources.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getDefault());
        Date date = new Date(millis);
        return prefix + dateFormat.format(date);
    }

    /**
     * Produces start and end clock times in the device zone, using the 12- or 24-hour pattern,
     * followed by " / ". With a 12-hour setting in an English locale, a 9:00 start and a duration
     * of 90 give "9:00 AM - 10:30 AM / ", and uppercasing turns any lowercase AM/PM marker into
     * capitals. A null duration gives "".
     */
    public final String formatTimeRange(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (this.duration != null) {
            int durationMinutes = this.duration.intValue();
            long startTimeMillis = getUtcDateTimeMillis();
            // The minutes are converted with int arithmetic before being added to the long start:
            // 90 × 60 × 1000 = 5,400,000 ms.
            long endTimeMillis = getUtcDateTimeMillis() + durationMinutes * 60 * 1000;
            SimpleDateFormat timeFormat = android.text.format.DateFormat.is24HourFormat(context)
                    ? new SimpleDateFormat("H:mm", Locale.getDefault())
                    : new SimpleDateFormat("h:mm aa", Locale.getDefault());
            timeFormat.setTimeZone(TimeZone.getDefault());

            // DateFormat.format accepts a Number and treats it as epoch milliseconds.
            String startTime = timeFormat.format(Long.valueOf(startTimeMillis));
            String endTime = timeFormat.format(Long.valueOf(endTimeMillis));
            String timeRange = startTime + " - " + endTime + " / ";

            String upperCase = timeRange.toUpperCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
            return upperCase;
        }
        return "";
    }

    // Copies the item, taking each field whose bit is set in the mask from the source item.
    public static /* synthetic */ MeetingItem copyDefault(MeetingItem meetingItem, String meetingId, String number, String name, Integer status, Integer duration, String utcDateTime, String hostExtension, Integer participantCount, String description, String joinLink, String recurrence, String recurringMeetingId, boolean isPublic, String utcEndTime, String utcEndDateTime, List coOrganizers, int mask, Object marker) {
        // Bit n stands for the n-th constructor parameter. For example, mask 0xFFFB has every bit
        // set except 0x4, so only name comes from the argument and all other fields come from the
        // source. The marker argument is not read.
        return meetingItem.copy(
                (mask & 1) != 0 ? meetingItem.meetingId : meetingId,
                (mask & 2) != 0 ? meetingItem.number : number,
                (mask & 4) != 0 ? meetingItem.name : name,
                (mask & 8) != 0 ? meetingItem.status : status,
                (mask & 0x10) != 0 ? meetingItem.duration : duration,
                (mask & 0x20) != 0 ? meetingItem.utcDateTime : utcDateTime,
                (mask & 0x40) != 0 ? meetingItem.hostExtension : hostExtension,
                (mask & 0x80) != 0 ? meetingItem.participantCount : participantCount,
                (mask & 0x100) != 0 ? meetingItem.description : description,
                (mask & 0x200) != 0 ? meetingItem.joinLink : joinLink,
                (mask & 0x400) != 0 ? meetingItem.recurrence : recurrence,
                (mask & 0x800) != 0 ? meetingItem.recurringMeetingId : recurringMeetingId,
                (mask & 0x1000) != 0 ? meetingItem.isPublic : isPublic,
                (mask & 0x2000) != 0 ? meetingItem.utcEndTime : utcEndTime,
                (mask & 0x4000) != 0 ? meetingItem.utcEndDateTime : utcEndDateTime,
                (mask & 0x8000) != 0 ? meetingItem.coOrganizers : coOrganizers
        );
    }

    /**
     * Builds the new item from the given values alone; no field of this instance is read.
     */
    public final MeetingItem copy(String meetingId, String number, String name, Integer status, Integer duration, String utcDateTime, String hostExtension, Integer participantCount, String description, String joinLink, String recurrence, String recurringMeetingId, boolean isPublic, String utcEndTime, String utcEndDateTime, List<String> coOrganizers) {
        return new MeetingItem(meetingId, number, name, status, duration, utcDateTime, hostExtension, participantCount, description, joinLink, recurrence, recurringMeetingId, isPublic, utcEndTime, utcEndDateTime, coOrganizers);
    }

    /**
     * Compares every field with null-safe equality. coOrganizers is compared through the list's
     * own equals.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MeetingItem)) {
            return false;
        }
        MeetingItem meetingItem = (MeetingItem) obj;
        if (!Intrinsics.areEqual(this.meetingId, meetingItem.meetingId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.number, meetingItem.number)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, meetingItem.name)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, meetingItem.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.duration, meetingItem.duration)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcDateTime, meetingItem.utcDateTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.hostExtension, meetingItem.hostExtension)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.participantCount, meetingItem.participantCount)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, meetingItem.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.joinLink, meetingItem.joinLink)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.recurrence, meetingItem.recurrence)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.recurringMeetingId, meetingItem.recurringMeetingId)) {
            return false;
        }
        if (this.isPublic != meetingItem.isPublic) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcEndTime, meetingItem.utcEndTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.utcEndDateTime, meetingItem.utcEndDateTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.coOrganizers, meetingItem.coOrganizers)) {
            return false;
        }
        return true;
    }

    /**
     * Combines the fields in the same order as equals, multiplying by 31 at each step. A null
     * field adds 0 and isPublic adds 1 or 0, so equal items get equal hashes.
     */
    public int hashCode() {
        int result = (this.meetingId == null ? 0 : this.meetingId.hashCode()) * 31;
        result = (result + (this.number == null ? 0 : this.number.hashCode())) * 31;
        result = (result + (this.name == null ? 0 : this.name.hashCode())) * 31;
        result = (result + (this.status == null ? 0 : this.status.hashCode())) * 31;
        result = (result + (this.duration == null ? 0 : this.duration.hashCode())) * 31;
        result = (result + (this.utcDateTime == null ? 0 : this.utcDateTime.hashCode())) * 31;
        result = (result + (this.hostExtension == null ? 0 : this.hostExtension.hashCode())) * 31;
        result = (result + (this.participantCount == null ? 0 : this.participantCount.hashCode())) * 31;
        result = (result + (this.description == null ? 0 : this.description.hashCode())) * 31;
        result = (result + (this.joinLink == null ? 0 : this.joinLink.hashCode())) * 31;
        result = (result + (this.recurrence == null ? 0 : this.recurrence.hashCode())) * 31;
        result = (result + (this.recurringMeetingId == null ? 0 : this.recurringMeetingId.hashCode())) * 31;
        result = (result + (this.isPublic ? 1 : 0)) * 31;
        result = (result + (this.utcEndTime == null ? 0 : this.utcEndTime.hashCode())) * 31;
        result = (result + (this.utcEndDateTime == null ? 0 : this.utcEndDateTime.hashCode())) * 31;
        return result + (this.coOrganizers != null ? this.coOrganizers.hashCode() : 0);
    }

    public String toString() {
        return "MeetingItem(meetingId=" + this.meetingId + ", number=" + this.number + ", name=" + this.name + ", status=" + this.status + ", duration=" + this.duration + ", utcDateTime=" + this.utcDateTime + ", hostExtension=" + this.hostExtension + ", participantCount=" + this.participantCount + ", description=" + this.description + ", joinLink=" + this.joinLink + ", recurrence=" + this.recurrence + ", recurringMeetingId=" + this.recurringMeetingId + ", isPublic=" + this.isPublic + ", utcEndTime=" + this.utcEndTime + ", utcEndDateTime=" + this.utcEndDateTime + ", coOrganizers=" + this.coOrganizers + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
