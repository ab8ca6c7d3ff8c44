package app.renlevia;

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
import app.meeting.Settings2;
import app.meeting.StartMeeting;
import app.meeting.UpdateMeetingRequest;
import app.meetingfilter.MeetingFilter;

import bj.o_2;

import lk.z_2;

import meeting.RequestParticipantPayload;

import pk.d_2;

import java.util.List;

/**
 * Meeting connector contract: configuration, event streams, connection listeners and per-meeting
 * requests.
 */
public interface MeetingApi {
    Settings2 getConfig();
    kotlinx.coroutines.flow.z_2<MeetingEvent> observeConnectionState();
    kotlinx.coroutines.flow.z_2<MeetingParticipant> observeUpdates();
    kotlinx.coroutines.flow.z_2<DeleteEvent> observeMeetings();
    kotlinx.coroutines.flow.z_2<CreateEvent> observeEvents();
    kotlinx.coroutines.flow.z_2<EndEvent> observeMessages();

    void registerListener(ConnectorWebSocketClient.ConnectionStateListener listener);
    void unregisterListener(ConnectorWebSocketClient.ConnectionStateListener listener);

    Object fetchSession(d_2<? super CalendarUri> continuation);

    /**
     * Dates, search text, page and limit are all passed as strings, not numbers.
     */
    Object fetchMeetings(MeetingFilter filter, String startDate, String endDate, String search, String page, String limit, d_2<? super MeetingList> continuation);

    Object fetchMeeting(String meetingId, d_2<? super MeetingList> continuation);

    Object sendMessage(String meetingId, String recipient, String message, d_2<? super z_2> continuation);

    /**
     * reminder is the only primitive number, so it can't be null. type, duration and repeat are
     * boxed and may be null. Participants are given as request payloads.
     */
    Object createMeeting(String name, Integer type, String description, String startTime, String timezone, Integer duration, Integer repeat, List<RequestParticipantPayload> participants, String password, int reminder, String hostExtension, String pin, String language, String did, d_2<? super CreatedMeeting> continuation);

    /**
     * Takes one prebuilt body instead of the separate fields that createMeeting uses.
     */
    Object updateMeeting(String meetingId, o_2 body, d_2<? super UpdateMeetingRequest> continuation);

    /**
     * Both invite and update take the same payload type used by createMeeting.
     */
    Object inviteParticipants(String meetingId, List<RequestParticipantPayload> participants, d_2<? super z_2> continuation);

    Object updateParticipants(String meetingId, List<RequestParticipantPayload> participants, d_2<? super z_2> continuation);

    Object startMeeting(String meetingId, d_2<? super StartMeeting> continuation);

    Object endMeeting(String meetingId, d_2<? super EndedMeeting> continuation);

    Object getMeetingAccess(String meetingId, String password, d_2<? super MeetingAccess> continuation);

    Object fetchDids(String meetingId, d_2<? super List<DidEntry>> continuation);

    Object fetchMeetingWithParticipants(String meetingId, d_2<? super MeetingWithParticipants> continuation);

    Object hasActiveMeeting(String meetingId, d_2<? super Boolean> continuation);
}
