/*
 * Decoder that accepts every source and options pair and returns the source drawable wrapped
 * unchanged, ignoring the requested width, height and options.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cd.h_2;
import cd.j_2;

import ed.v_2;

public class DrawableDecoder implements j_2<Drawable, Drawable> {

    @Override
    public boolean b(Drawable source, h_2 options) {
        return true;
    }

    @Nullable
    @Override
    public v_2<Drawable> a(@NonNull Drawable source, int width, int height, @NonNull h_2 options) {
        return DefaultDrawableResource.wrap(source);
    }
}
