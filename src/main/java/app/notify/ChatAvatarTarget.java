/*
 * Glide bitmap target for chat notifications built by ChatAvatarTask. It asks for a square of the
 * given size, and on success or failure it posts the chat notification through the task's
 * NotificationLoadTask, using the extension's name as title and the bitmap or null.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.chat.Extension;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

class ChatAvatarTarget extends BaseTarget<Bitmap> {
    final ChatAvatarTask task;
    final Extension ext;
    final int size;

    ChatAvatarTarget(ChatAvatarTask task, final Extension ext, final int size) {
        this.task = task;
        this.ext = ext;
        this.size = size;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // The name was non-null when ChatAvatarTask created this target, because the task checks
        // it before starting the load.
        task.loadTask.notificationHelper.showChatFailedNotification(task.chat, task.loadTask.chatMessage, task.thread, ext.getName(), null);
    }

    @Override
    public void removeCallback(final SizeReadyCallback callback) {
    }

    @Override
    public void getSize(SizeReadyCallback callback) {
        callback.onSizeReady(size, size);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        task.loadTask.notificationHelper.showChatFailedNotification(task.chat, task.loadTask.chatMessage, task.thread, ext.getName(), resource);
    }

    @Override
    public void onLoadStarted(final Drawable drawable) {
        super.onLoadStarted(drawable);
    }
}
