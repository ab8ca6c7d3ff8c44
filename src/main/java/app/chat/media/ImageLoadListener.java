package app.chat.media;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Listener for the server-thumbnail load. Both callbacks return false and do nothing on success.
 */
final class ImageLoadListener implements ud.g_2<Drawable> {

    @Override
    public boolean i(@Nullable ed.q e, @NonNull Object model, @NonNull vd.i_2<Drawable> target, boolean isFirstResource) {
        // On failure, a() is called on every root cause that is a cd.e_2. A null exception or a
        // null cause list is skipped.
        if ((e != null) && (e.f() != null)) {
            for (Throwable t : e.f()) {
                if (t instanceof cd.e_2) {
                    ((cd.e_2) t).a();
                }
            }
        }
        return false;
    }

    @Override
    public boolean c(Drawable resource, @NonNull Object model, @NonNull vd.i_2<Drawable> target, @NonNull cd.a_2 dataSource, boolean isFirstResource) {
        return false;
    }
}
