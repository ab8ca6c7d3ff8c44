/*
 * Issues one connector request and suspends the caller until a reply for its actionId reaches the
 * registered handler, returning it as a MeetingAccess. The handler sits in pendingResponseHandlers
 * from before sendRequest until a reply or a cancellation removes it. Either path also takes the
 * request out of requestQueue. A decoding failure ends the call with the Gson exception instead of
 * a value.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.MeetingAccess
import app.meetingconnector.ConnectorWebSocketClient.ResponseHandler
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ConnectorWebSocketClient.enqueueMessage(request: ConnectorRequest): MeetingAccess {
    Logger.debug("ConnectorWSClient", "Enqueuing request $request")
    return suspendCancellableCoroutine {
        // If the waiting coroutine is cancelled, its handler and queued request are removed so no
        // entry outlives the call.
        it.invokeOnCancellation {
            Logger.debug("ConnectorWSClient", "Request with ${request.actionId} cancelled")
            Logger.debug(
                "ConnectorWSClient",
                "invokeOnCancellation: Request removed from map ${pendingResponseHandlers.remove(request.actionId)}. "
                        + "Request removed from queue ${requestQueue.remove(request)}."
            )
        }
        pendingResponseHandlers[request.actionId] = object : ResponseHandler {
            override fun onResponse(responseJson: JsonElement, gson: Gson) {
                Logger.debug("ConnectorWSClient", "onResponse: Request removed from map ${pendingResponseHandlers.remove(request.actionId)}. "
                        + "Request removed from queue ${requestQueue.remove(request)}.")
                try {
                    Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
                    // Gson maps the reply element onto MeetingAccess using the type captured by
                    // the anonymous token.
                    val responseObject = gson.fromJson<MeetingAccess>(responseJson, object : TypeToken<MeetingAccess>() {}.type)
                    if (it.isActive) {
                        Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                        it.resume(responseObject)
                    }
                } catch (e: JsonSyntaxException) {
                    Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
                    // Resumes with the parse error only while active; an already cancelled
                    // continuation is left alone.
                    if (it.isActive) {
                        it.resumeWithException(e)
                    }
                }
            }
        }
        sendRequest(request)
    }
}
