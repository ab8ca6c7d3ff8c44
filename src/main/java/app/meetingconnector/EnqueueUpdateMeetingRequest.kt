/*
 * Performs one request-response round trip for a ConnectorRequest and yields the reply
 * deserialized as an UpdateMeetingRequest. The coroutine is parked with
 * suspendCancellableCoroutine. A response handler stored under the request's actionId in
 * client.pendingResponseHandlers later resumes it, either with the parsed value or with the
 * JsonSyntaxException. The handler and the queued request are removed both on a reply and on
 * cancellation, so the shared map and queue keep no entries for finished calls.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.UpdateMeetingRequest
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal suspend fun CoroutineScope.enqueueUpdateMeetingRequest(
    client: ConnectorWebSocketClient,
    request: ConnectorRequest
): UpdateMeetingRequest = suspendCancellableCoroutine { continuation ->
    Logger.info("ConnectorWSClient", "Enqueuing request $request")

    // The lambda runs at most once and only on cancellation, not on normal resumption.
    continuation.invokeOnCancellation {
        Logger.info("ConnectorWSClient", "Request with ${request.actionId} cancelled")
        //If request is cancelled, remove from queue and response map.
        val result1 = client.pendingResponseHandlers.remove(request.actionId)
        val result2 = client.requestQueue.remove(request)
        Logger.info(
            "ConnectorWSClient",
            "invokeOnCancellation: Request removed from map $result1. Request removed from queue $result2."
        )
    }

    // Store a callback to handle the response
    client.pendingResponseHandlers[request.actionId] = object : ConnectorWebSocketClient.ResponseHandler {
        override fun onResponse(responseJson: JsonElement, gson: Gson) {
            val result1 = client.pendingResponseHandlers.remove(request.actionId)
            val result2 = client.requestQueue.remove(request)
            Logger.info(
                "ConnectorWSClient",
                "onResponse: Request removed from map $result1. Request removed from queue $result2."
            )
            try {
                Logger.info(
                    "ConnectorWSClient",
                    "Received json response for ${request.actionId} : $responseJson"
                )
                // Fields absent from the reply do not cause an error here; Gson throws
                // JsonSyntaxException when the reply's shape does not fit the target type.
                val result = gson.fromJson<UpdateMeetingRequest>(
                    responseJson,
                    object : TypeToken<UpdateMeetingRequest>() {}.type
                )
                // Resuming a continuation that has already finished is not allowed, so the call is
                // made only while it is still active.
                if (continuation.isActive) {
                    Logger.info(
                        "ConnectorWSClient",
                        "Coroutine for request with action id : ${request.actionId} is active. Resuming.."
                    )
                    continuation.resume(result)
                }
            } catch (ex: JsonSyntaxException) {
                Logger.error(
                    "ConnectorWSClient",
                    "Unable to convert json response for request with action id : ${request.actionId}"
                )
                if (continuation.isActive) {
                    continuation.resumeWithException(ex)
                }
            }
        }
    }
    // Send the request
    client.sendRequest(request)
}
