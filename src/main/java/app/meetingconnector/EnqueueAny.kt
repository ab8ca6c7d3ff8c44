/*
 * Sends one connector request over the web socket client and suspends the caller until a reply for
 * its actionId arrives, then returns that reply parsed by Gson as an untyped value. A cancellation
 * hook is registered first. Then a response handler is stored in the client's
 * pendingResponseHandlers under the actionId. Only then is the request sent, so a quick reply
 * already finds its handler. The cancellation path and the response path both remove the same map
 * entry and queue item, so whichever runs second finds nothing to remove.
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

internal suspend fun CoroutineScope.enqueueAny(
    client: ConnectorWebSocketClient,
    request: ConnectorRequest
): Any = suspendCancellableCoroutine { continuation ->
    Logger.info("ConnectorWSClient", "Enqueuing request $request")

    // Runs only if the waiting coroutine is cancelled before it is resumed; without it a cancelled
    // request would stay in the map and the queue.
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
                // With TypeToken<Any> Gson picks the types itself: JSON objects become maps,
                // arrays become lists and numbers become Double by default.
                val result = gson.fromJson<Any>(
                    responseJson,
                    object : TypeToken<Any>() {}.type
                )
                // Skips resuming when the coroutine was already cancelled or completed, so a late
                // reply after cancellation is dropped.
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
