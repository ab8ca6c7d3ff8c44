/*
 * Fetches a meeting's participants: tryConnect runs first, then participantsEnqueue gets at most
 * 30 000 ms, and on timeout its cancellation handler clears the pending entries.
 */
package app.meetingconnector

import app.request.GetParticipantsRequest
import app.meeting.MeetingParticipant
import kotlinx.coroutines.withTimeout

suspend fun ConnectorMeetingApi.meetingParticipantsFutureContinuation(meetingId: String): List<MeetingParticipant> {
    webSocketClient.apply {
        val request = GetParticipantsRequest(meetingId)
        tryConnect()
        return withTimeout(30_000) {
            participantsEnqueue(request)
        }
    }
}
