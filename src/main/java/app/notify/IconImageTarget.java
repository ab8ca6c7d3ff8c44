package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.sms.SmsConversation;
import app.sms.SmsMessage;

import vd.a_2;
import vd.h_2;
import com.bumptech.glide.request.transition.Transition;

/**
 * Uses the app.sms message and conversation types, not the sms package types used by
 * AvatarImageTarget. Posts the failed-SMS notification with the bitmap, or with null on error.
 */
class IconImageTarget extends a_2<Bitmap> {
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
    public void e(final h_2 callback) {
        callback.e(size, size);
    }

    @Override
    public void d(final Bitmap resource, final Transition<? super Bitmap> transition) {
        notificationHelper.showFailedSmsNotification(smsMessage, smsConversation, resource);
    }

    @Override
    public void h(Drawable errorDrawable) {
        super.h(errorDrawable);
        notificationHelper.showFailedSmsNotification(smsMessage, smsConversation, null);
    }

    @Override
    public void j(final Drawable drawable) {
        super.j(drawable);
    }

    @Override
    public void m(final h_2 callback) {
    }
}
