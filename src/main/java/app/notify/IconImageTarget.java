/*
 * Glide bitmap target that requests a fixed square bitmap and posts the failed-SMS notification
 * for one message and conversation once the load ends. It passes the bitmap on success and null on
 * failure, so the notification appears either way.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.sms.SmsConversation;
import app.sms.SmsMessage;

import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

class IconImageTarget extends BaseTarget<Bitmap> {
    final NotificationHelper notificationHelper;
    final SmsMessage smsMessage;
    final SmsConversation smsConversation;
    final int size;

    IconImageTarget(NotificationHelper helper, SmsMessage smsMessage, SmsConversation smsConversation, int size) {
        this.notificationHelper = helper;
        this.smsMessage = smsMessage;
        this.smsConversation = smsConversation;
        this.size = size;
    }

    @Override
    public void getSize(final SizeReadyCallback callback) {
        // Answers synchronously with the same width and height, so Glide decodes a square and
        // never needs removeCallback.
        callback.onSizeReady(size, size);
    }

    @Override
    public void onResourceReady(final Bitmap resource, final Transition<? super Bitmap> transition) {
        notificationHelper.showFailedSmsNotification(smsMessage, smsConversation, resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // A null bitmap keeps the notification going without an avatar.
        notificationHelper.showFailedSmsNotification(smsMessage, smsConversation, null);
    }

    @Override
    public void onLoadStarted(final Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public void removeCallback(final SizeReadyCallback callback) {
    }
}
