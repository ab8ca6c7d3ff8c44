package app.request

import app.filter.MeetingFilter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.UUID
import meeting.CreateMeetingPayload
import meeting.UpdateParticipantMultiPayload

/**
 * One request to the PBX meeting connector, sent over its websocket as
 * {action, action_id, payload}; the answer carries the same action_id.
 */
open class ConnectorRequest(
    @field:SerializedName("action") val action: String,
    @field:SerializedName("payload") val payload: Any? = null
) {
    @SerializedName("action_id")
    val actionId: String = UUID.randomUUID().toString()

    override fun toString() = "ConnectorRequest(action=$action, actionId=$actionId, payload=$payload)"
}

/** The payload {"id": id} that names one meeting. */
internal fun meetingId(id: String?) = JsonObject().apply { addProperty("id", id) }

/** Opens the log-in handshake: the connector answers with a nonce. */
class AuthRequest : ConnectorRequest("get_nonce")

/** Gets a meeting that an event named, to show it in a notification. */
class ConnectRequest(meetId: String?) : ConnectorRequest("connect", meetingId(meetId))

class GetSettingsRequest : ConnectorRequest("get_settings")

class GetCalendarUriRequest : ConnectorRequest("get_calendar_uri")

class CreateMeetingRequest(payload: CreateMeetingPayload) : ConnectorRequest("create_meeting", payload)

class DeleteMeetingRequest(id: String) : ConnectorRequest("delete_meeting", meetingId(id))

class StartMeetingRequest(id: String) : ConnectorRequest("start_meeting", meetingId(id))

class EndMeetingRequest(id: String) : ConnectorRequest("end_meeting", meetingId(id))

class GetMeetingRequest(id: String) : ConnectorRequest("get_meeting", meetingId(id))

class GetParticipantsRequest(id: String) : ConnectorRequest("get_participants", meetingId(id))

class ListDidRequest(id: String) : ConnectorRequest("list_did", meetingId(id))

/** Finds a meeting by its number and pin (joining by number). */
class GetMeetingByNumberRequest(number: String, pin: String) :
    ConnectorRequest("get_meeting_by_number", meetingId(number).apply { addProperty("pin", pin) })

class AddParticipantsRequest(meetingId: String, participants: JsonArray) :
    ConnectorRequest("add_participants", meetingId(meetingId).apply { add("participants", participants) })

/** Replaces the participants of a meeting. */
class UpdateParticipantsRequest(meetingId: String, participants: List<UpdateParticipantMultiPayload>) :
    ConnectorRequest("update_participants", mapOf("id" to meetingId, "participants" to participants))

/** Removes the participant with the extension or, without one, the e-mail. */
class DeleteParticipantRequest(id: String, extension: String?, email: String?) :
    ConnectorRequest("delete_participant", meetingId(id).apply {
        addProperty("extension", extension)
        addProperty("email", email)
    })

/** Changes the given fields of a meeting. */
class UpdateMeetingRequest(meetingId: String, payload: JsonObject) :
    ConnectorRequest("update_meeting", payload.deepCopy().apply { addProperty("id", meetingId) })

/** Lists one page of meetings, or the one meeting with an id. */
class ListMeetingsRequest private constructor(payload: JsonObject) : ConnectorRequest("list_meetings", payload) {
    constructor(
        filter: MeetingFilter,
        startIndex: String?,
        pageSize: String,
        sortBy: String,
        sortOrder: String,
        timeZone: String
    ) : this(JsonObject().apply {
        addProperty("filter", filter.value)
        addProperty("start_index", startIndex)
        addProperty("page_size", pageSize)
        addProperty("sort_by", sortBy)
        addProperty("sort_order", sortOrder)
        addProperty("time_zone", timeZone)
    })

    constructor(meetingId: String) : this(meetingId(meetingId))
}
