package com.zenvavan.glocomgo.pwcommand;

import app.auth.CredentialStore;
import app.conference.EventNotifier;
import app.conference.InitResponse;
import app.conference.ProgressDismissEvent;
import conference.PwCommandBody;
import app.directory2.CentralPhoneBookApi;
import app.directory2.NotModifiedInterceptor;
import app.login.TwoFactorRequired;

import failover.Failover;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import bj.f_2;
import bj.g_2;
import bj.i_2;
import bj.l_2;
import bj.o_2;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ConnectionStatus;
import com.zenvavan.glocomgo.PwConnectionSocketHelper;
import com.zenvavan.glocomgo.pw.events.FeaturesEvent;
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage;
import com.zenvavan.glocomgo.pw.model.ChatFetchedMessageTypeModelDeserializer;
import com.zenvavan.glocomgo.pw.model.LoginResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatManager;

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

import mm.w_2;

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
    private static final String TAG = "c";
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
        void onEvent2(Object event);
    }

    private void setConnectionState(int connectionState) {
        Logger.error(TAG,"SetCOnnectionState:"+connectionState);
        if (this.connectionState == 0) {
            //reset chat while in the not-connected state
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
                        o_2 obj = gsonDecode(line);
                        String action = obj.C("action") ? obj.B("action").p() : null;
                        String event = obj.C("event") ? obj.B("event").p() : null;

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

    private o_2 gsonDecode(String line) {
        return jsonCodec.k(line, l_2.class).i();
    }


    private void ensureListening() {
        synchronized (this) {
            if (listenFuture == null || listenFuture.isCancelled() || listenFuture.isDone()) {
                listenFuture = writerExecutor.submit(() -> drainQueue());
            }
        }
    }

    private void connectSocket() throws PwConnectionSocketHelper.SocketHelperException, Exception {
        Logger.debug(TAG, "connectSocket");

        if(socket == null || socket.isClosed() || !socket.isConnected()) {
            Logger.debug(TAG, "ConnectSocket Socket is null or closed, doing srv lookup");

            //1. Resolve server endpoints with SRV records

            lk.o_2 s = failover.resolveSrvRecords(App.getInstance().profile.getDomain(),
                    App.getInstance().profile, App.getInstance().pwService);
            Logger.debug(TAG, "ConnectSocket resolveSRVRecords returned " + s);
            host = ((w_2) s.c()).B.toString();
            port = ((w_2) s.c()).A;
            socket = (SSLSocket) s.d();
        }

        if(socket != null && socket.isConnected() && !socket.isClosed()) {
            Logger.debug(TAG, "ConnectSocket Socket is not null creating pw request pipe");
            requestPipe = new RequestPipe(socket);
        } else {

            //2. Create a socket
            PwConnectionSocketHelper connectionHelper = new PwConnectionSocketHelper(host, port);
            SocketFactoryBuilder socketBuilder = new SocketFactoryBuilder();

            SocketConfig socketConfig = socketBuilder.build(App.getInstance().profile);
            socket = connectionHelper.createSocketBlocking(socketConfig.isTrustAll(),
                    socketConfig.isCheckHostname(),
                    true);


            //3. Verify the session's hostname unless verification is skipped.
            if(!App.getInstance().profile.isSkipVerification() && !connectionHelper.verifyHostname(socket.getSession())) {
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

    private void sendInitRequests() {
        setConnectionState(5);
        PwCommandBody req = new PwCommandBody("init");
        final i_2 ja = new i_2();

        o_2 obj = new o_2();
        obj.z("action", "cmd_meetme_list");
        ja.w(obj);

        o_2 extensionsJo = new o_2();

        String checksum = "";
        if (App.getInstance().profile != null && App.getInstance().extensionsById != null
                && App.getInstance().extensionsById.size() > 0) {

            checksum = App.getInstance().profile.getExtensionsChecksum();
        }

        extensionsJo.z("action", "extensions");
        extensionsJo.z("checksum", checksum);

        ja.w(extensionsJo);

        o_2 objVoiceMsg = new o_2();
        objVoiceMsg.z("action", "cmd_vm_list");
        ja.w(objVoiceMsg);

        o_2 objSysInfo = new o_2();
        objSysInfo.z("action", "sys_info");
        ja.w(objSysInfo);

        o_2 jsonObject = new o_2();
        jsonObject.z("action", "cmd_sys_features");
        ja.w(jsonObject);

        //app config
        o_2 jsonObjectConfig = new o_2();
        jsonObjectConfig.z("action", "cmd_pbxware_config");
        ja.w(jsonObjectConfig);

        //init dashboard
        o_2 jsonObjectDashboard = new o_2();
        jsonObjectDashboard.z("action", "cmd_get_dashboard_data");
        ja.w(jsonObjectDashboard);

        //enhanced services
        o_2 jsonObjectEnhancedServices = new o_2();
        jsonObjectEnhancedServices.z("action", "cmd_get_enhanced_services");
        ja.w(jsonObjectEnhancedServices);

        //extension calls
        o_2 jsonObjectCalls = new o_2();
        jsonObjectCalls.z("action", "cmd_calls");
        ja.w(jsonObjectCalls);

        //get all sms pemissions
        o_2 jsonObjectSmsPermissions = new o_2();
        jsonObjectSmsPermissions.z("action", "cmd_get_sms_permissions");
        ja.w(jsonObjectSmsPermissions);

        //mobile phones
        o_2 jsonObjectMobilePhones = new o_2();
        jsonObjectMobilePhones.z("action", "cmd_get_mobile_phones");
        ja.w(jsonObjectMobilePhones);

        //call log
        o_2 jsonObjectCallHistory = new o_2();
        jsonObjectCallHistory.z("action", "cmd_get_call_history");
        jsonObjectCallHistory.y("last_fetch", App.getInstance().profile.getLastFetchTime());
        jsonObjectCallHistory.y("limit", 200);
        ja.w(jsonObjectCallHistory);

        //end getting call log data

        req.getAction().w("actions", ja);

        Logger.debug(TAG, "body: " + req);

        //Send the combined init request
        createRequest(req).sendRequest(new PwCommand.Callback<InitResponse>() {
            @Override
            public void onResult(InitResponse response) {
                Logger.info(TAG, "handleInit:ACTION_INIT onCompleted: " + response);

                setConnectionState(6);
                listener.onInitialized(response.getInitResponses());
                App.getInstance().notificationManager.getConnectionListener().onConnectionStateChanged(ConnectionStatus.State.INIT_COMPLETE);
            }

            @Override
            public void onError(Throwable error) {
                Logger.error(TAG, "handleInit: ACTION_INIT call.enqueue onError " + error);
                setConnectionState(0);
                onConnectionError(new Exception(error.getMessage()));
            }
        });
    }

    //Allow clients to register their own event listener classes.
    private HashMap<String, Class> eventClasses = new HashMap<>();

    private boolean handlePwEvent(o_2 json) {
        Logger.debug(TAG, "handlePwEvent " + json);
        if(json.C("action")) {
            String action = json.B("action").p();
            if ("sms_action_send_sms".equals(action)
                    || "sms_action_create_session".equals(action)) {
                Logger.debug(TAG, "handlePwEvent: ");
            }
        }
        if(json.C("type") && json.B("type").p().equals("event")){
            String eventType = json.B("event").p();

            if (eventClasses.containsKey(eventType)) {
                Class cls = eventClasses.get(eventType);
                //Deserialize json into requested type and fire the event
                Object event = jsonCodec.g(json, cls);
                eventSink.onEvent2(event);
                return true;
            } else {
                Logger.debug(TAG, "no eventListener registered for " + eventType);
                return false;
            }
        }
        return false;
    }

    private void dispatchMessage(o_2 obj) {
        if(!handlePwEvent(obj)) {
            dispatcher.notifyListeners(obj);
        }
    }

    private void drainQueue() {
        while (incomingQueue != null && !incomingQueue.isEmpty() && !isPaused()) {
            try {
                o_2 obj = incomingQueue.take();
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
    private f_2 jsonCodec;
    private LinkedBlockingQueue<o_2> incomingQueue; //Chat messages are queued here before dispatch
    private AtomicBoolean paused;

    public interface ConnectionListener {
        public void connected();
        public void onDisconnected(boolean manualDisconnect, Throwable error);
        public void onInitialized(List<o_2> initResponses);
        public void onFailure(Throwable ex);
    }

    public PwConnection(SSLSocket socket, ConnectionListener listener, EventSink frag, Handler callbackHandler) {
        this(listener, frag, callbackHandler);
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
        g_2 gsonBuilder = new g_2();
        gsonBuilder.c(BaseFetchedChatMessage.class, new ChatFetchedMessageTypeModelDeserializer());
        jsonCodec = App.getInstance().gson;
    }

    public InitPwCommand createRequest(PwCommandBody cmd) {
        return new InitPwCommand(requestPipe, dispatcher, cmd, callbackHandler);
    }

    public PwCommand createTypedRequest(PwCommandBody cmd, Class cls) {
        return new PwCommand(requestPipe, dispatcher, cmd, cls, callbackHandler);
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
        String tfa = App.getInstance().profile.getTfaSecret();
        PwCommandBody request;
        if(App.getInstance().profile.getSsoCredentials().isSso()) {
            request = new PwCommandBody("sso_auth");
        } else {
            request = TextUtils.isEmpty(tfa) ? new PwCommandBody("auth") : new PwCommandBody("tfa_auth");
        }

        String devUid = App.getInstance().profile.getSsoCredentials().isSso() ? App.getInstance().profile.getSsoCredentials().getDeviceUid() : callOptions.hash(App.getInstance().notificationManager.getDeviceInfo().getUid()+"."+  CredentialStore.INSTANCE.getEmail()+"."+App.getInstance().profile.getServerUrl());
        request.getAction().z("device_uid", devUid);
        request.getAction().z("device_name", App.getInstance().notificationManager.getDeviceInfo().getName());
        request.getAction().y("supported_features", App.getInstance().notificationManager.getAppInfoRepository().getSupportedFeatures());
        request.getAction().y("utc_timestamp", Utils.getUtcTimestampInSeconds(0));

        if (App.getInstance().profile.getSsoCredentials().isSso()){
            long timestamp = Utils.getUtcTimestampInSeconds(65);
            String token = callOptions.sign(App.getInstance().profile.getSsoCredentials().getSsoUserId() + "." + timestamp, App.getInstance().profile.getSsoCredentials().getSsoUserId());
            request.getAction().z("sso_token", token);
            request.getAction().y("timestamp", timestamp);
        } else {
            String email = CredentialStore.INSTANCE.getEmail();
            request.getAction().z("email", email);

            if (TextUtils.isEmpty(tfa)) {
                String password = CredentialStore.INSTANCE.getPassword();
                request.getAction().z("password", password);
            } else {
                Long ts = System.currentTimeMillis() / 1000 + 60; //expires in 60 seconds
                String valueToSign = App.getInstance().profile.getTfaSecret() + "." + ts;
                String signature = callOptions.sign(valueToSign, App.getInstance().profile.getTfaSecret());
                request.getAction().z("tfa_token", signature);
                request.getAction().z("timestamp", ts.toString());
            }
        }
        String clientType = "glocom_android";
        request.getAction().z("client_type", clientType);

        String clientName = Utils.getUserAgentName();
        request.getAction().z("client_name", clientName);

        request.getAction().y("client_build_number", 358);

        request.getAction().z("internal_version", "7");
        request.getAction().y("chat_protocol_version", 1);
        request.getAction().y("edition", 8);

        o_2 events = new o_2();
        i_2 list = new i_2();
        list.x("event_conf_talking");
        list.x("extension_hint");
        events.w("list", list);
        events.y("allow", 0);
        request.getAction().w("events", events);



        final PwCommandBody authCommand = request;
        createTypedRequest(request, LoginResponse.class).sendRequest(new PwCommand.Callback<LoginResponse>() {

            private void initializeDirectoryRetrofit() {

                OkHttpClient okHttpClient = HttpClientProvider.newBuilder().addInterceptor(new NotModifiedInterceptor()).build();
                CentralPhoneBookApi centralPhoneBookApi = CentralPhoneBookApi.Companion.create(App.getInstance().profile.getServerUrl(), okHttpClient);
                App.getInstance().notificationManager.getDirectory().setApi(centralPhoneBookApi);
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
                            .setPbxwareVersion(response.getPbxwareVersion())
                            .setProtocolVersion(String.valueOf(response.getProtocolVersion()))
                            .setTenantCode(response.getTenantCode())
                            .setDisplayMessageText(response.getDisplayMessageText())
                            .setDisplayMessageCode(response.getDisplayMessageCode())
                            .setLastLoginTime(firstLogInTime);

                    if (authCommand.getActionName().equals("sso_auth")) {
                        if (App.getInstance().profile.getSsoCredentials() != null && !TextUtils.isEmpty(response.getApiToken())) {
                            App.getInstance().profile.getSsoCredentials().setApiToken(response.getApiToken());
                        }
                        if (!TextUtils.isEmpty(response.getEmail())) {
                            App.getInstance().profile.setEmail(response.getEmail());
                        }
                    }

                    App.getInstance().profile.getSsoCredentials().setDevice(App.getInstance().notificationManager.getDeviceInfo().getUid(), App.getInstance().notificationManager.getPushToken());

                    App.getInstance().profile.save();

                    if (response.isTwoFactorRequired()) {
                        //2FA auth required. Disconnect
                        authPending = true;
                        disconnectAsync(null);
                        App.getInstance().notificationManager.getTwoFactorEvents().publish(new TwoFactorRequired(true, response.getErrorCode()));
                        if (!App.getInstance().prefs.getBoolean("BIOMETRIC_AUTHENTICATION", false)) {
                            App.getInstance().notificationManager.getTwoFactorEvents().launchPending(null);
                        }
                    } else {
                        authPending = false;
                        if (App.getInstance().pwService != null) {
                            App.getInstance().pwService.notifyLogin("onLoginResponse");
                        }
                        ul.c_2.d().n(new PwEvents.LoginSuccessful());
                        //We've passed 2FA, don't need signal for that
                        App.getInstance().notificationManager.getTwoFactorEvents().publish(null);

                        sendInitRequests();

                        if(App.getInstance().profile.getSsoCredentials().isSso()) {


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

                            App.getInstance().notificationManager.getTwoFactorEvents().publish(new TwoFactorRequired(true, response.getErrorCode()));
                            if (!App.getInstance().prefs.getBoolean("BIOMETRIC_AUTHENTICATION", false)) {
                                App.getInstance().notificationManager.getTwoFactorEvents().launchPending(null);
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
                                App.getInstance().pwService.onSessionExpired();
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
                ul.c_2.d().n(response);
            }

            @Override
            public void onError(Throwable error) {
                Logger.error(TAG, "login: ACTION_AUTH call.enqueue onError " + error);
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

    public boolean enqueue(o_2 o) throws IllegalStateException {
        boolean x = incomingQueue.add(o);
        ensureListening();
        return x;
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
                            App.getInstance().notificationManager.getConnectionListener().onConnectionStateChanged(ConnectionStatus.State.CONNECTED);
                        }
                    });
                } catch (PwConnectionSocketHelper.SocketHelperException e) {
                    ul.c_2.d().n(new ProgressDismissEvent());
                    return;
                } catch (Exception e) {
                    setConnectionState(0);
                    Logger.debug(TAG, "connectAndInit: Could not connect");
                    e.printStackTrace();
                    callbackHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                            App.getInstance().notificationManager.getConnectionListener().onConnectionStateChanged(ConnectionStatus.State.CONNECTION_ERROR);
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
                            App.getInstance().notificationManager.getConnectionListener().onConnectionStateChanged(ConnectionStatus.State.DISCONNECTED);
                            //In case of SSL problems, do not try to reconnect
                            if(e instanceof PwConnectionSocketHelper.SocketHelperException) {
                                disconnectAsync(null);
                                ul.c_2.d().n(new ProgressDismissEvent());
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
