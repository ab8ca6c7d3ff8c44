/*
 * Cancellation cleanup for a meeting-count request, shaped as a (Throwable?) -> Unit so it can be
 * passed to invokeOnCancellation, which drops the request's handler and queued entry from the
 * client.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.request.ConnectorRequest

internal class MeetingCountCancelHandler(
    private val request: ConnectorRequest,
    private val client: ConnectorWebSocketClient
) : (Throwable?) -> Unit {

    /**
     * The cause is ignored; cleanup is the same for any cancellation reason.
     */
    override fun invoke(cause: Throwable?) {
        Logger.info("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        //If request is cancelled, remove from queue and response map.
        val result1 = client.pendingResponseHandlers.remove(request.actionId)
        val result2 = client.requestQueue.remove(request)
        Logger.info(
            "ConnectorWSClient",
            "invokeOnCancellation: Request removed from map $result1. Request removed from queue $result2."
        )
    }
}
