/*
 * Implements MeetingApi on top of a ConnectorWebSocketClient: each operation builds a typed
 * request object, calls ensureConnected on the client, then suspends in awaitResponse for a typed
 * reply limited by a 30-second timeout. A JsonSyntaxException is printed and turned into null,
 * false or a plain return, depending on the method. Any other exception escapes to the caller,
 * including the TimeoutCancellationException that withTimeout throws. getConfig is the one
 * blocking call; it uses withTimeoutOrNull, so a timeout there gives null.
 * getMeetingWithParticipants sends two requests at once and merges the replies, and the listener
 * and observe methods hand out the client's listener registry and event streams.
 */
package app.meetingconnector

import app.filter.MeetingFilter
import app.groupicon.Logger
import app.meeting.CalendarUri
import app.meeting.CreatedMeeting
import app.meeting.DidEntry
import app.meeting.EndedMeeting
import app.meeting.Meeting
import app.meeting.MeetingAccess
import app.meeting.MeetingCount
import app.meeting.MeetingList
import app.event.MeetingParticipant
import app.meeting.MeetingWithParticipants
import app.meeting.Settings
import app.meeting.StartMeeting
import app.meeting.UpdateMeetingRequest as UpdatedMeeting
import app.request.AddParticipantsRequest
import app.request.CreateMeetingRequest
import app.request.DeleteMeetingRequest
import app.request.DeleteParticipantRequest
import app.request.EndMeetingRequest
import app.request.GetCalendarUriRequest
import app.request.GetMeetingByNumberRequest
import app.request.GetMeetingRequest
import app.request.GetParticipantsRequest
import app.request.GetSettingsRequest
import app.request.ListDidRequest
import app.request.ListMeetingsRequest
import app.request.StartMeetingRequest
import app.request.UpdateMeetingRequest
import app.request.UpdateParticipantsRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import meeting.CreateMeetingPayload
import meeting.RequestParticipantPayload
import meeting.UpdateParticipantMultiPayload

class ConnectorMeetingApi(
    connectorWebSocketClient: ConnectorWebSocketClient
) : MeetingApi {
    /**
     * The one client shared by every request method and by the listener and observe methods, so
     * all traffic and connection state go through a single socket.
     */
    internal val webSocketClient: ConnectorWebSocketClient = connectorWebSocketClient

    companion object {
        private const val TAG = "ConnectorMeetingApi"
        /**
         * 30,000 ms, which is 30 seconds. It covers only the awaitResponse call. ensureConnected
         * runs before withTimeout in every method, so the time spent connecting is not counted
         * against it.
         */
        private const val REQUEST_TIMEOUT_MILLIS = 30000L
    }

    /**
     * Blocks the calling thread with runBlocking until a reply arrives, the timeout passes or
     * parsing fails. The suspend methods below suspend instead of blocking.
     */
    override fun getConfig(): Settings? =
        try {
            val request = GetSettingsRequest()
            runBlocking {
                webSocketClient.ensureConnected()
                // Unlike withTimeout in the other methods, this returns null after 30 seconds
                // instead of throwing. A caller gets null both for a timeout and for a bad reply.
                withTimeoutOrNull(REQUEST_TIMEOUT_MILLIS) {
                    webSocketClient.awaitResponse<Settings>(request)
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }


    override suspend fun createMeeting(
        name: String,
        sessionTypeId: Int?,
        pin: String,
        maxParticipants: String,
        webcastKey: String,
        timeInMinutes: Int?,
        speakersFirst: Int?,
        participants: List<RequestParticipantPayload>,
        description: String,
        recurrence: Int,
        endDate: String,
        dateTime: String,
        timeZone: String,
        addedOn: String,
    ): CreatedMeeting? {
        // CreateMeetingPayload takes its arguments by position, and their order differs from this
        // method's parameter order. Several neighbours share a type (String or Int?), so
        // reordering them would swap fields without any compile error.
        val payload = CreateMeetingPayload(
            webcastKey,
            maxParticipants,
            speakersFirst,
            name,
            participants,
            pin,
            sessionTypeId,
            timeInMinutes,
            description,
            recurrence,
            endDate,
            dateTime,
            timeZone,
            addedOn,
        )
        return try {
            val request = CreateMeetingRequest(payload)
            Logger.debug(TAG, "createMeetingRequest: $request")
            webSocketClient.ensureConnected()
            withTimeout(REQUEST_TIMEOUT_MILLIS) {
                webSocketClient.awaitResponse<CreatedMeeting>(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Returns true only when a reply arrives with a count above zero. A count of 1 gives true; a
     * count of 0 or a null reply gives false. A timeout throws instead of returning false.
     */
    override suspend fun deleteMeeting(id: String): Boolean {
        return try {
            val request = DeleteMeetingRequest(id)
            webSocketClient.ensureConnected()
            withTimeout(REQUEST_TIMEOUT_MILLIS) {
                webSocketClient.awaitResponse<MeetingCount>(request)
            }?.count?.takeIf { it > 0 }?.let { true } ?: false
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            false
        }
    }

    override suspend fun addParticipantMulti(
        meetingId: String,
        participants: List<RequestParticipantPayload>,
    ) {
        Logger.debug(TAG, "addParticipantMulti")
        // Returns Unit, so a caller cannot tell a sent request from one that failed to parse and
        // was only printed.
        try {
            val request = AddParticipantsRequest(
                meetingId,
                JsonArray().apply {
                    participants.forEach {
                        // Each participant becomes one JSON object holding its role and one
                        // identifier. Extension wins when both are set: extension "101" plus an
                        // email gives {"extension":"101","role":…}. A participant with neither
                        // identifier adds nothing to the array and is dropped silently.
                        when {
                            it.extension != null -> add(
                                JsonObject().apply {
                                    addProperty("extension", it.extension)
                                    addProperty("role", it.role)
                                }
                            )
                            it.email != null -> add(
                                JsonObject().apply {
                                    addProperty("email", it.email)
                                    addProperty("role", it.role)
                                }
                            )
                        }
                    }
                }
            ).also {
                Logger.debug(TAG, "request: $it")
            }
            webSocketClient.ensureConnected()
            withTimeout(REQUEST_TIMEOUT_MILLIS) {
                // The reply is read as Any and thrown away. The call only waits for an answer or a
                // timeout before the method returns.
                webSocketClient.awaitResponse<Any>(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override suspend fun deleteParticipant(id: String, extension: String?, email: String?) {
        try {
            // The request carries both nullable identifiers exactly as given. Nothing here checks
            // that at least one of them is set.
            val request = DeleteParticipantRequest(id, extension, email)
            webSocketClient.ensureConnected()
            withTimeout(REQUEST_TIMEOUT_MILLIS) {
                webSocketClient.awaitResponse<Any>(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    override suspend fun updateParticipantMulti(
        meetingId: String,
        participants: List<RequestParticipantPayload>
    ) {
        Logger.debug(
            TAG,
            "updateParticipantMulti meeting meetingId $meetingId updatedParticipants $participants"
        )
        try {
            // The participant list is mapped before any network call. If one participant has a
            // null role, `role!!` throws a NullPointerException, nothing is sent, and the
            // exception escapes because only JsonSyntaxException is caught.
            val request = UpdateParticipantsRequest(
                meetingId,
                participants.map {
                    UpdateParticipantMultiPayload(
                        it.role!!,
                        it.extension,
                        it.email
                    )
                }
            ).also {
                Logger.debug(TAG, "request: $it")
            }
            webSocketClient.ensureConnected()
            withTimeout(REQUEST_TIMEOUT_MILLIS) {
                webSocketClient.awaitResponse<Any>(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Same pattern as startMeeting below: a null result means the reply could not be parsed, while
     * a timeout or connection error propagates as an exception.
     */
    override suspend fun endMeeting(id: String): EndedMeeting? = try {
        val request = EndMeetingRequest(id)
        webSocketClient.ensureConnected()
        withTimeout(REQUEST_TIMEOUT_MILLIS) {
            webSocketClient.awaitResponse<EndedMeeting>(request)
        }
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }

    override suspend fun startMeeting(id: String): StartMeeting? = try {
        val request = StartMeetingRequest(id)
        webSocketClient.ensureConnected()
        withTimeout(REQUEST_TIMEOUT_MILLIS) {
            webSocketClient.awaitResponse<StartMeeting>(request)
        }
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }


    /**
     * Takes no arguments, so the request carries nothing from the caller.
     */
    override suspend fun getCalendarURI(): CalendarUri? = try {
        val request = GetCalendarUriRequest()
        webSocketClient.ensureConnected()
        withTimeout(REQUEST_TIMEOUT_MILLIS) {
            webSocketClient.awaitResponse<CalendarUri>(request)
        }
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }


    /**
     * startIndex may be null and is passed through unchanged. Paging and sort values travel as
     * strings exactly as the caller gives them.
     */
    override suspend fun getListOfMeetings(
        filter: MeetingFilter,
        startIndex: String?,
        pageSize: String,
        sortBy: String,
        sortOrder: String,
        timeZone: String,
    ): MeetingList? = try {
        val request = ListMeetingsRequest(
            filter,
            startIndex,
            pageSize,
            sortBy,
            sortOrder,
            timeZone,
        )
        webSocketClient.ensureConnected()
        withTimeout(REQUEST_TIMEOUT_MILLIS) {
            webSocketClient.awaitResponse<MeetingList>(request)
        }
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }

    /**
     * Overload that builds the list request from a single meeting id but expects the same
     * MeetingList reply shape.
     */
    override suspend fun getListOfMeetings(meetingId: String): MeetingList? = try {
        val request = ListMeetingsRequest(meetingId)
        webSocketClient.ensureConnected()
        withTimeout(REQUEST_TIMEOUT_MILLIS) {
            webSocketClient.awaitResponse<MeetingList>(request)
        }
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }


    /**
     * The reply is parsed directly as a JSON array of DidEntry rather than as a wrapper object.
     */
    override suspend fun getListDid(id: String): List<DidEntry>? = try {
        val request = ListDidRequest(id)
        webSocketClient.ensureConnected()
        withTimeout(REQUEST_TIMEOUT_MILLIS) {
            webSocketClient.awaitResponse<List<DidEntry>>(request)
        }
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }

    /**
     * Looks up a meeting by its id together with a pin. Both go into the request unchanged.
     */
    override suspend fun getMeetingByNumber(id: String, pin: String): MeetingAccess? = try {
        val request = GetMeetingByNumberRequest(id, pin)
        webSocketClient.ensureConnected()
        withTimeout(REQUEST_TIMEOUT_MILLIS) {
            webSocketClient.awaitResponse<MeetingAccess>(request)
        }
    } catch (e: JsonSyntaxException) {
        e.printStackTrace()
        null
    }

    override suspend fun getMeetingWithParticipants(id: String): MeetingWithParticipants? =
        try {
            // The meeting and its participants are requested concurrently.
            coroutineScope {
                // Both async blocks start right away inside coroutineScope. Each calls
                // ensureConnected itself and gets its own 30-second timeout, so the two waits
                // overlap instead of adding up.
                val meetingFuture = async {
                    val request = GetMeetingRequest(id)
                    webSocketClient.ensureConnected()
                    withTimeout(REQUEST_TIMEOUT_MILLIS) {
                        webSocketClient.awaitResponse<Meeting>(request)
                    }
                }
                val participantsFuture = async {
                    val request = GetParticipantsRequest(id)
                    webSocketClient.ensureConnected()
                    withTimeout(REQUEST_TIMEOUT_MILLIS) {
                        // Fully qualified because the imported MeetingParticipant comes from
                        // app.event and is a different type.
                        webSocketClient.awaitResponse<List<app.meeting.MeetingParticipant>>(request)
                    }
                }

                // Awaiting in sequence costs no extra time because both requests are already
                // running. If either block throws, coroutineScope cancels the other and rethrows,
                // so a timeout in one aborts the whole call.
                val meeting = meetingFuture.await()
                val participants = participantsFuture.await()

                // A null from either side makes the whole result null. A meeting with no
                // participant reply is never returned on its own.
                if (meeting != null && participants != null) {
                    MeetingWithParticipants(
                        meeting,
                        participants
                    )
                } else {
                    null
                }
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }

    /**
     * The return type UpdatedMeeting is an import alias for app.meeting.UpdateMeetingRequest. It
     * is not the app.request.UpdateMeetingRequest used below to build the outgoing request.
     */
    override suspend fun updateMeeting(
        meetingId: String,
        payload: JsonObject
    ): UpdatedMeeting? {
        Logger.debug(TAG, "updateMeeting: $payload")
        return try {
            // The JsonObject payload is forwarded as given. Nothing here checks which fields it
            // contains.
            val request = UpdateMeetingRequest(meetingId, payload)
            webSocketClient.ensureConnected()
            withTimeout(REQUEST_TIMEOUT_MILLIS) {
                webSocketClient.awaitResponse<UpdatedMeeting>(request)
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Registration is held by the shared client, so the same listener object must be passed to
     * unregisterListener to remove it.
     */
    override fun registerListener(socketConnectionStateChangedListener: ConnectorWebSocketClient.ConnectionStateListener) {
        webSocketClient.addConnectionStateListener(socketConnectionStateChangedListener)
    }

    override fun unregisterListener(socketConnectionStateChangedListener: ConnectorWebSocketClient.ConnectionStateListener) {
        webSocketClient.removeConnectionStateListener(socketConnectionStateChangedListener)
    }

    /**
     * Each observe method maps to a fixed numbered stream on the client. Connection state comes
     * from fifthEvents and updates from firstEvents, so changing a pairing would route a different
     * stream to that observer.
     */
    override fun observeConnectionState() = webSocketClient.fifthEvents

    override fun observeUpdates() = webSocketClient.firstEvents

    override fun observeMessages() = webSocketClient.secondEvents

    override fun observeMeetings() = webSocketClient.thirdEvents

    override fun observeEvents() = webSocketClient.fourthEvents
}
