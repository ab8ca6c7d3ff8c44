package com.zenvavan.glocomgo.pwcommand;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.q0_2;
import androidx.lifecycle.u_2;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.PwResponse;
import com.zenvavan.glocomgo.pw.model.StartConferenceResponse;
import com.zenvavan.glocomgo.pw.model.SysFeaturesResponse;
import com.zenvavan.glocomgo.ui.chat.ChatFileSyncResponse;
import com.zenvavan.glocomgo.ui.chat.ChatSyncManager;
import com.zenvavan.glocomgo.ui.settings.CodecPriorityActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import audio.AudioRouter;

import app.chat.action.AssignAdminAction;
import app.chat.action.CreateSharedGroupAction;
import app.chat.action.FetchMessageInfo;
import app.chat.action.FetchSingleChatMessage;
import app.chat.action.FetchSingleThreadMessage;
import app.chat.action.SendChatMessage;
import app.chat.action.TransformGroupAction;
import chatactions.UnsupportedChatAction;
import app.chat.action.UpdateGroupIcon;

import app.notify.NotificationHelper;

import app.conference.PjsuaAccountManager;
import pwapi.PwCommand;

import sms.SmsAttachment;
import app.sms.SmsMessage;

import app.groupicon.Logger;
import app.groupicon.PhoneNumberUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.pjsip.PjsuaListener;

/**
 * Foreground bridge between app events and the server connection. Each EventBus handler runs on
 * the main thread, builds a PwCommand and sends it through apiClient. Most handlers call apiClient
 * without a null check, so they expect the connection to exist before events arrive.
 */
public class PwService extends Service implements PwConnection.EventSink,
        PwConnection.ConnectionListener, PjsuaListener, u_2 {
    public static final String TAG = PwService.class.getSimpleName();
    private final q0_2 lifecycleRegistry = new q0_2(this);
    /**
     * Read once, when the service is created. Later profile changes are not seen through this
     * field.
     */
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
    private PwConnection apiClient;
    private AudioRouter callNotifier;
    private PjsuaAccountManager accountStore;
    private SysFeaturesResponse sysFeatures;
    private boolean running;
    private final IBinder binder = new LocalBinder();
    EventBus eventBus = EventBus.getDefault();

    BroadcastReceiver receiver;
    Handler handler;
    boolean started;
    private TelephonyManager telephonyManager;
    private PhoneCallStateListener phoneStateListener;
    private boolean destroyed = false;
    private boolean chatFetchInProgress = false;
    private boolean chatModifiedFetchInProgress = false;
    /**
     * Copy-on-write lets listeners be added or removed while the list is being iterated, without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CallStateListener> callStateListeners = new CopyOnWriteArrayList<CallStateListener>();
    /**
     * Posts work onto the main thread from callbacks that may arrive on other threads.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int activeCallId4 = -1;
    private int retryCount = 0;
    private List<CodecPriorityActivity.CodecInfo> codecPriorities = null;

    /**
     * Pins a message. The action id ends with the message id, so pins of different messages get
     * different ids. Status code 1000 shows a toast; any other failure is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.PinChatMessage event) {
        Logger.debug(TAG, "Analytics: chatPinMessageEvent");
        App.getInstance().notificationManager.getAnalytics().trackPinMessage();
        Logger.debug(TAG, "onEvent" + event);
        PwCommand pwAction = new PwCommand("chat_action_pin_message");
        pwAction.getAction().addProperty("actionid", "ACTION_PIN_MESSAGE_" + event.messageId);
        pwAction.getAction().addProperty("session_id", event.sessionId);
        pwAction.getAction().addProperty("msg_id", event.messageId);
        pwAction.setActionId("ACTION_PIN_MESSAGE_" + event.messageId);
        Logger.debug(TAG, "onEvent: " + pwAction.toString());
        // With no connection the pin is dropped silently and nothing is queued for later.
        if (apiClient != null) {
            apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
        App.getInstance().notificationManager.getAnalytics().trackPinMessage();
        Logger.debug(TAG, "onEvent" + event);
        PwCommand pwAction = new PwCommand("chat_action_unpin_message");
        // Unpin sends no msg_id, and its action id ends with the session id.
        pwAction.getAction().addProperty("actionid", "ACTION_UNPIN_MESSAGE_" + event.sessionId);
        pwAction.getAction().addProperty("session_id", event.sessionId);
        pwAction.setActionId("ACTION_UNPIN_MESSAGE_" + event.sessionId);
        Logger.debug(TAG, "onEvent: " + pwAction.toString());
        if (apiClient != null) {
            apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
        fetchChatThread(chatModifiedSync.getSessionId(), chatModifiedSync.getThreadId());
    }

    // This event is not supported by the service.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnsupportedChatAction event) {
        throw null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransformGroupAction event) {
        event.transformToSharedGroup(apiClient, App.getInstance().notificationManager.getAnalytics());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateGroupIcon event) {
        event.updateGroupIcon(apiClient, App.getInstance().notificationManager.getAnalytics());
    }

    /**
     * Sends an SMS or MMS and records its result in the local SMS table.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.SendSms event) {
        Logger.debug(TAG, "Analytics: PwEvents.SendSms");
        App.getInstance().notificationManager.getAnalytics().trackSendSms();
        final SmsMessage message = event.getMessage();

        PwCommand apriAction = new PwCommand("cmd_send_sms");
        apriAction.getAction().addProperty("actionid", "ACTION_SEND_SMS");
        apriAction.setActionId("ACTION_SEND_SMS");
        apriAction.getAction().addProperty("glocom_id", message.getGlocomId());
        apriAction.getAction().addProperty("to", message.getTo());
        apriAction.getAction().addProperty("message", message.getText());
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
        apiClient.createTypedRequest(apriAction, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
                    App.roomDb.smsDao().updateStatus(message.getGlocomId(), 1);
                } else {
                    App.roomDb.smsDao().updateStatus(message.getGlocomId(), 4);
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
        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
            requestChatParticipants(fetchParticipants.getTimestamp(), fetchParticipants.getSessionId());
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
        apiClient.createTypedRequest(request, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
        if (TextUtils.isEmpty(event.getMessage().filePath)) {
            new SendChatMessage(event.getMessage()).sendMessage(apiClient, App.getInstance().notificationManager.getAnalytics());
        } else {
            App.getInstance().notificationManager.getFileUploader().uploadAndSend(event.getMessage().localId, event.getMessage().sessionId, event.getMessage().threadId, event.getMessage().body, event.getMessage().senderId, event.getMessage().replyToId, event.getMessage().filePath);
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
        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
        apiClient.createTypedRequest(call, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
            TypedRequest<ChatFileSyncResponse> req = apiClient.createTypedRequest(request, ChatFileSyncResponse.class);
            req.setTimeoutMillis(300L);
            Logger.info(TAG, "FETCH_FROM_TO_: " + event.sessionId + " -- " + event.startMessageId + " --- " + event.endMessageId);
            req.sendRequest(new TypedRequest.Callback<ChatFileSyncResponse>() {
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
            TypedRequest<ChatFileSyncResponse> req = apiClient.createTypedRequest(request, ChatFileSyncResponse.class);
            req.setTimeoutMillis(300L);
            Logger.info(TAG, "FETCH_FROM_TO_: " + event.threadId + " -- " + event.startMessageId + " --- " + event.endMessageId);
            req.sendRequest(new TypedRequest.Callback<ChatFileSyncResponse>() {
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
    public void onEvent(PwEvents.FetchChatAldeNoFromPendingJob event) {
        executePendingChatAldeNoSync();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.ChatMessageReact reaction) {
        reaction.action.send(apiClient, App.getInstance().notificationManager.getAnalytics());
    }

    /**
     * Starts a conference call with the given numbers and posts the outcome on the EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.StartConference startConference) {
        Logger.debug(TAG, "onEvent " + startConference);
        Logger.debug(TAG, "Analytics startConference");
        App.getInstance().notificationManager.getAnalytics().trackStartConference(startConference.getOrigin(), true);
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
            String fromNumber = App.getInstance().profile.getMobileNumber();
            // Formatting uses the profile's country and area code. It applies only when
            // AUTO_NUMBER_FORMATTING is set, which defaults to off.
            if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false)) {
                fromNumber = PhoneNumberUtils.formatNumber(fromNumber, App.getInstance().profile.getCountryCode(), App.getInstance().profile.getAreaCode());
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
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
        apiClient.createTypedRequest(request, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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
        App.getInstance().notificationManager.getAnalytics().trackSwitchDevice();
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
        apiClient.createTypedRequest(pwAction, PwResponse.class).sendRequest(new TypedRequest.Callback<PwResponse>() {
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

}
