/*
 * Glide bitmap target that posts the failed-SMS notification for one message once the sender
 * avatar has loaded or failed. The notification is shown in both cases, with the avatar bitmap or
 * with null.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.chat.Extension;

import sms.SmsConversation;
import sms.SmsMessage;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

class AvatarImageTarget extends BaseTarget<Bitmap> {
    final Extension extension;
    final SmsMessage message;
    final SmsConversation conversation;
    final NotificationHelper notificationHelper;
    final int size;

    AvatarImageTarget(NotificationHelper notificationHelper, SmsMessage smsMessage, SmsConversation smsConversation, Extension extension, int size) {
        this.notificationHelper = notificationHelper;
        this.message = smsMessage;
        this.conversation = smsConversation;
        this.extension = extension;
        this.size = size;
    }

    @Override
    public void getSize(final SizeReadyCallback callback) {
        // Reports the fixed size as both width and height at once, so Glide decodes a square
        // bitmap without measuring any view.
        callback.onSizeReady(this.size, this.size);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        notificationHelper.showSmsFailedNotification(this.message, this.conversation, this.extension, resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Posts with a null bitmap so that a failed avatar load still produces the notification.
        notificationHelper.showSmsFailedNotification(this.message, this.conversation, this.extension, null);
    }

    @Override
    public void onLoadStarted(final Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    /**
     * Nothing to remove, because getSize answers immediately and keeps no callback.
     */
    @Override
    public void removeCallback(final SizeReadyCallback callback) {
    }
}
