/*
 * Cancellation hook for one request that removes its actionId from the client's
 * pendingResponseHandlers and the request from requestQueue, logging what each removal returned.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.request.ConnectorRequest

class ResponseCancelHandler(
    private val request: ConnectorRequest,
    private val client: ConnectorWebSocketClient
) : Function1<Throwable?, Unit> {
    fun onCancellation(cause: Throwable?) {
        Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        Logger.debug(
            "ConnectorWSClient",
            "invokeOnCancellation: Request removed from map ${client.pendingResponseHandlers.remove(request.actionId)}. "
                    + "Request removed from queue ${client.requestQueue.remove(request)}."
        )
    }
    /**
     * Implementing Function1 lets an instance serve as a cancellation handler; invoke forwards to
     * onCancellation.
     */
    override fun invoke(cause: Throwable?) = onCancellation(cause)
}
