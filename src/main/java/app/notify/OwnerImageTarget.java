/*
 * Glide target that posts a meeting notification for the given meeting and extension once the
 * image load ends. It attaches the bitmap on success or null on failure.
 */
package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.chat.Extension;
import app.meetingconnector.MeetingNotification;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

class OwnerImageTarget extends CustomTarget<Bitmap> {
    final NotificationHelper notificationHelper;
    final MeetingNotification meetingNotification;
    final Extension extension;

    OwnerImageTarget(NotificationHelper notificationHelper, MeetingNotification meetingNotification, Extension extension) {
        this.notificationHelper = notificationHelper;
        this.meetingNotification = meetingNotification;
        this.extension = extension;
    }

    @Override
    public void onLoadCleared(final Drawable drawable) {
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        notificationHelper.showMeetingNotif(this.meetingNotification, bitmap, this.extension);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Null still posts the meeting notification, only without the image.
        notificationHelper.showMeetingNotif(this.meetingNotification, null, this.extension);
    }
}
