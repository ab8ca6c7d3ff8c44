/*
 * Sends a connector request and suspends until the reply for its actionId is available, then
 * returns it deserialized as a CreatedMeeting. The response handler is kept in
 * client.pendingResponseHandlers keyed by actionId. It is put there before sendRequest, so the
 * dispatcher can find it even for an immediate reply. Cancellation and the reply each clean up the
 * map entry and the queued request. The logged results show whether anything was still there: null
 * or false means the other path already ran.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.CreatedMeeting
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal suspend fun CoroutineScope.enqueueCreatedMeeting(
    client: ConnectorWebSocketClient,
    request: ConnectorRequest
): CreatedMeeting = suspendCancellableCoroutine { continuation ->
    Logger.info("ConnectorWSClient", "Enqueuing request $request")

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
        // The handler is stored under actionId, replacing any handler already present for the same
        // id, so each in-flight request needs a distinct actionId to get its own reply.
        override fun onResponse(responseJson: JsonElement, gson: Gson) {
            // Removal happens before parsing so that even a reply that fails to parse leaves no
            // stale handler or queued request behind.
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
                val result = gson.fromJson<CreatedMeeting>(
                    responseJson,
                    object : TypeToken<CreatedMeeting>() {}.type
                )
                if (continuation.isActive) {
                    Logger.info(
                        "ConnectorWSClient",
                        "Coroutine for request with action id : ${request.actionId} is active. Resuming.."
                    )
                    continuation.resume(result)
                }
            } catch (ex: JsonSyntaxException) {
                // Only JsonSyntaxException is turned into a failure of the suspended call; other
                // exceptions from fromJson are not caught here.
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
