/*
 * Keeps one authenticated web socket session to a meeting server and turns its traffic into
 * request answers and meeting event streams. A connect call stores the login data, builds the
 * socket URL and opens the socket. On open the client sends an auth request, answers the server's
 * nonce with a login or API-token request, and on a successful auth result marks itself connected
 * and flushes queued requests. Socket callbacks hand their work to one single-thread executor, so
 * message handling, state notifications and reconnect attempts run one at a time in arrival order.
 * Incoming text is tried first as an answer to a pending request, matched by action id, and
 * otherwise as a conference event, which is emitted on a shared flow and may show or cancel a
 * notification.
 */
package app.meetingconnector

import android.content.Context
import app.event.ConferenceEvent
import app.event.CreateEvent
import app.event.DeleteEvent
import app.event.EndEvent
import app.event.EventParser
import app.event.MeetingEvent
import app.event.MeetingParticipant
import app.groupicon.IpAddressPatterns
import app.groupicon.Logger
import app.groupicon.Ticker
import app.meeting.Meeting
import app.notify.NotificationHelper
import app.request.AuthRequest
import app.request.ConnectRequest
import app.request.ConnectorRequest
import auth.ActionParser
import auth.ApiAction
import auth.AuthResult
import auth.NonceResponse
import com.zenvavan.glocomgo.pw.model.Profile
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.net.UnknownHostException
import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * regexUtils picks ws or wss, commonNotificationsManager shows and cancels meeting notifications,
 * pwpProxyApiTokenHelper supplies the token for SSO logins, and profile decides which login
 * request answers the nonce.
 */
class ConnectorWebSocketClient(
    private val regexUtils: IpAddressPatterns,
    private val commonNotificationsManager: NotificationHelper,
    private val pwpProxyApiTokenHelper: Ticker,
    private val applicationContext: Context,
    private val profile: Profile
) {

    /**
     * Replaced on every resetConnection and cancelled by disconnect; the coroutines that fetch
     * meeting details for notifications are launched in it.
     */
    private var coroutineScope: CoroutineScope? = null
    /**
     * The login fields are read in handleResponse with non-null assertions: email and password
     * when SSO is off, deviceUid when it is on.
     */
    private var userEmail: String? = null
    private var userPassword: String? = null
    private var serverAddress: String? = null
    private var apiToken: String? = null
    private var deviceUid: String? = null
    /**
     * The socket currently in use; onFailure compares against it so that callbacks from an older
     * socket are ignored.
     */
    private var webSocket: WebSocket? = null
    /**
     * Created in resetConnection; the isInitialized check there lets the first connect skip
     * cancelling a previous client's calls.
     */
    private lateinit var okHttpClient: OkHttpClient
    /**
     * A null value makes tryConnect do nothing, which is how disconnect stops automatic reconnects
     * until the next connect call.
     */
    private var webSocketRequest: Request? = null
    /**
     * Uses JsonFieldNaming so fields are read and written under their JsonField names; the same
     * instance is passed to the parsers and to every response handler.
     */
    private val gson: Gson = GsonBuilder().setFieldNamingStrategy(JsonFieldNaming).create()
    private val responseParser = ActionParser()
    private val eventParser = EventParser()
    /**
     * Holds a ConnectionState ordinal so the OkHttp thread, the callback executor and callers can
     * read and set it without locking; every check compares against .ordinal.
     */
    private val connectionState = AtomicInteger(ConnectionState.CLOSED.ordinal)
    /**
     * Created with no replay and no buffer, so emit waits until every current subscriber has taken
     * the event, and an event emitted while nobody collects is not kept.
     */
    private val firstEventFlow = MutableSharedFlow<MeetingParticipant>()
    private val secondEventFlow = MutableSharedFlow<EndEvent>()
    private val thirdEventFlow = MutableSharedFlow<DeleteEvent>()
    private val fourthEventFlow = MutableSharedFlow<CreateEvent>()
    private val fifthEventFlow = MutableSharedFlow<MeetingEvent>()
    /**
     * Keyed by request actionId; a handler is put here before its request is sent and removed when
     * the answer arrives or the waiting coroutine is cancelled.
     */
    val pendingResponseHandlers = ConcurrentHashMap<String, ResponseHandler>()
    /**
     * Holds requests sent while the state is not CONNECTED, including during OPEN and
     * AUTHENTICATING; executeQueue sends them after a successful auth result.
     */
    val requestQueue = ConcurrentLinkedQueue<ConnectorRequest>()

    //Events from websocket
    val firstEvents = firstEventFlow.asSharedFlow()
    val secondEvents = secondEventFlow.asSharedFlow()
    val thirdEvents = thirdEventFlow.asSharedFlow()
    val fourthEvents = fourthEventFlow.asSharedFlow()
    val fifthEvents = fifthEventFlow.asSharedFlow()

    //Connections state changed listeners
    private val connectionStateListeners = ConcurrentHashMap<Int, ConnectionStateListener>()
    /**
     * Runs each socket callback's work in turn on a single thread, so messages are handled in the
     * order they arrived.
     */
    private val callbackExecutor = Executors.newSingleThreadExecutor()
    /**
     * getAndDecrement() > 0 allows a retry for values 5 down to 1, so after a successful open at
     * most five automatic reconnects follow before the counter reaches 0 and retries stop; onOpen
     * resets it.
     */
    private val reconnectCounter = AtomicInteger(MAX_RECONNECTS)

    /**
     * Stores the email and password used for the non-SSO login, then tears down and reopens the
     * connection.
     */
    fun connectWithCredentials(
        userEmail: String,
        userPassword: String,
        serverAddress: String
    ) {
        Logger.info(TAG, "Initialize connectorwsclient")
        this.userEmail = userEmail
        this.userPassword = userPassword
        this.serverAddress = serverAddress
        resetConnection(serverAddress)
    }

    /**
     * Stores the device id needed by the SSO login, then tears down and reopens the connection.
     */
    fun connectWithApiToken(
        apiToken: String,
        deviceUid: String,
        serverAddress: String
    ) {
        Logger.info(TAG, "Initialize connectorwsclient with api token")
        this.apiToken = apiToken
        this.deviceUid = deviceUid
        this.serverAddress = serverAddress
        resetConnection(serverAddress)
    }

    fun removeConnectionStateListener(socketConnectionStateChangedListener: ConnectionStateListener) {
        connectionStateListeners.remove(socketConnectionStateChangedListener.hashCode())
    }

    fun addConnectionStateListener(socketConnectionStateChangedListener: ConnectionStateListener) {
        connectionStateListeners[socketConnectionStateChangedListener.hashCode()] =
            socketConnectionStateChangedListener
    }

    /**
     * When regexUtils treats the address as an IP address the URL uses plain ws, otherwise wss.
     * The old scope, socket and client calls are cancelled before anything new is built.
     */
    private fun resetConnection(serverAddress: String) {
        webSocketRequest = if (regexUtils.isIpAddress(serverAddress)) {
            Request.Builder().url("ws://${serverAddress}/ignoows").build()
        } else {
            Request.Builder().url("wss://${serverAddress}/ignoows").build()
        }
        coroutineScope?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        webSocket?.cancel()
        if (this::okHttpClient.isInitialized) {
            okHttpClient.dispatcher.cancelAll()
        }
        // Must be CLOSED before tryConnect, which only opens a socket from CLOSED or CLOSING.
        connectionState.set(ConnectionState.CLOSED.ordinal)
        // Built with retryOnConnectionFailure(false), so repeated attempts come only from the
        // reconnect counter in SocketListener.
        okHttpClient = OkHttpClient.Builder().retryOnConnectionFailure(false).build()
        coroutineScope = CoroutineScope(Dispatchers.IO)
        tryConnect()
    }

    /**
     * @param message message to be sent to server.
     * */
    private fun writeMessage(message: String) {
        // The result is null with no socket and false when OkHttp refuses the message, for example
        // on a closed socket; in both cases the message is dropped and not queued again.
        val writeMessageResult = webSocket?.send(message)
        Logger.info(TAG, "Writing message to web socket succes ${writeMessageResult}")
        Logger.debug(TAG, "Writing message success ${writeMessageResult}.")
    }

    // Sends the authentication request to the server
    private fun authenticate(socket: WebSocket) {
        Logger.debug(TAG, "Authenticating...")
        Logger.info(TAG, "Authenticating")
        // The state leaves OPEN before the auth request goes out, and sendRequest keeps queueing
        // until the auth result sets CONNECTED.
        connectionState.set(ConnectionState.AUTHENTICATING.ordinal)
        notifyConnectionState(ConnectionState.AUTHENTICATING)
        val request = AuthRequest()
        socket.send(gson.toJson(request).toString())
    }

    /**
     * Each request is sent, then removed; iteration over the concurrent queue tolerates those
     * removals, and a request added meanwhile may or may not be reached in this pass.
     */
    private fun executeQueue() {
        Logger.info(TAG, "Execute queue")
        requestQueue.forEach {
            Logger.debug(TAG, "Execute from queue $it")
            writeMessage(gson.toJson(it))
            Logger.debug(TAG, "Removed from queue ${requestQueue.remove(it)}")
        }
    }

    private fun handleMessage(text: String) {
        Logger.debug(TAG, "Got a message from web socket $text")
        // Answers to actions take priority; text is parsed as an event only when it is not an
        // action, and text matching neither is ignored.
        val parseResponse = responseParser.parseAction(gson, text)
        if (parseResponse != null) {
            handleResponse(parseResponse)
        } else {
            val parseEvent = eventParser.parse(gson, text)
            if (parseEvent != null) {
                handleEvent(parseEvent)
            }
        }
    }

    /**
     * @param request request to be sent to server.
     * Requests are added to queue if connection isn't connected.
     * */
    fun sendRequest(request: ConnectorRequest) {
        // Any state other than CONNECTED queues the request, so nothing is written to a socket
        // that has not finished login.
        if (connectionState.get() == ConnectionState.CONNECTED.ordinal) {
            writeMessage(gson.toJson(request))
        } else {
            requestQueue.add(request)
        }
    }

    fun tryConnect() {
        // The lock keeps concurrent callers, such as the executor, ensureConnected and
        // notification lookups, from opening two sockets at once.
        synchronized(this) {
            Logger.info(TAG, "Try connect web socket")
            if (webSocketRequest != null &&
                (connectionState.get() == ConnectionState.CLOSED.ordinal || connectionState.get() == ConnectionState.CLOSING.ordinal)
            ) {
                Logger.info(TAG, "Connect web socket")
                connectionState.set(ConnectionState.CONNECTING.ordinal)
                notifyConnectionState(ConnectionState.CONNECTING)
                webSocket = okHttpClient.newWebSocket(webSocketRequest!!, SocketListener())
            }
        }
    }

    fun disconnect() {
        Logger.debug(TAG, "Disconnect")
        // Clearing webSocketRequest first makes the tryConnect calls in onClosed and onFailure
        // no-ops, so this close does not trigger a reconnect. Code 1000 is the normal closure
        // code, and cancelling the scope stops pending notification lookups but not callers
        // waiting in awaitResponse.
        synchronized(this) {
            Logger.info(TAG, "Disconnect web socket")
            webSocketRequest = null
            webSocket?.close(1000, null)
            coroutineScope?.let {
                if (it.isActive) {
                    it.cancel()
                }
            }
        }
    }

    // Answers the login handshake and passes other responses to their pending handlers.
    private fun handleResponse(action: ApiAction) {
        Logger.info(TAG, "Handle response")
        when (action) {
            is NonceResponse -> {
                Logger.info(TAG, "Logging in")
                // With SSO enabled the token comes from pwpProxyApiTokenHelper plus deviceUid;
                // otherwise email and password are sent. A missing value for the chosen path
                // throws at its !!.
                val request: String = if (profile.ssoSession.isEnabled) {
                    action.buildApiTokenAuthRequest(
                        pwpProxyApiTokenHelper.getOrGenerateApiToken(),
                        deviceUid!!,
                        gson
                    )
                } else {
                    action.buildLoginRequest(
                        userEmail!!,
                        userPassword!!,
                        gson
                    )
                }
                Logger.debug(TAG, "Sending login request to web socket")
                writeMessage(request)
            }
            is AuthResult -> {
                // Any success value other than 1 ends the session through disconnect, so a
                // rejected login does not retry.
                if (action.success == 1) {
                    Logger.info(TAG, "Connected")
                    connectionState.set(ConnectionState.CONNECTED.ordinal)
                    notifyConnectionState(ConnectionState.CONNECTED)
                    // Runs after the state is CONNECTED, so requests sent during the flush go
                    // straight to the socket.
                    executeQueue()
                } else {
                    disconnect()
                }
            }
            else -> {
                // Answers whose actionId has no handler, for example after a timeout, are dropped;
                // a null payload throws at the !!.
                pendingResponseHandlers[action.actionId]?.onResponse(
                    responseJson = action.payload!!,
                    gson = gson
                )
            }
        }
    }

    /**
     * Listeners run on the calling thread; one may remove itself during the loop because the
     * concurrent map allows changes while it is iterated.
     */
    private fun notifyConnectionState(state: ConnectionState) {
        connectionStateListeners.forEach {
            it.value.onStateChanged(state)
        }
    }

    private fun handleEvent(event: ConferenceEvent) {
        Logger.info(TAG, "Handle event")
        when (event) {
            is MeetingParticipant -> {
                // runBlocking holds the executor thread until every subscriber has taken the
                // event, so later messages wait behind slow collectors; the meeting lookup is
                // launched separately and does not block.
                runBlocking { firstEventFlow.emit(value = event) }
                coroutineScope?.launch {
                    sendEventNotification(event)
                }
            }
            is EndEvent -> {
                runBlocking { secondEventFlow.emit(value = event) }
                // Ended and deleted events cancel the notification whose id is the event id.
                commonNotificationsManager.cancelNotifAsync(event.eventId)
            }
            is DeleteEvent -> {
                runBlocking { thirdEventFlow.emit(value = event) }
                commonNotificationsManager.cancelNotifAsync(event.eventId)
            }
            is CreateEvent -> {
                runBlocking { fourthEventFlow.emit(value = event) }
            }
            is MeetingEvent -> {
                runBlocking { fifthEventFlow.emit(value = event) }
                coroutineScope?.launch {
                    sendEventNotification(event)
                }
            }
            else -> {}
        }
    }

    /**
     * Asks the server for the meeting behind the event and shows a caller notification with its
     * details. The handler is registered before sendRequest, so an answer cannot arrive before
     * there is anything to receive it. After 30000 ms, or on unreadable JSON, the result is null
     * and no notification is shown; cancellation removes both the handler and any queued copy of
     * the request.
     */
    private suspend fun sendEventNotification(event: ConferenceEvent) {
        val request = ConnectRequest(meetId = event.eventId)
        tryConnect()
        val meeting = withTimeoutOrNull(30000) {
            suspendCancellableCoroutine<Meeting?> { continuation ->
                Logger.debug(TAG, "Enqueuing request $request")
                continuation.invokeOnCancellation {
                    Logger.debug(TAG, "Request with ${request.actionId} cancelled")
                    val removedHandler = pendingResponseHandlers.remove(request.actionId)
                    val removedRequest = requestQueue.remove(request)
                    Logger.debug(TAG, "invokeOnCancellation: Request removed from map $removedHandler. Request removed from queue $removedRequest.")
                }
                pendingResponseHandlers[request.actionId] = object : ResponseHandler {
                    override fun onResponse(responseJson: JsonElement, gson: Gson) {
                        val removedHandler = pendingResponseHandlers.remove(request.actionId)
                        val removedRequest = requestQueue.remove(request)
                        Logger.debug(TAG, "onResponse: Request removed from map $removedHandler. Request removed from queue $removedRequest.")
                        try {
                            Logger.debug(TAG, "Received json response for ${request.actionId} : $responseJson")
                            val meeting = gson.fromJson<Meeting?>(
                                responseJson,
                                object : TypeToken<Meeting?>() {}.type
                            )
                            // The timeout may already have cancelled the continuation, and
                            // resuming it then would throw.
                            if (continuation.isActive) {
                                Logger.debug(TAG, "Coroutine for request with action id : ${request.actionId} is active. Resuming..")
                                continuation.resume(meeting)
                            }
                        } catch (e: com.google.gson.JsonSyntaxException) {
                            Logger.error(TAG, "Unable to convert json response for request with action id : ${request.actionId}")
                            if (continuation.isActive) {
                                continuation.resume(null)
                            }
                        }
                    }
                }
                sendRequest(request)
            }
        }
        meeting?.let {
            commonNotificationsManager.showCallerNotifAsync(
                MeetingNotification(
                    it.id,
                    it.name,
                    it.number,
                    it.hostExtension,
                    it.utcDateTime
                )
            )
        }
    }

    /**
     * Starts connecting if the socket is closed and waits (at most 30 s) until it is logged in;
     * requests sent before that wait in the queue.
     */
    suspend fun ensureConnected() {
        tryConnect()
        // Already logged in, so there is nothing to wait for.
        if (connectionState.get() == ConnectionState.CONNECTED.ordinal) return
        withTimeoutOrNull(30000) {
            suspendCancellableCoroutine<Unit> { continuation ->
                val listener = object : ConnectionStateListener {
                    override fun onStateChanged(state: ConnectionState) {
                        // CLOSED also ends the wait, so a failed attempt does not hold the caller
                        // for the full timeout; in both cases, and on timeout, the function
                        // returns normally, so callers must check the state themselves.
                        if (state == ConnectionState.CONNECTED || state == ConnectionState.CLOSED) {
                            removeConnectionStateListener(this)
                            if (continuation.isActive) continuation.resume(Unit)
                        }
                    }
                }
                continuation.invokeOnCancellation { removeConnectionStateListener(listener) }
                addConnectionStateListener(listener)
                // Covers the state reaching CONNECTED between the check above and the listener
                // being added, which would otherwise leave the wait to time out.
                if (connectionState.get() == ConnectionState.CONNECTED.ordinal) listener.onStateChanged(ConnectionState.CONNECTED)
            }
        }
    }

    /** Sends the request and suspends until its answer arrives, read as T. */
    suspend inline fun <reified T> awaitResponse(request: ConnectorRequest): T? =
        awaitResponse(request, object : TypeToken<T>() {}.type)

    /**
     * Waits without a timeout until the answer arrives or the caller is cancelled. An unreadable
     * answer is rethrown to the caller as JsonSyntaxException, and the handler is registered
     * before sending so an early answer is not lost.
     */
    suspend fun <T> awaitResponse(request: ConnectorRequest, type: java.lang.reflect.Type): T? =
        suspendCancellableCoroutine { continuation ->
            Logger.debug(TAG, "Enqueuing request $request")
            continuation.invokeOnCancellation {
                pendingResponseHandlers.remove(request.actionId)
                requestQueue.remove(request)
            }
            pendingResponseHandlers[request.actionId] = ResponseHandler { responseJson, gson ->
                pendingResponseHandlers.remove(request.actionId)
                requestQueue.remove(request)
                try {
                    val response = gson.fromJson<T>(responseJson, type)
                    if (continuation.isActive) continuation.resume(response)
                } catch (e: com.google.gson.JsonSyntaxException) {
                    Logger.error(TAG, "Unable to convert json response for request with action id : ${request.actionId}")
                    if (continuation.isActive) continuation.resumeWithException(e)
                }
            }
            sendRequest(request)
        }

    /** Reads and writes the fields of the meeting models under their JsonField names. */
    private object JsonFieldNaming : com.google.gson.FieldNamingStrategy {
        /**
         * A field with a JsonField annotation uses its value as the JSON name; any other field
         * keeps its Kotlin name.
         */
        override fun translateName(f: java.lang.reflect.Field): String =
            f.getAnnotation(json.JsonField::class.java)?.value ?: f.name
    }

    companion object {
        private const val TAG = "ConnectorWSClient"
        /**
         * Number of automatic reconnects allowed after each successful open.
         */
        private const val MAX_RECONNECTS = 5
    }

    /**
     * The state is stored as an ordinal in connectionState and compared only through .ordinal.
     */
    enum class ConnectionState {
        OPEN,
        CONNECTING,
        AUTHENTICATING,
        CONNECTED,
        CLOSING,
        CLOSED
    }

    /** To handle response from web socket */
    fun interface ResponseHandler {
        fun onResponse(responseJson: JsonElement, gson: Gson)
    }

    /** To get connection state changes */
    fun interface ConnectionStateListener {
        fun onStateChanged(state: ConnectionState)
    }

    // Forwards web socket callbacks to the callback executor.
    inner class SocketListener : WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            Logger.info(TAG, "Web socket closed $code:$reason")
            // CLOSED is set before the retry so tryConnect accepts it; the retry runs on the
            // executor after listeners hear CLOSED, and is skipped when disconnect has cleared the
            // request.
            connectionState.set(ConnectionState.CLOSED.ordinal)
            callbackExecutor.execute {
                notifyConnectionState(ConnectionState.CLOSED)
                if (reconnectCounter.getAndDecrement() > 0) {
                    tryConnect()
                }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosing(webSocket, code, reason)
            Logger.info(TAG, "Web socket closing $code:$reason")
            connectionState.set(ConnectionState.CLOSING.ordinal)
            // Answering the server's close with 1000 completes the closing handshake, after which
            // OkHttp calls onClosed.
            webSocket.close(1000, null)
            callbackExecutor.execute { notifyConnectionState(ConnectionState.CLOSING) }
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            // A failure from a socket that has since been replaced leaves the state and counter
            // untouched.
            if (webSocket !== this@ConnectorWebSocketClient.webSocket) return
            t.printStackTrace()
            connectionState.set(ConnectionState.CLOSED.ordinal)
            callbackExecutor.execute { notifyConnectionState(ConnectionState.CLOSED) }
            val doRetry = reconnectCounter.getAndDecrement() > 0
            Logger.info(TAG, "Web socket failure $response. Reconnect counter is greater than 0 $doRetry")
            // An unknown host is not retried, though the counter was still decremented above.
            if (t !is UnknownHostException && doRetry) {
                callbackExecutor.execute { tryConnect() }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            super.onMessage(webSocket, text)
            callbackExecutor.execute {
                handleMessage(text)
            }
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            super.onOpen(webSocket, response)
            Logger.info(TAG, "Web socket open $response")
            connectionState.set(ConnectionState.OPEN.ordinal)
            // A successful open restores the full reconnect budget.
            reconnectCounter.set(MAX_RECONNECTS)
            callbackExecutor.execute {
                notifyConnectionState(ConnectionState.OPEN)
                // Runs after listeners hear OPEN, on the same executor that later handles the
                // nonce reply.
                authenticate(webSocket)
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            super.onMessage(webSocket, bytes)
            callbackExecutor.execute {
                // Binary frames are decoded with the platform default charset and then handled
                // like text.
                handleMessage(bytes.string(Charset.defaultCharset()))
            }
        }
    }
}
