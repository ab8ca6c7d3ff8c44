package com.zenvavan.glocomgo.pwcommand;

import app.auth.CredentialStore;
import app.conference.EventNotifier;
import app.conference.InitResponse;
import app.conference.ProgressDismissEvent;
import app.conference.PwCommand;
import app.directory2.CentralPhoneBookApi;
import app.directory2.NotModifiedInterceptor;
import app.login.TwoFactorRequired;

import failover.Failover;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ConnectionListener;
import com.zenvavan.glocomgo.PwConnectionSocketHelper;
import com.zenvavan.glocomgo.pw.events.FeaturesEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.ChatFetchedMessageTypeModelDeserializer;
import com.zenvavan.glocomgo.pw.model.LoginResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatManager;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import org.minidns.record.SRV;

import okhttp3.OkHttpClient;

import util.CallOptionsViewModel;
import com.zenvavan.glocomgo.utils.Utils;
import util.HttpClientProvider;
import app.groupicon.Logger;
import util.Signer;
import util.SocketConfig;
import util.SocketFactoryBuilder;

/**
 * PwConnection is responsible for establishing PwCommand protocol connection with
 * pwserver. This connection can then be used to send various commands to
 * pwserver. The same connection becomes also a channel through which various
 * events from server arrive.
 *
 *     1. connect() will spawn a new thread that will try to resolve server
 *        address, establish SSL connection and listen for responses on the same
 *        thread.
 *     2. login() sends the authentication request and handles the login response.
 */
public class PwConnection {
    private static final String TAG = "PwConnection";
    private RequestPipe requestPipe;
    private ExecutorService writerExecutor;
    private SSLSocket socket;
    private boolean manualDisconnect;
    private Handler reconnectHandler;
    private Executor executor;
    private EventNotifier dispatcher;
    private Handler callbackHandler;
    private int connectionState;
    private ConnectionListener listener;
    private EventSink eventSink;
    private Failover failover = new Failover();
    private String host;
    private int port;

    private Future listenFuture;

    public boolean authPending;

    public interface EventSink {
        void onPwEvent(Object event);
    }

    private void setConnectionState(int connectionState) {
        Logger.error(TAG,"SetCOnnectionState:"+connectionState);
        if (connectionState == 0) {
            //reset chat on entering the not-connected state
            ChatManager.getInstance().setActive(false);
            ChatManager.getInstance().clearRequestTimes();
        }
        this.connectionState = connectionState;
    }

    private void readResponses() throws Exception, PwConnectionSocketHelper.SocketHelperException {
        InputStream stream;
        String line = null;
        try {
            stream = socket.getInputStream();
        } catch (SSLHandshakeException handshakeException) {
            throw new PwConnectionSocketHelper.SocketHelperException();
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        try {
            while (!manualDisconnect && null != (line = reader.readLine())) {

                try {
                        JsonObject obj = gsonDecode(line);
                        String action = obj.has("action") ? obj.get("action").getAsString() : null;
                        String event = obj.has("event") ? obj.get("event").getAsString() : null;

                        //Bus each incoming message to the either to event dispatcher or chat bus
                        boolean isChat = action != null && action.startsWith("chat_")
                                && !action.equals("chat_action_sync") && !action.equals("chat_action_sessions")
                                || event != null && event.startsWith("chat_");

                        if (isChat) {
                            //chat messages are handled in the chat bus
                            enqueue(obj);
                        } else {
                            dispatchMessage(obj);
                        }
                    } catch ( Exception e) {
                        Logger.error(TAG, "Error processing response:\n" + line);
                        e.printStackTrace();
                    }
            }
        } catch (SSLHandshakeException handshakeException) {
            throw new PwConnectionSocketHelper.SocketHelperException();
        } catch (IOException e) {
            Logger.error(TAG, "Socket IO exception while reding");
            e.printStackTrace();
        }
        clearQueue();
        if(dispatcher != null) {
            dispatcher.cancelTimeouts();
        }
        Logger.debug(TAG, "startListening: while exited; manualDisconnect " + manualDisconnect + " line:" + line);
        throw new SocketDisconnectedException("Socket disconnected or is null");
    }

    private JsonObject gsonDecode(String line) {
        return jsonCodec.fromJson(line, JsonElement.class).getAsJsonObject();
    }


    private void ensureListening() {
        synchronized (this) {
            // a drain per call: a running drain may have found the queue empty and be ending
            // (the single thread keeps the order)
            listenFuture = writerExecutor.submit(() -> drainQueue());
        }
    }

    private void connectSocket() throws PwConnectionSocketHelper.SocketHelperException, Exception {
        Logger.debug(TAG, "connectSocket");

        if(socket == null || socket.isClosed() || !socket.isConnected()) {
            Logger.debug(TAG, "ConnectSocket Socket is null or closed, doing srv lookup");

            //1. Resolve server endpoints with SRV records

            kotlin.Pair<SRV, SSLSocket> s = failover.resolveSrvRecords(App.getInstance().profile.getDomain(),
                    App.getInstance().profile, App.getInstance().pwService);
            Logger.debug(TAG, "ConnectSocket resolveSRVRecords returned " + s);
            host = s.getFirst().target.toString();
            port = s.getFirst().port;
            socket = s.getSecond();
        }

        if(socket != null && socket.isConnected() && !socket.isClosed()) {
            Logger.debug(TAG, "ConnectSocket Socket is not null creating pw request pipe");
            requestPipe = new RequestPipe(socket);
        } else {

            //2. Create a socket
            PwConnectionSocketHelper connectionHelper = new PwConnectionSocketHelper(host, port);
            SocketFactoryBuilder socketBuilder = new SocketFactoryBuilder();

            SocketConfig socketConfig = socketBuilder.build(App.getInstance().profile);
            socket = connectionHelper.createSocketBlocking(socketConfig.isCheckHostname(),
                    socketConfig.isTrustAll(),
                    true);


            //3. Verify the session's hostname unless verification is skipped.
            if(!App.getInstance().profile.isAllowAllCertificates() && !connectionHelper.verifyHostname(socket.getSession())) {
                try {
                    socket.close();
                } catch (IOException closeEx) {
                    //do nothing
                }
                throw new PwConnectionSocketHelper.SocketHelperException();
            }

            requestPipe = new RequestPipe(socket);
        }
        Logger.debug(TAG, "connectSocket for: " + this + " requestPipe is:" + requestPipe);
    }

    private void closeSocket() {
        manualDisconnect = true;
        try {
            if(socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //Closes the socket without a manual disconnect, so its reader ends as a drop and a reconnect opens a new one
    private void closeSocketAsync() {
        final SSLSocket s = socket;
        executor.execute(() -> {
            try {
                if(s != null) {
                    s.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    private void sendInitRequests() {
        setConnectionState(5);
        PwCommand req = new PwCommand("init");
        final JsonArray ja = new JsonArray();

        JsonObject obj = new JsonObject();
        obj.addProperty("action", "cmd_meetme_list");
        ja.add(obj);

        JsonObject extensionsJo = new JsonObject();

        String checksum = "";
        if (App.getInstance().profile != null && App.getInstance().extensionsById != null
                && App.getInstance().extensionsById.size() > 0) {

            checksum = App.getInstance().profile.getExtensionsChecksum();
        }

        extensionsJo.addProperty("action", "extensions");
        extensionsJo.addProperty("checksum", checksum);

        ja.add(extensionsJo);

        JsonObject objVoiceMsg = new JsonObject();
        objVoiceMsg.addProperty("action", "cmd_vm_list");
        ja.add(objVoiceMsg);

        JsonObject objSysInfo = new JsonObject();
        objSysInfo.addProperty("action", "sys_info");
        ja.add(objSysInfo);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("action", "cmd_sys_features");
        ja.add(jsonObject);

        //app config
        JsonObject jsonObjectConfig = new JsonObject();
        jsonObjectConfig.addProperty("action", "cmd_pbxware_config");
        ja.add(jsonObjectConfig);

        //init dashboard
        JsonObject jsonObjectDashboard = new JsonObject();
        jsonObjectDashboard.addProperty("action", "cmd_get_dashboard_data");
        ja.add(jsonObjectDashboard);

        //enhanced services
        JsonObject jsonObjectEnhancedServices = new JsonObject();
        jsonObjectEnhancedServices.addProperty("action", "cmd_get_enhanced_services");
        ja.add(jsonObjectEnhancedServices);

        //extension calls
        JsonObject jsonObjectCalls = new JsonObject();
        jsonObjectCalls.addProperty("action", "cmd_calls");
        ja.add(jsonObjectCalls);

        //get all sms pemissions
        JsonObject jsonObjectSmsPermissions = new JsonObject();
        jsonObjectSmsPermissions.addProperty("action", "cmd_get_sms_permissions");
        ja.add(jsonObjectSmsPermissions);

        //mobile phones
        JsonObject jsonObjectMobilePhones = new JsonObject();
        jsonObjectMobilePhones.addProperty("action", "cmd_get_mobile_phones");
        ja.add(jsonObjectMobilePhones);

        //call log
        JsonObject jsonObjectCallHistory = new JsonObject();
        jsonObjectCallHistory.addProperty("action", "cmd_get_call_history");
        jsonObjectCallHistory.addProperty("last_fetch", App.getInstance().profile.getLastFetchTime());
        jsonObjectCallHistory.addProperty("limit", 200);
        ja.add(jsonObjectCallHistory);

        //end getting call log data

        req.getAction().add("actions", ja);

        Logger.debug(TAG, "body: " + req);

        //Send the combined init request
        createRequest(req).sendRequest(new PwRequest.Callback<InitResponse>() {
            @Override
            public void onResult(InitResponse response) {
                Logger.info(TAG, "handleInit:ACTION_INIT onCompleted: " + response);

                setConnectionState(6);
                listener.onInitialized(response.getInitResponses());
                App.getInstance().appContainer.getConnectionListener().onConnectionStateChanged(com.zenvavan.glocomgo.ConnectionListener.ConnectionState.INIT_COMPLETE);
            }

            @Override
            public void onError(Throwable error) {
                Logger.error(TAG, "handleInit: ACTION_INIT call.enqueue onError " + error);
                closeSocketAsync();
                setConnectionState(0);
                onConnectionError(new Exception(error.getMessage()));
            }
        });
    }

    //Allow clients to register their own event listener classes.
    private HashMap<String, Class> eventClasses = new HashMap<>();

    private boolean handlePwEvent(JsonObject json) {
        Logger.debug(TAG, "handlePwEvent " + json);
        if(json.has("action")) {
            String action = json.get("action").getAsString();
            if ("sms_action_send_sms".equals(action)
                    || "sms_action_create_session".equals(action)) {
                Logger.debug(TAG, "handlePwEvent: ");
            }
        }
        if(json.has("type") && json.get("type").getAsString().equals("event")){
            String eventType = json.get("event").getAsString();

            if (eventClasses.containsKey(eventType)) {
                Class cls = eventClasses.get(eventType);
                //Deserialize json into requested type and fire the event
                Object event = jsonCodec.fromJson(json, cls);
                eventSink.onPwEvent(event);
                return true;
            } else {
                Logger.debug(TAG, "no eventListener registered for " + eventType);
                return false;
            }
        }
        return false;
    }

    private void dispatchMessage(JsonObject obj) {
        if(!handlePwEvent(obj)) {
            dispatcher.notifyListeners(obj);
        }
    }

    private void drainQueue() {
        while (incomingQueue != null && !incomingQueue.isEmpty() && !isPaused()) {
            try {
                JsonObject obj = incomingQueue.take();
                if (obj != null) {
                    dispatchMessage(obj);
                } else {
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public class SocketDisconnectedException extends Exception {
        public SocketDisconnectedException(String message) {
            super(message);
        }
    }

    private Runnable reconnectTask = new ReconnectTask();
    private Gson jsonCodec;
    private LinkedBlockingQueue<JsonObject> incomingQueue; //Chat messages are queued here before dispatch
    private AtomicBoolean paused;

    public interface ConnectionListener {
        public void connected();
        public void onDisconnected(boolean manualDisconnect, Throwable error);
        public void onInitialized(List<JsonObject> initResponses);
        public void onFailure(Throwable ex);
    }

    public PwConnection(SSLSocket socket, ConnectionListener listener, EventSink eventSink, Handler callbackHandler) {
        this(listener, eventSink, callbackHandler);
        this.socket = socket;
        Logger.debug(TAG, "Creating pw connection with socket: "+socket+ " from "+ Arrays.toString(new Exception().getStackTrace()));
    }

    public PwConnection(ConnectionListener listener, EventSink eventSink, Handler callbackHandler) {
        Logger.debug(TAG, "Creating pw connection from" + Arrays.toString(new Exception().getStackTrace()));
        synchronized (this) {
            setConnectionState(0);
        }
        this.eventSink = eventSink;
        this.callbackHandler = callbackHandler;
        this.listener = listener;

        if(Looper.myLooper() == null){
            Looper.prepare();
        }
        reconnectHandler = new Handler();
        writerExecutor = Executors.newSingleThreadExecutor();
        paused = new AtomicBoolean(false);
        incomingQueue = new LinkedBlockingQueue<>();
        Logger.debug(TAG, "PwConnection: Creating new executor pool");
        executor = Executors.newFixedThreadPool(2);
        dispatcher = new EventNotifier();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseFetchedChatMessage.class, new ChatFetchedMessageTypeModelDeserializer());
        jsonCodec = App.getInstance().gson;
    }

    public InitPwCommand createRequest(PwCommand cmd) {
        return new InitPwCommand(requestPipe, dispatcher, cmd, callbackHandler);
    }

    public <T> PwRequest<T> createTypedRequest(PwCommand cmd, Class<T> cls) {
        return new PwRequest<T>(requestPipe, dispatcher, cmd, cls, callbackHandler);
    }

    public void registerEventListener(String eventType, Class cls) {
        eventClasses.put(eventType, cls);
    }

    public void disconnect() {

        this.manualDisconnect = true;
    }
    public void login() {
        Logger.debug(TAG, "login");

        synchronized (this) {
            if(isAtLeastState(3)) {
                Logger.error(TAG, "login: authenticated or waiting for auth response. State: " + this.connectionState);
                return;
            } else {
                setConnectionState(3);
            }
        }

        registerEventListener("chat_event_features", FeaturesEvent.class);

        Signer callOptions = new CallOptionsViewModel();
        String tfa = App.getInstance().profile.getAuthToken();
        PwCommand request;
        if(App.getInstance().profile.getSsoSession().isEnabled()) {
            request = new PwCommand("sso_auth");
        } else {
            request = TextUtils.isEmpty(tfa) ? new PwCommand("auth") : new PwCommand("tfa_auth");
        }

        String devUid = App.getInstance().profile.getSsoSession().isEnabled() ? App.getInstance().profile.getSsoSession().getDeviceUid() : callOptions.hash(App.getInstance().appContainer.getDeviceInfo().getUid()+"."+  CredentialStore.INSTANCE.getEmail()+"."+App.getInstance().profile.getServerUrl());
        request.getAction().addProperty("device_uid", devUid);
        request.getAction().addProperty("device_name", App.getInstance().appContainer.getDeviceInfo().getName());
        request.getAction().addProperty("supported_features", App.getInstance().appContainer.getAppInfoRepository().getSupportedFeatures());
        request.getAction().addProperty("utc_timestamp", Utils.getUtcTimestampInSeconds(0));

        if (App.getInstance().profile.getSsoSession().isEnabled()){
            long timestamp = Utils.getUtcTimestampInSeconds(65);
            String token = callOptions.sign(App.getInstance().profile.getSsoSession().getSsoToken() + "." + timestamp, App.getInstance().profile.getSsoSession().getSsoToken());
            request.getAction().addProperty("sso_token", token);
            request.getAction().addProperty("timestamp", timestamp);
        } else {
            String email = CredentialStore.INSTANCE.getEmail();
            request.getAction().addProperty("email", email);

            if (TextUtils.isEmpty(tfa)) {
                String password = CredentialStore.INSTANCE.getPassword();
                request.getAction().addProperty("password", password);
            } else {
                Long ts = System.currentTimeMillis() / 1000 + 60; //expires in 60 seconds
                String valueToSign = App.getInstance().profile.getAuthToken() + "." + ts;
                String signature = callOptions.sign(valueToSign, App.getInstance().profile.getAuthToken());
                request.getAction().addProperty("tfa_token", signature);
                request.getAction().addProperty("timestamp", ts.toString());
            }
        }
        String clientType = "glocom_android";
        request.getAction().addProperty("client_type", clientType);

        String clientName = Utils.getUserAgentName();
        request.getAction().addProperty("client_name", clientName);

        request.getAction().addProperty("client_build_number", 358);

        request.getAction().addProperty("internal_version", "7");
        request.getAction().addProperty("chat_protocol_version", 1);
        request.getAction().addProperty("edition", 8);

        JsonObject events = new JsonObject();
        JsonArray list = new JsonArray();
        list.add("event_conf_talking");
        list.add("extension_hint");
        events.add("list", list);
        events.addProperty("allow", 0);
        request.getAction().add("events", events);



        final PwCommand authCommand = request;
        createTypedRequest(request, LoginResponse.class).sendRequest(new PwRequest.Callback<LoginResponse>() {

            private void initializeDirectoryRetrofit() {

                OkHttpClient okHttpClient = HttpClientProvider.newBuilder().addInterceptor(new NotModifiedInterceptor()).build();
                CentralPhoneBookApi centralPhoneBookApi = CentralPhoneBookApi.COMPANION.create(App.getInstance().profile.getServerUrl(), okHttpClient);
                App.getInstance().appContainer.getDirectory().setApi(centralPhoneBookApi);
            }

            @Override
            public void onResult(LoginResponse response) {
                Logger.debug(TAG, "ACTION_AUTH call.enqueue onCompleted: " + response);


                if (response.isSuccessful()) {
                    App.getInstance().connectionStatus.setPwConnected();
                    setConnectionState(4);


                    long lastLoginTime = App.getInstance().profile.getLastLoginTime();
                    long firstLogInTime = lastLoginTime == 0 ? System.currentTimeMillis() : lastLoginTime;


                    App.getInstance().profile.setChatUserId(response.getChatUserId())
                            .setExtension(response.getExtension())
                            .setSecret(response.getSecret())
                            .setPbxVersion(response.getPbxwareVersion())
                            .setProtocolVersion(String.valueOf(response.getProtocolVersion()))
                            .setTenantCode(response.getTenantCode())
                            .setDisplayMessageText(response.getDisplayMessageText())
                            .setDisplayMessageCode(response.getDisplayMessageCode())
                            .setLastLoginTime(firstLogInTime);

                    if (authCommand.getActionName().equals("sso_auth")) {
                        if (App.getInstance().profile.getSsoSession() != null && !TextUtils.isEmpty(response.getApiToken())) {
                            App.getInstance().profile.getSsoSession().setApiToken(response.getApiToken());
                        }
                        if (!TextUtils.isEmpty(response.getEmail())) {
                            App.getInstance().profile.setEmail(response.getEmail());
                        }
                    }

                    App.getInstance().profile.getSsoSession().setDevice(App.getInstance().appContainer.getDeviceInfo().getUid(), App.getInstance().appContainer.getPushToken());

                    App.getInstance().profile.save();

                    if (response.isTwoFactorRequired()) {
                        //2FA auth required. Disconnect
                        authPending = true;
                        disconnectAsync(null);
                        App.getInstance().appContainer.getTwoFactorEvents().publish(new TwoFactorRequired(true, response.getErrorCode()));
                        if (!App.getInstance().prefs.getBoolean("BIOMETRIC_AUTHENTICATION", false)) {
                            App.getInstance().appContainer.getTwoFactorEvents().launchPending(null);
                        }
                    } else {
                        authPending = false;
                        if (App.getInstance().pwService != null) {
                            App.getInstance().pwService.retryRegisterIfNeeded("onLoginResponse");
                        }
                        EventBus.getDefault().post(new PwEvents.LoginSuccessful());
                        //We've passed 2FA, don't need signal for that
                        App.getInstance().appContainer.getTwoFactorEvents().publish(null);

                        sendInitRequests();

                        if(App.getInstance().profile.getSsoSession().isEnabled()) {


                            App.getInstance().executors().diskIO().execute(() -> {
                                initializeDirectoryRetrofit();
                            });



                        }
                    }
                } else {
                    setConnectionState(0);
                    if (response.getErrorCode() == 182 ||
                            response.getErrorCode() == 183 ||
                            response.getErrorCode() == 185 ||
                            response.getErrorCode() == 188) {
                        //Stop reconnecting. We're waiting for 2FA
                        authPending = true;
                        disconnectAsync(null);

                        if (response.getErrorCode() == 188) {
                            App.getInstance().logOutAsync(null, response.getErrorCode());
                        } else {

                            App.getInstance().appContainer.getTwoFactorEvents().publish(new TwoFactorRequired(true, response.getErrorCode()));
                            if (!App.getInstance().prefs.getBoolean("BIOMETRIC_AUTHENTICATION", false)) {
                                App.getInstance().appContainer.getTwoFactorEvents().launchPending(null);
                            }
                        }
                        return;
                    } else {
                        authPending = false;
                        if (response.getErrorCode() == 186) {
                            App.getInstance().logOutAsync(null, 186);
                            return;

                        } else if (response.getErrorCode() == 187) {
                            App.getInstance().connectionStatus.setPwStatus(false, response.getErrorCode(), response.getErrorMessage());
                            return;

                        } else if (response.getErrorCode() == 197) {
                            App.getInstance().connectionStatus.setPwStatus(false, response.getErrorCode(), App.getInstance().getApplicationContext().getString(R.string.time_out_of_sync_error_message));
                            return;
                        } else {
                            App.getInstance().connectionStatus.setPwStatus(false, 0, response.getErrorMessage());

                            if (response.getErrorCode() == 102 && App.getInstance().pwService != null) {
                                App.getInstance().pwService.stopAll();
                            }

                            if (response.getErrorCode() == 110) {
                                App.getInstance().connectionStatus.setPwStatus(false, response.getErrorCode(), response.getErrorMessage());
                            }

                            if (response.getErrorCode() == 103) {
                                App.getInstance().connectionStatus.setPwConnecting();
                            }
                        }
                    }
                }
                EventBus.getDefault().post(response);
            }

            @Override
            public void onError(Throwable error) {
                Logger.error(TAG, "login: ACTION_AUTH call.enqueue onError " + error);
                closeSocketAsync();
                setConnectionState(0);
                onConnectionError(new Exception(error.getMessage()));
            }
        });
    }

    /**
     * Called when a connection error occurs; schedules a reconnect unless disconnected manually.
     */
    public void onConnectionError(Exception ex) {
        if (!this.manualDisconnect) {
            Logger.debug(TAG, "reconnectOnException: " + ex.getMessage());
            ex.printStackTrace();
            App.getInstance().connectionStatus.setPwStatus(false, 0, ex.getMessage());
            if (App.getInstance().isNetworkConnected()) {
                reconnectHandler.postDelayed(reconnectTask, 3000);
            }
        }
    }
    public interface DisconnectCallback {
        public void onDisconnected();
    }

    public void disconnectAsync(final DisconnectCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                closeSocket();
                if(reconnectHandler != null) {
                    reconnectHandler.removeCallbacks(reconnectTask);
                }
                setConnectionState(0);
                callbackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(callback != null) {
                            callback.onDisconnected();
                        }
                    }
                });
            }
        });
    }

    public synchronized void clearQueue() {
        incomingQueue.clear();
        paused.set(false);
        if (listenFuture != null) {
            listenFuture.cancel(true);
        }
    }

    public void resume() {
        paused.set(false);
        ensureListening();
    }

    public boolean enqueue(JsonObject message) throws IllegalStateException {
        boolean added = incomingQueue.add(message);
        ensureListening();
        return added;
    }

    public synchronized boolean isPaused() {
        return paused.get();
    }


    /**
     * Reconnect task is run when connection is broken and exception is thrown.
     */
    private class ReconnectTask implements Runnable {
        @Override
        public void run() {
            Logger.debug(TAG, "ReconnectRunnable running...");
            connect();
        }
    }

    public void connect() {
        Logger.debug(TAG, "Calling connect");

        synchronized (this) {
            if(this.connectionState != 0) {
                Logger.debug(TAG, "connect: connecting or is connected.  State: " + connectionState);
                return;
            } else {
                this.setConnectionState(1);
                this.manualDisconnect = false;
            }
        }


        App.getInstance().connectionStatus.setPwConnecting();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                //Begin communicating with pwserver
                try {
                    connectSocket();
                    setConnectionState(2);
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.connected();
                            App.getInstance().appContainer.getConnectionListener().onConnectionStateChanged(com.zenvavan.glocomgo.ConnectionListener.ConnectionState.CONNECTED);
                        }
                    });
                } catch (PwConnectionSocketHelper.SocketHelperException e) {
                    setConnectionState(0);
                    EventBus.getDefault().post(new ProgressDismissEvent());
                    return;
                } catch (Exception e) {
                    setConnectionState(0);
                    Logger.debug(TAG, "connectAndInit: Could not connect");
                    e.printStackTrace();
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                            App.getInstance().appContainer.getConnectionListener().onConnectionStateChanged(com.zenvavan.glocomgo.ConnectionListener.ConnectionState.CONNECTION_ERROR);
                            onConnectionError(e);
                        }
                    });
                    return;
                }

                try {
                    readResponses();
                } catch (Exception e) {

                    Logger.debug(TAG, "Socket disconnected");
                    if(socket != null && !socket.isClosed()) {
                        try {
                            socket.close();
                        } catch (IOException ioEx) {
                            //do nothing
                        }
                    }
                    e.printStackTrace();
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setConnectionState(0);
                            listener.onDisconnected(manualDisconnect, e);
                            App.getInstance().appContainer.getConnectionListener().onConnectionStateChanged(com.zenvavan.glocomgo.ConnectionListener.ConnectionState.DISCONNECTED);
                            //In case of SSL problems, do not try to reconnect
                            if(e instanceof PwConnectionSocketHelper.SocketHelperException) {
                                disconnectAsync(null);
                                EventBus.getDefault().post(new ProgressDismissEvent());
                            } else {
                                onConnectionError(e);
                            }
                        }
                    });
                }
            }
        });
    }

    public void pause() {
        ChatManager.getInstance().setActive(false);
        paused.set(true);
    }

    public boolean isAtLeastState(int targetState) {
        return connectionState >= targetState;
    }
}
