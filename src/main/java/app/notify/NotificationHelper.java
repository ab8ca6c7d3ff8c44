/*
 * Builds, posts and cancels the app's system notifications: calls, missed calls, voicemails, chat
 * and thread messages with reactions, SMS, failed sends, meeting invites, attention alerts and
 * status notices. One instance from getInstance keeps in-memory state between posts: the recent
 * entries per chat, thread and SMS session, and counters keyed by chat, thread, session, caller or
 * tag. A post can therefore redraw a whole conversation, and clear calls reset that state. Chat,
 * thread and SMS entry points check the profile's notification switch, then move database and
 * avatar work onto the diskIO or mainThread executor before a builder method posts. Each post is
 * keyed by a tag plus a fixed id per kind, and cancels must repeat that pair.
 */
package app.notify;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.app.ServiceCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.graphics.drawable.IconCompat;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.model.GlideUrl;
import app.base.CallType;
import app.base.MissedCallNotification;
import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.ChatSession;
import app.chat.Extension;
import app.chat.Voicemail;
import app.chat.action.ReactionAction;
import app.chat.thread.Thread;
import contacts.Contact;
import app.devicestate.DeviceStateEvent;
import app.groupicon.ShortcutsUtils;
import app.groupicon.DateFormatter;
import com.zenvavan.glocomgo.utils.Utils;
import app.groupicon.GroupChatIconUtils;
import app.groupicon.Logger;
import com.google.gson.JsonSyntaxException;
import app.media2.CallerInfo;
import app.meetingconnector.MeetingNotification;
import app.model.ChatEventType;
import app.model.ChatEventTypeKt;
import sms.SmsConversation;
import sms.SmsConversationWithLastMessage;
import sms.SmsMessage;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ReactionsView;
import com.zenvavan.glocomgo.RetryLimits;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.events.ReactionEvent;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.receiver.CallNotificationActionBroadcastReceiver;
import com.zenvavan.glocomgo.receiver.NotificationBroadcastReceiver;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.zenvavan.glocomgo.ui.sms.SmsActivity;
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld;
import com.zenvavan.glocomgo.ui.threads.ThreadActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import org.pjsip.call.CallInfo;

/**
 * Notification keys used here are a tag plus an id: 5 for voicemails, 6 for chat and thread
 * messages (and the tag STATIC for generic new-event notices), 7 for failed chat or thread sends,
 * 8 for SMS messages, 9 for failed SMS, 10 for feedback, 11 for attention alerts and 12 for
 * per-caller missed-call counts. Untagged ids are the caller hash for calls, the post time for
 * missed calls, 889 for the running service, 1111 for debug pushes and 2233 for logout. Id 2 is
 * only ever cancelled here.
 */
public class NotificationHelper {

    static final String LOG_TAG = "NotificationHelper";

    /**
     * The context given to the first getInstance call, kept for the life of the instance; contexts
     * passed to later getInstance calls are ignored.
     */
    final Context context;
    /**
     * Null until getInstance first runs; it is then built once and reused.
     */
    private static NotificationHelper instance;

    /**
     * Fetched once in the constructor; all posting, cancelling and channel work goes through this
     * manager.
     */
    private final NotificationManager notificationManager;
    /**
     * Ids of posted call notifications, each the hashCode of the call's remoteInfo; the call
     * builders add an id once, cancelCallNotif removes one, and cancelCallNotifs cancels them all
     * but leaves the list as it is.
     */
    private List<Integer> activeCallIds = new ArrayList<>();
    /**
     * Ids of missed-call notices, each the post time in milliseconds cast to int. It is a
     * copy-on-write list, so cancelMissedCallNotifs can iterate over it while another thread adds.
     */
    private CopyOnWriteArrayList<Integer> missedCallIds = new CopyOnWriteArrayList<>();
    /**
     * Chat id mapped to the entries shown in that chat's MessagingStyle post, oldest first. The
     * message and reaction builders keep at most ten entries, and clearing empties the list but
     * keeps the key.
     */
    private HashMap<Long, CopyOnWriteArrayList<ChatMessageNotification>> chatMessages = new HashMap<>();
    /**
     * Chat id mapped to the failed sends reported since the last clear. A count of 1 selects the
     * single-message text in showChatFailedNotification, and higher counts select the plural text.
     */
    private HashMap<Long, Integer> chatFailedCounts = new HashMap<>();
    /**
     * SMS session id mapped to the messages listed as inbox lines in showSmsMessageNotif, at most
     * six, oldest first.
     */
    private HashMap<String, CopyOnWriteArrayList<SmsMessage>> smsMessages = new HashMap<>();
    /**
     * SMS session id mapped to the failed-send count used by showSmsFailedNotification; reset by
     * clearSmsFailedCount.
     */
    private HashMap<String, Integer> smsFailedCounts = new HashMap<>();
    /**
     * Conversation id mapped to messages of the app.sms message model; emptied through
     * clearSmsSessionMessages.
     */
    private HashMap<Integer, CopyOnWriteArrayList<app.sms.SmsMessage>> smsSessionMessages = new HashMap<>();
    /**
     * Conversation id mapped to the failed-send count of showFailedSmsNotification; reset by
     * clearSmsFailedCountForNumber.
     */
    private HashMap<Integer, Integer> smsFailedCountsById = new HashMap<>();
    /**
     * Voicemail notification tag mapped to the count shown in that post's text.
     * cancelVoicemailNotifs walks its keys to cancel each tagged id 5 post.
     */
    private HashMap<String, Integer> voicemailCounts = new HashMap<>();
    /**
     * Caller mapped to the number of missed calls shown in that caller's id 12 post;
     * clearMissedCallCount removes an entry.
     */
    private HashMap<String, Integer> missedCallCounts = new HashMap<>();
    /**
     * Thread id mapped to the entries shown in that thread's post, with the same order and
     * ten-entry cap as chatMessages.
     */
    private HashMap<String, CopyOnWriteArrayList<ChatMessageNotification>> threadMessages = new HashMap<>();
    /**
     * Thread id mapped to the failed-send count that showChatFailedNotification uses when it is
     * given a thread.
     */
    private HashMap<String, Integer> threadFailedCounts = new HashMap<>();

    /**
     * This flag is static, so the constructor's startup cleanup runs at most once per process,
     * even if a new instance were ever built.
     */
    private static boolean initialized = false;

    /**
     * Private, so getInstance is the only way to get an instance. On the first construction it
     * clears the voicemail bookkeeping and cancels the untagged id 2 notice before any post is
     * made.
     */
    private NotificationHelper(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (!initialized) {
            clearVoicemailNotifs();
            cancelDefaultNotif();
            initialized = true;
        }
    }

    /**
     * Runs on the diskIO executor, queued by showMessageNotification. A message without a number
     * returns with nothing posted. The conversation lookup by number may give null, and
     * loadMessageAvatarAndNotify accepts that.
     */
    private void showMessageAsync(app.sms.SmsMessage message) {
        if (message.getNumber() == null) {
            return;
        }
        app.sms.SmsConversation conversation = App.roomDb.getConversationStore().findByNumber(message.getNumber());
        // The conversation is read on this thread; the avatar load and post are then queued as a
        // separate diskIO task.
        App.getInstance().executors().diskIO().execute(() -> loadMessageAvatarAndNotify(conversation, message));
    }

    /**
     * Runs on diskIO. It looks up the sender's extension by user id, and with no extension, or one
     * without a name, nothing is posted. Otherwise it loads the avatar bitmap here through
     * loadUrlBitmapBlocking and passes the extension's user id and name to showChatMessageNotif,
     * which checks the switch and muting again.
     */
    private void showChatNotif(ChatMessage chatMessage, Chat chat, boolean isAttchnt) {
        App.getInstance();
        Extension extension = App.roomDb.getExtensionDao().getByUserId(chatMessage.from);
        if (extension != null && extension.getName() != null) {
            Bitmap iconBmp = App.getInstance().appContainer.getShortcuts()
                    .loadUrlBitmapBlocking(Utils.getAvatarGlideUrl(extension.getAvatar()));
            showChatMessageNotif(chat, chatMessage, extension.getUserId(), extension.getName(), iconBmp, isAttchnt);
        }
    }

    /**
     * Thread counterpart of showChatNotif: it does the same extension lookup and avatar load on
     * diskIO, then calls showThreadMessageNotif with the thread.
     */
    private void showThreadNotif(ChatMessage chatMessage, Chat chat, Thread thread, boolean isAttchnt) {
        Extension extension = App.roomDb.getExtensionDao().getByUserId(chatMessage.from);
        if (extension != null && extension.getName() != null) {
            // The avatar URL comes from Utils.getAvatarGlideUrl applied to the extension's avatar
            // field, whatever value that field holds.
            Bitmap iconBmp = App.getInstance().appContainer.getShortcuts()
                    .loadUrlBitmapBlocking(Utils.getAvatarGlideUrl(extension.getAvatar()));
            showThreadMessageNotif(chat, thread, chatMessage, extension.getUserId(), extension.getName(), iconBmp, isAttchnt);
        }
    }

    /**
     * Runs on the mainThread executor through showAttentionEventNotification; an empty sender
     * posts nothing. The title and user id come from the extension whose number equals from. An
     * unknown sender uses from as the title, with a null user id and the default avatar drawable.
     */
    private void showAttentionNotif(String from) {
        if (TextUtils.isEmpty(from)) {
            return;
        }

        // The request is tied to the application context, not to a screen, so it is not cancelled
        // when an activity stops.
        RequestBuilder<Bitmap> builder = Glide.with(App.getInstance().getApplicationContext()).asBitmap();

        String title = null, userId = null;
        RequestBuilder<Bitmap> avatarFuture;

        Extension extension = App.roomDb.getExtensionDao().getByExtension(from);
        if (extension != null) {
            title = extension.getName();
            userId = extension.getUserId();

            if (!TextUtils.isEmpty(extension.getAvatar())) {
                avatarFuture = builder.load(Utils.getAvatarGlideUrl(extension.getAvatar()));
            } else {
                avatarFuture = builder.load(R.drawable.ic_avatar);
            }
        } else {
            avatarFuture = builder.load(R.drawable.ic_avatar);
            title = from;
        }

        // into() starts the load and returns at once; ImageLoadTarget receives the bitmap later,
        // together with from, the title and the user id.
        avatarFuture.into(new ImageLoadTarget(this, from, title, userId));
    }

    /**
     * Runs on diskIO through showCallerNotifAsync. It needs both a host extension and a meeting
     * id, or nothing is posted. showMeetingNotif later uses the meeting id's hashCode as the
     * notification id, so an empty id never reaches it from here. The host's avatar, or the
     * default drawable, goes to OwnerImageTarget with the notice and the extension, which may be
     * null.
     */
    private void showMissedCallNotif(MeetingNotification meetingNotif) {
        if (TextUtils.isEmpty(meetingNotif.getHostExtension())) {
            return;
        }

        // A null meeting id also stops here, since TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(meetingNotif.getMeetingId())) {
            return;
        }

        App.getInstance();
        Extension extension = App.roomDb.getExtensionDao().getByExtension(meetingNotif.getHostExtension());

        RequestBuilder<Bitmap> builder = Glide.with(App.getInstance().getApplicationContext()).asBitmap();
        RequestBuilder<Bitmap> avatarFuture;

        if (extension != null) {
            if (!TextUtils.isEmpty(extension.getAvatar())) {
                avatarFuture = builder.load(Utils.getAvatarGlideUrl(extension.getAvatar()));
            } else {
                avatarFuture = builder.load(R.drawable.ic_avatar);
            }
        } else {
            avatarFuture = builder.load(R.drawable.ic_avatar);
        }

        // OwnerImageTarget gets this helper, the meeting notice and the possibly null extension;
        // the bitmap arrives asynchronously.
        avatarFuture.into(new OwnerImageTarget(this, meetingNotif, extension));
    }

    /**
     * Runs on mainThread through showMissedCallEventNotification, because Glide's into() has to be
     * called on the main thread. A record without a from value posts nothing. The title and avatar
     * are chosen by call type and by what is known about the caller, then handed to
     * KeyedImageTarget.
     */
    private void loadMissedCallNotif(MissedCallNotification missedCall) {
        if (TextUtils.isEmpty(missedCall.getFrom())) {
            return;
        }

        RequestBuilder<Bitmap> builder = Glide.with(App.getInstance().getApplicationContext()).asBitmap();
        RequestBuilder<Bitmap> avatarFuture;

        String title;
        // Only the Regular type searches for an extension or contact. Every other type value uses
        // the remote name as the title and the sht_ic_conf drawable as the avatar.
        if (missedCall.getType() == CallType.Regular.getValue()) {
            title = missedCall.getRemoteName();
            // With a remote name present, only the avatar is looked up: the caller's extension
            // avatar if one is set, otherwise the default drawable.
            if(!TextUtils.isEmpty(title)) {
                Extension extension = App.roomDb.getExtensionDao().getByExtension(missedCall.getFrom());
                if (extension != null && !TextUtils.isEmpty(extension.getAvatar())) {
                    avatarFuture = builder.load(Utils.getAvatarGlideUrl(extension.getAvatar()));
                } else {
                    avatarFuture = builder.load(R.drawable.ic_avatar);
                }
            } else {
                // Without a remote name, a phone contact matched by number supplies both the name
                // and the avatar when one is found.
                Contact contact = Utils.findContactByNumber(missedCall.getFrom());
                if (contact != null) {
                    title = contact.getName();
                    if (!TextUtils.isEmpty(contact.getAvatar())) {
                        avatarFuture = builder.load(contact.getAvatar());
                    } else {
                        avatarFuture = builder.load(R.drawable.ic_avatar);
                    }
                } else {
                    title = missedCall.getRemoteName();
                    avatarFuture = builder.load(R.drawable.ic_avatar);
                }
            }
        } else {
            title = missedCall.getRemoteName();
            avatarFuture = builder.load(R.drawable.sht_ic_conf);
        }

        // KeyedImageTarget receives the call record and the chosen title; the post happens when
        // the bitmap arrives.
        avatarFuture.into(new KeyedImageTarget(this, missedCall, title));
    }

    /**
     * Runs on diskIO through showChatNotifAsync. A muted chat is skipped only when isAttchnt is
     * false and the MUTE_GROUP flag is set, and a null extension posts nothing. The final call
     * always passes FALSE for isAttchnt, so the new message is added to the chat's history.
     */
    private void showChatNotifFromMessage(Chat chat, boolean isAttchnt, Extension extension, String msgBody) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        if (chat.isMuted && !isAttchnt && ChatEventTypeKt.isFlagSet(ChatEventType.MUTE_GROUP, App.getInstance().profile.getMuteFlags())) {
            return;
        }

        if (extension == null) {
            return;
        }

        // A fresh message with a random UUID uid, so the duplicate check in showChatMessageNotif
        // never matches it and each call adds one entry.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.uid = UUID.randomUUID().toString();
        chatMessage.body = msgBody;
        chatMessage.prepare();

        // The avatar is loaded here, on the diskIO thread, before posting.
        Bitmap iconBmp = App.getInstance().appContainer.getShortcuts()
                .loadUrlBitmapBlocking(Utils.getAvatarGlideUrl(extension.getAvatar()));
        showChatMessageNotif(chat, chatMessage, extension.getUserId(), extension.getName(), iconBmp, Boolean.FALSE);
    }

    /**
     * Creates a channel with lights, a blue light colour and vibration. Only importance HIGH or
     * above gets the default notification sound; any lower importance passes a null sound, so the
     * channel is silent. Creating an id that already exists does not change that channel's sound
     * on the device.
     */
    @TargetApi(26)
    private void createChannelWithSound(String mChannelID, String mChannelName, String mChannelDescription, int importance) {
        new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);

        Uri defaultNotificationSoundUri = null;
        // Example: IMPORTANCE_HIGH (4) gets the default sound, while DEFAULT (3), LOW (2) and NONE
        // (0) all get null.
        if (importance >= NotificationManager.IMPORTANCE_HIGH) {
            defaultNotificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        NotificationChannel mChannel = new NotificationChannel(mChannelID, mChannelName, importance);
        mChannel.setDescription(mChannelDescription);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        // A null sound with null attributes makes the channel silent.
        mChannel.setSound(defaultNotificationSoundUri, null);

        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Runs on mainThread through showNotificationFrom. The argument is used as an extension
     * number, then as a phone number. An extension match gives the name and avatar, a matching
     * contact gives name and avatar next, and otherwise the raw value becomes the title with the
     * default avatar.
     */
    private void showSenderNotif(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        RequestBuilder<Bitmap> builder = Glide.with(App.getInstance().getApplicationContext()).asBitmap();

        String title;
        RequestBuilder<Bitmap> avatarFuture;

        // The extension lookup runs first, so an extension whose number equals a contact's number
        // takes precedence.
        Extension extension = App.roomDb.getExtensionDao().getByExtension(message);
        if (extension != null) {
            title = extension.getName();
            if (!TextUtils.isEmpty(extension.getAvatar())) {
                avatarFuture = builder.load(Utils.getAvatarGlideUrl(extension.getAvatar()));
            } else {
                avatarFuture = builder.load(R.drawable.ic_avatar);
            }
        } else {
            Contact contact = Utils.findContactByNumber(message);
            if (contact != null) {
                title = contact.getName();
                if (!TextUtils.isEmpty(contact.getAvatar())) {
                    avatarFuture = builder.load(contact.getAvatar());
                } else {
                    avatarFuture = builder.load(R.drawable.ic_avatar);
                }
            } else {
                avatarFuture = builder.load(R.drawable.ic_avatar);
                title = message;
            }
        }

        // NamedImageTarget gets the original value and the chosen title; the post follows when the
        // bitmap is ready.
        avatarFuture.into(new NamedImageTarget(this, message, title));
    }

    /**
     * Same lights, colour and vibration as createChannelWithSound, but always silent whatever the
     * importance. createNotificationChannels uses it only for the incoming-call channel, and that
     * method runs only on API 26 and later.
     */
    private void createChannelWithoutSound(String mChannelID, String mChannelName, String mChannelDescription, int importance) {
        NotificationChannel mChannel = new NotificationChannel(mChannelID, mChannelName, importance);
        mChannel.setDescription(mChannelDescription);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);
        mChannel.enableVibration(true);
        mChannel.setSound(null, null);

        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Registers thirteen channels, each with a name and description from string resources, then
     * deletes the two call channel ids without the _NEW suffix. The ids here must match the ids
     * the builders post to, or those posts land on a channel that was never created. It is reached
     * only through createChannels, which checks for Android 8.0.
     */
    @TargetApi(26)
    private void createNotificationChannels() {
        createChannelWithSound("com.zenvavan.communicatorgo6play_CH_VOICEMAIL_NOTIFS",
                               context.getString(R.string.voice_messages),
                               context.getString(R.string.new_voice_messages_notifications),
                               NotificationManager.IMPORTANCE_HIGH);

        createChannelWithSound("com.zenvavan.communicatorgo6playCH_MISSED_CALLS_NOTIFS",
                               context.getString(R.string.missed_call),
                               context.getString(R.string.missed_calls_notifications),
                               NotificationManager.IMPORTANCE_HIGH);

        // The incoming-call channel is created silent, at HIGH importance, so it can still show
        // heads-up.
        createChannelWithoutSound("com.zenvavan.communicatorgo6play_CH_INCOMING_CALLS_NOTIFS_NEW",
                                 context.getString(R.string.incoming_calls),
                                 context.getString(R.string.incoming_calls),
                                 NotificationManager.IMPORTANCE_HIGH);

        createChannelWithSound("com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS",
                               context.getString(R.string.chat),
                               context.getString(R.string.chat_notifications),
                               NotificationManager.IMPORTANCE_HIGH);

        createChannelWithSound("com.zenvavan.communicatorgo6playCH_SMS_NOTIFS",
                               context.getString(R.string.sms),
                               context.getString(R.string.sms_notifications),
                               NotificationManager.IMPORTANCE_HIGH);

        // The ongoing-call channel uses LOW importance, so createChannelWithSound gives it no
        // sound.
        createChannelWithSound("com.zenvavan.communicatorgo6play_CH_CALLS_NOTIFS_NEW",
                               context.getString(R.string.calls_string),
                               context.getString(R.string.active_calls_notifications),
                               NotificationManager.IMPORTANCE_LOW);

        // Notifications posted to a NONE-importance channel, like this one and the service channel
        // below, are not shown to the user.
        createChannelWithSound("com.zenvavan.communicatorgo6play_CH_CALLS_SUM_NOTIFS",
                               context.getString(R.string.globalcalls),
                               context.getString(R.string.global_calls_notifications),
                               NotificationManager.IMPORTANCE_NONE);

        createChannelWithSound("com.zenvavan.communicatorgo6playCH_SERVICE_RUNNING",
                               context.getString(R.string.bgservice),
                               context.getString(R.string.bgservice_notifications),
                               NotificationManager.IMPORTANCE_NONE);

        createChannelWithSound("com.zenvavan.communicatorgo6play_CH_OTHER_NOTIFS",
                               context.getString(R.string.other),
                               context.getString(R.string.other_notifications),
                               NotificationManager.IMPORTANCE_HIGH);

        createChannelWithSound("com.zenvavan.communicatorgo6playCH_UPLOAD_FEEDBACK",
                               context.getString(R.string.upload_feedback),
                               context.getString(R.string.upload_feedback_notification),
                               NotificationManager.IMPORTANCE_DEFAULT);

        createChannelWithSound("com.zenvavan.communicatorgo6playCH_MEETING_PLAYBACK",
                               context.getString(R.string.meeting),
                               context.getString(R.string.meeting_notif_description),
                               NotificationManager.IMPORTANCE_HIGH);

        createChannelWithSound("com.zenvavan.communicatorgo6play_CH_ATTENTION_NOTIF",
                               context.getString(R.string.attention_messages),
                               context.getString(R.string.new_attention_messages_notifications),
                               NotificationManager.IMPORTANCE_HIGH);

        createChannelWithSound("com.zenvavan.communicatorgo6play_CH_MISSED_CALL_NOTIFS",
                               context.getString(R.string.missed_call_notification),
                               context.getString(R.string.missed_call_notification_desc),
                               NotificationManager.IMPORTANCE_HIGH);

        // Deletes run after all creates, so the old call ids disappear from the system settings
        // while the _NEW ones remain.
        notificationManager.deleteNotificationChannel("com.zenvavan.communicatorgo6play_CH_CALLS_NOTIFS");
        notificationManager.deleteNotificationChannel("com.zenvavan.communicatorgo6play_CH_INCOMING_CALLS_NOTIFS");
    }

    /**
     * Compat call notice, used before Android 12 and on Android 14 and later when full-screen
     * intents are not allowed. The notification id is the hashCode of remoteInfo, so repeated
     * updates for the same call replace one post in place, and cancelCallNotif has to receive the
     * same remoteInfo string.
     */
    private void showCallNotifLegacy(CallInfo callInfo) {
        CharSequence text = context.getText(R.string.ongoing_call);
        long when = System.currentTimeMillis();

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6play_CH_CALLS_NOTIFS_NEW");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory("call");
        builder.setSmallIcon(R.drawable.ic_phone_in_talk_black_24dp);
        builder.setTicker(text);
        builder.setWhen(when);
        builder.setContentInfo(context.getString(R.string.app_name));
        builder.setOngoing(true);

        Intent intent;
        // Example: two state updates for one call share remoteInfo, so both give the same nid and
        // the second notify replaces the first.
        int nid = callInfo.getRemoteInfo().hashCode();
        // preparingCall is true when the calls manager already holds an active entry for this call
        // id.
        boolean preparingCall = App.getInstance().callsManager.getActive().get(callInfo.getCallId()) != null;
        // Incoming calls, and early-state calls that are already active in the manager, get the
        // answer/decline layout; everything else gets the ongoing layout.
        if (callInfo.isIncoming() || (callInfo.isEarly() && preparingCall)) {
            intent = IncomingCallActivity.createIntent(context, callInfo.getId());

            PendingIntent fullScreenIntent;
            // FLAG_IMMUTABLE exists only from API 23 (M), which is why each PendingIntent here
            // comes in two variants. From M on, Answer opens OngoingCallActivity through a task
            // stack with its parent activities. Before M, Answer broadcasts ACTION_ANSWER with
            // CALL_ID and NID to CallNotificationActionBroadcastReceiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent showOngoingCall = OngoingCallActivity.createShowCallIntent(context, callInfo.getId());
                showOngoingCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                fullScreenIntent = TaskStackBuilder.create(context)
                        .addNextIntentWithParentStack(showOngoingCall)
                        .getPendingIntent(nid, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                Intent showOngoingCall = new Intent(App.getInstance().getApplicationContext(), CallNotificationActionBroadcastReceiver.class);
                showOngoingCall.setAction("com.zenvavan.glocomgo.ACTION_ANSWER");
                showOngoingCall.putExtra("CALL_ID", callInfo.getId());
                showOngoingCall.putExtra("NID", nid);
                fullScreenIntent = PendingIntent.getBroadcast(context, nid, showOngoingCall, PendingIntent.FLAG_CANCEL_CURRENT);
            }

            // Decline broadcasts ACTION_DECLINE to the same receiver with CALL_ID and NID.
            Intent declineIntent = new Intent(App.getInstance().getApplicationContext(), CallNotificationActionBroadcastReceiver.class);
            declineIntent.setAction("com.zenvavan.glocomgo.ACTION_DECLINE");
            declineIntent.putExtra("CALL_ID", callInfo.getId());
            declineIntent.putExtra("NID", nid);
            PendingIntent declinePendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Answer and decline share the request code nid but remain separate
                // PendingIntents, because the system also compares the intent's action and
                // component, and one of them is an activity intent.
                declinePendingIntent = PendingIntent.getBroadcast(context, nid, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT |
                        PendingIntent.FLAG_IMMUTABLE);
            } else {
                declinePendingIntent = PendingIntent.getBroadcast(context, nid, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            builder.addAction(R.drawable.ic_transparent, context.getString(R.string.answer), fullScreenIntent);
            builder.addAction(R.drawable.ic_transparent, context.getString(R.string.decline), declinePendingIntent);
            // Switches the post to the silent incoming-call channel; the builder was started on
            // the ongoing-call channel.
            builder.setChannelId("com.zenvavan.communicatorgo6play_CH_INCOMING_CALLS_NOTIFS_NEW");
        } else {
            Logger.debug(LOG_TAG, "PJSIP CALL STATE: " + callInfo.getInvState());
            intent = OngoingCallActivity.createRestoreCallIntent(context, callInfo.getId());
        }
        // The opened activity receives the notification id in the extra notificationID.
        intent.putExtra("notificationID", nid);

        PendingIntent pendingIntent;
        // The request code is the current time cast to int, which keeps the low 32 bits:
        // 1_700_000_000_000L becomes -807049216. A fresh code on each build keeps this
        // PendingIntent apart from others built for equal intents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        builder.setContentTitle(text);
        builder.setContentText(getCallerName(new CallerInfo(callInfo)));
        builder.setContentIntent(pendingIntent);

        // Only the answer/decline layout also gets a full-screen intent, using the same intent
        // that opens IncomingCallActivity.
        if (callInfo.isIncoming() || (callInfo.isEarly() && preparingCall)) {
            builder.setFullScreenIntent(pendingIntent, true);
        }

        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notice from being removed by clear-all, on top of setOngoing.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(nid, notification);
        // An id is added only once, so cancelCallNotifs cancels each call once.
        if (!activeCallIds.contains(nid)) {
            activeCallIds.add(nid);
        }
    }

    /**
     * Platform CallStyle notice for Android 12 and later, used when full-screen intents are
     * allowed. The caller Person carries an avatar icon that getCallerIcon loads synchronously, so
     * this call waits until the load ends. It uses the same remoteInfo hash id as the legacy path,
     * so either path replaces the other's post for the same call.
     */
    private void showCallNotifStyled(CallInfo callInfo) {
        // Create the caller person
        CallerInfo callerInfo = new CallerInfo(callInfo);
        String callerName = getCallerName(callerInfo);
        // May be null, in which case the Person is built without an icon.
        Icon callerIcon = getCallerIcon(callerInfo);
        android.app.Person.Builder callerBuilder = new android.app.Person.Builder()
                .setName(callerName)
                .setImportant(true);
        if (callerIcon != null) {
            callerBuilder.setIcon(callerIcon);
        }
        android.app.Person caller = callerBuilder.build();

        // Create the decline intent
        int nid = callInfo.getRemoteInfo().hashCode();
        Intent declineIntent = new Intent(App.getInstance().getApplicationContext(), CallNotificationActionBroadcastReceiver.class);
        declineIntent.setAction("com.zenvavan.glocomgo.ACTION_DECLINE");
        declineIntent.putExtra("CALL_ID", callInfo.getId());
        declineIntent.putExtra("NID", nid);
        // No SDK check here, since this path runs only on S and later, where FLAG_IMMUTABLE always
        // exists.
        PendingIntent declinePendingIntent = PendingIntent.getBroadcast(context, nid, declineIntent, PendingIntent.FLAG_UPDATE_CURRENT |
                PendingIntent.FLAG_IMMUTABLE);

        // Create the notification
        Notification.Builder notificationBuilder;
        boolean preparingCall = App.getInstance().callsManager.getActive().get(callInfo.getCallId()) != null;
        // Uses the same test as the legacy path to choose between the incoming and ongoing
        // layouts.
        if ((callInfo.isEarly() && preparingCall) || callInfo.isIncoming()) {
            Intent showOngoingCall = OngoingCallActivity.createShowCallIntent(context, callInfo.getId());
            showOngoingCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Answer opens OngoingCallActivity with its parent stack, using request code nid.
            PendingIntent showOngoingCallPendingIntent = TaskStackBuilder.create(context)
                    .addNextIntentWithParentStack(showOngoingCall)
                    .getPendingIntent(nid, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent incomingCallIntent = IncomingCallActivity.createIntent(context, callInfo.getId());
            incomingCallIntent.putExtra("notificationID", nid);
            // The full-screen intent opens IncomingCallActivity with the notification id in
            // notificationID; a time-based request code keeps it apart from other calls' intents.
            PendingIntent incomingCallPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    incomingCallIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder = new Notification.Builder(context, "com.zenvavan.communicatorgo6play_CH_CALLS_NOTIFS_NEW");
            notificationBuilder.setCategory(Notification.CATEGORY_CALL);
            notificationBuilder.addPerson(caller);
            notificationBuilder.setOngoing(true);
            // setOnlyAlertOnce stops sound and vibration from repeating when the same id is
            // updated for a new call state.
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setSmallIcon(R.drawable.ic_phone_in_talk_black_24dp);

            // forIncomingCall shows decline and answer buttons. A CallStyle notification must
            // either belong to a foreground service or carry a full-screen intent, and the next
            // line supplies the intent.
            notificationBuilder.setStyle(Notification.CallStyle.forIncomingCall(caller, declinePendingIntent, showOngoingCallPendingIntent));
            notificationBuilder.setFullScreenIntent(incomingCallPendingIntent, true);
            // As in the legacy path, the builder starts on the ongoing channel and is then moved
            // to the silent incoming-call channel.
            notificationBuilder.setChannelId("com.zenvavan.communicatorgo6play_CH_INCOMING_CALLS_NOTIFS_NEW");
        } else {
            Intent showOngoingCall = OngoingCallActivity.createRestoreCallIntent(context, callInfo.getId());
            showOngoingCall.putExtra("notificationID", nid);
            PendingIntent showOngoingCallPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    showOngoingCall, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            notificationBuilder = new Notification.Builder(context, "com.zenvavan.communicatorgo6play_CH_CALLS_NOTIFS_NEW");
            notificationBuilder.setCategory(Notification.CATEGORY_CALL);
            notificationBuilder.addPerson(caller);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setSmallIcon(R.drawable.ic_phone_in_talk_black_24dp);

            // forOngoingCall shows a hang-up button, which sends the same decline broadcast.
            notificationBuilder.setStyle(Notification.CallStyle.forOngoingCall(caller, declinePendingIntent));
            // The ongoing layout also carries a full-screen intent, which opens the restore-call
            // screen.
            notificationBuilder.setFullScreenIntent(showOngoingCallPendingIntent, true);
        }
        Notification notification = notificationBuilder.build();
        notificationManager.notify(nid, notification);
        if (!activeCallIds.contains(nid)) {
            activeCallIds.add(nid);
        }
    }

    /**
     * Posts a meeting invitation whose big text holds the start time, host name and meeting
     * number; tapping it opens the meeting info screen for that meeting id. getUtcDateTime is
     * parsed as UTC in yyyy-MM-dd HH:mm:ss form. A missing value, or a null parse result, shows
     * 00:00. A missing host or meeting name shows the unknown string.
     */
    final void showMeetingNotif(MeetingNotification meetingNotif, Bitmap avatarBmp, Extension extension) {
        DateFormatter formatter = new DateFormatter();
        Date date = null;

        // Dates are read only when a value is present; the formatter's hour and minute output is
        // joined with a colon below.
        if(!TextUtils.isEmpty(meetingNotif.getUtcDateTime())){
            date = formatter.parseDate(meetingNotif.getUtcDateTime(), "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC"));
        }
        String time;
        if (date != null) {
            time = formatter.formatHour(date) + ":" + formatter.formatMinute(date);
        } else {
            time = "00:00";
        }

        String ownerName;
        if (extension != null && !TextUtils.isEmpty(extension.getName())) {
            ownerName = extension.getName();
        } else {
            ownerName = App.getInstance().getApplicationContext().getString(R.string.unknown);
        }

        String title;
        if (!TextUtils.isEmpty(meetingNotif.getName())) {
            title = meetingNotif.getName();
        } else {
            title = App.getInstance().getApplicationContext().getString(R.string.unknown);
        }

        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    MainActivity.createMeetingInfoIntent(context, meetingNotif.getMeetingId()),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    MainActivity.createMeetingInfoIntent(context, meetingNotif.getMeetingId()), PendingIntent.FLAG_CANCEL_CURRENT);
        }

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_MEETING_PLAYBACK")
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(title)
                        .setContentText(context.getString(R.string.meeting_invitation))
                        .setLargeIcon(avatarBmp)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setOnlyAlertOnce(true)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(context.getString(R.string.meeting_notification, time,
                                        ownerName,
                                        meetingNotif.getNumber())))
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setPriority(NotificationCompat.PRIORITY_HIGH);


        Notification notification = notifBuilder.build();
        // The id is the meeting id's hashCode, so a second notice for the same meeting replaces
        // the first. Callers must pass a non-null meeting id.
        notificationManager.notify(meetingNotif.getMeetingId().hashCode(), notification);

    }

    /**
     * Small icon chosen by comparing RetryLimits.lowLimit with the listed values, each mapped to
     * its own drawable; any other value keeps the default drawable. Most builders here call this,
     * so changing it changes their icons too.
     */
    public static int getNotificationIcon() {
        int icon = R.drawable.ic_glocom_notification;
        if (RetryLimits.lowLimit == 4) {
            icon = R.drawable.ic_callswitch_notif;
        } else if (RetryLimits.lowLimit == 6) {
            icon = R.drawable.ic_ringfree_notification;
        } else if (RetryLimits.lowLimit == 9) {
            icon = R.drawable.ic_dave_notif;
        } else if (RetryLimits.lowLimit == 1) {
            icon = R.drawable.ic_communicator_notification;
        } else if (RetryLimits.lowLimit == 2) {
            icon = R.drawable.ic_snet_notification;
        } else if (RetryLimits.lowLimit == 7) {
            icon = R.drawable.ic_ipvoice_notification;
        } else if (RetryLimits.lowLimit == 8) {
            icon = R.drawable.ic_meetphone_notification;
        } else if (RetryLimits.lowLimit == 10) {
            icon = R.drawable.ic_comsx_notification;
        } else if (RetryLimits.lowLimit == 11) {
            icon = R.drawable.ic_ombrex_pro_notification;
        } else if (RetryLimits.lowLimit == 12) {
            icon = R.drawable.ic_phonesys_notification;
        }
        return icon;
    }

    /**
     * Example: display name Front Desk with number 200 gives Front Desk (200), while an empty
     * display name, or one equal to the number, gives just 200.
     */
    private String getCallerName(CallerInfo callerInfo) {
        if (TextUtils.isEmpty(callerInfo.getDisplayName()) ||
                Objects.equals(callerInfo.getDisplayName(), callerInfo.getNumber())) {
            return callerInfo.getNumber();
        } else {
            return callerInfo.getDisplayName() + " (" + callerInfo.getNumber() + ")";
        }
    }

    /**
     * Waits on Future.get until Glide finishes, so it must not run where blocking is not allowed.
     * String avatars load with the border transform, GlideUrl avatars also skip the memory cache,
     * and Integer values are drawable resource ids turned into an icon at once. A load failure, or
     * a type not listed, ends in the catch and returns null.
     */
    private Icon getCallerIcon(CallerInfo callerInfo) {
        Object avatarUrl = callerInfo.getAvatar();
        if (avatarUrl == null) {
            return null;
        }

        Future<Bitmap> imageFuture = null;
        if (avatarUrl instanceof String) {
            imageFuture = loadAvatarFuture(avatarUrl);
        } else if (avatarUrl instanceof GlideUrl) {
            imageFuture = loadCircleAvatarFuture(avatarUrl);
        } else if (avatarUrl instanceof Integer) {
            return IconCompat.createWithResource(context, (Integer) avatarUrl).toIcon(context);
        }
        Bitmap imageBmp;
        try {
            imageBmp = imageFuture.get();
        } catch (Exception e) {
            return null;
        }
        return IconCompat.createWithBitmap(imageBmp).toIcon(context);
    }

    /**
     * Opens ChatActivity for chatId. A fresh time-based request code on each call keeps the
     * intents of different chats' notifications apart under FLAG_CANCEL_CURRENT.
     */
    private PendingIntent getChatPendingIntent(long chatId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                              ChatActivity.createChatIntent(context, chatId),
                                                          PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                              ChatActivity.createChatIntent(context, chatId),
                              PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Delete intent: when the user dismisses a chat post, NotificationBroadcastReceiver gets
     * notification_clear with chat_id.
     */
    private PendingIntent getChatClearIntent(long chatId) {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("notification_clear");
        deleteIntent.putExtra("chat_id", chatId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                                              deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                                              deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Dismissing a missed-call count post broadcasts missed_call_notification_clear with the
     * caller in missed_call_from.
     */
    private PendingIntent getMissedCallClearIntent(String missedCallID) {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("missed_call_notification_clear");
        deleteIntent.putExtra("missed_call_from", missedCallID);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Dismissing a failed chat send broadcasts notification_clear_failed with chat_id.
     */
    private PendingIntent getChatFailedClearIntent(long chatId) {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("notification_clear_failed");
        deleteIntent.putExtra("chat_id", chatId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Dismissing a failed SMS notice broadcasts sms_notification_clear_failed with sms_session_id.
     */
    private PendingIntent getSmsFailedClearIntent(String sessionId) {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("sms_notification_clear_failed");
        deleteIntent.putExtra("sms_session_id", sessionId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Uses the same action as getSmsFailedClearIntent, but carries the conversation id as an int
     * extra named sms_number, not a session id.
     */
    private PendingIntent getSmsFailedClearIntentByNumber(int number) {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("sms_notification_clear_failed");
        deleteIntent.putExtra("sms_number", number);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Dismissing a failed thread send broadcasts notification_clear_failed_thread with thread_id.
     */
    private PendingIntent getThreadFailedClearIntent(String threadId) {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("notification_clear_failed_thread");
        deleteIntent.putExtra("thread_id", threadId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Lazy singleton without locking: the first caller builds the instance with its context, and
     * later calls return that same instance.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }

        return instance;
    }

    /**
     * The size is 64 dp in pixels, rounded: density 2.625 gives 168 and density 1.5 gives 96.
     * submit() returns a Future that the caller waits on.
     */
    private Future<Bitmap> loadAvatarFuture(Object resource) {
        final int size = Math.round(64 * context.getResources().getDisplayMetrics().density);

        return Glide.with(context).asBitmap()
                .load(resource)
                .transform(new ShortcutsUtils.BorderTransform())
                .override(size, size)
                .submit();
    }

    /**
     * Opens MainActivity on the recent calls screen; the missed-call count post uses it.
     */
    private PendingIntent getMainActivityIntent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                              MainActivity.createRecentCallsIntent(context),
                              PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                              MainActivity.createRecentCallsIntent(context),
                              PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Same size and border transform as loadAvatarFuture, but skipMemoryCache(true) makes each
     * call load again rather than use Glide's in-memory copy.
     */
    private Future<Bitmap> loadCircleAvatarFuture(Object resource) {
        final int size = Math.round(64 * context.getResources().getDisplayMetrics().density);

        return Glide.with(context).asBitmap()
                          .load(resource)
                          .skipMemoryCache(true)
                          .transform(new ShortcutsUtils.BorderTransform())
                          .override(size, size)
                          .submit();
    }

    /// chat actions
    private PendingIntent getReplyIntent(Chat chat, Thread thread) {
        // Reply target for the inline reply action. A chat reply carries chat_id and the chat's
        // lastMsgId; a thread reply carries thread_id and the thread's last message uid.
        // chat_session_id is set in both cases.
        Intent replyIntent = new Intent(App.getInstance().getApplicationContext(), NotificationBroadcastReceiver.class);
        replyIntent.setAction("notification_reply_chat_message");
        if (thread == null) {
            replyIntent.putExtra("chat_id", chat.id);
        } else {
            replyIntent.putExtra("thread_id", thread.id);
        }
        replyIntent.putExtra("chat_session_id", chat.sessionId);
        if (thread != null) {
            replyIntent.putExtra("chat_last_message_id", thread.getLastMsgUid());
        } else {
            replyIntent.putExtra("chat_last_message_id", chat.lastMsgId);
        }
        // From S on, a PendingIntent used with RemoteInput must be FLAG_MUTABLE so the system can
        // add the typed reply to the Intent; before S no mutability flag is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    replyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /// sms actions
    private PendingIntent getSmsIntent(String number, String sessionId, Integer contactId) {
        // Opens SmsActivity for the number, session id and contact id; the contact id may be null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                              SmsActivity.Companion.createIntent(context, number, sessionId, contactId),
                              PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                              SmsActivity.Companion.createIntent(context, number, sessionId, contactId),
                              PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Opens SmsActivityOld by number; showFailedSmsNotification uses it for the app.sms model.
     */
    private PendingIntent getSmsActivityOldIntent(String number) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    SmsActivityOld.Companion.createIntent(context, number),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    SmsActivityOld.Companion.createIntent(context, number),
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Dismissing an SMS post broadcasts sms_notification_clear with sms_session_id.
     */
    private PendingIntent getSmsClearIntent(String sessionId) {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("sms_notification_clear");
        deleteIntent.putExtra("sms_session_id", sessionId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Opens ThreadActivity for an existing thread. The subtitle is the by_ string with the
     * starter's name when extensionsByAccount knows the starter, otherwise it is empty. The label
     * is # plus the thread number. Finding the starter and the number are two database reads on
     * the calling thread.
     */
    private PendingIntent getThreadIntent(long chatId, Thread thread) {
        Extension ext = App.getInstance().extensionsByAccount.get(getThreadStarter(thread));
        String title = "";
        if (ext != null) {
            title = context.getString(R.string.by_, ext.getName());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                                              ThreadActivity.Companion.newExistingThreadIntent(context, thread.id,
                                                                                   chatId, "#" + getThreadNumber(thread), title,
                                                                                   null, null),
                                              PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                                              ThreadActivity.Companion.newExistingThreadIntent(context, thread.id,
                                                                                    chatId, "#" + getThreadNumber(thread), title,
                                                                                    null, null),
                                              PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Dismissing a thread post broadcasts thread_notification_clear with thread_id.
     */
    private PendingIntent getThreadClearIntent(String threadId)  {
        Intent deleteIntent = new Intent(context, NotificationBroadcastReceiver.class);
        deleteIntent.setAction("thread_notification_clear");
        deleteIntent.putExtra("thread_id", threadId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    /**
     * Runs on diskIO from clearSmsNotifAsync. It empties the session's inbox lines, drops its
     * failed count, and cancels the session-tagged message post (id 8) and failed post (id 9).
     */
    private void clearSmsNotifs(String sessionId) {
        clearSmsSession(sessionId);
        clearSmsFailedCount(sessionId);
        notificationManager.cancel(sessionId, 9);
    }

    /**
     * Clears the app.sms state for the conversation id, then cancels ids 8 and 9 tagged with the
     * number; showFailedSmsNotification posts under that number tag with id 9.
     */
    private void clearCallNotifs(int id, String number) {
        clearSmsSessionMessages(id);
        clearSmsFailedCountForNumber(id);
        notificationManager.cancel(number, 8);
        notificationManager.cancel(number, 9);
    }

    /**
     * Avatar source: the extension's avatar URL when the conversation has an extension user id,
     * otherwise the conversation's own avatar when set, otherwise the model stays the initial
     * empty string. showSmsNotification ensures ext is non-null whenever the user id is set.
     */
    private void loadSmsAvatarAndNotify(SmsConversation sms, Extension ext, SmsMessage message) {
        final int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        Object avatar = "";
        // ext is dereferenced only in this branch, so a non-extension conversation may be passed
        // with a null ext.
        if (sms.getExtensionUserId() != null) {
            avatar = Utils.getAvatarGlideUrl(ext.getAvatar());
        } else if (!TextUtils.isEmpty(sms.getAvatar())) {
            avatar = sms.getAvatar();
        }
        Glide.with(context).asBitmap()
                .load(avatar)
                .override(size, size)
                .into(new AvatarImageTarget(this, message, sms, ext, size));
    }

    /**
     * Same choice as loadSmsAvatarAndNotify for the app.sms model, but the extension avatar comes
     * from the conversation itself, and a null conversation is allowed and keeps the initial
     * model.
     */
    private void loadMessageAvatarAndNotify(app.sms.SmsConversation sms, app.sms.SmsMessage message) {
        final int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        Object avatar = "";
        if (sms != null) {
            if (sms.getExtensionUserId() != null) {
                avatar = Utils.getAvatarGlideUrl(sms.getRemoteExtensionAvatar());
            } else if (!TextUtils.isEmpty(sms.getAvatar())) {
                avatar = sms.getAvatar();
            }
        }
        Glide.with(context).asBitmap()
                .load(avatar)
                .override(size, size)
                .into(new IconImageTarget(this, message, sms, size));
    }

    /**
     * Empties the session's inbox lines and cancels its id 8 post; the failed notice under id 9
     * stays. The cancel runs even when the list is left as it is because notifications are not on.
     */
    public void clearSmsSession(String sessionId) {
        clearSmsMessages(sessionId);
        notificationManager.cancel(sessionId, 8);
    }

    /**
     * Does nothing unless notifications are on; otherwise the clearing runs later on diskIO.
     */
    public void clearSmsNotifAsync(String sessionId) {
        if (!App.getInstance().profile.isNotificationsOn()) {
            return;
        }
        App.getInstance().executors().diskIO().execute(() -> clearSmsNotifs(sessionId));
    }

    /**
     * Does nothing unless notifications are on. The arguments are passed to clearCallNotifs in the
     * other order: id first, then number.
     */
    public void clearCallNotifAsync(String number, int id) {
        if (!App.getInstance().profile.isNotificationsOn()) {
            return;
        }
        App.getInstance().executors().diskIO().execute(() -> clearCallNotifs(id, number));
    }

    /**
     * Returns at once when notifications are off, leaving the thread's state and posts as they
     * are. Otherwise the work runs later on an executor, so the posts may still show when this
     * returns.
     */
    public void clearMessageNotifs(String     threadId) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        // Runs on the main executor. It empties the thread's stored history and failure count,
        // then cancels the thread-tagged ids 6 and 7.
        App.getInstance().executors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                clearThreadMessages(threadId);
                clearThreadFailedCount(threadId);
                // Id 6 is the thread's message post. Id 7 matches the failed notice only when the
                // chatMessage.threadId it was posted with equals this thread id.
                notificationManager.cancel(threadId, 6);
                notificationManager.cancel(threadId, 7);
            }
        });
    }

    /**
     * Cancels each voicemail post whose tag is a key of voicemailCounts, then forgets all counts,
     * so the next voicemail for any tag starts at 1.
     */
    public final void cancelVoicemailNotifs() {
        Logger.info(LOG_TAG, "cancelVoicemails()");
        for (Map.Entry<String, Integer> entry : voicemailCounts.entrySet()) {
            notificationManager.cancel(entry.getKey(), 5);
        }
        voicemailCounts.clear();
    }

    /**
     * Cancels each recorded missed-call id; the list itself is not emptied.
     */
    public void cancelMissedCallNotifs() {
        for (int id : missedCallIds) {
            notificationManager.cancel(id);
        }
    }

    /**
     * Drops the entry with uid from the chat's history; when several match, the last one goes. If
     * nothing remains, the whole chat post is cleared. Otherwise, given a chatMessage, the post is
     * redrawn through showChatNotification with isAttchnt true, which skips the duplicate check
     * and adds no entry. With a null chatMessage the visible post stays unchanged, and a chat
     * without history is ignored.
     */
    public void removeChatMessage(Chat chat, String uid, ChatMessage chatMessage) {
        CopyOnWriteArrayList<ChatMessageNotification> messages = chatMessages.get(chat.id);
        if (messages != null) {
            int removeIdx = -1;
            int i = 0;
            for (ChatMessageNotification messageNotification: messages) {
                if (messageNotification.getMsgUid().equals(uid)) {
                    removeIdx = i;
                }
                i++;
            }
            if (removeIdx >= 0) {
                messages.remove(removeIdx);
            }
            if (messages.isEmpty()) {
                clearChatNotifs(chat.sessionId, chat.id);
            } else {
                // Puts back the same list object the map already holds, so this changes nothing in
                // the map.
                chatMessages.put(chat.id, messages);
                if (chatMessage != null) {
                    showChatNotification(chat, chatMessage, true);
                }
            }
        }
    }

    /**
     * Thread counterpart of removeChatMessage: it works on threadMessages, clears through
     * clearMessageNotifs, and redraws through showThreadNotification, which applies the thread
     * mute and flag rules again.
     */
    public void removeThreadMessage(Chat chat, Thread thread, String uid, ChatMessage chatMessage) {
        CopyOnWriteArrayList<ChatMessageNotification> messages = threadMessages.get(thread.id);
        if (messages != null) {
            int removeIdx = -1;
            int i = 0;
            for (ChatMessageNotification messageNotification: messages) {
                if (messageNotification.getMsgUid().equals(uid)) {
                    removeIdx = i;
                }
                i++;
            }
            if (removeIdx >= 0) {
                messages.remove(removeIdx);
            }
            if (messages.isEmpty()) {
                clearMessageNotifs(thread.id);
            } else {
                threadMessages.put(thread.id, messages);
                if (chatMessage != null) {
                    showThreadNotification(chat, chatMessage, thread, true);
                }
            }
        }
    }

    /**
     * After the notifications-off check, the message goes to NotificationLoadTask on the diskIO
     * executor.
     */
    public void showIncomingChatMessage(ChatMessage message) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }
        App.getInstance().executors().diskIO().execute(new NotificationLoadTask(this, message));
    }

    /**
     * Glide's into() has to be called on the main thread, so the lookup and load are queued on the
     * mainThread executor.
     */
    public void showAttentionEventNotification(String from) {
        Logger.info(LOG_TAG, "showAttentionEventNotification: " + from);
        App.getInstance().executors().mainThread().execute(() -> showAttentionNotif(from));
    }

    /**
     * The conversation and extension are read on the calling thread; only the avatar load and post
     * go to diskIO. A missing conversation, or a missing extension for an extension conversation,
     * posts nothing.
     */
    public void showSmsNotification(SmsMessage message) {
        if (!App.getInstance().profile.isNotificationsOn()) {
            return;
        }
        SmsConversation smsConversation = App.roomDb.getSmsConversationDao()
                                                              .findConversation(message.getSessionId());
        // Returns silently when no conversation, or no extension for an extension conversation, is
        // found, so no notification appears.
        if (smsConversation == null) {
            return;
        }
        // For a conversation without an extension user id, getByUserId receives null; the next
        // check rejects a null extension only when a user id was set.
        Extension extension = App.roomDb.getExtensionDao().getByUserId(smsConversation.getExtensionUserId());
        if (extension == null && smsConversation.getExtensionUserId() != null) {
            return;
        }
        Logger.info(LOG_TAG, "smsConversation: " + smsConversation + ", extension: " + extension);
        App.getInstance().executors().diskIO().execute(() -> loadSmsAvatarAndNotify(smsConversation, extension, message));
    }

    /**
     * Chooses a path: Android 14 and later without permission for full-screen intents use the
     * legacy notice, Android 12 and later otherwise use CallStyle, and older versions use the
     * legacy notice. canUseFullScreenIntent exists only from API 34, and the version test before
     * it short-circuits the call on older devices.
     */
    public void showCallNotification(CallInfo ci) {
        Logger.info(LOG_TAG, "showCallNotif");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !notificationManager.canUseFullScreenIntent()) {
            showCallNotifLegacy(ci);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            showCallNotifStyled(ci);
        } else {
            showCallNotifLegacy(ci);
        }
    }

    /**
     * Does nothing unless notifications are on; otherwise showMessageAsync runs later on diskIO.
     */
    public void showMessageNotification(app.sms.SmsMessage message) {
        if (!App.getInstance().profile.isNotificationsOn()) {
            return;
        }
        App.getInstance().executors().diskIO().execute(() -> showMessageAsync(message));
    }

    /**
     * Skipped when notifications are off; when the chat is muted, MUTE_GROUP is set and
     * message.mentioned is false; or when the sender is null. A mention therefore gets through a
     * muted chat. The lookup and post run later on diskIO.
     */
    public void showChatNotification(Chat chat, ChatMessage message, boolean isAttchnt) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        boolean infoFlag = ChatEventTypeKt.isFlagSet(ChatEventType.MUTE_GROUP, App.getInstance().profile.getMuteFlags());
        if (!message.mentioned && chat.isMuted && infoFlag) {
            return;
        }

        if (message.from == null) {
            return;
        }

        App.getInstance().executors().diskIO().execute(() -> showChatNotif(message, chat, isAttchnt));
    }

    /**
     * Does nothing unless notifications are on; otherwise ContactAvatarTask runs on diskIO with
     * the conversation and message.
     */
    public void showSmsMessage(SmsConversation conversation, SmsMessage smsMessage) {
        if (!App.getInstance().profile.isNotificationsOn()){
            return;
        }
        App.getInstance().executors().diskIO().execute(new ContactAvatarTask(this, conversation, smsMessage));
    }

    /**
     * Synchronized on the instance, like clearChatFailedCount and clearThreadFailedCount, so a
     * count update here and a reset do not interleave. With a thread it counts per thread,
     * otherwise per chat. Example: the first failure stores 1 and shows the single-message text; a
     * second failure before any clear stores 2 and shows the plural text. Reusing the tag with id
     * 7 replaces the earlier notice.
     */
    public synchronized void showChatFailedNotification(Chat chat, ChatMessage chatMessage, Thread thread, String msgBody, Bitmap iconBmp) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        Integer count;
        if (thread == null) {
            count = chatFailedCounts.get(chat.id);
        } else {
            count = threadFailedCounts.get(thread.id);
        }

        if (count == null) {
            count = 0;
        }

        // The count is 0 only for the first failure since the last clear; both branches store the
        // new value before the title is chosen.
        if (count == 0) {
            count = 1;
            if (thread == null) {
                chatFailedCounts.put(chat.id, count);
            } else {
                threadFailedCounts.put(thread.id, count);
            }
        } else {
            if (thread == null) {
                chatFailedCounts.put(chat.id, ++count);
            } else {
                threadFailedCounts.put(thread.id, ++count);
            }
        }

        String title;
        if (count == 1) {
            title = App.getInstance().getString(R.string.chat_failed_to_send_one_notif, msgBody);
        } else {
            title = App.getInstance().getString(R.string.chat_failed_to_send_multiple_notif, msgBody);
        }

        // The last value in this chain is chatMessage.sentTimestamp divided by a million. For
        // example, 1_700_000_000_000_000_000 becomes 1_700_000_000_000.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS")
                                             .setSmallIcon(R.drawable.ic_message_black_24dp)
                                             .setContentTitle(App.getInstance().getString(R.string.app_name))
                                             .setContentText(title)
                                             .setPriority(NotificationCompat.PRIORITY_HIGH)
                                             .setDefaults(NotificationCompat.DEFAULT_ALL)
                                             .setAutoCancel(true)
                                             .setNumber(2)
                                             .setWhen(chatMessage.sentTimestamp / 1_000_000L);
        // A thread failure opens the thread and uses the thread clear action; a chat failure opens
        // the chat.
        if (thread == null) {
            notificationBuilder.setContentIntent(getChatPendingIntent(chat.id));
            notificationBuilder.setDeleteIntent(getChatFailedClearIntent(chat.id));
        } else {
            notificationBuilder.setContentIntent(getThreadIntent(chat.id, thread));
            notificationBuilder.setDeleteIntent(getThreadFailedClearIntent(thread.id));
        }
        if (iconBmp != null) {
            notificationBuilder.setLargeIcon(iconBmp);
        }
        // The chat notice is tagged with the message's session id, so clearChatNotifs cancels it
        // only when that equals the chat's sessionId.
        if (thread == null) {
            // Failed-send notices use id 7. Chat posts are tagged with chatMessage.sessionId, and
            // thread posts with chatMessage.threadId.
            notificationManager.notify(chatMessage.sessionId, 7, notificationBuilder.build());
        } else {
            notificationManager.notify(chatMessage.threadId, 7, notificationBuilder.build());
        }
    }

    /**
     * Posted only when the THREADS bit is set in the profile's mute flags, the thread is not muted
     * and the sender is not null. Unlike chats, a mention does not get through a muted thread. The
     * post itself runs later on diskIO.
     */
    public void showThreadNotification(Chat chat, ChatMessage message, Thread thread, boolean isAttchnt) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }
        boolean infoFlag = ChatEventTypeKt.isFlagSet(ChatEventType.THREADS, App.getInstance().profile.getMuteFlags());
        if (!infoFlag) {
            return;
        }
        if (thread.muted) {
            return;
        }
        if (message.from == null) {
            return;
        }

        App.getInstance().executors().diskIO().execute(() -> showThreadNotif(message, chat, thread, isAttchnt));
    }

    /**
     * The name in the text is the extension name for an extension conversation, otherwise the
     * conversation's name, otherwise its number. Counts are kept per session id: the first failure
     * gets the single-message text and later ones the plural text. The post uses the session tag
     * with id 9, which clearSmsNotifs cancels.
     */
    public void showSmsFailedNotification(SmsMessage smsMessage, SmsConversation smsConversation, Extension extension, Bitmap iconBmp) {
        if (!App.getInstance().profile.isNotificationsOn()) {
            return;
        }

        // Returns without posting if the conversation or message is null, or an extension
        // conversation has no extension.
        if (smsConversation == null || smsMessage == null || (extension == null && smsConversation.getExtensionUserId() != null)) {
            return;
        }

        String msgBody;
        if (smsConversation.getExtensionUserId() != null)  {
            msgBody = extension.getName();
        } else if (!TextUtils.isEmpty(smsConversation.getName())) {
            msgBody = smsConversation.getName();
        }  else {
            msgBody = smsConversation.number;
        }

        Integer count = smsFailedCounts.get(smsConversation.getSessionId());
        if (count == null) {
            count = 0;
        }

        // ++count stores the raised value: a missing entry becomes 0, then 1.
        smsFailedCounts.put(smsConversation.getSessionId(), ++count);

        String title;
        if (count == 1) {
            title = App.getInstance().getString(R.string.sms_failed_to_send_one_notif, msgBody);
        } else {
            title = App.getInstance().getString(R.string.sms_failed_to_send_multiple_notif, msgBody);
        }

        // The sent timestamp goes through Utils.nanosToMillis, while showFailedSmsNotification
        // passes its timestamp to setWhen unchanged.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_SMS_NOTIFS")
                        .setSmallIcon(R.drawable.ic_message_black_24dp)
                        .setContentTitle(App.getInstance().getString(R.string.app_name))
                        .setContentText(title)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setNumber(2)
                        .setWhen(Utils.nanosToMillis(smsMessage.getSentTimestamp()))
                        .setContentIntent(getSmsIntent(smsConversation.getNumber(),
                                        smsConversation.getSessionId(),
                                        smsConversation.getContactId()))
                        .setDeleteIntent(getSmsFailedClearIntent(smsConversation.getSessionId()));
        if (iconBmp != null) {
            notificationBuilder.setLargeIcon(iconBmp);
        }
        notificationManager.notify(smsConversation.getSessionId(), 9, notificationBuilder.build());
    }

    /**
     * Channels exist only on Android 8.0 and later, so older devices just log and post without
     * channels.
     */
    public void createChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannels();
        } else {
            Logger.info(LOG_TAG, "Creating notification channels is for Oreo and up");
        }
    }

    /**
     * Version for the app.sms model: the count is kept per conversation id, the name comes from
     * getDisplayName, tapping opens SmsActivityOld by number, and the post is tagged with the
     * number under id 9, which clearCallNotifs cancels. There is no null check here, so both the
     * message and the conversation must be non-null.
     */
    public void showFailedSmsNotification(app.sms.SmsMessage smsMessage, app.sms.SmsConversation smsConversation, Bitmap iconBmp) {
        if (!App.getInstance().profile.isNotificationsOn()){
            return;
        }

        Integer count = smsFailedCountsById.get(smsConversation.getConversationId());
        if (count == null) {
            count = 0;
        }

        smsFailedCountsById.put(smsConversation.getConversationId(), ++count);

        String title;
        if (count == 1) {
            title = App.getInstance().getString(R.string.sms_failed_to_send_one_notif, smsConversation.getDisplayName());
        } else {
            title = App.getInstance().getString(R.string.sms_failed_to_send_multiple_notif, smsConversation.getDisplayName());
        }

        // Here setWhen takes getSentTimestamp as it is, with no conversion.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_SMS_NOTIFS")
                        .setSmallIcon(R.drawable.ic_message_black_24dp)
                        .setContentTitle(App.getInstance().getString(R.string.app_name))
                        .setContentText(title)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setAutoCancel(true)
                        .setNumber(2)
                        .setWhen(smsMessage.getSentTimestamp())
                        .setContentIntent(getSmsActivityOldIntent(smsConversation.getNumber()))
                        .setDeleteIntent(getSmsFailedClearIntentByNumber(smsConversation.getConversationId()));
        if (iconBmp != null) {
            notificationBuilder.setLargeIcon(iconBmp);
        }

        notificationManager.notify(smsConversation.getNumber(), 9, notificationBuilder.build());
    }

    /**
     * Empties the list in place and keeps the key, so the next post starts a fresh history; the
     * visible post is not cancelled here.
     */
    public void clearChatMessages(long chatId) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        CopyOnWriteArrayList<ChatMessageNotification> messages = chatMessages.get(chatId);
        if (messages != null) {
            messages.clear();
        }
    }

    /**
     * Uses the fixed tag FEEDBACK_TAG with id 10, so a new message replaces the previous one.
     * Tapping opens the feedback settings screen. There is no notifications-off check.
     */
    public void showFeedbackNotification(String msg) {
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    (int) System.currentTimeMillis(),
                    SettingsActivity.newFeedbackIntent(context),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            pendingIntent = PendingIntent.getActivity(
                    context,
                    (int) System.currentTimeMillis(),
                    SettingsActivity.newFeedbackIntent(context),
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_UPLOAD_FEEDBACK")
                        .setContentTitle(context.getString(R.string.feedback_upload))
                        .setContentText(msg)
                        .setSmallIcon(getNotificationIcon())
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

        Logger.info(LOG_TAG, "Show feedback notification");
        // The tag and id are both fixed, so only one feedback notice can be showing at a time.
        notificationManager.notify("FEEDBACK_TAG", 10, notifBuilder.build());
    }

    /**
     * Synchronized together with showChatFailedNotification; while notifications are off the count
     * is kept.
     */
    public synchronized void clearChatFailedCount(long chatId) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        chatFailedCounts.remove(chatId);
    }

    /**
     * Forgets the session's failed count only while notifications are on, so the next failure
     * starts at 1.
     */
    public void clearSmsFailedCount(String sessionId) {
        if (!App.getInstance().profile.isNotificationsOn()){
            return;
        }
        smsFailedCounts.remove(sessionId);
    }

    /**
     * Forgets the count of showFailedSmsNotification for this conversation id; the parameter holds
     * that id despite its name.
     */
    public void clearSmsFailedCountForNumber(int number) {
        if (!App.getInstance().profile.isNotificationsOn()){
            return;
        }
        smsFailedCountsById.remove(number);
    }

    /**
     * Queued on mainThread because loadMissedCallNotif calls Glide's into().
     */
    public void showMissedCallEventNotification(MissedCallNotification missedCall) {
        Logger.info(LOG_TAG, "showMissedCallEventNotification");
        App.getInstance().executors().mainThread().execute(() -> loadMissedCallNotif(missedCall));
    }

    /**
     * Synchronized together with showChatFailedNotification; only the thread's counter is dropped.
     */
    public synchronized void clearThreadFailedCount(String threadId) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }
        threadFailedCounts.remove(threadId);
    }

    /**
     * Resets the caller's counter and cancels their tagged id 12 post, so the next missed call
     * from them shows count 1 again.
     */
    public final void clearMissedCallCount(String from) {
        missedCallCounts.remove(from);
        if (notificationManager != null) {
            notificationManager.cancel(from, 12);
        }
    }

    /**
     * Generic notice with no message content, posted under tag STATIC with id 6; tapping opens the
     * chat list. The delete broadcast is notification_clear without a chat_id extra. There is no
     * notifications-off check.
     */
    public void showNewChatNotif() {
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                                      MainActivity.createChatListIntent(context),
                                      PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                                      MainActivity.createChatListIntent(context),
                                      PendingIntent.FLAG_CANCEL_CURRENT);
        }

        // This intent has no chat_id extra, unlike getChatClearIntent.
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clear");
        PendingIntent deleteIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deleteIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                                               intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            deleteIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                                               intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(contentIntent)
                        .setDeleteIntent(deleteIntent)
                        .setContentText(context.getString(R.string.you_have_new_chat_event));
        // The tag STATIC keeps this post apart from the per-session id 6 chat posts.
        notificationManager.notify("STATIC", 6, notifBuilder.build());
    }

    /**
     * Empties the session's inbox lines in place while notifications are on; the post is not
     * cancelled.
     */
    public void clearSmsMessages(String sessionId) {
        if (!App.getInstance().profile.isNotificationsOn()){
            return;
        }

        CopyOnWriteArrayList<SmsMessage> messages = smsMessages.get(sessionId);
        if (messages != null) {
            messages.clear();
        }
    }

    /**
     * Posts the same content, tag and id as showNewChatNotif, so each replaces the other. Only the
     * delete action differs: thread_notification_clear with no thread_id.
     */
    public void showNewThreadNotif() {
        PendingIntent contentIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                                               MainActivity.createChatListIntent(context),
                                               PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                                      MainActivity.createChatListIntent(context),
                                      PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("thread_notification_clear");
        PendingIntent deleteIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deleteIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                                               intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            deleteIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                                               intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(contentIntent)
                        .setDeleteIntent(deleteIntent)
                        .setContentText(context.getString(R.string.you_have_new_chat_event));
        notificationManager.notify("STATIC", 6, notifBuilder.build());
    }

    /**
     * Empties the conversation's list in place while notifications are on.
     */
    public void clearSmsSessionMessages(int id) {
        if (!App.getInstance().profile.isNotificationsOn()){
            return;
        }
        CopyOnWriteArrayList<app.sms.SmsMessage> messages = smsSessionMessages.get(id);
        if (messages != null) {
            messages.clear();
        }
    }


    /**
     * Main chat post: it checks the switch and muting again (callers may come here directly),
     * updates the chat's launcher shortcut, turns file and voice messages into readable labels,
     * adds the message to history, and posts the whole history as a MessagingStyle notification
     * with inline reply under tag sessionId, id 6. isAttchnt true means redraw only: no duplicate
     * check and no new entry.
     */
    public void showChatMessageNotif(Chat chat, ChatMessage chatMessage, String userId, String title,
                                     Bitmap iconBmp, Boolean isAttchnt) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        boolean infoFlag = ChatEventTypeKt.isFlagSet(ChatEventType.MUTE_GROUP, App.getInstance().profile.getMuteFlags());
        if (!chatMessage.mentioned && chat.isMuted && infoFlag) {
            return;
        }

        /// Update shortcut for chat
        try {
            // A shortcut failure is logged and ignored so the notification still posts;
            // setShortcutId below points at this chat's shortcut.
            App.getInstance().appContainer.getShortcuts().pushChatShortcut(chat,
                    App.roomDb.getExtensionDao(), App.roomDb.getChatParticipantDao(), App.roomDb.getGroupChatIconDao());
        } catch (Exception e) {
            Logger.info(LOG_TAG, "Failed to update shortcut");
            e.printStackTrace();
        }

        // A file message body is JSON parsed into FileUploadResponse. Its type picks a label
        // through ChatSession.fileLabel, a missing type gives the generic file text, and
        // unparsable JSON gives the unknown-type text. The message's body field is overwritten, so
        // the caller's object changes too.
        if ("file".equals(chatMessage.type) && chatMessage.body != null) {
            try {
                FileUploadResponse fileUploadResponse = App.getInstance().gson.fromJson(chatMessage.body,
                        FileUploadResponse.class);
                if (fileUploadResponse != null) {
                    String body = context.getString(R.string.file_message);
                    if (fileUploadResponse.getType() != null) {
                        body = ChatSession.fileLabel(fileUploadResponse.getType());
                    }
                    chatMessage.body = body;
                }
            } catch (JsonSyntaxException e) {
                chatMessage.body = context.getString(R.string.unknown_message_type);
            }
        } else if ("voice".equals(chatMessage.type)) {
            // Voice messages show a fixed label instead of their body.
            chatMessage.body = context.getString(R.string.voice_message);
        }

        // The Person key is the sender's user id; reaction entries are matched on this key.
        Person.Builder senderBuilder = new Person.Builder()
                                         .setName(title)
                                         .setKey(userId);
        if (iconBmp != null) {
            senderBuilder.setIcon(IconCompat.createWithBitmap(iconBmp));
        }

        Person sender = senderBuilder.build();

        CopyOnWriteArrayList<ChatMessageNotification> messages = chatMessages.get(chat.id);
        if (messages == null) {
            messages = new CopyOnWriteArrayList<>();
            chatMessages.put(chat.id, messages);
        } else {
            // Duplicate guard: a second post for a uid already in the history returns without
            // posting anything.
            for (ChatMessageNotification messageNotification: messages) {
                if (!isAttchnt && messageNotification.getMsgUid().equals(chatMessage.uid)) {
                    // prevent from trying to notify second time for the same message
                    return;
                }
            }
            // Cap: with ten entries the oldest is dropped before the new one is added, 10 to 9 to
            // 10, so at most ten lines show.
            if (messages.size() > 9) {
                messages.remove(0);
            }
        }

        // A redraw call adds nothing, so the post shows the stored history as it is.
        if (!isAttchnt) {
            String body = chatMessage.body.toString();
            // Mentioned messages get a fixed marker prefix in front of their text.
            if (chatMessage.mentioned) {
                body = "\uD83D\uDD14 " + body;
            }
            ChatMessageNotification messageNotification = new ChatMessageNotification(chatMessage.uid,
                    body, chatMessage.sentTimestamp, sender, false);
            messages.add(messageNotification);
        }

        // The style's own user is the sender Person, and each stored entry becomes a Message with
        // its own Person, so entries from different people show their own names.
        NotificationCompat.MessagingStyle messagingStyle =
                new NotificationCompat.MessagingStyle(sender)
                        .setConversationTitle(chat.getChatName())
                        .setGroupConversation(chat.type.equals("group_chat"));

        for (ChatMessageNotification messageNotification: messages) {
            messagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message(messageNotification.getBody(),
                    messageNotification.getSentTimestamp(),
                    messageNotification.getPerson()));
        }

        String replyLabel = context.getString(R.string.type_message);
        // The typed reply is stored under the key KEY_REPLY_CHAT_NOTIFICATION; whatever reads the
        // reply must use the same key.
        RemoteInput remoteInput =
                new RemoteInput.Builder("KEY_REPLY_CHAT_NOTIFICATION")
                        .setLabel(replyLabel)
                        .build();

        String replyTitle = context.getString(R.string.reply);
        // Inline reply action built on getReplyIntent for the chat; setAllowGeneratedReplies lets
        // the system offer suggested replies.
        NotificationCompat.Action replayAction =
                new NotificationCompat.Action.Builder(0, replyTitle,
                        getReplyIntent(chat, null))
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();

        // Tapping opens the chat, dismissing sends the chat clear broadcast, and the shortcut id
        // is the chat id as a string, matching the shortcut updated above.
        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(getChatPendingIntent(chat.id))
                        .setDeleteIntent(getChatClearIntent(chat.id))
                        .addAction(replayAction)
                        .setShortcutId(String.valueOf(chat.id))
                        .setStyle(messagingStyle);

        // Tag sessionId with id 6 is what clearChatNotifs cancels; reusing it replaces the chat's
        // previous post rather than stacking a new one.
        notificationManager.notify(chat.sessionId, 6, notifBuilder.build());
    }

    /**
     * Empties the thread's history in place while notifications are off is false; the post is not
     * cancelled.
     */
    public void clearThreadMessages(String threadId) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }
        CopyOnWriteArrayList<ChatMessageNotification> messages = threadMessages.get(threadId);
        if (messages != null) {
            messages.clear();
        }
    }

    /**
     * A reaction by sender (a user id) with emoji on message messageId of a session. The chat,
     * the message and the sender's extension are looked up off the main thread; as for chat
     * messages, nothing is posted when the sender's extension or its name is unknown.
     */
    public void showReactionNotif(String sessionId, String messageId, String sender, String emoji,
                                  long timestamp, boolean removed) {
        // Runs on diskIO: the chat is looked up by session, the message by uid and the extension
        // by the sender's user id. A missing piece, or an extension without a name, stops the
        // post. The avatar is then loaded on this thread.
        App.getInstance().executors().diskIO().execute(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(sessionId);
            ChatMessage chatMessage = App.roomDb.getMessageDao().findByMessageUID(messageId);
            Extension extension = App.roomDb.getExtensionDao().getByUserId(sender);
            if (chat == null || chatMessage == null || extension == null || extension.getName() == null) {
                return;
            }
            Bitmap iconBmp = App.getInstance().appContainer.getShortcuts()
                    .loadUrlBitmapBlocking(Utils.getAvatarGlideUrl(extension.getAvatar()));
            // Calls the Chat-based overload with the reaction converted to a ReactionEvent without
            // a thread id.
            showReactionNotif(chat, chatMessage, extension.getUserId(), extension.getName(), iconBmp,
                    toReactionEvent(sessionId, messageId, sender, emoji, timestamp, removed, null));
        });
    }

    /**
     * The thread version: parentMessageId is the id of the thread the reacted message is in.
     */
    public void showThreadReactionNotif(String sessionId, String parentMessageId, String messageId,
                                        String sender, String emoji, long timestamp, boolean removed) {
        // parentMessageId serves both as the thread id for the lookup and as the thread field of
        // the ReactionEvent.
        App.getInstance().executors().diskIO().execute(() -> {
            Chat chat = App.roomDb.getChatDao().findBySessionId(sessionId);
            Thread thread = App.roomDb.getThreadDao().getByThreadId(parentMessageId);
            ChatMessage chatMessage = App.roomDb.getMessageDao().findByMessageUID(messageId);
            Extension extension = App.roomDb.getExtensionDao().getByUserId(sender);
            if (chat == null || thread == null || chatMessage == null || extension == null
                    || extension.getName() == null) {
                return;
            }
            Bitmap iconBmp = App.getInstance().appContainer.getShortcuts()
                    .loadUrlBitmapBlocking(Utils.getAvatarGlideUrl(extension.getAvatar()));
            showThreadReactionNotif(chat, thread, chatMessage, extension.getUserId(), extension.getName(),
                    iconBmp, toReactionEvent(sessionId, messageId, sender, emoji, timestamp, removed, parentMessageId));
        });
    }

    /**
     * The reaction as the server sends it: the emoji becomes its reaction type (NONE when the app
     * doesn't know it), and a removed reaction is a DELETE, any other a NEW one.
     */
    private static ReactionEvent toReactionEvent(String sessionId, String messageId, String sender, String emoji,
                                                 long timestamp, boolean removed, String threadId) {
        // An emoji equal to a ReactionListener label gets that type's value, and an unmatched
        // emoji stays NONE. The loop does not stop at a match, so if two labels are equal, the
        // later type wins.
        int reaction = ReactionsView.ReactionListener.NONE.getValue();
        for (ReactionsView.ReactionListener type : ReactionsView.ReactionListener.values()) {
            if (type.getLabel().equals(emoji)) {
                reaction = type.getValue();
            }
        }
        // The action is stored as an int; showReactionNotif turns it back with FACTORY.fromValue.
        ReactionAction.ReactionType action = removed ? ReactionAction.ReactionType.DELETE : ReactionAction.ReactionType.NEW;
        return new ReactionEvent(sessionId, messageId, sender, action.getValue(), reaction, timestamp, threadId);
    }

    /**
     * Keeps at most one reaction entry per sender and message in the chat's history. A DELETE
     * removes that entry; any other action replaces it with a new reacted line. The whole history
     * then posts again under tag sessionId with id 6. A mention never gets through muting here,
     * and no shortcut is updated. Removing the last entry clears the chat post instead of posting
     * an empty one.
     */
    public void showReactionNotif(Chat chat, ChatMessage chatMessage, String userId,
                                     String title, Bitmap iconBmp, ReactionEvent reaction) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        boolean infoFlag = ChatEventTypeKt.isFlagSet(ChatEventType.MUTE_GROUP, App.getInstance().profile.getMuteFlags());
        if (chat.isMuted && infoFlag) {
            return;
        }

        Person.Builder senderBuilder = new Person.Builder()
                .setName(title)
                .setKey(userId);
        if (iconBmp != null) {
            senderBuilder.setIcon(IconCompat.createWithBitmap(iconBmp));
        }

        Person sender = senderBuilder.build();

        CopyOnWriteArrayList<ChatMessageNotification> messages = chatMessages.get(chat.id);
        if (messages == null) {
            messages = new CopyOnWriteArrayList<>();
            chatMessages.put(chat.id, messages);
        }

        // Any action value other than DELETE takes the add branch.
        ReactionAction.ReactionType type = ReactionAction.ReactionType.FACTORY.fromValue(reaction.getAction());

        // A delete removes this sender's reaction on that message, matched by message uid and by
        // the person's getKey() value. Both values must be non-null to match.
        if (type == ReactionAction.ReactionType.DELETE) {
            int removeIdx = -1;
            for (int idx = 0; idx < messages.size(); idx++) {
                ChatMessageNotification messageNotification = messages.get(idx);
                if (messageNotification.isReaction() && messageNotification.getMsgUid().equals(reaction.getMsgUid())) {
                    if (messageNotification.getPerson().getKey() != null && sender.getKey() != null) {
                        if (messageNotification.getPerson().getKey().equals(sender.getKey())) {
                            removeIdx = idx;
                        }
                    }
                }
            }
            if (removeIdx != -1) {
                messages.remove(removeIdx);
            }
            if (messages.isEmpty()) {
                clearChatNotifs(chat.sessionId, chat.id);
                return;
            }
        } else {
            // Collects the indices of reaction entries on chatMessage.uid and removes them using
            // those indices; when there are none, the ten-entry cap applies instead.
            List<Integer> idsToRemove = new ArrayList<>();
            for (int idx = 0; idx < messages.size(); idx++) {
                ChatMessageNotification messageNotification = messages.get(idx);
                if (messageNotification.isReaction() && messageNotification.getMsgUid().equals(chatMessage.uid)) {
                    idsToRemove.add(idx);
                }
            }

            if (idsToRemove.size() > 0) {
                for (Integer idx : idsToRemove) messages.remove((int) idx);
            } else if (messages.size() > 9) {
                messages.remove(0);
            }

            // The label is the reacted string, plus the emoji label when the reaction value is
            // known, all wrapped in the reaction_notification format. An unknown value leaves just
            // the reacted string inside that format.
            String label = App.getInstance().getString(R.string.reacted);
            if (ReactionsView.ReactionListener.lookup.find(reaction.getReaction()) != null) {
                label = label + " " + ReactionsView.ReactionListener.lookup.find(reaction.getReaction()).getLabel();
            }
            label = App.getInstance().getString(R.string.reaction_notification, label);

            ChatMessageNotification messageNotification = new ChatMessageNotification(reaction.getMsgUid(),
                    label, reaction.getTimestamp(), sender, true);

            // This pass removes the sender's older entry on the same uid, matched on the Person
            // key. A null key on either side never matches.
            int removeIdx = -1;
            for (int idx = 0; idx < messages.size(); idx++) {
                ChatMessageNotification messageND = messages.get(idx);
                if (messageND.isReaction() && messageND.getMsgUid().equals(messageNotification.getMsgUid())) {
                    if (messageND.getPerson().getKey() != null && sender.getKey() != null) {
                        if (messageND.getPerson().getKey().equals(sender.getKey())) {
                            removeIdx = idx;
                        }
                    }
                }
            }

            if (removeIdx != -1) {
                messages.remove(removeIdx);
            }

            // The new entry goes last, so it shows as the newest line.
            messages.add(messageNotification);
        }

        NotificationCompat.MessagingStyle messagingStyle =
                new NotificationCompat.MessagingStyle(sender)
                        .setConversationTitle(chat.getChatName())
                        .setGroupConversation(chat.type.equals("group_chat"));

        for (ChatMessageNotification messageNotification: messages) {
            messagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message(messageNotification.getBody(),
                    messageNotification.getSentTimestamp(),
                    messageNotification.getPerson()));
        }

        String replyLabel = context.getString(R.string.type_message);
        RemoteInput remoteInput =
                new RemoteInput.Builder("KEY_REPLY_CHAT_NOTIFICATION")
                        .setLabel(replyLabel)
                        .build();

        String replyTitle = context.getString(R.string.reply);
        NotificationCompat.Action replayAction =
                new NotificationCompat.Action.Builder(0, replyTitle,
                        getReplyIntent(chat, null))
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(getChatPendingIntent(chat.id))
                        .setDeleteIntent(getChatClearIntent(chat.id))
                        .addAction(replayAction)
                        .setShortcutId(String.valueOf(chat.id))
                        .setStyle(messagingStyle);

        notificationManager.notify(chat.sessionId, 6, notifBuilder.build());
    }

    /**
     * Summary post for a group chat: the title is the chat name, the sub text the unread count,
     * and the large icon the cached group icon for the session. A bundled drawable is used when
     * decoding returns null. It uses the same tag and id as message posts, so it replaces any
     * MessagingStyle post for the chat, while chatMessages is left unchanged.
     */
    public void showGroupChatNotif(Chat chat) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }

        boolean infoFlag = ChatEventTypeKt.isFlagSet(ChatEventType.MUTE_GROUP, App.getInstance().profile.getMuteFlags());
        if (chat.isMuted && infoFlag) {
            return;
        }

        // The icon file is decoded from disk on the calling thread.
        Bitmap bitmap = BitmapFactory.decodeFile(GroupChatIconUtils.INSTANCE.getIconUri(context, chat.sessionId).getPath());

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(chat.getChatName())
                        .setContentText(context.getString(R.string.new_group_chat_messages, chat.getChatName()))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setSubText(String.valueOf(chat.unreadCount))
                        .setContentIntent(getChatPendingIntent(chat.id))
                        .setDeleteIntent(getChatClearIntent(chat.id));
        if (bitmap != null) {
            notifBuilder.setLargeIcon(bitmap);
        } else {
            notifBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_groupchat_notification_icon));
        }

        notificationManager.notify(chat.sessionId, 6, notifBuilder.build());
    }

    /**
     * Adds the message to the session's lines and posts again with InboxStyle under the session
     * tag with id 8. The title is the display name resolved from the conversation and the remote
     * extension name, placed in the sms_notification_title format. findWithLastMessage is read on
     * the calling thread, and its result is used without a null check, so the row must exist.
     */
    public void showSmsMessageNotif(SmsConversation sms, SmsMessage smsMessage, Bitmap iconBmp) {
        if (!App.getInstance().profile.isNotificationsOn()){
            return;
        }
        CopyOnWriteArrayList<SmsMessage> messages = smsMessages.get(sms.getSessionId());
        if (messages == null) {
            messages = new CopyOnWriteArrayList<>();
            smsMessages.put(sms.getSessionId(), messages);
        } else if (messages.size() > 5) {
            // Cap: with six lines the oldest is dropped before adding, 6 to 5 to 6, so at most six
            // lines show.
            messages.remove(0);
        }
        messages.add(smsMessage);
        SmsConversationWithLastMessage smsConversationWithLastMessage =
                App.roomDb.getSmsConversationDao().findWithLastMessage(sms.getSessionId());
        // The title is resolved from the stored conversation row, not from the sms argument.
        String title = App.getInstance().appContainer.getSmsNavigator().resolveDisplayName(smsConversationWithLastMessage.toSmsConversation(),
                                                                                       smsConversationWithLastMessage.getRemoteExtensionName());
        title = context.getString(R.string.sms_notification_title, title);

        // Example: unread count 2 with 4 stored lines shows 4; unread count 9 with 4 lines shows
        // 9.
        int count = Math.max(sms.getUnreadCount(), messages.size());

        String text = smsMessage.getDisplayMessage();

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_SMS_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(title)
                        .setContentText(text)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setSubText(String.valueOf(count))
                        .setWhen(Utils.nanosToMillis(smsMessage.getSentTimestamp()))
                        .setContentIntent(getSmsIntent(sms.number, sms.getSessionId(), sms.getContactId()))
                        .setDeleteIntent(getSmsClearIntent(sms.getSessionId()));
        if (iconBmp != null) {
            notifBuilder.setLargeIcon(iconBmp);
        }

        // Lines are listed oldest first; setBuilder attaches this style to notifBuilder, so the
        // build() below includes it.
        NotificationCompat.InboxStyle inboxStyle =
                new NotificationCompat.InboxStyle()
                        .setBigContentTitle(title)
                        .setSummaryText(App.getInstance().getString(R.string.new_chat_messages));
        for (SmsMessage message: messages) {
            inboxStyle.addLine(message.getDisplayMessage());
        }
        inboxStyle.setBuilder(notifBuilder);

        notificationManager.notify(sms.getSessionId(), 8, notifBuilder.build());
    }

    /**
     * Thread version of showChatMessageNotif, with the same label rewriting, duplicate guard,
     * ten-entry cap and mention marker. The history lives in threadMessages, the title adds the
     * formatted thread number, group layout is always on, and the reply targets the thread. No
     * shortcut is updated or set, and the post uses tag thread.id with id 6.
     */
    public void showThreadMessageNotif(Chat chat, Thread thread, ChatMessage chatMessage, String userId,
                                     String title, Bitmap iconBmp, Boolean isAttchnt) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }
        boolean infoFlag = ChatEventTypeKt.isFlagSet(ChatEventType.THREADS, App.getInstance().profile.getMuteFlags());
        if (!infoFlag) {
            return;
        }
        if (thread.muted) {
            return;
        }

        if ("file".equals(chatMessage.type) && chatMessage.body != null) {
            try {
                FileUploadResponse fileUploadResponse = App.getInstance().gson.fromJson(chatMessage.body,
                        FileUploadResponse.class);
                if (fileUploadResponse != null) {
                    String body = context.getString(R.string.file_message);
                    if (fileUploadResponse.getType() != null) {
                        body = ChatSession.fileLabel(fileUploadResponse.getType());
                    }
                    chatMessage.body = body;
                }
            } catch (JsonSyntaxException e) {
                chatMessage.body = context.getString(R.string.unknown_message_type);
            }
        } else if ("voice".equals(chatMessage.type)) {
            chatMessage.body = context.getString(R.string.voice_message);
        }

        Person.Builder senderBuilder = new Person.Builder()
                .setName(title)
                .setKey(userId);
        if (iconBmp != null) {
            senderBuilder.setIcon(IconCompat.createWithBitmap(iconBmp));
        }

        Person sender = senderBuilder.build();

        CopyOnWriteArrayList<ChatMessageNotification> messages = threadMessages.get(thread.id);
        if (messages == null) {
            messages = new CopyOnWriteArrayList<>();
            threadMessages.put(thread.id, messages);
        } else {
            for (ChatMessageNotification messageNotification: messages) {
                if (!isAttchnt && messageNotification.getMsgUid().equals(chatMessage.uid)) {
                    // prevent from trying to notify second time for the same message
                    return;
                }
            }
            if (messages.size() > 9) {
                messages.remove(0);
            }
        }

        if (!isAttchnt) {
            String body = chatMessage.body.toString();
            if (chatMessage.mentioned) {
                body = "\uD83D\uDD14 " + body;
            }
            ChatMessageNotification messageNotification = new ChatMessageNotification(chatMessage.uid,
                    body, chatMessage.sentTimestamp, sender, false);
            messages.add(messageNotification);
        }

        // Example: chat Sales with thread number 3 gives Sales (#3), with 3 passed through the
        // app's number formatter; the thread number is a database read on this thread.
        NotificationCompat.MessagingStyle messagingStyle =
                new NotificationCompat.MessagingStyle(sender)
                        .setConversationTitle(chat.getChatName() + " (#" + App.getInstance().appContainer.getNumberFormatter().format(getThreadNumber(thread)) + ")")
                        .setGroupConversation(true);

        for (ChatMessageNotification messageNotification: messages) {
            messagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message(messageNotification.getBody(),
                    messageNotification.getSentTimestamp(),
                    messageNotification.getPerson()));
        }

        String replyLabel = context.getString(R.string.type_message);
        RemoteInput remoteInput =
                new RemoteInput.Builder("KEY_REPLY_CHAT_NOTIFICATION")
                        .setLabel(replyLabel)
                        .build();

        String replyTitle = context.getString(R.string.reply);
        NotificationCompat.Action replayAction =
                new NotificationCompat.Action.Builder(0, replyTitle,
                        getReplyIntent(chat, thread))
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(getThreadIntent(chat.id, thread))
                        .setDeleteIntent(getThreadClearIntent(thread.id))
                        .addAction(replayAction)
                        .setStyle(messagingStyle);

        // Tag thread.id with id 6 matches the cancel in clearMessageNotifs.
        notificationManager.notify(thread.id, 6, notifBuilder.build());
    }

    /**
     * Thread version of showReactionNotif, with thread history and tag. It skips only when
     * notifications are off or the thread is muted; unlike the thread message path it does not
     * check the THREADS flag.
     */
    public void showThreadReactionNotif(Chat chat, Thread thread, ChatMessage chatMessage, String userId,
                                     String title, Bitmap iconBmp, ReactionEvent reaction) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }
        if (thread.muted) {
            return;
        }

        Person.Builder senderBuilder = new Person.Builder()
                .setName(title)
                .setKey(userId);
        if (iconBmp != null) {
            senderBuilder.setIcon(IconCompat.createWithBitmap(iconBmp));
        }

        Person sender = senderBuilder.build();

        CopyOnWriteArrayList<ChatMessageNotification> messages = threadMessages.get(thread.id);
        if (messages == null) {
            messages = new CopyOnWriteArrayList<>();
            threadMessages.put(thread.id, messages);
        }

        // Any action value other than DELETE takes the add branch, as in the chat version.
        ReactionAction.ReactionType type = ReactionAction.ReactionType.FACTORY.fromValue(reaction.getAction());

        if (type == ReactionAction.ReactionType.DELETE) {
            int removeIdx = -1;
            for (int idx = 0; idx < messages.size(); idx++) {
                ChatMessageNotification messageNotification = messages.get(idx);
                if (messageNotification.isReaction() && messageNotification.getMsgUid().equals(reaction.getMsgUid())) {
                    if (messageNotification.getPerson().getKey() != null && sender.getKey() != null) {
                        if (messageNotification.getPerson().getKey().equals(sender.getKey())) {
                            removeIdx = idx;
                        }
                    }
                }
            }
            if (removeIdx != -1) {
                messages.remove(removeIdx);
            }
            // When the last entry is gone, the post is cancelled through clearMessageNotifs, which
            // runs later on an executor, and nothing is posted.
            if (messages.isEmpty()) {
                clearMessageNotifs(thread.id);
                return;
            }
        } else {
            List<Integer> idsToRemove = new ArrayList<>();
            for (int idx = 0; idx < messages.size(); idx++) {
                ChatMessageNotification messageNotification = messages.get(idx);
                if (messageNotification.isReaction() && messageNotification.getMsgUid().equals(chatMessage.uid)) {
                    idsToRemove.add(idx);
                }
            }

            if (idsToRemove.size() > 0) {
                for (Integer idx : idsToRemove) messages.remove((int) idx);
            } else if (messages.size() > 9) {
                messages.remove(0);
            }

            // The label uses the same strings as the chat version, read through context instead of
            // App.
            String label = context.getString(R.string.reacted);
            if (ReactionsView.ReactionListener.lookup.find(reaction.getReaction()) != null) {
                label = label + " " + ReactionsView.ReactionListener.lookup.find(reaction.getReaction()).getLabel();
            }
            label = context.getString(R.string.reaction_notification, label);

            ChatMessageNotification messageNotification = new ChatMessageNotification(reaction.getMsgUid(),
                    label, reaction.getTimestamp(), sender, true);

            int removeIdx = -1;
            for (int idx = 0; idx < messages.size(); idx++) {
                ChatMessageNotification messageND = messages.get(idx);
                if (messageND.isReaction() && messageND.getMsgUid().equals(messageNotification.getMsgUid())) {
                    if (messageND.getPerson().getKey() != null && sender.getKey() != null) {
                        if (messageND.getPerson().getKey().equals(sender.getKey())) {
                            removeIdx = idx;
                        }
                    }

                }
            }

            if (removeIdx != -1) {
                messages.remove(removeIdx);
            }

            messages.add(messageNotification);
        }

        NotificationCompat.MessagingStyle messagingStyle =
                new NotificationCompat.MessagingStyle(sender)
                        .setConversationTitle(chat.getChatName() + " (#" + App.getInstance().appContainer.getNumberFormatter().format(getThreadNumber(thread)) + ")")
                        .setGroupConversation(true);

        for (ChatMessageNotification messageNotification: messages) {
            messagingStyle.addMessage(new NotificationCompat.MessagingStyle.Message(messageNotification.getBody(),
                    messageNotification.getSentTimestamp(),
                    messageNotification.getPerson()));
        }

        String replyLabel = context.getString(R.string.type_message);
        RemoteInput remoteInput =
                new RemoteInput.Builder("KEY_REPLY_CHAT_NOTIFICATION")
                        .setLabel(replyLabel)
                        .build();

        String replyTitle = context.getString(R.string.reply);
        NotificationCompat.Action replayAction =
                new NotificationCompat.Action.Builder(0, replyTitle,
                        getReplyIntent(chat, thread))
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setContentIntent(getThreadIntent(chat.id, thread))
                        .setDeleteIntent(getThreadClearIntent(thread.id))
                        .addAction(replayAction)
                        .setStyle(messagingStyle);

        notificationManager.notify(thread.id, 6, notifBuilder.build());
    }

    /**
     * Posts an attention alert tagged with from under id 11, so cancelAttentionNotif(from) removes
     * it. With a chatHash, tapping opens the chat with those participants; a chat missing from the
     * database is first inserted with type chat, a database write on the calling thread. Without a
     * chatHash the post has no tap action. There is no notifications-off check.
     */
    public void showAttentionNotifWithText(String from, String label, String chatHash, Bitmap itemLogo) {
        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6play_CH_ATTENTION_NOTIF")
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(context.getString(R.string.attention_text, label))
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis());
        if (chatHash != null) {
            Chat chat = App.roomDb.getChatDao().findByHash(chatHash);
            long chatId;
            if (chat != null) {
                chatId = chat.id;
            } else {
                chat = new Chat();
                chat.type = "chat";
                chat.participantsHash = chatHash;
                // insert returns the new row id, which is used as the chat id for the intent.
                chatId = App.roomDb.getChatDao().insert(chat);
            }
            notifBuilder.setContentIntent(getChatPendingIntent(chatId));
        }

        if (itemLogo != null) {
            notifBuilder.setLargeIcon(itemLogo);
        }

        if (notificationManager != null) {
            notificationManager.notify(from, 11, notifBuilder.build());
        }
    }

    /**
     * Missed-call notice for a call that arrived while SIP was disabled: the text names the
     * caller, tapping opens recent calls, and an action opens the general settings. Each post gets
     * a new id from the current time, so several calls stack as separate notices, all recorded for
     * cancelMissedCallNotifs.
     */
    public void showSipDisabledCallNotif(String from) {
        Logger.info(LOG_TAG, "showNotificationForCallWhenSipIsDisabled caller=" + from);
        CharSequence text = context.getText(R.string.missed_call_app);
        long when = System.currentTimeMillis();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_MISSED_CALLS_NOTIFS");
        builder.setSmallIcon(android.R.drawable.stat_notify_missed_call);
        builder.setTicker(text);
        builder.setWhen(when);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        builder.setContentInfo(context.getString(R.string.app_name));
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setColor(context.getResources().getColor(R.color.red_500));

        Intent intent = MainActivity.createRecentCallsIntent(context);

        PendingIntent settingsPendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            settingsPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    SettingsActivity.newGeneralSettingsIntent(context),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            settingsPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    SettingsActivity.newGeneralSettingsIntent(context),
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }

        builder.addAction(new NotificationCompat.Action(0,
                context.getString(R.string.open_settings),
                settingsPendingIntent));

        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        String msg = context.getString(R.string.call_received_from_when_sip_was_disabled_on_mobile_, from);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(context.getString(R.string.missed_call));
        bigTextStyle.bigText(msg);

        builder.setContentTitle(context.getString(R.string.missed_call));
        builder.setContentText(msg);
        builder.setStyle(bigTextStyle);
        builder.setContentIntent(pendingIntent);

        // The widget refresh and missed-count event go out only when SIP is not disabled; the
        // device state event below is posted in both cases.
        if (!App.getInstance().profile.isSipDisabled()) {
            App.getInstance().profile.getMissedCallWidget().refresh();
            EventBus.getDefault().post(new PwEvents.RenderMissedCallCount(App.getInstance().profile.getMissedCallCount()));
        }

        EventBus.getDefault().post(new DeviceStateEvent());

        // Example: a post at 1_700_000_000_000 ms gets the id -807049216, the low 32 bits of the
        // time.
        int id = (int) System.currentTimeMillis();
        notificationManager.notify(id, builder.build());
        missedCallIds.add(id);

    }

    /**
     * One post per caller tag with a running count: the first call shows the missed_call title
     * alone, and the third shows it followed by (3). The text is the title plus the caller in
     * brackets. Tapping opens recent calls. Dismissing broadcasts missed_call_notification_clear
     * with the caller, and clearMissedCallCount resets the count.
     */
    public void showMissedCallCountNotif(String from, String title, Bitmap iconBmp) {
        Logger.info(LOG_TAG, "showNotificationForMissedCall: missedCallID: " + from);

        Integer count = missedCallCounts.get(from);
        if (count == null) {
            count = 1;
            missedCallCounts.put(from, count);
        } else {
            count = count + 1;
            missedCallCounts.put(from, count);
        }

        String appName = context.getString(R.string.missed_call);
        // Example: a count of 3 gives the missed-call string followed by " (3) ".
        if (count > 1) {
            appName = context.getString(R.string.missed_call) + " (" + count + ") ";
        }
        String text = title + " (" + from + ") ";

        Logger.info(LOG_TAG, "showNotificationForMissedCall");

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6play_CH_MISSED_CALL_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(appName)
                        .setContentText(text)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis());
        notifBuilder.setContentIntent(getMainActivityIntent());
        notifBuilder.setDeleteIntent(getMissedCallClearIntent(from));
        if (iconBmp != null) {
            notifBuilder.setLargeIcon(iconBmp);
        }

        if (notificationManager != null) {
            notificationManager.notify(from, 12, notifBuilder.build());
        }
    }

    /**
     * Same layout and id scheme as showSipDisabledCallNotif, but the text is getCallerName for the
     * call, with no settings action.
     */
    public void showMissedCallNotification(CallInfo ci) {
        Logger.info(LOG_TAG, "showNotificationForMissedCall");
        CharSequence text = context.getText(R.string.missed_call_app);
        long when = System.currentTimeMillis();

        NotificationCompat.Builder builder =  new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_MISSED_CALLS_NOTIFS");
        builder.setSmallIcon(android.R.drawable.stat_notify_missed_call);
        builder.setTicker(text);
        builder.setWhen(when);
        builder.setOnlyAlertOnce(true);
        builder.setAutoCancel(true);
        builder.setContentInfo(context.getString(R.string.app_name));
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        builder.setColor(context.getResources().getColor(R.color.red_500));

        Intent intent = MainActivity.createRecentCallsIntent(context);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context,
                                                      (int) System.currentTimeMillis(),
                                                      intent,
                                                      PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context,
                    (int) System.currentTimeMillis(),
                    intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        builder.setContentTitle(context.getString(R.string.missed_call));
        builder.setContentText(getCallerName(new CallerInfo(ci)));
        builder.setContentIntent(pendingIntent);

        // The widget refresh and count event go out only when SIP is not disabled; the device
        // state event is always posted.
        if (!App.getInstance().profile.isSipDisabled()) {
            App.getInstance().profile.getMissedCallWidget().refresh();
            EventBus.getDefault().post(new PwEvents.RenderMissedCallCount(App.getInstance().profile.getMissedCallCount()));
        }

        EventBus.getDefault().post(new DeviceStateEvent());

        int id = (int) System.currentTimeMillis();
        notificationManager.notify(id, builder.build());
        missedCallIds.add(id);
    }

    /**
     * Counts per tag: the text puts the count and the app menu name into count_new_voicemail_in,
     * so the third voicemail for a tag shows 3. Tapping opens voice messages. Dismissing sends
     * voicemail_notification_clear with the tag, and clearVoicemailCount resets it. The post uses
     * the tag with id 5, which cancelVoicemailNotifs cancels.
     */
    public void showVoicemailNotif(String notificationTag, String title, Bitmap iconBmp) {
        Integer count = voicemailCounts.get(notificationTag);
        if (count == null) {
            count = 1;
            voicemailCounts.put(notificationTag, count);
        } else {
            count = count + 1;
            voicemailCounts.put(notificationTag, count);
        }

        String appName = context.getResources().getString(R.string.app_name_menu);
        String text = context.getString(R.string.count_new_voicemail_in, count, appName);

        NotificationCompat.Builder notifBuilder =
                new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6play_CH_VOICEMAIL_NOTIFS")
                        .setSmallIcon(getNotificationIcon())
                        .setContentTitle(title)
                        .setContentText(text)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setWhen(System.currentTimeMillis());
        // Opens the voice messages screen with false as its flag, using a time-based request code.
        notifBuilder.setContentIntent(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                MainActivity.createVoiceMessagesIntent(context, false), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(context, (int) System.currentTimeMillis(), MainActivity.createVoiceMessagesIntent(context, false), PendingIntent.FLAG_CANCEL_CURRENT));
        // The delete broadcast carries the tag in voicemail_id so that this one counter can be
        // reset.
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("voicemail_notification_clear");
        intent.putExtra("voicemail_id", notificationTag);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            notifBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            notifBuilder.setDeleteIntent(PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    intent, PendingIntent.FLAG_CANCEL_CURRENT));
        }

        if (iconBmp != null) {
            notifBuilder.setLargeIcon(iconBmp);
        }
        if (notificationManager != null) {
            notificationManager.notify(notificationTag, 5, notifBuilder.build());
        }
    }

    /**
     * Shows raw push data on the other channel under the fixed id 1111, so each push replaces the
     * last.
     */
    public void showDebugPushNotif(String data) {
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6play_CH_OTHER_NOTIFS");
        notifBuilder.setTicker(context.getString(R.string.push_notification_received));
        notifBuilder.setContentTitle(context.getString(R.string.debug_push_notification_received));
        notifBuilder.setContentText(context.getString(R.string.data_) + data);
        notifBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(data));
        notifBuilder.setSmallIcon(getNotificationIcon());
        notifBuilder.setAutoCancel(true);
        notifBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);

        notificationManager.notify(1111, notifBuilder.build());
    }

    /**
     * Puts the service in the foreground with id 889 and this notice. From S on, the compat call
     * is wrapped in a try because starting a foreground service can throw there, for example when
     * the app is in the background; a failure is only logged. Q and later pass the microphone
     * service type, and older versions take no type.
     */
    public void showServiceRunningNotif(Service service) {
        Logger.info(LOG_TAG, "showServiceRunningNotif");
        int icon = getNotificationIcon();
        long when = System.currentTimeMillis();

        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6playCH_SERVICE_RUNNING");
        notifBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        notifBuilder.setSmallIcon(icon);
        notifBuilder.setTicker(context.getString(R.string.app_is_running, context.getString(R.string.app_name)));
        notifBuilder.setWhen(when);
        notifBuilder.setContentInfo(context.getString(R.string.app_name));
        notifBuilder.setContentTitle(context.getString(R.string.app_is_running, context.getString(R.string.app_name)));
        notifBuilder.setContentText(context.getString(R.string.app_is_running, context.getString(R.string.app_name)));

        // The type is given in all three branches from Q on; before Q startForeground takes no
        // type argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                ServiceCompat.startForeground(service, 889, notifBuilder.build(),
                                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
            } catch (Exception e) {
                Logger.warn(LOG_TAG, "Starting pw service in foreground failed " + e);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(889, notifBuilder.build(),
                                                                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            service.startForeground(889, notifBuilder.build());
        }
    }

    /**
     * Logged-out notice under the fixed id 2233, which cancelLoggedOutNotif removes.
     */
    public void showLoggedOutNotif() {
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, "com.zenvavan.communicatorgo6play_CH_OTHER_NOTIFS");
        notifBuilder.setTicker(context.getString(R.string.app_logged_out));
        notifBuilder.setContentTitle(context.getString(R.string.app_has_logged_out));
        notifBuilder.setContentText(context.getString(R.string.logged_in_elsewhere));
        notifBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        notifBuilder.setSmallIcon(getNotificationIcon());
        notifBuilder.setContentInfo(context.getString(R.string.app_name));
        notifBuilder.setColor(context.getResources().getColor(R.color.red_500));
        // Public visibility shows the full content on the lock screen.
        notifBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        notificationManager.notify(2233, notifBuilder.build());
    }

    /**
     * Queued on mainThread because showSenderNotif calls Glide's into().
     */
    public void showNotificationFrom(String from) {
        Logger.info(LOG_TAG, "notificationFrom: " + from);
        App.getInstance().executors().mainThread().execute(() -> showSenderNotif(from));
    }

    /**
     * Queues one showNotificationFrom per voicemail, in list order, using each voicemail's from
     * extension; an empty list posts nothing.
     */
    public void showNotificationsFromList(List<Voicemail> voicemails) {
        for (Voicemail vm : voicemails) {
            showNotificationFrom(vm.getFromExtension());
        }
    }

    /**
     * Cancels the attention alert tagged with this value under id 11.
     */
    public final void cancelAttentionNotif(final String extensionId) {
        if (notificationManager != null) {
            notificationManager.cancel(extensionId, 11);
        }
    }

    /**
     * Must receive the same remoteInfo string the call builders hashed. Integer.valueOf makes
     * remove drop the matching value, not the element at that index.
     */
    public void cancelCallNotif(String remoteInfo) {
        notificationManager.cancel(remoteInfo.hashCode());
        activeCallIds.remove(Integer.valueOf(remoteInfo.hashCode()));
    }

    /**
     * Cancels each tracked call id; the list keeps its ids.
     */
    public void cancelCallNotifs() {
        for (int id: activeCallIds) {
            notificationManager.cancel(id);
        }
    }

    /**
     * Runs later on diskIO: it empties the chat's history and failed count and cancels ids 6 and 7
     * tagged sessionId. While notifications are off, nothing is cleared or cancelled.
     */
    public void clearChatNotifs(String sessionId, long chatId) {
        if (App.getInstance().profile.isNotificationsOff()) {
            return;
        }
        App.getInstance().executors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                clearChatMessages(chatId);
                clearChatFailedCount(chatId);
                notificationManager.cancel(sessionId, 6);
                notificationManager.cancel(sessionId, 7);
            }
        });
    }

    /**
     * Cancels the untagged id equal to the string's hashCode, the same scheme the call builders
     * use with remoteInfo.
     */
    private void cancelNotifByHash(String callerName) {
        notificationManager.cancel(callerName.hashCode());
    }

    /**
     * The cancel runs later on diskIO.
     */
    public void cancelNotifAsync(String callerName) {
        App.getInstance().executors().diskIO().execute(() -> cancelNotifByHash(callerName));
    }

    /**
     * showMissedCallNotif, which handles meeting notices, runs later on diskIO.
     */
    public void showCallerNotifAsync(MeetingNotification meetingNotif) {
        App.getInstance().executors().diskIO().execute(() -> showMissedCallNotif(meetingNotif));
    }

    /**
     * Moves showChatNotifFromMessage onto diskIO; chatId is not passed on, and the other arguments
     * are reordered.
     */
    public void showChatNotifAsync(Chat chat, String msgBody, long chatId, boolean isAttchnt,
                                   Extension extension) {
        App.getInstance().executors().diskIO().execute(() -> showChatNotifFromMessage(chat, isAttchnt,
                                                                                                   extension, msgBody));
    }

    /**
     * Forgets only the count for this tag; the visible post stays.
     */
    public final void clearVoicemailCount(String notificationTag) {
        voicemailCounts.remove(notificationTag);
    }

    /**
     * Delegates to cancelVoicemailNotifs, which cancels the tagged posts and forgets every count.
     */
    public final void clearVoicemailNotifs() {
        cancelVoicemailNotifs();
    }

    /**
     * Removes every notification this app has posted; the in-memory histories and counters keep
     * their contents.
     */
    public void cancelAllNotifs() {
        notificationManager.cancelAll();
    }

    /**
     * Cancels an untagged notification by its id, such as a call id from activeCallIds.
     */
    public void cancelCallNotifById(int id) {
        notificationManager.cancel(id);
    }

    /**
     * Cancels the untagged id 2; the constructor calls it on first creation.
     */
    public final void cancelDefaultNotif() {
        notificationManager.cancel(2);
    }

    /**
     * Removes the notice posted by showLoggedOutNotif.
     */
    public void cancelLoggedOutNotif() {
        notificationManager.cancel(2233);
    }
    /**
     * The user who started the thread: the sender of its origin message (a database read), null
     * when that message is not stored.
     */
    private static String getThreadStarter(Thread thread) {
        ChatMessage originMessage = App.roomDb.getMessageDao().findByMessageUID(thread.origin);
        return originMessage == null ? null : originMessage.from;
    }

    /**
     * The thread's number in its chat, shown as "#n" (a database read): threads are numbered in
     * the order their origin messages were sent.
     */
    private static int getThreadNumber(Thread thread) {
        return App.roomDb.getThreadDao().getThreadNumber(thread.sessionId, thread.origin);
    }
}
