/*
 * Holds the editable state of a meeting being scheduled or edited: subject, location, start time,
 * duration, two recurrence rules, and two participant lists exposed as LiveData. The full
 * participant list and the search query both feed a MediatorLiveData, which reruns the
 * case-insensitive name filter whenever either one changes. The selected list is a separate
 * MutableLiveData, exposed read-only. Most list edits copy the current list, change the copy and
 * set it back, so observers receive a new list instance. The start and the recurrence end are
 * formatted for display through the injected DateFormatter, or as "yyyy-MM-dd HH:mm:ss" strings in
 * device time or UTC.
 */
package app.meeting3;

import app.groupicon.DateFormatter;
import app.groupicon.Logger;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;

import meeting.RequestParticipant;

public final class ScheduleMeetingViewModel {

    private final DateFormatter timeUtils;
    private MutableLiveData<List<RequestParticipant>> selectedParticipants;
    /**
     * The same object as selectedParticipants, typed as LiveData so the getter exposes it without
     * its setters.
     */
    private final LiveData<List<RequestParticipant>> selectedParticipantsLiveData;
    private MutableLiveData<List<RequestParticipant>> allParticipants;
    private final MutableLiveData<String> searchQuery;
    /**
     * Recomputed from allParticipants and searchQuery. MediatorLiveData only listens to its
     * sources while it has an active observer, so its value is only as current as that
     * observation.
     */
    private final MediatorLiveData<List<RequestParticipant>> filteredParticipants;

    private String meetingId;
    private boolean allDay;
    private int duration;
    private String organizer;
    private String subject;
    private String location;
    private Calendar scheduleCalendar;
    private RecurrenceRule dateOption;
    private RecurrenceRule timeOption;

    public static final Companion Companion = new Companion();

    public ScheduleMeetingViewModel(DateFormatter timeUtils) {
        this.timeUtils = timeUtils;
        selectedParticipants = new MutableLiveData<>();
        selectedParticipantsLiveData = selectedParticipants;
        allParticipants = new MutableLiveData<>();
        searchQuery = new MutableLiveData<>();

        // Setup filtered participants with MediatorLiveData
        MediatorLiveData<List<RequestParticipant>> mediator = new MediatorLiveData<>();
        // Neither source uses its emitted value; each posts a freshly computed list, because the
        // filter needs the latest list and the latest query together.
        mediator.addSource(allParticipants, (Observer<List<RequestParticipant>>) list -> {
            mediator.postValue(filterParticipants());
        });
        mediator.addSource(searchQuery, query -> {
            mediator.postValue(filterParticipants());
        });
        filteredParticipants = mediator;

        // Defaults for a new meeting: empty text, start now, 30 minutes and fresh recurrence
        // rules. reset() restores these same values.
        subject = "";
        location = "";
        scheduleCalendar = Calendar.getInstance();
        duration = 30;
        dateOption = new RecurrenceRule();
        timeOption = new RecurrenceRule();
    }

    // Constructor for initialization with existing meeting item
    public ScheduleMeetingViewModel(MeetingItem meetingItem, List<RequestParticipant> participants,
                                    String meetingId, DateFormatter timeUtils) {
        this(timeUtils);

        Logger.debug("ScheduleMeetingViewMode", "utcEndDateTime: " + meetingItem.getUtcEndDateTime());

        this.meetingId = meetingId;
        this.allDay = meetingItem.isPublic();

        // postValue delivers later on the main thread, so
        // getSelectedParticipantsLiveData().getValue() is still null right after construction.
        selectedParticipants.postValue(participants);

        // A null name or description becomes an empty string, matching the other constructor's
        // defaults; a null duration below falls back to 30.
        subject = meetingItem.getName() != null ? meetingItem.getName() : "";
        location = meetingItem.getDescription() != null ? meetingItem.getDescription() : "";

        organizer = meetingItem.getHostExtension();
        scheduleCalendar = Calendar.getInstance();
        scheduleCalendar.setTime(new Date(meetingItem.getUtcDateTimeMillis()));

        duration = meetingItem.getDuration() != null ? meetingItem.getDuration() : 30;
        // Each option gets its own RecurrenceRule instance built from the same item.
        dateOption = new RecurrenceRule(meetingItem);
        timeOption = new RecurrenceRule(meetingItem);
    }

    /**
     * With a null or empty query, returns the full list itself, which may be null. Otherwise keeps
     * the participants whose name contains the query, ignoring case with Locale.ROOT so the result
     * doesn't depend on the device locale. Example: the query "an" keeps "Ann" and "Dana" but not
     * "Bob".
     */
    private List<RequestParticipant> filterParticipants() {
        String query = searchQuery.getValue();
        List<RequestParticipant> participants = allParticipants.getValue();

        if (query == null || query.isEmpty()) {
            return participants;
        }

        if (participants != null) {
            List<RequestParticipant> filtered = new ArrayList<>();
            for (RequestParticipant participant : participants) {
                String participantName = participant.getName().toLowerCase(Locale.ROOT);
                String queryLower = query.toLowerCase(Locale.ROOT);
                if (participantName.contains(queryLower)) {
                    filtered.add(participant);
                }
            }
            participants = filtered;
        }
        return participants;
    }

    /**
     * Returns a DateFormatter date only for an end of type DATE with millis set; every other end,
     * including null, yields an empty string.
     */
    private String formatDateOption(RecurrenceEnd dateOption) {
        if (dateOption == null) return "";

        if (dateOption.getType() == RecurrenceEndType.DATE &&
                dateOption.getDateMillis() != null) {
            Date date = new Date(dateOption.getDateMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return timeUtils.formatDate(calendar);
        }
        return "";
    }

    /**
     * Copies before removing, so the previous list instance stays unchanged and setValue hands
     * observers a new list. setValue must run on the main thread, and a position outside the list
     * throws IndexOutOfBoundsException. A null list makes this a no-op.
     */
    public void removeParticipant(int position) {
        List<RequestParticipant> participants = allParticipants.getValue();
        List<RequestParticipant> mutableList = participants != null ?
                CollectionsKt.toMutableList(participants) :
                null;
        if (mutableList != null) {
            mutableList.remove(position);
            allParticipants.setValue(mutableList);
        }
    }

    /**
     * Same copy, remove and set steps as removeParticipant, applied to the selected list.
     */
    public void removeSelectedParticipant(int position) {
        List<RequestParticipant> participants = selectedParticipants.getValue();
        List<RequestParticipant> mutableList = participants != null ?
                CollectionsKt.toMutableList(participants) :
                null;
        if (mutableList != null) {
            mutableList.remove(position);
            selectedParticipants.setValue(mutableList);
        }
    }

    /**
     * Clears only the selected list and the form fields; the full list, search query, meeting id,
     * organizer and all-day flag keep their values. The selected list is cleared with postValue,
     * so it changes after this call returns, while the other fields change at once.
     */
    public void reset() {
        selectedParticipants.postValue(CollectionsKt.emptyList());
        this.subject = "";
        this.location = "";
        this.scheduleCalendar = Calendar.getInstance();
        this.duration = 30;
        this.dateOption.reset();
        this.timeOption.reset();
    }

    // Getters and setters
    public String getMeetingId() {
        return meetingId;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getOrganizer() {
        return organizer;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getLocation() {
        return location;
    }

    public Calendar getCalendar() {
        return scheduleCalendar;
    }

    public RecurrenceRule getDateOption() {
        return dateOption;
    }

    public RecurrenceRule getTimeOption() {
        return timeOption;
    }

    public void updateParticipantStatus(int position, int status) {
        List<RequestParticipant> list = allParticipants.getValue();
        List<RequestParticipant> mutableList = list != null ?
                CollectionsKt.toMutableList(list) :
                null;
        if (mutableList != null) {
            // Builds a new RequestParticipant that keeps the email, extension, avatar and name,
            // takes the new status and sets the last flag to true. The object in the previous list
            // is left as it was.
            mutableList.set(position, new RequestParticipant(
                    mutableList.get(position).getEmail(),
                    mutableList.get(position).getExtension(),
                    status,
                    mutableList.get(position).getAvatarFileName(),
                    mutableList.get(position).getName(),
                    true
            ));
            allParticipants.setValue(mutableList);
        }
    }

    public void addParticipants(List<RequestParticipant> participants) {
        // A missing list counts as empty. plus appends without removing duplicates, so adding the
        // same participant twice lists it twice.
        List<RequestParticipant> currentList = allParticipants.getValue() != null ?
                allParticipants.getValue() :
                CollectionsKt.emptyList();
        List<RequestParticipant> newList = CollectionsKt.plus(currentList, participants);
        allParticipants.setValue(newList);
    }

    public void updateSelectedParticipantStatus(int position, int status) {
        List<RequestParticipant> list = selectedParticipants.getValue();
        List<RequestParticipant> mutableList = list != null ?
                CollectionsKt.toMutableList(list) :
                null;
        if (mutableList != null) {
            // Unlike updateParticipantStatus, this changes the participant object in place. The
            // element therefore also changes in the previous list, and in allParticipants after
            // selectAllParticipants.
            mutableList.get(position).setRole(status);
            mutableList.get(position).setEdited(true);
            selectedParticipants.setValue(mutableList);
        }
    }

    public void addSelectedParticipants(List<RequestParticipant> participants) {
        List<RequestParticipant> currentList = selectedParticipants.getValue() != null ?
                selectedParticipants.getValue() :
                CollectionsKt.emptyList();
        List<RequestParticipant> newList = CollectionsKt.plus(currentList, participants);
        selectedParticipants.setValue(newList);
    }

    public void clearSearch() {
        // Both posts trigger the mediator, which ends with an empty filtered list because the full
        // list is now empty.
        allParticipants.postValue(CollectionsKt.emptyList());
        searchQuery.postValue("");
    }

    public MutableLiveData<String> getSearchQuery() {
        return searchQuery;
    }

    public MediatorLiveData<List<RequestParticipant>> getFilteredParticipantsLiveData() {
        return filteredParticipants;
    }

    public LiveData<List<RequestParticipant>> getSelectedParticipantsLiveData() {
        return selectedParticipantsLiveData;
    }

    /**
     * Reads the mediator's last delivered value instead of filtering again. Collects each
     * participant's getExtension() rather than getEmail(), skipping nulls.
     */
    public ArrayList<String> getFilteredEmails() {
        ArrayList<String> emails = new ArrayList<>();
        List<RequestParticipant> participants = filteredParticipants.getValue();
        if (participants != null) {
            for (RequestParticipant participant : participants) {
                if (participant.getExtension() != null) {
                    emails.add(participant.getExtension());
                }
            }
        }
        return emails;
    }

    /**
     * Same collection as getFilteredEmails, taken from the selected list.
     */
    public ArrayList<String> getSelectedEmails() {
        ArrayList<String> emails = new ArrayList<>();
        List<RequestParticipant> participants = selectedParticipantsLiveData.getValue();
        if (participants != null) {
            for (RequestParticipant participant : participants) {
                if (participant.getExtension() != null) {
                    emails.add(participant.getExtension());
                }
            }
        }
        return emails;
    }

    /** The start in the device's time zone, as the connector takes it ("yyyy-MM-dd HH:mm:ss"). */
    public String getDateTime() {
        return formatConnectorTime(scheduleCalendar.getTime(), TimeZone.getDefault());
    }

    /** The start in UTC. */
    public String getUtcDateTime() {
        // Example: with the device zone at UTC+2 and a local start of 10:00:00, the time part here
        // is 08:00:00, while getDateTime gives 10:00:00.
        return formatConnectorTime(scheduleCalendar.getTime(), TimeZone.getTimeZone("UTC"));
    }

    /** The last day of the recurrence in UTC when it ends on a date, otherwise "". */
    public String getUtcEndDateTime() {
        RecurrenceEnd end = dateOption.getEnd().getValue();
        if (end != null && end.getType() == RecurrenceEndType.DATE && end.getDateMillis() != null) {
            return formatConnectorTime(new Date(end.getDateMillis()), TimeZone.getTimeZone("UTC"));
        }
        return "";
    }

    /**
     * Creates a new SimpleDateFormat on each call because that class isn't thread-safe. Locale.US
     * keeps the digits ASCII whatever the device locale.
     */
    private static String formatConnectorTime(Date date, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(zone);
        return format.format(date);
    }

    public String formatStartDate() {
        return timeUtils.formatDateTime(scheduleCalendar);
    }

    public String formatCalendarDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy",
                Locale.getDefault());
        return dateFormat.format(scheduleCalendar.getTime());
    }

    public String formatStartTime() {
        return timeUtils.formatDate(scheduleCalendar);
    }

    public String formatDuration() {
        return timeUtils.formatDuration(duration);
    }

    public String formatDateOptionValue() {
        return formatDateOption(dateOption.getEnd().getValue());
    }

    /**
     * Uses a strict comparison, so a start equal to the current millisecond counts as past.
     */
    public boolean isStartInFuture() {
        return scheduleCalendar.getTime().getTime() > System.currentTimeMillis();
    }

    /**
     * Valid unless the end is a DATE with millis and the start is not strictly before it. A start
     * equal to the end millis is invalid, and any other end type passes.
     */
    public boolean isDateValid() {
        boolean isValid = true;
        // The start must lie before the recurrence end date
        RecurrenceEnd endOption = dateOption.getEnd().getValue();
        if (endOption != null && endOption.getType() == RecurrenceEndType.DATE) {
            Long endDateMillis = endOption.getDateMillis();
            if (endDateMillis != null) {
                long startMillis = scheduleCalendar.getTime().getTime();
                isValid = startMillis < endDateMillis;
            }
        }
        return isValid;
    }

    public String formatTime(Context context) {
        Logger.debug("ScheduleMeetingViewMode", "getFormattedTime: " +
                scheduleCalendar.get(Calendar.HOUR) + ", " +
                scheduleCalendar.get(Calendar.MINUTE)
        );
        SimpleDateFormat timeFormat;
        // Follows the user's 12- or 24-hour system setting. The debug log above reads
        // Calendar.HOUR, which is the 12-hour field.
        if (android.text.format.DateFormat.is24HourFormat(context)) {
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            timeFormat = new SimpleDateFormat("h:mm aa", Locale.getDefault());
        }
        Logger.debug("ScheduleMeetingViewMode", "time: " + scheduleCalendar.getTime());
        return timeFormat.format(scheduleCalendar.getTime());
    }

    /**
     * True when the participant at position has the given extension. With no full list or a null
     * participant, the extension is null, so the result is true only if profileExtension is also
     * null. A position outside the list throws.
     */
    public boolean matchesProfileExtension(int position, String profileExtension) {
        List<RequestParticipant> participants = allParticipants.getValue();
        List<RequestParticipant> mutableList = participants != null ?
                CollectionsKt.toMutableList(participants) :
                null;

        String extension = null;
        if (mutableList != null) {
            RequestParticipant participant = mutableList.get(position);
            extension = participant != null ? participant.getExtension() : null;
        }

        return Objects.equals(extension, profileExtension);
    }

    public void selectAllParticipants() {
        // Both LiveData then hold the same list instance. The copy-based methods replace that list
        // on change, but updateSelectedParticipantStatus edits elements both lists share.
        selectedParticipants.setValue(allParticipants.getValue());
    }

    /**
     * A null list is ignored rather than clearing the selection; a non-null list is posted and
     * appears asynchronously.
     */
    public void setSelectedParticipants(List<RequestParticipant> participants) {
        if (participants != null) {
            selectedParticipants.postValue(participants);
        }
    }

    // Companion object
    public static final class Companion {

        private Companion() {}
    }
}
