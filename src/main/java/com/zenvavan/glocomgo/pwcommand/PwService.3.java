package com.zenvavan.glocomgo.pwcommand;

import app.groupicon.Logger;
import android.app.NotificationManager;
import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.lifecycle.q0_2;
import androidx.lifecycle.u_2;

import bj.i_2;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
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
import com.zenvavan.glocomgo.pw.events.ConferenceEvent;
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
import com.zenvavan.glocomgo.pw.events.SessionInfo;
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
import com.zenvavan.glocomgo.pw.model.Call;
import com.zenvavan.glocomgo.pw.model.FetchChatMessagesResponse;
import com.zenvavan.glocomgo.pw.model.FetchModifiedChatMessagesResponse;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.pw.model.VoicemailFileResponse;
import com.zenvavan.glocomgo.pw.model.VoicemailResponse;
import com.zenvavan.glocomgo.ui.chat.ChatManager;

import app.settings.CallerIdEntry;

import callback.CallbackPhoneNumber;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import n7.x_2;
import org.pjsip.Pjsua;
import org.pjsip.PjsuaListener;
import org.pjsip.call.CallInfo;
import org.pjsip.transport.IpChangeParam;
import org.pjsip.utils.PjSipException;

import app.conference.PjsuaAccountManager;
import core.PwCommand;

import entity.ChatFetchJob;
import entity.ModifiedMessagesSyncJob;
import app.chat.Voicemail;

import audio.AudioRouter;

import app.sms2.SmsMessageWithSlide;
import app.sms.SmsMessage;
import app.notify.NotificationHelper;

/**
 * This service receives server events, runs the SIP stack, and syncs chat, SMS and voicemail
 * state. It reports results as events on eventBus.
 */
public class PwService extends Service implements PwConnection.EventSink, PwConnection.ConnectionListener, PjsuaListener, u_2 {
    public static final String TAG;

    private final q0_2 lifecycleRegistry = new q0_2(this);
    private ConnectionMode settings = App.getInstance().profile.getConnectionMode();
    ul.c_2 eventBus = ul.c_2.d();
    /**
     * Two worker threads are available for background work.
     */
    private Executor workerExecutor = Executors.newFixedThreadPool(2);
    /**
     * While either flag is set, sendScheduledMessages does nothing.
     */
    private boolean chatFetchInProgress = false;
    private boolean chatModifiedFetchInProgress = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // ringer mode saved before the ringer was disabled
    private int savedRingerMode = -1;
    /**
     * Starts at -1, which is the same value used for "no saved ringer mode".
     */
    private int call_id5 = -1;
    private AudioRouterCallback audioRouterCallback = new AudioRouterCallback();

    // PJSIP
    private PjsuaAccountManager accountStore;
    private AudioRouter callNotifier;
    private Pjsua pjsua;
    private boolean stopRequested;
    private PwConnection apiClient;
    Handler handler;

    private void registerEventClasses() {
        apiClient.registerEventListener("event_call_started", CallStartedEvent.class);
        apiClient.registerEventListener("event_call_connected", CallEvent.class);
        apiClient.registerEventListener("event_call_finished", CallEvent.class);
        apiClient.registerEventListener("chat_event_session_created", SessionCreatedEvent.class);
        apiClient.registerEventListener("chat_event_remote_session_created", SessionCreatedEvent.class);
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
        apiClient.registerEventListener("chat_event_session_unpinned", SessionInfo.class);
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
        apiClient.registerEventListener("event_conf_started", ConferenceEvent.class);
        apiClient.registerEventListener("event_conf_finished", ConferenceFinishedEvent.class);
        apiClient.registerEventListener("event_conf_join", ConferenceParticipantEvent.class);
        apiClient.registerEventListener("event_conf_talking", ConferenceParticipantEvent.class);
        apiClient.registerEventListener("event_conf_mute", ConferenceParticipantEvent.class);
        apiClient.registerEventListener("event_conf_leave", ConferenceParticipantEvent.class);
        apiClient.registerEventListener("event_async_req_status", AsyncRequestStatus.class);
        apiClient.registerEventListener("event_voicemail_message_waiting", VmWaitingEvent.class);
        apiClient.registerEventListener("event_block_callerid", BlockCallerIdEvent.class);
        apiClient.registerEventListener("event_call_forwarding", ExtensionStatusEvent.class);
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
            FileOutputStream fos = new FileOutputStream(file, false);
            fos.write(fileBytes);
            fos.close();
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
        command.getParams().z("from_folder", request.getFolder());

        i_2 files = new i_2();
        for (String file : request.getFileNames()) files.x(file);
        command.getParams().w("files", files);

        apiClient.createTypedRequest(command, VoicemailFileResponse.class).enqueue(new PwRequest.Callback<VoicemailFileResponse>() {
            @Override
            public void onResult(VoicemailFileResponse response) {
                Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_DELETE call.enqueue onCompleted: " + response);

                if (response.isSuccessful()) {
                    eventBus.n(new PwEvents.VoicemailDelete(true, request.getVoicemails()));
                } else {
                    eventBus.n(new PwEvents.VoicemailDelete(response.getErrorMessage()));
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "JSON_FIELD_VOICEMAIL_DELETE call.enqueue onError " + t);
                eventBus.n(new PwEvents.VoicemailDelete(t.getMessage()));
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

    public int callMode;

    // true when the server's major version is 7 or newer
    private boolean isNewServerVersion() {
        Profile profile = App.getInstance().profile;
        int major = 0;
        if (profile.getServerVersion() != null && profile.getServerVersion().length() > 0) {
            try {
                // Only the first character of the version string is parsed. For example, "7.2"
                // gives 7 and returns true, "6.9" gives 6 and returns false, and "10.1" gives 1
                // and returns false. A non-digit first character falls back to 0.
                major = Integer.parseInt(profile.getServerVersion().substring(0, 1));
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
            App.getInstance().profile.setDefaultCallbackNumber("");
        }

        App.getInstance();
        // replaceAll swaps the whole table. An empty callerIds list leaves no callback phones at
        // all.
        App.roomDb.callbackPhoneDao().replaceAll(phones);
        // The event carries the number of phones that were stored.
        ul.c_2.d().n(new PwEvents.CallbackPhonesChangedEvent(phones.size()));
    }

    /**
     * Only the first stored job is processed per call. An empty thread id means a session-level
     * fetch; otherwise the thread variant runs.
     */
    private void executePendingChatAldeNoSyncJob() {
        ModifiedMessagesSyncJob job = App.roomDb.modifiedSyncJobDao().getFirst();

        Logger.debug(TAG, "executePendingChatAldeNoSyncJob: job: " + job);
        if (job != null) {
            if (TextUtils.isEmpty(job.getThreadId())) {
                fetchChatAldeNo(job);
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

        eventBus.n(event);
    }

    private void fetchChatMessages(final ChatFetchJob job) {
        // When the session is gone, the job is deleted and the pending-job event is posted so the
        // next job can run. The flag is released here, because no callback will come to release
        // it.
        if (App.roomDb.sessionDao().findById(job.getSessionId()) == null) {
            // session no longer exists, delete fetch job
            App.roomDb.chatFetchJobDao().deleteById(job.getId());
            ul.c_2.d().n(new PwEvents.FetchChatMessagesFromPendingJob());
            chatFetchInProgress = false;
            return;
        }

        final PwCommand command = new PwCommand("chat_action_messages");
        // The same "ACTION_FETCH_<sessionId>" value goes into both the params and the command's
        // action id. The two must stay identical.
        command.getParams().z("actionid", "ACTION_FETCH_" + job.getSessionId());
        command.getParams().z("session_id", job.getSessionId());
        // Each fetch asks for at most 50 messages per page.
        command.getParams().y("count", 50);

        // Direction 2 maps to "down". Every other value, including unset ones, maps to "up".
        if (job.getDirection() == 2) {
            command.getParams().z("direction", "down");
        } else {
            command.getParams().z("direction", "up");
        }

        // Without a last message id, the request carries no anchor message.
        if (job.getLastMessageId() != null) {
            command.getParams().z("last_msg_id", job.getLastMessageId());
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
                    ChatManager.getInstance().handleFetchedChatMessages(job, response);
                } else {
                    ChatManager.getInstance().handleFetchJobCompleted(job.getId());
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
                    ChatManager.getInstance().handleFetchJobCompleted(job.getId());
                }
            }
        });
    }

    private void fetchChatAldeNo(final ModifiedMessagesSyncJob job) {
        // Same handling as the plain fetch: the job is removed, the next pending job is requested,
        // and the in-progress flag is released.
        if (App.roomDb.sessionDao().findById(job.getSessionId()) == null) {
            // session no longer exists
            App.roomDb.modifiedSyncJobDao().delete(job);
            ul.c_2.d().n(new PwEvents.FetchChatAldeNoFromPendingJob());
            chatModifiedFetchInProgress = false;
            return;
        }

        final PwCommand command = new PwCommand("chat_action_modified_messages");
        command.getParams().z("actionid", "ACTION_FETCH_" + job.getSessionId());
        command.getParams().z("session_id", job.getSessionId());
        command.getParams().y("count", 50);
        // Only messages modified after the job's modified_since value are requested, 50 at a time.
        command.getParams().y("modified_since", job.getModifiedSince());

        command.setActionId("ACTION_FETCH_" + job.getSessionId());
        final PwRequest commandRequest = apiClient.createTypedRequest(command, FetchModifiedChatMessagesResponse.class);
        commandRequest.setTimeout(300L);
        Logger.debug(TAG, "executePendingChatAldeNoSyncJob: enqueue fetch command " + commandRequest);

        commandRequest.enqueue(new PwRequest.Callback<FetchModifiedChatMessagesResponse>() {
            @Override
            public void onResult(FetchModifiedChatMessagesResponse response) {
                chatModifiedFetchInProgress = false;
                Logger.debug(TAG, "executePendingChatAldeNoSyncJob got response " + response);
                if (response.isSuccessful()) {
                    ChatManager.getInstance().enqueueModifiedChatMessages(job, response);
                } else {
                    ChatManager.getInstance().enqueueSyncJobDeletion(job.getId());
                }
            }

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "executePendingChatAldeNoSyncJob got error " + t.getMessage());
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

                App.getInstance().connectionStatus.update(false, 0, getString(R.string.sip_disabled_on_mobile));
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
        for (Voicemail voicemail : response.getNewVoicemails()) {
            // Folder 0 holds new voicemails and folder 1 holds old ones. Old ones are also marked
            // read.
            voicemail.setFolder(0);
            voicemail.save();
        }

        for (Voicemail voicemail : response.getOldVoicemails()) {
            voicemail.setFolder(1);
            voicemail.setRead(true);
            voicemail.save();
        }

        List<Voicemail> voicemails = saveVoicemails(response);
        // The new-voicemail count always follows the size of the new list in this response.
        App.getInstance().profile.setNewVoicemailCount(response.getNewVoicemails().size());
        eventBus.n(new PwEvents.VoicemailListFetched(voicemails, limitDownload));
    }

    private void sendScheduledMessages() {
        // Don't attempt to send any messages while job processing is ongoing
        if (chatFetchInProgress || chatModifiedFetchInProgress) return;

        Logger.debug(TAG, "Sending scheduled messages");
        ChatManager.getInstance().resendPendingMessages();
    }

    private static void markExpiredFailedSmsMessages(int expMin) {
        // The threshold is in milliseconds. For example, expMin 5 gives now minus 300000.
        long thresholdMillis = System.currentTimeMillis() - expMin * 60 * 1000;
        App.getInstance();
        List<SmsMessageWithSlide> messages = App.roomDb.smsMessageDao().getMessagesBefore(thresholdMillis);
        for (SmsMessageWithSlide message : messages) {
            // Each message is checked again against the threshold, using a strict "before"
            // comparison.
            if (message.getTimestamp() < thresholdMillis) {
                App.roomDb.smsMessageDao().updateStatus(message.getId(), 0);
                Logger.debug(TAG, "markExpiredFailedSmsMessages: notSuccessful");

                // Only messages with direction 1 and status 2 have their per-message
                // "UNIQUE_SMS_<messageId>" work cancelled.
                if (message.getDirection() == 1 && message.getStatus().intValue() == 2) {
                    String uname = "UNIQUE_SMS_" + message.getMessageId();
                    x_2.k(App.getInstance()).d(uname);
                }

                // If something is subscribed, an in-app event is posted in place of a system
                // notification.
                if (ul.c_2.d().h(PwEvents.FailedChatMessageNotify.class)) {
                    ul.c_2.d().n(new PwEvents.FailedSmsMessageNotify(message.getConversationId()));
                } else {
                    NotificationHelper.getInstance(App.getInstance()).showFailedSmsNotification(message.getConversationId());
                }
            }
        }
    }

    private void sendPendingSms() {
        // Nothing is sent while disconnected. Each pending SMS is re-posted as a SendSms event,
        // and the pending list is not cleared here.
        if (App.getInstance().connectionStatus.isConnected()) {
            App.getInstance();
            List<SmsMessage> pendingSmsList = App.roomDb.pendingSmsDao().getAll();
            for (SmsMessage message : pendingSmsList) {
                ul.c_2.d().n(new PwEvents.SendSms(message));
            }
        }
    }
}
