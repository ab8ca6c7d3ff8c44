/*
 * Maintains one TLS socket to the configured host and port, moves it through the numbered
 * connection states, and turns each received text line into a JSON message. connect() opens the
 * socket on a two-thread executor, posts listener callbacks to the main-thread handler, then
 * blocks in the read loop until the socket ends. Any failure that was not a manual disconnect
 * schedules connect() again after three seconds. login() sends an auth command and on success
 * chains handleInit(), the only step that reaches STATE_READY. Most lines whose action or event
 * begins with "chat_" pass through a FIFO queue drained on one background thread, while other
 * lines go to a registered event class or to the shared response pipe.
 */
package com.zenvavan.glocomgo.pw;

import android.os.Handler;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.ChatFetchedMessageTypeModelDeserializer;
import com.zenvavan.glocomgo.pw.model.LoginResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.utils.PjSipException;

/**
 * TLS socket connection manager
 */
public class PwConnection {

    private static final String TAG = PwConnection.class.getSimpleName();

    /**
     * The states are ordered by value and isInState compares with >=, so a new state must be
     * numbered where it falls in the progression, not simply appended with a larger number.
     */
    public static final int STATE_NOT_CONNNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_OPENED = 2; // socket is opened
    public static final int STATE_AUTHENTICATING = 3; // socket is initialized and authentication request is sent
    public static final int STATE_AUTH_SUCCESS = 4; // authentication started process initialization
    public static final int STATE_INITIALIZING = 5; // initialization is in progress
    public static final int STATE_READY = 6; // initialization is complete and app is ready for use

    /**
     * connect() and login() test and set this inside synchronized(this), but other transitions
     * write it directly from the executor, the main-thread handler or command callbacks.
     */
    private int connectionState;
    /**
     * Set by disconnectSocket and cancelReconnect and reset by connect(). The read loop checks it
     * before each read so it can stop, and reconnectOnException checks it so it schedules no
     * retry.
     */
    private boolean manualDisconnect;

    /**
     * Maps an event name to the class that handlePwEvent deserializes a matching message into.
     * Registering the same name again replaces the class.
     */
    private HashMap<String, Class> eventListeners = new HashMap<String, Class>();

    private PwConnectionListener pwConnectionListener;
    private PwEventListener pwEventListener;

    /**
     * Replaced whenever connectSocket opens a new socket. A command captures the pipe that exists
     * when it is prepared, and the field is null until the first socket is created.
     */
    private PwRequestPipe pwRequestPipe;
    /**
     * Created once in the constructor and shared by every connection and reconnect of this object.
     */
    private PwResponsePipe pwResponsePipe;
    private Gson gson;

    private Handler mainThreadHandler;

    private String address;
    private int port;

    /**
     * connectSocket reuses this socket while it is still connected and not closed, and otherwise
     * replaces it.
     */
    private SSLSocket sslSocket;

    /**
     * Built with the no-argument constructor, so retries run on the looper of the thread that
     * constructed this object.
     */
    private Handler reconnectHandler = new Handler();
    private Runnable reconnectRunnable = new ReconnectRunnable();

    /**
     * A single shared instance, so disconnect() can cancel a pending retry with removeCallbacks.
     * If a connection is already in progress, connect()'s state guard makes a retry return at
     * once.
     */
    private class ReconnectRunnable implements Runnable {

        @Override
        public void run() {
            Logger.debug(TAG, "ReconnectRunnable running...");
            connect();
        }
    }

    /**
     * Two threads: the connect task holds one for the whole life of a connection because
     * startListening blocks, which leaves the other free for disconnect() and closeSocketAsync().
     */
    private Executor executor;

    // queue and corresponding consumer future used to serialize processing of chat notification on background thread (FIFO order)
    private ExecutorService mChatQueueExecutor;
    /**
     * Unbounded, so add() does not fail for lack of capacity.
     */
    private LinkedBlockingQueue<JsonObject> mChatQueue;
    /**
     * The current drain task, or null. A null, done or cancelled future means no consumer is
     * running. It is read and replaced only while holding this object's monitor.
     */
    private Future mChatConsumerFuture;
    /**
     * While true, the drain loop stops after the message it holds and the remaining messages wait
     * until unlockChatQueue().
     */
    private AtomicBoolean mChatQueueIsLocked;

    /**
     * Stores the configuration and creates the executors, the chat queue and the response pipe. No
     * socket is opened until connect() is called.
     */
    public PwConnection(String address, int port, PwConnectionListener pwConnectionListener, PwEventListener pwEventListener, Handler mainThreadHandler) {

        synchronized (this) {
            setConnectionState(STATE_NOT_CONNNECTED);
        }
        this.address = address;
        this.port = port;
        this.pwEventListener = pwEventListener;
        this.mainThreadHandler = mainThreadHandler;
        this.pwConnectionListener = pwConnectionListener;

        // initialize chat order executor and lock
        mChatQueueExecutor = Executors.newSingleThreadExecutor();
        mChatQueueIsLocked = new AtomicBoolean(false);

        mChatQueue = new LinkedBlockingQueue<>();

        Logger.debug(TAG, "PwConnection: Creating new executor pool");
        executor = Executors.newFixedThreadPool(2);
        pwResponsePipe = new PwResponsePipe();

        new GsonBuilder().registerTypeAdapter(
                BaseFetchedChatMessage.class, new ChatFetchedMessageTypeModelDeserializer());
        this.gson = App.getInstance().gson;
    }

    /**
     * Accepts any value without validation and logs every transition at warn level.
     */
    private void setConnectionState(int state) {
        Logger.warn(TAG, "SetCOnnectionState:" + state);
        connectionState = state;
    }

    /**
     * Example: in STATE_AUTH_SUCCESS (4), isInState(STATE_AUTHENTICATING) (3) is true and
     * isInState(STATE_READY) (6) is false.
     */
    public boolean isInState(int someState) {
        if (connectionState >= someState) {
            return true;
        }
        return false;
    }

    public int getState() {
        return connectionState;
    }

    /**
     * connect() posts onPwConnected, onPwConnectionError and onPwDisconnected through
     * mainThreadHandler. onPwInitComplete is called from the init command's callback.
     */
    public interface PwConnectionListener {
        void onPwConnected();
        void onPwConnectionError(Throwable t);
        void onPwDisconnected(boolean manualDisconnect, Throwable t);
        void onPwInitComplete(List<JsonObject> initResponses);
    }

    public interface DisconnectListener {
        void onDone();
    }

    /**
     * Closing the socket through disconnectSocket sets manualDisconnect first. The read loop then
     * ends, and the disconnect it reports does not schedule a retry. disconnectListener must be
     * non-null because onDone is always posted to the main thread.
     */
    public void disconnect(final DisconnectListener disconnectListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                disconnectSocket();
                if (reconnectHandler != null) {
                    reconnectHandler.removeCallbacks(reconnectRunnable);
                }
                setConnectionState(STATE_NOT_CONNNECTED);
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        disconnectListener.onDone();
                    }
                });
            }
        });
    }

    /**
     * The state test and the switch to STATE_CONNECTING share one synchronized block, so
     * concurrent callers start at most one attempt. Clearing manualDisconnect keeps an earlier
     * disconnect from suppressing this connection's retries.
     */
    public void connect() {

        synchronized (this) {
            if (connectionState != STATE_NOT_CONNNECTED) {
                Logger.debug(TAG, "connect: connecting or is connected.  State: " + connectionState);
                return;
            }
            setConnectionState(STATE_CONNECTING);
            manualDisconnect = false;
        }

        Logger.debug(TAG, "CALLING CONNECT " + this);

        App.getInstance().connectionStatus.setPwConnecting();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // connect to server
                    connectSocket();
                    // The state becomes OPENED before onPwConnected is posted, so a login() made
                    // from that callback passes its guard, since OPENED (2) is below
                    // AUTHENTICATING (3).
                    setConnectionState(STATE_OPENED);
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pwConnectionListener.onPwConnected();
                        }
                    });
                } catch (Exception e) {
                    // The state is reset before the error is posted, so the connect() that
                    // reconnectOnException schedules gets past its guard.
                    setConnectionState(STATE_NOT_CONNNECTED);
                    Logger.debug(TAG, "connectAndInit: Could not connect");
                    e.printStackTrace();
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            pwConnectionListener.onPwConnectionError(e);
                            reconnectOnException(e);
                        }
                    });
                    return;
                }
                // startListening never returns normally and always throws when reading ends, so
                // this catch handles every end of an opened connection, manual or not.
                try {
                    startListening();
                } catch (final Exception disconnectError) {
                    Logger.debug(TAG, "Socket disconnected");
                    // The socket is closed here so that the next connectSocket sees it as closed
                    // and opens a new one instead of reusing it.
                    if (sslSocket != null && !sslSocket.isClosed()) {
                        try {
                            sslSocket.close();
                        } catch (IOException e1) {
                        }
                    }
                    disconnectError.printStackTrace();
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The state is reset on the main thread just before the listener is
                            // told, and reconnectOnException skips the retry when manualDisconnect
                            // is set.
                            setConnectionState(STATE_NOT_CONNNECTED);
                            pwConnectionListener.onPwDisconnected(manualDisconnect, disconnectError);
                            reconnectOnException(disconnectError);
                        }
                    });
                }
            }
        });
    }

    /**
     * When a usable socket already exists, nothing is reopened and pwRequestPipe keeps its current
     * value. Otherwise it opens a socket, completes the handshake, checks the host name and wraps
     * the socket in a new request pipe. Any failure propagates to connect()'s first catch.
     */
    private void connectSocket() throws Exception {

        Logger.debug(TAG, "connectSocket");

        SSLContext sslcontext = SSLContext.getInstance("TLS");
        // Passing nulls makes JSSE use the default key managers, trust managers and random source.
        sslcontext.init(null, null, null);
        SSLSocketFactory ssf = sslcontext.getSocketFactory();
        SSLParameters sslp = sslcontext.getDefaultSSLParameters();

        // supported protocols without SSLv3 (only logged, not applied)
        ArrayList<String> protocols = new ArrayList<String>(
                Arrays.asList(sslp.getProtocols()));
        Logger.debug(TAG, "protocols: " + protocols);
        protocols.remove("SSLv3");

        // keep only the allowed AES-256 cipher suites
        ArrayList<String> ciphers = new ArrayList<String>(
                Arrays.asList(sslp.getCipherSuites()));
        Logger.debug(TAG, "ciphers: " + ciphers);
        List<String> diffieHellExportCiphers = Arrays.asList(
                "TLS_DHE_RSA_WITH_AES_256_CBC_SHA",
                "TLS_DHE_DSS_WITH_AES_256_CBC_SHA",
                "TLS_RSA_WITH_AES_256_CBC_SHA");
        // retainAll keeps only the listed suites that the platform also offers, so the list can
        // end up empty.
        ciphers.retainAll(diffieHellExportCiphers);

        // apply the ciphers
        sslp.setCipherSuites(ciphers.toArray(new String[ciphers.size()]));

        if (sslSocket == null || !sslSocket.isConnected() || sslSocket.isClosed()) {
            sslSocket = (SSLSocket) ssf.createSocket(address, port);
            sslSocket.setSSLParameters(sslp);
            // The handshake is started explicitly so the session is ready for the host name check
            // before any command is written.
            sslSocket.startHandshake();
            HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            // SSLSocket does not check host names itself, so the default HTTPS verifier is applied
            // to the session. On a mismatch the socket is closed before the exception is thrown.
            if (!hostnameVerifier.verify(address, sslSocket.getSession())) {
                sslSocket.close();
                throw new SSLPeerUnverifiedException("Host name does not match certificate: " + address);
            }
            pwRequestPipe = new PwRequestPipe(sslSocket);
        }

        Logger.debug(TAG, "connectSocket for: " + this + " requestPipe is:" + pwRequestPipe);
    }

    /**
     * Only sets the flag: the socket stays open, and a retry already posted to reconnectHandler is
     * not removed.
     */
    public void cancelReconnect() {
        manualDisconnect = true;
    }

    /**
     * When the network is reported down, no retry is scheduled here. Several calls for one failure
     * can post the runnable more than once, and connect()'s guard then makes the extra runs return
     * early.
     */
    public void reconnectOnException(Exception e) {
        if (!manualDisconnect) {
            Logger.debug(TAG, "reconnectOnException: " + e.getMessage());
            e.printStackTrace();
            App.getInstance().connectionStatus.setPwStatus(false, 0, e.getMessage());

            if (App.getInstance().isNetworkConnected()) {
                reconnectHandler.postDelayed(reconnectRunnable, 3000);
            }
        }
    }

    /**
     * Uses whatever request pipe exists at this moment, which may belong to a socket that has
     * since been replaced.
     */
    public PwCommand preparePwCommand(PwCommandBody requestBody, Class responseClass){
        return new PwCommand(pwRequestPipe, pwResponsePipe, requestBody, responseClass, mainThreadHandler);

    }

    public InitCommand prepareInitCommand(PwCommandBody requestBody){
        return new InitCommand(pwRequestPipe, pwResponsePipe, requestBody, mainThreadHandler);

    }

    /**
     * Closes the current socket on the executor without setting manualDisconnect, so the read
     * loop ends as an unexpected drop.
     */
    private void closeSocketAsync() {
        // The current socket is read before the task is queued, so a socket that a later
        // connectSocket creates is never the one closed.
        final SSLSocket socket = sslSocket;
        executor.execute(() -> {
            try {
                if (socket != null)
                    socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * manualDisconnect is set before closing, so when the read loop ends, the disconnect it
     * reports schedules no retry.
     */
    private void disconnectSocket() {
        manualDisconnect = true;
        try {
            if (sslSocket != null)
                sslSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Reads newline-delimited JSON, one object per line. A line that fails to parse or to be
     * handled is logged and skipped. The loop ends on the manual flag, end of stream or an
     * IOException, after which chat and timeout state is cleared and SocketClosedException is
     * always thrown.
     */
    private void startListening() throws Exception {
        BufferedReader br = new BufferedReader(new InputStreamReader(sslSocket.getInputStream()));
        String line = null;

        try {
            while (!manualDisconnect && ((line = br.readLine()) != null)) {
                try {
                    // parse the line as JSON object
                    // handle chat_ actions separately
                    // all other actions send to PW response pipe
                    JsonObject msg = gson.fromJson(line, JsonElement.class).getAsJsonObject();

                    String action = null;
                    if (msg.has("action")) {
                        action = msg.get("action").getAsString();
                    }

                    String event = null;
                    if (msg.has("event")) {
                        event = msg.get("event").getAsString();
                    }

                    // chat_action_sync and chat_action_sessions are handled by the response pipe
                    boolean chat_message = (action != null && action.startsWith("chat_")
                                            && !action.equals("chat_action_sync")
                                            && !action.equals("chat_action_sessions"))
                                        || (event != null && event.startsWith("chat_"));
                    if (chat_message) { // respect FIFO ordering for chat messages from the server
                        addToChatQueue(msg);
                    } else {
                        handleReceivedMessage(msg);
                    }

                } catch (Exception e) {
                    Logger.warn(TAG, "Error processing response:\n" + line);
                    e.printStackTrace();
                }
            }
        } catch (IOException e) {
            Logger.warn(TAG, "Socket IO exception while reding");

            e.printStackTrace();
        }
        // The queued chat messages and the pending 30-second timeouts of the lost connection are
        // dropped, so none of them is delivered after this point.
        resetChatQueue();

        if(pwResponsePipe != null) {
            pwResponsePipe.clearTimeoutMessages();
        }

        Logger.debug(TAG, "startListening: while exited; manualDisconnect " + (manualDisconnect) + " line:" + line);
        throw new SocketClosedException("Socket disconnected or is null");

    }

    /**
     * Called from both the read thread and the chat queue thread. An event with no registered
     * class falls through to the response pipe as well.
     */
    private void handleReceivedMessage(JsonObject messageObject) {
        if (!handlePwEvent(messageObject)) {
            pwResponsePipe.notifyListeners(messageObject); // The request Callback is notified
        }
    }

    /**
     * Returns true only when "type" is "event" and a class is registered for the "event" value,
     * and then the whole message is deserialized into that class.
     */
    private boolean handlePwEvent(JsonObject messageObject) {

        Logger.debug(TAG, "handlePwEvent " + messageObject);

        boolean isEvent = (messageObject.has("type") && messageObject.get("type").getAsString().equals("event"));
        if (isEvent) {
            String eventAction = messageObject.get("event").getAsString();

            if (eventListeners.containsKey(eventAction)) {

                pwEventListener.onPwEvent(gson.fromJson(messageObject, eventListeners.get(eventAction)));
                return true;
            } else {
                Logger.debug(TAG, "no eventListener registered for " + eventAction);
            }
        }
        return false;
    }

    /*
        Event listeners
     */

    public void registerEventListener(String actionType, Class typeClass) {
        eventListeners.put(actionType, typeClass);
    }

    public void unregisterEventListener(String actionType) {
        eventListeners.remove(actionType);
    }

    /*
        PW Commands
     */

    public interface PwEventListener {
        /**
         * Called directly on the read thread or the chat queue thread, not through
         * mainThreadHandler.
         */
        void onPwEvent(Object response);
    }

    /**
     * A non-static inner class, thrown only by startListening to mark the end of the read loop.
     */
    public class SocketClosedException extends Exception {
        public SocketClosedException(String message) {
            super(message);
        }
    }

    /**
     * The synchronized guard lets only one login through while the state is below AUTHENTICATING.
     * Success saves the session fields to the profile, retries SIP registration, posts
     * LoginSuccessful and starts init. Failure resets the state without closing the socket or
     * scheduling a retry.
     */
    public void login() {
        Logger.debug(TAG, "login");

        synchronized (this) {
            if (isInState(STATE_AUTHENTICATING)) {
                Logger.warn(TAG, "login: authenticated or waiting for auth response. State: " + connectionState);
                return;
            }
            setConnectionState(STATE_AUTHENTICATING);
        }

        PwCommandBody body = new PwCommandBody("auth");
        body.getAction().addProperty("email", App.getInstance().profile.getEmail());
        body.getAction().addProperty("password", App.getInstance().profile.getPassword());
        body.getAction().addProperty("client_type", "glocom_android");
        body.getAction().addProperty("client_name", Utils.getUserAgentName());
        body.getAction().addProperty("client_build_number", 208);
        body.getAction().addProperty("internal_version", "7");
        body.getAction().addProperty("edition", 8);

        // add events subscribe command to auth
        JsonObject subscribedEvents = new JsonObject();
        JsonArray wantedEvents = new JsonArray();
        wantedEvents.add("event_conf_talking");
        wantedEvents.add("extension_hint");
        subscribedEvents.add("list", wantedEvents);
        subscribedEvents.addProperty("allow", 0);
        body.getAction().add("events", subscribedEvents);

        preparePwCommand(body, LoginResponse.class).enqueue(new PwCommand.Callback<LoginResponse>() {
            @Override
            public void onCompleted(LoginResponse response) {
                Logger.debug(TAG, "ACTION_AUTH call.enqueue onCompleted: " + response);
                if (response.isSuccessful()) {
                    App.getInstance().connectionStatus.setPwConnected();
                    // The state moves to AUTH_SUCCESS before the profile is saved and before
                    // handleInit moves it to INITIALIZING.
                    setConnectionState(STATE_AUTH_SUCCESS);

                    App.getInstance().profile
                            .setUserId(response.getChatUserId())
                            .setExtension(response.getExtension())
                            .setSecret(response.getSecret())
                            .setPBXVersion(response.getPbxwareVersion())
                            .setProtocolVersion(String.valueOf(response.getProtocolVersion()))
                            .setTenantCode(response.getTenantCode())
                            .save();

                    if (App.getInstance().pwService != null) {
                        try {
                            App.getInstance().pwService.retryRegisterIfNeeded("onLoginResponse");
                        } catch (PjSipException e) {

                            Logger.warn(TAG, "retryRegisterIfNeeded error: " + e);

                            e.printStackTrace();
                        }
                    }

                    EventBus.getDefault().post(new PwEvents.LoginSuccessful());

                    handleInit();
                } else {
                    setConnectionState(STATE_NOT_CONNNECTED);
                    App.getInstance().connectionStatus.setPwStatus(false, 0, response.getErrorMessage());

                    // Only these three codes get extra handling. Any other failure code keeps the
                    // status set just above.
                    if (response.getErrorCode() == 102) {
                        if (App.getInstance().pwService != null ) {
                            App.getInstance().pwService.stopAll();
                        }
                    }

                    if (response.getErrorCode() == 110) {

                        App.getInstance().connectionStatus.setPwStatus(false, response.getErrorCode(), response.getErrorMessage());
                    }

                    if (response.getErrorCode() == 103) {
                        App.getInstance().connectionStatus.setPwConnecting();
                    }
                }
                // The response is posted for both success and failure.
                EventBus.getDefault().post(response);
            }

            @Override
            public void onError(Throwable error) {
                // On request failure the socket is closed, so the scheduled connect() opens a
                // new one.
                Logger.warn(TAG, "login: ACTION_AUTH call.enqueue onError " + error);
                // Closing the socket also ends the read loop, whose handler in connect() calls
                // reconnectOnException again, so two retries may be posted. connect()'s guard
                // absorbs the second one.
                closeSocketAsync();
                setConnectionState(STATE_NOT_CONNNECTED);
                reconnectOnException(new Exception(error.getMessage()));
            }
        });
    }

    /**
     * Sends nine requests bundled in one "init" command. The extensions checksum is taken from the
     * profile only when extensions are already loaded, and is left empty otherwise.
     */
    private void handleInit() {

        setConnectionState(STATE_INITIALIZING);

        PwCommandBody body = new PwCommandBody("init");
        JsonArray initActions = new JsonArray();

        // cmd_meetme_list
        JsonObject requestMeetmeList = new JsonObject();
        requestMeetmeList.addProperty("action", "cmd_meetme_list");
        initActions.add(requestMeetmeList);

        // extensions
        JsonObject requestExtensions = new JsonObject();
        String checksum = "";
        if (App.getInstance().profile != null && App.getInstance().extensionsById != null && App.getInstance().extensionsById.size() > 0) {
            checksum = App.getInstance().profile.getExtensionsChecksum();
        }

        requestExtensions.addProperty("action", "extensions");
        requestExtensions.addProperty("checksum", checksum);
        initActions.add(requestExtensions);

        // cmd_vm_list
        JsonObject requestVmList = new JsonObject();
        requestVmList.addProperty("action", "cmd_vm_list");
        initActions.add(requestVmList);

        // sys_info
        JsonObject requestSysInfo = new JsonObject();
        requestSysInfo.addProperty("action", "sys_info");
        initActions.add(requestSysInfo);

        // cmd_sys_features
        JsonObject requestSysFeatures = new JsonObject();
        requestSysFeatures.addProperty("action", "cmd_sys_features");
        initActions.add(requestSysFeatures);

        // cmd_pbxware_config
        JsonObject requestPbxwareConfig = new JsonObject();
        requestPbxwareConfig.addProperty("action", "cmd_pbxware_config");
        initActions.add(requestPbxwareConfig);

        // cmd_get_dashboard_data
        JsonObject requestGetDashboardData = new JsonObject();
        requestGetDashboardData.addProperty("action", "cmd_get_dashboard_data");
        initActions.add(requestGetDashboardData);

        // cmd_get_enhanced_services
        JsonObject requestGelEnhanced = new JsonObject();
        requestGelEnhanced.addProperty("action", "cmd_get_enhanced_services");
        initActions.add(requestGelEnhanced);

        // cmd_calls
        JsonObject requestCalls = new JsonObject();
        requestCalls.addProperty("action", "cmd_calls");
        initActions.add(requestCalls);

        body.getAction().add("actions", initActions);
        prepareInitCommand(body).enqueue(new PwCommand.Callback<InitResponse>() {
            @Override
            public void onCompleted(InitResponse response) {
                Logger.debug(TAG, "handleInit:ACTION_INIT onCompleted: " + response);
                // This is the only place STATE_READY is set.
                setConnectionState(STATE_READY);
                pwConnectionListener.onPwInitComplete(response.getInitResponses());
            }

            @Override
            public void onError(Throwable error) {
                Logger.warn(TAG, "handleInit: ACTION_INIT call.enqueue onError " + error);
                closeSocketAsync();
                setConnectionState(STATE_NOT_CONNNECTED);
                reconnectOnException(new Exception(error.getMessage()));
            }
        });
    }

    /**
     * The field is read once, so all three checks apply to the same socket even if connectSocket
     * replaces it meanwhile.
     */
    public boolean hasConnectedSocket() {
        PwConnection pwConnection = this;
        SSLSocket socketConn = pwConnection.sslSocket;

        if (socketConn != null && socketConn.isConnected() && !socketConn.isClosed())
            return true;

        return false;
    }


    /* Chat order processing */

    public boolean addToChatQueue(JsonObject obj) throws IllegalStateException {

        boolean res = mChatQueue.add(obj);
        startProcessingChatQueue();

        return res;
    }

    /**
     * Runs on the read thread when the connection ends. cancel(true) interrupts a consumer that
     * may be blocked in take() after the queue was cleared beneath it.
     */
    public synchronized void resetChatQueue() {

        mChatQueue.clear();
        mChatQueueIsLocked.set(false);

        if (mChatConsumerFuture != null) {
            mChatConsumerFuture.cancel(true);
        }
    }

    public void lockChatQueue() {

        mChatQueueIsLocked.set(true);
    }

    public void unlockChatQueue() {

        mChatQueueIsLocked.set(false);
        startProcessingChatQueue();
    }

    public synchronized boolean chatQueueIsLocked() {

        return mChatQueueIsLocked.get();
    }

    /**
     * At most one drain task exists at a time, since a new one is submitted only when there is no
     * live future. Before finishing, the task clears the future under the same monitor and
     * restarts if messages arrived after its last isEmpty check, which covers an add that saw the
     * old task still running and skipped submitting.
     */
    private void startProcessingChatQueue() {

        synchronized (this) {
            if (mChatConsumerFuture == null || mChatConsumerFuture.isCancelled() ||
                    mChatConsumerFuture.isDone()) {

                mChatConsumerFuture = mChatQueueExecutor.submit(() -> {

                    while (mChatQueue != null && !mChatQueue.isEmpty() && !chatQueueIsLocked()) {

                        try {

                            // Only this thread removes items, so take() normally returns at once.
                            // It can block only if resetChatQueue empties the queue, and the
                            // interrupt from that reset ends the wait.
                            JsonObject obj = mChatQueue.take();
                            if (obj != null) {
                                handleReceivedMessage(obj);
                            } else {
                                break;
                            }

                        } catch (InterruptedException e) {

                            // possible reasons: take() called on an empty queue and
                            // thread interrupted while waiting for element
                            e.printStackTrace();
                            break;
                        }
                    }

                    // future is done if break was triggered or if the queue is empty
                    // or if chat queue is locked
                    synchronized (PwConnection.this) {
                        mChatConsumerFuture = null;
                        if (!mChatQueue.isEmpty() && !chatQueueIsLocked()) {
                            startProcessingChatQueue();
                        }
                    }
                });
            }
        }
    }

}
