/*
 * Builds, posts and cancels the app's Android notifications for calls, missed calls, chat
 * messages, voicemail, the running service, logout, push debugging and updates. Every show method
 * fills a NotificationCompat.Builder on one of the channels that createNotificationChannels
 * registers, then posts it through the shared NotificationManager. Call notifications are keyed by
 * a hash of the remote party, so the same call always updates one notification; missed-call and
 * call ids are kept in lists for bulk cancelling. Chat notifications are posted with the chat
 * session id as tag, and their recent-message and failure counts are cached per chat id. Chat
 * avatars are loaded with Glide on executor threads before the notification is posted.
 */
package com.zenvavan.glocomgo.service;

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
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.BuildConfig;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.model.CallUIContactInfo;
import com.zenvavan.glocomgo.receiver.CallNotificationActionBroadcastReceiver;
import com.zenvavan.glocomgo.receiver.NotificationBroadcastReceiver;
import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.Extension;
import app.chat.Voicemail;
import com.zenvavan.glocomgo.sip.events.SipEvents;
import com.zenvavan.glocomgo.ui.UpdateActivity;
import com.zenvavan.glocomgo.ui.chat.ChatActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.settings.SettingsActivity;
import com.bumptech.glide.Glide;
import app.groupicon.Logger;
import com.zenvavan.glocomgo.utils.Utils;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.pjsip.call.CallInfo;

/**
 * A process-wide singleton reached through getInstance; the first Context passed is the one kept
 * for every later call, so callers should pass one that outlives any screen.
 */
public class CommonNotificationsManager {

    /**
     * Fixed notification ids; cancelCalls, cancelMissedCalls and cancelVoicemails cancel by these
     * values, while call and missed-call notifications are posted under computed ids instead.
     */
    public static final int CALL_NOTIF_ID = 2;
    public static final int CALLLOG_NOTIF_ID = 3;
    public static final int VOICEMAIL_NOTIF_ID = 5;
    public static final int CHAT_NOTIF_ID = 6;
    public static final int CHAT_FAILED_NOTIF_ID = 7;
    public static final int REGISTER_NOTIF_ID = 1;
    private static final int USER_USES_OTHER_DEVICE_NOTIF = 2233;
    private static final int SERVICE_RUNNING_NOTIF = 889;
    private static final int UPDATE_AVAILABLE_ID = 9999;
    private static final String TAG = CommonNotificationsManager.class.getSimpleName();
    /**
     * Channel ids. The two _OLD ids are only deleted in createChannels, never posted to.
     */
    private static final String CH_CALLS_NOTIFS_OLD = "com.zenvavan.communicatorgo6play_CH_CALLS_NOTIFS";
    private static final String CH_CALLS_NOTIFS = "com.zenvavan.communicatorgo6play_CH_CALLS_NOTIFS_NEW";
    private static final String CH_CALLS_SUM_STATUS = "com.zenvavan.communicatorgo6play_CH_CALLS_SUM_NOTIFS";
    private static final String CH_INCOMING_CALLS_NOTIFS_OLD = "com.zenvavan.communicatorgo6play_CH_INCOMING_CALLS_NOTIFS";
    private static final String CH_INCOMING_CALLS_NOTIFS = "com.zenvavan.communicatorgo6play_CH_INCOMING_CALLS_NOTIFS_NEW";
    private static final String CH_VOICEMAIL_NOTIFS = "com.zenvavan.communicatorgo6play_CH_VOICEMAIL_NOTIFS";
    public final static String CH_CHAT_NOTIFS = "com.zenvavan.communicatorgo6playCH_CHAT_NOTIFS";
    private static final String CH_MISSED_CALLS_NOTIFS = "com.zenvavan.communicatorgo6playCH_MISSED_CALLS_NOTIFS";
    private static final String CH_SERVICE_RUNNING = "com.zenvavan.communicatorgo6playCH_SERVICE_RUNNING";
    private static final String CH_OTHER_NOTIFS = "com.zenvavan.communicatorgo6play_CH_OTHER_NOTIFS";
    public static final String KEY_REPLY_CHAT_NOTIFICATION = "KEY_REPLY_CHAT_NOTIFICATION";
    /**
     * Static so that the one-time cancel in the constructor runs once per process, not once per
     * instance.
     */
    private static boolean isInit = false;
    private static CommonNotificationsManager instance;
    private final NotificationManager notificationManager;
    private final Context context;
    /**
     * Ids of posted call notifications, kept without duplicates so cancelCallNotifs can remove
     * them all.
     */
    private List<Integer> callNotifIds = new ArrayList<>();
    /**
     * Ids of posted missed-call notifications, one per missed call; clearMissedCallNotifs cancels
     * them but does not empty the list.
     */
    private List<Integer> missedCallNotifIds = new ArrayList<>();
    /**
     * Voicemail builder reused across calls to showNotificationForVoicemail; only created on the
     * first non-empty list.
     */
    NotificationCompat.Builder messageVoicemail;
    /**
     * Up to six recent messages per chat id, used for the inbox-style lines of that chat's
     * notification.
     */
    private HashMap<Long, CopyOnWriteArrayList<ChatMessage>> chatNotificationsMessages = new HashMap<>();
    /**
     * Count of failed sends per chat id, guarded by synchronizing on the map itself.
     */
    private HashMap<Long, Integer> chatFailedNotificationsMessages = new HashMap<>();

    /**
     * Lazily creates the instance on first call; any Context passed on a later call is ignored.
     */
    public static CommonNotificationsManager getInstance(Context context) {
        if (instance == null) {
            instance = new CommonNotificationsManager(context);
        }
        return instance;
    }

    /**
     * Keeps the given context and fetches the system NotificationManager; on the first
     * construction in a process it also clears leftover voicemail and fixed-id call notifications.
     */
    private CommonNotificationsManager(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(!isInit){
            cancelAll();
            cancelCalls();
            isInit = true;
        }
    }

    // Shows the notification for an incoming or ongoing call
    public void showCallNotif(CallInfo sipCall) {
        // Each call rebuilds the notification from scratch; posting again under the same id
        // replaces the earlier one.
        Logger.debug(TAG, "showCallNotif");
        CharSequence contentTitle;
        CharSequence contentText = "";
        int icon = R.drawable.ic_phone_in_talk_black_24dp;
        Intent notificationIntent;
        CharSequence tickerText = context.getText(R.string.ongoing_call);
        long when = System.currentTimeMillis();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context, CH_CALLS_NOTIFS);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setCategory(NotificationCompat.CATEGORY_CALL);
        mBuilder.setSmallIcon(icon);
        mBuilder.setTicker(tickerText);
        mBuilder.setWhen(when);
        mBuilder.setContentInfo(context.getString(R.string.app_name));
        // Ongoing keeps the notification pinned while the call is alive; FLAG_NO_CLEAR below also
        // keeps it out of clear-all.
        mBuilder.setOngoing(true);
        // Id is the hash of the remote party, so repeated updates for one call replace the same
        // notification; cancelCallNotif derives the id from a remote URI string the same way.
        int nid = sipCall.getRemoteInfo().hashCode();
        // True when the calls manager still lists this call id as incoming, so an early-state call
        // that started as incoming keeps its answer and decline buttons.
        boolean incomingCallExists = App.getInstance().callsManager.getIncomingCallIds().get(sipCall.getCallId()) == null ? false : true;
        if (sipCall.isIncoming() || (sipCall.isEarly() && incomingCallExists)) {
            notificationIntent = IncomingCallActivity.createIntent(context, sipCall.getId());

            Intent intentAnswer = new Intent(App.getInstance().getApplicationContext(), CallNotificationActionBroadcastReceiver.class);
            intentAnswer.setAction("com.zenvavan.glocomgo.ACTION_ANSWER");
            intentAnswer.putExtra("CALL_ID", sipCall.getId());
            intentAnswer.putExtra("NID", nid);
            // Answer and decline share request code 0 but their different actions make them
            // distinct PendingIntents, so one does not overwrite the other.
            PendingIntent answerPendingIntent = PendingIntent.getBroadcast(context, 0, intentAnswer, PendingIntent.FLAG_CANCEL_CURRENT);

            Intent intentDecline = new Intent(App.getInstance().getApplicationContext(), CallNotificationActionBroadcastReceiver.class);
            intentDecline.setAction("com.zenvavan.glocomgo.ACTION_DECLINE");
            intentDecline.putExtra("CALL_ID", sipCall.getId());
            intentDecline.putExtra("NID", nid);
            PendingIntent declinePendingIntent = PendingIntent.getBroadcast(context, 0, intentDecline, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.addAction(R.drawable.ic_transparent, context.getString(R.string.answer), answerPendingIntent);
            mBuilder.addAction(R.drawable.ic_transparent, context.getString(R.string.decline), declinePendingIntent);
            // Incoming calls move to the heads-up channel, which has high importance but no sound
            // of its own.
            mBuilder.setChannelId(CH_INCOMING_CALLS_NOTIFS);
        } else {
            // Outgoing or already answered calls fall through here and open the ongoing-call
            // screen instead.
            Logger.warn(TAG, "PJSIP CALL STATE: " + sipCall.getInvState());
            notificationIntent = OngoingCallActivity.createShowCallIntent(context, sipCall.getId());
        }
        // The notification id travels with the intent so the opened screen can cancel this
        // notification.
        notificationIntent.putExtra("notificationID", nid);
        // A time-based request code keeps this PendingIntent separate from earlier ones, so
        // FLAG_CANCEL_CURRENT does not void the intent held by another notification.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        contentText = getCallNotificationContentText(sipCall);
        contentTitle = tickerText;

        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(contentText);
        mBuilder.setContentIntent(contentIntent);

        // Same condition as above: only incoming calls get a full-screen intent, which can launch
        // the incoming-call screen directly over the lock screen.
        if(sipCall.isIncoming() || (sipCall.isEarly() && incomingCallExists)){
            mBuilder.setFullScreenIntent(contentIntent, true);
        }

        Notification note = mBuilder.build();

        // The flag is set on the built Notification because it is applied after build, not through
        // the builder.
        note.flags |= Notification.FLAG_NO_CLEAR;
        notificationManager.notify(nid, note);

        // Recorded once per id so cancelCallNotifs can cancel every call notification later.
        if (!callNotifIds.contains(nid)) {
            callNotifIds.add(nid);
        }
    }

    /**
     * Shows the number alone when the name is empty or equals the number, otherwise "name
     * (number)"; for example name "Front Desk" and number "101" give "Front Desk (101)", while
     * name "101" gives "101".
     */
    private String getCallNotificationContentText(CallInfo sipCall) {
        CallUIContactInfo callInfo = new CallUIContactInfo(sipCall);
        String ret;
        if (TextUtils.isEmpty(callInfo.getName()) || Objects.equals(callInfo.getName(), callInfo.getNumber())) {
            ret = callInfo.getNumber();
        } else {
            ret = callInfo.getName() + " (" + callInfo.getNumber() + ")";
        }
        return ret;
    }

    /**
     * Turns the given service into a foreground service with a low-priority notification on the
     * silent service channel; the service must already be started for startForeground to succeed.
     */
    public void showServiceRunningNotif(Service mustHaveParent) {
        Logger.debug(TAG, "showServiceRunningNotif");
        int icon = R.drawable.ic_app;
        // A brand value from the build configuration swaps in another small icon;
        // getAppNotificationIcon applies the same rule.
        if (BuildConfig.BRAND == 4) {
            icon = R.drawable.ic_callswitch_notif;
        }

        long when = System.currentTimeMillis();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context, CH_SERVICE_RUNNING);
        mBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
        mBuilder.setSmallIcon(icon);

        mBuilder.setTicker(context.getString(R.string.app_is_running, context.getString(R.string.app_name)));
        mBuilder.setWhen(when);
        mBuilder.setContentInfo(context.getString(R.string.app_name));

        mBuilder.setContentTitle(context.getString(R.string.app_is_running, context.getString(R.string.app_name)));
        mBuilder.setContentText(context.getString(R.string.app_is_running, context.getString(R.string.app_name)));

        // From Android Q the foreground service type is passed explicitly as microphone; older
        // versions take no type argument.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mustHaveParent.startForeground(SERVICE_RUNNING_NOTIF, mBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            mustHaveParent.startForeground(SERVICE_RUNNING_NOTIF, mBuilder.build());
        }
    }

    /**
     * Reports a call that arrived while SIP was disabled on this device, with a settings action;
     * like a normal missed call it bumps the missed-call count.
     */
    public void showNotificationForCallWhenSipIsDisabled(String caller) {
        Logger.debug(TAG, "showNotificationForCallWhenSipIsDisabled caller=" + caller);
        CharSequence tickerText = context.getText(R.string.missed_call_app);
        long when = System.currentTimeMillis();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context, CH_MISSED_CALLS_NOTIFS);
        mBuilder.setSmallIcon(android.R.drawable.stat_notify_missed_call);
        mBuilder.setTicker(tickerText);
        mBuilder.setWhen(when);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentInfo(context.getString(R.string.app_name));
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setColor(context.getResources().getColor(R.color.red));

        Intent notificationIntent = MainActivity.createRecentCallsIntent(context);
        Intent changeSettingsIntent = SettingsActivity.newGeneralSettingsIntent(context);
        // Distinct time-based request codes keep the settings action and the content intent from
        // replacing each other.
        PendingIntent changeSettingsPendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), changeSettingsIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        final NotificationCompat.Action action = new NotificationCompat.Action(0, context.getString(R.string.open_settings),
                changeSettingsPendingIntent);
        mBuilder.addAction(action);

        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String msg = context.getString(R.string.call_received_from_when_sip_was_disabled_on_mobile_, caller);

        // Big-text style shows the whole message when expanded, since the single-line content text
        // may be cut off.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle(context.getString(R.string.missed_call));
        bigTextStyle.bigText(msg);
        mBuilder.setContentTitle(context.getString(R.string.missed_call));
        mBuilder.setContentText(msg);
        mBuilder.setStyle(bigTextStyle);
        mBuilder.setContentIntent(contentIntent);

        // The profile's missed-call counter is incremented and saved, then subscribers are told
        // through EventBus so badges can refresh.
        App.getInstance().profile.incrementMissedCallsCount().save();
        EventBus.getDefault().post(new SipEvents.MissedCall());

        // Casting the current time keeps only its low 32 bits, giving each missed-call
        // notification its own id so several can be shown side by side.
        int nid = (int) System.currentTimeMillis();
        notificationManager.notify(nid, mBuilder.build());

        missedCallNotifIds.add(nid);
    }

    /**
     * Same notification as the SIP-disabled variant but without the settings action; the text is
     * the caller's name and number.
     */
    public void showNotificationForMissedCall(CallInfo sipCall) {
        Logger.debug(TAG, "showNotificationForMissedCall");
        CharSequence tickerText = context.getText(R.string.missed_call_app);
        long when = System.currentTimeMillis();

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context, CH_MISSED_CALLS_NOTIFS);
        mBuilder.setSmallIcon(android.R.drawable.stat_notify_missed_call);
        mBuilder.setTicker(tickerText);
        mBuilder.setWhen(when);
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentInfo(context.getString(R.string.app_name));
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setColor(context.getResources().getColor(R.color.red));

        Intent notificationIntent = MainActivity.createRecentCallsIntent(context);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentTitle(context.getString(R.string.missed_call));
        mBuilder.setContentText(getCallNotificationContentText(sipCall));
        mBuilder.setContentIntent(contentIntent);

        App.getInstance().profile.incrementMissedCallsCount().save();
        EventBus.getDefault().post(new SipEvents.MissedCall());

        int nid = (int) System.currentTimeMillis();
        notificationManager.notify(nid, mBuilder.build());

        missedCallNotifIds.add(nid);
    }


    /**
     * Returns at once when chat is disabled, the chat is muted or the message has no sender;
     * otherwise the sender is looked up and the avatar loaded off the calling thread.
     */
    public void createNewChatMessageNotification(Chat chat, ChatMessage message) {
        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        if (chat.isMuted) {
            return;
        }
        if (message.from == null) {
            return;
        }
        App.getInstance().executors().diffExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Database lookup by sender id; without a known extension and name there is no
                // title to show, so no notification is posted.
                Extension extension = App.roomDb.getExtensionDao().getByUserId(message.from);

                if(extension == null || extension.getName() == null) return;

                // 64 density-independent pixels converted to pixels, for example a density of 2.0
                // gives 128.
                final int largeIconSize = Math.round(64 * context.getResources().getDisplayMetrics().density);

                // A bare Glide target that reports a fixed size at once, so Glide need not wait
                // for a view to be measured.
                final Target<Bitmap> target = new BaseTarget<Bitmap>() {

                    @Override
                    public void getSize(@NonNull SizeReadyCallback cb) {
                        cb.onSizeReady(largeIconSize, largeIconSize);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        // Avatar loaded: post the notification with it as the large icon.
                        showNewChatMessageNotification(chat, message, extension, bitmap);
                    }
                    // Nothing to remove, since getSize answers immediately and keeps no callback.
                    @Override
                    public void removeCallback(@NonNull SizeReadyCallback cb) {
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
                        super.onLoadStarted(placeholderDrawable);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // On load failure the notification is still posted, just with no avatar.
                        showNewChatMessageNotification(chat, message, extension, null);
                    }
                };
                Glide.with(context).asBitmap().load(Utils.getAvatarUrl(extension.getAvatarFileName()))
                        .override(largeIconSize, largeIconSize)
                        .into(target);


            }
        });

    }

    /**
     * Looks up the chat for the failed message on the chat executor; one-to-one chats load the
     * remote user's avatar and name, other chat types use the group name and no icon.
     */
    public void createFailedChatMessageNotification(ChatMessage message) {
        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Without a session id the chat cannot be found, so nothing is shown.
                if (message.sessionId == null) {
                    return;
                }
                Chat chat = App.roomDb.getChatDao().findBySessionId(message.sessionId);
                if (chat == null) {
                    return;
                }
                // Only chats of type "chat" have a single remote user whose extension can provide
                // a name and avatar.
                if("chat".equals(chat.type)) {
                    if (chat.remote == null) {
                        return;
                    }

                    App.getInstance().executors().diffExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            Extension extension = App.roomDb.getExtensionDao().getByUserId(chat.remote);

                            if (extension == null || extension.getName() == null) return;

                            final int largeIconSize = Math.round(64 * context.getResources().getDisplayMetrics().density);

                            final Target<Bitmap> target = new BaseTarget<Bitmap>() {

                                @Override
                                public void getSize(@NonNull SizeReadyCallback cb) {
                                    cb.onSizeReady(largeIconSize, largeIconSize);
                                }

                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                    // The extension's name fills the "failed to send" text
                                    // together with the loaded avatar.
                                    showFailedChatMessagesNotification(message, extension.getName(), bitmap);
                                }

                                @Override
                                public void removeCallback(@NonNull SizeReadyCallback cb) {
                                }

                                @Override
                                public void onLoadStarted(@Nullable Drawable placeholderDrawable) {
                                    super.onLoadStarted(placeholderDrawable);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    showFailedChatMessagesNotification(message,extension.getName(), null);
                                }
                            };
                            Glide.with(context).asBitmap().load(Utils.getAvatarUrl(extension.getAvatarFileName()))
                                    .override(largeIconSize, largeIconSize)
                                    .into(target);
                        }
                    });
                } else {
                    showFailedChatMessagesNotification(message,chat.groupName, null);
                }
            }
        });

    }

    /**
     * Keeps a per-chat failure count and posts one failure notification per chat session, worded
     * for one or for several failures.
     */
    public void showFailedChatMessagesNotification(ChatMessage message, String remote, Bitmap remoteUserLogo) {
        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        Integer n;
        // The counter is read and bumped under the map's lock, since callers may come from
        // different executor threads.
        synchronized (chatFailedNotificationsMessages) {
            n = chatFailedNotificationsMessages.get(message.chatId);
            if (n == null) {
                n = 0;
            }
            // First failure stores 1, later ones add 1; for example a third failure in a chat
            // stores 3 and uses the multiple-failures text.
            if (n == 0) {
                n = 1;
                chatFailedNotificationsMessages.put(message.chatId, n);
            } else {
                n++;
                chatFailedNotificationsMessages.put(message.chatId, n);
            }
        }
        String contentText = null;
        if (n == 1) {
            contentText = App.getInstance().getString(R.string.chat_failed_to_send_one_notif, remote);
        } else {
            contentText = App.getInstance().getString(R.string.chat_failed_to_send_multiple_notif, remote);
        }

        // Tagged with the session id and a separate id from CHAT_NOTIF_ID, so a chat's failure
        // notice and its message notification can both be shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, CH_CHAT_NOTIFS).setSmallIcon(R.drawable.ic_message_black_24dp)
                .setContentTitle(App.getInstance().getString(R.string.app_name))
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setNumber(2)
                .setWhen(message.sentTimestamp / 1_000_000)
                .setContentIntent(getChatNotificationActionIntent(message.chatId))
                .setDeleteIntent(getFailedChatNotificationDeleteIntent(message.chatId));
        if (remoteUserLogo != null) {
            builder.setLargeIcon(remoteUserLogo);
        }
        notificationManager.notify(message.sessionId, CommonNotificationsManager.CHAT_FAILED_NOTIF_ID, builder.build());
    }

    /**
     * Posts a summary for a group chat with its unread count as subtext and the group icon,
     * replacing any message notification for that session.
     */
    public void showNewGroupChatMessagesNotification(Chat chat) {
        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        if (chat.isMuted) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, CH_CHAT_NOTIFS).setSmallIcon(getAppNotificationIcon())
                .setContentTitle(chat.groupName)
                .setContentText(context.getString(R.string.new_group_chat_messages, chat.groupName))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSubText(String.valueOf(chat.unreadCount))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_groupchat_notification_icon))
                .setContentIntent(getChatNotificationActionIntent(chat.id))
                .setDeleteIntent(getChatNotificationDeleteIntent(chat.id));
        notificationManager.notify(chat.sessionId, CommonNotificationsManager.CHAT_NOTIF_ID, builder.build());
    }

    /**
     * Adds the message to the chat's cached list and rebuilds one inbox-style notification from
     * that list, with a reply action.
     */
    private void showNewChatMessageNotification(Chat chat, ChatMessage message, Extension extension, Bitmap remoteUserLogo) {

        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        if (chat.isMuted) {
            return;
        }

        // First message for a chat creates its list; later messages are checked against it.
        CopyOnWriteArrayList<ChatMessage> messages = chatNotificationsMessages.get(chat.id);
        if (messages == null) {
            messages = new CopyOnWriteArrayList<>();
            chatNotificationsMessages.put(chat.id, messages);
        } else {
            for (ChatMessage msg : messages) {
                // A message with the same uid is already shown, so nothing is posted again.
                if (msg.uid.equals(message.uid)) {
                    return; // Message already exists
                }
            }
            // Dropping the oldest once the list holds more than five keeps at most six after the
            // add: at six entries one is removed, leaving five, then the new one makes six.
            if (messages.size() > 5) {
                messages.remove(0);
            }
        }
        messages.add(message);
        // File messages carry an upload response as JSON in the body; it is replaced with a
        // localized file text so the notification shows the file name. This changes the cached
        // message, so later inbox lines show the same text.
        if ("file".equals(message.type)) {
            if (message.body != null) {
                try {
                    FileUploadResponse uploadResponse = App.getInstance().gson.fromJson(message.body, FileUploadResponse.class);
                    if (uploadResponse != null) {
                        message.body = App.getInstance().getString(R.string.last_message_file,
                                (uploadResponse.getName() == null ? "" : uploadResponse.getName()));
                    }
                } catch (JsonSyntaxException e) {
                }
            }
        }

        String replyLabel = context.getString(R.string.type_message);
        // The key lets the receiver read the text the user typed into the reply field.
        RemoteInput remoteInput = new RemoteInput.Builder(KEY_REPLY_CHAT_NOTIFICATION)
                .setLabel(replyLabel)
                .build();

        String replyString = context.getString(R.string.reply);
        NotificationCompat.Action action =
                new NotificationCompat.Action.Builder(0,
                        replyString, getReplyActionIntent(chat))
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, CH_CHAT_NOTIFS).setSmallIcon(getAppNotificationIcon())
                .setContentTitle(extension.getName())
                .setContentText(message.body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSubText(String.valueOf((chat.unreadCount > messages.size()) ? chat.unreadCount : messages.size()))
                .setWhen(message.sentTimestamp / 1_000_000)
                .setContentIntent(getChatNotificationActionIntent(chat.id))
                .setDeleteIntent(getChatNotificationDeleteIntent(chat.id))
                .addAction(action);
        NotificationCompat.InboxStyle notificationBoxStyle = new NotificationCompat.InboxStyle()
                .setBigContentTitle(extension.getName())
                .setSummaryText(App.getInstance().getString(R.string.new_chat_messages));
        boolean isGroupNotification = false;
        // Group chats show the group name and group icon; one-to-one chats use the loaded avatar,
        // which is null when loading failed.
        if (chat.type.equals("group_chat")) {
            builder.setContentTitle(chat.groupName);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_groupchat_notification_icon));
            notificationBoxStyle.setBigContentTitle(chat.groupName);
            isGroupNotification = true;
        } else {
            builder.setLargeIcon(remoteUserLogo);
        }
        // One inbox line per cached message, oldest first, in list order.
        for (ChatMessage msg : messages) {
            notificationBoxStyle.addLine(getInboxStyleNotificationLine(msg, isGroupNotification));
        }
        // Attaches the inbox style to the builder, which is what makes the expanded lines appear
        // when it is built.
        notificationBoxStyle.setBuilder(builder);
        notificationManager.notify(chat.sessionId, CommonNotificationsManager.CHAT_NOTIF_ID, builder.build());
    }

    /**
     * For group chats each line is prefixed with the sender's name when the sender is known, for
     * example "Support: hello"; otherwise it is just the body.
     */
    private String getInboxStyleNotificationLine(ChatMessage msg, boolean isGroupNotification) {
        String line;
        if (isGroupNotification && msg.from != null) {
            // A database lookup per line, done on whichever thread builds the notification.
            Extension extFrom = App.roomDb.getExtensionDao().getByUserId(msg.from);
            if (extFrom != null) {
                line = extFrom.getName() + ": " + msg.body;
            } else {
                line = msg.body;
            }
        } else {
            line = msg.body;
        }
        return line;
    }

    /**
     * Picks the small icon by brand value: brand 4 gets its own icon, all others the app icon.
     */
    private int getAppNotificationIcon(){
        int iconRes;
        if (BuildConfig.BRAND == 4) {
            iconRes = R.drawable.ic_callswitch_notif;
        } else {
            iconRes = R.drawable.ic_app;
        }
        return iconRes;
    }

    /**
     * Posts a single-line chat event under the chat's message notification slot; a muted chat
     * still gets it when isUpdate is true.
     */
    public void showNewChatEventNotification(Chat chat , String body, long timestamp, boolean isUpdate) {
        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        if (chat.isMuted && !isUpdate) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context, CH_CHAT_NOTIFS).setSmallIcon(getAppNotificationIcon())
                .setContentTitle(chat.getChatName())
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(timestamp / 1_000_000)
                .setContentIntent(getChatNotificationActionIntent(chat.id))
                .setDeleteIntent(getChatNotificationDeleteIntent(chat.id));
        notificationManager.notify(chat.sessionId, CommonNotificationsManager.CHAT_NOTIF_ID, builder.build());
    }

    /**
     * Opens the chat screen for the given chat; a time-based request code keeps each
     * notification's intent separate.
     */
    private PendingIntent getChatNotificationActionIntent(long chatId) {
        Intent intent = ChatActivity.createChatIntent(context, chatId);
        return PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Broadcast sent when the user dismisses a chat notification, carrying the chat id with action
     * "notification_clear".
     */
    private PendingIntent getChatNotificationDeleteIntent(long chatId) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clear");
        intent.putExtra("chat_id", chatId);
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Same as the chat delete intent but with action "notification_clear_failed", used by the
     * failure notification.
     */
    private PendingIntent getFailedChatNotificationDeleteIntent(long chatId) {
        Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
        intent.setAction("notification_clear_failed");
        intent.putExtra("chat_id", chatId);
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * The reply broadcast carries the chat id, session id and last message id so the receiver
     * knows where to send the typed text.
     */
    private PendingIntent getReplyActionIntent(Chat chat) {
        Intent intent = new Intent(App.getInstance().getApplicationContext(), NotificationBroadcastReceiver.class);
        intent.setAction("notification_reply_chat_message");

        intent.putExtra("chat_id", chat.id);
        intent.putExtra("chat_session_id", chat.sessionId);
        intent.putExtra("chat_last_message_id", chat.lastMsgId);

        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Clears both caches and cancels both notifications for the session on the chat executor; when
     * chat is disabled it does nothing at all.
     */
    public void cancelChatNotification(String sessionId, long chatId) {
        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        App.getInstance().executors().chatExecutor().execute(new Runnable() {
            @Override
            public void run() {
                deleteChatNotificationMessages(chatId);
                deleteFailedChatNotificationMessages(chatId);
                // Cancelling needs the same tag and id pair the notifications were posted with.
                notificationManager.cancel(sessionId, CommonNotificationsManager.CHAT_NOTIF_ID);
                notificationManager.cancel(sessionId, CommonNotificationsManager.CHAT_FAILED_NOTIF_ID);
            }
        });
    }

    /**
     * Empties the chat's cached list but keeps the entry, so the next message starts a fresh list
     * of one.
     */
    public void deleteChatNotificationMessages(long chatId) {
        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        CopyOnWriteArrayList<ChatMessage> messages = chatNotificationsMessages.get(chatId);
        if (messages != null) {
            messages.clear();
        }
    }

    /**
     * Removing the count makes the next failure in this chat count as the first again.
     */
    public void deleteFailedChatNotificationMessages(long chatId) {
        if (App.getInstance().profile.isChatDisabled()) {
            return;
        }
        synchronized (chatFailedNotificationsMessages) {
            chatFailedNotificationsMessages.remove(chatId);
        }
    }

    /**
     * Cancels the fixed call id only; call notifications posted under hashed ids are cancelled
     * through cancelCallNotif or cancelCallNotifs.
     */
    public final void cancelCalls() {
        notificationManager.cancel(CALL_NOTIF_ID);
    }

    public final void cancelMissedCalls() {
        notificationManager.cancel(CALLLOG_NOTIF_ID);
    }

    public final void cancelVoicemails() {
        notificationManager.cancel(VOICEMAIL_NOTIF_ID);
    }

    /**
     * Cancels only the voicemail notification.
     */
    public final void cancelAll() {
        cancelVoicemails();
    }

    /**
     * Removes every notification this app has posted, whatever its id or tag.
     */
    public void cancelAllAppNotifications() {
        notificationManager.cancelAll();
    }

    /**
     * Fixed id means repeated calls replace one notice; public visibility shows its full text on
     * the lock screen.
     */
    public void showUserLoggedOnAnotherDeviceNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CH_OTHER_NOTIFS);
        builder.setTicker(context.getString(R.string.app_logged_out));
        builder.setContentTitle(context.getString(R.string.app_has_logged_out));
        builder.setContentText(context.getString(R.string.logged_in_elsewhere));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setSmallIcon(R.drawable.ic_logo_notif_dc);
        builder.setContentInfo(context.getString(R.string.app_name));
        builder.setColor(context.getResources().getColor(R.color.red));
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationManager.notify(USER_USES_OTHER_DEVICE_NOTIF, builder.build());
    }

    public void cancelLoggedOnOtherDevice() {
        notificationManager.cancel(USER_USES_OTHER_DEVICE_NOTIF);
    }

    /**
     * An empty list cancels the voicemail notification; otherwise the reused builder is refreshed
     * with the sender list and posted under one fixed id.
     */
    public void showNotificationForVoicemail(List<Voicemail> newVoicemailList) {
        Logger.debug(TAG, "showNotificationForVoicemail newVoicemailList size: " + newVoicemailList.size());
        Logger.info(TAG,"messageVoicemail is null: "+(messageVoicemail==null));
        if (newVoicemailList.isEmpty()) {
            if (notificationManager != null) {
                notificationManager.cancel(VOICEMAIL_NOTIF_ID);
            }
            return;
        }

        // Ticker and sound settings are set only when the builder is first made, so the ticker
        // keeps the count from that first call.
        if (messageVoicemail == null) {
            messageVoicemail = new NotificationCompat.Builder(context, CH_VOICEMAIL_NOTIFS);
            messageVoicemail.setSmallIcon(android.R.drawable.stat_notify_voicemail);
            messageVoicemail.setTicker(newVoicemailList.size() + context.getResources().getString(R.string.new_voicemail_in) + context.getResources().getString(R.string.app_name_menu));
            messageVoicemail.setWhen(System.currentTimeMillis());
            messageVoicemail.setDefaults(Notification.DEFAULT_ALL);
            messageVoicemail.setAutoCancel(true);
            messageVoicemail.setOnlyAlertOnce(true);
            messageVoicemail.setContentInfo(context.getString(R.string.app_name));
        }

        Intent notificationIntent = MainActivity.createVoiceMessagesIntent(context, false);
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        String fromNumberStrings = "";
        // Names are joined with commas, for example three voicemails from A, B and C give "A, B,
        // C".
        for (int i = 0; i < newVoicemailList.size(); i++) {
            fromNumberStrings += newVoicemailList.get(i).getFromName();
            if (i < newVoicemailList.size() - 1) {
                fromNumberStrings += ", ";
            }
        }

        messageVoicemail.setContentTitle(context.getString(R.string.notif_new_voicemail_message));
        messageVoicemail.setContentText(context.getString(R.string.from) + " " + fromNumberStrings);
        messageVoicemail.setContentIntent(contentIntent);

        notificationManager.notify(VOICEMAIL_NOTIF_ID, messageVoicemail.build());
    }

    /**
     * Debug notification showing a received push payload; the fixed id 1111 makes each new payload
     * replace the last.
     */
    public void showPushNotificationReceived(String message) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CH_OTHER_NOTIFS);
        builder.setTicker(context.getString(R.string.push_notification_received));
        builder.setContentTitle(context.getString(R.string.debug_push_notification_received));
        builder.setContentText(context.getString(R.string.data_) + message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setSmallIcon(R.drawable.ic_notif);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_ALL);
        notificationManager.notify(1111, builder.build());
    }

    /**
     * Request code 0 with FLAG_CANCEL_CURRENT replaces the previous update intent each time; the
     * fixed id replaces the notification as well.
     */
    public void notifyUpdateAvailable(String appName) {
        Intent notificationIntent = new Intent(context, UpdateActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CH_OTHER_NOTIFS);
        builder.setTicker(context.getString(R.string.update_available_ticker));
        builder.setContentTitle(context.getString(R.string.update_available_title));
        builder.setContentText(context.getString(R.string.update_available_text_, appName));
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.ic_notif);
        builder.setAutoCancel(true);
        notificationManager.notify(UPDATE_AVAILABLE_ID, builder.build());
    }

    /**
     * Derives the id from the URI's hashCode, matching the id showCallNotif used when its remote
     * info is the same string.
     */
    public void cancelCallNotif(String remoteUri) {
        notificationManager.cancel(remoteUri.hashCode());

        if (callNotifIds.contains(remoteUri.hashCode())) {
            // Boxing picks remove(Object); passing the int would call remove(int) and treat the
            // hash as a list index.
            callNotifIds.remove(Integer.valueOf(remoteUri.hashCode()));
        }
    }

    /**
     * Cancels by raw id without touching the tracked call id list.
     */
    public void cancelCallByNotifId(int id) {
        notificationManager.cancel(id);
    }

    /**
     * Cancels every tracked call notification but leaves the list itself unchanged.
     */
    public void cancelCallNotifs() {
        for (int notifId : callNotifIds) {
            notificationManager.cancel(notifId);
        }
    }

    /**
     * Cancels every missed-call notification posted so far; the id list is kept.
     */
    public void clearMissedCallNotifs() {
        for (int notifId : missedCallNotifIds) {
            notificationManager.cancel(notifId);
        }
    }

    /**
     * Channels exist only from Android O (API 26); on older versions the channel ids given to
     * builders are ignored.
     */
    public void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels();
        } else {
            Logger.debug(TAG, "Creating notification channels is for Oreo and up");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannels() {
        // High-importance channels get the default notification sound in createChannel; the low
        // and none channels stay silent.
        createChannel(CH_VOICEMAIL_NOTIFS, context.getString(R.string.voice_messages), context.getString(R.string.new_voice_messages_notifications), NotificationManager.IMPORTANCE_HIGH);
        createChannel(CH_MISSED_CALLS_NOTIFS, context.getString(R.string.missed_call), context.getString(R.string.missed_calls_notifications), NotificationManager.IMPORTANCE_HIGH);
        createChannelForHeadsUp(CH_INCOMING_CALLS_NOTIFS, context.getString(R.string.incoming_calls), context.getString(R.string.incoming_calls), NotificationManager.IMPORTANCE_HIGH);
        createChannel(CH_CHAT_NOTIFS, context.getString(R.string.chat), context.getString(R.string.chat_notifications), NotificationManager.IMPORTANCE_HIGH);
        createChannel(CH_CALLS_NOTIFS, context.getString(R.string.calls_string), context.getString(R.string.active_calls_notifications), NotificationManager.IMPORTANCE_LOW);
        // Importance NONE keeps the summary and background-service channels from showing or
        // sounding at all.
        createChannel(CH_CALLS_SUM_STATUS, context.getString(R.string.globalcalls), context.getString(R.string.global_calls_notifications), NotificationManager.IMPORTANCE_NONE);
        createChannel(CH_SERVICE_RUNNING, context.getString(R.string.bgservice), context.getString(R.string.bgservice_notifications), NotificationManager.IMPORTANCE_NONE);
        createChannel(CH_OTHER_NOTIFS, context.getString(R.string.other), context.getString(R.string.other_notifications), NotificationManager.IMPORTANCE_HIGH);

        // An app cannot change a channel's sound or importance once it is created, so changed
        // settings need new ids; the old channels are deleted so they stop appearing in system
        // settings.
        notificationManager.deleteNotificationChannel(CH_CALLS_NOTIFS_OLD);
        notificationManager.deleteNotificationChannel(CH_INCOMING_CALLS_NOTIFS_OLD);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel(String channel_id, String channelName, String channelDescription, int importance) {
        new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN);

        Uri soundUri = null;
        // Only IMPORTANCE_HIGH or above gets the default notification sound; for example the LOW
        // calls channel is created with a null sound and plays nothing.
        if (importance >= NotificationManager.IMPORTANCE_HIGH) {
            soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        NotificationChannel notificationChannel = new NotificationChannel(channel_id, channelName, importance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.enableVibration(true);
        // Null audio attributes leave the platform's default attributes in place for the chosen
        // sound.
        notificationChannel.setSound(soundUri, null);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Same setup as createChannel, except the sound is always null, so this channel can pop up
     * heads-up at high importance without playing a sound.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannelForHeadsUp(String channel_id, String channelName, String channelDescription, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channel_id, channelName, importance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.enableVibration(true);
        notificationChannel.setSound(null, null);
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
