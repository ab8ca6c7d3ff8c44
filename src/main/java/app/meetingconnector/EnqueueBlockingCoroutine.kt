/*
 * Sends one connector request over the websocket client and suspends until the matching reply
 * arrives, decoding it into Settings, with the wait capped by a timeout. The outer invoke connects
 * and starts the timer. The inner class parks the coroutine, stores a ResponseHandler in the
 * client's pendingResponseHandlers keyed by the request's actionId, and then sends. Whichever path
 * ends the wait, reply or cancellation, removes both that map entry and the request from the
 * client's requestQueue, so no pending state outlives the call.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.Settings
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Single-use wrapper: one instance carries one request, and calling it runs the round trip once.
 */
internal class EnqueueBlockingCoroutine(
    private val client: ConnectorWebSocketClient,
    private val request: ConnectorRequest
) {
    /**
     * tryConnect runs before withTimeout starts, so time spent connecting is not counted against
     * the 30 second limit.
     */
    suspend operator fun invoke(): Settings {
        client.tryConnect()

        // Give up on the response after 30 seconds
        return withTimeout(30000L) {
            EnqueueBlockingRequestCoroutine(
                client,
                request
            )()
        }

    }

    private class EnqueueBlockingRequestCoroutine(
        private val client: ConnectorWebSocketClient,
        private val request: ConnectorRequest
    ) {
        /**
         * Nothing in this lambda resumes the continuation; it stays suspended until
         * ResponseHandler resumes it or it is cancelled.
         */
        suspend operator fun invoke(): Settings = suspendCancellableCoroutine { cont ->

            Logger.debug(TAG, "Enqueuing request $request")


            // Registered before the map entry and the send, so a cancellation at any later point
            // still clears both the handler and the queued request.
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

        private class CancellationHandler(
            private val request: ConnectorRequest,
            private val client: ConnectorWebSocketClient
        ) : (Throwable?) -> Unit {

            /**
             * Runs on any cancellation, including the timeout. If the response path already
             * removed the entries, the removals find nothing and that result is only logged.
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
            private val continuation: CancellableContinuation<Settings>
        ) : ConnectorWebSocketClient.ResponseHandler {

            override fun onResponse(responseJson: JsonElement, gson: Gson) {
                // Both removals come before decoding, so the entry for this actionId is cleared
                // even when decoding fails.
                val removedHandler = client.pendingResponseHandlers.remove(request.actionId)
                val removedRequest = client.requestQueue.remove(request)

                Logger.debug(
                    TAG,
                    "onResponse: Request removed from map $removedHandler. Request removed from queue $removedRequest."
                )

                try {
                    Logger.debug(TAG, "Received json response for ${request.actionId} : $responseJson")
                    // Gson converts the response into Settings using the type carried by the
                    // TypeToken.
                    val response = gson.fromJson<Settings>(
                        responseJson,
                        object : TypeToken<Settings>() {}.type
                    )

                    // isActive is false once the coroutine was cancelled or already resumed;
                    // skipping resume then avoids resuming a finished continuation, which kotlinx
                    // rejects with IllegalStateException.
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
                    if (continuation.isActive) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        }
    }

    private companion object {
        const val TAG = "ConnectorWSClient"
    }
}
