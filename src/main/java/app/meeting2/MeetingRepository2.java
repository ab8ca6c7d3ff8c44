package app.meeting2;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.event.CreateEvent;
import app.event.DeleteEvent;
import app.event.EndEvent;
import app.event.MeetingEvent;
import app.event.MeetingParticipant;

import app.groupicon.DateFormatter2;
import app.groupicon.Outcome;

import app.chat.Extension;

import app.meeting.CalendarUri;
import app.meeting.CreatedMeeting;
import app.meeting.DidEntry;
import app.meeting.EndedMeeting;
import app.meeting.MeetingAccess;
import app.meeting.MeetingList;
import app.meeting.MeetingWithParticipants;
import app.meeting.StartMeeting;
import app.meeting.UpdateMeetingRequest;

import app.analytics.AnalyticsRepository;

import app.filter.MeetingFilter;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import meeting.RequestParticipantPayload;

/**
 * Describes the main operations of the meeting repository.
 */
public interface MeetingRepository2 {

	/**
	 * @return whether the user is logged in
	 */
	boolean isLoggedIn();

	/**
	 * @return session id
	 */
	String getSessionId();

	/**
	 * @return username
	 */
	String getUsername();

	/**
	 * @return baseUrl
	 */
	String getBaseUrl();

	/**
	 * @return deviceId
	 */
	String getDeviceId();

    DateFormatter2 getCallSettings();
	/**
	 * Used to fetch the list of meetings matching the given criteria.
	 * @param filter meeting filter type
	 * @param startDate starting time from which the meetings are queried
	 * @param endTime ending time up to which the meetings are queried
	 * @param meetingHostId meeting host id
	 * @param meetingStatus type of the meetings to be queried
	 * @param order sorting order
	*/
	Object getListOfMeetings(MeetingFilter filter,String startDate,String endTime,String meetingHostId,String meetingStatus,String order,Continuation<? super MeetingList> continuation);

	void resetMeeting(String roundTripTime);
	Extension findContact(String url);
	/**
	 * Used to fetch details for a specific meeting.
	 * @param meetingId id of a meeting for which the details are requested
	 */
	Object getMeetingDetails(String meetingId,Continuation<? super StartMeeting> continuation);

	/**
	 * Used to check if current user is participant for a specific meeting.
	 * @param meetingId selected meeting id
	 */
	Object isParticipant(String meetingId,Continuation<? super Boolean> continuation);

	/**
	 * Used to add a list of participants for the given meeting.
	 * @param meetingId selected meeting id
	 * @param participantList all participants that will be added
	 */
	Object addParticipants(String meetingId, List<RequestParticipantPayload> participantList,Continuation<? super Unit> continuation);

	/**
	 * Takes the same arguments as addParticipants and completes with Unit through the
	 * continuation.
	 */
	Object updateParticipants(String meetingId, List<RequestParticipantPayload> participantList,Continuation<? super Unit> continuation);

	/**
	 * @param joinLink link for entering a meeting
	 * @param username current user's username
	 * @param meetingUrl link to the meeting
	 */
	Uri buildMeetingUri(String joinLink,String username,String meetingUrl);

	/**
	 * These observe methods take no continuation, so they return at once with a stream typed by
	 * the event class.
	 */
	kotlinx.coroutines.flow.SharedFlow<CreateEvent> observeNotifications();
	kotlinx.coroutines.flow.SharedFlow<MeetingParticipant> observeParticipants();
	kotlinx.coroutines.flow.SharedFlow<MeetingEvent> observeMeetingStatus();

	kotlinx.coroutines.flow.SharedFlow<EndEvent> observeMeetingUpdates();
	kotlinx.coroutines.flow.SharedFlow<DeleteEvent> observeMeetingEvents();

	void showDialog(Fragment fragment);

	/**
	 * Like every method here taking a Continuation, this suspends; the Object returned is the
	 * result or the suspension marker.
	 */
	Object loadMeetingInfo(String authenticationToken,Continuation<? super EndedMeeting> continuation);
	/**
	 * duration and isActive are boxed and may be null. isReRun and maxAttendees are primitives and
	 * must always be given.
	 */
	Object scheduleMeeting(String title,Integer duration,String description,String startDate,String endDate,int isReRun,Integer isActive,List<RequestParticipantPayload> participantList,String meetingHostId,int maxAttendees,String isPublic,String category,String joinLink,String defaultSearchText,Continuation<? super CreatedMeeting> continuation);

	AnalyticsRepository getSettingsStore();
	boolean isConnected();
    Object getCurrentUser(Continuation<? super CalendarUri> continuation);

	Object getParticipantList(String meetingId,Continuation<? super List<DidEntry>> continuation);

	/**
	 * Used to update details for a specific meeting.
	 * @param title title value that will be updated
	 * @param description description value that will be updated
	 * @param meetingId id of the meeting to update
	 */
	Object updateMeeting(String title,String description,String meetingId,Continuation<? super Unit> continuation);

	Object getMeetingPermissions(String clientId,String caller,Continuation<? super MeetingAccess> continuation);

	Object fetchMeetingStatus(String meetingId,Continuation<? super MeetingList> continuation);

	/**
	 * After suspending, yields a stream of Outcome values wrapping MeetingWithParticipants for the
	 * given conference.
	 */
	Object streamMeetingResults(String conferenceId,Continuation<? super kotlinx.coroutines.flow.Flow<? extends Outcome<MeetingWithParticipants>>> continuation);

	Object joinMeeting(String meetingId,com.google.gson.JsonObject payload,Continuation<? super UpdateMeetingRequest> continuation);

	/**
	 * Bridge for Kotlin default arguments on getListOfMeetings. Each set bit in mask marks one
	 * omitted parameter, which then becomes null. Bit 1 is startDate, bit 2 endTime, up to bit 5
	 * for order. Bit 0 would be filter, which has no default, so it is never checked. For example,
	 * mask 6 nulls startDate and endTime and passes the rest through unchanged.
	 */
	final class Defaults {
        public static Object getListOfMeetings(
                MeetingRepository2 meetingRepository2,
                MeetingFilter meetingFilter,
                String str,
                String str2,
                String str3,
                String str4,
                String str5,
                Continuation continuation,
                int mask,
                Object obj) {
             // A non-null obj means a super call with default arguments, which this path rejects.
             if (obj == null) {
                 if ((mask & 2) != 0) {
                     str = null;
                 }
                 if ((mask & 4) != 0) {
                     str2 = null;
                 }
                 if ((mask & 8) != 0) {
                     str3 = null;
                 }
                 if ((mask & 16) != 0) {
                     str4 = null;
                 }
                 if ((mask & 32) != 0) {
                     str5 = null;
                 }
                 // Returns the call's result as is: either the MeetingList or the coroutine
                 // suspension marker.
                 Object listOfMeetings = meetingRepository2.getListOfMeetings(meetingFilter, str, str2, str3, str4, str5, continuation);
                 return listOfMeetings;
             }
             throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getListOfMeetings");
        }
    }
}
