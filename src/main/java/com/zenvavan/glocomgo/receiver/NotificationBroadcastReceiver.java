/*
 * Reacts to actions fired from chat, thread, SMS, voicemail and missed-call notifications. Clear
 * actions only reset the matching counts or failed counts in NotificationHelper. The inline-reply
 * action takes the typed text and the chat extras. If the network is up but the service is not
 * running, it starts the service, then hands the work to the networkIO executor. sendReplyMessage
 * calls createMessage, which stores a "scheduled" message in Room, updates the chat's or thread's
 * last message, shows a toast and posts a PwEvents.SendMessage on EventBus. sendReplyMessage then
 * loads the chat, thread and own avatar and re-posts the notification on the diskIO executor.
 */
package com.zenvavan.glocomgo.receiver;

import com.zenvavan.glocomgo.utils.Utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.RemoteInput;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.pw.model.PwEvents;

import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.thread.Thread;

import app.notify.NotificationHelper;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class NotificationBroadcastReceiver extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (action.equals("notification_clear")) {
            // When the extra is missing, -1 is passed through to clearChatMessages unchanged.
            long chatId = intent.getLongExtra("chat_id", -1);
            NotificationHelper.getInstance(App.getInstance()).clearChatMessages(chatId);

        } else if (action.equals("thread_notification_clear")) {

            String pushThreadId = intent.getStringExtra("thread_id");
            NotificationHelper.getInstance(App.getInstance()).clearThreadMessages(pushThreadId);

        } else if (action.equals("sms_notification_clear")) {

            // With the SMS sync service present, SMS notifications are keyed by session id;
            // otherwise they are keyed by the integer "sms_number" extra, which defaults to -1.
            if (App.getInstance().profile.isSmsSyncServicePresent()) {
                String smsSessionId = intent.getStringExtra("sms_session_id");
                NotificationHelper.getInstance(App.getInstance()).clearSmsMessages(smsSessionId);
            } else {
                int smsAddress = intent.getIntExtra("sms_number", -1);
                NotificationHelper.getInstance(App.getInstance()).clearSmsSessionMessages(smsAddress);
            }

        } else if (action.equals("notification_clear_failed")) {
            long chatId = intent.getLongExtra("chat_id", -1);
            NotificationHelper.getInstance(App.getInstance()).clearChatFailedCount(chatId);

        } else if (action.equals("notification_clear_failed_thread")) {
            String pushThreadId = intent.getStringExtra("thread_id");
            NotificationHelper.getInstance(App.getInstance()).clearThreadFailedCount(pushThreadId);

        } else if (action.equals("sms_notification_clear_failed")) {

            if (App.getInstance().profile.isSmsSyncServicePresent()) {
                String smsSessionId = intent.getStringExtra("sms_session_id");
                NotificationHelper.getInstance(App.getInstance()).clearSmsFailedCount(smsSessionId);
            } else {
                int smsAddress = intent.getIntExtra("sms_number", -1);
                NotificationHelper.getInstance(App.getInstance()).clearSmsFailedCountForNumber(smsAddress);
            }

        } else if (action.equals("voicemail_notification_clear")) {
            String extId = intent.getStringExtra("voicemail_id");
            NotificationHelper.getInstance(App.getInstance())
                    .clearVoicemailCount(extId);
        } else if (action.equals("missed_call_notification_clear")) {
            String missedCallFrom = intent.getStringExtra("missed_call_from");
            NotificationHelper.getInstance(App.getInstance()).clearMissedCallCount(missedCallFrom);
        } else if (action.equals("notification_reply_chat_message")) {
            // RemoteInput returns null when the intent carries no typed reply, and in that case
            // nothing is sent.
            Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);

            if (remoteInput != null) {
                String replyMessage = remoteInput.getString("KEY_REPLY_CHAT_NOTIFICATION");
                long chatId = intent.getLongExtra("chat_id", -1);
                String chatJid = intent.getStringExtra("chat_session_id");
                String lastMessageId = intent.getStringExtra("chat_last_message_id");
                String pushThreadId = intent.getStringExtra("thread_id");
                // The service is only started when there is network and it is not already running;
                // the reply is queued either way.
                if (App.getInstance().isNetworkConnected() && App.getInstance().pwService == null){
                    PwService.moveToStartedState(context);
                }
                // Database reads and writes happen in createMessage, so the send runs on the
                // networkIO executor instead of the receiver's main thread.
                App.getInstance().executors().networkIO().execute(()->{
                    sendReplyMessage(replyMessage,chatId,chatJid, lastMessageId, pushThreadId);
                });
            }
        }


    }

    /**
     * Builds an outgoing text message from the current SIP user, with a random lower-case UUID as
     * uid, status "scheduled" and a UTC nanosecond timestamp. It stores the message, updates the
     * chat or thread last message, and announces the message for sending.
     */
    private ChatMessage createMessage(String message, long chatId, String jid, String lastMessageId, String pushThreadId, boolean broadcast) {
        ChatMessage newChatMessage = new ChatMessage(UUID.randomUUID().toString().toLowerCase(),
                chatId,
                jid,
                message,
                true,
                "scheduled",
                Utils.getUtcTimestampInNano(),
                App.getInstance().profile.getSipUserId(),
                "text",
                null,
                null,
                pushThreadId,
                broadcast);

        // keep the reply ordered after the last known message
        if (lastMessageId != null) {
            ChatMessage lastMessage = App.roomDb.getMessageDao().findByMessageUID(lastMessageId);
            // The stored timestamp is bumped so the reply never sorts before the message it
            // answers. For example, with the last message at 1000 and now at 900, the reply gets
            // 1001; an equal timestamp keeps its own value.
            if (lastMessage != null && lastMessage.sentTimestamp > newChatMessage.sentTimestamp) {
                newChatMessage.sentTimestamp = lastMessage.sentTimestamp + 1;
            }
        }

        // The row is inserted before the last-message pointers are set and before the send event
        // is posted, so both refer to a message that already exists.
        App.roomDb.getMessageDao().insertWithIgnore(newChatMessage);
        // An empty or null thread id means a plain chat reply, so the chat's last message is
        // updated; otherwise the thread's last message is set to this uid.
        if (TextUtils.isEmpty(pushThreadId)) {
            App.roomDb.getChatDao().setChatLastMessage(newChatMessage.toChatLastMessage(), chatId, jid);
        } else {
            App.roomDb.getThreadDao().updateLastMessage(pushThreadId, newChatMessage.uid);
        }
        // This method runs on a background executor, and a Toast has to be shown from the main
        // thread.
        App.getInstance().executors().mainThread().execute(()->{
            sendingToast();
        });

        PwEvents.SendMessage event = new PwEvents.SendMessage(newChatMessage);
        EventBus.getDefault().post(event);
        App.getInstance().scheduleStopServices();
        return newChatMessage;
    }

    /**
     * Re-posts the conversation notification with the user's own reply in it. A null thread
     * selects the chat notification; otherwise the thread notification is used.
     */
    private static void showNotification(Thread th, Chat chat, ChatMessage newChatMessage, Bitmap bmp){
        if (th == null) {
            NotificationHelper.getInstance(App.getInstance()).showChatMessageNotif(chat,
                    newChatMessage,
                    App.getInstance().profile.getSipUserId(),
                    App.getInstance().profile.getName(),
                    bmp,
                    false);
        } else {
            NotificationHelper.getInstance(App.getInstance()).showThreadMessageNotif(chat,
                    th,
                    newChatMessage,
                    App.getInstance().profile.getSipUserId(),
                    App.getInstance().profile.getName(),
                    bmp,
                    false);
        }
    }

    private void sendReplyMessage(String message, long chatId, String jid, String lastMessageId, String pushThreadId) {

        ChatMessage newChatMessage = createMessage(message, chatId, jid, lastMessageId, pushThreadId, false);
        // The chat is found by the new message's sessionId.
        Chat chat = App.roomDb.getChatDao().findBySessionId(newChatMessage.sessionId);

        Thread th = null;
        if (!TextUtils.isEmpty(pushThreadId)) {
            th = App.roomDb.getThreadDao().getByThreadId(pushThreadId);
        }
        // The user's own avatar comes from the avatar cache so the notification can show it.
        Bitmap bmp = App.getInstance().appContainer.getAvatarCache().getAvatar(Utils.getAvatarUrl(App.getInstance().profile.getAvatarFileName()));
        // th is reassigned above, so an effectively final copy is needed for the lambda to capture
        // it.
        Thread finalTh = th;
        App.getInstance().executors().diskIO().execute(()->{
            showNotification(finalTh, chat, newChatMessage, bmp);
        });
    }

    private static void sendingToast() {
        Toast.makeText(App.getInstance(), R.string.sending, Toast.LENGTH_SHORT).show();
    }

}
