/*
 * Holds a meeting's recurrence settings in observable LiveData fields and turns them into an
 * RRULE-style string (toRRule) or a localized sentence (describe). The no-argument constructor and
 * reset set the defaults: not repeating, daily unit, interval 1, a default end, no weekdays and no
 * month detail. The MeetingItem constructor starts from those defaults and copies a stored
 * recurrence over them. Both output methods read the fields' current values on each call, so they
 * reflect whatever a screen last set through the getters. buildByPart, frequencyName and
 * selectedWeekdays feed toRRule, and describeEnd feeds describe.
 */
package app.meeting3;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import com.zenvavan.communicatorgo6play.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RecurrenceRule
{
    /**
     * Single instance created in the static initializer at the bottom; the class has no members
     * apart from its constructors.
     */
    public static final Companion Companion;

    public static final int MAX_DAYS_SHOWN = 8;

    // values of mode
    private static final int MODE_NEVER = 0;
    /**
     * mode picks the output branch: never gives an empty rule, everyday gives a fixed daily rule,
     * and custom builds the rule from unit, interval, end and the by-part.
     */
    private static final int MODE_EVERYDAY = 1;
    private static final int MODE_CUSTOM = 2;

    // values of unit
    private static final int FREQ_DAILY = 0;
    /**
     * The MeetingItem constructor copies getFrequencyType straight into unit, so stored frequency
     * codes must use these same three numbers.
     */
    private static final int FREQ_WEEKLY = 1;
    private static final int FREQ_MONTHLY = 2;

    /**
     * Position i names weekday flag i, so the list runs Monday first and Sunday last;
     * selectedWeekdays indexes it by flag position, and a flag array longer than seven would run
     * past its end.
     */
    private static final ArrayList<String> WEEKDAY_CODES = CollectionsKt.arrayListOf("MO", "TU", "WE", "TH", "FR", "SA", "SU");
    @NotNull
    private MutableLiveData<Integer> mode;
    @NotNull
    private MutableLiveData<Integer> unit;
    @NotNull
    private MutableLiveData<Integer> interval;
    @NotNull
    private MutableLiveData<RecurrenceEnd> end;
    @NotNull
    private MutableLiveData<boolean[]> weekdays;
    /**
     * Holds an Integer day of the month, a Pair of (Integer ordinal, String weekday code) such as
     * (2, "TU"), or null; both output methods ignore any other type.
     */
    @NotNull
    private MutableLiveData<Object> monthDetail;

    public RecurrenceRule()
    {
        // Defaults: mode never, so toRRule returns "" until mode changes.
        mode = new MutableLiveData<>(Integer.valueOf(MODE_NEVER));
        unit = new MutableLiveData<>(Integer.valueOf(FREQ_DAILY));
        interval = new MutableLiveData<>(Integer.valueOf(1));
        // both arguments take their default values
        end = new MutableLiveData<>(new RecurrenceEnd());
        weekdays = new MutableLiveData<>(new boolean[7]);
        monthDetail = new MutableLiveData<>(null);
    }

    /**
     * Returns the by-part with its trailing semicolon, or null for daily, null unit or unusable
     * month detail. Weekly with Monday and Wednesday set gives "BYDAY=MO,WE;", and weekly with no
     * day set gives "BYDAY=;". Monthly with Integer 15 gives "BYMONTHDAY=15;", and monthly with
     * Pair(2, "TU") gives "BYDAY=2TU;".
     */
    @Nullable
    private String buildByPart()
    {
        String byPart = null;
        Integer freqInt = unit.getValue();
        if (freqInt != null && freqInt == FREQ_WEEKLY)
        {
            String weekdaysText = selectedWeekdays();
            byPart = "BYDAY=" + weekdaysText + ";";
        } else if (freqInt != null && freqInt == FREQ_MONTHLY)
        {
            Object detail = monthDetail.getValue();
            if (detail instanceof Integer)
            {
                byPart = "BYMONTHDAY=" + detail + ";";
            } else if (detail instanceof Pair)
            {
                Object first = ((Pair) detail).getFirst();
                Object second = ((Pair) detail).getSecond();
                if (first instanceof Integer && second instanceof String)
                    byPart = "BYDAY=" + first + second + ";";
            }
        }
        return byPart;
    }

    /**
     * Every unit other than weekly or monthly, null included, maps to DAILY.
     */
    @NotNull
    private String frequencyName()
    {
        String freq;
        Integer freqInt = unit.getValue();
        if (freqInt != null && freqInt == FREQ_MONTHLY)
        {
            freq = "MONTHLY";
        } else if (freqInt != null && freqInt == FREQ_WEEKLY)
        {
            freq = "WEEKLY";
        } else
        {
            freq = "DAILY";
        }
        return freq;
    }

    /**
     * Returns "" when no end is set, when the end has no type or value, or when its type is
     * neither DATE nor COUNT; otherwise it returns a localized "until" or "for n times" phrase.
     */
    @NotNull
    private String describeEnd(@NotNull Context context)
    {
        RecurrenceEndType type = null;
        RecurrenceEnd currentEnd = end.getValue();
        if (currentEnd != null)
        {
            type = currentEnd.getType();
        }

        if (type == null)
        {
            return "";
        }
        switch (type)
        {
            case DATE:
                // Any exception from reading or formatting the date is printed and the method
                // falls through to "".
                try
                {
                    currentEnd = end.getValue();
                    if (currentEnd != null)
                    {
                        Long value = currentEnd.getValue();

                        if (value != null)
                        {
                            long endTimestampUTC = value.longValue();

                            // The stored value is read as epoch milliseconds and formatted in the
                            // default locale, for example as a pattern like "05. Mar 2024.".
                            Date endDate = new Date(endTimestampUTC);
                            SimpleDateFormat sdf = new SimpleDateFormat("dd. MMM yyyy.", Locale.getDefault());

                            return context.getString(R.string.until_n, sdf.format(endDate));
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return "";
            case COUNT:
                currentEnd = end.getValue();
                if (currentEnd != null)
                {
                    Long value = currentEnd.getValue();

                    if (value != null)
                    {
                        long count = value.longValue();

                        // A count of 3 gives for_n_time with 3, while 1, 0 or a negative count all
                        // give for_one_time; the long is narrowed to int for the format argument.
                        if (count > 1)
                        {
                            return context.getString(R.string.for_n_time, (int) count);
                        } else
                        {
                            return context.getString(R.string.for_one_time);
                        }
                    }
                }
                return "";
        }
        return "";
    }

    /**
     * Joins the two-letter codes of the checked flags with commas; flags [true, false, true,
     * false, false, false, false] give "MO,WE". A null array or no checked day gives "".
     */
    @NotNull
    private String selectedWeekdays()
    {
        String byDay = "";
        boolean[] selectedWeekdays = weekdays.getValue();
        int i = 0;
        if (selectedWeekdays != null)
        {
            for (boolean dayChecked : selectedWeekdays)
            {
                if (dayChecked)
                {
                    byDay += WEEKDAY_CODES.get(i) + ",";
                }
                i++;
            }
        }
        if (byDay.isEmpty())
        {
            return byDay;
        }
        // Drops the comma left after the last code.
        return byDay.substring(0, byDay.length() - 1);
    }

    /**
     * A null mode passes both checks and builds a custom rule. Each segment is appended with a
     * trailing ';', and the final one is cut off before returning. Example: weekly, interval 2,
     * COUNT end 5, Monday and Friday gives "FREQ=WEEKLY;INTERVAL=2;COUNT=5;BYDAY=MO,FR". A DATE
     * end adds no segment.
     */
    @NotNull
    public final String toRRule()
    {
        String rrule;
        Integer mode = this.mode.getValue();
        if (mode == null || mode != MODE_EVERYDAY)
        {
            if (mode == null || mode != MODE_NEVER)
            {
                rrule = "FREQ=";
                rrule += frequencyName() + ";";
                rrule += "INTERVAL=" + this.interval.getValue() + ";";
                RecurrenceEnd currentEnd = end.getValue();

                // Only a COUNT end writes a segment.
                if ((currentEnd != null ? currentEnd.getType() : null) == RecurrenceEndType.COUNT)
                {
                    currentEnd = end.getValue();
                    rrule += "COUNT=" + (currentEnd != null ? currentEnd.getValue() : null) + ';';
                }
                String byPart = buildByPart();
                if (byPart != null)
                {
                    rrule += byPart;
                }
                // Safe to cut one character here because the INTERVAL segment always ends the
                // string with ';' even when no other segment follows.
                rrule = rrule.substring(0, rrule.length() - 1);
            } else
            {
                rrule = "";
            }
        } else
        {
            rrule = "FREQ=DAILY;INTERVAL=1";
        }
        return rrule;
    }

    /**
     * A null mode fails all three mode checks and yields "". A custom mode with a unit outside the
     * three known values returns "" with no end text. A null interval counts as 1. Custom text is
     * the repeat phrase plus optional day details, then a space and describeEnd's text, which may
     * be empty.
     */
    @NotNull
    public final String describe(@NotNull Context context)
    {
        String description;
        Integer modeValue = mode.getValue();
        if (modeValue == null || modeValue != MODE_EVERYDAY)
        {
            if (modeValue == null || modeValue != MODE_NEVER)
            {
                if (modeValue != null && modeValue == MODE_CUSTOM)
                {
                    int intervalNumber;
                    Integer freqInt = unit.getValue();
                    if (freqInt == null || freqInt != FREQ_DAILY)
                    {
                        if (freqInt == null || freqInt != FREQ_WEEKLY)
                        {
                            if (freqInt != null && freqInt == FREQ_MONTHLY)
                            {
                                Integer repeatsEveryNumberValue = interval.getValue();
                                intervalNumber = (repeatsEveryNumberValue == null ? 1 : repeatsEveryNumberValue);
                                if (intervalNumber > 1)
                                {
                                    description = context.getString(R.string.repeats_every_n_months, intervalNumber);
                                } else
                                {
                                    description = context.getString(R.string.repeats_monthly);
                                }
                                // Adds a space before the month detail. If the detail is null or
                                // of another type, the space stays and no detail follows.
                                description += " ";
                                Object detail = monthDetail.getValue();
                                if (detail instanceof Pair)
                                {
                                    Object first = ((Pair) detail).getFirst();
                                    Object second = ((Pair) detail).getSecond();
                                    if (first instanceof Integer && second instanceof String)
                                    {
                                        String ordinal;
                                        // Ordinals 1 to 4 get their own words; any other number,
                                        // such as 5 or -1, is described as last.
                                        if (((Number) first).intValue() == 1)
                                        {
                                            ordinal = context.getString(R.string.first);
                                        } else if (((Number) first).intValue() == 2)
                                        {
                                            ordinal = context.getString(R.string.second);
                                        } else if (((Number) first).intValue() == 3)
                                        {
                                            ordinal = context.getString(R.string.third);
                                        } else if (((Number) first).intValue() == 4)
                                        {
                                            ordinal = context.getString(R.string.fourth);
                                        } else
                                        {
                                            ordinal = context.getString(R.string.last);
                                        }
                                        String weekday;
                                        // An unrecognised weekday code leaves the weekday name
                                        // empty but still keeps the ordinal.
                                        switch ((String) second)
                                        {
                                            case "MO":
                                                weekday = context.getString(R.string.monday_full);
                                                break;
                                            case "TU":
                                                weekday = context.getString(R.string.tuesday_full);
                                                break;
                                            case "WE":
                                                weekday = context.getString(R.string.wednesday_full);
                                                break;
                                            case "TH":
                                                weekday = context.getString(R.string.thursday_full);
                                                break;
                                            case "FR":
                                                weekday = context.getString(R.string.friday_full);
                                                break;
                                            case "SA":
                                                weekday = context.getString(R.string.saturday_full);
                                                break;
                                            case "SU":
                                                weekday = context.getString(R.string.sunday_full);
                                                break;
                                            default:
                                                weekday = "";
                                        }
                                        description += ordinal + " " + weekday;
                                    }
                                } else if (detail instanceof Integer)
                                {
                                    description += context.getString(R.string.on_day_n, ((Number) detail).intValue());
                                }
                            } else
                            {
                                return "";
                            }
                        } else
                        {
                            Integer repeatsEveryNumberValue = interval.getValue();
                            intervalNumber = (repeatsEveryNumberValue == null ? 1 : repeatsEveryNumberValue);
                            if (intervalNumber > 1)
                            {
                                description = context.getString(R.string.repeats_every_n_weeks, intervalNumber);
                            } else
                            {
                                description = context.getString(R.string.repeats_weekly);
                            }
                            // A null flag array is treated as no day selected.
                            boolean[] selectedWeekdays = weekdays.getValue();
                            if (selectedWeekdays == null)
                            {
                                selectedWeekdays = new boolean[7];
                            }
                            // Names are indexed by the same positions as the flags, so the
                            // resource array needs at least as many entries as there are flags.
                            CharSequence[] weekdayNames = context.getResources().getTextArray(R.array.weekdays);
                            String daysText = "";
                            int i = 0;
                            for (boolean day : selectedWeekdays)
                            {
                                if (day)
                                {
                                    daysText += weekdayNames[i] + ", ";
                                }
                                i++;
                            }
                            // Removes the trailing ", ". With no day selected the text stays ""
                            // and is still wrapped by on_.
                            if (daysText.length() > 2)
                            {
                                daysText = daysText.substring(0, daysText.length() - 2);
                            }
                            daysText = context.getString(R.string.on_, daysText);
                            description += " " + daysText;
                        }
                    } else
                    {
                        Integer repeatsEveryNumberValue = interval.getValue();
                        intervalNumber = (repeatsEveryNumberValue == null ? 1 : repeatsEveryNumberValue);
                        if (intervalNumber > 1)
                        {
                            description = context.getString(R.string.repeats_every_n_days, intervalNumber);
                        } else
                        {
                            description = context.getString(R.string.repeats_daily);
                        }
                    }
                    description += " " + describeEnd(context);
                } else
                {
                    description = "";
                }
            } else
            {
                description = context.getString(R.string.never);
            }
        } else
        {
            description = context.getString(R.string.everyday);
        }
        return description;
    }

    /**
     * Replaces each LiveData with a new instance instead of setting values. Observers on the old
     * objects get no update, so callers must fetch the new objects through the getters after
     * calling this.
     */
    public final void reset()
    {
        mode = new MutableLiveData<>(Integer.valueOf(MODE_NEVER));
        unit = new MutableLiveData<>(Integer.valueOf(FREQ_DAILY));
        interval = new MutableLiveData<>(Integer.valueOf(1));
        // both arguments take their default values
        end = new MutableLiveData<>(new RecurrenceEnd());
        weekdays = new MutableLiveData<>(new boolean[7]);
        monthDetail = new MutableLiveData<>(null);
    }

    /**
     * A null or empty recurrence leaves the defaults, so mode stays never. Otherwise mode becomes
     * custom and unit and interval are copied unchanged. A count above 1 becomes a COUNT end;
     * otherwise a positive UTC end time becomes a DATE end; otherwise the default end is kept, so
     * a count of exactly 1 is not stored as a COUNT.
     */
    public RecurrenceRule(@NotNull MeetingItem meetingItem)
    {
        this();

        CharSequence recurrence = meetingItem.getRecurrence();

        if (!(recurrence != null && recurrence.length() != 0))
            return;

        int frequencyType = meetingItem.getFrequencyType();
        int interval = meetingItem.getInterval();

        mode.setValue(Integer.valueOf(MODE_CUSTOM));
        unit.setValue(Integer.valueOf(frequencyType));
        this.interval.setValue(Integer.valueOf(interval));

        int count = meetingItem.getCount();
        if (count > 1)
        {
            end.setValue((new RecurrenceEnd(RecurrenceEndType.COUNT, Long.valueOf(count))));
        } else
        {
            long until = meetingItem.getUtcEndMillis();
            if (until > 0)
            {
                end.setValue((new RecurrenceEnd(RecurrenceEndType.DATE, Long.valueOf(until))));
            }
        }

        if (frequencyType == FREQ_WEEKLY)
        {
            boolean[] weekdayFlags = meetingItem.getWeekdayFlags();
            // The flag array is stored as returned, without a length check; see WEEKDAY_CODES for
            // the length limit.
            this.weekdays.setValue(weekdayFlags);
        }
        if (frequencyType == FREQ_MONTHLY)
        {
            // A day of the month takes precedence, and the nth-weekday pair is read only when it
            // is null. If both are null, monthDetail stays null and no by-part is produced.
            Integer monthDay = meetingItem.getMonthDay();
            if (monthDay != null)
            {
                monthDetail.setValue(monthDay);
            } else
            {
                Pair<Integer, String> nthWeekday = meetingItem.getNthWeekday();
                if (nthWeekday != null)
                {
                    monthDetail.setValue(nthWeekday);
                }
            }
        }
    }

    /**
     * Getters return the live objects themselves, so callers edit the rule by setting values on
     * them, and later toRRule or describe calls see those values.
     */
    @NotNull
    public final MutableLiveData<RecurrenceEnd> getEnd()
    {
        return end;
    }

    @NotNull
    public final MutableLiveData<Object> getMonthDetail()
    {
        return monthDetail;
    }

    @NotNull
    public final MutableLiveData<Integer> getUnit()
    {
        return unit;
    }

    @NotNull
    public final MutableLiveData<Integer> getInterval()
    {
        return interval;
    }

    @NotNull
    public final MutableLiveData<Integer> getMode()
    {
        return mode;
    }

    @NotNull
    public final MutableLiveData<boolean[]> getWeekdays()
    {
        return weekdays;
    }

    public static final class Companion
    {
        private Companion()
        {
        }

        /**
         * Takes an unused marker argument and delegates to the private constructor; the static
         * initializer calls it with null.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }

    /**
     * Runs once when the class loads and creates the single Companion instance.
     */
    static
    {
        Companion = new Companion(null);
    }
}
