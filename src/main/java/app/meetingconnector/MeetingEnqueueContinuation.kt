/*
 * Sends a connector request through sendRequest and suspends until the reply is parsed into a
 * StartMeeting. An anonymous handler is stored in pendingResponseHandlers under the request's
 * action id before the send, so it is present for any reply. The response path and the
 * cancellation path both remove the request from that map and from requestQueue, so neither entry
 * outlives the coroutine.
 */
package app.meetingconnector

import app.request.ConnectorRequest
import app.groupicon.Logger
import com.google.gson.JsonSyntaxException as ApiException
import com.google.gson.Gson as JsonMapper
import com.google.gson.JsonElement as JsonNode
import app.meeting.StartMeeting
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun ConnectorWebSocketClient.meetingEnqueue(connectorRequest: ConnectorRequest): StartMeeting {
    return suspendCancellableCoroutine {
        Logger.debug("ConnectorWSClient", "Enqueuing request $connectorRequest")

        // A cancellation, such as a withTimeout expiry in the caller, runs the same cleanup as a
        // response, so a cancelled request leaves no entries behind.
        it.invokeOnCancellation {
            Logger.debug("ConnectorWSClient", "Request with ${connectorRequest.actionId} cancelled")
            val removed = pendingResponseHandlers.remove(connectorRequest.actionId)
            val removed1 = requestQueue.remove(connectorRequest)
            Logger.debug("ConnectorWSClient", "invokeOnCancellation: Request removed from map $removed. Request removed from queue $removed1.")
        }

        pendingResponseHandlers[connectorRequest.actionId] = object : ConnectorWebSocketClient.ResponseHandler {
            override fun onResponse(responseJson: JsonNode, gson: JsonMapper) {
                // Both entries are cleared before parsing, so they are gone even when the JSON
                // cannot be converted.
                val removed = pendingResponseHandlers.remove(connectorRequest.actionId)
                val removed1 = requestQueue.remove(connectorRequest)
                Logger.debug("ConnectorWSClient", "onResponse: Request removed from map $removed. Request removed from queue $removed1.")
                try {
                    Logger.debug("ConnectorWSClient", "Received json response for ${connectorRequest.actionId} : $responseJson")
                    // The anonymous TypeToken subclass keeps the full generic type for Gson.
                    val startMeeting = gson.fromJson<StartMeeting>(responseJson, object : TypeToken<StartMeeting>() {}.type)
                    // The isActive check skips resuming a continuation that was already cancelled
                    // or completed.
                    if (it.isActive) {
                        Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${connectorRequest.actionId} is active. Resuming..")
                        it.resume(startMeeting)
                    }
                } catch (e: ApiException) {
                    Logger.warn("ConnectorWSClient", "Unable to convert json response for request with action id : ${connectorRequest.actionId}")
                    if (it.isActive) {
                        it.resumeWithException(e)
                    }
                }
            }
        }

        // The send comes last, after both handlers are registered.
        sendRequest(connectorRequest)
    }
}
