/*
 * Implements MeetingsRepository by passing meeting creation, edits, participant changes, listing
 * and lifecycle calls to MeetingApi, and logs analytics before the create and update calls. Event
 * streams come straight from the API's SharedFlows. Dialog and join-URI helpers go to the meeting
 * utilities object, and notification cancelling goes to the notification helper. Contact, profile
 * and connectivity getters read the objects passed to the constructor. Only streamMeetingResults
 * wraps its API call in a flow of Outcome values. The other suspend methods let API exceptions
 * reach the caller.
 */
package app.meeting2

import android.net.Uri
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsRepository
import app.auth.CredentialStore
import app.chat.Extension
import app.event.CreateEvent
import app.event.DeleteEvent
import app.event.EndEvent
import app.event.MeetingEvent
import app.event.MeetingParticipant
import app.filter.MeetingFilter
import app.groupicon.DateFormatter
import app.groupicon.Logger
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
import app.meetingconnector.MeetingApi
import app.meeting.MeetingUtils as TodayCallsViewModel
import app.meeting.showDialog
import app.notify.ConnectionStatus
import app.notify.NotificationHelper
import com.google.gson.JsonObject
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.SharedFlow
import meeting.RequestParticipantPayload
import java.util.concurrent.ConcurrentHashMap

/**
 * Mostly forwards to meetingApi. The profile-backed properties below are read on every
 * access, so they reflect the profile's current values.
 */
class MeetingsRepositoryImpl(
    private val meetingApi: MeetingApi,
    private val profile: Profile,
    private val extensions: ConcurrentHashMap<String, Extension>,
    private val app: App,
    private val label: String?,
    private val commonNotificationsManager: NotificationHelper,
    private val timeUtils: DateFormatter,
    private val meetingUtils: TodayCallsViewModel,
    private val connectionStatus: ConnectionStatus,
    private val credentialsCrypto: CredentialStore,
    private val analyticsRepository: AnalyticsRepository
) : MeetingsRepository {

    companion object {}

    /**
     * The analytics event is logged before createMeeting runs, so it is recorded even when the API
     * call throws.
     */
    override suspend fun scheduleMeeting(
        name: String,
        maxParticipants: Int?,
        date: String,
        dateUtc: String,
        timeZone: String,
        duration: Int,
        autoStart: Int?,
        participants: List<RequestParticipantPayload>,
        description: String,
        genericNumber: Int,
        dialableNumber: String,
        sspWebRtcDirectDescription: String,
        sspWsUrl: String,
        sspDirectWebRtcUrl: String
    ): CreatedMeeting {
        Logger.debug("MeetingRepository", "Analytics: createMeeting")
        // Analytics receives the same duration value that is sent to the API.
        analyticsRepository.logCreateMeeting(duration.toInt())
        return meetingApi.createMeeting(
            name,
            maxParticipants,
            date,
            dateUtc,
            timeZone,
            duration,
            autoStart,
            participants,
            description,
            genericNumber,
            dialableNumber,
            sspWebRtcDirectDescription,
            sspWsUrl,
            sspDirectWebRtcUrl
        )
    }

    /**
     * Returns a cold channelFlow, so each new collection runs its own getMeetingWithParticipants
     * request. Collectors see Flagged(true) first, then exactly one Success or Failure.
     */
    override suspend fun streamMeetingResults(meetingId: String): Flow<Outcome<MeetingWithParticipants>> {
        Logger.debug("MeetingRepository", "retrieveMeetingWithParticipants: ")
        // Flagged(true) is sent before the request starts, so collectors get it ahead of any
        // result.
        return channelFlow { send(Outcome.Flagged(true))
            try {
                val data = meetingApi.getMeetingWithParticipants(meetingId)
                Logger.debug("MeetingRepository", "meetingWithParticipants: $data")
                send(Outcome.Success(data))
            } catch (e: Exception) {
                e.printStackTrace()
                send(Outcome.Failure("", null))
            }}
    }

    override fun showDialog(fragment: Fragment) {
        meetingUtils.showDialog(fragment)
    }

    /**
     * Both identifiers are nullable and are forwarded unchanged. This method does not check that
     * at least one of them is set.
     */
    override suspend fun deleteParticipant(
        meetingId: String,
        extension: String?,
        email: String?
    ) {
        meetingApi.deleteParticipant(
            meetingId,
            extension,
            email
        )
    }

    /**
     * Sends the whole list in one updateParticipantMulti call. The matching add path is
     * addParticipants below.
     */
    override suspend fun updateParticipants(meetingId: String, participants: List<RequestParticipantPayload>) {
        meetingApi.updateParticipantMulti(meetingId, participants)
    }

    override suspend fun addParticipants(meetingId: String, participants: List<RequestParticipantPayload>) {
        Logger.debug("MeetingRepository", "addParticipantMulti")
        meetingApi.addParticipantMulti(meetingId, participants)
    }

    /**
     * Not a suspend function, so it can be called from non-coroutine code. The notification is
     * keyed by the meeting id.
     */
    override fun cancelMeetingNotification(meetingId: String) {
        commonNotificationsManager.cancelNotifAsync(meetingId)
    }

    override suspend fun updateMeeting(meetingId: String, payload: JsonObject): UpdateMeetingRequest {
        Logger.debug("MeetingRepository", "Analytics: updateMeeting")
        analyticsRepository.logUpdateMeeting()
        // Logs the full JSON payload at debug level before sending it.
        Logger.debug("MeetingRepository", "updateMeeting payload: $payload")
        return meetingApi.updateMeeting(meetingId, payload)
    }

    /**
     * Each observe method returns the API's SharedFlow object itself, so every collector shares
     * that one stream. The names do not line up: status maps to connection state, events to
     * meetings, participants to updates, notifications to events, and updates to messages.
     */
    override fun observeMeetingStatus(): SharedFlow<MeetingEvent> {
       return meetingApi.observeConnectionState()
    }

    override fun observeMeetingEvents(): SharedFlow<DeleteEvent> {
        return meetingApi.observeMeetings()
    }

    override fun observeParticipants(): SharedFlow<MeetingParticipant> {
        return meetingApi.observeUpdates()
    }

    override fun buildMeetingUri(joinLink: String, profileName: String, profileEmail: String): Uri {
        return meetingUtils.buildMeetingUri(joinLink, profileName, profileEmail)
    }

    override fun observeNotifications(): SharedFlow<CreateEvent> {
       return meetingApi.observeEvents()
    }

    override fun observeMeetingUpdates(): SharedFlow<EndEvent> {
        return meetingApi.observeMessages()
    }

    /**
     * Uses the single-id overload of getListOfMeetings, so the status arrives as a MeetingList.
     */
    override suspend fun fetchMeetingStatus(id: String): MeetingList {
        return meetingApi.getListOfMeetings(id)
    }

    override suspend fun endMeeting(meetingId: String): EndedMeeting {
        return meetingApi.endMeeting(meetingId)
    }

    override suspend fun getListDid(meetingId: String): List<DidEntry> {
        return meetingApi.getListDid(meetingId)
    }

    override suspend fun getMeetingByNumber(meetingId: String, userId: String): MeetingAccess {
       return meetingApi.getMeetingByNumber(meetingId, userId)
    }

    /**
     * All six values are forwarded in order without checks. The repository keeps no paging state
     * between calls.
     */
    override suspend fun getListOfMeetings(
        filter: MeetingFilter,
        search: String,
        sortField: String,
        sortOrder: String,
        timeZone: String,
        pagingState: String
    ): MeetingList {
        return meetingApi.getListOfMeetings(
            filter,
            search,
            sortField,
            sortOrder,
            timeZone,
            pagingState
        )
    }

    override suspend fun getCalendarUri(): CalendarUri {
        return meetingApi.getCalendarURI()
    }

    override suspend fun deleteMeeting(meetingId: String): Boolean {
        return meetingApi.deleteMeeting(meetingId)
    }

    override suspend fun startMeeting(meetingId: String): StartMeeting {
        return meetingApi.startMeeting(meetingId)
    }

    /**
     * The null check is needed because ConcurrentHashMap rejects null keys. An unknown id also
     * yields null, so findContact(null) and findContact of a missing key both return null.
     */
    override fun findContact(id: String?): Extension? = if (id == null) null else extensions[id]
    override fun getExtension(): String = profile.extension

    /**
     * Returns the profile's tenant code, which may be null.
     */
    override fun getBaseUrl(): String? = profile.tenantCode
    override fun getUsername(): String = profile.name
    /**
     * Falls back to an empty string when the profile has no deviceUid, so callers never receive
     * null.
     */
    override fun getSessionId(): String = profile.deviceUid ?: ""
    override fun isMeetingMultipleOrganizers(): Boolean =
        profile.isMeetingMultipleOrganizers

    override fun getAnalyticsRepository(): AnalyticsRepository = analyticsRepository

    override fun getDateFormatter(): DateFormatter = timeUtils
    /**
     * Asks App for network state on every call, so the result is never cached.
     */
    override fun isConnected(): Boolean = app.isNetworkConnected()
}
