/*
 * Sends a connector request and suspends until the reply resolves into a MeetingCount.
 * Cancellation cleanup is an inline lambda that removes the pending handler and the queued
 * request. The reply itself is handled by MeetingCountResponseCallback, which receives the client,
 * request and continuation.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.MeetingCount
import app.request.ConnectorRequest
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EnqueueMeetingCountCoroutine(
    private val client: ConnectorWebSocketClient,
    private val request: ConnectorRequest
) {
    suspend operator fun invoke(): MeetingCount = suspendCancellableCoroutine { cont ->

        Logger.debug(TAG, "Enqueuing request $request")

        cont.invokeOnCancellation {
            Logger.debug(TAG, "Request with ${request.actionId} cancelled")
            val removedHandler = client.pendingResponseHandlers.remove(request.actionId)
            val removedRequest = client.requestQueue.remove(request)

            Logger.debug(TAG, "invokeOnCancellation: Request removed from map $removedHandler. Request removed from queue $removedRequest.")
        }

        // Stored under the actionId before the send, so a reply can be matched to this
        // continuation.
        client.pendingResponseHandlers[request.actionId] = MeetingCountResponseCallback(
            client = client,
            request = request,
            continuation = cont
        )

        client.sendRequest(request = request)
    }

    private companion object {
        const val TAG = "ConnectorWSClient"
    }
}
