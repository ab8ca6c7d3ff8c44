/*
 * Loads the chat, and the thread if the message names one, for a chat message from the database.
 * It then either posts the notification directly or defers to ChatAvatarTask when an avatar must
 * be fetched first.
 */
package app.notify;

import android.text.TextUtils;

import com.zenvavan.glocomgo.App;

import app.chat.Chat;
import app.chat.ChatMessage;
import app.chat.thread.Thread;

class NotificationLoadTask implements Runnable {
    final ChatMessage chatMessage;
    final NotificationHelper notificationHelper;

    @Override
    public void run() {

        // A chat id of zero or below stops here with no notification.
        if ( chatMessage.chatId <= 0)
            return;

        App.getInstance();
        Chat chat = App.roomDb.getChatDao().getById(chatMessage.chatId);
        if (chat == null)
            return;
        Thread thread = !TextUtils.isEmpty(chatMessage.threadId) ? App.roomDb.getThreadDao().getByThreadId(chatMessage.threadId) : null;

        // Only the chat type with a remote user takes the avatar path. A chat of that type without
        // a remote user returns with no notification, and every other type posts at once with the
        // chat name and no image.
        if ( "chat".equals(chat.type)) {
            if (chat.remote == null) {
                return;
            }
            App.getInstance().executors().diskIO().execute(new ChatAvatarTask(this, chat, thread));
        } else {
            notificationHelper.showChatFailedNotification(chat, chatMessage, thread, chat.getChatName(), null);
        }
    }

    NotificationLoadTask(NotificationHelper notificationHelper, ChatMessage chatMessage) {
        this.notificationHelper = notificationHelper;
        this.chatMessage = chatMessage;
    }
}
