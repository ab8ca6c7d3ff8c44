/*
 * Sends a connector request and suspends the calling coroutine until the client hands back the
 * JSON reply for the request's actionId. It returns that reply as a JsonElement tree. Order
 * matters: the cancellation hook and the response handler are both installed before sendRequest,
 * so neither an early cancellation nor an early reply is missed. The pendingResponseHandlers map
 * and requestQueue belong to the client, and this code removes its own entries from both on either
 * outcome.
 */
package app.meetingconnector

import app.groupicon.Logger
import app.request.ConnectorRequest
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal suspend fun CoroutineScope.enqueueJsonElement(
    client: ConnectorWebSocketClient,
    request: ConnectorRequest
): JsonElement = suspendCancellableCoroutine { continuation ->
    Logger.info("ConnectorWSClient", "Enqueuing request $request")

    // Registered first so that a cancellation arriving while the handler is being stored or the
    // request sent still cleans up.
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
            // Yields null if cancellation already removed the entry; the log line then shows which
            // path did the cleanup.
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
                // Parsing into JsonElement keeps the reply as a generic tree rather than binding
                // it to a model class.
                val result = gson.fromJson<JsonElement>(
                    responseJson,
                    object : TypeToken<JsonElement>() {}.type
                )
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
                // Delivers the parse error to the suspended caller, where it is thrown from this
                // function.
                if (continuation.isActive) {
                    continuation.resumeWithException(ex)
                }
            }
        }
    }
    // Send the request
    client.sendRequest(request)
}
