/*
 * Sends a connector request and suspends until the reply is parsed into a list of
 * MeetingParticipant. A handler keyed by the request's action id goes into pendingResponseHandlers
 * before sendRequest runs, so a reply can always find it. On a response or on cancellation, the
 * request is removed from both pendingResponseHandlers and requestQueue. Conversion errors reach
 * the caller as a JsonSyntaxException.
 */
package app.meetingconnector

import app.request.ConnectorRequest
import app.groupicon.Logger
import com.google.gson.JsonSyntaxException as ApiException
import com.google.gson.Gson as JsonMapper
import com.google.gson.JsonElement as JsonNode
import app.meeting.MeetingParticipant
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun ConnectorWebSocketClient.participantsEnqueue(connectorRequest: ConnectorRequest): List<MeetingParticipant> {
    return suspendCancellableCoroutine {
        Logger.debug("ConnectorWSClient", "Enqueuing request $connectorRequest")

        // When withTimeout in meetingParticipantsFutureContinuation expires, this handler runs and
        // drops both entries for the action id.
        it.invokeOnCancellation {
            Logger.debug("ConnectorWSClient", "Request with ${connectorRequest.actionId} cancelled")
            val removed = pendingResponseHandlers.remove(connectorRequest.actionId)
            val removed1 = requestQueue.remove(connectorRequest)
            Logger.debug("ConnectorWSClient", "invokeOnCancellation: Request removed from map $removed. Request removed from queue $removed1.")
        }

        pendingResponseHandlers[connectorRequest.actionId] = object : ConnectorWebSocketClient.ResponseHandler {
            override fun onResponse(responseJson: JsonNode, gson: JsonMapper) {
                // Removal happens before parsing, so a malformed reply still clears the map and
                // the queue.
                val removed = pendingResponseHandlers.remove(connectorRequest.actionId)
                val removed1 = requestQueue.remove(connectorRequest)
                Logger.debug("ConnectorWSClient", "onResponse: Request removed from map $removed. Request removed from queue $removed1.")
                try {
                    Logger.debug("ConnectorWSClient", "Received json response for ${connectorRequest.actionId} : $responseJson")
                    // The anonymous TypeToken keeps the List element type, so Gson builds
                    // MeetingParticipant objects rather than generic maps.
                    val participants = gson.fromJson<List<MeetingParticipant>>(responseJson, object : TypeToken<List<MeetingParticipant>>() {}.type)
                    // The resume is skipped when the continuation is no longer active, for example
                    // after a cancellation.
                    if (it.isActive) {
                        Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${connectorRequest.actionId} is active. Resuming..")
                        it.resume(participants)
                    }
                } catch (e: ApiException) {
                    Logger.warn("ConnectorWSClient", "Unable to convert json response for request with action id : ${connectorRequest.actionId}")
                    if (it.isActive) {
                        it.resumeWithException(e)
                    }
                }
            }
        }

        // The send is last, so the response and cancellation handlers already exist when the reply
        // arrives.
        sendRequest(connectorRequest)
    }
}
