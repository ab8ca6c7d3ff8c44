package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.chat.Extension;

import vd.a_2;
import vd.h_2;
import com.bumptech.glide.request.transition.Transition;

/**
 * Posts the same chat notification either way: h passes no avatar, d passes the loaded bitmap.
 */
class ChatAvatarTarget extends a_2<Bitmap> {
    final ChatAvatarTask task;
    final Extension ext;
    final int size;

    ChatAvatarTarget(ChatAvatarTask task, final Extension ext, final int size) {
        this.task = task;
        this.ext = ext;
        this.size = size;
    }

    @Override
    public void h(Drawable errorDrawable) {
        super.h(errorDrawable);
        task.loadTask.notificationHelper.showChatFailedNotification(task.chat, task.loadTask.chatMessage, task.thread, ext.getName(), null);
    }

    @Override
    public void m(final h_2 callback) {
    }

    @Override
    public void e(h_2 callback) {
        // Reports the square size computed in ChatAvatarTask for both dimensions.
        callback.e(size, size);
    }

    @Override
    public void d(Bitmap resource, Transition<? super Bitmap> transition) {
        task.loadTask.notificationHelper.showChatFailedNotification(task.chat, task.loadTask.chatMessage, task.thread, ext.getName(), resource);
    }

    @Override
    public void j(final Drawable drawable) {
        super.j(drawable);
    }
}
