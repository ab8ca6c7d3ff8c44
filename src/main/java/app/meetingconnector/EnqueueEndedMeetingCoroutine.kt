/*
 * Sends a connector request and suspends the calling coroutine until the reply for its actionId is
 * decoded into an EndedMeeting. A ResponseHandler stored in the client's pendingResponseHandlers
 * map performs the decode and resumes the caller. A CancellationHandler attached to the
 * continuation removes that map entry and the queued request if the caller gives up. No timeout is
 * applied here, so only the caller's own cancellation ends an unanswered wait.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.EndedMeeting
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EnqueueEndedMeetingCoroutine(
    private val client: ConnectorWebSocketClient,
    private val request: ConnectorRequest
) {
    /**
     * Order matters: cancellation handler first, then the map entry, then the send, so a reply or
     * cancellation at any moment finds consistent state.
     */
    suspend operator fun invoke(): EndedMeeting = suspendCancellableCoroutine { cont ->

        Logger.debug(TAG, "Enqueuing request $request")

        cont.invokeOnCancellation(CancellationHandler(request, client))

        // Keyed by actionId; a second request reusing the same actionId would replace this handler
        // in the map.
        client.pendingResponseHandlers[request.actionId] = ResponseHandler(
            client,
            request,
            cont
        )

        client.sendRequest(
            request = request
        )
    }

    private class CancellationHandler(
        private val request: ConnectorRequest,
        private val client: ConnectorWebSocketClient
    ) : (Throwable?) -> Unit {

        /**
         * Removes by actionId and by request object; either removal may find nothing if the
         * response path ran first.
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
        private val continuation: CancellableContinuation<EndedMeeting>
    ) : ConnectorWebSocketClient.ResponseHandler {

        override fun onResponse(responseJson: JsonElement, gson: Gson) {
            // The handler is removed before decoding, so the entry is cleared even when decoding
            // fails.
            val removedHandler = client.pendingResponseHandlers.remove(request.actionId)
            val removedRequest = client.requestQueue.remove(request)

            Logger.debug(TAG,
                "onResponse: Request removed from map $removedHandler. Request removed from queue $removedRequest.")

            try {
                Logger.debug(TAG, "Received json response for ${request.actionId} : $responseJson")
                val response = gson.fromJson<EndedMeeting>(
                    responseJson,
                    object : TypeToken<EndedMeeting>() {}.type
                )

                // A reply that arrives after cancellation is decoded but then dropped here.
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
                // Only JsonSyntaxException is handled; the caller receives it from invoke.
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
