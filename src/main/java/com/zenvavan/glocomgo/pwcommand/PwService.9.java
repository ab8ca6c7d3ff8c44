package com.zenvavan.glocomgo.pwcommand;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.MobilePhonesResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.ui.chat.ChatFileSyncResponse;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;

import core.ConnectionEvent;
import app.conference.PjsuaAccountManager;
import core.PwCommand;

import app.notify.NotificationHelper;

import phone.CallbackPhoneNumber;

import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.Logger;
import app.groupicon.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaListener;
import org.pjsip.RegInfo;
import org.pjsip.call.CallInfo;
import org.pjsip.media.SrtpInfo;
import org.pjsip.utils.PjSipException;

/**
 * This background service owns the pjsua stack and the server connection. It places and tracks
 * calls, syncs chat files, and turns bus events into server commands and notifications.
 */
public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner {
    public static final String TAG;

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    private int startId;

    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
    private Pjsua pjsua;
    private PjsuaAccountManager accountStore;
    private PwConnection apiClient;
    private Executor executor;
    private TelephonyManager telephonyManager;
    private boolean stopRequested;
    private final IBinder binder = new LocalBinder();
    ul.c_2 eventBus = ul.c_2.d();
    private List<CodecPriorityActivity.CodecInfo> audioCodecs = null;
    private List<CodecPriorityActivity.CodecInfo> videoCodecs = null;

    @Override
    public void onRegState(int accountId, final RegInfo regInfo) {

        Logger.debug(TAG, "onRegState: accountId=" + accountId + " regInfo=" + regInfo);
        // This uses the mode captured when the service was created, not the profile's current
        // mode. makeCall reads the mode again on every call.
        if (settings == ConnectionMode.NORMAL) {
            if (regInfo.getCbParam().getCode() == 200) {
                Logger.debug(TAG, "onRegState: status code 200 for " + accountId);
                // In NORMAL mode the account id counter holds -1 until some account claims it. The
                // first account to register with 200 takes the slot atomically, so if two
                // registrations succeed at once only one becomes the default.
                accountStore.getAccountIdCounter().compareAndSet(-1, accountId);
                // Any other account that registers successfully while a default already exists is
                // deleted, so only one SIP account stays alive in NORMAL mode.
                if (accountStore.getAccountIdCounter().get() != accountId) {
                    Logger.debug(TAG, "onRegState: some account already default. Deleting acc with id " + accountId);
                    accountStore.deleteAccount(accountId);
                } else {
                    Logger.debug(TAG, "onRegState: this is the current active account, updating account with id:" + accountId);
                    onSipRegistrationState(regInfo.getCbParam().getCode(), regInfo.getCbParam().getReason(), regInfo.getCbParam().getExpiration());
                }
            } else {
                Logger.debug(TAG, "onRegState: status code not 200 for:" + accountId);
                // A failed registration is reported only for the default account. Failing
                // non-default accounts are deleted silently. While the counter is still -1, every
                // failing account is deleted.
                if (accountId == accountStore.getAccountIdCounter().get()) {
                    Logger.debug(TAG, "onRegState: this is the current active account, updating account with id:" + accountId);
                    onSipRegistrationState(regInfo.getCbParam().getCode(), regInfo.getCbParam().getReason(), regInfo.getCbParam().getExpiration());
                } else {
                    Logger.debug(TAG, "onRegState: deleting account with id:" + accountId);
                    accountStore.deleteAccount(accountId);
                }
            }
        } else {
            // Outside NORMAL mode every registration result is reported, and no accounts are
            // deleted.
            onSipRegistrationState(regInfo.getCbParam().getCode(), regInfo.getCbParam().getReason(), regInfo.getCbParam().getExpiration());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper.getInstance(PwService.this).showServiceRunningNotif(this);
        Logger.debug(TAG, "onStartCommand startId=" + startId);
        // This arms stopAll. Each start allows at most one stopSelf until the next start.
        if (!stopRequested) {
            stopRequested = true;
        }
        this.startId = startId;
        // The server connection is started only when not already connected, so repeated starts do
        // not open a second one.
        if (!App.getInstance().profile.isConnectedToServer()) {
            Logger.debug(TAG, "onStartCommand:Create and connect app is connected");
            startPwConnection();
        }

        boolean sipOverMobile = App.getInstance().prefs.getBoolean("sipOverMobile", true);
        // SIP is skipped only when the device is on mobile data and the user turned sipOverMobile
        // off. The preference defaults to true.
        boolean mobileDataDisabled = App.getInstance().isMobileDataConnected() && !sipOverMobile;
        if (mobileDataDisabled) {
            Logger.warn(TAG, "SIP disabled on mobile data, no-op");
            App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.sip_disabled_on_mobile));
        } else {
            // Account setup runs on the executor so the service callback thread is not blocked.
            executor.execute(() -> ensureAccountAdded());
        }

        // If the system kills the service, it is not recreated until a new start intent arrives.
        return START_NOT_STICKY;
    }

    /**
     * Iteration works on a snapshot, so listeners may unregister during dispatch without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * -1 marks "no call". makeCall sets activeCallId5 to the id pjsua returns.
     */
    private int activeCallId2 = -1, activeCallId4 = -1, activeCallId5 = -1;

    public void stopAll() {
        Logger.debug(TAG, "stopall startid:" + startId);

        // The flag is cleared before stopSelf, so repeated stopAll calls stop the service only
        // once per start.
        if (stopRequested) {
            stopRequested = false;
            stopSelf();
        }
    }

    public interface CallStateListener {
        void onCallInfo(CallInfo callInfo);
    }

    public int getCallsCount() {
        Logger.debug(TAG, "getCallsCount");

        // This returns 0 before pjsua is set up, so callers can ask for the count at any time.
        if (pjsua != null) {
            return pjsua.callGetCount();
        } else {
            return 0;
        }
    }

    /**
     * Ensures all calls except for one (the given callId) are on hold
     *
     * @param callId the call to exempt from holding
     * @throws PjSipException
     */
    public void focusCall(int callId) throws PjSipException {
        Logger.debug(TAG, "focusCall callId=" + callId);
        // Each call is re-invited or held in enumeration order. A PjSipException on one call stops
        // the loop and leaves the remaining calls as they were.
        int[] calls = pjsua.enumCalls();
        for (int c : calls) {
            if (c == callId) {
                pjsua.callReinvite(c);
            } else {
                pjsua.callSetHold(c, null);
            }
        }
    }

    public CallInfo getCallInfo(int callId) throws PjSipException {
        // Throws PjSipException if pjsua does not know the call id.
        Logger.debug(TAG, "getCallInfo callId=" + callId);
        return pjsua.callGetInfo(callId);
    }

    public SrtpInfo getCallSrtpInfo(int callId) throws PjSipException {
        Logger.debug(TAG, "getCallSrtpInfo callId=" + callId);
        return pjsua.getCallSrtpInfo(callId);
    }

    public void unregisterCallStateListener(CallStateListener listener) {
        Logger.debug(TAG, "unregisterCallStateListener");
        // Removing a listener that is not registered only logs a warning.
        if (!callStateListeners.remove(listener)) {
            Logger.warn(TAG, "CallStateListener not found");
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug(TAG, "onUnbind");

        // Returning true makes the system call onRebind when a client binds again. It depends on
        // whether the service was started.
        return started;
    }

    Handler handler;
    boolean started;

    public int makeCall(String uri, boolean isAudioCall, boolean shouldUseSecureMediaFlow) throws PjSipException {
        Logger.debug(TAG, "makeCall callee=" + uri);
        Logger.debug(TAG,"Analytics outgoing_event");
        App.getInstance().notificationManager.getAnalytics().trackOutgoingCall(isAudioCall, shouldUseSecureMediaFlow);

        // This rejects the call with code -1 while the device is in a telephony call, before audio
        // mode is changed.
        if (isPhoneInCall()) {
            throw new PjSipException(-1, getString(R.string.action_unavailable_while_phone_call));
        }

        applyAudioLevels();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);

        ConnectionMode mode = App.getInstance().profile.getConnectionMode();

        String extension = "sip:" + uri + "@" + App.getInstance().profile.getDomain(mode);
        if (uri.startsWith("*")) {
            extension = "sip:" + uri + "@" + App.getInstance().profile.getDomain(mode);
        }

        if (App.getInstance().prefs.getBoolean("CALLER_ID_NUMBER_ENABLED", false)) {
            boolean alwaysOn = App.getInstance().prefs.getBoolean("CALLER_ID_NUMBER_ALWAYS", false);
            // The number is read before the preference is cleared. A one-shot caller ID therefore
            // still applies to this call, and the setting reverts to the profile's number
            // afterwards.
            String callerIdNumber = App.getInstance().prefs.getString("CALLER_ID_NUMBER", "");
            if (!alwaysOn) {
                App.getInstance().prefs.edit()
                        .putBoolean("CALLER_ID_NUMBER_ENABLED", false)
                        .putString("CALLER_ID_NUMBER", App.getInstance().profile.getCallerIdNumber())
                        .apply();
            }
            if (!TextUtils.isEmpty(callerIdNumber)) {
                // For example, username 100, caller ID 5551234 and uri 200 give
                // "sip:100*5551234*200@" followed by the domain.
                extension = "sip:" + App.getInstance().profile.getUsername() + "*" + callerIdNumber + "*" + uri + "@" + App.getInstance().profile.getDomain(mode);
            }
        }

        // The check uses the final extension, so a prefixed caller-ID dial is compared in its
        // prefixed form. A duplicate returns -1 instead of throwing, and it does so before
        // anything is held.
        if (isRemoteCallActive(extension)) {
            String msg = getString(R.string.active_call_with_this_number);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            return -1;
        }
        // Existing calls are put on hold only after all early exits, so a rejected call leaves
        // them untouched.
        holdExistingCalls();

        Logger.debug(TAG, "callee uri: " + extension);

        int accountId = accountStore.getAccountIdCounter().get();
        // If no account has claimed the default slot yet, the call goes out on account id 0.
        accountId = accountId != -1 ? accountId : 0;
        int callId = pjsua.makeCall(accountId, extension);
        App.getInstance().acquireWakeLocks();
        // The call id is recorded only after pjsua accepts the call. If makeCall throws, the wake
        // locks are not taken.
        activeCallId5 = callId;
        return callId;
    }

    public List<CodecPriorityActivity.CodecInfo> getCodecPriorities2() {
        if (audioCodecs == null) {
            initAudioCodecs();
        }
        // The codec list is built lazily on first use. A copy is returned so callers cannot
        // reorder the cached list.
        return new ArrayList<>(audioCodecs);
    }

    public List<CallInfo> getCalls() throws PjSipException {
        Logger.debug(TAG, "getCalls");
        List<CallInfo> cinfos = new ArrayList<>();
        int[] call_ids = pjsua.enumCalls();

        Logger.debug(TAG, "callIds=" + Arrays.toString(call_ids));
        // A null or empty id array yields an empty list. Any failing callGetInfo propagates and
        // discards the partial list.
        if (call_ids != null && call_ids.length > 0) {
            for (int i = 0; i < call_ids.length; i++) {
                CallInfo ci = pjsua.callGetInfo(call_ids[i]);
                cinfos.add(ci);
            }
        }


        return cinfos;
    }

    public void setBusy(boolean busy) {
        // The connection is resumed whatever the busy value is, undoing the pause taken in
        // syncChatFiles.
        ChatManager.getInstance().setActive(busy);
        if (apiClient != null) {
            apiClient.resume();
        }
    }

    public int countConfirmedCalls() throws PjSipException {
        int count = 0;
        for (CallInfo info : getCalls()) {
            // Only calls whose invite state equals 5 are counted.
            if (info.getInvState() != 0 && info.getInvState() == 5) {
                count++;
            }
        }

        return count;
    }

    private boolean chatFetchInProgress = false;

    public void syncChatFiles() {
        PwCommand fileSync = new PwCommand("chat_action_sync");
        fileSync.getAction().z("actionid", "CHAT_ACTION_FILE_SYNC");
        final long lastSync = App.getInstance().profile.getSyncTime();
        // An incremental sync asks for changes since the stored time. A first sync (time 0) asks
        // for the latest 50 instead.
        if (lastSync > 0) {
            fileSync.getAction().y("modified_since", lastSync);
        } else {
            fileSync.getAction().y("count", 50);
        }
        fileSync.setActionId("CHAT_ACTION_FILE_SYNC");
        PwRequest<ChatFileSyncResponse> chatSessionPwCommand = apiClient.createTypedRequest(fileSync, ChatFileSyncResponse.class);
        chatSessionPwCommand.setTimeoutMillis(300L);
        // The connection stays paused while the sync runs. Every failure path goes through
        // setBusy(false), which resumes it.
        apiClient.pause();
        chatSessionPwCommand.sendRequest(new PwRequest.Callback<ChatFileSyncResponse>() {

            @Override
            public void onResult(ChatFileSyncResponse response) {
                if (response.isSuccess()) {
                    App.getInstance().chatServerDownObserver.setChatServerDown(false);
                    ChatManager.getInstance().downloadFileSync(response);
                } else {
                    setBusy(false);
                    if (response.getErrorCode() == 1002) {
                        ul.c_2.d().n(new PwEvents.ChatFileSyncFailed());
                        disableEchoCancel();
                    } else if (response.getErrorCode() == 169) {
                        App.getInstance().chatServerDownObserver.setChatServerDown(true);
                    }

                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.error(TAG, t.getLocalizedMessage() + "");
                setBusy(false);
                disableEchoCancel();
                enableNoiseSuppression();
            }
        });
    }

    public void startSyncIfNeeded() {
        enableEchoCancel();

        // An empty chat table forces a full sync even if a sync time was stored.
        if (App.roomDb.getChatDao().getFirstChatRecord() == null) {
            App.getInstance().profile.setSyncTime(0L);
        }

        final long lastSync = App.getInstance().profile.getSyncTime();
        // The stored sync time must use the same nanosecond clock as Utils.getUtcTimestampInNano() for
        // the one-day window to work.
        if (lastSync > 0) {
            // a sync within the last day (nanoseconds) only needs the chat sessions
            if (lastSync > Utils.getUtcTimestampInNano() - 86400000000000L) {
                fetchChatSessions();
            } else {
                syncChatFiles();
            }
        } else {
            syncChatFiles();
        }
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendNudge sendNudge) {
        App.getInstance().notificationManager.getAnalytics().trackNudge();
        PwCommand command = new PwCommand("user_event");
        command.getAction().z("actionid", "ACTION_USER_EVENT");
        command.getAction().z("event", "ue_nudge");
        command.getAction().z("to", sendNudge.to);
        command.getAction().z("from", sendNudge.from);
        command.setActionId("ACTION_USER_EVENT");
        apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse o) {
                Logger.debug(TAG, "onCompleted: nudge extension");
            }

            @Override
            public void onError(Throwable t) {
                Logger.error(TAG, "throwable: " + t.getMessage());
            }
        });
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.NewSmsMessageNotify notification) {
        NotificationHelper.getInstance(PwService.this).showSmsMessage(notification.sender, notification.text);
    }

    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.NewChatMessageNotify notify) {
        NotificationHelper.getInstance(PwService.this).showChatNotification(notify.getSessionId(), notify.getMessageId(), false);
    }

    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.NewThreadMessageNotify notify) {
        NotificationHelper.getInstance(PwService.this).showThreadNotification(notify.getSessionId(), notify.getParentMessageId(), notify.getMessageId(), false);
    }

    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.NewChatMessageReactionNotify notify) {
        NotificationHelper.getInstance(App.getInstance()).showReactionNotif(notify.getSessionId(), notify.getMessageId(), notify.getSender(), notify.getEmoji(), notify.getTimestamp(), notify.isRemoved());
    }

    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.NewThreadMessageReactionNotify notify) {
        NotificationHelper.getInstance(App.getInstance()).showThreadReactionNotif(notify.getSessionId(), notify.getParentMessageId(), notify.getMessageId(), notify.getSender(), notify.getEmoji(), notify.getTimestamp(), notify.isRemoved());
    }


    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.NewGroupChatMessagesNotify notify) {
        NotificationHelper.getInstance(PwService.this).showGroupChatNotif(notify.getMessages());
    }
    
    
    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.FailedChatMessageNotify notify) {
        NotificationHelper.getInstance(PwService.this).showIncomingChatMessage(notify.getMessage());
    }

    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.FailedSmsMessageNotify notify) {
        NotificationHelper.getInstance(PwService.this).showSmsNotification(notify.getMessage());
    }

    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.FailedSmsMessageNotifyOld notify) {
        NotificationHelper.getInstance(PwService.this).showMessageNotification(notify.getMessage());
    }

    @ul.m_2(priority = 0)
    public void onEvent(PwEvents.NewGroupChatEventNotify notification) {
        NotificationHelper.getInstance(PwService.this).showChatNotifAsync(notification.getSessionId(), notification.getEventType(), notification.getInitiator(), notification.getTarget(), notification.getGroupName());
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CheckVoiceMail event) {
        Logger.debug(TAG, "onEvent GetVoiceMailEvent");
        if (!App.getInstance().connectionStatus.isSipConnected()) {
            Logger.info(TAG, "pw not registered, not checking voicemail");
        }
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.GetVoicemailList vmListEvent) {
        Logger.debug(TAG, "onEvent GetVoicemailList");
        fetchVoicemailList(false);
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchVoicemailFile vmFileEvent) {
        Logger.debug(TAG, "onEvent FetchVoicemailFileEvent");
        fetchVoicemailFile(vmFileEvent);
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MoveVoicemail vmToMove) {
        Logger.debug(TAG, "onEvent ArchiveVoicemailsEvent");
        moveVoicemails(vmToMove);
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DeleteVoicemail vmToDelete) {
        Logger.debug(TAG, "onEvent DeleteVoicemailsEvent");
        deleteVoicemails(vmToDelete);
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.RetryLogin retryLogin) {
        Logger.debug(TAG, "onEvent PwEvents.RetryLogin createAndConnect");
        startPwConnection();
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.GetEditions event) {

        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.InitiateCallback initiateCallback) {
        Logger.debug(TAG, "onEvent " + initiateCallback.getClass().getSimpleName());
        requestCallback(initiateCallback.number);
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        new StringBuilder().append("onEvent ");
        throw null;
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailListFetched event) {
        Logger.debug(TAG, "onEvent: event: " + event);
        // Notifications are shown only for single-item fetches, so full list loads do not notify.
        if (event.forSingleItem) {
            NotificationHelper.getInstance(PwService.this).showNotificationsFromList(event.voicemails);
        }
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ChangeAvatar changeAvatarEvent) {
        Logger.debug(TAG, "onEvent " + changeAvatarEvent.getClass().getSimpleName());

        PwCommand setAvatarCommand = new PwCommand("cmd_set_avatar");
        // The image at the given path is base64-encoded and always labelled jpg.
        setAvatarCommand.getAction().z("data", encodeAvatarBase64(changeAvatarEvent.getImagePath()));
        setAvatarCommand.getAction().z("format", "jpg");
        apiClient.createTypedRequest(setAvatarCommand, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse o) {
                Logger.debug(TAG, "ACTION_SET_AVATAR call.enqueue onCompleted: " + o);
                if (o.isSuccess()) {
                    eventBus.n(new PwEvents.AvatarChangeResponse(true));
                } else {
                    eventBus.n(new PwEvents.AvatarChangeResponse(false, o.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "ACTION_SET_AVATAR call.enqueue onError " + t);
                eventBus.n(new PwEvents.AvatarChangeResponse(false, t.getMessage()));
            }
        });

    }


    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ResetAvatar resetAvatarEvent) {
        Logger.debug(TAG, "onEvent " + resetAvatarEvent.getClass().getSimpleName());
        // Reset reuses the set-avatar command and reports through the same AvatarChangeResponse as
        // a change.
        PwCommand resetAvatarCommand = new PwCommand("cmd_set_avatar");
        resetAvatarCommand.getAction().z("data", "");
        resetAvatarCommand.getAction().z("format", PwEvents.ResetAvatar.FORMAT);
        apiClient.createTypedRequest(resetAvatarCommand, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse o) {
                Logger.debug(TAG, "RESET_AVATAR onCompleted: " + o);
                if (o.isSuccess()) {
                    eventBus.n(new PwEvents.AvatarChangeResponse(true));
                } else {
                    eventBus.n(new PwEvents.AvatarChangeResponse(false, o.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "RESET_AVATAR onError " + t);
                eventBus.n(new PwEvents.AvatarChangeResponse(false, t.getMessage()));
            }
        });
    }


    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.GetMobilePhones mobilePhonesEvent) {
        Logger.debug(TAG, "onEvent " + mobilePhonesEvent.getClass().getSimpleName());
        PwCommand getMobilePhonesCmd = new PwCommand("cmd_get_mobile_phones");
        apiClient.createTypedRequest(getMobilePhonesCmd, MobilePhonesResponse.class).sendRequest(new PwRequest.Callback<MobilePhonesResponse>() {
            @Override
            public void onResult(MobilePhonesResponse o) {
                Logger.debug(TAG, "ACTION_GET_MOBILE_PHONES call.enqueue onCompleted: " + o);
                handleMobilePhones(o);
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "ACTION_GET_MOBILE_PHONES call.enqueue onError " + t);
                eventBus.n(new PwEvents.GotMobilePhones(t.getMessage()));
            }
        });

    }


    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SetPhoneNumbers setPhoneNumbersEvent) {
        Logger.debug(TAG, "onEvent " + setPhoneNumbersEvent.getClass().getSimpleName());

        bj.i_2 set = new bj.i_2();
        for (CallbackPhoneNumber number : setPhoneNumbersEvent.phoneNumbers) {
            String pn = number.getNumber();
            // Numbers are converted to national form with the profile's country calling code
            // unless the profile uses international format.
            if (!App.getInstance().profile.usesInternationalFormat()) {
                pn = PhoneNumberUtils.formatNational(number.getNumber(), App.getInstance().profile.getCountryCallingCode());
            }
            bj.o_2 setItem = new bj.o_2();
            setItem.z(pn, number.getLabel());
            set.w(setItem);
        }

        PwCommand setPhonesCommand = new PwCommand("cmd_set_mobile_phones");
        setPhonesCommand.getAction().w("phones", set);
        apiClient.createTypedRequest(setPhonesCommand, MobilePhonesResponse.class).sendRequest(new PwRequest.Callback<MobilePhonesResponse>() {
            @Override
            public void onResult(MobilePhonesResponse o) {
                Logger.debug(TAG, "ACTION_SET_MOBILE_PHONES call.enqueue onCompleted: " + o);
                if (o.isSuccess()) {
                    eventBus.n(new PwEvents.SetPhoneNumbersResponse(true));
                } else {
                    eventBus.n(new PwEvents.SetPhoneNumbersResponse(o.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "ACTION_SET_MOBILE_PHONES call.enqueue onError " + t);
                eventBus.n(new PwEvents.SetPhoneNumbersResponse(t.getMessage()));
            }
        });

    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.StartStopPwEvents event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        // The command is sent only when the app is in the background with no calls. Therefore
        // start is always sent as 0 from here.
        boolean stopAllEvents = !App.getInstance().inForeground && getCallsCount() == 0;
        Logger.warn(TAG, "APP IS IN FOREGROUND: " +  App.getInstance().inForeground +  " stopAllEvents:" + stopAllEvents);
        if (!stopAllEvents) {
            return;
        }
        PwCommand startStopEvents = new PwCommand("cmd_start_stop_events");
        startStopEvents.getAction().y("start", stopAllEvents ? 0 : 1);
        // This event can arrive before the connection exists, so a missing client skips the
        // request.
        if (apiClient != null) {
            apiClient.createTypedRequest(startStopEvents, MobilePhonesResponse.class).sendRequest(new PwRequest.Callback<MobilePhonesResponse>() {
                @Override
                public void onResult(MobilePhonesResponse o) {
                    Logger.debug(TAG, "ACTION_START_STOP_EVENTS call.enqueue onCompleted: " + o);
                }

                @Override
                public void onError(Throwable t) {
                    Logger.debug(TAG, "ACTION_START_STOP_EVENTS call.enqueue onError " + t);
                }
            });
        }
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CheckForUpdates event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
    }

    @ul.m_2(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DownloadAvatars event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
    }
}
