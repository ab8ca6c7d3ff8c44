package app.chat.media;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Listener for the server-thumbnail load. Both callbacks return false and do nothing on success.
 */
final class ImageLoadListener implements com.bumptech.glide.request.RequestListener<Drawable> {

    @Override
    public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, @NonNull Object model, @NonNull com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
        // On failure, getStatusCode() is read from every root cause that is a com.bumptech.glide.load.HttpException. A null exception or a
        // null cause list is skipped.
        if ((e != null) && (e.getRootCauses() != null)) {
            for (Throwable t : e.getRootCauses()) {
                if (t instanceof com.bumptech.glide.load.HttpException) {
                    ((com.bumptech.glide.load.HttpException) t).getStatusCode();
                }
            }
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, @NonNull Object model, @NonNull com.bumptech.glide.request.target.Target<Drawable> target, @NonNull com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
