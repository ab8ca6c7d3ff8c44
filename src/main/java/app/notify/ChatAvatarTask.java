/*
 * Looks up the extension for the chat's remote user id and starts a Glide avatar load into
 * ChatAvatarTarget, which posts the notification.
 */
package app.notify;

import com.zenvavan.glocomgo.App;

import app.chat.Chat;
import app.chat.Extension;
import app.chat.thread.Thread;

import com.zenvavan.glocomgo.utils.Utils;
import com.bumptech.glide.Glide;

class ChatAvatarTask implements Runnable {
    final NotificationLoadTask loadTask;
    final Chat chat;
    final Thread thread;

    @Override
    public void run() {
        App.getInstance();
        Extension ext = App.roomDb.getExtensionDao().getByUserId(chat.remote);
        // Without a matching extension or its name, no load starts, so this path posts no
        // notification.
        if (ext != null && ext.getName() != null) {
            // 64dp in pixels; at density 2.75 this is 176.
            final int size = Math.round(64.0f * loadTask.notificationHelper.context.getResources().getDisplayMetrics().density);
            Glide.with(loadTask.notificationHelper.context).asBitmap().load(Utils.getAvatarUrl(ext.getAvatar())).override(size, size).into(new ChatAvatarTarget(this, ext, size));
        }
    }

    ChatAvatarTask(NotificationLoadTask loadTask, Chat chat, Thread thread) {
        this.loadTask = loadTask;
        this.chat = chat;
        this.thread = thread;
    }
}
