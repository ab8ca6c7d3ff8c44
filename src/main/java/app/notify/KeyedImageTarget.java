/*
 * Glide target that posts the missed-call count notification for the caller in the given
 * MissedCallNotification, using the given label. It attaches the loaded bitmap, or null when the
 * load fails, and logs each callback.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.base.MissedCallNotification;
import app.groupicon.Logger;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Like NamedImageTarget and ImageLoadTarget, it uses CustomTarget's default size rather than a
 * fixed square.
 */
class KeyedImageTarget extends CustomTarget<Bitmap> {
    final NotificationHelper notificationHelper;
    final MissedCallNotification notification;
    final String label;

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Only logs; the target keeps no bitmap reference to clear.
        Logger.debug( NotificationHelper.LOG_TAG, "onLoadCleared()" );
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Logger.debug( NotificationHelper.LOG_TAG, "onResourceReady()" );
        notificationHelper.showMissedCallCountNotif(this.notification.getFrom(), this.label, resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Logger.debug( NotificationHelper.LOG_TAG,"onLoadFailed: ");
        // Passing null still posts the count notification, just without an image.
        this.notificationHelper.showMissedCallCountNotif(this.notification.getFrom(), this.label, null);
    }

    KeyedImageTarget(NotificationHelper notificationHelper, MissedCallNotification notification, String label) {
        this.notificationHelper = notificationHelper;
        this.notification = notification;
        this.label = label;
    }
}
