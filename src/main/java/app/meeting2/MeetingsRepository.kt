package app.meeting2

import android.net.Uri
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsRepository
import app.chat.Extension
import app.event.CreateEvent
import app.event.DeleteEvent
import app.event.EndEvent
import app.event.MeetingEvent
import app.event.MeetingParticipant
import app.filter.MeetingFilter
import app.groupicon.DateFormatter
import app.groupicon.Outcome
import app.meeting.CalendarUri
import app.meeting.CreatedMeeting
import app.meeting.DidEntry
import app.meeting.EndedMeeting
import app.meeting.MeetingAccess
import app.meeting.MeetingList
import app.meeting.MeetingWithParticipants
import app.meeting.StartMeeting
import app.meeting.UpdateMeetingRequest
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import meeting.RequestParticipantPayload

/**
 * Describes the main operations of the meeting repository.
 */
interface MeetingsRepository {

	/**
	 * @return whether the profile allows a meeting several organizers
	 */
	fun isMeetingMultipleOrganizers(): Boolean

	/**
	 * @return session id
	 */
	fun getSessionId(): String

	/**
	 * @return username
	 */
	fun getUsername(): String

	/**
	 * @return baseUrl
	 */
	fun getBaseUrl(): String?

	/**
	 * @return the user's extension
	 */
	fun getExtension(): String

    fun getDateFormatter(): DateFormatter
	/**
	 * Used to fetch the list of meetings matching the given criteria.
	 * @param filter meeting filter type
	 * @param search starting time from which the meetings are queried
	 * @param sortField ending time up to which the meetings are queried
	 * @param sortOrder meeting host id
	 * @param timeZone type of the meetings to be queried
	 * @param pagingState sorting order
	*/
	suspend fun getListOfMeetings(filter: MeetingFilter, search: String, sortField: String, sortOrder: String, timeZone: String, pagingState: String): MeetingList

	fun cancelMeetingNotification(meetingId: String)
	fun findContact(id: String?): Extension?
	/**
	 * Used to start a specific meeting.
	 * @param meetingId id of the meeting to start
	 */
	suspend fun startMeeting(meetingId: String): StartMeeting

	/**
	 * Used to delete a specific meeting.
	 * @param meetingId selected meeting id
	 * @return whether the connector counted a deleted meeting
	 */
	suspend fun deleteMeeting(meetingId: String): Boolean

	/**
	 * Used to add a list of participants for the given meeting.
	 * @param meetingId selected meeting id
	 * @param participants all participants that will be added
	 */
	suspend fun addParticipants(meetingId: String, participants: List<RequestParticipantPayload>)

	/**
	 * Takes the same arguments as addParticipants and completes with Unit.
	 */
	suspend fun updateParticipants(meetingId: String, participants: List<RequestParticipantPayload>)

	/**
	 * @param joinLink link for entering a meeting
	 * @param profileName current user's username
	 * @param profileEmail link to the meeting
	 */
	fun buildMeetingUri(joinLink: String, profileName: String, profileEmail: String): Uri

	/**
	 * These observe methods are not suspending, so they return at once with a stream typed by
	 * the event class.
	 */
	fun observeNotifications(): SharedFlow<CreateEvent>
	fun observeParticipants(): SharedFlow<MeetingParticipant>
	fun observeMeetingStatus(): SharedFlow<MeetingEvent>

	fun observeMeetingUpdates(): SharedFlow<EndEvent>
	fun observeMeetingEvents(): SharedFlow<DeleteEvent>

	fun showDialog(fragment: Fragment)

	suspend fun endMeeting(meetingId: String): EndedMeeting
	/**
	 * maxParticipants and autoStart may be null. duration and genericNumber must always be given.
	 */
	suspend fun scheduleMeeting(name: String, maxParticipants: Int?, date: String, dateUtc: String, timeZone: String, duration: Int, autoStart: Int?, participants: List<RequestParticipantPayload>, description: String, genericNumber: Int, dialableNumber: String, sspWebRtcDirectDescription: String, sspWsUrl: String, sspDirectWebRtcUrl: String): CreatedMeeting

	fun getAnalyticsRepository(): AnalyticsRepository
	fun isConnected(): Boolean
    suspend fun getCalendarUri(): CalendarUri

	suspend fun getListDid(meetingId: String): List<DidEntry>

	/**
	 * Used to remove one participant from a specific meeting.
	 * @param meetingId id of the meeting
	 * @param extension extension of the participant to remove
	 * @param email email of the participant to remove
	 */
	suspend fun deleteParticipant(meetingId: String, extension: String?, email: String?)

	suspend fun getMeetingByNumber(meetingId: String, userId: String): MeetingAccess

	suspend fun fetchMeetingStatus(id: String): MeetingList

	/**
	 * After suspending, yields a stream of Outcome values wrapping MeetingWithParticipants for the
	 * given conference.
	 */
	suspend fun streamMeetingResults(meetingId: String): Flow<Outcome<MeetingWithParticipants>>

	suspend fun updateMeeting(meetingId: String, payload: JsonObject): UpdateMeetingRequest
}
