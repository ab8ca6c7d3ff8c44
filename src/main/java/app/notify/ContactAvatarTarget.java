package app.notify;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import vd.a_2;
import vd.h_2;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows the SMS notification for the task's conversation either way: h passes no bitmap, d passes
 * the loaded one.
 */
class ContactAvatarTarget extends a_2<Bitmap> {
    final ContactAvatarTask task;
    final int size;

    ContactAvatarTarget(ContactAvatarTask contactAvatarTask, final int size) {
        this.task = contactAvatarTask;
        this.size = size;
    }

    @Override
    public void h(Drawable errorDrawable) {
        super.h(errorDrawable);
        this.task.notificationHelper.showSmsMessageNotif(this.task.conversation, this.task.message, null);
    }

    @Override
    public void m(h_2 callback) {
    }

    @Override
    public void d(Bitmap resource, Transition<? super Bitmap> transition) {
        this.task.notificationHelper.showSmsMessageNotif(this.task.conversation, this.task.message, resource);
    }

    @Override
    public void j(final Drawable drawable) {
        super.j(drawable);
    }

    @Override
    public void e(h_2 callback) {
        // Reports the square size chosen by ContactAvatarTask for both dimensions.
        callback.e(this.size, this.size);
    }
}
