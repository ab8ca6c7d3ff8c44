/*
 * Glide target that posts the voicemail notification with a title and text once an image load
 * ends. It uses the bitmap on success or null on failure, and logs each callback.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.groupicon.Logger;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class NamedImageTarget extends CustomTarget<Bitmap> {
    final NotificationHelper notificationHelper;
    final String text;
    final String title;

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Logging only, since the bitmap is passed straight to the notification and not kept.
        Logger.debug(NotificationHelper.LOG_TAG, "onLoadCleared()");
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Logger.debug(NotificationHelper.LOG_TAG, "onResourceReady()");
        this.notificationHelper.showVoicemailNotif(this.title, this.text, resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Logger.debug(NotificationHelper.LOG_TAG, "onLoadFailed: ");
        // The null image keeps the voicemail notification from being dropped when the load fails.
        this.notificationHelper.showVoicemailNotif(this.title, this.text, null);
    }

    NamedImageTarget(NotificationHelper notificationHelper, String title, String text) {
        this.notificationHelper = notificationHelper;
        this.title = title;
        this.text = text;
    }
}
