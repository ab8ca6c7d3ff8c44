/*
 * Named handler for one pending request whose reply is a Meeting. On a reply it removes the
 * request from the client's pendingResponseHandlers and requestQueue, then parses the JSON with
 * ResponseTypeToken. It resumes the given continuation with the Meeting, or with the
 * JsonSyntaxException if parsing fails.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.Meeting
import app.meetingconnector.ConnectorWebSocketClient.ResponseHandler
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

/**
 * Holds the client whose collections it cleans, the request whose actionId keys them, and the
 * continuation it resumes at most once.
 */
class ResponseCallback(
    private val client: ConnectorWebSocketClient,
    private val request: ConnectorRequest,
    private val continuation: CancellableContinuation<Meeting>
) : ResponseHandler {

    override fun onResponse(responseJson: JsonElement, gson: Gson) {
        Logger.debug("ConnectorWSClient", "onResponse: Request removed from map ${client.pendingResponseHandlers.remove(request.actionId)}. "
                + "Request removed from queue ${client.requestQueue.remove(request)}.")
        try {
            Logger.debug("ConnectorWSClient", "Received json response for ${request.actionId} : $responseJson")
            val responseObject = gson.fromJson<Meeting>(responseJson, ResponseTypeToken().type)
            // A cancelled continuation is not resumed, so a late reply is dropped after cleanup.
            if (continuation.isActive) {
                Logger.debug("ConnectorWSClient", "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                continuation.resume(responseObject)
            }
        } catch (e: JsonSyntaxException) {
            Logger.error("ConnectorWSClient", "Unable to convert json response for request with action id : ${request.actionId}")
            if (continuation.isActive) {
                continuation.resumeWithException(e)
            }
        }
    }
}
