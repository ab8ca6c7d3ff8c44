/*
 * Fetches a meeting by id: tryConnect runs first, then enqueueRequest waits at most 30 000 ms
 * before withTimeout cancels it and throws.
 */
package app.meetingconnector

import app.request.GetMeetingRequest
import app.meeting.Meeting
import kotlinx.coroutines.withTimeout

suspend fun ConnectorMeetingApi.meetingFutureContinuation(meetingId: String): Meeting {
    webSocketClient.apply {
        val request = GetMeetingRequest(meetingId)
        tryConnect()
        return withTimeout(30_000) {
            enqueueRequest(request)
        }
    }
}
