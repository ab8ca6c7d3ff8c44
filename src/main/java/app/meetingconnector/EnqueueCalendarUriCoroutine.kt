/*
 * Sends a connector request and suspends until the reply with the same actionId is decoded into a
 * CalendarUri. It follows the same register-then-send sequence as the other enqueue classes in
 * this package, but with no connect step and no timeout, so the wait lasts until a reply arrives
 * or the caller's coroutine is cancelled. CancellationHandler and ResponseHandler each remove the
 * request from the client's pendingResponseHandlers map and requestQueue, so whichever of them
 * runs first leaves the client without a stale entry.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.CalendarUri
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EnqueueCalendarUriCoroutine(
    private val client: ConnectorWebSocketClient,
    private val request: ConnectorRequest
) {

    /**
     * The returned CalendarUri comes only from ResponseHandler resuming this continuation; a
     * decoding failure surfaces here as JsonSyntaxException.
     */
    suspend operator fun invoke(): CalendarUri = suspendCancellableCoroutine { cont ->

        Logger.debug(TAG, "Enqueuing request $request")


        // Attached before the handler is stored and the request sent, so cancelling at any point
        // afterwards undoes both.
        cont.invokeOnCancellation(CancellationHandler(request, client))

        // Assign a handler that will be invoked by the receiving code in the client
        // in case a response has been received for this id (on websocket)
        client.pendingResponseHandlers[request.actionId] = ResponseHandler(
            client,
            request,
            cont
        )

        // Send the request to the connector
        client.sendRequest(
            request = request
        )
    }

    private class CancellationHandler(private val request: ConnectorRequest,
        private val client: ConnectorWebSocketClient) : (Throwable?) -> Unit {

        /**
         * The Throwable argument is ignored; cleanup is the same for every cause of cancellation.
         */
        override fun invoke(p1: Throwable?) {
            Logger.debug(TAG, "Request with ${request.actionId} cancelled")
            val removedHandler = client.pendingResponseHandlers.remove(request.actionId)
            val removedRequest = client.requestQueue.remove(request)

            Logger.debug(
                TAG,
                "invokeOnCancellation: Request removed from map $removedHandler. Request removed from queue $removedRequest."
            )
        }
    }

    private class ResponseHandler(
        private val client: ConnectorWebSocketClient,
        private val request: ConnectorRequest,
        private val continuation: CancellableContinuation<CalendarUri>
    ) : ConnectorWebSocketClient.ResponseHandler {

        override fun onResponse(responseJson: JsonElement, gson: Gson) {
            // Clearing the entries first means a second reply with the same actionId no longer
            // finds this handler.
            val removedHandler = client.pendingResponseHandlers.remove(request.actionId)
            val removedRequest = client.requestQueue.remove(request)

            Logger.debug(TAG,
                "onResponse: Request removed from map $removedHandler. Request removed from queue $removedRequest.")

            try {
                Logger.debug(TAG, "Received json response for ${request.actionId} : $responseJson")
                val response = gson.fromJson<CalendarUri>(
                    responseJson,
                    object : TypeToken<CalendarUri>() {}.type
                )

                // Guards against resuming a continuation that was already cancelled or resumed.
                if (continuation.isActive) {
                    Logger.debug(
                        TAG,
                        "Coroutine for request with action id : ${request.actionId} is active. Resuming.."
                    )
                    continuation.resume(response)
                }
            } catch (e: JsonSyntaxException) {
                Logger.error(
                    TAG,
                    "Unable to convert json response for request with action id : ${request.actionId}"
                )
                // The same isActive check applies on the failure path, so a cancelled caller is
                // not handed the parse error.
                if (continuation.isActive) {
                    continuation.resumeWithException(e)
                }
            }
        }
    }

    private companion object {
        const val TAG = "ConnectorWSClient"
    }
}
