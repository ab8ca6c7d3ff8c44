package com.zenvavan.glocomgo.pwcommand;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import androidx.lifecycle.LifecycleOwner;
import app.calllog.ChartData;
import app.chat.Extension;
import app.chat.RecentCall;
import app.conference.AudioController;
import app.conference.PjsuaAccountManager;
import app.conference.PwCommand;
import app.conference.VolumeObserver;
import app.groupicon.GroupChatIconUtils;
import app.groupicon.Logger;
import app.groupicon.PhoneNumberUtils;
import app.media2.CallbackResponse;
import app.meetingconnector.ConnectorWebSocketClient;
import audio.AudioRouter;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.ExtensionsResponse;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.pw.model.SysFeaturesResponse;
import com.zenvavan.glocomgo.pw.model.SysInfo;
import com.zenvavan.glocomgo.pw.model.VoicemailResponse;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import org.pjsip.Account;
import org.pjsip.Credentials;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaListener;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;
import android.content.IntentFilter;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import app.chat.action.BrandingInfoFetcher;
import com.zenvavan.glocomgo.pw.model.CallHistoryResponse;
import com.zenvavan.glocomgo.pw.model.CallsResponse;
import com.zenvavan.glocomgo.pw.model.DashboardResponse;
import com.zenvavan.glocomgo.pw.model.EnhancedServicesResponse;
import com.zenvavan.glocomgo.pw.model.MeetmeList;
import com.zenvavan.glocomgo.pw.model.MobilePhonesResponse;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.SmsResponse;
import com.zenvavan.glocomgo.workers.CentralPhoneBookContactsFetchWorker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.settings.CallerIdEntry;
import java.io.File;
import navigation.NavItem;
import org.greenrobot.eventbus.EventBus;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.pw.events.AdminAssignedEvent;
import com.zenvavan.glocomgo.pw.events.AvatarChangeEvent;
import com.zenvavan.glocomgo.pw.events.BlockCallerIdEvent;
import com.zenvavan.glocomgo.pw.events.CallEvent;
import com.zenvavan.glocomgo.pw.events.CallRecordStatusEvent;
import com.zenvavan.glocomgo.pw.events.CallStartedEvent;
import com.zenvavan.glocomgo.pw.events.CallUpdateEvent;
import com.zenvavan.glocomgo.pw.events.CarbonCopyEvent;
import com.zenvavan.glocomgo.pw.events.CarbonSeenEvent;
import com.zenvavan.glocomgo.pw.events.ChatMessageEvent;
import com.zenvavan.glocomgo.pw.events.ChatMessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceFinishedEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.events.ConnectedEvent;
import com.zenvavan.glocomgo.pw.events.ConnectionStateEvent;
import com.zenvavan.glocomgo.pw.events.DndEvent;
import com.zenvavan.glocomgo.pw.events.ExtensionStatusEvent;
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupAddedEvent;
import com.zenvavan.glocomgo.pw.events.GroupCreatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupIconUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent;
import com.zenvavan.glocomgo.pw.events.InfoEvent;
import com.zenvavan.glocomgo.pw.events.MessageDeliveredEvent;
import com.zenvavan.glocomgo.pw.events.MessageListDeliveredEvent;
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.events.MessageSeenEvent;
import com.zenvavan.glocomgo.pw.events.MessageSentEvent;
import com.zenvavan.glocomgo.pw.events.MessageUnpinnedEvent;
import com.zenvavan.glocomgo.pw.events.MessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.events.MessagesReadEvent;
import com.zenvavan.glocomgo.pw.events.MissedCallsCountEvent;
import com.zenvavan.glocomgo.pw.events.MobilePhonesChangedEvent;
import com.zenvavan.glocomgo.pw.events.MuteThreadEvent;
import com.zenvavan.glocomgo.pw.events.NewCallHistoryItemEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantKickedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantLeftEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantsJoinedEvent;
import com.zenvavan.glocomgo.pw.events.PinnedMessageRemovedEvent;
import com.zenvavan.glocomgo.pw.events.ReactionEvent;
import com.zenvavan.glocomgo.pw.events.ReloadEvent;
import com.zenvavan.glocomgo.pw.events.SessionCreatedEvent;
import com.zenvavan.glocomgo.pw.events.SessionIdsEvent;
import com.zenvavan.glocomgo.pw.events.SessionListEvent;
import com.zenvavan.glocomgo.pw.events.SessionMutedEvent;
import com.zenvavan.glocomgo.pw.events.SessionPinnedEvent;
import com.zenvavan.glocomgo.pw.events.SessionUnreadEvent;
import com.zenvavan.glocomgo.pw.events.SmsDeliveredEventOld;
import com.zenvavan.glocomgo.pw.events.SmsFailedEventOld;
import com.zenvavan.glocomgo.pw.events.SmsMessageReceivedEvent;
import com.zenvavan.glocomgo.pw.events.SmsMessageSentEvent;
import com.zenvavan.glocomgo.pw.events.SmsMessagesSeenEvent;
import com.zenvavan.glocomgo.pw.events.SmsReceivedEvent;
import com.zenvavan.glocomgo.pw.events.SmsSentEvent;
import com.zenvavan.glocomgo.pw.events.SmsStatusChangeEvent;
import com.zenvavan.glocomgo.pw.events.ThreadCreatedEvent;
import com.zenvavan.glocomgo.pw.events.ThreadDeletedEvent;
import com.zenvavan.glocomgo.pw.events.TimestampEvent;
import com.zenvavan.glocomgo.pw.events.TransformGroupEvent;
import com.zenvavan.glocomgo.pw.events.TypingEvent;
import com.zenvavan.glocomgo.pw.events.VmWaitingEvent;
import com.zenvavan.glocomgo.pw.model.AsyncRequestStatus;
import com.zenvavan.glocomgo.pw.model.FetchChatMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FetchModifiedChatMessagesResponse;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.VoicemailFileResponse;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CallbackPhoneNumber;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import org.pjsip.transport.IpChangeParam;
import com.zenvavan.glocomgo.roomdb.ChatFetchJob;
import app.chat.Voicemail;
import app.sms2.SmsMessageWithSlide;
import app.sms.SmsMessage;
import app.notify.NotificationHelper;
import app.media2.SmsAckEvent;
import app.chat.thread.Thread;
import com.zenvavan.glocomgo.utils.Utils;
import messaging.SmsMessageWithSlideOld;
import presence.ContactPresence;
import app.chat.FetchJob;
import android.annotation.TargetApi;
import android.app.ForegroundServiceStartNotAllowedException;
import android.content.Context;
import android.content.Intent;
import com.zenvavan.glocomgo.pw.events.PwEvent;
import com.zenvavan.glocomgo.pw.model.FetchModifiedThreadMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FetchThreadMessagesResponse;
import java.util.TimerTask;
import org.pjsip.call.CallStats;
import retrofit2.Callback;
import retrofit2.Response;
import android.Manifest;
import android.net.NetworkInfo;
import android.os.Environment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import contacts.Contact;
import util.ParticipantsCallback;
import app.groupicon.PermissionHelper;
import com.zenvavan.glocomgo.ui.chat.FetchParticipantsResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;
import org.pjsip.AccountInfo;
import org.pjsip.LoggingConfig;
import org.pjsip.PjsuaConfig;
import org.pjsip.media.MediaConfig;
import org.pjsip.media.OpusCodecConfig;
import org.pjsip.transport.QosParams;
import org.pjsip.transport.TlsSetting;
import org.pjsip.transport.TransportConfig;
import app.ui.recent.RecentDataUpdater;
import app.chat.VoicemailDao;
import app.notify.ConnectivityChanged;
import android.provider.Settings;
import com.zenvavan.glocomgo.pw.model.CallerIdNumbersResponse;
import com.zenvavan.glocomgo.pw.events.AckEvent;
import com.zenvavan.glocomgo.pw.events.AsyncChatEvent;
import com.zenvavan.glocomgo.pw.events.CallFinishedEvent;
import com.zenvavan.glocomgo.pw.events.CallForwardingChangedEvent;
import com.zenvavan.glocomgo.pw.events.CallStateEvent;
import com.zenvavan.glocomgo.pw.events.CallerIdBlockEvent;
import com.zenvavan.glocomgo.pw.events.ChatActivityEvent;
import com.zenvavan.glocomgo.pw.events.ChatSessionCreatedEvent;
import com.zenvavan.glocomgo.pw.events.ChatUpdateEvent;
import com.zenvavan.glocomgo.pw.events.ClearChatEvent;
import com.zenvavan.glocomgo.pw.events.ClearSessionStateEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceCreatedEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceEndedEvent;
import com.zenvavan.glocomgo.pw.events.DeliveredEvent;
import com.zenvavan.glocomgo.pw.events.GroupUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.MissedCallCountEvent;
import com.zenvavan.glocomgo.pw.events.NotificationEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantsAddedEvent;
import com.zenvavan.glocomgo.pw.events.ReadAckEvent;
import com.zenvavan.glocomgo.pw.events.SessionEvent;
import com.zenvavan.glocomgo.pw.events.SessionMessagesRemovedEvent;
import com.zenvavan.glocomgo.pw.events.SessionPinEvent;
import com.zenvavan.glocomgo.pw.events.SessionUnpinEvent;
import com.zenvavan.glocomgo.pw.events.SettingsReloadEvent;
import com.zenvavan.glocomgo.pw.events.SmsConnectedEvent;
import com.zenvavan.glocomgo.pw.events.SmsDeliveryEvent;
import com.zenvavan.glocomgo.pw.events.SmsEvent;
import com.zenvavan.glocomgo.pw.events.SmsReadEvent;
import com.zenvavan.glocomgo.pw.events.SmsSendEvent;
import com.zenvavan.glocomgo.pw.events.SmsStatusEvent;
import com.zenvavan.glocomgo.pw.events.SmsThreadDeletedEvent;
import com.zenvavan.glocomgo.pw.events.SmsThreadUpdateEvent;
import com.zenvavan.glocomgo.pw.events.SmsUpdateEvent;
import com.zenvavan.glocomgo.pw.events.SyncTimestampEvent;
import app.media2.CallerIdRefreshEvent;
import java.util.Objects;
import session.LogoutCompletedEvent;
import session.NetworkRestoredEvent;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ServiceLifecycleDispatcher;
import callevents.CallStateChangedEvent;
import app.devicestate.IpChangeEvent;
import app.calllog.CallLogger;
import com.zenvavan.glocomgo.pw.model.FetchPresenceResponse;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;
import com.zenvavan.glocomgo.ui.chat.FetchAllSessionsResponse;
import com.zenvavan.glocomgo.ui.chat.FetchSessionResponse;
import com.zenvavan.glocomgo.ui.chat.FetchThreadResponse;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.google.gson.reflect.TypeToken;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.transport.IpChangeOpInfo;
import com.zenvavan.glocomgo.pw.model.ExtensionPresenceCustomStatus;
import android.widget.Toast;
import com.zenvavan.glocomgo.ui.chat.ChatFileSyncResponse;
import core.ConnectionEvent;
import org.pjsip.RegInfo;
import org.pjsip.media.SrtpInfo;
import com.zenvavan.glocomgo.pw.model.AddToCallResponse;
import com.zenvavan.glocomgo.pw.model.CallForwardingStatusResponse;
import com.zenvavan.glocomgo.pw.model.PinReorderChatSessionResponse;
import devicestate.DeviceStateChanged;
import org.greenrobot.eventbus.Subscribe;
import com.zenvavan.glocomgo.pw.model.StartConferenceResponse;
import com.google.gson.JsonParser;
import app.chat.action.AssignAdminAction;
import app.chat.action.CreateSharedGroupAction;
import app.chat.action.FetchMessageInfo;
import app.chat.action.FetchSingleChatMessage;
import app.chat.action.FetchSingleThreadMessage;
import app.chat.action.SendChatMessage;
import app.chat.action.TransformGroupAction;
import chatactions.UnsupportedChatAction;
import app.chat.action.UpdateGroupIcon;
import sms.SmsAttachment;
import app.devicestate.BoolStatus;
import app.devicestate.CallTransferEvent;
import calls.ShutdownEvent;
import app.conference.LoginRequestEvent;
import app.conference.ProgressDismissEvent;
import recording.RecordingAction;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import com.zenvavan.glocomgo.pw.model.CallRecordingResponse;
import com.zenvavan.glocomgo.pw.model.MarkAsUnreadResponse;
import java.util.concurrent.atomic.AtomicInteger;
import org.minidns.hla.DnssecResolverApi;
import org.minidns.record.SRV;

/**
 * Background service that owns the PW connection, applies the server's init responses to the
 * profile and navigation layout, and listens for SIP and connectivity events.
 *
 * This service receives server events, runs the SIP stack, and syncs chat, SMS and voicemail
 * state. It reports results as events on eventBus.
 *
 * Android service that sends PwCommand requests over apiClient, keeps SIP state through Pjsua and
 * reports results on the default EventBus. It also implements the PwConnection callbacks, the
 * Pjsua listener and LifecycleOwner.
 *
 * Bound Android service that receives PwConnection events and pjsua callbacks, and acts as its own
 * lifecycle owner.
 *
 * Receives events from PwConnection, applies them to the app-wide state held by App (profile,
 * dashboard, calls, conferences, chats, presence), and reposts them on the default EventBus for UI
 * subscribers.
 *
 * This background service owns the pjsua stack and the server connection. It places and tracks
 * calls, syncs chat files, and turns bus events into server commands and notifications.
 *
 * Foreground bridge between app events and the server connection. Each EventBus handler runs on
 * the main thread, builds a PwCommand and sends it through apiClient. Most handlers call apiClient
 * without a null check, so they expect the connection to exist before events arrive.
 */
public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner {
    public static final String TAG = "PwService";

    private int startId;

    private PwConnection apiClient;

    private Pjsua pjsua;
    private SysInfo sysInfo;

    private SysFeaturesResponse sysFeatures;

    private Executor executor;

    private TelephonyManager telephonyManager;
    private PhoneCallStateListener phoneStateListener;
    private ConnectivityManager connectivityManager;
    private ConnectivityChangeReceiver connectivityReceiver;
    private AudioRouter callNotifier;
    private Timer callStatsTimer;

    private boolean stopRequested;
    boolean started;

    Handler handler;

    BroadcastReceiver receiver;

    SharedPreferences preferences;
    /**
     * Starts as the profile's mode, and each add*Account method overwrites it with the mode
     * actually used. A NORMAL profile whose SRV lookup returns nothing ends up as NORMAL_SKIP_SRV.
     */
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
    private boolean accountAdded;

    private boolean mediaPaused;

    private final IBinder binder = new LocalBinder();

	/**
	 * Holds the type of the last active network seen by the connectivity receiver, or -1 when
	 * there is none.
	 */
	int activeCallId = -1;
    /**
     * Same instance as EventBus.getDefault(), which some callbacks below use directly.
     */
    EventBus eventBus = EventBus.getDefault();

    /**
     * Once true, onPwEvent skips every handler after the destroyed check.
     */
    private boolean destroyed = false;

    /**
     * Work from runBackgroundWork shares two threads, so at most two such jobs run at once.
     */
    private Executor workerExecutor = Executors.newFixedThreadPool(2);
    /**
     * While either flag is set, sendScheduledMessages does nothing.
     */
    private boolean chatFetchInProgress = false;
    private boolean chatModifiedFetchInProgress = false;

    /**
     * Repeating task that deletes old chat messages, then schedules either a keep-alive or a
     * refresh depending on the profile's periodic-refresh setting. It keeps running only while it
     * re-posts itself below.
     */
    Runnable periodicTask = new Runnable() {
        @Override
        public void run() {
            ChatSyncManager.getInstance().deleteOldMessages();

            if(App.getInstance().profile.isPeriodicRefreshEnabled()) {
                scheduleKeepAlive();
            } else {
                scheduleRefresh();
            }

            // Reschedule the periodic task
            if (handler != null) {
                // Re-posts itself every 60000 ms (one minute). Once handler is null the current
                // run finishes and no further run is scheduled.
                handler.postDelayed(periodicTask, 60000);
            }
        }
    };

    // PJSIP
    private PjsuaAccountManager accountStore;
    /**
     * Copy-on-write so notification loops iterate a snapshot; a listener may add or remove itself
     * during a callback without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();

    private int activeCallId2 = -1;
    /**
     * Posts work onto the main thread from callbacks that may arrive on other threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private int accountId = -1;
    private int activeCallId3 = -1;
    private int activeCallId4 = -1;

    private Map<String, ChartData> avatarCache = new HashMap<>();
    private static String ANSWER_AFTER_HEADER = "answer-after=0";
    private int retryCount = 0;

    private int recorderId = -1;
    private int activeCallId5 = -1;
    private static String GLOCOM_ID_HEADER = "x-glocom-id";

    private List<CodecPriorityActivity.CodecInfo> audioCodecs = null;

    private List<CodecPriorityActivity.CodecInfo> codecPriorities = null;

    public int callMode;

    private AudioController audioManager = new AudioController(App.getInstance().getApplicationContext(),
            App.getInstance().profile);
    private ConnectionStateListener modeListener = new ConnectionStateListener();
    private VolumeObserver volumeObserver;

    /**
     * Both fields use -1 to mean no value recorded yet.
     */
    private int lastNetworkType = -1;

    /**
     * A realm of "*" lets these digest credentials answer a challenge from any realm.
     */
    private Credentials createCredentials() {
        Credentials credentials = new Credentials();
        credentials.setUsername(App.getInstance().profile.getUsername());
        credentials.setData(App.getInstance().profile.getPassword());
        credentials.setRealm("*");
        credentials.setScheme("digest");
        return credentials;
    }

    public interface CallStateListener {
        void onCallInfo(CallInfo callInfo);
    }

    private void enableEchoCancel() {
        if (App.getInstance().echoCancellation != null) {
            App.getInstance().echoCancellation.setEnabled(true);
        }
    }

    private void disableEchoCancel() {
        if (App.getInstance().echoCancellation != null) {
            App.getInstance().echoCancellation.setEnabled(false);
        }
    }

    private void enableNoiseSuppression() {
        if (App.getInstance().noiseSuppression != null) {
            App.getInstance().noiseSuppression.setEnabled(true);
        }
    }

    /**
     * Sends a callback request using the profile's display name as the originating number. Only
     * failures are posted to the event bus; success posts nothing.
     */
    private void startCallback(String number) {
        Logger.info(TAG, "Analytics: call_callback_init");
        App.getInstance().appContainer.getAnalytics().logCallbackInit();

        PwCommand call = new PwCommand("call");
        call.getAction().addProperty("action", "call");
        call.getAction().addProperty("actionid", "ACTION_CALLBACK");
        call.setActionId("ACTION_CALLBACK");

        String fromNumber = App.getInstance().prefs.getCallbackNumber();
        // Formatting is off unless AUTO_NUMBER_FORMATTING was set, so by default the callback
        // number is sent as stored.
        if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false)) {
            fromNumber = PhoneNumberUtils.formatNumber(fromNumber,
                    App.getInstance().profile.getCountryCode(),
                    App.getInstance().profile.getPbxCountryPrefix());
        }

        call.getAction().addProperty("from_number", fromNumber);
        call.getAction().addProperty("number", number);

        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                String tag = TAG;
                Logger.info(tag, "ACTION_CALLBACK call.enqueue onCompleted: " + response);
                if (!response.isSuccess()) {
                    postCallResult(response.getMessage(), response.getErrorCode());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                String tag = TAG;
                Logger.info(tag, "ACTION_CALLBACK call.enqueue onError " + throwable);
                // Transport errors carry no server code, so -1 is posted.
                postCallResult(throwable.getMessage(), -1);
            }
        });
    }

    /**
     * Always posts a result whose first flag is false; callers use it only for failures.
     */
    private void postCallResult(String message, int errorCode) {
        CallbackResponse callback = new CallbackResponse(false, message, errorCode);
        eventBus.post(callback);
    }

    /**
     * The number argument is only logged. Stored account ids and pjsua account index 0 are cleared
     * first, so repeated calls do not stack registrations. Codec priorities are applied after the
     * new accounts exist.
     */
    private void addAccount(String number) throws PjSipException {
        Logger.info(TAG, "addAccount from=" + number);
        accountStore.deleteAllAccountsSync();
        if (pjsua.accountGetCount() != 0) {
            pjsua.accountDelete(0);
        }
        Logger.info(TAG, "All accounts deleted");
        ConnectionMode connectionMode = App.getInstance().profile.getConnectionMode();
        switch (connectionMode) {
            case LEGACY:
                addLegacyAccount();
                break;
            case NORMAL:
                addNormalAccount();
                break;
            case NORMAL_SKIP_SRV:
                addNormalSkipSrvAccount();
                break;
        }
        updateCodecPriorities();
    }

    /**
     * Returns the trimmed text between the first and second colon on the first line containing
     * headerKey, or "" if none does. The match is case-sensitive and may hit the value part of a
     * line. For example, "x-glocom-id: a:b" gives "a".
     */
    private String findHeaderValue(String sipHeader, String headerKey) {
        String[] lines = sipHeader.split("\n");

        for (int i = 0; i < lines.length; i++) {
            if (lines[i].contains(headerKey)) {
                return lines[i].split(":")[1].trim();
            }
        }

        return "";
    }

    /**
     * Two passes. Calls without an avatar get type, avatar and emails from the matching extension.
     * Then every call refreshes its emails. Emails are stored as a JSON array with one entry, and
     * calls with no matching extension are left as they are.
     */
    private void refreshRecentCallAvatars() {
        List<RecentCall> itemsToUpdate = App.roomDb
                .getRecentCallDao().getCallsWithoutAvatar();

        String tag = TAG;
        Logger.info(tag, "Updating recent calls without avatar after extensions are loaded" + itemsToUpdate);

        for (RecentCall rc: itemsToUpdate) {
            Extension extension = App.getInstance().extensionsById.get(rc.getRemoteNumber());
            if (extension != null) {
                rc.setType(0);
                rc.setAvatar(extension.getAvatar());
                List<String> emailsList = new ArrayList<>();
                emailsList.add(extension.getEmail());
                rc.setEmails(App.getInstance().gson.toJson(emailsList));
                App.roomDb.getRecentCallDao().update(rc);
            }
        }

        itemsToUpdate = App.roomDb.getRecentCallDao().getAllCalls();
        for (RecentCall rc: itemsToUpdate) {
            Extension extension = App.getInstance().extensionsById.get(rc.getRemoteNumber());
            if (extension != null) {
                List<String> emailsList = new ArrayList<>();
                emailsList.add(extension.getEmail());
                rc.setEmails(App.getInstance().gson.toJson(emailsList));
                App.roomDb.getRecentCallDao().update(rc);
            }
        }
    }

    /**
     * Registrar and proxy are the same value, and the account id is not recorded in accountStore.
     */
    private void addLegacyAccount() throws PjSipException {
        settings = ConnectionMode.LEGACY;
        Logger.info(TAG, "Add account legacy");
        Account account = createAccount(App.getInstance().profile.buildAccountId(true),
                App.getInstance().profile.buildRegistrar(true),
                App.getInstance().profile.buildRegistrar(true));
        int accountId = pjsua.addAccount(account, true);
        Logger.info(TAG, "Add account legacy: accountInfo=" + pjsua.accountGetInfo(accountId));
    }

    /**
     * Builds the standard SRV service name, always over TCP. With TLS and domain example.com the
     * query is _sips._tcp.example.com; without TLS it is _sip._tcp.example.com.
     */
    private List<SRV> lookupSrvRecords(boolean transportIsTls, String domain) {
        String transportId = "_sip";
        if (transportIsTls) {
            transportId = "_sips";
        }
        List<SRV> records = App.getInstance().appContainer.getDnsResolver()
                .lookup(transportId, "_tcp", domain, DnssecResolverApi.INSTANCE);
        return records;
    }

    /**
     * Registers one pjsua account per SRV record and stores each id so addAccount can delete them
     * all later. No records falls back to the skip-SRV account.
     */
    private void addNormalAccount() throws PjSipException {
        settings = ConnectionMode.NORMAL;
        Logger.info(TAG, "Add account normal");
        boolean isSecure = App.getInstance().profile.isSecure();
        List<SRV> records = lookupSrvRecords(isSecure, App.getInstance().profile.getDomain());
        Logger.info(TAG, "Add account normal: List of srv records " + records);
        if (records.isEmpty()) {
            addNormalSkipSrvAccount();
            return;
        }
        for (SRV record : records) {
            Logger.info(TAG, "Add account normal: Creating account for record " + record);
            String accountId = App.getInstance().profile.buildAccountIdForRecord(
                    record.port, record.target.toString(), isSecure);

            // The registrar uses the profile's domain, while the account id and proxy use
            // record.target.
            String registrar;
            registrar = App.getInstance().profile.buildRegistrarForRecord(
                    record.port, App.getInstance().profile.getDomain(), isSecure);

            String proxy;
            proxy = App.getInstance().profile.buildRegistrarForRecord(
                    record.port, record.target.toString(), isSecure);

            Account account = createAccount(accountId, registrar, proxy);

            int acc = pjsua.addAccount(account, true);
            accountStore.addAccountIdSync(acc);

            Logger.info(TAG, "Add account normal: Added account " + pjsua.accountGetInfo(acc));
        }
    }

    /**
     * The notify flag is passed through to the response handler. Failed or unsuccessful responses
     * are only logged.
     */
    private void fetchVoicemailList(boolean notify) {
        Logger.info(TAG, "getVoicemailList");
        PwCommand cmd = new PwCommand("cmd_vm_list");

        apiClient.createTypedRequest(cmd, VoicemailResponse.class).sendRequest(new PwRequest.Callback<VoicemailResponse>() {
            @Override
            public void onResult(VoicemailResponse response) {
                String tag = TAG;
                Logger.info(tag, "JSON_FIELD_VOICEMAIL_LIST call.enqueue onCompleted: " + response);
                if (response.isSuccess()) {
                    handleVoicemailResponse(response, notify);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                String tag = TAG;
                Logger.info(tag, "JSON_FIELD_VOICEMAIL_LIST call.enqueue onError " + throwable);
            }
        });
    }

    /**
     * Applies a server extensions list. A checksum result of 1 skips all parsing. Either list may
     * be absent, but processing stops only when both are null. A logout, for a changed own
     * extension or an archived own account, stops processing before the lookup map, departments
     * and background updates are written.
     */
    private void processExtensionsResponse(ExtensionsResponse extensionsResponse) {
        // The extensions chosen for the speed-dial widget, whose choice the new list keeps.
        List<Extension> extensionsForWidget = App.roomDb.getExtensionSourceDao().getAll();

        // Result 1 means the server reported the list as unchanged, so nothing below is read.
        if (extensionsResponse.getChecksumResult() == 1) {
            Logger.debug(TAG, "processExtensionsResponse: Checksum result success. Skipping parsing.");
            return;
        }
        String checksum = extensionsResponse.getChecksum();
        // The checksum is saved before the lists are checked. A null or empty checksum leaves the
        // previously stored one in place.
        if (checksum != null && !checksum.equals("")) {
            if (App.getInstance().profile != null) {
                App.getInstance().profile.setExtensionsPwChecksum(checksum).apply();
            }
        }

        List<Extension> extensions = extensionsResponse.getExtensions() != null
                ? extensionsResponse.getExtensions() : new ArrayList<>();
        List<Extension> archived = extensionsResponse.getArchived();

        if (extensionsResponse.getExtensions() == null && archived == null) {
            String tag = TAG;
            Logger.info(tag, "processExtensionsResponse: Extensions and archived extensions list is null");
            return;
        }
        String tag = TAG;
        Logger.info(tag, "processExtensionsResponse, extensions count: " + extensions.size());
        Set<String> groupSet = new HashSet<>();
        groupSet.add("All");
        Iterator<Extension> iterator = extensions.iterator();
        String nonNullUserid = App.getInstance().profile.getUserId();
        while(iterator.hasNext()) {
            Extension ext = iterator.next();
            // Relies on Extension equality to carry the widget selection over from the stored
            // extensions.
            if (extensionsForWidget.contains(ext)) {
                ext.setWidgetSelected(true);
            }
            // The own user is skipped here; their avatar is compared separately below. For others,
            // a changed avatar removes them from session group icons.
            if (! ext.getUserId().equals(nonNullUserid)) {
                if (App.getInstance().nameCache.isChanged(ext.getExtension(), ext.getAvatar())) {
                    GroupChatIconUtils.INSTANCE.removeParticipant(
                            App.roomDb.getGroupChatIconDao(), ext.getUserId());
                }
            }

            // Stored after the isChanged check, so the next response is compared against this one.
            App.getInstance().nameCache.put(ext.getExtension(), ext.getAvatar());

            // Every extension ends up with at least one department, so each lands in some group.
            if (ext.getDepartments().isEmpty())
            {
                ext.getDepartments().add("Uncategorized");
            }
            for (String group : ext.getDepartments()) {
                // Null or blank department names never become groups. "All" is always present
                // because it was added first.
                if (group != null && !group.trim().isEmpty() && !groupSet.contains(group)) {
                    groupSet.add(group);
                }
            }

            if (ext.getUserId().equals(App.getInstance().profile.getUserId())) {
                // The own user id reporting a different extension number logs out and abandons the
                // rest of this response.
                if (!App.getInstance().profile.getExtension().equals(ext.getExtension())) {
                    App.getInstance().logOutAsync(null, 0);
                    return;
                }
                String avatarFile = ext.getAvatar();
                String myname = ext.getName();
                String userId = ext.getUserId();
                App.getInstance().profile.setName(myname).setUserId(userId)
                        .setDepartments(ext.getDepartmentsText()).apply();
                // An empty avatar keeps the stored one. A different non-empty one also clears the
                // own user from session group icons.
                if (!TextUtils.isEmpty(avatarFile)) {
                    if (!App.getInstance().profile.getAvatarFileName().equals(avatarFile)) {
                        GroupChatIconUtils.INSTANCE.removeParticipant(App.roomDb
                        .getGroupChatIconDao(), ext.getUserId());
                    }
                    App.getInstance().profile.setAvatarFileName(avatarFile).apply();
                }
                tag = TAG;
                Logger.info(tag,"my name: " + myname);
                Logger.info(tag,"my avatar: " + avatarFile);
                Logger.info(tag,"my userId: " + userId);
            }
        }

        // Rebuilt from active extensions only. Archived extensions are never put in this map.
        App.getInstance().extensionsById.clear();
        String groupFilter = App.getInstance().profile.getDepartments();
        // The filter is split on ", ", so "Sales, Support" gives ["Sales", "Support"]. An
        // extension is pinned if any of its departments matches one exactly.
        String[] filterGroups = groupFilter.split(", ");

        for (Extension ext : extensions) {
            List<String> extensionDepartments = ext.getDepartments();
            for (String group : filterGroups) {
                if (extensionDepartments.contains(group)) {
                    ext.setPinned(true);
                    break;
                }
            }
            App.getInstance().extensionsById.put(ext.getExtension(), ext);
        }

        if (archived != null) {
            for (Extension ext : archived) {
                ext.setArchived(true);
                if (App.getInstance().profile.getUserId() != null) {
                    // Only checked when an own account id is known. Finding it among archived
                    // extensions logs out.
                    if (ext.getUserId().equals(App.getInstance().profile.getUserId())) {
                        App.getInstance().logOutAsync(null, 0);
                        return;
                    }
                }
            }
        }

        // Readers must use this exact preference key.
        preferences.edit().putStringSet("deparments", groupSet).apply();
        // Both tasks run on a two-thread pool, so they may run at the same time and off the
        // calling thread.
        workerExecutor.execute(() -> updateContactsAndCodecs(extensions, archived));
        workerExecutor.execute(PwService.this::refreshRecentCallAvatars);
    }

    /**
     * The account id and registrar use the false variant, and the proxy uses the true variant.
     */
    private void addNormalSkipSrvAccount() throws PjSipException {
        settings = ConnectionMode.NORMAL_SKIP_SRV;
        Logger.info(TAG, "Add account normal skip srv");
        Account account = createAccount(App.getInstance().profile.buildAccountId(false),
                App.getInstance().profile.buildRegistrar(false),
                App.getInstance().profile.buildRegistrar(true));
        int acc = pjsua.addAccount(account, true);
        Logger.info(TAG, "Add account normal skip srv: accountInfo=" + pjsua.accountGetInfo(acc));
    }

    /**
     * Looks in the primary items first and then the secondary items, removing at most one entry.
     * Settings are saved and the event posted only when something was removed.
     */
    private void removeMeetingNavItem() {
        NavItem instance = findVideoCodecConfig(App.getInstance().navSettings.getBottomItems());
        if (instance != null) {
            App.getInstance().navSettings.getBottomItems().remove(instance);
            String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
            App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
            EventBus.getDefault().post(new PwEvents.MeetingEnabled());
        } else {
            instance = findVideoCodecConfig(App.getInstance().navSettings.getSideItems());
            if (instance != null) {
                App.getInstance().navSettings.getSideItems().remove(instance);
                String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
                App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
                EventBus.getDefault().post(new PwEvents.MeetingEnabled());
            }
        }
    }

    private void handleCalls(List<Call> calls) {
        for (Call call: calls) {
            sendCallRecordingStateUpdate(call);
        }
    }

    /**
     * Does nothing if the item already exists in either list.
     */
    private void addMeetingNavItem() {
        NavItem item = findVideoCodecConfig(App.getInstance().navSettings.getBottomItems());
        if (item != null) {
            return;
        } else {
            item = findVideoCodecConfig(App.getInstance().navSettings.getSideItems());
            if (item != null) {
                return;
            } else {
                item = new NavItem(11, "ic_meeting");
                // The primary bar takes the item only while it holds fewer than 5 items; otherwise
                // it goes to the secondary list.
                if (App.getInstance().navSettings.getBottomItems().size() < 5) {
                    App.getInstance().navSettings.getBottomItems().add(item);
                } else {
                    App.getInstance().navSettings.getSideItems().add(item);
                }
            }
        }
        String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
        App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
        EventBus.getDefault().post(new PwEvents.MeetingEnabled());
    }

    /**
     * Both levels default to 1.0. Each is applied in its own try so a mic failure does not skip
     * the speaker.
     */
    private void applyAudioLevels() {
        float micLevel = App.getInstance().prefs.getFloat("MIC_LEVEL", 1.0f);
        float speakerLevel = App.getInstance().prefs.getFloat("SPEAKER_LEVEL", 1.0f);

        try {
            adjustMicLevel(micLevel);
        } catch (PjSipException e) {
            Logger.error(TAG, "Unable to adjust mic level " + e.getMessage());
            e.printStackTrace();
        }

        try {
            adjustSpeakerLevel(speakerLevel);
        } catch (PjSipException e) {
            Logger.error(TAG, "Unable to adjust speaker level " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Dynamic conferences (flag 1) get the localized name and are added or updated by uid. Static
     * ones are matched by number and only update an existing cache entry, never add one.
     */
    private void processConferences(CopyOnWriteArrayList<Conference> conferences) {
        for (Conference conference: conferences) {
            if (conference.getDynamicConf() == 1) {
                String tag = TAG;
                Logger.info(tag, "dynamic conf: " + conference);
                conference.setName(getString(com.zenvavan.communicatorgo6play.R.string.dynamic_conference));
                Conference cached = App.getInstance().confManager.findByUid(conference.getUid());
                if (cached == null) {
                    App.getInstance().confManager.addConference(conference);
                } else {
                    cached.setParticipants(conference.getParticipants());
                }
            } else {
                Conference cached = App.getInstance().confManager.findByConferenceId(conference.getNumber());
                String tag = TAG;
                Logger.info(tag, "static conf: " + cached);
                if (cached != null) {
                    cached.setUid(conference.getUid());
                    cached.setParticipants(conference.getParticipants());
                }
            }
        }
    }

    private void removeSmsNavItem() {
        NavItem instance = findPrioritizedCodec(App.getInstance().navSettings.getBottomItems());
        if (instance != null) {
            App.getInstance().navSettings.getBottomItems().remove(instance);
            String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
            App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
            EventBus.getDefault().post(new PwEvents.SmsEnabled());
        } else {
            instance = findPrioritizedCodec(App.getInstance().navSettings.getSideItems());
            if (instance != null) {
                App.getInstance().navSettings.getSideItems().remove(instance);
                String json = App.getInstance().gson.toJson(App.getInstance().navSettings);
                App.getInstance().prefs.edit().putString("NAV_SETTINGS", json).apply();
                EventBus.getDefault().post(new PwEvents.SmsEnabled());
            }
        }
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

    private class ConnectionStateListener implements AudioRouter.RouteListener {
        @Override
        public void onModeChanged(boolean inCall, boolean callOnHold) {
            // Being on hold keeps the headset route, the same as an active call.
            if (inCall || callOnHold) {
                audioManager.routeToHeadset();
            } else {
                audioManager.routeToDefault();
                try {
                    int activeCalls = countConfirmedCalls();
                    audioManager.setActiveCallCount(activeCalls);
                } catch (PjSipException e) { audioManager.setActiveCallCount(0); }
            }
        }
    }

    class ConnectedStateListener implements ConnectorWebSocketClient.ConnectionStateListener {

        /**
         * With no settings, or no meeting flag, the meeting is marked not hidden and its nav item
         * removed. The nav item is added only when getMeetingActive() is true. The SMS-hidden
         * flag is updated only when the meeting flag is present.
         */
        private void applyStoredConfig() {
            app.meeting.Settings settings = App.getInstance().appContainer
                    .getMeetingApi().getConfig();

            if (settings != null) {
                if (settings.getMeetingActive() == null) {
                    App.getInstance().profile.setMeetingEnabled(false);
                    removeMeetingNavItem();
                } else {
                    App.getInstance().profile.setMeetingHidden(!settings.getMeetingActive());
                    App.getInstance().profile.setSmsHidden(settings.getSmsHidden());
                    if (!settings.getMeetingActive()) {
                        removeMeetingNavItem();
                    } else {
                        addMeetingNavItem();
                    }
                }
            } else {
                App.getInstance().profile.setMeetingEnabled(false);
                removeMeetingNavItem();
            }
        }

        @Override
        public void onStateChanged(ConnectorWebSocketClient.ConnectionState state) {
            if (state.equals(ConnectorWebSocketClient.ConnectionState.CONNECTED)) {
                // Runs on a new single-thread executor for each CONNECTED event, off the
                // listener's calling thread.
                Executors.newSingleThreadExecutor().execute(this::applyStoredConfig);
            }
        }
    }


    // ringer mode saved before the ringer was disabled
    private int savedRingerMode = -1;
    /**
     * Starts at -1, which is the same value used for "no saved ringer mode".
     */
    private int call_id5 = -1;
    private boolean callStatsEnabled;

  SharedPreferences prefs;
    private static String cachedValue;
    private static String cachedExtraValue;
    private int currentState;
    private int lastIndex = -1;
	private static String autoAnswerHeader = ANSWER_AFTER_HEADER;
	private static String remoteIdHeader = GLOCOM_ID_HEADER;
	private final ServiceLifecycleDispatcher lifecycleDispatcher = new ServiceLifecycleDispatcher(this);


	int connectionType = -1;
	private int completedElsewhereCallId = -1;
	/**
	 * A value of -1 means no call is tracked; the same holds for currentCallId,
	 * completedElsewhereCallId and recorderId.
	 */
	private int trackedCallId = -1;
	private int currentBitrate = 0;
	private int currentCallId = -1;
	private int previousNetworkType = -1;
	private ConnectedStateListener connectedListener = new ConnectedStateListener();
    private List<CodecPriorityActivity.CodecInfo> videoCodecs = null;
    private boolean running;

    private int pendingCallId = -1;


    /**
     * Handles the init batch in list order and dispatches each response by its "action" field.
     * Entries without "action", and unknown actions, are skipped. The steps after the loop always
     * run, even for an empty list.
     */
    private void handleInitResponses(List<JsonObject> responses) {
        final Gson gson = App.getInstance().gson;
        for (final JsonObject response : responses) {
            if (!response.has("action")) {
                continue;
            }

            final String action = response.get("action").getAsString();
            switch (action) {
                case "cmd_get_dashboard_data":
                    Logger.debug(TAG, "ACTION_DASHBOARD: " + response);
                    final DashboardResponse dashboardResponse = gson.fromJson(response, DashboardResponse.class);
                    App.getInstance().dashboardResponse = dashboardResponse;
                    eventBus.post(new PwEvents.DashboardDataFetched().withData(App.getInstance().dashboardResponse));
                    break;
                case "cmd_meetme_list":
                    final MeetmeList meetmeList = gson.fromJson(response, MeetmeList.class);
                    App.getInstance().confManager.setMeetmeList(meetmeList.getList());
                    break;
                case "cmd_sys_features":
                    sysFeatures = gson.fromJson(response, SysFeaturesResponse.class);
                    // Each flag is true only if the exact feature string is present, so every
                    // sys_features response overwrites all four flags.
                    final boolean allowE164 = sysFeatures.getFeatures().contains("MN_ALLOW_E164");
                    final boolean deviceSwitchEnabled = sysFeatures.getFeatures().contains("GLOCOM_DEVICE_SWITCH");
                    final boolean callHistorySync = sysFeatures.getFeatures().contains("PWP_CALL_HISTORY_SYNC");
                    final boolean mmsEnabled = sysFeatures.getFeatures().contains("PWP_MMS");
                    App.getInstance().profile
                            .setAllowE164(allowE164)
                            .setDeviceSwitchEnabled(deviceSwitchEnabled)
                            .setCallHistorySync(callHistorySync)
                            .setMmsEnabled(mmsEnabled)
                            .save();
                    break;
                case "cmd_pbxware_config":
                    final PbxwareConfig pbxwareConfig = gson.fromJson(response, PbxwareConfig.class);
                    pbxwareConfig.loadSettings();
                    PbxwareConfig.getInstance(App.getInstance()).setAdditionalConfig(pbxwareConfig.getAdditionalConfig());
                    String sipServer = pbxwareConfig.getValue("glocom_sip_proxy");
                    final String srv_domain = pbxwareConfig.getSipConfig() != null
                            ? pbxwareConfig.getSipConfig().getSrvDomain() : null;
                    // SRV is used only when a domain is given and the account resolver reports it
                    // as known or local.
                    final boolean isSrv = !TextUtils.isEmpty(srv_domain) && (App.getInstance().appContainer.getAccountResolver().isKnownDomain(srv_domain) || App.getInstance().appContainer.getAccountResolver().isLocalDomain(srv_domain));
                    final ConnectionMode connectionMode = ConnectionMode.FACTORY.fromFlags(TextUtils.isEmpty(srv_domain), !isSrv);
                    PbxwareConfig.SipConfig sipConfig = pbxwareConfig.getSipConfig();
                    boolean retryRegister = false;
                    // Without a sip config, the port comes from "sip_port" and a missing or
                    // unparsable value keeps 5060. With a sip config, the server and TCP/TLS ports
                    // come from it and the SIP port stays 5060.
                    int sipPort = 5060;
                    int tcpPort = -1, tlsPort = -1;
                    if (sipConfig == null) {
                        final String sipPortStr = pbxwareConfig.getValue("sip_port");
                        if (sipPortStr != "") {
                            try {
                                sipPort = Integer.parseInt(sipPortStr);
                            } catch (NumberFormatException ex) {
                                Logger.warn(TAG, "handleInitResponses: failed to parse SIP port:" + sipPortStr);
                            }
                        }
                    } else {
                        sipServer = sipConfig.getServer();
                        tcpPort = sipConfig.getTcpPort();
                        tlsPort = sipConfig.getTlsPort();
                    }

                    // The stored port is compared against the offset port, but the plain port is saved
                    int expectedSipPort = sipPort;
                    // With the offset on, a server port of 5060 is expected in the profile as
                    // 5061.
                    if (App.getInstance().profile.isSecure()) {
                        expectedSipPort = sipPort + 1;
                    }

                    // Any difference in SIP, TCP or TLS port, or in connection mode, marks the
                    // account for re-registration.
                    if (App.getInstance().profile.getSipPort() != expectedSipPort
                            || App.getInstance().profile.getTcpPort() != tcpPort
                            || App.getInstance().profile.getTlsPort() != tlsPort
                            || App.getInstance().profile.getConnectionMode() != connectionMode) {
                        Logger.debug(TAG, "CUSTOM SIP PORT, retry register: " + App.getInstance().profile.getSipPort() + " == " + sipPort + "     " +
                                App.getInstance().profile.getTcpPort() + " == " + tcpPort + "     " + App.getInstance().profile.getTlsPort() + " == " + tlsPort +
                                "sip connection type = " + connectionMode
                        );
                        retryRegister = true;
                    }
                    String musicOnHold = pbxwareConfig.getValue("cmd_music_on_hold");
                    String voicemail = pbxwareConfig.getValue("cmd_voicemail");
                    String vmTransfer = pbxwareConfig.getValue("cmd_vm_transfer");
                    String monitoring = pbxwareConfig.getValue("cmd_monitoring");
                    String cidlist = pbxwareConfig.getValue("cmd_cidlist");
                    // The value is split on commas without trimming, so only an entry exactly
                    // equal to "9" marks chat as disabled. An entry like " 9" does not match.
                    String[] disableChat = pbxwareConfig.getValue("glocom_disable_chat").split(",");
                    boolean chatDisabled = false;
                    for (String disabledCodec : disableChat) {
                        if(disabledCodec.equals("9")) {
                            chatDisabled = true;
                        }
                    }
                    // At most one item is removed per response, the primary list first, then the
                    // secondary. NAV_SETTINGS is rewritten and the event posted only when
                    // something was removed.
                    if(chatDisabled) {
                        NavItem codec = findAudioCodecConfig(App.getInstance().navSettings.getBottomItems());
                        if(codec != null) {
                            App.getInstance().navSettings.getBottomItems().remove(codec);
                            App.getInstance().prefs.edit()
                                    .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navSettings))
                                    .apply();
                            EventBus.getDefault().post(new PwEvents.ChatDisabled());
                        }
                        else if( (codec = findAudioCodecConfig(App.getInstance().navSettings.getSideItems())) !=  null) {
                            App.getInstance().navSettings.getSideItems().remove(codec);
                            App.getInstance().prefs.edit()
                                    .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navSettings))
                                    .apply();
                            EventBus.getDefault().post(new PwEvents.ChatDisabled());
                        }
                    }
                    else if (findAudioCodecConfig(App.getInstance().navSettings.getBottomItems()) == null &&
                             findAudioCodecConfig(App.getInstance().navSettings.getSideItems()) == null) {
                        if (App.getInstance().navSettings.getBottomItems().size() < 5) {
                            NavItem chat = new NavItem(8, "sht_ic_chat");
                            App.getInstance().navSettings.getBottomItems().add(chat);
                            App.getInstance().prefs.edit()
                                    .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navSettings))
                                    .apply();
                            EventBus.getDefault().post(new PwEvents.ChatDisabled());
                        } else {
                            NavItem chat = new NavItem(8, "sht_ic_chat");
                            App.getInstance().navSettings.getSideItems().add(chat);
                            App.getInstance().prefs.edit()
                                    .putString("NAV_SETTINGS", gson.toJson(App.getInstance().navSettings))
                                    .apply();
                            EventBus.getDefault().post(new PwEvents.ChatDisabled());
                        }
                    }

                    // Empty codes fall back to fixed defaults, and every code is stored with a "*"
                    // prefix. For example, an empty voicemail value is saved as "*123".
                    if (musicOnHold.isEmpty()) {
                        musicOnHold = "388";
                    }
                    if (voicemail.isEmpty()) {
                        voicemail = "123";
                    }
                    if (vmTransfer.isEmpty()) {
                        vmTransfer = "125";
                    }
                    if (monitoring.isEmpty()) {
                        monitoring = "199";
                    }
                    if (cidlist.isEmpty()) {
                        cidlist = "65";
                    }
                    final String uploadLimitStr = pbxwareConfig.getValue("glocom_upload_limit");
                    int uploadLimit = 0;
                    if (uploadLimitStr != "") {
                        try {
                            uploadLimit = Integer.parseInt(uploadLimitStr);
                        } catch (NumberFormatException e) {
                            // falls back to the default below
                        }
                    }
                    // A zero, negative or unparsable limit becomes 50.
                    if (uploadLimit <= 0) {
                        uploadLimit = 50;
                    }
                    App.getInstance().profile
                            .setMusicOnHoldCode("*" + musicOnHold)
                            .setVoicemailCode("*" + voicemail)
                            .setVmTransferCode("*" + vmTransfer)
                            .setCidListCode("*" + cidlist)
                            .setMonitoringCode("*" + monitoring)
                            .setInternationalPrefix(pbxwareConfig.getValue("international"))
                            .setTlsEnabled(pbxwareConfig.getValue("glocom_sip_tls").equals("1"))
                            .setSipServer(sipServer)
                            .setSipPort(sipPort)
                            .setCountryPrefix(pbxwareConfig.getCountryPrefix())
                            .setCountryCode(pbxwareConfig.getCountryCode())
                            .setNativeDialer(pbxwareConfig.isUseNativeDialer())
                            .setTcpPort(tcpPort)
                            .setTlsPort(tlsPort)
                            .setUploadLimit(uploadLimit)
                            .setChatDisabled(chatDisabled)
                            .setConnectionMode(connectionMode)
                            .save();
                    // The profile is saved above before the account is re-added. When SIP over
                    // mobile is off (it defaults to on) and mobile data is connected, the re-add
                    // is skipped and this response does not retry it.
                    if (retryRegister) {
                        if (!App.getInstance().prefs.getBoolean("sipOverMobile", true) && App.getInstance().isMobileDataConnected()) {
                            Logger.warn(TAG, "Sip over mobile disabled");
                        } else {
                            reAddAccount();
                        }
                    }
                    break;
                case "cmd_get_mobile_phones":
                    final MobilePhonesResponse mobilePhonesResponse = gson.fromJson(response, MobilePhonesResponse.class);
                    handleMobilePhones(mobilePhonesResponse);
                    break;
                case "cmd_calls":
                    final CallsResponse callsResponse = gson.fromJson(response, CallsResponse.class);
                    Logger.debug(TAG, "ACTION_CALLS response: " + response);
                    App.getInstance().confManager.clearConferences();
                    App.getInstance().callsManager.setCalls(callsResponse.getCalls());
                    processConferences(callsResponse.getConferences());
                    handleCalls(callsResponse.getCalls());
                    break;
                case "cmd_get_call_history":
                    // With call history disabled, the response is ignored entirely, including the
                    // missed call count.
                    if (!App.getInstance().profile.isCallHistoryEnabled()) {
                        break;
                    }
                    try {
                        final CallHistoryResponse callHistoryResponse = gson.fromJson(response,
                                                                                      CallHistoryResponse.class);
                        // The missed count is posted on this thread, and the history itself on the
                        // app executor. A parse failure is only printed and does not stop the
                        // remaining responses.
                        callHistoryResponse.setup2();
                        final int missedCallsCount = callHistoryResponse.getMissedCallsCount();
                        EventBus.getDefault().post(new PwEvents.RenderMissedCallCount(missedCallsCount));
                        final Executor executor = App.getInstance().executors().diskIO();
                        executor.execute(() -> postCallHistory(callHistoryResponse));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case "sys_info":
                    sysInfo = gson.fromJson(response, SysInfo.class);
                    App.getInstance().profile
                            .setApiVersion(String.valueOf(sysInfo.getApiVersion()))
                            .setLicense(sysInfo.getLicense())
                            .save();
                    sendUsageReport();
                    BrandingInfoFetcher brandingInfoFetcher = new BrandingInfoFetcher(sysInfo.getLicense());
                    brandingInfoFetcher.fetch();
                    break;
                case "extensions":
                    // Extensions and voicemail are parsed on the two-thread worker pool. They can
                    // finish after InitDone is posted, and in either order relative to each other.
                    workerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final ExtensionsResponse extensionsResponse = gson.fromJson(response, ExtensionsResponse.class);
                            processExtensionsResponse(extensionsResponse);
                        }
                    });
                    break;
                case "cmd_vm_list":
                    workerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            final VoicemailResponse vmData = gson.fromJson(response, VoicemailResponse.class);
                            handleVoicemailResponse(vmData, false);
                        }
                    });
                    break;
                case "cmd_get_sms_permissions":
                    final SmsResponse smsResponse = gson.fromJson(response, SmsResponse.class);
                    if (smsResponse.isSuccess()) {
                        Logger.debug(TAG, "SmsResponse successful: " + smsResponse);
                        // SMS is enabled only for a permissions value of 2; any other value
                        // removes the SMS item. A failed response leaves the SMS settings
                        // untouched.
                        final boolean smsEnabled = smsResponse.getPermissions() == 2;
                        App.getInstance().profile.setSmsPermission(smsEnabled);
                        App.getInstance().profile.setSmsNumber(smsResponse.getSmsNumber());
                        if (smsEnabled) {
                            addSmsNavItem();
                        } else {
                            removeSmsNavItem();
                        }
                    }
                    break;
                case "cmd_get_enhanced_services":
                    final EnhancedServicesResponse esResp =
                            gson.fromJson(response, EnhancedServicesResponse.class);
                    Logger.debug(TAG, "ACTION_ENHANCED_SERVICES response: " + esResp);
                    PbxwareConfig.getInstance(App.getInstance())
                            .setEnhancedServices(esResp.getEnabledServices())
                            .savePreferences();
                    eventBus.post(new PwEvents.EnhancedServicesUpdated());
                    break;
                default:
                    break;
            }
        }

        startSyncIfNeeded();

        // SMS work happens only when registered. Pending messages are flushed instead of fetching,
        // not in addition to it.
        if (App.getInstance().profile.isSmsPermissionsEnabled()) {
            if (App.getInstance().profile.hasPendingMessages()) {
                flushPendingMessagesAsync();
            } else {
                fetchSms();
            }
        }

        eventBus.post(new PwEvents.InitDone());

        fetchPresence();

        // REPLACE swaps in a new periodic request on every init, so the sync schedule restarts
        // each time.
        WorkManager.getInstance(App.getInstance())
                .enqueueUniquePeriodicWork("CPB_PERIODIC_SYNC",
                                           ExistingPeriodicWorkPolicy.REPLACE,
                                           CentralPhoneBookContactsFetchWorker.Companion.createPeriodicRequest());
    }

    /**
     * Adds the SMS item only if findPrioritizedCodec finds nothing in either list. It goes to the
     * primary list while that holds fewer than 5 items, otherwise to the secondary, and the layout
     * is persisted before SmsEnabled is posted.
     */
    private void addSmsNavItem() {
        final NavItem navItem1 = findPrioritizedCodec(App.getInstance().navSettings.getBottomItems());
        if (navItem1 != null) {
            return;
        }
        final NavItem navItem2 = findPrioritizedCodec(App.getInstance().navSettings.getSideItems());
        if (navItem2 != null) {
            return;
        }
        final NavItem sms = new NavItem(10, "sht_ic_sms");
        if (App.getInstance().navSettings.getBottomItems().size() < 5) {
            App.getInstance().navSettings.getBottomItems().add(sms);
        } else {
            App.getInstance().navSettings.getSideItems().add(sms);
        }
        final String navJson = App.getInstance().gson.toJson(App.getInstance().navSettings);
        App.getInstance().prefs.edit()
                .putString("NAV_SETTINGS", navJson)
                .apply();
        EventBus.getDefault().post(new PwEvents.SmsEnabled());
    }

    /**
     * Every entry of every map in the list becomes one CallerIdEntry, so a map with two entries
     * yields two phones. On failure, only the error is posted and the saved phones are left as
     * they were.
     */
    private void handleMobilePhones(MobilePhonesResponse mobilePhonesResponse) {
        if (mobilePhonesResponse.isSuccess()) {
            final List<CallerIdEntry> phones = new ArrayList<>();
            for (int i = 0; i < mobilePhonesResponse.getList().size(); i++) {
                Map<String, String> map = mobilePhonesResponse.getList().get(i);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    phones.add(new CallerIdEntry(key, value));
                }
            }
            App.getInstance().profile.setPhoneNumbers(phones).save();
            updateCallbackPhones(phones);
            eventBus.post(new PwEvents.GotMobilePhones(phones));
        } else {
            eventBus.post(new PwEvents.GotMobilePhones(mobilePhonesResponse.getError()));
        }
    }

    /**
     * Deletes the files directly inside the avatars, voicemail/new and voicemail/old folders on
     * the worker pool. Missing folders are only logged.
     */
    private void clearAvatars() {
        Logger.debug(TAG, "clearAvatars");
        workerExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final File avatarsDir = new File(App.getInstance().getFilesDir() + "/avatars");
                if (avatarsDir.exists()) {
                    final File[] files = avatarsDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                            Logger.warn(TAG, "deleted avatar " + file.getName());
                        }
                    }
                }
                final File vmNewDir = new File(App.getInstance().getFilesDir() + "/voicemail/new");
                final File vmOldDir = new File(App.getInstance().getFilesDir() + "/voicemail/old");
                if (vmNewDir.exists()) {
                    final File[] files = vmNewDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                            Logger.warn(TAG, "deleted voicemail from new folder: " + file.getName());
                        }
                    }
                } else {
                    Logger.warn(TAG, "voicemail/new folder doesn't exist");
                }
                if (vmOldDir.exists()) {
                    final File[] files = vmOldDir.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            file.delete();
                            Logger.warn(TAG, "deleted voicemail from old folder: " + file.getName());
                        }
                    }
                } else {
                    Logger.warn(TAG, "voicemail/old folder doesn't exist");
                }

                // The stop check runs after the deletions, so a requested stop waits for the
                // cleanup. Passing startId makes stopSelf ignore the stop if a newer start request
                // arrived meanwhile.
                if (stopRequested) {
                    stopSelf(startId);
                }
            }
        });
    }

    /**
     * The preference is read once on the calling thread, and the executor works with that
     * snapshot.
     */
    private void handleNetworkChange() {
        Logger.debug(TAG, "handleNetworkChange");
        final boolean sipOverMobile = App.getInstance().prefs.getBoolean("sipOverMobile", true);
        executor.execute(() -> handleNetworkChange(sipOverMobile));
    }

    /**
     * The service registers itself with App only if no instance is set yet.
     */
    private void startPwConnection() {
        if (App.getInstance().pwService == null) {
            App.getInstance().pwService = this;
        }

        // A new connection resets both chat fetch flags (the SSO session stays: the connection logs
        // in with it). An existing one is reused, and connect() is called in both cases.
        if (apiClient == null) {
            Logger.debug(TAG, "Creating new PW connection");
            chatFetchInProgress = false;
            chatModifiedFetchInProgress = false;
            apiClient = new PwConnection(this, this, handler);
        } else {
            Logger.debug(TAG, "Reusing existing PW connection");
        }
        apiClient.connect();
    }

    private void registerConnectivityChangeReceiver() {
        Logger.debug(TAG, "registerConnectivityChangeReceiver");
        connectivityReceiver = new ConnectivityChangeReceiver();
        final IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered as not exported, so other apps cannot deliver broadcasts to it.
        ContextCompat.registerReceiver(this, connectivityReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The command goes into the database command queue first, and the whole pending queue is then
     * sent, so earlier unsent commands go out along with it.
     */
    private void sendCommand(String action, String argument, String postData, String extra) {
        final ChatFetchJob command = new ChatFetchJob(action, 1, postData, extra);
        command.setThreadId(argument);
        App.roomDb.getChatFetchJobDao().insert(command);
        sendPendingCommands();
    }

    /**
     * Runs the pending fetch jobs of the command queue (the fetch_job table), one after another.
     */
    private void sendPendingCommands() {
        executePendingChatSync();
    }

    private void registerEventClasses() {
        apiClient.registerEventListener("event_call_started", CallStartedEvent.class);
        apiClient.registerEventListener("event_call_connected", CallEvent.class);
        apiClient.registerEventListener("event_call_finished", CallFinishedEvent.class);
        apiClient.registerEventListener("chat_event_session_created", ChatSessionCreatedEvent.class);
        apiClient.registerEventListener("chat_event_remote_session_created", ChatSessionCreatedEvent.class);
        apiClient.registerEventListener("chat_event_msg", ChatMessageEvent.class);
        apiClient.registerEventListener("chat_event_thread_msg", ChatMessageEvent.class);
        apiClient.registerEventListener("event_call_updated", CallUpdateEvent.class);
        apiClient.registerEventListener("chat_event_msg_sent", MessageSentEvent.class);
        apiClient.registerEventListener("chat_event_delivered", MessageDeliveredEvent.class);
        apiClient.registerEventListener("chat_event_thread_msg_delivered", MessageDeliveredEvent.class);
        apiClient.registerEventListener("chat_event_list_delivered", MessageListDeliveredEvent.class);
        apiClient.registerEventListener("chat_event_list_delivered_thread_messages", MessageListDeliveredEvent.class);
        apiClient.registerEventListener("chat_event_seen", MessageSeenEvent.class);
        apiClient.registerEventListener("chat_event_thread_msg_seen", MessageSeenEvent.class);
        apiClient.registerEventListener("chat_event_typing", TypingEvent.class);
        apiClient.registerEventListener("chat_event_carbon_copy", CarbonCopyEvent.class);
        apiClient.registerEventListener("chat_event_thread_carbon_copy", CarbonCopyEvent.class);
        apiClient.registerEventListener("chat_event_carbon_seen", CarbonSeenEvent.class);
        apiClient.registerEventListener("chat_event_thread_carbon_seen", CarbonSeenEvent.class);
        apiClient.registerEventListener("chat_event_group_created", GroupCreatedEvent.class);
        apiClient.registerEventListener("chat_event_group_renamed", GroupRenamedEvent.class);
        apiClient.registerEventListener("chat_event_sessions_deleted", SessionListEvent.class);
        apiClient.registerEventListener("chat_event_participant_left", ParticipantLeftEvent.class);
        apiClient.registerEventListener("chat_event_participants_joined", ParticipantsJoinedEvent.class);
        apiClient.registerEventListener("chat_event_added", GroupAddedEvent.class);
        apiClient.registerEventListener("chat_event_session_muted", SessionMutedEvent.class);
        apiClient.registerEventListener("chat_event_session_pinned", SessionPinnedEvent.class);
        apiClient.registerEventListener("chat_event_session_unpinned", SessionUnpinEvent.class);
        apiClient.registerEventListener("chat_event_message_pinned", MessagePinnedEvent.class);
        apiClient.registerEventListener("chat_event_message_unpinned", MessageUnpinnedEvent.class);
        apiClient.registerEventListener("chat_event_pinned_message_removed", PinnedMessageRemovedEvent.class);
        apiClient.registerEventListener("chat_event_participant_kicked", ParticipantKickedEvent.class);
        apiClient.registerEventListener("chat_event_connection_state", ConnectionStateEvent.class);
        apiClient.registerEventListener("chat_event_session_unread", SessionUnreadEvent.class);
        apiClient.registerEventListener("chat_event_msgs_deleted", ChatMessagesDeletedEvent.class);
        apiClient.registerEventListener("chat_event_thread_msgs_deleted", ChatMessagesDeletedEvent.class);
        apiClient.registerEventListener("chat_event_group_transformed", TransformGroupEvent.class);
        apiClient.registerEventListener("chat_event_group_icon_updated", GroupIconUpdatedEvent.class);

        // The SMS event set is picked once, when listeners are registered, from the profile flag.
        // "event_sms_sent" is mapped in both branches but to different classes. If the flag
        // changes, listeners must be registered again.
        if (App.getInstance().profile.isSmsSyncServicePresent()) {
            apiClient.registerEventListener("sms_event_message_received", SmsMessageReceivedEvent.class);
            apiClient.registerEventListener("sms_event_message_sent", SmsMessageSentEvent.class);
            apiClient.registerEventListener("sms_event_message_status_change", SmsStatusChangeEvent.class);
            apiClient.registerEventListener("sms_event_conversations_deleted", SessionIdsEvent.class);
            apiClient.registerEventListener("sms_event_messages_deleted", MessagesDeletedEvent.class);
            apiClient.registerEventListener("sms_event_messages_delivered", MessagesReadEvent.class);
            apiClient.registerEventListener("sms_event_messages_seen", SmsMessagesSeenEvent.class);
            apiClient.registerEventListener("sms_event_connection_state", ConnectedEvent.class);
            apiClient.registerEventListener("event_sms_sent", SmsMessageSentEvent.class);
        } else {
            apiClient.registerEventListener("event_sms_received", SmsReceivedEvent.class);
            apiClient.registerEventListener("event_sms_sent", SmsSentEvent.class);
            apiClient.registerEventListener("event_sms_delivered", SmsDeliveredEventOld.class);
            apiClient.registerEventListener("event_sms_failed", SmsFailedEventOld.class);
        }

        apiClient.registerEventListener("event_presence_changed", InfoEvent.class);
        apiClient.registerEventListener("event_mobile_phones_changed", MobilePhonesChangedEvent.class);
        apiClient.registerEventListener("event_conf_started", ConferenceCreatedEvent.class);
        apiClient.registerEventListener("event_conf_finished", ConferenceFinishedEvent.class);
        apiClient.registerEventListener("event_conf_join", ConferenceParticipantEvent.class);
        apiClient.registerEventListener("event_conf_talking", ConferenceParticipantEvent.class);
        apiClient.registerEventListener("event_conf_mute", ConferenceParticipantEvent.class);
        apiClient.registerEventListener("event_conf_leave", ConferenceParticipantEvent.class);
        apiClient.registerEventListener("event_async_req_status", AsyncRequestStatus.class);
        apiClient.registerEventListener("event_voicemail_message_waiting", VmWaitingEvent.class);
        apiClient.registerEventListener("event_block_callerid", BlockCallerIdEvent.class);
        apiClient.registerEventListener("event_call_forwarding", CallForwardingChangedEvent.class);
        apiClient.registerEventListener("event_dnd", DndEvent.class);
        apiClient.registerEventListener("event_avatar_changed", AvatarChangeEvent.class);
        apiClient.registerEventListener("reload", ReloadEvent.class);

        apiClient.registerEventListener("event_call_record_status", CallRecordStatusEvent.class);
        apiClient.registerEventListener("event_new_call_history_item", NewCallHistoryItemEvent.class);
        apiClient.registerEventListener("event_call_history_cleared", TimestampEvent.class);
        apiClient.registerEventListener("event_missed_calls_count", MissedCallsCountEvent.class);
        apiClient.registerEventListener("chat_event_admin_assigned", AdminAssignedEvent.class);
        apiClient.registerEventListener("chat_event_feature_updated", FeatureUpdatedEvent.class);
        apiClient.registerEventListener("chat_event_msg_reaction", ReactionEvent.class);
        apiClient.registerEventListener("chat_event_thread_msg_reaction", ReactionEvent.class);
        apiClient.registerEventListener("chat_event_thread_created", ThreadCreatedEvent.class);
        apiClient.registerEventListener("chat_event_conversation_thread_deleted", ThreadDeletedEvent.class);
        apiClient.registerEventListener("chat_event_thread_muted", MuteThreadEvent.class);
    }

    private void saveVoicemailFile(String fileData, String fileName, boolean newVm) {
        Logger.debug(TAG, "decodeAndSaveVoicemail fileName=" + fileName + " newVm=" + newVm);

        // Flag 0 is Base64.DEFAULT.
        byte[] fileBytes = Base64.decode(fileData, 0);
        String folder;
        if (newVm) {
            folder = "new";
        } else {
            folder = "old";
        }

        File storage;
        try {
            storage = new File(getFilesDir() + "/voicemail/" + folder + "/");
            storage.mkdirs();

            File file = new File(getFilesDir() + "/voicemail/" + folder + "/" + fileName);
            // The file name comes from the request, so the resolved file must sit under this
            // folder before anything is written. A name like "../x" resolves outside and is
            // dropped with only a log line.
            if (!isInsideFolder(storage, file)) {
                Logger.info(TAG, "decodeAndSaveVoicemail invalid fileName=" + fileName);
                return;
            }
            // Append is false, so an existing file with this name is overwritten.
            try (FileOutputStream fos = new FileOutputStream(file, false)) {
                fos.write(fileBytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteVoicemails(final PwEvents.DeleteVoicemail request) {
        Logger.debug(TAG, "deleteVoicemails " + request);

        // The check uses the voicemail root rather than one folder, because request.getFolder() is
        // itself part of the path. Any subfolder under the root passes, but nothing above it does.
        File voicemailRoot = new File(getFilesDir() + "/voicemail/");
        for (String fileName : request.getFileNames()) {
            File file = new File(getFilesDir() + "/voicemail/" + request.getFolder() + "/" + fileName);
            // Local files are removed before the server command is sent and regardless of its
            // outcome. A failed server delete does not bring them back.
            if (isInsideFolder(voicemailRoot, file) && file.exists()) file.delete();
        }

        PwCommand command = new PwCommand("cmd_vm_delete");
        command.getAction().addProperty("from_folder", request.getFolder());

        JsonArray files = new JsonArray();
        for (String file : request.getFileNames()) files.add(file);
        command.getAction().add("files", files);

        apiClient.createTypedRequest(command, VoicemailFileResponse.class).enqueue(new PwRequest.Callback<VoicemailFileResponse>() {
            @Override
            public void onResult(VoicemailFileResponse response) {
                Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_DELETE call.enqueue onCompleted: " + response);

                if (response.isSuccessful()) {
                    eventBus.post(new PwEvents.VoicemailDelete(true, request.getVoicemails()));
                } else {
                    eventBus.post(new PwEvents.VoicemailDelete(response.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_DELETE call.enqueue onError " + t);
                eventBus.post(new PwEvents.VoicemailDelete(t.getMessage()));
            }
        });
    }

    /**
     * Resolves both paths canonically, so ".." segments and symlinks are followed before
     * comparing. The trailing separator stops a sibling such as "voicemail/new2" from matching the
     * base "voicemail/new". If either path cannot be resolved, the IOException makes the file
     * count as outside, and callers then skip it.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private void disableRinger() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // From Android M, switching to silent mode needs notification policy access. Without it,
        // setRingerMode would throw a SecurityException. On this path savedRingerMode is left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
            Logger.info(TAG, "Couldn't disable ringer, ACCESS_NOTIFICATION_POLICY not granted");
            return;
        }

        Logger.debug(TAG, "disableRinger");
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The current mode is saved before silencing so that restoreRinger can put it back.
        savedRingerMode = audioManager.getRingerMode();
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    private void holdExistingCalls() throws PjSipException {
        Logger.debug(TAG, "holdExistingCalls");

        int[] callIds = pjsua.enumCalls();
        for (int i = 0; i < callIds.length; i++) {
            // A null setting means hold uses default call settings. If any call throws, the loop
            // stops and later calls are not put on hold.
            pjsua.callSetHold(callIds[i], null);
        }
    }

    private String encodeAvatarBase64(String avatarFileUri) {
        Logger.debug(TAG, "encodeAvatarBase64 avatarUri=" + avatarFileUri);

        Uri uri = Uri.parse(avatarFileUri);
        // Only the path part of the URI is used, so the URI must point to a local file.
        Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG quality, so the output can be larger than the source
        // file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        // DEFAULT flags insert line breaks into the encoded text.
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    private boolean isRemoteCallActive(String userId) throws PjSipException {
        boolean callActive = false;
        List<CallInfo> callList = getCalls();
        for (CallInfo callInfo : callList) {
            // This is an exact string match against each call's remote info. userId must not be
            // null.
            if (userId.equals(callInfo.getRemoteInfo())) {
                callActive = true;
                break;
            }
        }

        return callActive;
    }

    private void restoreRinger() {
        Logger.debug(TAG, "restoreRinger");
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Call only after disableRinger has saved a mode. Otherwise the initial -1 is passed
        // through unchanged.
        audioManager.setRingerMode(savedRingerMode);
    }

    // true when the server's major version is 7 or newer
    private boolean isNewServerVersion() {
        Profile profile = App.getInstance().profile;
        int major = 0;
        if (profile.getPbxVersion() != null && profile.getPbxVersion().length() > 0) {
            try {
                // The leading digits of the version string are parsed. For example, "7.2"
                // gives 7 and returns true, "6.9" gives 6 and returns false, and "10.1" gives 10
                // and returns true. A non-digit first character falls back to 0.
                String version = profile.getPbxVersion();
                int end = 0;
                while (end < version.length() && Character.isDigit(version.charAt(end))) {
                    end++;
                }
                major = Integer.parseInt(version.substring(0, end));
            } catch (final NumberFormatException e) {
                major = 0;
            }
        }

        // Servers with major version 7 or higher count as new.
        int majorRequired = Integer.parseInt("7");

        return (majorRequired <= major);
    }

    private void updateCallbackPhones(List<CallerIdEntry> callerIds) {
        List<CallbackPhoneNumber> phones = new ArrayList<>();
        boolean mainPresent = false;

        for (CallerIdEntry entry : callerIds) {
            CallbackPhoneNumber phoneNumber = entry.toCallbackPhoneNumber(getBaseContext());

            phones.add(phoneNumber);

            // Once any entry is the default, mainPresent stays true for the rest of the loop.
            if (mainPresent || phoneNumber.isDefault()) {
                mainPresent = true;
            }
        }

        // If no entry is the default, the stored default callback number is cleared so it cannot
        // point to a number that is no longer present.
        if (!mainPresent) {
            App.getInstance().profile.setSelectedCallbackNumber("");
        }

        App.getInstance();
        // replaceAll swaps the whole table. An empty callerIds list leaves no callback phones at
        // all.
        App.roomDb.getCallbackPhoneNumberDao().replaceCallbackPhoneNumbersAsync(phones);
        // The event carries the number of phones that were stored.
        EventBus.getDefault().post(new PwEvents.CallbackPhonesChangedEvent(phones.size()));
    }

    /**
     * Only the first stored job is processed per call. An empty thread id means a session-level
     * fetch; otherwise the thread variant runs.
     */
    private void executePendingChatModifiedMessagesSyncJob() {
        FetchJob job = App.roomDb.getFetchJobDao().getFirst();

        Logger.debug(TAG, "executePendingChatModifiedMessagesSyncJob: job: " + job);
        if (job != null) {
            if (TextUtils.isEmpty(job.getThreadId())) {
                fetchChatModifiedMessages(job);
            } else {
                fetchModifiedThreadMessages(job);
            }
        } else {
            chatModifiedFetchInProgress = false;
            this.sendScheduledMessages();
        }
    }

    private void sendCallRecordingStateUpdate(Call call) {
        Logger.debug(TAG, "Sending call recording state update event for call: " + call.getCallId());

        PwEvents.CallRecordingStateUpdatedEvent event = new PwEvents.CallRecordingStateUpdatedEvent();
        event.recordingStatus = call.getRecordingStatus();
        event.callId = call.getCallId();

        eventBus.post(event);
    }

    private void fetchChatMessages(final ChatFetchJob job) {
        // When the session is gone, the job is deleted and the pending-job event is posted so the
        // next job can run. The flag is released here, because no callback will come to release
        // it.
        if (App.roomDb.getChatDao().findBySessionId(job.getSessionId()) == null) {
            // session no longer exists, delete fetch job
            App.roomDb.getChatFetchJobDao().deleteById(job.getId());
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            chatFetchInProgress = false;
            return;
        }

        final PwCommand command = new PwCommand("chat_action_messages");
        // The same "ACTION_FETCH_<sessionId>" value goes into both the params and the command's
        // action id. The two must stay identical.
        command.getAction().addProperty("actionid", "ACTION_FETCH_" + job.getSessionId());
        command.getAction().addProperty("session_id", job.getSessionId());
        // Each fetch asks for at most 50 messages per page.
        command.getAction().addProperty("count", 50);

        // Direction 2 maps to "down". Every other value, including unset ones, maps to "up".
        if (job.getDirection() == 2) {
            command.getAction().addProperty("direction", "down");
        } else {
            command.getAction().addProperty("direction", "up");
        }

        // Without a last message id, the request carries no anchor message.
        if (job.getFromMsgUid() != null) {
            command.getAction().addProperty("last_msg_id", job.getFromMsgUid());
        }

        command.setActionId("ACTION_FETCH_" + job.getSessionId());
        final PwRequest commandRequest = apiClient.createTypedRequest(command, FetchChatMessagesResponse.class);
        Logger.info(TAG, "FETCH: " + job.getSessionId() + " -- " + job.getDirection());
        commandRequest.setTimeout(300L);

        commandRequest.enqueue(new PwRequest.Callback<FetchChatMessagesResponse>() {
            @Override
            public void onResult(FetchChatMessagesResponse response) {
                // The flag is cleared before handing the response to ChatManager. That way,
                // whatever ChatManager triggers next is not blocked by sendScheduledMessages'
                // check.
                chatFetchInProgress = false;
                if (response.isSuccessful()) {
                    ChatManager.getInstance().handleFetchedMessagesFromJob(job, response);
                } else {
                    ChatManager.getInstance().handleJobError(job.getId());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "Error doing chat msg job:" + t.getMessage());
                // The flag is cleared in onResult, so this branch runs only if no result has
                // already been handled. This keeps handleFetchJobCompleted from running twice for
                // the same job.
                if (chatFetchInProgress) {
                    chatFetchInProgress = false;
                    ChatManager.getInstance().handleJobError(job.getId());
                }
            }
        });
    }

    private void fetchChatModifiedMessages(final FetchJob job) {
        // Same handling as the plain fetch: the job is removed, the next pending job is requested,
        // and the in-progress flag is released.
        if (App.roomDb.getChatDao().findBySessionId(job.getSessionId()) == null) {
            // session no longer exists
            App.roomDb.getFetchJobDao().delete(job);
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
            chatModifiedFetchInProgress = false;
            return;
        }

        final PwCommand command = new PwCommand("chat_action_modified_messages");
        command.getAction().addProperty("actionid", "ACTION_FETCH_" + job.getSessionId());
        command.getAction().addProperty("session_id", job.getSessionId());
        command.getAction().addProperty("count", 50);
        // Only messages modified after the job's modified_since value are requested, 50 at a time.
        command.getAction().addProperty("modified_since", job.getModifiedSince());

        command.setActionId("ACTION_FETCH_" + job.getSessionId());
        final PwRequest commandRequest = apiClient.createTypedRequest(command, FetchModifiedChatMessagesResponse.class);
        commandRequest.setTimeout(300L);
        Logger.debug(TAG, "executePendingChatModifiedMessagesSyncJob: enqueue fetch command " + commandRequest);

        commandRequest.enqueue(new PwRequest.Callback<FetchModifiedChatMessagesResponse>() {
            @Override
            public void onResult(FetchModifiedChatMessagesResponse response) {
                chatModifiedFetchInProgress = false;
                Logger.debug(TAG, "executePendingChatModifiedMessagesSyncJob got response " + response);
                if (response.isSuccessful()) {
                    ChatManager.getInstance().enqueueModifiedChatMessages(job, response);
                } else {
                    ChatManager.getInstance().enqueueSyncJobDeletion(job.getId());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "executePendingChatModifiedMessagesSyncJob got error " + t.getMessage());
                Logger.info(TAG, "Error doing chat msg job:" + t.getMessage());
                // Same guard as the plain fetch. The sync job is queued for deletion only if
                // onResult has not already cleared the flag.
                if (chatModifiedFetchInProgress) {
                    chatModifiedFetchInProgress = false;
                    ChatManager.getInstance().enqueueSyncJobDeletion(job.getId());
                }
            }
        });
    }

    private void handleNetworkChange(boolean connected) {
        // If there is no network but mobile data is reported as connected, SIP is turned off. All
        // stored accounts are deleted, and the account at index 0 is removed if one exists. The
        // status shown to the user explains the reason.
        if (!connected && App.getInstance().isMobileDataConnected()) {
            try {
                accountStore.deleteAllAccountsSync();
                if (pjsua.accountGetCount() != 0)
                    pjsua.accountDelete(0);

                App.getInstance().connectionStatus.setPwStatus(false, 0, getString(R.string.sip_disabled_on_mobile));
            } catch (PjSipException e) {
                e.printStackTrace();
            }
        } else {
            boolean needsHandleIpChange = true;

            // With no account, a new one is added instead of handling an IP change, because a
            // fresh registration already uses the current address.
            if (pjsua.accountGetCount() == 0) {
                needsHandleIpChange = false;
                try {
                    addAccount("handleNetworkChange");
                } catch (PjSipException e) {
                    Logger.info(TAG, "Couldn't add account " + e);
                    e.printStackTrace();
                }
            }

            if (needsHandleIpChange) {
                try {
                    // An existing account is kept, and only its transport is moved to the new
                    // address.
                    pjsua.handleIpChange(new IpChangeParam());
                } catch (PjSipException e) {
                    Logger.info(TAG, "Couldn't handle IP change " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    private void handleVoicemailList(VoicemailResponse response, boolean limitDownload) {
        for (Voicemail voicemail : response.getNewMessages()) {
            // Folder 0 holds new voicemails and folder 1 holds old ones. Old ones are also marked
            // read.
            voicemail.setFolder(0);
            voicemail.save();
        }

        for (Voicemail voicemail : response.getOldMessages()) {
            voicemail.setFolder(1);
            voicemail.setSeen(true);
            voicemail.save();
        }

        List<Voicemail> voicemails = saveVoicemails(response);
        // The new-voicemail count always follows the size of the new list in this response.
        App.getInstance().profile.setNewVoicemailCount(response.getNewMessages().size());
        eventBus.post(new PwEvents.VoicemailListFetched(voicemails, limitDownload));
    }

    private void sendScheduledMessages() {
        // Don't attempt to send any messages while job processing is ongoing
        if (chatFetchInProgress || chatModifiedFetchInProgress) return;

        Logger.debug(TAG, "Sending scheduled messages");
        ChatManager.getInstance().sendScheduledMessages();
    }

    private static void markExpiredFailedSmsMessages(int expMin) {
        // The threshold is in milliseconds. For example, expMin 5 gives now minus 300000.
        long thresholdMillis = System.currentTimeMillis() - expMin * 60 * 1000;
        App.getInstance();
        List<SmsMessageWithSlide> messages = App.roomDb.getSmsMessageDao().getMessagesBefore(thresholdMillis);
        for (SmsMessageWithSlide message : messages) {
            // Each message is checked again against the threshold, using a strict "before"
            // comparison.
            if (message.getSentTimestamp() < thresholdMillis) {
                App.roomDb.getSmsMessageDao().updateStatus(message.getId(), 0);
                Logger.debug(TAG, "markExpiredFailedSmsMessages: notSuccessful");

                // Only messages with direction 1 and status 2 have their per-message
                // "UNIQUE_SMS_<messageId>" work cancelled.
                if (message.getDirection() == 1 && message.getStatus() == 2) {
                    String uname = "UNIQUE_SMS_" + message.getUid();
                    WorkManager.getInstance(App.getInstance()).cancelUniqueWork(uname);
                }

                // If something is subscribed, an in-app event is posted in place of a system
                // notification.
                if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.FailedChatMessageNotify.class)) {
                    EventBus.getDefault().post(new PwEvents.FailedSmsMessageNotify(message.toRecord()));
                } else {
                    NotificationHelper.getInstance(App.getInstance()).showSmsNotification(message.toRecord());
                }
            }
        }
    }

    private void sendPendingSms() {
        // Nothing is sent while disconnected. Each pending SMS is re-posted as a SendSms event,
        // and the pending list is not cleared here.
        if (App.getInstance().connectionStatus.isPwConnected()) {
            App.getInstance();
            List<SmsMessage> pendingSmsList = App.roomDb.getSmsStore().getAllMessages();
            for (SmsMessage message : pendingSmsList) {
                EventBus.getDefault().post(new PwEvents.SendSms(message));
            }
        }
    }

    private void fetchDashboardData() {
        PwCommand cmd = new PwCommand("cmd_get_dashboard_data");
        cmd.getAction().addProperty("actionid", "dashboard_action_id");
        cmd.setActionId("dashboard_action_id");

        PwRequest<DashboardResponse> call = apiClient.createTypedRequest(cmd, DashboardResponse.class);
        call.sendRequest(new PwRequest.Callback<DashboardResponse>() {
            @Override
            public void onResult(DashboardResponse response) {
                Logger.debug(TAG, " call.enqueue onCompleted");
                // The response is stored on App before the event is posted, so subscribers can
                // read it from there.
                App.getInstance().dashboardResponse = response;
                eventBus.post(new PwEvents.DashboardDataFetched().withResponse(response));
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "call.enqueue onError " + t);
                PwEvents.PwResponse fetch = new PwEvents.DashboardDataFetched();
                // Errors reuse the same event type with code -1 and the exception message.
                fetch.setErrorCode(-1);
                fetch.setMessage(t.getMessage());
                eventBus.post(fetch);
            }
        });

    }

    private static void markExpiredFailedSms(int minutes) {
        // Cutoff in epoch milliseconds. For example, minutes = 30 gives 30 * 60 * 1000 = 1,800,000
        // ms before now. The product is computed in int before it is widened to long.
        long sentBefore = System.currentTimeMillis() - (minutes * 60 * 1000);

        for (SmsMessageWithSlideOld msg : App.roomDb.getSmsStore().getMessages(sentBefore)) {

            // Only messages strictly older than the cutoff are updated, even if the DAO query
            // returns others.
            if (msg.getSentTimestamp() < sentBefore) {
                App.roomDb.getSmsStore().updateStatusByGlocomId(msg.getMessageId(), 0);

                Logger.debug(TAG, "markExpiredFailedSmsMessages: notSuccessful");

                // cancelUniqueWork matches only the exact name, so this string must equal the one
                // used when the work was enqueued for this message id.
                if (msg.getType() == 1 && msg.getSlideType() == 2) {
                    WorkManager.getInstance(App.getInstance()).cancelUniqueWork("UNIQUE_SMS_OLD" + msg.getMessageId());
                }

                if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.FailedChatMessageNotify.class)) {
                    EventBus.getDefault().post(new PwEvents.FailedSmsMessageNotifyOld(msg.toSmsMessage()));
                } else {
                    NotificationHelper.getInstance(App.getInstance()).showMessageNotification(msg.toSmsMessage());
                }
            }
        }
    }

    private void registerPushToken(String token, String publicKey) {
        PwCommand cmd = new PwCommand("cmd_pns_register_token");
        cmd.getAction().addProperty("token", token);
        cmd.getAction().addProperty("app_id", "com.example.communicatorgo6play");
        cmd.getAction().addProperty("public_key", publicKey);
        cmd.getAction().addProperty("version", "7.2.2+build.358");
        cmd.getAction().addProperty("os", "android");
        // Sent as a boolean, defaulting to true when the preference was never set.
        cmd.getAction().addProperty("notifiable", App.getInstance().prefs.getBoolean("PUSH_NOTIFICATIONS_ENABLED", true));
        PwRequest<PwResponse> call = apiClient.createTypedRequest(cmd, PwResponse.class);
        call.sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse userResponse) {
                Logger.info(TAG, "ACTION_TOKEN call.enqueue onCompleted: " + userResponse);
                userResponse.isSuccess();
            }

            @Override
            public void onError(Throwable t) {
                Logger.error(TAG, "ACTION_TOKEN call.enqueue onError " + t);
            }
        });
    }

    private void fetchEnhancedServices() {
        Logger.debug(TAG, "fetchEnabledEnhancedServices");

        PwCommand cmd = new PwCommand("cmd_get_enhanced_services");

        PwRequest<EnhancedServicesResponse> call = apiClient.createTypedRequest(cmd, EnhancedServicesResponse.class);
        call.sendRequest(new PwRequest.Callback<EnhancedServicesResponse>() {
            @Override
            public void onResult(EnhancedServicesResponse response) {
                Logger.debug(TAG, "ACTION_ENHANCED_SERVICES call.enqueue onCompleted: " + response);

                // EnhancedServicesUpdated is posted in every outcome. The config is saved only on
                // success.
                if (response.isSuccess()) {
                    PbxwareConfig.getInstance(App.getInstance()).setEnhancedServices(response.getEnabledServices())
                            .savePreferences();
                    eventBus.post(new PwEvents.EnhancedServicesUpdated());
                } else {
                    eventBus.post(new PwEvents.EnhancedServicesUpdated());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "ACTION_ENHANCED_SERVICES call.enqueue onError " + t);
                eventBus.post(new PwEvents.EnhancedServicesUpdated());
            }
        });
    }

    private void destroyRecorder() {
        try {
            pjsua.recorderDestroy(recorderId);
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        // Reset even when destroy fails. -1 is also the field's initial value.
        recorderId = -1;
    }

    private void sendUsageReport() {
        Logger.debug(TAG, "sendUsageReport");
        // The default of 0 makes the first call after install always pass the 23-hour check below.
        long lastReportTime = preferences.getLong("LAST_REPORT_TIME", 0L);

        JsonObject report = new JsonObject();
        report.addProperty("brand", com.zenvavan.glocomgo.RetryLimits.lowLimit);
        report.addProperty("build", "358");
        report.addProperty("commit", "");
        report.addProperty("edition", 8);
        report.addProperty("hash", App.getInstance().getAndroidId());
        report.addProperty("license", sysInfo.getLicense());
        report.addProperty("os", App.getInstance().getAndroidVersion());
        report.addProperty("device", App.getInstance().getDeviceModel());
        report.addProperty("pbxware_version", sysInfo.getPbxwareVersion());
        report.addProperty("platform", 3);
        report.addProperty("pwproxy_api", sysInfo.getApiVersion() + "");
        report.addProperty("version", "7.2.2+build.358");

        Logger.info(TAG, "report: " + report.toString());

        // a report is sent at most once every 23 hours
        long MILLIS_UNTIL_SEND_A_REPORT = 23 * 60 * 60 * 1000L;
        long currentTime = System.currentTimeMillis();
        // 23 * 60 * 60 * 1000 = 82,800,000 ms, so a call 22 hours after the last report only logs.
        if (currentTime - lastReportTime < MILLIS_UNTIL_SEND_A_REPORT) {
            Logger.warn(TAG, "usage report timeout not expired");
        } else {


            final Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/x-www-form-urlencoded");
            Logger.debug(TAG, "SEND REPORT:");
            com.zenvavan.glocomgo.api.ApiServices.getUploadService().post("https://cr.vendor.example/counter/v2/glocom.json", headers, report)
                    .enqueue(new Callback<JsonObject>() {

                        @Override
                        public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                            Logger.debug(TAG, "sendReport onResponse " + String.valueOf(response.code()));
                            try {
                                // Any failure while closing is swallowed, including a null body.
                                response.raw().body().close();
                            } catch (Exception ex) {
                                // ignored
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                            Logger.debug(TAG, "sendReport onFailure " + t);
                        }
                    });


            // The time is stored right after enqueueing, not in onResponse. A failed post still
            // blocks another attempt for 23 hours.
            preferences.edit().putLong("LAST_REPORT_TIME", System.currentTimeMillis()).apply();
        }
    }

    private void initSipAndAccount() {
        try {
            // A PJSUA start failure is only reported, and adding the account is still attempted
            // below.
            startPjsua();
        } catch (PjSipException e) {
            e.printStackTrace();
            Logger.error(TAG, "Error starting PJSUA: " + e);
            App.getInstance().connectionStatus.setSipStatus(false, accountId, e.getMessage());
        }

        // The mobile-data rule is checked before connectivity. With sipOverMobile false, mobile
        // data wins even when the network is up. The preference defaults to true.
        if (!App.getInstance().prefs.getBoolean("sipOverMobile", true) && App.getInstance().isMobileDataConnected()) {
            Logger.warn(TAG, "Not adding account, SIP disabled for mobile");
        } else if (App.getInstance().isNetworkConnected()) {
            try {
                addAccount("onCreate");
            } catch (PjSipException e) {
                e.printStackTrace();
                Logger.error(TAG, "Error adding account:" + e);
                App.getInstance().connectionStatus.setSipStatus(false, accountId, e.getMessage());
            }

        } else {
            Logger.warn(TAG, "Not adding account, no network connectivity");
        }
    }

    private void initAudioCodecs() {
        // The list is built once per service instance. Later calls keep the existing list and its
        // priorities, 128 down to 125.
        if (audioCodecs == null) {

            audioCodecs = new ArrayList<>();

            CodecPriorityActivity.CodecInfo codecInfo = new CodecPriorityActivity.CodecInfo("Opus", "opus/48000/2", 128);
            audioCodecs.add(codecInfo);

            codecInfo = new CodecPriorityActivity.CodecInfo("G.722", "G722/16000/1", 127);
            audioCodecs.add(codecInfo);

            codecInfo = new CodecPriorityActivity.CodecInfo("G.711 ulaw", "PCMU/8000/1", 126);
            audioCodecs.add(codecInfo);

            codecInfo = new CodecPriorityActivity.CodecInfo("G.711 alaw", "PCMA/8000/1", 125);
            audioCodecs.add(codecInfo);
        }
    }

    private void destroyPjsuaAndRelease() {
        pjsua.destroy2(0);
        // The reload runs on the shared executor, after destroy2 has returned on the calling
        // thread.
        App.getInstance().executors().diskIO().execute( () -> PwService.reloadConfig());
    }

    private void initLegacyCodecs() {
        if (codecPriorities == null) {
            codecPriorities = new ArrayList<>();
            CodecPriorityActivity.CodecInfo codecInfo = new CodecPriorityActivity.CodecInfo("speex@16000", "speex/16000/1", 0);
            codecPriorities.add(codecInfo);
            codecInfo = new CodecPriorityActivity.CodecInfo("speex@8000", "speex/8000/1", 0);
            codecPriorities.add(codecInfo);
            codecInfo = new CodecPriorityActivity.CodecInfo("speex@32000", "speex/32000/1", 0);
            codecPriorities.add(codecInfo);
            codecInfo = new CodecPriorityActivity.CodecInfo("iLBCx@8000", "iLBC/8000/1", 0);
            codecPriorities.add(codecInfo);
            codecInfo = new CodecPriorityActivity.CodecInfo("GSM@8000", "GSM/8000/1", 0);
            codecPriorities.add(codecInfo);

        }
    }

    private void destroyPjsuaAndReset() {
        pjsua.destroy2(0);
        // Same order as destroyPjsuaAndRelease: destroy first, then reset on the executor.
        App.getInstance().executors().diskIO().execute( () -> PwService.reloadAppState());
    }

    private void fetchThreadMessagesJob(ChatFetchJob job) {

        Thread thread = App.roomDb.getThreadDao().getByThreadId(job.getThreadId());

        // No request is sent, so no callback will clear chatFetchInProgress. It must be cleared
        // here before returning.
        if (thread == null) {
            App.roomDb.getChatFetchJobDao().deleteById(job.getId());
            EventBus.getDefault().post(new PwEvents.FetchChatMessagesFromPendingJob());
            chatFetchInProgress = false;
            return;
        }


        PwCommand cmd = new PwCommand("chat_action_thread_messages");
        cmd.getAction().addProperty("actionid", "ACTION_FETCH_" + job.getThreadId());
        cmd.getAction().addProperty("session_id", job.getSessionId());
        cmd.getAction().addProperty("thread_id", thread.id);
        cmd.getAction().addProperty("count", 50);


        // Only direction 2 maps to "down". Every other value, including unset, fetches "up".
        if (job.getDirection() == 2) {
            cmd.getAction().addProperty("direction", "down");
        } else {
            cmd.getAction().addProperty("direction", "up");
        }

        // last_msg_id is left out entirely when the job has none.
        if (job.getFromMsgUid() != null) {
            cmd.getAction().addProperty("last_msg_id", job.getFromMsgUid());
        }

        // The action id must equal the "actionid" property above. Both are built from the job key.
        cmd.setActionId("ACTION_FETCH_" + job.getThreadId());

        PwRequest<FetchThreadMessagesResponse> call = apiClient.createTypedRequest(cmd, FetchThreadMessagesResponse.class);
        Logger.warn(TAG, "FETCH: " + job.getThreadId() + " -- " + job.getDirection());

        call.setTimeoutMillis(300L);
        call.sendRequest(new PwRequest.Callback<FetchThreadMessagesResponse>() {
            @Override
            public void onResult(FetchThreadMessagesResponse response) {

                // The flag is cleared on any result, so a later onError for this request finds it
                // false and does not re-enqueue.
                chatFetchInProgress = false;

                if (response.isSuccess()) {
                    ChatSyncManager.getInstance().enqueueThreadMessages(job, response);
                } else {
                    ChatSyncManager.getInstance().enqueueFetchJob(job.getThreadId());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "Error doing chat msg job:" + t.getMessage());
                // Re-enqueue only while the flag is still set, so a repeated or late error cannot
                // queue the thread twice.
                if (chatFetchInProgress) {
                    chatFetchInProgress = false;
                    ChatSyncManager.getInstance().enqueueFetchJob(job.getThreadId());
                }
            }
        });
    }

    private void postEventNotification(Object eventObject) {

        // SmsReceivedEvent is acknowledged by its batch of event and message ids and ends here.
        // Every other argument must be a PwEvent, or the cast below throws.
        if (eventObject instanceof SmsReceivedEvent) {

            SmsReceivedEvent smsReceived = (SmsReceivedEvent)eventObject;
            smsReceived.isDelivered();
            EventBus.getDefault().post(new SmsAckEvent(smsReceived.getEventIds(), smsReceived.getMessageIds()));
            return;
        }

        PwEvent e = (PwEvent)eventObject;

        e.isDelivered();
        // Every PwEvent is acknowledged before any failure handling.
        EventBus.getDefault().post(new SmsAckEvent(e.getEventId()));

        if (eventObject instanceof SmsFailedEventOld) {

            notifyFailedSms((SmsFailedEventOld)eventObject);
        }
    }

    private void notifyFailedSms(SmsFailedEventOld event) {

        if (event == null) {
            return;
        }

        SmsMessage message = null;
        // The server id takes precedence. The glocom id is used only when the server id is null.
        if (event.getServerId() != null) {
            message = App.roomDb.getSmsStore().getMessageByServerId(event.getServerId());
        } else if (event.getGlocomId() != null) {
            message = App.roomDb.getSmsStore().getMessageByLocalId(event.getGlocomId());
        }

        // Failures for messages not in the local database are dropped without notice.
        if (message == null) {
            return;
        }

        if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.FailedSmsMessageNotifyOld.class)) {
            EventBus.getDefault().post(new PwEvents.FailedSmsMessageNotifyOld(message));
        } else {
            NotificationHelper.getInstance(App.getInstance()).showMessageNotification(message);
        }
    }

    private void fetchModifiedThreadMessages(FetchJob job1) {

        Thread thread = App.roomDb.getThreadDao().getByThreadId(job1.getThreadId());
        // Unlike fetchThreadMessagesJob, the job is re-inserted rather than deleted. The flag is
        // cleared here because no callback will run.
        if (thread == null) {
            App.roomDb.getFetchJobDao().insert(job1);
            EventBus.getDefault().post(new PwEvents.FetchChatModifiedMessagesFromPendingJob());
            chatModifiedFetchInProgress = false;
            return;
        }

        PwCommand cmd = new PwCommand("chat_action_modified_thread_messages");
        cmd.getAction().addProperty("actionid", "ACTION_FETCH_" + job1.getThreadId());
        cmd.getAction().addProperty("thread_id", job1.getThreadId());
        cmd.getAction().addProperty("session_id", job1.getSessionId());
        cmd.getAction().addProperty("count", 50);
        cmd.getAction().addProperty("modified_since", job1.getModifiedSince());
        cmd.setActionId("ACTION_FETCH_" + job1.getThreadId());

        PwRequest<FetchModifiedThreadMessagesResponse> call = apiClient.createTypedRequest(cmd, FetchModifiedThreadMessagesResponse.class);
        call.setTimeoutMillis(300L);
        Logger.debug(TAG, "executePendingThreadModifiedMessagesSyncJob: enqueue fetch command " + call);
        call.sendRequest(new PwRequest.Callback<FetchModifiedThreadMessagesResponse>() {
            @Override
            public void onResult(FetchModifiedThreadMessagesResponse response) {
                chatModifiedFetchInProgress = false;
                Logger.debug(TAG, "executePendingChatModifiedMessagesSyncJob got response " + response);
                if (response.isSuccess()) {
                    ChatSyncManager.getInstance().enqueueModifiedThreadMessages(job1, response);
                } else {
                    // A non-success response deletes the sync job instead of retrying it.
                    ChatSyncManager.getInstance().enqueueSyncJobDeletion(job1.getKey());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "executePendingThreadModifiedMessagesSyncJob got error " + t.getMessage());
                Logger.warn(TAG, "Error doing thread msg job:" + t.getMessage());
                // Same guard as in fetchThreadMessagesJob: delete only if onResult has not already
                // cleared the flag.
                if (chatModifiedFetchInProgress) {
                    chatModifiedFetchInProgress = false;
                    ChatSyncManager.getInstance().enqueueSyncJobDeletion(job1.getKey());
                }
            }
        });
    }

    private static void forwardToRepository(ContactPresence p) {
        App.roomDb.getExtensionPresenceDao().upsert(p);

    }
    /**
     * startForegroundService exists only from API 26, the level the else branches run on.
     */
    @TargetApi(26)
    public static void moveToStartedState(Context ctx) {
            Intent i = new Intent(ctx, PwService.class);
        if(Utils.isAndroidNOrLower()) {
            Logger.debug(TAG, "moveToStartedState: Running on Android N or lower - startService(intent)");
            ctx.startService(i);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Logger.debug(TAG, "moveToStartedState: Running on Android S - startForegroundService(intent)");
            try {
                ctx.startForegroundService(i);
            } catch (ForegroundServiceStartNotAllowedException e) {
                Logger.error(TAG, "Starting pw service in foreground failed " + e);
            }
        }
        else {
            // API 26–30 branch, where the exception type above does not exist, so nothing is
            // caught.
            Logger.debug(TAG, "moveToStartedState: Running on Android O - startForegroundService(intent)");
            ctx.startForegroundService(i);
        }
    }


    private void fetchVoicemailFile(PwEvents.FetchVoicemailFile event) {
        Logger.debug(TAG, "fetchVoicemailFile " + event);

        PwCommand cmd = new PwCommand("cmd_vm_get_file");
        cmd.getAction().addProperty("file", event.getFile());
        cmd.getAction().addProperty("folder", event.getFolder());

        PwRequest<VoicemailFileResponse> call = apiClient.createTypedRequest(cmd, VoicemailFileResponse.class);
        call.sendRequest(new PwRequest.Callback<VoicemailFileResponse>() {
            @Override
            public void onResult(VoicemailFileResponse response) {
                Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_GET_FILE call.enqueue onCompleted: " + response);

                if (response.isSuccess()) {
                    // The VoicemailFile event is posted only after the save completes on the
                    // worker thread.
                    workerExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            saveVoicemailFile(response.getFile(), response.getFileName(), "new".equals(response.getFolder()));
                            eventBus.post(new PwEvents.VoicemailFile(response.getFileName()));
                        }
                    });
                } else {
                    // Both server-side failures and transport errors are reported as LoginFailed
                    // carrying the message.
                    PwEvents.LoginFailed errorEvent = new PwEvents.LoginFailed(response.getErrorMessage());
                    eventBus.post(errorEvent);
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_GET_FILE call.enqueue onError " + t);
                PwEvents.LoginFailed errorEvent = new PwEvents.LoginFailed(t.getMessage());
                eventBus.post(errorEvent);
            }
        });
    }

    private void startCallStatsCollecting(CallInfo call) {
        Logger.debug(TAG, "startCallStatsCollecting callStatsTimer is null: " + (callStatsTimer == null));

        // Only one timer at a time. Repeated calls while it exists are ignored.
        if (callStatsTimer != null) {
            return;
        }
        callStatsTimer = new Timer("stats");
        TimerTask statsTask = new TimerTask() {
            @Override
            public void run() {

                CallStats stats = null;
                try {
                    // Checked on every tick. While disabled, ticks do nothing but the timer keeps
                    // running.
                    if (!callStatsEnabled) {
                        return;
                    }

                    stats = pjsua.getCallStats(call.getId());
                    Logger.debug(TAG, "stats="+stats);
                    startRecording(call, stats);
                    // Chart data is kept per call id and created on the first tick for that call.
                    if (!avatarCache.containsKey(call.getCallId())) {
                        avatarCache.put(call.getCallId(), new ChartData(call.getRemoteContact()));
                    }

                    avatarCache.get(call.getCallId()).setLabel(stats.getCodecName() + "@" + stats.getCodecClockRate() + "kHz");
                    // Bit rates are divided by 1000, so an average of 64,000 bps is plotted as
                    // 64.0. retryCount is scaled the same way.
                    avatarCache.get(call.getCallId()).getSamples().add(new ChartData.Sample((float) stats.getTxRtcpStreamStats().getJitterMax(),
                            (float) stats.getRxRtcpStreamStats().getJitterMax(),
                            stats.getTxRtcpStreamStats().getAvgBps() / 1000.0F,
                            stats.getRxRtcpStreamStats().getAvgBps() / 1000.0F,
                            (float) stats.getTxRtcpStreamStats().getPacketLossPercentage(),
                            (float) stats.getRxRtcpStreamStats().getPacketLossPercentage(),
                            retryCount / 1000.0F));

                    // The CallInfo itself is posted, once per successful tick.
                    eventBus.post(call);

                } catch (PjSipException e) {
                    // stop collecting once the stats can no longer be read
                    Logger.warn(TAG, "Error getting call stats: " + e.getMessage());
                    e.printStackTrace();
                    if (callStatsTimer != null) {
                        callStatsTimer.cancel();
                    }
                }
            }
        };

        // The first tick comes after 500 ms, then every 2000 ms. With fixed-rate scheduling, late
        // ticks run closer together to catch up.
        callStatsTimer.scheduleAtFixedRate(statsTask, 500L, 2000L);
    }

    private NavItem findAudioCodecConfig(List<NavItem> codecarray) {
        for (NavItem item : codecarray) {
            // Returns the first item with this id, or null when the list has none.
            if (item.id == 8) {
                return item;
            }
        }

        return null;
    }

    private NavItem findVideoCodecConfig(List<NavItem> codecarray) {
        for (NavItem item : codecarray) {
            if (item.id == 11) {
                return item;
            }
        }
        return null;
    }

    private static void storeEvent(TimestampEvent timestamp) {
        App.roomDb.getRecentCallDao().deleteOlderThan(timestamp.getTimestamp());
    }

    private void postPendingRunnable() {
        // Removing first keeps at most one queued copy of periodicTask.
        handler.removeCallbacks(periodicTask);
        handler.post(periodicTask);
    }

    private void ensureAccountAdded() {
        // An account is added only when Pjsua has none, so repeated start commands do not add
        // duplicates.
        if (pjsua.accountGetCount() == 0) {
            try {
                addAccount("onStartCommand");
            } catch (PjSipException e) {
                e.printStackTrace();
                Logger.error(TAG, "Error adding account:" + e);
                App.getInstance().connectionStatus.setSipStatus(false, accountId, e.getMessage());
            }
        }
    }



  /**
   * The steps run in a fixed order: create, init with config, create transports, start, then set
   * the Opus config. Opus parameters are set only after start.
   */
  private void startPjsua() throws PjSipException {
    Logger.debug(TAG, "startPjsua");
    pjsua.createPjsua();

    String userAgent = Utils.getUserAgentName();
    Logger.debug(TAG, "SIP user agent: " + userAgent);
    // Init PJSUA
    PjsuaConfig pjsuaCfg = new PjsuaConfig();
    pjsuaCfg.setThreadCount(1);
    pjsuaCfg.setUserAgent(userAgent);
    pjsuaCfg.setSendExpiryInContactOnUnregister(PbxwareConfig.getInstance(this).getAdditionalConfig().isSendExpiry());

    boolean useStun = App.getInstance().prefs.getBoolean("STUN_ENABLED", false);
    Logger.debug(TAG, "useStun=" + useStun);

    if (useStun) {
      String stunServers = App.getInstance().prefs.getString("STUN_SERVERS", "stun.l.google.com:19302,stun1.l.google.com:19302");
      Logger.debug(TAG, "stunServers=" + stunServers);
      ArrayList<String> servers = new ArrayList<>();
      // "a:1,b:2" gives two servers. A value without a comma is used whole, and an empty value
      // leaves the list empty.
      if (stunServers.contains(",")) {
        servers.addAll(Arrays.asList(stunServers.split(",")));
      } else if (!TextUtils.isEmpty(stunServers)) {
        servers.add(stunServers);
      }
      pjsuaCfg.setStunServers(servers);
    }

    pjsuaCfg.setPjsuaListener(this);

    LoggingConfig logging = new LoggingConfig();
    logging.setLevel(6);
    logging.setConsoleLevel(6);

    MediaConfig mediaCfg = new MediaConfig();
    // Both the conference bridge and the sound device run at 16 kHz mono, so no resampling is
    // needed between them.
    mediaCfg.setClockRate(16000);
    mediaCfg.setSndClockRate(16000);
    mediaCfg.setChannelCount(1);
    mediaCfg.setJbInit(120);
    // Packet time defaults to 20 ms when no preference is stored.
    int ptime = App.getInstance().prefs.getInt("MEDIA_PTIME", 20);
    mediaCfg.setPtime(ptime);
    int txDropPerentage = App.getInstance().prefs.getInt("MEDIA_TX_DROP", 0);
    int rxDropPerentage = App.getInstance().prefs.getInt("MEDIA_RX_DROP", 0);
    mediaCfg.setTxDropPercentage(txDropPerentage);
    mediaCfg.setRxDropPercentage(rxDropPerentage);
    boolean useWebRtcEcoCanceler = App.getInstance().prefs.getBoolean("WEB_RTC_EC", false);
    Logger.debug(TAG, "webRtcEnabled=" + useWebRtcEcoCanceler);
    if (useWebRtcEcoCanceler) {
      mediaCfg.setEcOptions(3);
      int tail = App.getInstance().prefs.getInt("WEB_RTC_EC_TAIL", 30);
      Logger.debug(TAG, "tail=" + tail);
      mediaCfg.setEcTailLength(tail);
    }

    pjsua.initPjsua(pjsuaCfg, logging, mediaCfg);

    // configure transport
    TransportConfig tcfg = new TransportConfig();

    boolean qosEnabled = App.getInstance().prefs.getBoolean("QOS_ENABLED", false);
    Logger.debug(TAG, "qosVoice=" + qosEnabled);

    if (qosEnabled) {
      QosParams signalling = new QosParams();
      signalling.setFlags(1);
      signalling.setDscpVal(24);
      tcfg.setQosType(3);
      TlsSetting tlsSetting = new TlsSetting();
      tlsSetting.setQosType(3);
      tcfg.setTlsSetting(tlsSetting);
    }
    // Create transports
    pjsua.transportCreate(2, tcfg);
    pjsua.transportCreate(3, tcfg);
    int[] transportIds = pjsua.enumTransports();
    Logger.debug(TAG, "transportIds: " + Arrays.toString(transportIds));
    for (int i = 0; i < transportIds.length; i++) {
      Logger.debug(TAG, "transport info: " + pjsua.transportGetInfo(transportIds[i]));
    }

    List audioDevs = pjsua.enumAudioDevices();
    Logger.debug(TAG, "audio devices: " + audioDevs);

    // Initialization is done, now start pjsua
    pjsua.startPjsua();

    Logger.debug(TAG, "codecsInfo=" + Arrays.toString(pjsua.getCodecsInfo()));

    Logger.debug(TAG, "codecsInfo after updating priority: " + Arrays.toString(pjsua.getCodecsInfo()));

    // Set Opus codec parameters
    int sampleRate = App.getInstance().prefs.getInt("OPUS_SAMPLE_RATE", 16000);
    int bitRate = App.getInstance().prefs.getInt("OPUS_BITRATE", 48000);
    int complexity = App.getInstance().prefs.getInt("OPUS_COMPLEXITY", 10);
    int packetLossMax = App.getInstance().prefs.getInt("OPUS_PACKET_LOSS", 1);
    boolean vbr = App.getInstance().prefs.getBoolean("OPUS_VBR", true);
    int initialBitrate = App.getInstance().prefs.getInt("OPUS_INITIAL_BITRATE", 8000);

    // Only the bitrate is capped: a stored 600000 is used as 500000. The other Opus values are
    // passed through as stored.
    if (bitRate > 500000) {
      bitRate = 500000;
    }

    Logger.debug(TAG, "Opus sampleRate=" + sampleRate + " bitrate=" + bitRate + " complexity=" + complexity +
        " packetLoss=" + packetLossMax);
    OpusCodecConfig conf = new OpusCodecConfig();
    conf.setConstantBitRate(!vbr);
    conf.setChannelCount(1);
    conf.setSampleRate(sampleRate);
    conf.setComplexity(complexity);
    conf.setBitRate(bitRate);
    conf.setPacketLoss(packetLossMax);
    conf.setInitialBitrate(initialBitrate);
    Logger.debug(TAG, "OpusCodecConfig=" + conf);
    pjsua.setOpusCodecConfig(conf);
  }


  /**
   * Returns the first item of type 10, or null if none has it.
   */
  private NavItem findPrioritizedCodec(List<NavItem> list) {
    for (NavItem navItem : list) {
      if (navItem.id == 10) {
        return navItem;
      }
    }
    return null;
  }

  /**
   * The database is updated before the in-memory cache and recent chats are reloaded.
   */
  private static void updateContactsAndCodecs(List contacts, List nav) {
    App.roomDb.getExtensionDao().replaceAll(contacts, nav);

    App.getInstance().cacheExtensions(contacts);
    App.getInstance().loadRecentChats();
  }

  private void startRecording(CallInfo callInfo, CallStats stats) {
    Logger.debug(TAG, "startRecording alreadyRecording=" + accountAdded);
    // accountAdded is logged and used here as the "already recording" flag. While it is set, no
    // second recorder is created, and it is set before any recorder call can fail.
    if (accountAdded ||
        !App.getInstance().prefs.getBoolean("RECORD_CALLS", false)) {
      return;
    }
    accountAdded = true;
    // The colons from this pattern end up in the file name.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd'_'MM'_'HH:mm:ss");
    Logger.debug(TAG, "startRecording");
    try {
      String time = dateFormat.format(new Date());
      // '*' is stripped from the remote number before it goes into the file name.
      String userId = Utils.getNumberFromRemoteInfo(callInfo.getRemoteInfo()).replace("*", "");
      String network = App.getInstance().isMobileDataConnected() ? App.getInstance().getNetworkTypeName() : "WiFi";
      String codec = "unknown";
      if (stats != null && !TextUtils.isEmpty(stats.getCodecName())) {
        codec = stats.getCodecName() + "_" + stats.getCodecClockRate();
      }

      String fileName = App.getInstance().
          getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
          + "/" + userId + "_" + time + "_" + network + "_" + codec + ".wav";
      Logger.debug(TAG, "fileName=" + fileName);
      recorderId = pjsua.recorderCreate(fileName, 0, null, -1, 0);

      Logger.debug(TAG, "recId=" + recorderId);
      int recPort = pjsua.recorderGetConfPort(recorderId);

      // Media entry 0 is taken to be the audio stream.
      CallInfo.CallMediaInfo audioInfo = (CallInfo.CallMediaInfo) callInfo.getMedia().get(0);
      int audioConfPort = audioInfo.getStream().getAudio().getConfPort();
      Logger.debug(TAG, "recPort=" + recPort + " audioConfPort=" + audioConfPort);

      // try connect call to recorder
      pjsua.confConnect(audioConfPort, recPort);

      // In pjsua, conference slot 0 is the sound device. Connecting it as well as the call's port
      // records both sides of the call.
      pjsua.confConnect(0, recPort);

      Logger.debug(TAG, "conf connected");

    } catch (PjSipException e) {
      e.printStackTrace();

    }
  }

  public void reAddAccount() {
    Logger.debug(TAG, "reAddAccount");
    executor.execute(this::reAddAccountOnExecutor);
  }

  private void reAddAccountOnExecutor() {
    try {
      addAccount("reAddAccount");
    } catch (PjSipException e) {
      e.printStackTrace();
    }
  }

  private Account createAccount(String sipUser, String regUri, String proxy) {
    Account acc = new Account();

    if (App.getInstance().profile.isSecure()) {
      acc.setSrtpUse(2);
      acc.setSrtpSecureSignaling(0);
    }
    acc.setId(sipUser);
    acc.setRegUri(regUri);
    acc.getProxies().add(proxy);
    // The seconds-since-epoch suffix makes each created account's contact parameter different from
    // earlier ones.
    acc.setContactUriParams(";x-glocom-android-" + System.currentTimeMillis() / 1000);

    boolean qosEnabled = App.getInstance().prefs.getBoolean("QOS_ENABLED", false);
    Logger.debug(TAG, "qosVoice=" + qosEnabled);

    if (qosEnabled) {
      QosParams signalling = new QosParams();
      signalling.setFlags(1);
      signalling.setDscpVal(24);
      acc.setRtpConfig(new TransportConfig());
    }

    acc.setCredentials(createCredentials());
    // A 60 s registration timeout with a refresh 30 s before expiry means a re-register about
    // every 30 s. A failed registration is retried every 10 s.
    acc.setKeepAliveInterval(90);
    acc.setRegTimeout(60);
    acc.setRegDelayBeforeRefresh(30);
    acc.setRegRetryInterval(10);
    acc.setUseRfc5626(true);
    // A new random instance id is generated on every account creation.
    acc.setRfc5626InstanceId("<urn:uuid:" + UUID.randomUUID().toString() + ">");
    acc.setRfc5626RegId("1");
    acc.setContactUseSrcPort(false);
    acc.setLockCodec(false);
    return acc;


  }

  private void restartPjsua() {
    try {
      startPjsua();
      // sipOverMobile defaults to true. When it is off, the account is still added whenever mobile
      // data is not the active connection.
      if (App.getInstance().prefs.getBoolean("sipOverMobile", true) || !App.getInstance().isMobileDataConnected()) {
        addAccount("restartPjsua");
      } else {
        Logger.warn(TAG, "Sip over mobile disabled");
      }
    } catch (PjSipException e) {
      e.printStackTrace();
    }
  }

  private void restartPjsuaOnExecutor() {
    App.getInstance().shutdownPjsip();
    App.getInstance().startPjsip();
    executor.execute(this::restartPjsua);
  }

  /**
   * The old instance is destroyed first. App-level shutdown and start then run on the serial
   * executor, and only after that is startPjsua queued on this service's executor.
   */
  private void destroyAndRestartPjsua() {
    pjsua.destroy2(0);
    App.getInstance().executors().diskIO().execute(this::restartPjsuaOnExecutor);
  }

  private void addAccountIfAllowed(boolean manual) {
    try {
      // A manual request skips the mobile-data check.
      if (manual || !App.getInstance().isMobileDataConnected()) {
        if (pjsua.accountGetCount() == 0) {
          addAccount("retryRegisterIfNeeded");
        } else {
          AccountInfo accountInfo = pjsua.accountGetInfo(0);
          Logger.debug(TAG, "accountInfo=" + accountInfo);
          if (accountInfo.isOnlineStatus()) {
            accountInfo.getStatusCode();
          }
        }
      } else {
        Logger.warn(TAG, "Not adding account, SIP over mobile is disabled");
        App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.sip_disabled_on_mobile));

        // Stored accounts and pjsua account 0 are both removed, so nothing stays registered over
        // mobile data.
        accountStore.deleteAllAccountsSync();


        if (pjsua.accountGetCount() > 0) {
          pjsua.accountDelete(0);
        }
      }
    } catch (PjSipException e) {
      e.printStackTrace();
    }
  }

  private void fetchSms() {
    PwCommand getSmsCommand = new PwCommand("cmd_get_sms");
    getSmsCommand.getAction().addProperty("actionid", "ACTION_FETCH_SMS");
    getSmsCommand.setActionId("ACTION_FETCH_SMS");
    PwRequest.Callback<sms.SmsEvent> callback = new PwRequest.Callback<sms.SmsEvent>() {

      private void consumeAndSendPending(final sms.SmsEvent smsEvent) {
        // The event is consumed before pending SMS are sent.
        smsEvent.consume();
        sendPendingSms();
      }

      @Override
      public void onResult(final sms.SmsEvent result) {
        // The worker thread is used only when the result reports new messages.
        if (result.hasNewMessages()) {
          App.getInstance().executors().diskIO().execute(() -> consumeAndSendPending(result));
        }
      }

      @Override
      public void onError(Throwable t) {
        // A null throwable or message is logged as an empty suffix.
        String message = t != null && t.getMessage() != null ? t.getMessage() : "";
        Logger.error(TAG, "Failed to fetch new SMS messages" + message);
      }
    };
    apiClient.createTypedRequest(getSmsCommand, sms.SmsEvent.class).enqueue(callback);
  }

  private static void updateRecentChats() {
    new RecentDataUpdater().refreshContactNames(App.roomDb.getRecentCallDao());
  }


  private List<Voicemail> saveVoicemails(VoicemailResponse voicemailResponse) {
    VoicemailDao voicemailDao = App.roomDb.getVoicemailDao();

    List<Voicemail> voicemails = new ArrayList<>(voicemailResponse.getNewMessages());
    // The old messages are appended to a copy of the new messages, so the response's own list
    // is left as it is.
    voicemails.addAll(voicemailResponse.getOldMessages());

    // Every voicemail in this sync is stamped with the same time, and deleteSyncedBefore uses that exact
    // value. The stamping has to finish before that call.
    long syncTime = System.currentTimeMillis();

    App.getInstance().profile.setLastVoicemailSync(syncTime);

    List<Voicemail> voicemailsToListenParticipants = new ArrayList<>();
    for (Voicemail voicemail : voicemails) {
      voicemail.setLastSynced(syncTime);

      Contact contactFromPhonebook = Utils.findContactByNumber(voicemail.getFromExtension());
      if (contactFromPhonebook != null && !TextUtils.isEmpty(contactFromPhonebook.getName())) {
        // A server name that matches the phonebook name, or is only the number, is replaced by the
        // phonebook name. Otherwise both are kept, e.g. "Front Desk (Reception)".
        if (voicemail.getFromName().equals(contactFromPhonebook.getName()) ||
            voicemail.getFromName().equals(voicemail.getFromExtension())) {
          voicemail.setFromName(contactFromPhonebook.getName());
        } else {
          voicemail.setFromName(contactFromPhonebook.getName() + " (" +
              voicemail.getFromName() + ")");
        }
      }

      // check if exists already...
      long id = voicemailDao.findId(voicemail);
      if (id >= 0) voicemail.save(); // a stored one keeps its row: stamped with this sync's time
      // A negative id means the voicemail is not stored yet. Folder type 1 is inserted through
      // insertNewVoicemail and every other type through insertVoicemail.
      if (id < 0) {
        if (voicemail.getFolder() == 1) {
          voicemailDao.insertNewVoicemail(voicemail.getFromExtension(), voicemail.getDuration(), voicemail.getFolder(),
              voicemail.getTimestamp(), voicemail.getFileName(), voicemail.getFromName());
        } else {
          voicemailDao.insertVoicemail(voicemail.getFromExtension(), voicemail.getDuration(), voicemail.getFolder(),
              voicemail.getTimestamp(), voicemail.getFileName(), voicemail.getFromName());
        }
      } else if (voicemail.getFolder() == 0) {
        voicemail.setId(id);
        voicemailsToListenParticipants.add(voicemail);
      }
    }
    voicemailDao.deleteSyncedBefore(syncTime);

    return voicemailsToListenParticipants;
  }

  /**
   * Returns -1 when there is no active network.
   */
  private int getActiveNetworkType() {
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      return networkInfo.getType();
    }
    return -1;
  }


  private void moveVoicemails(final PwEvents.MoveVoicemail event) {
    Logger.debug(TAG, "moveVoicemails " + event);

    for (String file : event.getFiles()) {
      // The local copy in the source folder is deleted before the server move is requested,
      // whatever the server answers.
      File voicemailFile = new File(getFilesDir() + "/voicemail/" + event.getFromFolder() + "/" + file);
      if (voicemailFile.exists()) {
        voicemailFile.delete();
      }
    }

    PwCommand command = new PwCommand("cmd_vm_move_to_folder");
    command.getAction().addProperty("from_folder", event.getFromFolder());
    command.getAction().addProperty("to_folder", event.getToFolder());

    JsonArray array = new JsonArray();
    for (String file : event.getFiles()) {
      array.add(file);
    }

    command.getAction().add("files", array);
    PwRequest.Callback<VoicemailFileResponse> callback = new PwRequest.Callback<VoicemailFileResponse>() {
      @Override
      public void onResult(VoicemailFileResponse result) {
        Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_MOVE call.enqueue onCompleted: " + result);
        // The list refresh is requested on every result, whether or not it succeeded.
        eventBus.post(new PwEvents.GetVoicemailList());
        if (result.isSuccess()) {
          // Any destination other than "new" is reported as an archive move.
          if (event.getToFolder().equals("new")) {
            eventBus.post(new PwEvents.VoicemailToNew(true, event.getId()));
          } else {
            eventBus.post(new PwEvents.VoicemailToArchive(true, event.getId()));
          }

        } else {
          if (event.getToFolder().equals("new")) {
            eventBus.post(new PwEvents.VoicemailToNew(result.getError()));
          } else {
            eventBus.post(new PwEvents.VoicemailToArchive(result.getError()));
          }
        }
      }

      @Override
      public void onError(Throwable t) {
        Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_MOVE call.enqueue onError " + t);

        if (event.getToFolder().equals("new")) {
          eventBus.post(new PwEvents.VoicemailToNew(t.getMessage()));
        } else {
          eventBus.post(new PwEvents.VoicemailToArchive(t.getMessage()));
        }
      }
    };

    apiClient.createTypedRequest(command, VoicemailFileResponse.class).enqueue(callback);
  }

  private void unregisterConnectivityReceiver() {
    Logger.debug(TAG, "unregisterConnectivityChangeReceiver");
    unregisterReceiver(connectivityReceiver);
  }

  public synchronized void unregisterVolumeObserver() {
    Context context = getBaseContext();
    // The observer is unregistered only when it is marked suppressed, and the mark is cleared
    // afterwards.
    if (context != null && volumeObserver != null &&
        volumeObserver.isSuppressed()) {
      Logger.debug(TAG, "printLooper: unregisterVolumeClickListener: unregistring");
      context.getContentResolver().unregisterContentObserver(volumeObserver);
      volumeObserver.setSuppressed(false);
    }
  }

  /**
   * Returns -1 when there is no active network.
   */
  int getConnectionType() {
    ConnectivityManager cm =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
    if (activeNetwork != null) {
      return activeNetwork.getType();
    }
    return -1;
  }

  public void updateCodecPriorities() throws PjSipException {
    Logger.debug(TAG, "updateCodecPriorities");

    String encoded = App.getInstance().prefs.getString("CODEC_PRIORITIES", "");
    if (!TextUtils.isEmpty(encoded)) {

      CodecPriorityActivity.CodecInfo[] codecInfoArray = null;
      try {
        codecInfoArray = App.getInstance().gson.fromJson(encoded, CodecPriorityActivity.CodecInfo[].class);
      } catch (Exception e) {
        // Unparseable JSON becomes an empty array, so only the legacy priorities below are
        // applied.
        codecInfoArray = new CodecPriorityActivity.CodecInfo[]{};
      }
      List<CodecPriorityActivity.CodecInfo> codecInfoList = Arrays.asList(codecInfoArray);
      List<CodecPriorityActivity.CodecInfo> listLegacy = getCodecPriorities();
      for (int i = 0; i < codecInfoList.size(); i++) {
        // Each enabled codec gets 128 minus its list position, and a disabled one gets 0. For
        // example, the third entry gets 126 if enabled. The legacy list is applied afterwards, so
        // its priorities override any codec that appears in both lists.
        pjsua.setCodecPriority(codecInfoList.get(i).codecId,
            codecInfoList.get(i).isEnabled() ? 128 - i : 0);
      }
      for (int i = 0; i < listLegacy.size(); i++) {
        pjsua.setCodecPriority(listLegacy.get(i).codecId, listLegacy.get(i).priority);
      }
      pjsua.getCodecsInfo();
    } else {
      // use legacy codecs
      List<CodecPriorityActivity.CodecInfo> listCodecInfo = getCodecPriorities2();
      List<CodecPriorityActivity.CodecInfo> listLegacy = getCodecPriorities();

      for (int i = 0; i < listCodecInfo.size(); i++) {
        pjsua.setCodecPriority(listCodecInfo.get(i).codecId, listCodecInfo.get(i).priority);
      }

      for (int i = 0; i < listLegacy.size(); i++) {
        pjsua.setCodecPriority(listLegacy.get(i).codecId, listLegacy.get(i).priority);
      }
    }
  }

  public List<CodecPriorityActivity.CodecInfo> getCodecPriorities() {
    if (codecPriorities == null) {
      initLegacyCodecs();
    }

    // The cached list is built on first use and returned as a copy, so callers cannot change the
    // cache.
    return new ArrayList<>(codecPriorities);
  }

  public void onSipRegistrationState(int statusCode, String statusText, int expiresMs) {
    Logger.debug(TAG, "updateProfileSipRegistrationState statusCode=" + statusCode + " statusText=" + statusText +
        " expires=" + expiresMs);

    String message = pjsua.getStatusText(statusCode);
    Logger.debug(TAG, "message=" + message);

    // 200 clears the error. Otherwise, a lost network or expiresMs of 0 is shown as disconnected
    // before the mobile-data check is made.
    if (statusCode == 200) {
      App.getInstance().connectionStatus.setSipConnected();
    } else {
      if (!App.getInstance().isNetworkConnected() || expiresMs == 0) {
        App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.network_disconnected));
      } else {
        if (App.getInstance().isMobileDataConnected() && !App.getInstance().prefs.getBoolean("sipOverMobile", true)) {
          App.getInstance().connectionStatus.setSipStatus(false, 0, getString(R.string.sip_disabled_on_mobile));
        } else {
          App.getInstance().connectionStatus.setSipStatus(false, statusCode, message);
        }
      }
    }
  }

  public PwRequest sendRequest(PwCommand command, Class<?> type) {
    // Returns null while there is no connection, so callers must check for it.
    if (apiClient == null) {
      return null;
    }
    PwRequest request = apiClient.createTypedRequest(command, type);
    return request;
  }

  public void uploadFcmPublicKey() {
    Logger.debug(TAG, "uploadPublicKey");

    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
      @Override
      public void onComplete(Task<String> task) {
        // A failed token task is dropped without logging.
        if (!task.isSuccessful()) {
          return;
        }

        String token = task.getResult();
        if (TextUtils.isEmpty(token)) {
          Logger.warn(TAG, "Not uploading public key, token invalid");
          return;
        }
        registerPushToken(token, App.getInstance().profile.getPublicKey());

      }
    });
  }

  public void loadChatParticipants(String sessionId, ParticipantsCallback callback) {
    PwCommand chatParticipantsCmd = new PwCommand("chat_action_participants");
    // The action id depends only on the session, so repeated requests for one session share it.
    chatParticipantsCmd.getAction().addProperty("actionid", "CP_" + sessionId);
    chatParticipantsCmd.getAction().addProperty("session_id", sessionId);
    chatParticipantsCmd.setActionId("CP_" + sessionId);
    // Without a connection this returns without calling the callback at all.
    if (apiClient == null) {
      return;
    }
    PwRequest participantRequest =
        apiClient.createTypedRequest(chatParticipantsCmd, FetchParticipantsResponse.class);
    participantRequest.enqueue(new PwRequest.Callback<FetchParticipantsResponse>() {

      @Override
      public void onResult(FetchParticipantsResponse result) {
        callback.onParticipantsLoaded(result.getParticipants());
      }

      @Override
      public void onError(Throwable t) {
        callback.onFailed();
      }
    });
  }

  /**
   * The level is applied to conference slot 0, the sound device.
   */
  public void adjustMicLevel(float level) throws PjSipException {
    Logger.debug(TAG, "adjustMicLevel level=" + level);
    pjsua.adjustMicLevel(0, level);
  }

  public void adjustSpeakerLevel(float level) throws PjSipException {
    Logger.debug(TAG, "adjustSpeakerLevel level=" + level);
    pjsua.adjustSpeakerLevel(0, level);
  }

  public void answerCall(int callId) throws PjSipException {
    applyAudioLevels();
    int activeCallsCount = countConfirmedCalls();
    Logger.debug(TAG, "answerCall callId=" + callId + " activeCallsCount=" + activeCallsCount);
    // Other confirmed calls are put on hold before this one is answered.
    if (activeCallsCount > 0) {
      holdCallsExcept(callId);
    }

    Logger.debug(TAG, "Analytics: callIncomingEvent");
    App.getInstance().appContainer.getAnalytics().callIncomingEvent();
    pjsua.answerCall(callId, 200);

    AudioRouter.getInstance(this).startCallAudio();
  }

  public void registerCallStateListener(CallStateListener callStateListener) {
    Logger.debug(TAG, "registerCallStateListener");
    // A listener that is already present is not added again. The copy-on-write list lets listeners
    // register while callbacks iterate over it.
    if (callStateListeners.contains(callStateListener)) {
      Logger.warn(TAG, "CallStateListener already registered");
    } else {
      callStateListeners.add(callStateListener);
    }
  }

  public void hangupCall(int callId) throws PjSipException {
    Logger.debug(TAG, "hangupCall callId=" + callId);
    // The active call id is cleared before the hangup is sent.
    activeCallId5 = -1;
    pjsua.hangupCall(callId, 0, null);

  }

  /**
   * Returns false when READ_PHONE_STATE is not granted or no TelephonyManager is set.
   */
  public boolean isPhoneInCall() {
    if (!PermissionHelper.hasPermission(App.getInstance().getApplicationContext(),
        Manifest.permission.READ_PHONE_STATE)) {
      // Without READ_PHONE_STATE the call state can't be read, so report no call
      return false;
    }
    return telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
  }

	void registerConnectivityReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Logger.debug(TAG, "onReceive " + ConnectivityManager.CONNECTIVITY_ACTION);
				// Broadcasts can still arrive after destroy, so nothing is reconnected or posted
				// in that case.
				if (destroyed) {
					Logger.warn(TAG, "PwService destroyed, not handling network change" );
					disableEchoCancel();
					return;
				}
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
				ConnectivityChanged connectivityChanged = new ConnectivityChanged();
				connectivityChanged.setConnected();
				if (activeNetwork != null) {
					Logger.info(TAG, "currentNetworkType: " + activeCallId + "  activeNetwork type: " + activeNetwork.getType());
					// Only a change of network type reconnects and posts an event, so repeated
					// broadcasts for the same network do nothing.
					if (activeCallId != activeNetwork.getType()) {
						activeCallId = activeNetwork.getType();
						// A reconnect is started only for a logged-in profile that is not in the
						// middle of logging out.
						if (!App.getInstance().profile.isLoggedOut() && !App.getInstance().profile.isLoggingOut()) {
							Logger.debug("TAG", "onReceive:Create and connect network changed");
							startPwConnection();
						}
						if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
							connectivityChanged.setConnected();
						} else {
							connectivityChanged.setConnected();
						}
						eventBus.post(connectivityChanged);
					}
				} else {
					// Resetting to -1 makes the next available network, of any type, count as a
					// change.
					activeCallId = -1;
					App.getInstance().connectionStatus.setPwStatus(false, 0, "Network not available");
					if (apiClient != null) {
						apiClient.disconnectAsync(new PwConnection.DisconnectCallback() {
							@Override
							public void onDisconnected() {
								Logger.debug(TAG, "PwConnection destroyed, no network connectivity" );
							}
						});
					}
					disableEchoCancel();
					eventBus.post(new ConnectivityChanged(-1));
				}
			}
		};
		// The flag value 4 is ContextCompat.RECEIVER_NOT_EXPORTED, so other apps cannot deliver
		// this broadcast to the receiver.
		androidx.core.content.ContextCompat.registerReceiver(this, receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),4);
	}

	public void deleteAccount() {
		if (pjsua != null && pjsua.accountGetCount() > 0) {
			try {
				accountStore.clearAccount();
				// The count is read again after clearAccount, so accountDelete(0) runs only if an
				// account still remains.
				if (pjsua.accountGetCount() != 0) {
					pjsua.accountDelete(0);
				}
			} catch (PjSipException e) {
				e.printStackTrace();
			}
		}
	}

	public void holdCall(int callId) throws PjSipException {
		Logger.debug(TAG, "holdCall callId="  + callId);
		pjsua.callSetHold(callId, null);
	}

	public synchronized void registerVolumeObserver() {
		Context applicationContext = getBaseContext();
		// The registered flag keeps the observer from being added twice. It watches
		// Settings.System and all descendant URIs.
		if (applicationContext != null && volumeObserver != null && !volumeObserver.isRegistered()) {
			Logger.debug(TAG, "printLooper: registerVolumeClickListener: registring ...");
			applicationContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
			volumeObserver.setRegistered(true);
		}
	}

	public void holdCallsExcept(int excepCall) throws PjSipException {
		Logger.debug(TAG, "holdCallsExcept callId=" + excepCall);
		int[] callIds = pjsua.enumCalls();
		for (int i = 0; i < callIds.length; i++) {
			// Every call except excepCall is put on hold. If excepCall is not among the calls, all
			// of them are held.
			if (callIds[i] != excepCall) {
				pjsua.callSetHold(callIds[i], null);
			}
		}
	}

	public void reinviteCall(int callId) throws PjSipException {
		Logger.debug(TAG, "reinviteCall callId="  + callId);
		pjsua.callReinvite(callId);
		// Remembers the last call that was reinvited.
		activeCallId5 = callId;
	}

	public void reinviteCurrentCall() throws PjSipException {
		Logger.debug(TAG, "reinviteCurrentCall");
		int[] activeCalls = pjsua.enumCalls();
		if (activeCalls.length > 0) {
			// Only the first enumerated call is reinvited. With no calls, nothing happens.
			reinviteCall(activeCalls[0]);
		}
	}

	public void restartPjsua(boolean force) {
		Logger.debug(TAG, "restartPjsua force=" + force);

		// Without force, a restart is refused while any call exists. The restart itself runs on
		// the executor, not on the caller's thread.
		if (!force && pjsua.callGetCount() != 0) {
			Logger.warn(TAG, "Not restarting pjsua, there are groupActive calls" );
		} else {
			if (force) {
				NotificationHelper.getInstance(this).cancelDefaultNotif();
			}
			executor.execute(() -> destroyAndRestartPjsua());
		}
	}

	public synchronized void executePendingChatModifiedMessagesSync() {
		Logger.debug(TAG, "executePendingChatModifiedMessagesSyncJob");
		// While a job is queued, later calls return at once. Because the method is synchronized,
		// the check and the set cannot interleave between callers.
		if (chatModifiedFetchInProgress) {
			return;
		}
		chatModifiedFetchInProgress = true;
		App.getInstance().executors().networkIO().execute(() -> executePendingChatModifiedMessagesSyncJob());
	}

	public synchronized void executePendingChatSync() {
		Logger.debug(TAG, "executePendingChatSyncJob");
		if (chatFetchInProgress) {
			Logger.warn(TAG, "executePendingChatSyncJob: SYNC ALREADY RUNNING" );
		}  else {
			chatFetchInProgress = true;
			App.getInstance().executors().networkIO().execute(new Runnable() {
				@Override
				public void run() {
					ChatFetchJob session = App.roomDb.getChatFetchJobDao().getPendingJob();
					if (session != null) {
						// Sessions with a thread id are fetched as thread messages, and all others
						// as chat messages.
						if (!TextUtils.isEmpty(session.getThreadId())) {
							fetchThreadMessagesJob(session);
						} else {
							fetchChatMessages(session);
						}
					} else {
						// This method clears the flag only when no session is pending. The
						// scheduled messages are sent after that.
						chatFetchInProgress = false;
						sendScheduledMessages();
					}
				}
			});
		}
	}

	public void retryRegisterIfNeeded(String from) {
		// The preference defaults to true when unset. It is read on the caller's thread and passed
		// to the executor.
		boolean sipoverMobile = App.getInstance().prefs.getBoolean("sipOverMobile", true);
		Logger.debug(TAG, "retryRegisterIfNeeded from=" + from + " sipovermobile:" + sipoverMobile + " isMobile:" + App.getInstance().isMobileDataConnected());
		executor.execute(()->addAccountIfAllowed(sipoverMobile));
	}

	public void fetchCallerIdNumbers() {
		Logger.debug(TAG, "fetchCallerIdNumbers");
		PwCommand command = new PwCommand("cmd_get_callerid_numbers");
		PwRequest<CallerIdNumbersResponse> request =
				apiClient.createTypedRequest(command, CallerIdNumbersResponse.class);
		request.sendRequest(new PwRequest.Callback<CallerIdNumbersResponse>() {
			@Override
			public void onResult(CallerIdNumbersResponse result) {
				Logger.debug(TAG, "ACTION_CALLER_ID_NUMBERS call.enqueue onCompleted: " + result);
				if (result.isSuccess()) {
					eventBus.post(result);
				}
			}

			@Override
			public void onError(Throwable error) {
				Logger.debug(TAG, "ACTION_CALLER_ID_NUMBERS call.enqueue onError " + error);
				// On error, EnhancedServicesUpdated is posted. A result that is not a success
				// posts nothing.
				eventBus.post(new PwEvents.EnhancedServicesUpdated());
			}
		});
	}

	/** A request of the PBX protocol, sent on this service's connection. */
	public <T> PwRequest<T> createTypedRequest(PwCommand command, Class<T> type) {
		return apiClient.createTypedRequest(command, type);
	}

	public String getCurrentCallId() { return currentCallId == -1 ? null : String.valueOf(currentCallId); }

	/** True while the PW login waits for a second factor (no calls then); false without a connection. */
	public boolean isConnectionReady() {
		PwConnection connection = apiClient;
		return connection != null && connection.authPending;
	}

	public void fetchCalls() {
		Logger.debug(TAG, "fetchCalls");
		PwCommand command = new PwCommand("cmd_calls");
		command.setActionId("ACTION_CALLS");
		PwRequest<CallsResponse> request =
				apiClient.createTypedRequest(command, CallsResponse.class);
		request.sendRequest(new PwRequest.Callback<CallsResponse>() {
			@Override
			public void onResult(CallsResponse result) {
				Logger.debug(TAG, "ACTION_CALLS call.enqueue onCompleted: " + result);
				Logger.debug(TAG, "ACTION_CALLS success: " + result.isSuccess());
				// The calls cache and conferences are updated only on success, but
				// ActiveCallsFetched is posted either way.
				if (result.isSuccess()) {
					App.getInstance().callsManager.setCalls(result.getCalls());
					processConferences(result.getConferences());
				}
				Logger.debug(TAG, "calls in callsManager: " + App.getInstance().callsManager.getCalls());
				eventBus.post(new PwEvents.ActiveCallsFetched().setResponse(result));
			}

			@Override
			public void onError(Throwable error) {
				Logger.debug(TAG, "call.enqueue onError " + error);
				PwEvents.PwResponse activeCallsFetched = new PwEvents.ActiveCallsFetched();
				activeCallsFetched.setErrorMessage(error.getMessage());
				// An error code of -1 marks a request that failed without a response.
				activeCallsFetched.setErrorCode(-1);
				eventBus.post(activeCallsFetched);
			}
		});
	}

	public void sendDtmf(int callId, String digits) throws PjSipException {
		Logger.debug(TAG, "sendDtmf callId=" + callId + " digits=" + digits);
		pjsua.callDialDtmf(callId, digits);
	}

	public void requestChatParticipants(long id, String chatId) {
		PwCommand command = new PwCommand("chat_action_participants");
		command.getAction().addProperty("actionid", "CP_" + chatId);
		command.getAction().addProperty("session_id", chatId);
		command.setActionId("CP_" + chatId);
		// The command is built before this check. Without a client, the request is dropped and
		// neither callback runs.
		if (apiClient == null) {
			return;
		}
		PwRequest<FetchParticipantsResponse> request =
				apiClient.createTypedRequest(command, FetchParticipantsResponse.class);
		request.sendRequest(new PwRequest.Callback<FetchParticipantsResponse>() {
			@Override
			public void onResult(FetchParticipantsResponse result) {
				ChatSyncManager.getInstance().syncParticipantsState(id, chatId, result);
			}

			@Override
			public void onError(Throwable error) {
			}
		});
	}

	@Override
	public void connected() {
		Logger.debug(TAG, "onPwConnected");
		// An existing client logs in. Without one, a new connection is started instead.
		if (apiClient != null) {
			apiClient.login();
		} else {
			startPwConnection();
		}
	}

	public void requestChatGroupParticipants(long id, String chatId) {
		PwCommand command = new PwCommand("chat_action_participants");
		command.getAction().addProperty("actionid", "CPG_" + chatId);
		command.getAction().addProperty("session_id", chatId);
		command.setActionId("CPG_" + chatId);
		PwRequest<FetchParticipantsResponse> request =
				apiClient.createTypedRequest(command, FetchParticipantsResponse.class);
		request.sendRequest(new PwRequest.Callback<FetchParticipantsResponse>() {
			@Override
			public void onResult(FetchParticipantsResponse result) {
				// Participant state is synced before filtering, even when the list is empty.
				ChatSyncManager.getInstance().syncParticipantsState(id, chatId, result);
				if (result.getParticipants() == null || result.getParticipants().size() == 0) {
					return;
				}
				ArrayList<String> destinations = new ArrayList<>();
				for (FetchParticipantsResponse.Participant participant : result.getParticipants()) {
					// The own user is excluded. If only the own user takes part, no conference is
					// started.
					if (!App.getInstance().profile.getUserId().equals(participant.getUserId())) {
						destinations.add(participant.getUserId());
					}
				}

				if (destinations.size() < 1) {
					return;
				}

				// from dest take legit calldest
				App.getInstance().executors().diskIO().execute(new Runnable() {
					@Override
					public void run() {
						List<Extension> list =
								App.roomDb.getExtensionDao().getByUserIds(destinations);
						if (list != null && list.size() > 0) {
							ArrayList<String> callDests = new ArrayList<>();
							for (Extension e : list) {
								callDests.add(e.getExtension());
							}
							PwEvents.StartConference startConference = new PwEvents.StartConference();
							startConference.setParticipantNumbers(callDests);
							startConference.setFromChat(true);
							EventBus.getDefault().post(startConference);
						}
					}
				});
			}

			@Override
			public void onError(Throwable error) {
			}
		});
	}

    /**
     * Entry point for every event from PwConnection. Branches are checked in order. Branches that
     * return consume the event; the others let it continue to later checks and possibly the final
     * repost, so moving a branch changes which handlers see an event.
     */
    @Override
    public void onPwEvent(final Object event) {
        Logger.info(TAG, "onPwEvent " + event);
        // DND is stored on the dashboard as "1" or "0". Events for other extensions are consumed
        // without changing state.
        if (event instanceof DndEvent) {
            if (event != null && ((DndEvent) event).getExtension() != null && ((DndEvent) event).getExtension().equals(App.getInstance().profile.getExtension())) {
                App.getInstance().dashboardResponse.setDnd(((DndEvent) event).isEnabled() ? "1" : "0");
                App.getInstance().nameCache.refresh();
                eventBus.post(new CallerIdRefreshEvent());
            }
            return;
        }
        // Besides updating the flag, forwarding changes refetch the dashboard data.
        if (event instanceof CallForwardingChangedEvent) {
            Logger.info("CallForwardingEvent", "event: " + event);

            if (((CallForwardingChangedEvent) event).getExtension() != null && ((CallForwardingChangedEvent) event).getExtension().equals(App.getInstance().profile.getExtension())) {
                App.getInstance().dashboardResponse.setCallForwarding(((CallForwardingChangedEvent) event).isEnabled());
                App.getInstance().nameCache.refresh();
                fetchDashboardData();
                eventBus.post(new CallerIdRefreshEvent());
            }
            return;
        }

        // The manager is updated before the repost, so it already reflects the new conference when
        // subscribers receive the event.
        if (event instanceof ConferenceCreatedEvent) {
            ConferenceCreatedEvent confCreatedEvent = (ConferenceCreatedEvent) event;
            App.getInstance().confManager.addConference(Conference.from(confCreatedEvent));
            eventBus.post((ConferenceCreatedEvent) event);
            return;
        }

        // Removal happens before the repost, for the same reason as for created conferences.
        if (event instanceof ConferenceEndedEvent) {
            ConferenceEndedEvent confEndedEvent = (ConferenceEndedEvent) event;
            App.getInstance().confManager.removeConferenceByUid(confEndedEvent.getUid());

            eventBus.post((ConferenceEndedEvent) event);
            return;
        }

        if (event instanceof CallerIdBlockEvent) {
            if (event != null && ((CallerIdBlockEvent) event).getExtension() != null && ((CallerIdBlockEvent) event).getExtension().equals(App.getInstance().profile.getExtension())) {
                App.getInstance().dashboardResponse.setCallerIdBlocked(((CallerIdBlockEvent) event).isBlocked());
                App.getInstance().nameCache.refresh();
                eventBus.post(new CallerIdRefreshEvent());
            }
            return;
        }

        // A count of 0, or an event for another extension, is consumed without refetching the
        // voicemail list.
        if (event instanceof VmWaitingEvent) {
            if (((VmWaitingEvent) event).getCount() > 0 && ((VmWaitingEvent) event).getExtension() != null && App.getInstance().profile != null && App.getInstance().profile.getExtension() != null
                    && App.getInstance().profile.getExtension().equals(((VmWaitingEvent) event).getExtension())) {
                fetchVoicemailList(true);
            }
            return;
        }

        // AsyncRequestStatus events that are not handled here still continue to the checks below.
        if (event instanceof AsyncRequestStatus) {
            AsyncRequestStatus asyncRequestStatus = (AsyncRequestStatus) event;
            Logger.info(TAG, "AsyncRequestStatus=" + asyncRequestStatus.getAction());
            // Only the "event_async_req_status" type is handled. Other types, and actions other
            // than "add_into_call", continue to the remaining checks.
            if (asyncRequestStatus.getType().equals("event_async_req_status")) {
                // ensureConference runs first. If the lookup still returns null, a conference
                // named with the dynamic_conference string and carrying the request's number is
                // added. A participant not found by number is appended; an existing one is updated
                // in place.
                if (asyncRequestStatus.getAction().equals("add_into_call")) {
                    App.getInstance().confManager.ensureConference(asyncRequestStatus.getConferenceNumber());
                    Conference conf = App.getInstance().confManager.findByConferenceId(asyncRequestStatus.getConferenceNumber());
                    Logger.info(TAG, "CONFF conf=" + conf);
                    if (conf == null) {
                        conf = new Conference();
                        conf.setName(getString(com.zenvavan.communicatorgo6play.R.string.dynamic_conference));
                        conf.setNumber(asyncRequestStatus.getConferenceNumber());

                        App.getInstance().confManager.addConference(conf);
                    }

                    Conference.Participant p = conf.findParticipant(asyncRequestStatus.getParticipantNumber());
                    if (p == null) {
                        p = new Conference.Participant();
                        conf.getParticipants().add(p);
                    }
                    // A known extension supplies both number and name. Otherwise the raw
                    // participant number is used for both, so the conference view always has a
                    // non-empty name to show.
                    Extension ext = App.getInstance().getExtension(asyncRequestStatus.getParticipantNumber());
                    if (ext != null) {
                        p.setNumber(ext.getExtension());
                        p.setName(ext.getName());
                    } else {
                        p.setNumber(asyncRequestStatus.getParticipantNumber());
                        p.setName(asyncRequestStatus.getParticipantNumber());
                    }

                    p.setStatus(asyncRequestStatus.getParticipantStatus());
                    p.setStatusText(asyncRequestStatus.getParticipantStatusText());
                    eventBus.post(new PwEvents.ConferenceUpdatedByNumber(asyncRequestStatus.getConferenceNumber()));
                    return;
                } else if (asyncRequestStatus.getAction().equals("start_conf")) {
                    // Only status code 1 is applied. Any other code leaves conference state
                    // unchanged. Unlike "add_into_call", this branch does not return.
                    if (asyncRequestStatus.getStatusCode() == 1) {
                        Conference conf = App.getInstance().confManager.findByConferenceId(asyncRequestStatus.getConferenceNumber());
                        Logger.info(TAG, "CONFF conf=" + conf);
                        if (conf == null && asyncRequestStatus.getParticipantStatus() != 5) {
                            conf = new Conference();
                            conf.setName(getString(com.zenvavan.communicatorgo6play.R.string.dynamic_conference));
                            conf.setNumber(asyncRequestStatus.getConferenceNumber());

                            App.getInstance().confManager.addConference(conf);
                        }

                        if (conf != null) {
                            Conference.Participant p = conf.findParticipant(asyncRequestStatus.getParticipantNumber());
                            if (p == null) {
                                p = new Conference.Participant();
                                conf.getParticipants().add(p);
                            }
                            Extension ext = App.getInstance().getExtension(asyncRequestStatus.getParticipantNumber());
                            if (ext != null) {
                                p.setNumber(ext.getExtension());
                                p.setName(ext.getName());
                            } else {
                                p.setNumber(asyncRequestStatus.getParticipantNumber());
                                p.setName(asyncRequestStatus.getParticipantNumber());
                            }

                            p.setStatus(asyncRequestStatus.getParticipantStatus());
                            p.setStatusText(asyncRequestStatus.getParticipantStatusText());
                            eventBus.post(new PwEvents.ConferenceUpdatedByNumber(asyncRequestStatus.getConferenceNumber()));
                        }
                    }
                }

                // A "call" status is reposted as-is.
                if (asyncRequestStatus.getAction().equals("call")) {
                    eventBus.post(asyncRequestStatus);
                }
            }
        }

        if (event instanceof CallEvent) {
            CallEvent callEvent = (CallEvent) event;
            Logger.info(TAG, "-new-onPwEvent event name: " + callEvent.getEventName());
            // The call id is recorded under the extension only when the map lookup gives a
            // non-empty number. TextUtils.isEmpty treats null and "" alike. The call itself is
            // added to callsManager either way.
            String extensionNumber = (String) App.getInstance().callsManager.getExtensionMap().get(callEvent.getExtensionKey());
            Logger.info(TAG, "ext=" + extensionNumber);
            if (!TextUtils.isEmpty(extensionNumber)) {
                App.getInstance().callsManager.getCallIds().put(extensionNumber, callEvent.getCallId());
            }
            Logger.info(TAG, "callsManager.getCallIds=" + App.getInstance().callsManager.getCallIds());

            Call call = callEvent.getCall();
            App.getInstance().callsManager.addCall(call);

            Logger.info(TAG, "calls ATM: " + App.getInstance().callsManager.getActiveCalls().size());

            eventBus.post(event);
        }

        if (event instanceof CallUpdateEvent) {
            CallUpdateEvent callUpdateEvent;
            callUpdateEvent = (CallUpdateEvent) event;
            Logger.info(TAG, "-new-onPwEvent event name: " + callUpdateEvent.getEventName());
            // Unlike CallEvent, the call key is stored without an emptiness check.
            App.getInstance().callsManager.getCallIds().put(callUpdateEvent.getCallKey(), callUpdateEvent.getCallId());
            App.getInstance().callsManager.updateCall(callUpdateEvent);


            // Finds the pjsua call to notify about. It matches directly on the updated call's SIP
            // call id when there is one. Otherwise it goes through the SIP-id-to-uid map, finding
            // the SIP id whose uid equals the event's call id. Only the first match is notified.
            try {
                Call updatedCall = App.getInstance().callsManager.getCallByUid(callUpdateEvent.getCallId());
                List<CallInfo> pjsuaCalls = getCalls();

                Logger.warn(TAG, "UpdatedCall:: " + updatedCall);
                Logger.warn(TAG, "PJSUACALLS:: " + pjsuaCalls);
                Logger.warn(TAG, "getSipCallIdsToUid:: " + App.getInstance().callsManager.getSipCallIdsToUid().entrySet());

                if (updatedCall != null && updatedCall.getSipCallId() != null) {
                    for (CallInfo call : pjsuaCalls) {
                        if (Objects.equals(call.getCallId(), updatedCall.getSipCallId())) {
                            NotificationHelper.getInstance(this).showCallNotification(call);
                            break;
                        }
                    }
                } else {
                    for (Map.Entry<String, String> sipCallId : App.getInstance().callsManager.getSipCallIdsToUid().entrySet()) {
                        if (Objects.equals(sipCallId.getValue(), callUpdateEvent.getCallId())) {
                            for (CallInfo call : pjsuaCalls) {
                                if (Objects.equals(call.getCallId(), sipCallId.getKey())) {
                                    NotificationHelper.getInstance(this).showCallNotification(call);
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
            } catch (PjSipException e) {
            }

            eventBus.post(event);
        }

        if (event instanceof CallFinishedEvent) {
            CallFinishedEvent callFinishedEvent;
            callFinishedEvent = (CallFinishedEvent) event;
            Logger.info(TAG, "-new-onPwEvent event name: " + callFinishedEvent.getEventName());
            // Only "event_call_finished" removes the call from the active list. Other event names
            // of this type are posted without changing state.
            if (callFinishedEvent.getEventName().equals("event_call_finished")) {
                Call call = callFinishedEvent.getCall();
                App.getInstance().callsManager.getActiveCalls().remove(call);
                Logger.info(TAG, "calls ATM: " + App.getInstance().callsManager.getActiveCalls().size());
            }

            eventBus.post(event);
        }

        if (event instanceof ConferenceParticipantEvent) {
            ConferenceParticipantEvent confParticipantEvent = (ConferenceParticipantEvent) event;
            Logger.info(TAG, "-new-onPwEvent: " + confParticipantEvent);

            // An unknown conference uid triggers a refetch. The participant change below is still
            // applied right away, without waiting for that fetch.
            if (App.getInstance().confManager.findByUid(confParticipantEvent.getUid()) == null) {
                fetchCalls();
            }

            if (confParticipantEvent.getEventName().equals("event_conf_join")) {
                Conference.Participant participant = Conference.Participant.from(confParticipantEvent);
                App.getInstance().confManager.joinConference(confParticipantEvent.getUid(), participant);
            }

            if (confParticipantEvent.getEventName().equals("event_conf_leave")) {
                Conference.Participant participant = Conference.Participant.from(confParticipantEvent);
                App.getInstance().confManager.leaveConference(confParticipantEvent.getUid(), participant);
            }

            if (confParticipantEvent.getEventName().equals("event_conf_mute")) {
                App.getInstance().confManager.setParticipantState(confParticipantEvent.getUid(), confParticipantEvent.getParticipantUid(), confParticipantEvent.isMuted());
            }

            if (confParticipantEvent.getEventName().equals("event_conf_talking")) {
                App.getInstance().confManager.setConferenceState(confParticipantEvent.getUid(), confParticipantEvent.getParticipantUid(), confParticipantEvent.isTalking());
            }

            eventBus.post(event);
        }

        // Every handler above this check runs even after the service has been destroyed, and every
        // handler below it is skipped once destroyed is set. The async-status, call, call-update,
        // call-finished and conference-participant branches above do not return, so those events
        // also continue to the checks below.
        if (destroyed) {
            Logger.warn(TAG, "PwService destroyed, not handling event");
            return;
        }

        if (event instanceof PwEvents.CallbackFailed) {
            eventBus.post(event);
            return;
        }

        if (event instanceof PwEvents.Reload) {
            fetchEnhancedServices();
            return;
        }

        // Only the status string "on" counts as enabled. Any other value, including null-safe
        // "off", counts as disabled. e.extension and e.status must be non-null.
        if (event instanceof PwEvents.BlockCallerIdEvent) {
            PwEvents.BlockCallerIdEvent e = (PwEvents.BlockCallerIdEvent) event;
            if (e.extension.equals(App.getInstance().profile.getExtension())) {
                App.getInstance().dashboardResponse.setCallerIdBlocked(e.status.equals("on"));
                eventBus.post(new PwEvents.CallerIdSettingsUpdated());
            }
            return;
        }

        // Same rule as for caller-id blocking: only "on" enables forwarding.
        if (event instanceof PwEvents.CallForwardingEvent) {
            PwEvents.CallForwardingEvent e = (PwEvents.CallForwardingEvent) event;
            if (e.extension.equals(App.getInstance().profile.getExtension())) {
                App.getInstance().dashboardResponse.setCallForwarding(e.status.equals("on"));
                eventBus.post(new PwEvents.CallForwardingSettingsUpdated());
            }
            return;
        }

        if (event instanceof PwEvents.LogoutRequest) {
            NotificationHelper.getInstance(this).showLoggedOutNotif();
            // commit() writes synchronously, so the appQuit flag is stored before
            // LogoutCompletedEvent is posted.
            preferences.edit().putBoolean("appQuit", true).commit();
            eventBus.post(new LogoutCompletedEvent());
            return;
        }

        // Reconnecting requires both an available network and auto-connect. Otherwise the
        // disconnect is consumed without any further action.
        if (event instanceof PwEvents.PwDisconnected) {
            Logger.debug(TAG, "connection available: " + App.getInstance().isNetworkConnected());
            if (App.getInstance().isNetworkConnected() && App.getInstance().profile.isAutoConnect()) {
                startPwConnection();
                eventBus.post(new NetworkRestoredEvent());
            }
            return;
        }

        if (event instanceof AvatarChangeEvent) {
            AvatarChangeEvent changeEvent = (AvatarChangeEvent) event;
            // Objects.equals tolerates a null extension on either side.
            if (Objects.equals(App.getInstance().profile.getExtension(), changeEvent.getExtension())) {
                App.getInstance().profile.setAvatarFileName(changeEvent.getAvatar()).save();
                GroupChatIconUtils.INSTANCE.onAvatarChanged(App.getInstance().getApplicationContext(), App.roomDb.getGroupChatIconDao(), App.getInstance().profile.getUserId(), App.getInstance().profile);
                eventBus.post(changeEvent);
            } else {
                // The extension must already be in App's extensions map for another user's avatar
                // to be applied.
                Extension changedExtension = App.getInstance().extensionsById.get(changeEvent.getExtension());
                if (changedExtension != null) {
                    changedExtension.setAvatar(changeEvent.getAvatar());
                }
                eventBus.post(new PwEvents.AvatarsDownloaded());
            }

            return;
        }

        if (event instanceof SettingsReloadEvent) {
            fetchExtensions();
            fetchEnhancedServices();
            fetchDashboardData();
            return;
        }

        if (event instanceof MobilePhonesChangedEvent) {
            MobilePhonesChangedEvent e = (MobilePhonesChangedEvent) event;
            Logger.info(TAG, "MobilePhonesChangedEvent: " + e);
            Logger.info(TAG, "profileExtension: " + App.getInstance().profile.getExtension());

            // getExtension() on the event must be non-null.
            if (e.getExtension().equals(App.getInstance().profile.getExtension())) {
                List<CallerIdEntry> newList = new ArrayList<>();

                // Each phone map contributes only its first entry, as key and value of a
                // CallerIdEntry. Every map must hold at least one entry, since iterator().next()
                // throws NoSuchElementException on an empty map. This branch does not return, so
                // the event continues to later checks.
                for (Map<String, String> map : e.getPhones()) {
                    Map.Entry<String, String> entry = map.entrySet().iterator().next();
                    String key = entry.getKey();
                    String value = entry.getValue();
                    newList.add(new CallerIdEntry(key, value));
                }
                updateCallbackPhones(newList);
            }
        }

        // Chat and chat-session events are consumed only when the profile is not in offline mode.
        // In offline mode they skip this block and reach the final repost instead.
        if (!App.getInstance().profile.isChatDisabled()) {
            if (event instanceof ChatSessionCreatedEvent) {
                ChatManager.getInstance().handleNewOneToOneSession((ChatSessionCreatedEvent) event);
                return;
            }

            if (event instanceof GroupCreatedEvent) {
                ChatManager.getInstance().handleNewGroupSession((GroupCreatedEvent) event);
                return;
            }

            if (event instanceof GroupRenamedEvent) {
                ChatManager.getInstance().handleGroupRenamed((GroupRenamedEvent) event, false);
                return;
            }

            if (event instanceof GroupIconUpdatedEvent) {
                ((GroupIconUpdatedEvent) event).process(App.roomDb.getChatDao(), App.roomDb.getMessageDao(),
                        App.roomDb.getExtensionDao(), App.getInstance().profile, EventBus.getDefault(),
                        App.getInstance().appContainer.getNotificationHelper());
                return;
            }

            if (event instanceof SessionMutedEvent) {
                ChatManager.getInstance().handleSessionMuted((SessionMutedEvent) event);
                return;
            }

            if (event instanceof ParticipantLeftEvent) {
                ParticipantLeftEvent chatEvent = (ParticipantLeftEvent) event;
                EventBus.getDefault().post(new PwEvents.ChatParticipantLeft(chatEvent.getSessionId(), chatEvent.getParticipant()));
                ChatManager.getInstance().handleParticipantLeft(chatEvent);
                return;
            }

            if (event instanceof ParticipantKickedEvent) {
                ParticipantKickedEvent kEvent = (ParticipantKickedEvent) event;
                EventBus.getDefault().post(new PwEvents.ChatParticipantKicked(kEvent.getSessionId(), kEvent.getParticipant()));
                ChatManager.getInstance().handleParticipantKicked(kEvent);
                return;
            }

            if (event instanceof SessionListEvent) {
                SessionListEvent slEvent = (SessionListEvent) event;
                EventBus.getDefault().post(new PwEvents.ChatSessionsDeleted(slEvent.getSessionIds()));

                ChatManager.getInstance().syncSessionsList(slEvent);
                return;
            }

            if (event instanceof ChatUpdateEvent) {
                ChatManager.getInstance().enqueueChatUpdate((ChatUpdateEvent) event);
                return;
            }

            if (event instanceof SessionPinEvent) {
                // The pin time is applied to the stored session and to UI subscribers with the
                // same value.
                SessionPinEvent wrapper = (SessionPinEvent) event;
                ChatManager.getInstance().enqueueSessionUpdate(wrapper.getSessionId(), wrapper.getPinnedAt());
                EventBus.getDefault().post(new PwEvents.ChatSessionsPinChanged(wrapper.getSessionId(), wrapper.getPinnedAt()));
                return;
            }

            // Unpinning is written as a pin time of 0L, so both the stored session and subscribers
            // see 0L for "not pinned".
            if (event instanceof SessionUnpinEvent) {
                SessionUnpinEvent wrapper = (SessionUnpinEvent) event;
                ChatManager.getInstance().enqueueSessionUpdate(wrapper.getSessionId(), 0L);
                EventBus.getDefault().post(new PwEvents.ChatSessionsPinChanged(wrapper.getSessionId(), 0L));
                return;
            }

            if (event instanceof ChatMessagesDeletedEvent) {
                ChatMessagesDeletedEvent delEvent = (ChatMessagesDeletedEvent) event;
                ChatManager.getInstance().enqueueDeletedMessages(delEvent, false);
                return;
            }

            if (event instanceof MessagePinnedEvent) {
                ChatManager.getInstance().pinMessage((MessagePinnedEvent) event);
                return;
            }

            if (event instanceof MessageUnpinnedEvent) {
                ChatManager.getInstance().unpinMessage((MessageUnpinnedEvent) event);
                return;
            }

            if (event instanceof PinnedMessageRemovedEvent) {
                ChatManager.getInstance().removePinnedMessage((PinnedMessageRemovedEvent) event);
                return;
            }

            if (event instanceof MessageSentEvent) {
                ChatManager.getInstance().handleSentEvent((MessageSentEvent) event);
                return;
            }

            if (event instanceof DeliveredEvent) {
                DeliveredEvent dEvent = (DeliveredEvent) event;
                ChatManager.getInstance().handleDeliveredEvent(dEvent);
                return;
            }

            if (event instanceof ClearChatEvent) {
                ClearChatEvent ccEvent = (ClearChatEvent) event;

                ChatManager.getInstance().enqueueClearChat(ccEvent);
                return;
            }

            if (event instanceof ChatMessageEvent) {
                ((ChatMessageEvent) event).process(false, App.roomDb.getChatDao(),
                        App.roomDb.getThreadDao(),
                        App.roomDb.getMessageDao(),
                        App.getInstance().profile.getUserId());
                return;
            }

            if (event instanceof GroupUpdatedEvent) {
                ChatManager.getInstance().enqueueGroupEvent((GroupUpdatedEvent) event);
                return;
            }

            if (event instanceof SessionMessagesRemovedEvent) {
                ChatManager.getInstance().removeSessionMessages((SessionMessagesRemovedEvent) event);
                return;
            }

            if (event instanceof MessageSeenEvent) {
                ChatManager.getInstance().handleSeenEvent((MessageSeenEvent) event);
                return;
            }

            if (event instanceof ClearSessionStateEvent) {
                ChatManager.getInstance().clearSessionStateAsync((ClearSessionStateEvent) event);
                return;
            }

            // Typing events missing either a session id or an extension are dropped.
            if (event instanceof TypingEvent) {
                TypingEvent typingEvent = (TypingEvent) event;
                if (typingEvent.getSessionId() != null && typingEvent.getUserId() != null) {
                    ChatManager.getInstance().typingStateMachine.setTyping(typingEvent.getSessionId(), typingEvent.getUserId());
                }
                return;
            }

            if (event instanceof ChatActivityEvent) {
                ChatManager.getInstance().handleChatActivity((ChatActivityEvent) event);
                return;
            }

            if (event instanceof CarbonSeenEvent) {
                ChatManager.getInstance().handleCarbonSeenEvent((CarbonSeenEvent) event, false);
                return;
            }

            if (event instanceof ParticipantsAddedEvent) {
                ChatManager.getInstance().handleParticipantsAdded((ParticipantsAddedEvent) event);
                return;
            }

            if (event instanceof GroupAddedEvent) {
                ChatManager.getInstance().handleSingleSession((GroupAddedEvent) event, false);
                return;
            }

            if (event instanceof SessionEvent) {
                ChatManager.getInstance().handleSessionEvent((SessionEvent) event);
                return;
            }

            if (event instanceof AsyncChatEvent) {
                ChatManager.getInstance().runAsyncEvent((AsyncChatEvent) event);
                return;
            }

            if (event instanceof SyncTimestampEvent) {
                ChatManager.getInstance().updateSyncTimestamp((SyncTimestampEvent) event);
                return;
            }

            if (event instanceof FeatureUpdatedEvent) {
                ChatManager.getInstance().updateUserSettings((FeatureUpdatedEvent) event);
                return;
            }

            if (event instanceof ReactionEvent) {
                ChatManager.getInstance().handleReactionEvent((ReactionEvent) event, false);
                return;
            }

            if (event instanceof ThreadCreatedEvent) {
                ThreadCreatedEvent created = (ThreadCreatedEvent) event;
                ChatManager.getInstance().processThread(created.getThread()); // stored before its first message comes
                EventBus.getDefault().post(new PwEvents.FetchSingleThread(created.getSessionId(), created.getThreadId()));
                return;
            }

            if (event instanceof AdminAssignedEvent) {
                ((AdminAssignedEvent) event).applyAdminAssignment();
                return;
            }

            // The read-ack, transform-group, ack, sms-read and messages-read branches do not
            // return, so after processing, those events also fall through to the final repost.
            if (event instanceof ReadAckEvent) {
                ((ReadAckEvent) event).process();
            }

            if (event instanceof TransformGroupEvent) {
                ChatManager.getInstance().runStartupTaskAsync((TransformGroupEvent) event);
            }

            if (event instanceof AckEvent) {
                ((AckEvent) event).process();
            }

            if (event instanceof SmsReadEvent) {
                ((SmsReadEvent) event).process(App.getInstance().appContainer.getSmsManager());
            }

            if (event instanceof MessagesReadEvent) {
                ((MessagesReadEvent) event).dispatch(App.getInstance().appContainer.getSmsManager());
            }
        }

        // The notification is built on the shared event executor, not on the caller's thread. The
        // event itself is not reposted.
        if (event instanceof NotificationEvent) {
            App.getInstance().executors().diskIO().execute(() -> {
                postEventNotification(event);
            });
            return;
        }

        if (event instanceof SmsEvent) {
            Logger.info(TAG, "Received sms event " + event);
            if (event instanceof SmsSendEvent) {
                ((SmsSendEvent) event).process(App.getInstance().appContainer.getSmsManager());
            } else if (event instanceof SmsUpdateEvent) {
                ((SmsUpdateEvent) event).process(App.getInstance().appContainer.getSmsManager());
            } else if (event instanceof SmsDeliveryEvent) {
                ((SmsDeliveryEvent) event).process(App.getInstance().appContainer.getSmsManager());
            } else if (event instanceof SmsReceivedEvent) {
                // The received SMS is posted to subscribers before dispatch, so subscribers see it
                // regardless of what dispatch does.
                EventBus.getDefault().post(event);
                ((SmsReceivedEvent) event).dispatch(App.getInstance().appContainer.getSmsManager());
            } else if (event instanceof SmsThreadUpdateEvent) {
                ((SmsThreadUpdateEvent) event).dispatch(App.getInstance().appContainer.getSmsManager());
            } else if (event instanceof SmsThreadDeletedEvent) {
                ((SmsThreadDeletedEvent) event).dispatch(App.getInstance().appContainer.getSmsManager());
            } else if (event instanceof SmsStatusEvent) {
                ((SmsStatusEvent) event).dispatch(App.getInstance().appContainer.getSmsManager());
            } else if (event instanceof SmsConnectedEvent) {
                ((SmsConnectedEvent) event).dispatchConnected(App.getInstance().smsConnection);
            }
        } else if (event instanceof MessagesDeletedEvent) {
            ((MessagesDeletedEvent) event).dispatch(App.getInstance().appContainer.getSmsManager());
        } else if (event instanceof SessionIdsEvent) {
            ((SessionIdsEvent) event).dispatch(App.getInstance().appContainer.getSmsManager());
        }

        if (event instanceof InfoEvent) {
            ContactPresence contactPresence = ((InfoEvent) event).getPresence();
            // An expiry of 0 is replaced by Long.MAX_VALUE before the presence is stored or
            // forwarded, so stored presences never carry an expiry of 0.
            if (contactPresence.getExpiry() == 0L) {
                contactPresence.setExpiry(Long.MAX_VALUE);
            }

            // getExtension() on the presence must be non-null. The user's own presence also
            // updates the profile and posts a separate event. Other extensions only update
            // threadStates.
            if (contactPresence.getExtension().equals(App.getInstance().profile.getExtension())) {
                App.getInstance().profile.applyServerProfile(contactPresence);
                App.getInstance().extensionsPresence.put(contactPresence.getExtension(), contactPresence);
                eventBus.post(new PwEvents.MyExtensionPresenceUpdated());
            } else {
                App.getInstance().extensionsPresence.put(contactPresence.getExtension(), contactPresence);
                eventBus.post(new PwEvents.ExtensionPresenceUpdated(contactPresence.getExtension()));
            }

            // Repository forwarding runs on the presence executor, after the in-memory state and
            // the UI events above have been updated.
            App.getInstance().executors().diskIO().execute(() -> {
                forwardToRepository(contactPresence);
            });
        }

        if (event instanceof ConnectionStateEvent) {
            ConnectionStateEvent connectedEvent = (ConnectionStateEvent) event;
            startSyncIfNeeded();
            return;
        }

        // A call-state event without a call id, or whose id matches no known call, is dropped
        // without being reposted.
        if (event instanceof CallStateEvent) {
            CallStateEvent callStateEvent = (CallStateEvent) event;
            if (callStateEvent != null) {
                String sessionId = callStateEvent.getCallId();
                if (sessionId != null && sessionId.length() > 0) {
                    Call call = App.getInstance().callsManager.getCallByUid(sessionId);
                    if (call != null) {
                        call.setCallRecord(callStateEvent.getState());
                        sendCallRecordingStateUpdate(call);
                    }
                }
            }
            return;
        }

        // A call the server added to the history joins the stored history, and the group of the
        // latest stored call when it is the same call again.
        if (event instanceof NewCallHistoryItemEvent) {
            RecentCall call = App.getInstance().gson.fromJson(((NewCallHistoryItemEvent) event).getItem(), RecentCall.class);
            RecentCall.resolveDisplayFields(call);
            App.getInstance().executors().diskIO().execute(() -> App.roomDb.getRecentCallDao().insertWithUuid(call));
            return;
        }

        // The server cleared the call history up to the event's time (seconds, made millis once).
        if (event instanceof TimestampEvent) {
            TimestampEvent eventEvent = (TimestampEvent) event;
            eventEvent.toMillis();

            App.getInstance().executors().chatExecutor().execute(() -> {
                storeEvent(eventEvent);
            });
            return;
        }

        // A count of 0 also cancels the missed-call notifications. The render event is posted for
        // every count, including 0.
        if (event instanceof MissedCallCountEvent) {
            int missedCalls = ((MissedCallCountEvent) event).getCount();
            App.getInstance().profile.setMissedCallCount(missedCalls).save();
            if (missedCalls == 0) {
                NotificationHelper.getInstance(getBaseContext()).cancelMissedCallNotifs();
            }

            EventBus.getDefault().post(new PwEvents.RenderMissedCallCount(missedCalls));
            return;
        }

        // Any event that no earlier branch returned from is reposted unchanged here. This includes
        // the call, call-update, call-finished and conference-participant events, which were
        // already posted above, and chat events received while the profile is in offline mode.
        eventBus.post(event);
    }

	@Override
	public void onCreate() {
		Logger.debug(TAG, "onCreate");
		destroyed = false;
		handler = new Handler();

		App.getInstance().pwService = this;

		preferences= PreferenceManager.getDefaultSharedPreferences(this);
		connectionType = getConnectionType();

		registerConnectivityReceiver();

		eventBus.register(this);

		NotificationHelper.getInstance(this).cancelLoggedOutNotif();
		NotificationHelper.getInstance(this).showServiceRunningNotif(this);

		connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		lastNetworkType = getActiveNetworkType();
		registerConnectivityChangeReceiver();


		callNotifier = AudioRouter.getInstance(this);
		callNotifier.initialize();

		/*
			Initialize audio codecs list
		*/
		initAudioCodecs();
		initLegacyCodecs();

		executor = App.getInstance().executors().diskIO();
		App.getInstance().startPjsip();
		pjsua = App.getInstance().getPjsua();
		accountStore = new PjsuaAccountManager(pjsua);

		// SIP and account setup runs on the app executor, after pjsua and the account manager have
		// been created above.
		executor.execute(() -> initSipAndAccount());

		// listen to the phone's call state
		if (PermissionHelper.hasPermission(this, "android.permission.READ_PHONE_STATE")) {
			if(telephonyManager != null) {
				phoneStateListener = new PhoneCallStateListener();
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}

		postPendingRunnable();

		lifecycleDispatcher.onServicePreSuperOnCreate();
		lifecycleDispatcher.onServicePreSuperOnStart();

		// The transfer manager is marked busy while any work with this tag is RUNNING. A null or
		// empty list clears it.
		WorkManager.getInstance(this).getWorkInfosByTagLiveData(ChatFileTransferManager.WORK_TAG).observe(this, new Observer<List<WorkInfo>>()
		{
			@Override
			public void onChanged(List<WorkInfo> workStatus)
			{
				boolean isBusy = false;
				if (workStatus != null)
				{
					for (WorkInfo workInfo : workStatus)
					{
						if (workInfo.getState() != null && workInfo.getState().equals(WorkInfo.State.RUNNING))
						{
							isBusy = true;
							break;
						}
					}
				}

				ChatFileTransferManager.getInstance().setBusy(isBusy);
			}
		});

		volumeObserver = new VolumeObserver(this, new Handler());


		App.getInstance().appContainer.getMeetingApi().registerListener(connectedListener);
		AudioRouter.getInstance(this).observe(this, modeListener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug(TAG, "onBind");
		return binder;
	}

	@Override
	public void onDestroy() {
		Logger.debug(TAG, "onDestroy");

		// Set first so code running during teardown can see the service is going away.
		destroyed = true;
		lifecycleDispatcher.onServicePreSuperOnDestroy();
		eventBus.unregister(this);
		App.getInstance().pwService = null;
		AudioRouter.getInstance(this).stopRinging();
		AudioRouter.getInstance(this).stopCallAudio();

		if (apiClient != null)
		{
			// The disconnect finishes asynchronously, so the fetch flags and connection status are
			// reset in the callback rather than here.
			apiClient.disconnectAsync(new PwConnection.DisconnectCallback()
			{
				@Override
				public void onDisconnected()
				{
					chatFetchInProgress = false;
					chatModifiedFetchInProgress = false;

					if (App.getInstance().connectionStatus != null)
					{
						App.getInstance().connectionStatus.setPwStatus(false, -1, "Service destroyed");
					}
					Logger.debug(PwService.TAG,"PwConnection destroyed");
				}
			});
		}


		// The receiver may never have been registered; the exception is only logged.
		try
		{
			unregisterReceiver(receiver);
		}
		catch(Exception e) {
			Logger.warn(TAG, "networkBroadcastReceiver not registered");
		}

		if (PermissionHelper.hasPermission(this, "android.permission.READ_PHONE_STATE"))
		{
			if(telephonyManager != null && phoneStateListener != null) {
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}
		}

		NotificationHelper.getInstance(this).cancelCallNotifs();
		unregisterConnectivityReceiver();
		App.getInstance().connectionStatus.setPwStatus(false,
				0,
				getString(com.zenvavan.communicatorgo6play.R.string.network_disconnected));

		if(callNotifier != null) {
			callNotifier.release();
		}

		// The pjsua teardown is queued on the same executor that ran initSipAndAccount.
		executor.execute(() -> destroyPjsuaAndRelease());
		App.getInstance().appContainer.onServiceDestroyed();
		App.getInstance().appContainer.getMeetingApi().unregisterListener(connectedListener);
		// Work that a late callback hands to the pool after this point is dropped, not refused.
		((ThreadPoolExecutor) workerExecutor).setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
		((ThreadPoolExecutor) workerExecutor).shutdown();
		audioManager.release();
        AudioRouter.getInstance(this).removeObservers(this);
		super.onDestroy();
	}

	@Override
	public void onDisconnected(boolean manualDisconnect, Throwable error) {
		Logger.debug(TAG, "onPwDisconnected manualDisconnect=" + manualDisconnect + " error=" + error);
		chatFetchInProgress = false;
		chatModifiedFetchInProgress = false;
	}

	public void fetchExtensions() {
		Logger.debug(TAG, "fetchExtensions");

		// With no profile, an empty checksum is sent.
		String checksum = App.getInstance().profile != null ? App.getInstance().profile.getExtensionsChecksum() : "";

		PwCommand command = new PwCommand("extensions");
		command.getAction().addProperty("actionid", "ACTION_EXTENSIONS");
		command.getAction().addProperty("checksum", checksum);
		command.setActionId("ACTION_EXTENSIONS");
		PwRequest<ExtensionsResponse> call = apiClient.createTypedRequest(command, ExtensionsResponse.class);
		call.sendRequest(new PwRequest.Callback<ExtensionsResponse>() {
			@Override
			public void onResult(final ExtensionsResponse response) {
				Logger.debug(TAG, "ACTION_EXTENSIONS call.enqueue onCompleted: " + response);
				if (response.isSuccess()) {
					// Processing runs on the two-thread worker pool. Extension and presence
					// results may therefore be handled at the same time.
					workerExecutor.execute(new Runnable() {
						@Override
						public void run()
						{
							processExtensionsResponse(response);
						}
					});
				} else {
					Logger.warn(TAG, "Error fetching extensions: " + response.getErrorMessage() + " (" + response.getErrorCode() + ")");
				}
			}

			@Override
			public void onError(Throwable t) {
				Logger.error(TAG, "ACTION_EXTENSIONS call.enqueue onError " + t);
			}
		});
	}

	@Override
	public void onInitialized(List<JsonObject> res) {
		// A server older than major version 7 logs the user out, and none of the post-init steps
		// run, so the connection is never marked initialized.
		if (!isNewServerVersion()) {
			App.getInstance().logOutAsync(null, 0);
			return;
		}
		handleInitResponses(res);

		GroupChatIconUtils.INSTANCE.recreateAllAvatars(App.getInstance().getApplicationContext(), App.roomDb.getGroupChatIconDao(), App.getInstance().profile);
		App.getInstance().connectionStatus.markInitialized();
		registerEventClasses();
		uploadFcmPublicKey();
		App.getInstance().appContainer.onPwInitialized();
	}

	public void fetchPresence() {
		PwCommand command = new PwCommand("cmd_get_presence");
		command.getAction().addProperty("actionid", "PRESENCE_ACTION_FETCH_ALL");
		command.setActionId("PRESENCE_ACTION_FETCH_ALL");
		PwRequest<FetchPresenceResponse> call = apiClient.createTypedRequest(command, FetchPresenceResponse.class);
		call.sendRequest(new PwRequest.Callback<FetchPresenceResponse>() {
			@Override
			public void onResult(final FetchPresenceResponse response) {
				if (response.isSuccess() && response.getExtensions() != null) {
					workerExecutor.execute(() -> handlePresence(response));
				}
			}
			// Runs on workerExecutor. The per-extension events fire first, then the refresh event,
			// and only then the database insert.
			private void handlePresence(FetchPresenceResponse response) {
				for (ContactPresence e : response.getExtensions()) {
					// An expiry of 0 is stored as Long.MAX_VALUE, so that presence is treated as
					// never expiring.
					if (e.getExpiry() == 0) {
						e.setExpiry(Long.MAX_VALUE);
					}
					App.getInstance().extensionsPresence.put(e.getExtension(), e);
					if (e.getExtension().equals(App.getInstance().profile.getExtension())) {
						App.getInstance().profile.applyServerProfile(e);
						eventBus.post(new PwEvents.MyExtensionPresenceUpdated());
						ArrayList<ExtensionPresenceCustomStatus> ep = response.getStatuses();
						// Statuses are replaced only when the response carries a list that differs
						// from the stored one. A null list keeps the old statuses.
						if (ep != null && (App.getInstance().profile.getPresenceCustomStatuses() == null || !App.getInstance().profile.getPresenceCustomStatuses().equals(ep))) {
							App.getInstance().profile.setPresenceStatuses(ep);
						}
					}
				}
				eventBus.post(new PwEvents.ExtensionsPresenceRefreshed());
				App.roomDb.getExtensionPresenceDao().insertAll(response.getExtensions());
			}

			@Override
			public void onError(Throwable t) {

			}
		});
	}

	/**
	 * The end of a chat sessions fetch, successful or not: the connection paused for it in
	 * fetchChatSessions is resumed.
	 */
	private void setSessionsFetched(boolean fetched) {
		Logger.debug(TAG, "setSessionsFetched fetched=" + fetched);
		if (apiClient != null) {
			apiClient.resume();
		}
	}

	public void fetchChatSessions() {
		PwCommand command = new PwCommand("chat_action_sessions");
		command.getAction().addProperty("actionid", "ACTION_SESSIONS");
		long modifiedSince = App.getInstance().profile.getSessionsModifiedSince();
		// modified_since is sent only when a positive timestamp is stored; otherwise the request
		// asks for all sessions.
		if (modifiedSince > 0) {
			command.getAction().addProperty("modified_since", modifiedSince);
		}
		command.setActionId("ACTION_SESSIONS");
		PwRequest<FetchAllSessionsResponse> call = apiClient.createTypedRequest(command, FetchAllSessionsResponse.class);
		call.setTimeout(300);

		apiClient.pause();
		call.sendRequest(new PwRequest.Callback<FetchAllSessionsResponse>() {
			@Override
			public void onResult(final FetchAllSessionsResponse response) {
				if (response.isSuccess()) {
					// A successful sync clears connectionObservable before the sessions are
					// processed.
					App.getInstance().chatServerDownObserver.setChatServerDown(false);
					ChatManager.getInstance().processAllFetchedSessions(response);
					setSessionsFetched(true);
				} else {
					// Only error code 169 sets connectionObservable to true. Every failure,
					// including transport errors, marks sessions as not fetched.
					if(response.getErrorCode() == 169) {
						App.getInstance().chatServerDownObserver.setChatServerDown(true);
						setSessionsFetched(false);
					} else {
						setSessionsFetched(false);
					}
				}
			}

			@Override
			public void onError(Throwable t) {
				setSessionsFetched(false);
				disableEchoCancel();
				enableNoiseSuppression();
			}
		});
	}

	public void fetchChatSession(String session_id, boolean forceRefresh) {
		PwCommand command = new PwCommand("chat_action_get_session");
		command.getAction().addProperty("actionid", "ACTION_GET_SESSION");
		command.getAction().addProperty("session_id", session_id);
		command.setActionId("ACTION_GET_SESSION");
		PwRequest<FetchSessionResponse> call = apiClient.createTypedRequest(command, FetchSessionResponse.class);
		call.sendRequest(new PwRequest.Callback<FetchSessionResponse>() {
			@Override
			public void onResult(final FetchSessionResponse response) {
				// Session processing and the pending syncs run in that order on a background
				// thread. The pending syncs run only after a successful fetch.
				if (response.isSuccess()) {
					App.getInstance().executors().diskIO().execute(new Runnable()
					{
						@Override
						public void run()
						{
							ChatManager.getInstance().processSession(response.getSession());
							executePendingChatModifiedMessagesSync();
							executePendingChatSync();
						}
					});
				}
			}

			@Override
			public void onError(Throwable t) {
			}
		});
	}

	public void setDndStatus(boolean state) {
		Logger.debug(TAG, "setDndStatus dnd=" + state);

		PwCommand command = new PwCommand("cmd_dnd");
		command.getAction().addProperty("actionid", "ACTION_DND");
		command.getAction().addProperty("dnd", state ? "1" : "0");

		command.setActionId("ACTION_DND");
		PwRequest<PwResponse> call = apiClient.createTypedRequest(command, PwResponse.class);
		call.sendRequest(new PwRequest.Callback<PwResponse>() {
			@Override
			public void onResult(final PwResponse response) {
				Logger.debug(TAG, "ACTION_DND call.enqueue onCompleted: " + response);
				// Any result, including an error response, is reported as a successful update;
				// only onError reports failure.
				eventBus.post(new PwEvents.DndSettingsUpdated().succeeded());
			}

			@Override
			public void onError(Throwable t) {
				Logger.debug(TAG, "ACTION_DND call.enqueue onError " + t);
				eventBus.post(new PwEvents.DndSettingsUpdated().failed(t.getMessage()));
			}
		});
	}

	public void fetchChatThread(String threadId, String sessionId) {
		PwCommand command = new PwCommand("chat_action_get_thread");
		command.getAction().addProperty("actionid", "ACTION_GET_THREAD");
		command.getAction().addProperty("session_id", sessionId);
		command.getAction().addProperty("thread_id", threadId);
		command.setActionId("ACTION_GET_THREAD");
		PwRequest<FetchThreadResponse> call = apiClient.createTypedRequest(command, FetchThreadResponse.class);
		call.sendRequest(new PwRequest.Callback<FetchThreadResponse>() {
			@Override
			public void onResult(final FetchThreadResponse response) {
				if (response.isSuccess()) {
					App.getInstance().executors().diskIO().execute(() -> handleThread(response));
				}
			}

			private void handleThread(FetchThreadResponse response) {
				ChatManager.getInstance().processThread(response.getThread());
				PwService.this.executePendingChatModifiedMessagesSync();
				PwService.this.executePendingChatSync();
			}

			@Override
			public void onError(Throwable t) {
			}
		});
	}

	public static class CallDisconnectedEvent { }

	public static class BitrateChangedEvent
	{
		private int bitrate;

		public BitrateChangedEvent(int newBitrate)
		{
			bitrate = newBitrate;
		}
	}

	@Override
	public void onBitrateChanged(int newBitrate) {
		Logger.debug(TAG, "onBitrateChanged newBitrate=" + newBitrate);
		currentBitrate = newBitrate;
		eventBus.post(new BitrateChangedEvent(newBitrate));
	}

	@Override
	public void onCallCompletedElsewhere(int callId) {
		Logger.debug(TAG, "onCallCompletedElsewhere callId=" + callId);
		// Stored so the disconnect handling for this call skips the missed-call log and
		// notification.
		completedElsewhereCallId = callId;
	}

	@Override
	public void onCallState(final int callId, final CallInfo callInfo) {
		Logger.warn("TEMPORARY_NAME", "onCallState callId=" + callId + " callInfo=" + callInfo);

		String ext = Utils.getExtension(callInfo.getRemoteInfo());
		if (!TextUtils.isEmpty(ext))
		{
			Logger.debug(TAG, "callId: " + callInfo.getCallId() + " ext: " + ext);
			App.getInstance().callsManager.getCallExtensions().put(callInfo.getCallId(), ext);
		}

		Logger.debug(TAG, "informing " + this.callStateListeners.size() + " listeners..");
		// Listeners are called on the main thread. The CopyOnWriteArrayList lets listeners be
		// added or removed while this loop iterates.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (CallStateListener callListener : PwService.this.callStateListeners) {
					callListener.onCallInfo(callInfo);
				}
			}
		});

		// invite states: 1 calling, 4 connecting, 5 confirmed, 6 disconnected
		if (callInfo.getInvState() == 1 || callInfo.getInvState() == 4) {
			NotificationHelper.getInstance(PwService.this).showCallNotification(callInfo);
		} else if (callInfo.getInvState() == 5) {
			currentCallId = callId;
			startCallStatsCollecting(callInfo);
			NotificationHelper.getInstance(this).showCallNotification(callInfo);
			EventBus.getDefault().post(new CallStateChangedEvent());
		} else if (callInfo.getInvState() == 6) {
			// The call is removed from the incoming cache first, so the ringing check below no
			// longer counts it.
			App.getInstance().callsManager.getIncomingCalls().remove(callInfo.getCallId());
			Logger.debug(TAG, "call with " + callInfo.getRemoteInfo() + " disconnected, clearing call notification");
			currentCallId = -1;
			// Only the tracked call releases the tracked-call routing. Other calls ending leave it
			// in place.
			if (callInfo.getId() == trackedCallId) {
				AudioRouter.getInstance(this).releaseTrackedCall();
				trackedCallId = -1;
			}
            if (recorderId > -1) {
                executor.execute(() -> destroyRecorder());
            }
            // accountAdded is reset on every disconnect, whatever the number of remaining calls.
            accountAdded = false;
			try {
				// Call audio and the stats timer are stopped only when no confirmed call remains.
				// If counting throws, both keep running.
				if (countConfirmedCalls() == 0) {
					AudioRouter.getInstance(this).stopCallAudio();
					if (callStatsTimer != null) {
						callStatsTimer.cancel();
						callStatsTimer = null;
					}
				}
			} catch (PjSipException e) {
				e.printStackTrace();
			}
			NotificationHelper.getInstance(this).cancelCallNotif(callInfo.getRemoteInfo());
			if (callInfo.isRemoteOffer()) {
				if (callInfo.getLastStatusText().equals("Normal call clearing")) {
					// Incoming calls cleared normally get code 0 if they ever connected and 2
					// otherwise. Declines get 2. Any other status also gets 2 plus a missed-call
					// notification, unless the call was completed elsewhere. Outgoing calls always
					// get 1.
					CallLogger.getInstance().logCall(callInfo, callInfo.getConnectDuration() != 0 ? 0 : 2);
				} else if (callInfo.getLastStatusText().equals("Decline")){
					Logger.debug(TAG, "onCallState: call Declined");
					CallLogger.getInstance().logCall(callInfo, 2);
				} else {
					boolean completedElsewhere = false;
					// completedElsewhereCallId is a one-shot marker set by
					// onCallCompletedElsewhere. It is cleared on match so that a later call
					// reusing the same id is still logged and notified as missed.
					if (callId == completedElsewhereCallId) {
						Logger.warn(TAG, "Call completed elsewhere");
						completedElsewhereCallId = -1;
						completedElsewhere = true;
					}
					if (!completedElsewhere) {
						CallLogger.getInstance().logCall(callInfo, 2);
						NotificationHelper.getInstance(this).showMissedCallNotification(callInfo);
					}
				}
			} else {
				CallLogger.getInstance().logCall(callInfo, 1);
			}
			eventBus.post(new CallStateChangedEvent());

			eventBus.post(new CallDisconnectedEvent());
		}

		// Runs one second after every state change. Locks are released only if pjsua then reports
		// zero calls, so a call that starts within that second keeps them.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				int callsCount = pjsua.callGetCount();
				Logger.debug(TAG, "calls count: " + callsCount);
				if (callsCount == 0) {
					Logger.debug(TAG, "No more calls, releasing locks...");
					App.getInstance().releaseLocks();
				}
			}
		}, 1000);

		// Ringing is stopped unless the check below finds an incoming call, or an early call with
		// an entry in the incoming-calls cache. If PjSipException is thrown, ringing is left
		// untouched.
		try {
			boolean incomingOrEarly = false;
			List<CallInfo> calls = getCalls();
			for (CallInfo call : calls) {
				String fromExtension = App.getInstance().callsManager.getIncomingCalls().get(call.getCallId());
				boolean hasExtension = fromExtension != null;
				if (call.isIncoming() || (call.isEarly()  && hasExtension)) {
					incomingOrEarly = true;
					break;
				}
			}
			if (incomingOrEarly == false) {
				callNotifier.stopRinging();
			}
		} catch (PjSipException e) {
			e.printStackTrace();
		}
		try {
			// If counting fails, the count is reported as zero.
			audioManager.onCallsCountChanged(countConfirmedCalls());
		} catch (PjSipException e) {
			audioManager.onCallsCountChanged(0);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(SmsAckEvent event) {
		if (event.getEventIds() != null && !event.getEventIds().isEmpty()) {
			Logger.debug(TAG, "onEvent SmsFetchProcessedEvent");
			PwCommand command = new PwCommand("cmd_sms_ack");
			command.getAction().addProperty("actionid", "ACTION_ACK");
			command.setActionId("ACTION_ACK");
			// If the check on the serialized event ids fails, nothing is sent. Message ids are
			// optional and are left out when their own check fails.
			JsonElement eventIds = App.getInstance().gson.toJsonTree(event.getEventIds(), new TypeToken<List<Integer>>() {}.getType());
			if (!eventIds.isJsonArray()) {
				return;
			}
			command.getAction().add("event_ids", eventIds.getAsJsonArray());
			if (event.getMessageIds() != null && !event.getMessageIds().isEmpty()) {
				JsonElement messageIds = App.getInstance().gson.toJsonTree(event.getMessageIds(), new TypeToken<List<Integer>>() {}.getType());
				if (messageIds.isJsonArray()) {
					command.getAction().add("message_ids", messageIds.getAsJsonArray());
				}
			}
			apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
				@Override
				public void onResult(PwResponse response) {
					Logger.debug(TAG, "onCompleted: cmd_sms_ack");
				}

				@Override
				public void onError(Throwable t) {
					Logger.debug(TAG, "onError: cmd_sms_ack");
				}
			});
		}
	}

	@Override
	public void onIncomingCall(int accountId, int callId, CallInfo callInfo, String rxData) {
		Logger.debug(TAG, "onIncomingCall accountId=" + accountId + " callId=" + callId + " callInfo=" + callInfo + " rxDataInfo=" + rxData);
		boolean allowIncoming = true;
		if (!App.inForeground) {
			// The notification permission is checked only in the background on Android 13 and
			// later. Earlier versions and the foreground always allow the call.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
				if (!PermissionHelper.hasPermission(this, "android.permission.POST_NOTIFICATIONS")) {
					Logger.warn(TAG, "onIncomingCall: App is in background and user hasn't granted notification permissions");
					allowIncoming = false;
				}
			}
		}
		// When incoming calls are ignored, nothing is cached, rung or shown, and the call is left
		// unanswered.
		boolean ignoreIncomingCalls = App.getInstance().prefs.getBoolean("IGNORE_INCOMING_CALLS", false);

		if (ignoreIncomingCalls) {
			return;
		}

		String ext = Utils.getExtension(callInfo.getRemoteInfo());
		String remoteId = findHeaderValue(rxData, remoteIdHeader);
		if (!TextUtils.isEmpty(remoteId)) {
			App.getInstance().callsManager.getHeaderValuesByExtension().put(ext, remoteId);
			App.getInstance().callsManager.getHeaderValuesByCall().put(callInfo.getCallId(), remoteId);
		}
		// Keyed by call id. Removed on disconnect and read by the ringing check in onCallState.
		App.getInstance().callsManager.getIncomingCalls().put(callInfo.getCallId(), callInfo.getRemoteInfo());
		int allCalls[] = pjsua.enumCalls();
		Logger.debug(TAG, "existing calls count: " + allCalls.length);
		String answerAfter = findHeaderValue(rxData, autoAnswerHeader);
		boolean autoAnswer = true;
		// Auto-answer needs three things: the auto-answer header value must contain the header
		// name, there must be exactly one call, and the call must be allowed. enumCalls already
		// includes this incoming call, so a length of 1 means no other call exists.
		if (!answerAfter.contains(autoAnswerHeader) || allCalls.length != 1 || !allowIncoming) {
			autoAnswer = false;
		}
		if (autoAnswer) {
			Logger.debug(TAG, "Analytics don't register auto answer events");
			Logger.debug(TAG, "Answering call automatically...");
			App.getInstance().acquireWakeLocks();
			try {
				pjsua.answerCall(callId, 200);
				AudioRouter.getInstance(this).startCallAudio();
				Intent i = OngoingCallActivity.createShowCallIntent(this, callId);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			} catch (PjSipException e) {
				e.printStackTrace();
			}
		} else {
			int currentCalls = getCallsCount();
			// Rings only for a lone call while the phone is not in a cellular call, and only if
			// allowed. A lone call during a cellular call falls to the final else and gets the
			// waiting tone.
			if (currentCalls == 1 && isPhoneInCall() == false) {
				if (allowIncoming) {
					AudioRouter.getInstance(this).startRinging("");
				}
			} else if (currentCalls > 1) {
				// With call waiting off, a second call is rejected with SIP 486 and the method
				// returns before any screen or notification.
				boolean callWaitingEnabled = App.getInstance().prefs.getBoolean("CALL_WAITING_ENABLED", true);
				if (!callWaitingEnabled) {
					try {
						pjsua.answerCall(callId, 486);
					} catch (PjSipException e) {
						e.printStackTrace();
					}
					return;
				}
				AudioRouter.getInstance(this).playWaitingTone(1);
			} else {
				AudioRouter.getInstance(this).playWaitingTone(1);
			}
			// The incoming screen and notification are shown even when allowIncoming is false;
			// only the ringing is skipped.
			Intent i = IncomingCallActivity.createIntent(this, callId);
			startActivity(i);
			NotificationHelper.getInstance(this).showCallNotification(callInfo);
		}
	}

	@Override
	public void onIpChangeProgress(int ipChangeOpType, boolean started, IpChangeOpInfo opInfo) {
		Logger.debug(TAG, "onIpChangeProgress ipChangeOpType=" + ipChangeOpType + " status=" + started + " opInfo=" + opInfo);
		callMode = ipChangeOpType;
		eventBus.post(new IpChangeEvent(ipChangeOpType, started, opInfo));

		// rejoin the active call after the IP change
		if ((getCallsCount() <= 0 || ipChangeOpType == 0 || ipChangeOpType == 5) && ipChangeOpType == 5 && currentCallId != -1) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						PwService.this.reinviteCall(currentCallId);
					} catch (PjSipException e) {
						Logger.error(TAG, "Error reinviting call " + currentCallId + " after IP change ops");
						e.printStackTrace();
					}
				}
			}, 1000);
		}
	}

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
        if (!isSessionReady()) {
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

    public void stopAll() {
        Logger.debug(TAG, "stopall startid:" + startId);

        // The flag is cleared before stopSelf, so repeated stopAll calls stop the service only
        // once per start.
        if (stopRequested) {
            stopRequested = false;
            stopSelf();
        }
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

    public int makeCall(String uri, boolean isAudioCall, boolean shouldUseSecureMediaFlow) throws PjSipException {
        Logger.debug(TAG, "makeCall callee=" + uri);
        Logger.debug(TAG,"Analytics outgoing_event");
        App.getInstance().appContainer.getAnalytics().trackOutgoingCall(isAudioCall, shouldUseSecureMediaFlow);

        // This rejects the call with code -1 while the device is in a telephony call, before audio
        // mode is changed.
        if (isPhoneInCall()) {
            throw new PjSipException(-1, getString(R.string.action_unavailable_while_phone_call));
        }

        applyAudioLevels();
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);

        ConnectionMode mode = App.getInstance().profile.getConnectionMode();

        String extension = "sip:" + uri + "@" + App.getInstance().profile.getSipHostFor(mode);
        if (uri.startsWith("*")) {
            extension = "sip:" + uri + "@" + App.getInstance().profile.getSipHostFor(mode);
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
                        .putString("CALLER_ID_NUMBER", App.getInstance().profile.getFormattedNumber())
                        .apply();
            }
            if (!TextUtils.isEmpty(callerIdNumber)) {
                // For example, username 100, caller ID 5551234 and uri 200 give
                // "sip:100*5551234*200@" followed by the domain.
                extension = "sip:" + App.getInstance().profile.getUsername() + "*" + callerIdNumber + "*" + uri + "@" + App.getInstance().profile.getSipHostFor(mode);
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

    public void syncChatFiles() {
        PwCommand fileSync = new PwCommand("chat_action_sync");
        fileSync.getAction().addProperty("actionid", "CHAT_ACTION_FILE_SYNC");
        final long lastSync = App.getInstance().profile.getSessionsModifiedSince();
        // An incremental sync asks for changes since the stored time. A first sync (time 0) asks
        // for the latest 50 instead.
        if (lastSync > 0) {
            fileSync.getAction().addProperty("modified_since", lastSync);
        } else {
            fileSync.getAction().addProperty("count", 50);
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
                    ChatManager.getInstance().fetchChatSyncFile(response);
                } else {
                    setBusy(false);
                    if (response.getErrorCode() == 1002) {
                        EventBus.getDefault().post(new PwEvents.ChatFileSyncFailed());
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
        if (App.roomDb.getChatDao().findAny() == null) {
            App.getInstance().profile.setAndSaveChatLastSyncTimestamp(0L);
        }

        final long lastSync = App.getInstance().profile.getSessionsModifiedSince();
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendNudge sendNudge) {
        App.getInstance().appContainer.getAnalytics().trackNudge();
        PwCommand command = new PwCommand("user_event");
        command.getAction().addProperty("actionid", "ACTION_USER_EVENT");
        command.getAction().addProperty("event", "ue_nudge");
        command.getAction().addProperty("to", sendNudge.to);
        command.getAction().addProperty("from", sendNudge.from);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.NewSmsMessageNotify notification) {
        NotificationHelper.getInstance(PwService.this).showSmsMessage(notification.conversation, notification.message);
    }

    @Subscribe(priority = 0)
    public void onEvent(PwEvents.NewChatMessageNotify notify) {
        NotificationHelper.getInstance(PwService.this).showChatNotification(notify.getChat(), notify.getMessage(), false);
    }

    @Subscribe(priority = 0)
    public void onEvent(PwEvents.NewThreadMessageNotify notify) {
        NotificationHelper.getInstance(PwService.this).showThreadNotification(notify.getChat(), notify.getMessage(), App.roomDb.getThreadDao().getByThreadId(notify.getParentMessageId()), false);
    }

    @Subscribe(priority = 0)
    public void onEvent(PwEvents.NewChatMessageReactionNotify notify) {
        NotificationHelper.getInstance(App.getInstance()).showReactionNotif(notify.getSessionId(), notify.getMessageId(), notify.getSender(), notify.getEmoji(), notify.getTimestamp(), notify.isRemoved());
    }

    @Subscribe(priority = 0)
    public void onEvent(PwEvents.NewThreadMessageReactionNotify notify) {
        NotificationHelper.getInstance(App.getInstance()).showThreadReactionNotif(notify.getSessionId(), notify.getParentMessageId(), notify.getMessageId(), notify.getSender(), notify.getEmoji(), notify.getTimestamp(), notify.isRemoved());
    }


    @Subscribe(priority = 0)
    public void onEvent(PwEvents.NewGroupChatMessagesNotify notify) {
        NotificationHelper.getInstance(PwService.this).showGroupChatNotif(notify.getMessages());
    }
    
    
    @Subscribe(priority = 0)
    public void onEvent(PwEvents.FailedChatMessageNotify notify) {
        NotificationHelper.getInstance(PwService.this).showIncomingChatMessage(notify.getMessage());
    }

    @Subscribe(priority = 0)
    public void onEvent(PwEvents.FailedSmsMessageNotify notify) {
        NotificationHelper.getInstance(PwService.this).showSmsNotification(notify.getMessage());
    }

    @Subscribe(priority = 0)
    public void onEvent(PwEvents.FailedSmsMessageNotifyOld notify) {
        NotificationHelper.getInstance(PwService.this).showMessageNotification(notify.getMessage());
    }

    @Subscribe(priority = 0)
    public void onEvent(PwEvents.NewGroupChatEventNotify notification) {
        NotificationHelper.getInstance(PwService.this).showChatNotifAsync(notification.getChat(), notification.getMessage(), notification.getChat().id, notification.isShowDespiteMuted(), notification.getExtension());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CheckVoiceMail event) {
        Logger.debug(TAG, "onEvent GetVoiceMailEvent");
        if (!App.getInstance().connectionStatus.isSipConnected()) {
            Logger.info(TAG, "pw not registered, not checking voicemail");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.GetVoicemailList vmListEvent) {
        Logger.debug(TAG, "onEvent GetVoicemailList");
        fetchVoicemailList(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchVoicemailFile vmFileEvent) {
        Logger.debug(TAG, "onEvent FetchVoicemailFileEvent");
        fetchVoicemailFile(vmFileEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MoveVoicemail vmToMove) {
        Logger.debug(TAG, "onEvent ArchiveVoicemailsEvent");
        moveVoicemails(vmToMove);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DeleteVoicemail vmToDelete) {
        Logger.debug(TAG, "onEvent DeleteVoicemailsEvent");
        deleteVoicemails(vmToDelete);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.RetryLogin retryLogin) {
        Logger.debug(TAG, "onEvent PwEvents.RetryLogin createAndConnect");
        startPwConnection();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.GetEditions event) {

        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.InitiateCallback initiateCallback) {
        Logger.debug(TAG, "onEvent " + initiateCallback.getClass().getSimpleName());
        startCallback(initiateCallback.number);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ConnectionEvent event) {
        new StringBuilder().append("onEvent ");
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.VoicemailListFetched event) {
        Logger.debug(TAG, "onEvent: event: " + event);
        // Notifications are shown only for single-item fetches, so full list loads do not notify.
        if (event.forSingleItem) {
            NotificationHelper.getInstance(PwService.this).showNotificationsFromList(event.voicemails);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ChangeAvatar changeAvatarEvent) {
        Logger.debug(TAG, "onEvent " + changeAvatarEvent.getClass().getSimpleName());

        PwCommand setAvatarCommand = new PwCommand("cmd_set_avatar");
        // The image at the given path is base64-encoded and always labelled jpg.
        setAvatarCommand.getAction().addProperty("data", encodeAvatarBase64(changeAvatarEvent.getImagePath().toString()));
        setAvatarCommand.getAction().addProperty("format", "jpg");
        apiClient.createTypedRequest(setAvatarCommand, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse o) {
                Logger.debug(TAG, "ACTION_SET_AVATAR call.enqueue onCompleted: " + o);
                if (o.isSuccess()) {
                    eventBus.post(new PwEvents.AvatarChangeResponse(true));
                } else {
                    eventBus.post(new PwEvents.AvatarChangeResponse(false, o.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "ACTION_SET_AVATAR call.enqueue onError " + t);
                eventBus.post(new PwEvents.AvatarChangeResponse(false, t.getMessage()));
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ResetAvatar resetAvatarEvent) {
        Logger.debug(TAG, "onEvent " + resetAvatarEvent.getClass().getSimpleName());
        // Reset reuses the set-avatar command and reports through the same AvatarChangeResponse as
        // a change.
        PwCommand resetAvatarCommand = new PwCommand("cmd_set_avatar");
        resetAvatarCommand.getAction().addProperty("data", "");
        resetAvatarCommand.getAction().addProperty("format", PwEvents.ResetAvatar.FORMAT);
        apiClient.createTypedRequest(resetAvatarCommand, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse o) {
                Logger.debug(TAG, "RESET_AVATAR onCompleted: " + o);
                if (o.isSuccess()) {
                    eventBus.post(new PwEvents.AvatarChangeResponse(true));
                } else {
                    eventBus.post(new PwEvents.AvatarChangeResponse(false, o.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "RESET_AVATAR onError " + t);
                eventBus.post(new PwEvents.AvatarChangeResponse(false, t.getMessage()));
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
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
                eventBus.post(new PwEvents.GotMobilePhones(t.getMessage()));
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SetPhoneNumbers setPhoneNumbersEvent) {
        Logger.debug(TAG, "onEvent " + setPhoneNumbersEvent.getClass().getSimpleName());

        JsonArray set = new JsonArray();
        for (CallbackPhoneNumber number : setPhoneNumbersEvent.phoneNumbers) {
            String pn = number.number;
            // Numbers are converted to national form with the profile's country calling code
            // unless the profile uses international format.
            if (!App.getInstance().profile.usesInternationalFormat()) {
                pn = PhoneNumberUtils.formatNational(number.number, App.getInstance().profile.getPbxCountryPrefix());
            }
            JsonObject setItem = new JsonObject();
            setItem.addProperty(pn, number.label);
            set.add(setItem);
        }

        PwCommand setPhonesCommand = new PwCommand("cmd_set_mobile_phones");
        setPhonesCommand.getAction().add("phones", set);
        apiClient.createTypedRequest(setPhonesCommand, MobilePhonesResponse.class).sendRequest(new PwRequest.Callback<MobilePhonesResponse>() {
            @Override
            public void onResult(MobilePhonesResponse o) {
                Logger.debug(TAG, "ACTION_SET_MOBILE_PHONES call.enqueue onCompleted: " + o);
                if (o.isSuccess()) {
                    eventBus.post(new PwEvents.SetPhoneNumbersResponse(true));
                } else {
                    eventBus.post(new PwEvents.SetPhoneNumbersResponse(o.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "ACTION_SET_MOBILE_PHONES call.enqueue onError " + t);
                eventBus.post(new PwEvents.SetPhoneNumbersResponse(t.getMessage()));
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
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
        startStopEvents.getAction().addProperty("start", stopAllEvents ? 0 : 1);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CheckForUpdates event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DownloadAvatars event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.BlockCallerId event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        final PwCommand pwAction = new PwCommand("cmd_block_callerid");
        // "block" is 2 when the event asks for the default, otherwise 1 or 0 from the blocked
        // flag; useDefault wins even if blocked is also set.
        if (event.useDefault) pwAction.getAction().addProperty("block", 2);
        else pwAction.getAction().addProperty("block", event.blocked ? 1 : 0);


        apiClient.createTypedRequest(pwAction, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {
                    @Override
                    public void onResult(PwResponse data) {
                        Logger.debug(TAG, "ACTION_BLOCK_CALLER_ID call.enqueue onCompleted: " + data);
                        // Success and failure both post CallerIdSettingsUpdated, so a waiting
                        // screen is always answered; only the error variant carries a message.
                        if (data.isSuccess()) {
                            PwService.this.eventBus.post(new PwEvents.CallerIdSettingsUpdated());
                        } else {
                            PwService.this.eventBus.post(new PwEvents.CallerIdSettingsUpdated().withError(data.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_BLOCK_CALLER_ID call.enqueue onError " + throwable);
                        // Transport errors post the same event type as server rejections, with the
                        // throwable's message as the error text.
                        PwService.this.eventBus.post(new PwEvents.CallerIdSettingsUpdated().withError(throwable.getMessage()));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.GetCallForwardingStatus event){
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        final PwCommand pwAction = new PwCommand("cmd_get_call_forwarding_status");

        apiClient.createTypedRequest(pwAction, CallForwardingStatusResponse.class)
                .sendRequest(new PwRequest.Callback<CallForwardingStatusResponse>() {
                    @Override
                    public void onResult(CallForwardingStatusResponse data) {
                        Logger.debug(TAG, "ACTION_GET_CALL_FORWARDING_STATUS response: " + data);
                        // Posts the parsed response object itself, so subscribers must listen for
                        // CallForwardingStatusResponse. Errors below post nothing.
                        EventBus.getDefault().post(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_GET_CALL_FORWARDING_STATUS error: " + throwable);
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SetCallForwardingEnabled event){
        // Analytics is recorded before the request is sent and only when enabling, so it counts
        // attempts whether or not the server accepts them.
        if (event.enabled) App.getInstance().appContainer.getAnalytics().getTracker().trackCallForwarding();
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        final PwCommand pwAction = new PwCommand("cmd_call_forwarding");

        pwAction.getAction().addProperty("on", event.enabled ? 1 : 0);
        // cf_number is left out when the number is null or empty; TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(event.number)) pwAction.getAction().addProperty("cf_number", event.number);

        apiClient.createTypedRequest(pwAction, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {
                    @Override
                    public void onResult(PwResponse data) {
                        Logger.debug(TAG, "ACTION_CALL_FORWARDING call.enqueue onCompleted: " + data);
                        if (data.isSuccess()) {
                            PwService.this.eventBus.post(new PwEvents.CallForwardingSettingsUpdated().withSuccess());
                        } else {
                            PwService.this.eventBus.post(new PwEvents.CallForwardingSettingsUpdated().withError(data.getErrorMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_CALL_FORWARDING call.enqueue onError " + throwable);
                        PwService.this.eventBus.post(new PwEvents.CallForwardingSettingsUpdated().withError(throwable.getMessage()));
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.CheckEnhancedServices event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        fetchEnhancedServices();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceStateChanged event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        moveToStartedState(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchDashboardData event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        fetchDashboardData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.JoinConference conference) {
        Logger.debug(TAG, "onEvent " + conference);

        final PwCommand pwAction = new PwCommand("start_conf");
        // The JSON body is filled in place through getAction(), so properties added to this object
        // end up in the sent command.
        final JsonObject object = pwAction.getAction();
        object.addProperty("actionid", "ACTION_JOIN_CONFERENCE");
        object.addProperty("device", 3);
        object.addProperty("number", conference.getNumber());

        String dynamicRoom = conference.getDynamicRoomId();
        // The dynamic-room fields are added whenever the id is non-null, so an empty string still
        // sends dynamic-meetme = 1 with an empty room id.
        if (dynamicRoom != null) {
            object.addProperty("dynamic-meetme", 1);
            object.addProperty("join-dynamic-meetme-id", dynamicRoom);
            Logger.debug(TAG, "JOINING DYNAMIC CONFERENCE: " + dynamicRoom);
        }

        // Conference numbers are sent as given; an empty list sends an empty "numbers" array.
        JsonArray nums = new JsonArray();
        for (String num : conference.getNumbers()) {
            nums.add(num);
        }

        object.add("numbers", nums);
        // The action id is set both inside the JSON body and on the PwCommand; the chat and
        // conference commands below follow the same pattern.
        pwAction.setActionId("ACTION_JOIN_CONFERENCE");
        apiClient.createTypedRequest(pwAction, JsonObject.class)
                .sendRequest(new PwRequest.Callback<JsonObject>() {
                    @Override
                    public void onResult(JsonObject jsonObject) {
                        Logger.debug(TAG, "ACTION_JOIN_CONFERENCE call.enqueue onCompleted: " + jsonObject);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_JOIN_CONFERENCE call.enqueue onError " + throwable);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.KickParticipant participant) {
        Logger.debug(TAG, "onEvent " + participant);

        final PwCommand pwAction = new PwCommand("kick");
        pwAction.getAction().addProperty("actionid", "ACTION_KICK_PARTICIPANT");
        pwAction.getAction().addProperty("bridge_uid", participant.getBridgeUid());
        pwAction.getAction().addProperty("participant_uid", participant.getParticipantUid());
        pwAction.setActionId("ACTION_KICK_PARTICIPANT");

        apiClient.createTypedRequest(pwAction, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {
                    @Override
                    public void onResult(PwResponse data) {
                        Logger.debug(TAG, "ACTION_KICK_PARTICIPANT call.enqueue onCompleted: " + data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_KICK_PARTICIPANT call.enqueue onError " + throwable);
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MuteParticipant participant) {
        Logger.debug(TAG, "onEvent " + participant);

        final PwCommand pwAction = new PwCommand("mute");
        pwAction.getAction().addProperty("actionid", "ACTION_MUTE_PARTICIPANT");
        pwAction.getAction().addProperty("bridge_uid", participant.getBridgeUid());
        pwAction.getAction().addProperty("participant_uid", participant.getParticipantUid());
        // "mute" is sent as the string "1" or "0", whereas the caller-ID and forwarding commands
        // send numeric flags.
        pwAction.getAction().addProperty("mute", participant.isMuted() ? "1" : "0");
        pwAction.setActionId("ACTION_MUTE_PARTICIPANT");

        apiClient.createTypedRequest(pwAction, PwResponse.class)
                .sendRequest(new PwRequest.Callback<PwResponse>() {
                    @Override
                    public void onResult(PwResponse data) {
                        Logger.debug(TAG, "ACTION_KICK_PARTICIPANT call.enqueue onCompleted: " + data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.debug(TAG, "ACTION_KICK_PARTICIPANT call.enqueue onError " + throwable);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.AddToCall event) {
        Logger.debug(TAG, "onEvent " + event);
        final PwCommand pwCommand = new PwCommand("add_into_call");
        pwCommand.getAction().addProperty("actionid", "ACTION_ADD_TO_CALL");
        pwCommand.getAction().addProperty("call_id", event.getCallId());
        JsonArray nums = new JsonArray();
        List<String> participantsStripped = event.getNumbers();
        for (String participant : participantsStripped) {
            // Participant numbers are stripped of formatting before sending, unlike the conference
            // numbers in JoinConference.
            nums.add(PhoneNumberUtils.stripFormatting(participant));
        }

        pwCommand.getAction().add("numbers", nums);
        pwCommand.setActionId("ACTION_ADD_TO_CALL");
        Logger.debug(TAG, "ACTION_ADD_TO_CALL pwAction: " + pwCommand);
        apiClient.createTypedRequest(pwCommand, AddToCallResponse.class)
                .sendRequest(new PwRequest.Callback<AddToCallResponse>() {
                    @Override
                    public void onResult(AddToCallResponse data) {
                        Logger.debug(TAG, "ACTION_ADD_TO_CALL call.enqueue onCompleted: " + data);
                        PwEvents.AddToCallResponse response = new PwEvents.AddToCallResponse();
                        // Only a successful reply carries the conference number; a failed one
                        // carries the server's error code and message instead.
                        if (data.isSuccess()) {
                            response.setSuccess(true);
                            response.setConfNumber(data.getConfNumber());
                        }
                        else {
                            response.setErrorMessage(data.getErrorMessage());
                            response.setErrorCode(data.getErrorCode());
                        }
                        eventBus.post(response);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A transport failure posts no AddToCallResponse, so subscribers hear
                        // nothing for that request.
                        Logger.debug(TAG, "ACTION_ADD_TO_CALL call.enqueue onError " + throwable);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.StartSession event) {
        Logger.debug(TAG, "onEvent" + event);
        Logger.debug(TAG, "The request to create session has been sent");

        //Create request object
        final PwCommand pwAction = new PwCommand("chat_action_create_session");
        pwAction.getAction().addProperty("actionid", "ACTION_START_SESSION");
        pwAction.getAction().addProperty("remote", event.getRemote());
        Logger.debug(TAG, "pwAction=" + pwAction);
        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                Logger.debug(TAG, "onCompleted: ");

                // A successful reply needs no action here; the created session arrives through
                // later server events.
                if(data.isSuccess()){
                    Logger.debug(TAG,"Do nothing wait for events");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ");
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.StartGroupSession event) {
        String name = event.getName();
        List<String> participants = event.getParticipants();

        JsonArray participantsArray = new JsonArray();
        for (String part :
                participants) {
            participantsArray.add(part);
        }

        final PwCommand pwAction = new PwCommand("chat_action_create_group");
        pwAction.getAction().addProperty("actionid", "ACTION_CREATE_GROUP");
        pwAction.getAction().addProperty("name", name);
        pwAction.getAction().add("participants", participantsArray);
        pwAction.setActionId("ACTION_CREATE_GROUP");

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                // A successful group creation switches ChatSyncManager into syncing; failures and
                // transport errors leave its state unchanged.
                if (data.isSuccess()) {
                    ChatSyncManager.getInstance().setSyncing(true);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.RenameGroupSession event) {
        Logger.debug(TAG, "onEvent" + event);

        //Create request object
        final PwCommand pwAction = new PwCommand("chat_action_rename_group");
        pwAction.getAction().addProperty("actionid", "ACTION_RENAME_GROUP");
        pwAction.getAction().addProperty("session_id", event.getSessionId());
        pwAction.getAction().addProperty("name", event.getName());
        pwAction.setActionId("ACTION_RENAME_GROUP");

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                data.isSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ");
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.LeaveChatSession event) {
        Logger.debug(TAG, "onEvent" + event);

        //Create request object
        final PwCommand pwAction = new PwCommand("chat_action_leave_group");
        pwAction.getAction().addProperty("actionid", "CHAT_ACTION_LEAVE_GROUP");
        pwAction.getAction().addProperty("session_id", event.getSessionId());
        pwAction.setActionId("CHAT_ACTION_LEAVE_GROUP");

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                data.isSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.KickChatParticipant event) {
        Logger.debug(TAG, "onEvent: " + event);

        //Create request object
        final PwCommand pwAction = new PwCommand("chat_action_kick_participant");
        pwAction.getAction().addProperty("actionid", "CHAT_ACTION_KICK_PARTICIPANT");
        pwAction.getAction().addProperty("session_id", event.getSessionId());
        pwAction.getAction().addProperty("participant", event.getParticipant());
        pwAction.setActionId("CHAT_ACTION_KICK_PARTICIPANT");

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                Logger.debug(TAG, "onCompleted: ChatParticipantKick");

                // Error code 1000 is the one failure shown to the user, as the "action not yet
                // supported" toast; every other failure, and every transport error, is only
                // logged.
                if(!data.isSuccess() && data.getErrorCode() == 1000){
                    String message = App.getInstance().getString(R.string.action_not_yet_supported);
                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ChatParticipantKick");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DeleteChatSession event) {
        Logger.debug(TAG, "onEvent" + event);

        //Construct the request
        final PwCommand pwAction = new PwCommand("chat_action_sessions_delete");
        // The action id embeds the session id, e.g. session 42 gives "DELETE_SESS_42", so deletes
        // for different sessions carry different ids.
        pwAction.getAction().addProperty("actionid", "DELETE_SESS_" + event.getSessionId());
        // The command takes an array of sessions; this handler always sends exactly one.
        JsonArray sessions = new JsonArray(1);
        sessions.add(event.getSessionId());

        pwAction.getAction().add("sessions",sessions);
        pwAction.setActionId("DELETE_SESS_" + event.getSessionId());

        //Execute the request
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse data) {
                data.isSuccess();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug(TAG, "onError: ");
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.MuteChatSession event) {
        Logger.debug(TAG, "Analytics: MuteChatSession");
        // Analytics is recorded before the request is built, so it counts attempts even when
        // apiClient is null or the server rejects the change.
        App.getInstance().appContainer.getAnalytics().getTracker().trackChatMute();
        Logger.debug(TAG, "onEvent" + event);

        final PwCommand command = new PwCommand("chat_action_mute");
        command.getAction().addProperty("actionid", "ACTION_MUTE");
        command.getAction().addProperty("session_id", event.sessionId);
        command.getAction().addProperty("muted", event.muted);
        command.setActionId("ACTION_MUTE");

        Logger.debug(TAG, "onEvent: " + command.toString());
        // While apiClient is null the command is not sent at all and no reply event is posted.
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    if (data.isSuccess()) {
                        Logger.debug(TAG, "onCompleted: response: " + data);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PinChatSession event) {
        Logger.debug(TAG, "Analytics: PinChatSession");
        App.getInstance().appContainer.getAnalytics().getTracker().trackChatPin();
        Logger.debug(TAG, "onEvent" + event);

        final PwCommand command = new PwCommand("chat_action_pin_session");
        // Pin and unpin action ids embed the session id, e.g. session 7 gives
        // "ACTION_PIN_SESSION_7".
        command.getAction().addProperty("actionid", "ACTION_PIN_SESSION_" + event.sessionId);
        command.getAction().addProperty("session_id", event.sessionId);
        // timestamp is optional for pinning and is only sent when non-null.
        if (event.timestamp != null) {
            command.getAction().addProperty("timestamp", event.timestamp);
        }
        command.setActionId("ACTION_PIN_SESSION_" + event.sessionId);

        Logger.debug(TAG, "onEvent: " + command.toString());
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    if (data.isSuccess()) {
                        Logger.debug(TAG, "PwEvents.PinChatSession onCompleted: response: " + data);
                    } else if (data.getErrorCode() == 1000) {
                        String message = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.UnpinChatSession event) {
        Logger.debug(TAG, "Analytics: UnpinChatSession");
        App.getInstance().appContainer.getAnalytics().getTracker().trackChatPin();
        Logger.debug(TAG, "onEvent" + event);

        final PwCommand command = new PwCommand("chat_action_unpin_session");
        command.getAction().addProperty("actionid", "ACTION_UNPIN_SESSION_" + event.sessionId);
        command.getAction().addProperty("session_id", event.sessionId);
        command.setActionId("ACTION_UNPIN_SESSION_" + event.sessionId);

        Logger.debug(TAG, "onEvent: " + command.toString());
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    if (data.isSuccess()) {
                        Logger.debug(TAG, "onCompleted: response: " + data);
                    } else if (data.getErrorCode() == 1000) {
                        String message = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PinReorderChatSession event) {

        Logger.debug(TAG, "onEvent" + event);

        final PwCommand command = new PwCommand("chat_action_pin_reorder_session");
        command.getAction().addProperty("session_id", event.sessionId);
        command.getAction().addProperty("timestamp", event.timestamp);
        // Unlike the pin and unpin commands, this action id is keyed by the timestamp, not the
        // session id, and no "actionid" property is put into the JSON body.
        command.setActionId("ACTION_PIN_REORDER_SESSION_" + event.timestamp);

        Logger.debug(TAG, "onEvent" + command.toString());
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    Logger.debug(TAG, "onCompleted: response: " + data);
                    // Copies every field of the reply into a PinReorderChatSessionResponse before
                    // posting, because EventBus delivers by class: subscribers to that type
                    // receive this result and nothing posted as a plain PwResponse elsewhere.
                    PwResponse response = new PinReorderChatSessionResponse();
                    response.setErrorCode(data.getErrorCode());
                    response.setErrorMessage(data.getErrorMessage());
                    response.setStatus(data.getStatus());
                    response.setActionId(data.getActionId());
                    response.setResponse(data.getResponse());
                    eventBus.post(response);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                    // A transport failure still posts a PinReorderChatSessionResponse, so a
                    // subscriber gets exactly one reply per request either way; status and
                    // errorCode are both -1 here and the message comes from the throwable.
                    PwResponse response = new PinReorderChatSessionResponse();
                    response.setErrorCode(-1);
                    response.setStatus(-1);
                    response.setErrorMessage(throwable.getMessage());
                    eventBus.post(response);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DeleteChatMessage event) {

        Logger.debug(TAG, "onEvent" + event);

        final PwCommand command = new PwCommand("chat_action_msgs_delete");
        // The single message id is wrapped in a one-element list so Gson serialises it as the
        // "msg_ids" JSON array the command expects.
        List<String> msgId = new ArrayList<String>();
        msgId.add(event.messageId);
        // The action id embeds the message id, e.g. message "m1" gives
        // "CHAT_ACTION_DELETE_MESSAGES_m1".
        command.getAction().addProperty("actionid", "CHAT_ACTION_DELETE_MESSAGES_" + event.messageId);
        command.getAction().addProperty("session_id", event.sessionId);
        command.getAction().addProperty("everyone", event.everyone);
        // thread_id is only sent for a message inside a thread; a null threadId omits the key
        // entirely.
        if(event.threadId != null) {
            command.getAction().addProperty("thread_id", event.threadId);
        }
        command.getAction().add("msg_ids", App.getInstance().gson.toJsonTree(msgId).getAsJsonArray());
        command.setActionId("CHAT_ACTION_DELETE_MESSAGES_" + event.messageId);

        Logger.debug(TAG, "onEvent: " + command.toString());
        if(apiClient != null) {
            apiClient.createTypedRequest(command, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse data) {
                    if (data.isSuccess()) {
                        Logger.debug(TAG, "onCompleted: response: " + data);
                    } else if (data.getErrorCode() == 1000) {
                        String message = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.debug(TAG, "onError: " + "Message: " + throwable.getMessage());
                }
            });
        }
    }

    /**
     * Pins a message. The action id ends with the message id, so pins of different messages get
     * different ids. Status code 1000 shows a toast; any other failure is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PinChatMessage event) {
        Logger.debug(TAG, "Analytics: chatPinMessageEvent");
        App.getInstance().appContainer.getAnalytics().trackPinMessage();
        Logger.debug(TAG, "onEvent" + event);
        PwCommand pwAction = new PwCommand("chat_action_pin_message");
        pwAction.getAction().addProperty("actionid", "ACTION_PIN_MESSAGE_" + event.messageId);
        pwAction.getAction().addProperty("session_id", event.sessionId);
        pwAction.getAction().addProperty("msg_id", event.messageId);
        pwAction.setActionId("ACTION_PIN_MESSAGE_" + event.messageId);
        Logger.debug(TAG, "onEvent: " + pwAction.toString());
        // With no connection the pin is dropped silently and nothing is queued for later.
        if (apiClient != null) {
            apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse response) {
                    if (response.isSuccess()) {
                        Logger.debug(TAG, "onCompleted: response: " + response);
                    } else if (response.getStatusCode() == 1000) {
                        String message = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }


                @Override
                public void onError(Throwable error) {
                    Logger.debug(TAG, "onError: Message: " + error.getMessage());
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.UnpinChatMessage event) {
        Logger.debug(TAG, "Analytics: chatPinMessageEvent");
        App.getInstance().appContainer.getAnalytics().trackPinMessage();
        Logger.debug(TAG, "onEvent" + event);
        PwCommand pwAction = new PwCommand("chat_action_unpin_message");
        // Unpin sends no msg_id, and its action id ends with the session id.
        pwAction.getAction().addProperty("actionid", "ACTION_UNPIN_MESSAGE_" + event.sessionId);
        pwAction.getAction().addProperty("session_id", event.sessionId);
        pwAction.setActionId("ACTION_UNPIN_MESSAGE_" + event.sessionId);
        Logger.debug(TAG, "onEvent: " + pwAction.toString());
        if (apiClient != null) {
            apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
                @Override
                public void onResult(PwResponse response) {
                    if (response.isSuccess()) {
                        Logger.debug(TAG, "onCompleted: response: " + response);
                    } else if (response.getStatusCode() == 1000) {
                        String message = App.getInstance().getString(R.string.action_not_yet_supported);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                }


                @Override
                public void onError(Throwable error) {
                    Logger.debug(TAG, "onError: Message: " + error.getMessage());
                }
            });
        }
    }

    /**
     * These handlers hand the live connection to the action, which builds and sends its own
     * command. apiClient is passed even when it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AssignAdminAction event) {
        event.send(apiClient);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CreateSharedGroupAction event) {
        event.send(apiClient);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FetchSingleChatMessage event) {
        event.sendFetchRequest(apiClient);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FetchSingleThreadMessage event) {
        event.sendFetchRequest(apiClient);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FetchMessageInfo event) {
        event.fetchMessageInfo(apiClient);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchSingleSession chatModifiedSync) {
        fetchChatSession(chatModifiedSync.getSessionId(), chatModifiedSync.isModifiedSync());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchSingleThread chatModifiedSync) {
        fetchChatThread(chatModifiedSync.getThreadId(), chatModifiedSync.getSessionId());
    }

    // This event is not supported by the service.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnsupportedChatAction event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransformGroupAction event) {
        event.transformToSharedGroup(apiClient, App.getInstance().appContainer.getAnalytics());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateGroupIcon event) {
        event.updateGroupIcon(apiClient, App.getInstance().appContainer.getAnalytics());
    }

    /**
     * Sends an SMS or MMS and records its result in the local SMS table.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendSms event) {
        Logger.debug(TAG, "Analytics: PwEvents.SendSms");
        App.getInstance().appContainer.getAnalytics().trackSendSms();
        final SmsMessage message = event.getMessage();

        PwCommand apriAction = new PwCommand("cmd_send_sms");
        apriAction.getAction().addProperty("actionid", "ACTION_SEND_SMS");
        apriAction.setActionId("ACTION_SEND_SMS");
        apriAction.getAction().addProperty("glocom_id", message.getMessageId());
        apriAction.getAction().addProperty("to", message.getNumber());
        apriAction.getAction().addProperty("message", message.getMessage());
        // Any attachment turns the message into MMS. An empty list sends a plain SMS with no
        // "files" key.
        if (!event.getAttachments().isEmpty()) {
            // mms message
            apriAction.getAction().addProperty("type", "MMS");
            List<SmsAttachment> sendFiles = event.getAttachments();
            JsonArray files = new JsonArray();
            for (SmsAttachment file : sendFiles) {
                // Each attachment's JSON text is parsed, so "files" holds JSON elements rather
                // than quoted strings. An attachment whose text is not valid JSON makes JsonParser
                // throw before anything is sent.
                files.add(JsonParser.parseString((file.getJson())));
            }
            apriAction.getAction().add("files", files);
        } else {
            apriAction.getAction().addProperty("type", "SMS");
        }
        apiClient.createTypedRequest(apriAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                if (response.isSuccess()) {
                    // The SMS status is written to the Room database, so the write runs on a
                    // background thread, not the main thread this callback may be on.
                    App.getInstance().executors().diskIO().execute(() -> handleSendResult(response, message));
                }
            }

            // The stored SMS is found by its glocom id, the same id sent to the server in the
            // command. Status 1 is written on success and 4 otherwise.
            private static void handleSendResult(PwResponse response, SmsMessage message) {
                if (response.isSuccess()) {
                    App.roomDb.getSmsStore().updateStatusByGlocomId(message.getMessageId(), 1);
                } else {
                    App.roomDb.getSmsStore().updateStatusByGlocomId(message.getMessageId(), 4);
                    if (EventBus.getDefault().hasSubscriberForEvent(PwEvents.FailedChatMessageNotify.class)) {
                        EventBus.getDefault().post(new PwEvents.FailedSmsMessageNotifyOld(message));
                    } else {
                        NotificationHelper.getInstance(App.getInstance()).showMessageNotification(message);
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.debug(TAG, "pwSendSmsMessage: Response was not successful");
            }
        });
    }

    /**
     * Changes presence. status_message is left out when empty, while expiration is always sent.
     * Only transport errors reach the user, as a toast; a failed reply is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ChangePresence event) {
        Logger.debug(TAG, "onEvent " + event.getClass().getSimpleName());
        PwCommand call = new PwCommand("cmd_change_status");
        call.getAction().addProperty("status_code", event.getStatusCode());
        if (!event.getStatusMessage().isEmpty()) {
            call.getAction().addProperty("status_message", event.getStatusMessage());
        }
        call.getAction().addProperty("expiration", event.getExpiration());
        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                Logger.debug(TAG, "PRESENCE_ACTION_CHANGE_PRESENCE call.enqueue onCompleted: " + response);
            }

            @Override
            public void onError(Throwable error) {
                Toast.makeText(getApplicationContext(), R.string.failed_to_update_presence, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchParticipants fetchParticipants) {
        // A null event is ignored rather than passed on.
        if (fetchParticipants != null) {
            requestChatParticipants(fetchParticipants.getChatId(), fetchParticipants.getSessionId());
        }
    }

    /**
     * Adds participants to a session. The ids are sent in list order, and an empty list sends an
     * empty array. The action id is fixed, with no session suffix.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.AddParticipants addParticipants) {
        List<String> participantList = addParticipants.getParticipants();
        JsonArray participants = new JsonArray();
        for (String s : participantList) {
            participants.add(s);
        }

        // create action for server
        PwCommand request = new PwCommand("chat_action_add_participants");
        request.getAction().addProperty("actionid", "ACTION_ADD_PARTICIPANTS");
        request.getAction().addProperty("session_id", addParticipants.getSessionId());
        request.getAction().add("participants", participants);
        request.setActionId("ACTION_ADD_PARTICIPANTS");
        apiClient.createTypedRequest(request, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                Logger.debug(TAG, "onCompleted: ");
                if (response.isSuccess()) {
                    Logger.debug(TAG, "Participants added !!!");
                }
            }

            @Override
            public void onError(Throwable error) {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendMessage event) {
        // TextUtils.isEmpty treats a null path as empty, so a message without a file is sent
        // directly. A message with a file goes through the uploader, which sends it once uploaded.
        if (TextUtils.isEmpty(event.getMessage().localFilePath)) {
            new SendChatMessage(event.getMessage()).sendMessage(apiClient, App.getInstance().appContainer.getAnalytics());
        } else {
            ChatFileTransferManager.getInstance().upload(event.getMessage());
        }
    }

    /**
     * Reports delivery of one message. thread_id is left out when empty, and for_event is added
     * only when true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendDelivered event) {
        PwCommand call = new PwCommand("chat_action_delivered");
        call.getAction().addProperty("actionid", "ACTION_DELIVERED");
        call.getAction().addProperty("session_id", event.getSessionId());
        call.getAction().addProperty("msg_id", event.getMessageId());
        call.getAction().addProperty("msg_timestamp", event.getTimestamp());
        if (!TextUtils.isEmpty(event.getThreadId())) {
            call.getAction().addProperty("thread_id", event.getThreadId());
        }
        if (event.isForEvent()) {
            call.getAction().addProperty("for_event", event.isForEvent());
        }
        if (event.getThreadId() != null) {
            call.getAction().addProperty("thread_id", event.getThreadId());
        }
        call.setActionId("ACTION_DELIVERED");
        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                Logger.debug(TAG, "onCompleted: Delivery");
            }

            @Override
            public void onError(Throwable error) {
                Logger.debug(TAG, "onError: Delivery");
            }
        });
    }

    /**
     * Reports delivery of several messages in one command under a single timestamp.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendListDelivered event) {
        PwCommand call = new PwCommand("chat_action_list_delivered");
        call.getAction().addProperty("actionid", "ACTION_LIST_DELIVERED");
        call.getAction().addProperty("session_id", event.getSessionId());
        call.getAction().addProperty("msg_timestamp", event.getTimestamp());
        if (!TextUtils.isEmpty(event.getThreadId())) {
            call.getAction().addProperty("thread_id", event.getThreadId());
        }
        // msg_ids must be a collection or array. Gson turns null into JsonNull, and getAsJsonArray
        // then throws, so no request is sent.
        call.getAction().add("msg_ids", App.getInstance().gson.toJsonTree(event.getMessageIds()).getAsJsonArray());
        call.setActionId("ACTION_LIST_DELIVERED");
        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                Logger.debug(TAG, "onCompleted: List Delivery");
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * Local state is updated for every reply that arrives, whatever its status. On a transport
     * error nothing changes locally.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendSeen event) {
        PwCommand call = new PwCommand("chat_action_seen");
        call.getAction().addProperty("actionid", "ACTION_SEEN");
        call.getAction().addProperty("session_id", event.getSessionId());
        call.getAction().addProperty("msg_id", event.getMessageId());
        call.getAction().addProperty("msg_timestamp", event.getTimestamp());
        if (event.isSessionRead()) {
            call.getAction().addProperty("session_read", true);
        }
        if (!TextUtils.isEmpty(event.getThreadId())) {
            call.getAction().addProperty("thread_id", event.getThreadId());
        }
        call.setActionId("ACTION_SEEN");
        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                ChatSyncManager.getInstance().clearSessionState(event.getMessageId());
                ChatSyncManager.getInstance().updateChatStatus(event.getSessionId(), event.getThreadId(), event.getMessageId());
                // A mute update is queued only when the whole session was read, not a single
                // thread.
                if (event.isSessionRead() && TextUtils.isEmpty(event.getThreadId())) {
                    ChatSyncManager.getInstance().enqueueChatMuteUpdate(event.getSessionId(), false);
                }
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * One range fetch per session at a time: tryAcquireRequest is keyed by the session id, and a
     * second event for the same session is only logged. The key stays held on the success path
     * here. It is released on failure or error before the fallback, so a later fetch for this
     * session is not refused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchChatMessagesRangeFile event) {
        if(ChatSyncManager.getInstance().tryAcquireRequest(event.sessionId)) {
            PwCommand request = new PwCommand("chat_action_sync_session_msgs");
            // The action id carries the session id, so range fetches for different sessions get
            // distinct ids.
            request.getAction().addProperty("actionid", "ACTION_FROM_TO_" + event.sessionId);
            request.getAction().addProperty("session_id", event.sessionId);
            request.getAction().addProperty("start_msg_id", event.startMessageId);
            request.getAction().addProperty("end_msg_id", event.endMessageId);
            request.setActionId("ACTION_FROM_TO_" + event.sessionId);
            PwRequest<ChatFileSyncResponse> req = apiClient.createTypedRequest(request, ChatFileSyncResponse.class);
            req.setTimeoutMillis(300L);
            Logger.info(TAG, "FETCH_FROM_TO_: " + event.sessionId + " -- " + event.startMessageId + " --- " + event.endMessageId);
            req.sendRequest(new PwRequest.Callback<ChatFileSyncResponse>() {
                @Override
                public void onResult(ChatFileSyncResponse response) {
                    if(response.isSuccess()) {
                        ChatSyncManager.getInstance().downloadAndProcessChats(event.sessionId, "", response);
                    } else {
                        // Fall back to requesting the range again through the regular sync
                        ChatSyncManager.getInstance().releaseRequest(event.sessionId);
                        sendCommand(event.sessionId, "", event.startMessageId, event.endMessageId);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Logger.info(TAG, "Error doing chat FETCH_FROM_TO_:" + error.getMessage());
                    ChatSyncManager.getInstance().releaseRequest(event.sessionId);
                    sendCommand(event.sessionId, "", event.startMessageId, event.endMessageId);
                }
            });
        } else {
            Logger.info(TAG, "Already waiting for response for messages:" + event.sessionId);
        }
    }

    /**
     * This is the thread variant of the range fetch. The lock key is the thread id alone, so
     * session ids and thread ids share one key space in ChatSyncManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchThreadMessagesRangeFile event) {
        if(ChatSyncManager.getInstance().tryAcquireRequest(event.threadId)) {
            PwCommand request = new PwCommand("chat_action_sync_thread_msgs");
            request.getAction().addProperty("actionid", "ACTION_FROM_TO_" + event.threadId);
            request.getAction().addProperty("session_id", event.sessionId);
            request.getAction().addProperty("thread_id", event.threadId);
            request.getAction().addProperty("start_msg_id", event.startMessageId);
            request.getAction().addProperty("end_msg_id", event.endMessageId);
            request.setActionId("ACTION_FROM_TO_" + event.threadId);
            PwRequest<ChatFileSyncResponse> req = apiClient.createTypedRequest(request, ChatFileSyncResponse.class);
            req.setTimeoutMillis(300L);
            Logger.info(TAG, "FETCH_FROM_TO_: " + event.threadId + " -- " + event.startMessageId + " --- " + event.endMessageId);
            req.sendRequest(new PwRequest.Callback<ChatFileSyncResponse>() {
                @Override
                public void onResult(ChatFileSyncResponse response) {
                    if(response.isSuccess()) {
                        ChatSyncManager.getInstance().downloadAndProcessChats(event.sessionId, event.threadId, response);
                    } else {
                        // Release comes before the fallback, as in the session variant, so the
                        // thread id is not left blocked after a failed reply.
                        ChatSyncManager.getInstance().releaseRequest(event.threadId);
                        sendCommand(event.sessionId, event.threadId, event.startMessageId, event.endMessageId);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Logger.info(TAG, "Error doing chat FETCH_FROM_TO_:" + error.getMessage());
                    ChatSyncManager.getInstance().releaseRequest(event.threadId);
                    sendCommand(event.sessionId, event.threadId, event.startMessageId, event.endMessageId);
                }
            });
        } else {
            Logger.info(TAG, "Already waiting for response for messages:" + event.threadId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchChatMessagesFromPendingJob event) {
        executePendingChatSync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchChatModifiedMessagesFromPendingJob event) {
        executePendingChatModifiedMessagesSync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ChatMessageReact reaction) {
        reaction.action.send(apiClient, App.getInstance().appContainer.getAnalytics());
    }

    /**
     * Starts a conference call with the given numbers and posts the outcome on the EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.StartConference startConference) {
        Logger.debug(TAG, "onEvent " + startConference);
        Logger.debug(TAG, "Analytics startConference");
        App.getInstance().appContainer.getAnalytics().trackStartConference(startConference.getOrigin(), true);
        boolean sipOverMobile = App.getInstance().prefs.getBoolean("sipOverMobile", true);
        boolean callMobile = false;

        // The call goes through the mobile number only when mobile data is the connection and SIP
        // over mobile is turned off. The preference defaults to on, so by default the device leg
        // is used.
        if (App.getInstance().isMobileDataConnected() && !sipOverMobile) {
            callMobile = true;
        }

        PwCommand pwAction = new PwCommand("start_conf");
        pwAction.getAction().addProperty("actionid", "ACTION_START_CONFERENCE");
        if (callMobile) {
            String fromNumber = App.getInstance().profile.getPhoneNumber();
            // Formatting uses the profile's country and area code. It applies only when
            // AUTO_NUMBER_FORMATTING is set, which defaults to off.
            if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false)) {
                fromNumber = PhoneNumberUtils.formatNumber(fromNumber, App.getInstance().profile.getCountryCode(), App.getInstance().profile.getPbxCountryPrefix());
            }
            pwAction.getAction().addProperty("from_number", fromNumber);
        } else {
            pwAction.getAction().addProperty("device", 3);
        }
        // The current time is read once, so the number sent and the number cached are the same
        // value.
        long curTime = System.currentTimeMillis();
        // A dynamic conference, or a static one with no number, is numbered by the current time in
        // milliseconds. That number is cached as a string so it can be matched later.
        if (!startConference.isDynamic() && !TextUtils.isEmpty(startConference.getNumber())) {
            pwAction.getAction().addProperty("number", startConference.getNumber());
        } else {
            // dynamic conference, numbered by the current time
            pwAction.getAction().addProperty("dynamic-meetme", 1);
            pwAction.getAction().addProperty("number", curTime);
            App.getInstance().confManager.setConferenceNumber(String.valueOf(curTime));
        }

        JsonArray numbers = new JsonArray();
        // Formatting is stripped from every participant number before sending. The user's own
        // from_number is not stripped.
        for (String number : startConference.getNumbers()) {
            numbers.add(PhoneNumberUtils.stripFormatting(number));
        }

        pwAction.getAction().add("numbers", numbers);
        pwAction.setActionId("ACTION_START_CONFERENCE");
        Logger.debug(TAG, "pwAction=" + pwAction);
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                Logger.debug(TAG, "ACTION_START_CONFERENCE call.enqueue onCompleted: " + response);
                // Callers get a StartConferenceResponse in every case except a transport error.
                // Result 1 means success; otherwise the server's status code and message are
                // copied. On onError nothing is posted.
                PwResponse event = new StartConferenceResponse();
                if (response.isSuccess()) {
                    event.setResult(1);
                } else {
                    event.setStatusMessage(response.getStatusMessage());
                    event.setStatusCode(response.getStatusCode());
                }
                eventBus.post(event);
            }

            @Override
            public void onError(Throwable error) {
                Logger.debug(TAG, "ACTION_START_CONFERENCE call.enqueue onError " + error);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendTyping event) {
        PwCommand request = new PwCommand("chat_action_typing");
        // There is no separator between prefix and session id: session "42" gives
        // "ACTION_TYPING42". Replies and errors are ignored.
        request.getAction().addProperty("actionid", "ACTION_TYPING" + event.getSessionId());
        request.getAction().addProperty("session_id", event.getSessionId());
        request.setActionId("ACTION_TYPING" + event.getSessionId());
        apiClient.createTypedRequest(request, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.FetchCalls event) {
        Logger.debug(TAG, "onEvent " + event);
        fetchCalls();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SwitchDevice event) {
        Logger.debug(TAG, "Analytics: PwEvents.SwitchDevice");
        App.getInstance().appContainer.getAnalytics().trackSwitchDevice();
        Logger.debug(TAG, "onEvent " + event);
        PwCommand pwAction = new PwCommand("switch_device");
        pwAction.getAction().addProperty("call_id", event.getCallId());
        // device wins over gsmNumber. If both are null, only call_id is sent.
        if (event.device != null) {
            pwAction.getAction().addProperty("device", event.device);
        } else if (event.gsmNumber != null) {
            pwAction.getAction().addProperty("gsm_number", event.gsmNumber);
        }
        pwAction.setActionId("ACTION_SWITCH_DEVICE");
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new PwRequest.Callback<PwResponse>() {
            @Override
            public void onResult(PwResponse response) {
                Logger.debug(TAG, "ACTION_SWITCH_DEVICE call.enqueue onCompleted: " + response);
                response.isSuccess();
            }

            @Override
            public void onError(Throwable error) {
                Logger.debug(TAG, "ACTION_SWITCH_DEVICE call.enqueue " + "onError " + error);
            }
        });

    }

    public CallStats getCallStats(int activeCall) throws PjSipException {
        return pjsua.getCallStats(activeCall);
    }

    public void replaceCall(int sourceCallId, int destinationCallId) throws PjSipException {
        pjsua.transferReplaceCall(sourceCallId, destinationCallId);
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
        App.getInstance().appContainer.getAnalytics().setRecordingState(action);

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
                            callRecordingResponse.setErrorCode(response.getCode());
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
                            response.setErrorCode(-1);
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
        App.getInstance().appContainer.getAnalytics().trackUnread();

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
                            callRecordingResponse.setErrorCode(response.getCode());
                            callRecordingResponse.setMessage(response.getMessage());
                            callRecordingResponse.setData(response.getData());
                            callRecordingResponse.setId(response.getId());
                            eventBus.post(callRecordingResponse);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            Logger.debug(TAG, "Marking session as unread unsuccessful " + throwable);
                            MarkAsUnreadResponse response = new MarkAsUnreadResponse();
                            response.setErrorCode(-1);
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

                App.getInstance().connectionStatus.setPwStatus(false, 0, "Disconnected");

                // A logged-in profile only has its session, SIP stack, avatars, group icons and
                // notification sessions cleared, and biometric login is turned off. The service
                // keeps running in this case.
                if (!App.getInstance().profile.isLoggedOut()) {
                    App.getInstance().profile.getSsoSession().reset();
                    App.getInstance().shutdownPjsip();
                    clearAvatars();
                    GroupChatIconUtils.INSTANCE.clearAllIcons(getApplicationContext());
                    App.getInstance().appContainer.getSessionCleaner().clear();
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
            registerPushToken(event.getToken(), App.getInstance().profile.getPublicKey());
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
        App.roomDb.getRecentCallDao().insertCalls(res.getCalls());
    }

    private static void reloadConfig() {
        App.getInstance().reload();
    }

    private static void reloadAppState() {
        App.getInstance().reload();
    }

    private static void flushPendingMessages() {
        App.getInstance().appContainer.getSmsManager().sync();
    }

    private void scheduleKeepAlive() {
        App.getInstance().executors().diskIO().execute(() -> markExpiredFailedSmsMessages(10));
    }

    private void scheduleRefresh() {
        App.getInstance().executors().diskIO().execute(() -> markExpiredFailedSms(10));
    }

    public AudioController getAudioManager() {
        return audioManager;
    }

    public void runBackgroundWork() {
        workerExecutor.execute(() -> doBackgroundWork());
    }

    /**
     * Housekeeping that needs no reply from the server: old chat messages are deleted, queued SMS
     * messages go out, and the pending fetch jobs run.
     */
    private void doBackgroundWork() {
        ChatSyncManager.getInstance().deleteOldMessages();
        flushPendingMessages();
        sendPendingCommands();
    }

    public boolean isSessionReady() {
        // apiClient is read once, so the null check and the state check use the same connection
        // object.
        PwConnection connection = apiClient;
        return connection != null && connection.isAtLeastState(6);
    }

    public void dispatchEvent(Object event) {
        onPwEvent(event);
    }

    @Override
    public void onFailure(Throwable t) {
        Logger.debug(TAG, "onPwConnectionError error=" + t);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleDispatcher.getLifecycle();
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
                                AudioRouter.getInstance(App.getInstance()).playTone(1);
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
        App.getInstance().appContainer.getSmsManager().execute(PwService::flushPendingMessages);
    }

    /**
     * This returns the avatar map field itself, so callers see and change the service's own
     * entries.
     */
    public Map<String, ChartData> getSessionMap() {
        return avatarCache;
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
                        AudioRouter.getInstance(App.getInstance()).playTone(6);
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
