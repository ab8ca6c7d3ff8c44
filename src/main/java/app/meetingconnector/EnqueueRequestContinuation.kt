/*
 * Suspends the caller while a ResponseCallback, stored in pendingResponseHandlers under the
 * request's action id, and a ResponseCancelHandler are registered, and only then calls
 * sendRequest, so the handler is in place before any reply.
 */
package app.meetingconnector

import app.request.ConnectorRequest
import app.groupicon.Logger
import app.meeting.Meeting
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ConnectorWebSocketClient.enqueueRequest(connectorRequest: ConnectorRequest): Meeting {
    return suspendCancellableCoroutine {
        Logger.debug("ConnectorWSClient", "Enqueuing request $connectorRequest")
        it.invokeOnCancellation(ResponseCancelHandler(connectorRequest, this))
        pendingResponseHandlers[connectorRequest.actionId] = ResponseCallback(this, connectorRequest, it)
        sendRequest(connectorRequest)
    }
}
