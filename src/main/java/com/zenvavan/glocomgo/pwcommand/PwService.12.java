package com.zenvavan.glocomgo.pwcommand;

import app.groupicon.GroupChatIconUtils;
import app.groupicon.Logger;
import app.calllog.ChartData;
import app.devicestate.BoolStatus;
import app.devicestate.CallTransferEvent;
import calls.ShutdownEvent;
import core.CallAudioManager;
import app.conference.LoginRequestEvent;
import app.conference.ProgressDismissEvent;
import core.PwCommand;
import audio.AudioRouter;
import app.renlevia.ConnectorWebSocketClient;
import app.meeting.Settings2;
import recording.RecordingAction;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ServiceLifecycleDispatcher;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.ChatItemEvent;
import com.zenvavan.glocomgo.pw.model.CallHistoryResponse;
import com.zenvavan.glocomgo.pw.model.CallRecordingResponse;
import com.zenvavan.glocomgo.pw.model.MarkAsUnreadResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.pw.model.SysFeaturesResponse;
import com.zenvavan.glocomgo.pw.model.VoicemailResponse;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaListener;
import org.pjsip.call.CallInfo;
import org.pjsip.call.CallStats;
import org.pjsip.utils.PjSipException;

public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner {

    public static final String TAG = PwService.class.getSimpleName();

    /**
     * Event carrying the new bitrate value.
     */
    public static class BitrateChangedEvent {

        private int bitrate;

        public BitrateChangedEvent(int bitrate)
        {
            this.bitrate = bitrate;
        }
    }

    public static class CallDisconnectedEvent {}

    private final ServiceLifecycleDispatcher lifecycleRegistry = new ServiceLifecycleDispatcher(this);

    /**
     * The connection mode is read once, when the service object is built. Later profile changes
     * are not seen through this field.
     */
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
    private PwConnection apiClient;

    private SysFeaturesResponse sysFeatures;

    private Pjsua pjsua;

    private int startId;

    private TelephonyManager telephonyManager;

    private final IBinder binder = new LocalBinder();

    EventBus eventBus = EventBus.getDefault();

    private Executor executor;

    /**
     * Work from runBackgroundWork shares two threads, so at most two such jobs run at once.
     */
    private Executor workerExecutor = Executors.newFixedThreadPool(2);

    Handler handler;

    /**
     * Copy-on-write lets listeners be added or removed while they are being iterated, without
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();

    private boolean mediaPaused;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both fields use -1 to mean no value recorded yet.
     */
    private int lastNetworkType = -1;
    private int savedRingerMode = -1;

    private Map<String, ChartData> avatarCache = new HashMap<>();
    private List<CodecPriorityActivity.CodecItem> codecPriorities = null;
    private CallAudioManager audioManager = new CallAudioManager(App.getInstance().getApplicationContext(), App.getInstance().profile);

    private int pendingCallId = -1;

    BroadcastReceiver receiver;
    boolean started;

    private boolean stopRequested;

    public CallStats getCallStats(int activeCall) throws PjSipException {
        return pjsua.getCallStats(activeCall);
    }

    public void replaceCall(int sourceCallId, int destinationCallId) throws PjSipException {
        pjsua.transferReplaceCall(sourceCallId, destinationCallId);
    }

    /**
     * The binder hands out the service object itself, so callers in the same process use it
     * directly.
     */
    public class LocalBinder extends Binder {
        public PwService getService() {
            return PwService.this;
        }
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.debug(TAG, "onRebind");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DeleteToken event) {
        Logger.debug(TAG, "onEvent " + event);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        // If no push token can be fetched, no delete command is sent and nothing
                        // is reported.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult();
                        PwCommand cmd = new PwCommand("cmd_pns_delete_token");
                        cmd.getAction().addProperty("token", token);
                        cmd.setActionId("ACTION_DELETE_TOKEN");

                        apiClient.createTypedRequest(cmd, PwResponse.class)
                                .sendRequest(new PwRequest.Callback<PwResponse>() {

                                    @Override
                                    public void onResult(final PwResponse response) {
                                        Logger.debug(TAG, "ACTION_DELETE_TOKEN call.enqueue onCompleted: " + response);
                                        if (response.isSuccess()) { }
                                    }

                                    @Override
                                    public void onError(final Throwable error) {
                                        Logger.debug(TAG, "ACTION_DELETE_TOKEN call.enqueue onError " + error);
                                    }
                                });
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.RemoveTFADevice event) {
        Logger.debug(TAG, "onEvent " + event);

        PwCommand pwCommand = new PwCommand("tfa_remove_device");

        apiClient.createTypedRequest(pwCommand, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {

                    @Override
                    public void onResult(final PwResponse response) {
                        Logger.debug(TAG, "Completed tfa remove device command. response: " + response);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        Logger.debug(TAG, "Tfa remove device command failed. error: " + error.getMessage());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.RemoveSsoDevice event) {
        Logger.debug(TAG, "onEvent " + event);

        PwCommand pwCommand = new PwCommand("sso_remove_device");

        apiClient.createTypedRequest(pwCommand, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {

                    @Override
                    public void onResult(final PwResponse response) {
                        Logger.debug(TAG, "Completed sso remove device command. response: " + response);
                    }

                    @Override
                    public void onError(final Throwable error) {
                        Logger.debug(TAG, "Sso remove device command failed. error: " + error.getMessage());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.StopNotifications event) {
        Logger.debug(TAG, "onEvent " + event);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {

                        // If no push token can be fetched, no stop command is sent and nothing is
                        // reported.
                        if (!task.isSuccessful()) {
                            return;
                        }

                        String token = task.getResult();
                        PwCommand cmd = new PwCommand("cmd_pns_stop_notifications");
                        cmd.getAction().addProperty("token", token);
                        cmd.setActionId("ACTION_STOP_NOTIFICATION");

                        apiClient.createTypedRequest(cmd, PwResponse.class)
                                .sendRequest(new PwRequest.Callback<PwResponse>() {

                                    @Override
                                    public void onResult(final PwResponse response) {
                                        Logger.debug(TAG, "ACTION_STOP_NOTIFICATION call.enqueue onCompleted: " + response);
                                        if (response.isSuccess()) { }
                                    }

                                    @Override
                                    public void onError(final Throwable error) {
                                        Logger.debug(TAG, "ACTION_STOP_NOTIFICATION call.enqueue onError " + error);
                                    }
                                });
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.HangupCall event) {
        Logger.debug(TAG, "onEvent " + event);

        PwCommand cmd = new PwCommand("hangup");
        cmd.getAction().addProperty("call_id", event.getCallId());
        cmd.setActionId("ACTION_HANGUP_CALL");

        apiClient.createTypedRequest(cmd, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {

                    @Override
                    public void onResult(final PwResponse response) {
                        Logger.debug(TAG, "ACTION_HANGUP_CALL call.enqueue onCompleted: " + response);
                        if (response.isSuccess()) { }
                    }

                    @Override
                    public void onError(final Throwable error) {
                        Logger.debug(TAG, "ACTION_HANGUP_CALL call.enqueue onError " + error);
                    }
                });
    }

    /**
     * This receives plain string events from the default bus, including CALL_STATE_OFFHOOK and
     * CALL_STATE_IDLE posted by this service. It only logs them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        Logger.debug(TAG, "onEventad " + event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CallRecordingState event) {
        Logger.debug(TAG, "onEvent " + event);
        PwCommand cmd = null;
        RecordingAction action = null;

        // Only states 1 to 4 map to a command. Any other value leaves cmd and action null, so no
        // request is sent.
        switch (event.recordingState) {
            case 1:
                action = RecordingAction.START;
                cmd = new PwCommand("cmd_record_start");
                break;

            case 2:
                action = RecordingAction.PAUSE;
                cmd = new PwCommand("cmd_record_pause");
                break;

            case 3:
                action = RecordingAction.RESUME;
                cmd = new PwCommand("cmd_record_resume");
                break;

            case 4:
                action = RecordingAction.STOP;
                cmd = new PwCommand("cmd_record_stop");
                break;
        }

        Logger.debug(TAG, "Analytics: CallRecordingState");
        // Analytics is updated before the null check, so an unknown state still reports a null
        // action.
        App.getInstance().notificationManager.getAnalytics().setRecordingState(action);

        if (cmd != null) {

            cmd.getAction().addProperty("call_id", event.callId);
            cmd.setActionId("ACTION_CHANGE_CALL_RECORDING_STATE");

            apiClient.createTypedRequest(cmd, PwResponse.class)
                    .sendRequest(new PwRequest.Callback<PwResponse>() {

                        @Override
                        public void onResult(final PwResponse response) {
                            Logger.debug(TAG, "Call recording state change command executed " + response);
                            // The generic response is copied field by field into a
                            // CallRecordingResponse so that subscribers of that type receive it.
                            CallRecordingResponse callRecordingResponse = new CallRecordingResponse();
                            callRecordingResponse.setCode(response.getCode());
                            callRecordingResponse.setMessage(response.getMessage());
                            callRecordingResponse.setData(response.getData());
                            callRecordingResponse.setId(response.getId());
                            eventBus.post(callRecordingResponse);
                        }

                        @Override
                        public void onError(final Throwable t) {
                            Logger.debug(TAG, "Call recording state change command execution failed");
                            // Failures are reported as code -1 with the throwable's message and no
                            // id, on the same event type as successes.
                            CallRecordingResponse response = new CallRecordingResponse();
                            response.setCode(-1);
                            response.setMessage(t.getMessage());
                            eventBus.post(response);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MarkSessionAsUnread event) {
        Logger.debug(TAG, "Analytics: MarkSessionAsUnread");
        // The unread action is counted in analytics even when apiClient is null and no request
        // goes out.
        App.getInstance().notificationManager.getAnalytics().trackUnread();

        PwCommand markCmd = new PwCommand("chat_action_unread_session");
        markCmd.getAction().addProperty("session_id", event.sessionId);
        markCmd.setActionId("ACTION_UNREAD_SESSION");

        if (apiClient != null) {
            apiClient.createTypedRequest(markCmd, PwResponse.class)
                    .sendRequest(new PwRequest.Callback<PwResponse>() {

                        @Override
                        public void onResult(final PwResponse response) {
                            Logger.debug(TAG, "Marking session as unread successful " + response);
                            MarkAsUnreadResponse callRecordingResponse = new MarkAsUnreadResponse();
                            callRecordingResponse.setCode(response.getCode());
                            callRecordingResponse.setMessage(response.getMessage());
                            callRecordingResponse.setData(response.getData());
                            callRecordingResponse.setId(response.getId());
                            eventBus.post(callRecordingResponse);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.debug(TAG, "Marking session as unread unsuccessful " + throwable);
                            MarkAsUnreadResponse response = new MarkAsUnreadResponse();
                            response.setCode(-1);
                            response.setMessage(throwable.getMessage());
                            eventBus.post(response);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DeleteCallHistory event) {
        Logger.debug(TAG, "onEvent: deleteCallHistory");

        PwCommand cmd = new PwCommand("cmd_clear_call_history");
        cmd.setActionId("ACTION_CLEAR_CALL_HISTORY");

        if (apiClient != null) {
            apiClient.createTypedRequest(cmd, PwResponse.class)
                    .sendRequest(new PwRequest.Callback<PwResponse>() {

                        @Override
                        public void onResult(final PwResponse response) {
                            Logger.debug(TAG, "onCompleted: ");
                            if (response.isSuccess()) {
                                Logger.debug(TAG, "response: " + response);
                            }
                        }

                        @Override
                        public void onError(final Throwable t) {
                            Logger.debug(TAG, "onError: " + t);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MarkMissedCallSeen event) {
        Logger.debug(TAG, "onEvent: markMissedCallSeen");

        PwCommand cmd = new PwCommand("cmd_call_history_seen");
        cmd.setActionId("ACTION_CALL_HISTORY_SEEN");

        if (apiClient != null) {
            apiClient.createTypedRequest(cmd, PwResponse.class)
                    .sendRequest(new PwRequest.Callback<PwResponse>() {

                        @Override
                        public void onResult(final PwResponse response) {
                            Logger.debug(TAG, "onCompleted: MarkMissedCallSeen");
                            if (response.isSuccess()) {
                                Logger.debug(TAG, "response: " + response);
                            }
                        }

                        @Override
                        public void onError(final Throwable t) {
                            Logger.debug(TAG, "onError: " + t);
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShutdownEvent event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());

        // All teardown waits for the disconnect callback, so nothing is cleared while the
        // connection is still closing.
        apiClient.disconnectAsync(new PwConnection.DisconnectCallback() {
            @Override
            public void onDisconnected()
            {
                Logger.debug(TAG, "PwConnection.DestroyListener onDone");

                // The service leaves the event bus first, so no further events reach it during the
                // rest of the teardown.
                eventBus.unregister(PwService.this);

                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. A shutdown without a prior registration is therefore logged and does
                // not crash.
                try {
                    unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    Logger.warn(TAG, "couldn't unregister networkBroadcastReceiver, not registered");
                }

                App.getInstance().connectionStatus.update(false, 0, "Disconnected");

                // A logged-in profile only has its session, SIP stack, avatars, group icons and
                // notification sessions cleared, and biometric login is turned off. The service
                // keeps running in this case.
                if (App.getInstance().profile.isLoggedIn()) {
                    App.getInstance().profile.getSession().reset();
                    App.getInstance().shutdownPjsip();
                    clearAvatars();
                    GroupChatIconUtils.INSTANCE.clearAllIcons(getApplicationContext());
                    App.getInstance().notificationManager.getSessionCleaner().clear();
                    App.getInstance().prefs.edit().putBoolean("BIOMETRIC_AUTHENTICATION", false).apply();
                } else {
                    stopRequested = false;
                    // stopSelf(startId) stops the service only if startId is the most recent start
                    // request. A later start keeps it alive.
                    stopSelf(startId);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.TokenUpdated event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        // The new token is sent only once the connection has reached at least state 4. Otherwise
        // this event is dropped here and is not retried.
        if (apiClient != null && apiClient.isAtLeastState(4)) {
            registerPushToken(event.getToken(), App.getInstance().profile.getDeviceUid());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallTransferEvent event) {
        Logger.debug(TAG, "onEvent Events.TransferActiveCall");
        int callId = event.getCallId();

        // The transfer needs a call id other than -1 and at least one pjsua call. Any other event
        // is ignored.
        int[] calls = pjsua.enumCalls();
        if (callId != -1 && calls != null && calls.length > 0) {
            try {
                // The target is built as a SIP URI. For example, number 1001 becomes sip:1001@
                // followed by the profile's SIP domain.
                pjsua.transferCall(callId, "sip:" + event.getNumber() + "@" + App.getInstance().profile.getSipDomain());

                // The local call is hung up only after transferCall returns. If the transfer
                // throws, the call stays up.
                hangupCall(callId);
            } catch (PjSipException e) {
                Logger.warn(TAG, "Couldn't transfer call: " + e);
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginRequestEvent event) {
        apiClient.connect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressDismissEvent event) {
        // A null callback means the disconnect is not awaited. The pjsua teardown is queued at
        // once and may run before the disconnect completes.
        apiClient.disconnectAsync(null);

        executor.execute(this::destroyPjsuaAndReset);
    }

    /**
     * The voicemail list is handled on the network executor, not on the caller's thread.
     */
    private void handleVoicemailResponse(VoicemailResponse res, boolean appending) {
        App.getInstance().executors().networkIO().execute(() -> {
            handleVoicemailList(res, appending);
        });
    }

    private static void postCallHistory(CallHistoryResponse res) {
        App.roomDb.getDao().insertCallHistory(res.getCalls());
    }

    private static void reloadConfig() {
        App.getInstance().reload();
    }

    private static void reloadAppState() {
        App.getInstance().reload();
    }

    private static void storeChatItem(ChatItemEvent event) {
        // Store new message
        App.roomDb.getDao().insertChatItem(event.getChatItem());
    }

    private static void flushPendingMessages() {
        App.getInstance().notificationManager.getChatWorker().flushPending();
    }

    private void scheduleKeepAlive() {
        App.getInstance().executors().diskIO().execute(() -> markExpiredFailedSmsMessages(10));
    }

    private void scheduleRefresh() {
        App.getInstance().executors().diskIO().execute(() -> markExpiredFailedSms(10));
    }

    public CallAudioManager getAudioManager() {
        return audioManager;
    }

    public void runBackgroundWork() {
        workerExecutor.execute(() -> doBackgroundWork());
    }

    public boolean isSessionReady() {
        // apiClient is read once, so the null check and the state check use the same connection
        // object.
        PwConnection connection = apiClient;
        return connection != null && connection.isAtLeastState(6);
    }

    public void dispatchEvent(Object event) {
        onEvent2(event);
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.debug(TAG, "onPwConnectionError error=" + t);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry.getLifecycle();
    }

    public void setPendingCallId(int id) {
        pendingCallId = id;
    }

    public void setMediaPaused(boolean paused) {
        mediaPaused = paused;
    }

    @Override
    public void onCallMediaState(int callId, CallInfo info) {
        Logger.debug(TAG, "onCallMediaState callId=" + callId + " callInfo=" + info);
    }

    @Override
    public void onCallTsxState(int callId, CallInfo info) {
        Logger.debug(TAG, "onCallTsxState callId=" + callId + " callInfo=" + info);
    }

    @Override
    public void onDisconnectedCallStats(int callId, CallStats stats) {
        Logger.debug(TAG, "onDisconnectedCallStats callId=" + callId + " callStats=" + stats);
    }

    @Override
    public void onDtmf(int callId, int dtmf) {
        Logger.debug(TAG, "onDtmf callId=" + callId + " dtmf=" + dtmf);
    }

    // Keeps the call audio manager active only while neither speaker nor headset route is in use
    private class AudioStateListener implements AudioRouter.RouteListener {

        @Override
        public void onRouteChanged(boolean speakerActive, boolean headsetActive) {
            if (!speakerActive && !headsetActive) {
                audioManager.activate();
                // If counting confirmed calls fails, the audio manager is given a call count of 0.
                try {
                    audioManager.setCallCount(countConfirmedCalls());
                } catch (PjSipException e) {
                    audioManager.setCallCount(0);
                }
            } else {
                audioManager.release();
            }
        }
    }

    class ConnectedStateListener implements ConnectorWebSocketClient.ConnectionStateListener {

        private void applyStoredConfig() {
            Settings2 setting =  App.getInstance().notificationManager.getMeetingStore().getSettings();
            // Missing settings or a null enabled flag take the same path as enabled: the hidden
            // flag is set to false and the meeting nav item is removed. The meeting URL is left
            // unchanged in that case.
            if (setting == null || setting.isEnabled() == null) {
                //set default value
                App.getInstance().profile.setMeetingNavHidden(false);
                removeMeetingNavItem();
            } else {
                App.getInstance().profile.setMeetingNavHidden(!setting.isEnabled());
                App.getInstance().profile.setMeetingUrl(setting.getValue());
                if (setting.isEnabled()) {
                    removeMeetingNavItem();
                } else {
                    addMeetingNavItem();
                }
            }
        }

        @Override
        public void onStateChanged(ConnectorWebSocketClient.ConnectionState connectionState) {
            // The stored meeting config is applied on a new single-thread executor each time
            // CONNECTED is reported, off the caller's thread.
            if (connectionState.equals(ConnectorWebSocketClient.ConnectionState.CONNECTED)) {
                //reload meeting config
                Executors.newSingleThreadExecutor().execute(ConnectedStateListener.this::applyStoredConfig);
            }
        }
    }

    private class PhoneCallStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Logger.debug(TAG, "PhoneStateListener onCallStateChanged CALL_STATE_IDLE");

                    // savedRingerMode stays at -1 until a ringer mode has been saved, so the
                    // ringer is restored only after it was changed.
                    if (savedRingerMode > -1) {
                        restoreRinger();
                    }

                    // The call check runs on the app executor, off the telephony callback.
                    App.getInstance().executors().diskIO().execute(this::checkCallsAndNotify);
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Logger.debug(TAG, "PhoneStateListener onCallStateChanged CALL_STATE_RINGING");

                    // This runs when the phone rings while VoIP calls are in progress. After 1000
                    // ms on the main thread the ringer is turned off and tone 1 is played.
                    if (getCallsCount() > 0) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                disableRinger();
                                AudioRouter.get(App.getInstance()).playTone(1);
                            }
                        }, 1000);
                    }
                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Logger.debug(TAG, "PhoneStateListener onCallStateChanged CALL_STATE_OFFHOOK");
                    // The string event is posted before the hold attempt, so subscribers get it
                    // even when holding the calls fails.
                    eventBus.post("CALL_STATE_OFFHOOK");

                    // Put all calls on hold when this phone gets a call
                    try {
                        holdCallsExcept(-2);
                    } catch (PjSipException e) {
                        Logger.warn(TAG, "Error putting calls on hold in CALL_STATE_OFFHOOK");
                        e.printStackTrace();
                    }
                    break;
            }
        }

        private void checkCallsAndNotify() {
            // Starting at 0 means a failed count skips the re-invite.
            int groupActiveCalls = 0;
            try {
                // Get all groupActive calls
                groupActiveCalls = countConfirmedCalls();
            } catch (PjSipException e) {
                Logger.warn(TAG, "Couldn't get groupActive calls count");
                e.printStackTrace();
            }

            // Re-invite the call when it is the only active one
            if (groupActiveCalls == 1) {
                try {
                    reinviteCurrentCall();
                } catch (PjSipException e) {
                    Logger.warn(TAG, "Couldn't reinvite current call");
                    e.printStackTrace();
                }
            }

            // CALL_STATE_IDLE is posted whether or not the count or the re-invite succeeded.
            eventBus.post("CALL_STATE_IDLE");
        }
    }

    /**
     * Passing true also removes the foreground notification.
     */
    public void stopForegroundService() {
        stopForeground(true);
    }

    public void flushPendingMessagesAsync() {
        App.getInstance().notificationManager.getChatWorker().execute(PwService::flushPendingMessages);
    }

    /**
     * This returns the avatar map field itself, so callers see and change the service's own
     * entries.
     */
    public Map<String, ChartData> getSessionMap() {
        return avatarCache;
    }

    /**
     * Callback that receives CallInfo updates for calls.
     */
    public interface CallStateListener {
        void onCallInfo(CallInfo info);
    }

    private class ConnectivityChangeReceiver extends BroadcastReceiver {

        private AtomicInteger receiveCount = new AtomicInteger(0);

        /**
         * Every action, component and extra of the intent is logged at error level.
         */
        private void logIntentDetails(Intent intent, String TAG) {
            Logger.error(TAG, "action: " + intent.getAction());
            Logger.error(TAG, "component: " + intent.getComponent());
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Logger.error(TAG, "key [" + key + "]: " + extras.get(key));
                }
            } else {
                Logger.error(TAG, "no extras");
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Logger.debug(TAG, "ConnectivityChangeReceiver onReceive");

            // The first broadcast this receiver instance gets is dropped, and only later ones lead
            // on to the tone, the reconnect and the status events. The counter belongs to the
            // instance, so a newly created receiver skips its own first delivery again.
            if (this.receiveCount.getAndIncrement() == 0)
                return;

            logIntentDetails(intent, TAG + " ConnectivityChangeReceiver");

            // The tone for in-progress calls is played on the main thread, before any reconnect
            // work.
            if (getCallsCount() > 0)
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "ConnectivityChangeReceiver onReceive has calls play tone");
                        AudioRouter.get(App.getInstance()).playTone(6);
                    }
                });

            // A value of -1 from getActiveNetworkType is handled as having no network. Any other
            // value is a usable network type and triggers a reconnect attempt.
            int type = getActiveNetworkType();
            if (type != -1) {
                // The preference defaults to true, so SIP over mobile data is allowed unless it
                // has been turned off. While it is off and mobile data is connected, the method
                // returns before any reconnect or BoolStatus event.
                boolean sipOverMobile = App.getInstance().prefs.getBoolean("sipOverMobile", true);
                if (App.getInstance().isMobileDataConnected() && !sipOverMobile) {
                    Logger.warn(TAG, "SIP disabled on mobile data, no-op");
                    return;
                }

                // The reconnect runs on the executor, not on the broadcast thread.
                // BoolStatus(true) is posted right after queueing, so subscribers see it before
                // the reconnect has finished.
                executor.execute(() -> this.reconnectOnNetwork(type));
                eventBus.post(new BoolStatus(true));
            } else {
                // When the network is lost, BoolStatus(false) is posted only if calls are in
                // progress. With no calls the loss is silent.
                if (getCallsCount() > 0) {
                    eventBus.post(new BoolStatus(false));
                }
            }
        }

        private void reconnectOnNetwork(int type) {
            // With no pjsua account, the account is added instead of handling a network change. In
            // that path lastNetworkType is not updated.
            if (pjsua.accountGetCount() == 0) {
                try {
                    addAccount("ConnectivityChangeReceiver onReceive");
                } catch (PjSipException e) {
                    Logger.warn(TAG, "Couldn't add account " + e);

                    // Only this error code restarts pjsua. Any other failure to add the account is
                    // just logged.
                    if (e.getCode() == 70013) {
                        Logger.debug(TAG, "Restarting pjsua");
                        restartPjsua(true);
                    }
                    e.printStackTrace();
                }
            } else {
                // lastNetworkType is recorded before handleNetworkChange runs, so that call sees
                // the new type.
                lastNetworkType = type;
                handleNetworkChange();
            }
        }
    }
}
