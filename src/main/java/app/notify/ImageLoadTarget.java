/*
 * Glide target that posts an attention notification with title, text and subtitle once an image
 * load ends. It uses the bitmap on success and null on failure, and logs each callback.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.groupicon.Logger;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * The implicit no-argument CustomTarget constructor keeps Glide's original-size setting, so the
 * image is not resized to a fixed square here.
 */
class ImageLoadTarget extends CustomTarget<Bitmap> {
    final NotificationHelper notificationHelper;
    final String subtitle;
    final String text;
    final String title;

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Nothing to release, because the bitmap is handed to the notification and never stored in
        // this target.
        Logger.debug( NotificationHelper.LOG_TAG, "onLoadCleared()" );
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Logger.debug( NotificationHelper.LOG_TAG, "onResourceReady()" );
        notificationHelper.showAttentionNotifWithText(this.title, this.text, this.subtitle, resource);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        Logger.debug( NotificationHelper.LOG_TAG, "onLoadFailed: " );
        this.notificationHelper.showAttentionNotifWithText(this.title, this.text, this.subtitle, null);
    }

    ImageLoadTarget(NotificationHelper notificationHelper, String title, String text, String subtitle) {
        this.notificationHelper = notificationHelper;
        this.title = title;
        this.text = text;
        this.subtitle = subtitle;
    }
}
