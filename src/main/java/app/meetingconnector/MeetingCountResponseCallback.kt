/*
 * Response handler for a meeting-count request that holds the suspended
 * CancellableContinuation<MeetingCount> it must resume. It is reached through
 * client.pendingResponseHandlers under request.actionId. On a reply it removes that entry and the
 * queued request, then parses the JSON into a MeetingCount and resumes the continuation. If
 * parsing fails, it resumes the continuation with the JsonSyntaxException instead.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.meeting.MeetingCount
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class MeetingCountResponseCallback(
    private val client: ConnectorWebSocketClient,
    private val request: ConnectorRequest,
    private val continuation: CancellableContinuation<MeetingCount>
) : ConnectorWebSocketClient.ResponseHandler {

    override fun onResponse(
        responseJson: JsonElement,
        gson: Gson
    ) {
        // Cleans up first so the entry is gone however parsing ends; a null here means
        // cancellation already removed it.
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
            val result = gson.fromJson<MeetingCount>(responseJson, object : TypeToken<MeetingCount>() {}.type)
            // If the caller was cancelled meanwhile, the parsed count is discarded instead of
            // being resumed into a finished continuation.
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
