/*
 * Declares the client contract for a meeting service: a settings getter, five SharedFlow event
 * streams, add and remove of ConnectorWebSocketClient connection-state listeners, and operations
 * that read the calendar URI, meeting lists, DID entries and meeting details or create, update,
 * start, end and delete meetings and their participants. Every method taking a Continuation
 * follows the Kotlin suspend convention: it returns either its result or a suspension marker, and
 * in the second case it resumes the continuation later.
 */
package app.meetingconnector;

import app.event.CreateEvent;
import app.event.DeleteEvent;
import app.event.EndEvent;
import app.event.MeetingEvent;
import app.event.MeetingParticipant;
import app.meeting.CalendarUri;
import app.meeting.CreatedMeeting;
import app.meeting.DidEntry;
import app.meeting.EndedMeeting;
import app.meeting.MeetingAccess;
import app.meeting.MeetingList;
import app.meeting.MeetingWithParticipants;
import app.meeting.Settings;
import app.meeting.StartMeeting;
import app.meeting.UpdateMeetingRequest;
import app.filter.MeetingFilter;

import com.google.gson.JsonObject;
import kotlin.Unit;
import meeting.RequestParticipantPayload;

import kotlin.coroutines.Continuation;
import java.util.List;

public interface MeetingApi {
    Settings getConfig();
    kotlinx.coroutines.flow.SharedFlow<MeetingEvent> observeConnectionState();
    kotlinx.coroutines.flow.SharedFlow<MeetingParticipant> observeUpdates();
    kotlinx.coroutines.flow.SharedFlow<DeleteEvent> observeMeetings();
    kotlinx.coroutines.flow.SharedFlow<CreateEvent> observeEvents();
    kotlinx.coroutines.flow.SharedFlow<EndEvent> observeMessages();

    void registerListener(ConnectorWebSocketClient.ConnectionStateListener listener);
    void unregisterListener(ConnectorWebSocketClient.ConnectionStateListener listener);

    Object getCalendarURI(Continuation<? super CalendarUri> continuation);

    /**
     * Date bounds, search text, page and limit are all passed as strings, not typed values. The
     * overload that follows takes only a meeting id and yields the same MeetingList type.
     */
    Object getListOfMeetings(MeetingFilter filter, String startDate, String endDate, String search, String page, String limit, Continuation<? super MeetingList> continuation);

    Object getListOfMeetings(String meetingId, Continuation<? super MeetingList> continuation);

    Object deleteParticipant(String meetingId, String recipient, String message, Continuation<? super Unit> continuation);

    /**
     * The optional numeric fields are boxed Integer and may be null, while reminder is a primitive
     * int that must always be given. The participants use the same RequestParticipantPayload list
     * as the multi add and update calls.
     */
    Object createMeeting(String name, Integer type, String description, String startTime, String timezone, Integer duration, Integer repeat, List<RequestParticipantPayload> participants, String password, int reminder, String hostExtension, String pin, String language, String did, Continuation<? super CreatedMeeting> continuation);

    /**
     * Unlike createMeeting, this takes the changes as a raw JsonObject body rather than as typed
     * fields.
     */
    Object updateMeeting(String meetingId, JsonObject body, Continuation<? super UpdateMeetingRequest> continuation);

    Object addParticipantMulti(String meetingId, List<RequestParticipantPayload> participants, Continuation<? super Unit> continuation);

    Object updateParticipantMulti(String meetingId, List<RequestParticipantPayload> participants, Continuation<? super Unit> continuation);

    Object startMeeting(String meetingId, Continuation<? super StartMeeting> continuation);

    Object endMeeting(String meetingId, Continuation<? super EndedMeeting> continuation);

    Object getMeetingByNumber(String meetingId, String password, Continuation<? super MeetingAccess> continuation);

    Object getListDid(String meetingId, Continuation<? super List<DidEntry>> continuation);

    Object getMeetingWithParticipants(String meetingId, Continuation<? super MeetingWithParticipants> continuation);

    Object deleteMeeting(String meetingId, Continuation<? super Boolean> continuation);
}
