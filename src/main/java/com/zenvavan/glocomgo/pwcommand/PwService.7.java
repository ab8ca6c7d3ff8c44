package com.zenvavan.glocomgo.pwcommand;

import app.groupicon.GroupChatIconUtils;
import app.groupicon.Logger;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.q0_2;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.events.AckEvent;
import com.zenvavan.glocomgo.pw.events.AsyncChatEvent;
import com.zenvavan.glocomgo.pw.events.AvatarChangeEvent;
import com.zenvavan.glocomgo.pw.events.CallEvent;
import com.zenvavan.glocomgo.pw.events.CallFinishedEvent;
import com.zenvavan.glocomgo.pw.events.CallForwardingChangedEvent;
import com.zenvavan.glocomgo.pw.events.CallStateEvent;
import com.zenvavan.glocomgo.pw.events.CallUpdateEvent;
import com.zenvavan.glocomgo.pw.events.CallerIdBlockEvent;
import com.zenvavan.glocomgo.pw.events.CarbonSeenEvent;
import com.zenvavan.glocomgo.pw.events.ChatActivityEvent;
import com.zenvavan.glocomgo.pw.events.ChatItemEvent;
import com.zenvavan.glocomgo.pw.events.ChatMessageEvent;
import com.zenvavan.glocomgo.pw.events.ChatSessionCreatedEvent;
import com.zenvavan.glocomgo.pw.events.ChatSyncEvent;
import com.zenvavan.glocomgo.pw.events.ChatUpdateEvent;
import com.zenvavan.glocomgo.pw.events.ClearChatEvent;
import com.zenvavan.glocomgo.pw.events.ClearSessionStateEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceCreatedEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceEndedEvent;
import com.zenvavan.glocomgo.pw.events.ConferenceParticipantEvent;
import com.zenvavan.glocomgo.pw.events.ConnectionStateEvent;
import com.zenvavan.glocomgo.pw.events.DeliveredEvent;
import com.zenvavan.glocomgo.pw.events.DndEvent;
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupAddedEvent;
import com.zenvavan.glocomgo.pw.events.GroupCreatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent;
import com.zenvavan.glocomgo.pw.events.GroupUpdatedEvent;
import com.zenvavan.glocomgo.pw.events.InfoEvent;
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.events.MessagesDeletedEvent;
import com.zenvavan.glocomgo.pw.events.MessagesReadEvent;
import com.zenvavan.glocomgo.pw.events.MissedCallCountEvent;
import com.zenvavan.glocomgo.pw.events.MobilePhonesChangedEvent;
import com.zenvavan.glocomgo.pw.events.NotificationEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantKickedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantLeftEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantsAddedEvent;
import com.zenvavan.glocomgo.pw.events.ReactionEvent;
import com.zenvavan.glocomgo.pw.events.ReadAckEvent;
import com.zenvavan.glocomgo.pw.events.SeenUpdateEvent;
import com.zenvavan.glocomgo.pw.events.SessionEvent;
import com.zenvavan.glocomgo.pw.events.SessionListEvent;
import com.zenvavan.glocomgo.pw.events.SessionMessagesRemovedEvent;
import com.zenvavan.glocomgo.pw.events.SessionPinEvent;
import com.zenvavan.glocomgo.pw.events.SessionUnpinEvent;
import com.zenvavan.glocomgo.pw.events.SettingsReloadEvent;
import com.zenvavan.glocomgo.pw.events.SmsConnectedEvent;
import com.zenvavan.glocomgo.pw.events.SmsDeliveryEvent;
import com.zenvavan.glocomgo.pw.events.SmsEvent;
import com.zenvavan.glocomgo.pw.events.SmsReadEvent;
import com.zenvavan.glocomgo.pw.events.SmsReceivedEvent;
import com.zenvavan.glocomgo.pw.events.SmsSendEvent;
import com.zenvavan.glocomgo.pw.events.SmsStatusEvent;
import com.zenvavan.glocomgo.pw.events.SmsThreadDeletedEvent;
import com.zenvavan.glocomgo.pw.events.SmsThreadUpdateEvent;
import com.zenvavan.glocomgo.pw.events.SmsUpdateEvent;
import com.zenvavan.glocomgo.pw.events.SyncTimestampEvent;
import com.zenvavan.glocomgo.pw.events.TransformGroupEvent;
import com.zenvavan.glocomgo.pw.events.TypingEvent;
import com.zenvavan.glocomgo.pw.events.VmWaitingEvent;
import com.zenvavan.glocomgo.pw.model.AsyncRequestStatus;
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.Conference;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.ChatManager;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;

import audio.AudioRouter;
import contacts.Extension;
import app.media2.CallerIdRefreshEvent;
import app.settings.CallerIdEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import media.AudioManagerHelper;
import app.conference.PjsuaAccountManager;
import app.conference.VolumeObserver;
import app.notify.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.PjsuaListener;
import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import presence.ContactPresence;
import session.LogoutCompletedEvent;
import session.NetworkRestoredEvent;
import tracking.TrackedItem;

/**
 * Receives events from PwConnection, applies them to the app-wide state held by App (profile,
 * dashboard, calls, conferences, chats, presence), and reposts them on the default EventBus for UI
 * subscribers.
 */
public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, LifecycleOwner {
    public static final String TAG = PwService.class.getSimpleName();
    private static String cachedValue;
    private static String cachedExtraValue;

    boolean started = false;

    /**
     * Read once, when the service is constructed, from the profile at that time.
     */
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();

    int activeCallId = -1;
    SharedPreferences preferences;
    EventBus eventBus = EventBus.getDefault();
    BroadcastReceiver receiver;
    private int currentState;
    private PwConnection apiClient;
    private PjsuaAccountManager accountStore;
    private VolumeObserver volumeObserver;
    private boolean accountAdded;
    private final q0_2 lifecycleRegistry = new q0_2(this);
    private AudioRouter callNotifier;
    private ConnectivityManager connectivityManager;
    private TelephonyManager telephonyManager;
    private ConnectionCallback connectionCallback;

    /**
     * Once true, onPwEvent skips every handler after the destroyed check.
     */
    private boolean destroyed = false;

    /**
     * Two worker threads, so at most two submitted tasks run at once.
     */
    private Executor workerExecutor = Executors.newFixedThreadPool(2);
    private boolean chatFetchInProgress = false;
    private boolean chatModifiedFetchInProgress = false;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while another thread iterates them,
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<>();
    /**
     * Posts work onto the main thread's looper.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private int activeCallId2 = -1;
    private int accountId = -1;
    private int activeCallId3 = -1;
    private int activeCallId4 = -1;
    private Map<String, TrackedItem> trackedItems = new HashMap<>();
    private int lastIndex = -1;
    private List<CodecPriorityActivity.Codec> codecs = null;
    private AudioManagerHelper audioManagerHelper = new AudioManagerHelper(App.getInstance().getApplicationContext(), App.getInstance().profile);
    private ServiceState serviceState = new ServiceState();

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
            App.getInstance().confManager.putConference(Conference.from(confCreatedEvent));
            eventBus.post((ConferenceCreatedEvent) event);
            return;
        }

        // Removal happens before the repost, for the same reason as for created conferences.
        if (event instanceof ConferenceEndedEvent) {
            ConferenceEndedEvent confEndedEvent = (ConferenceEndedEvent) event;
            App.getInstance().confManager.removeConference(confEndedEvent.getUid());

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
                    Conference conf = App.getInstance().confManager.getConference(asyncRequestStatus.getConferenceNumber());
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
                        p.setNumber(ext.getNumber());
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
                        Conference conf = App.getInstance().confManager.getConference(asyncRequestStatus.getConferenceNumber());
                        Logger.info(TAG, "CONFF conf=" + conf);
                        if (conf == null && asyncRequestStatus.getParticipantStatus() != 5) {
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
                        Extension ext = App.getInstance().getExtension(asyncRequestStatus.getParticipantNumber());
                        if (ext != null) {
                            p.setNumber(ext.getNumber());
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
                Call updatedCall = App.getInstance().callsManager.findCallById(callUpdateEvent.getCallId());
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
            if (App.getInstance().confManager.findConference(confParticipantEvent.getUid()) == null) {
                fetchConferences();
            }

            if (confParticipantEvent.getEventName().equals("event_conf_join")) {
                Conference.Participant participant = Conference.Participant.from(confParticipantEvent);
                App.getInstance().confManager.addConferenceParticipant(confParticipantEvent.getUid(), participant);
            }

            if (confParticipantEvent.getEventName().equals("event_conf_leave")) {
                Conference.Participant participant = Conference.Participant.from(confParticipantEvent);
                App.getInstance().confManager.removeConferenceParticipant(confParticipantEvent.getUid(), participant);
            }

            if (confParticipantEvent.getEventName().equals("event_conf_mute")) {
                App.getInstance().confManager.setConferenceMuted(confParticipantEvent.getUid(), confParticipantEvent.getParticipantUid(), confParticipantEvent.isMuted());
            }

            if (confParticipantEvent.getEventName().equals("event_conf_talking")) {
                App.getInstance().confManager.setConferenceTalking(confParticipantEvent.getUid(), confParticipantEvent.getParticipantUid(), confParticipantEvent.isTalking());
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
                App.getInstance().profile.getAccount(changeEvent.getAvatar()).save();
                GroupChatIconUtils.INSTANCE.onAvatarChanged(App.getInstance().getApplicationContext(), App.roomDb.getDatabase(), App.getInstance().profile.getAuthToken(), App.getInstance().profile);
                eventBus.post(changeEvent);
            } else {
                // The extension must already be in App's extensions map for another user's avatar
                // to be applied.
                App.getInstance().extensionsById.get(changeEvent.getExtension()).setAvatar(changeEvent.getAvatar());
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
        if (!App.getInstance().profile.isOfflineMode()) {
            if (event instanceof ChatSessionCreatedEvent) {
                ChatManager.getInstance().postChatSessionEvent((ChatSessionCreatedEvent) event);
                return;
            }

            if (event instanceof GroupCreatedEvent) {
                ChatManager.getInstance().handleGroupCreated((GroupCreatedEvent) event);
                return;
            }

            if (event instanceof GroupRenamedEvent) {
                ChatManager.getInstance().handleGroupRenamed((GroupRenamedEvent) event, false);
                return;
            }

            if (event instanceof ParticipantLeftEvent) {
                ParticipantLeftEvent chatEvent = (ParticipantLeftEvent) event;
                EventBus.getDefault().post(new PwEvents.ChatParticipantLeft(chatEvent.getSessionId(), chatEvent.getExtension()));
                ChatManager.getInstance().handleParticipantLeft(chatEvent);
                return;
            }

            if (event instanceof ParticipantKickedEvent) {
                ParticipantKickedEvent kEvent = (ParticipantKickedEvent) event;
                EventBus.getDefault().post(new PwEvents.ChatParticipantKicked(kEvent.getSessionId(), kEvent.getExtension()));
                ChatManager.getInstance().enqueueParticipantKicked(kEvent);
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

            if (event instanceof MessagesDeletedEvent) {
                MessagesDeletedEvent delEvent = (MessagesDeletedEvent) event;
                ChatManager.getInstance().enqueueDeletedMessages(delEvent, false);
                return;
            }

            if (event instanceof MessagePinnedEvent) {
                ChatManager.getInstance().enqueueDeliveredMessage((MessagePinnedEvent) event);
                return;
            }

            if (event instanceof DeliveredEvent) {
                DeliveredEvent dEvent = (DeliveredEvent) event;
                ChatManager.getInstance().enqueueDeliveredEvent(dEvent);
                return;
            }

            if (event instanceof ClearChatEvent) {
                ClearChatEvent ccEvent = (ClearChatEvent) event;

                ChatManager.getInstance().enqueueClearChat(ccEvent);
                return;
            }

            if (event instanceof ChatMessageEvent) {
                ((ChatMessageEvent) event).process(false, App.roomDb.getMessageDao(),
                        App.roomDb.getSessionDao(),
                        App.roomDb.getParticipantDao(),
                        App.getInstance().profile.getAuthToken());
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

            if (event instanceof SeenUpdateEvent) {
                ChatManager.getInstance().enqueueSeenUpdate((SeenUpdateEvent) event);
                return;
            }

            if (event instanceof ClearSessionStateEvent) {
                ChatManager.getInstance().clearSessionStateAsync((ClearSessionStateEvent) event);
                return;
            }

            // Typing events missing either a session id or an extension are dropped.
            if (event instanceof TypingEvent) {
                TypingEvent typingEvent = (TypingEvent) event;
                if (typingEvent.getSessionId() != null && typingEvent.getExtension() != null) {
                    ChatManager.getInstance().typingTracker.onTyping(typingEvent.getSessionId(), typingEvent.getExtension());
                }
                return;
            }

            if (event instanceof ChatActivityEvent) {
                ChatManager.getInstance().handleChatActivity((ChatActivityEvent) event);
                return;
            }

            if (event instanceof CarbonSeenEvent) {
                ChatManager.getInstance().handleSeenEvent((CarbonSeenEvent) event, false);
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
                ((SmsReadEvent) event).process();
            }

            if (event instanceof MessagesReadEvent) {
                ((MessagesReadEvent) event).process();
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
                ((SmsSendEvent) event).process(App.getInstance().networkType());
            } else if (event instanceof SmsUpdateEvent) {
                ((SmsUpdateEvent) event).process(App.getInstance().networkType());
            } else if (event instanceof SmsDeliveryEvent) {
                ((SmsDeliveryEvent) event).process(App.getInstance().networkType());
            } else if (event instanceof SmsReceivedEvent) {
                // The received SMS is posted to subscribers before dispatch, so subscribers see it
                // regardless of what dispatch does.
                EventBus.getDefault().post(event);
                ((SmsReceivedEvent) event).dispatch(App.getInstance().networkType());
            } else if (event instanceof SmsThreadUpdateEvent) {
                ((SmsThreadUpdateEvent) event).dispatch(App.getInstance().networkType());
            } else if (event instanceof SmsThreadDeletedEvent) {
                ((SmsThreadDeletedEvent) event).dispatch(App.getInstance().networkType());
            } else if (event instanceof SmsStatusEvent) {
                ((SmsStatusEvent) event).dispatch(App.getInstance().networkType());
            } else if (event instanceof SmsConnectedEvent) {
                ((SmsConnectedEvent) event).dispatchConnected(App.getInstance().smsConnection);
            }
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
                App.getInstance().profile.updatePresence(contactPresence);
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
                    Call call = App.getInstance().callsManager.findCallById(sessionId);
                    if (call != null) {
                        call.setCallRecord(callStateEvent.getState());
                        sendCallRecordingStateUpdate(call);
                    }
                }
            }
            return;
        }

        // parse() must run before getItem(). The last sync id is recorded on this thread, before
        // the item is stored on the chat executor, so the recorded id moves forward before the
        // item has been persisted.
        if (event instanceof ChatItemEvent) {
            ChatItemEvent chatEvent = (ChatItemEvent) event;
            chatEvent.parse();
            App.getInstance().profile.setLastSyncId(chatEvent.getItem().getSyncId());

            App.getInstance().executors().chatExecutor().execute(() -> {
                storeChatItem(chatEvent);
            });
            return;
        }

        // Same order as for chat items: parse first, record the sync id here, then store on the
        // chat executor.
        if (event instanceof ChatSyncEvent) {
            ChatSyncEvent eventEvent = (ChatSyncEvent) event;
            eventEvent.parse();
            App.getInstance().profile.setLastSyncId(eventEvent.getSyncId());

            App.getInstance().executors().chatExecutor().execute(() -> {
                storeEvent(eventEvent);
            });
            return;
        }

        // A count of 0 also cancels the missed-call notifications. The render event is posted for
        // every count, including 0.
        if (event instanceof MissedCallCountEvent) {
            int missedCalls = ((MissedCallCountEvent) event).getCount();
            App.getInstance().profile.getAccountById(missedCalls).save();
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
}
