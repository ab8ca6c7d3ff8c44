/*
 * Glide bitmap target for an incoming SMS notification started by ContactAvatarTask. It requests a
 * fixed square size and posts the SMS message notification with the loaded avatar, or with null
 * when loading fails, so the message is announced either way.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

class ContactAvatarTarget extends BaseTarget<Bitmap> {
    final ContactAvatarTask task;
    final int size;

    ContactAvatarTarget(ContactAvatarTask contactAvatarTask, final int size) {
        this.task = contactAvatarTask;
        this.size = size;
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        this.task.notificationHelper.showSmsMessageNotif(this.task.conversation, this.task.message, null);
    }

    @Override
    public void removeCallback(SizeReadyCallback callback) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.task.notificationHelper.showSmsMessageNotif(this.task.conversation, this.task.message, resource);
    }

    @Override
    public void onLoadStarted(final Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public void getSize(SizeReadyCallback callback) {
        // The same value for width and height gives a square avatar.
        callback.onSizeReady(this.size, this.size);
    }
}
