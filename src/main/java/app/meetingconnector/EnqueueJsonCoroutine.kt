/*
 * Sends a connector request and suspends until its reply arrives, returning the reply as a
 * JsonElement tree for the caller to interpret. The flow matches the typed enqueue classes in this
 * package: attach a cancellation cleanup, store a ResponseHandler under the request's actionId in
 * the client's pendingResponseHandlers, then send. The reply path and the cancellation path both
 * remove the map entry and the queued request, so neither leaves state behind for this actionId.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class EnqueueJsonCoroutine(
    private val client: ConnectorWebSocketClient,
    private val request: ConnectorRequest
) {
    /**
     * No timeout or connect step is applied here, so the call relies on the client already being
     * able to send.
     */
    suspend operator fun invoke(): JsonElement = suspendCancellableCoroutine { cont ->

        Logger.debug(TAG, "Enqueuing request $request")

        // Attached before registration and sending, so cancelling at any later point removes both
        // the handler and the queued request.
        cont.invokeOnCancellation(CancellationHandler(request, client))

        client.pendingResponseHandlers[request.actionId] = ResponseHandler(
            client,
            request,
            cont
        )

        client.sendRequest(request = request)
    }

    private class CancellationHandler(private val request: ConnectorRequest,
        private val client: ConnectorWebSocketClient) : (Throwable?) -> Unit {

        /**
         * The cancellation cause is ignored; cleanup is identical whatever the reason.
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
        private val continuation: CancellableContinuation<JsonElement>
    ) : ConnectorWebSocketClient.ResponseHandler {

        override fun onResponse(responseJson: JsonElement, gson: Gson) {
            // Entries are cleared before the reply is handed on, so this handler serves at most
            // one reply.
            val removedHandler = client.pendingResponseHandlers.remove(request.actionId)
            val removedRequest = client.requestQueue.remove(request)

            Logger.debug(TAG,
                "onResponse: Request removed from map $removedHandler. Request removed from queue $removedRequest.")

            try {
                Logger.debug(TAG, "Received json response for ${request.actionId} : $responseJson")
                // The target type is JsonElement itself, so Gson hands back the reply as a tree
                // instead of mapping it to a model class.
                val response = gson.fromJson<JsonElement>(
                    responseJson,
                    object : TypeToken<JsonElement>() {}.type
                )

                // Skips resuming once the continuation was cancelled or already resumed.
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
                // The parse error goes to the caller only while it is still waiting.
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
