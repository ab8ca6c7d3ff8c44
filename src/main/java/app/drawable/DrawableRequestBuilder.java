/*
 * Glide TransitionOptions whose defaults come from a fresh wd.a_2.a_3: create() calls
 * useDefaults(), which takes that builder's a() result and passes it to Glide's transition(). Each
 * step returns the same options object for chaining.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;

public final class DrawableRequestBuilder extends TransitionOptions<DrawableRequestBuilder, Drawable> {
    public static DrawableRequestBuilder create() {
        return new DrawableRequestBuilder().useDefaults();
    }

    public DrawableRequestBuilder useDefaults() {
        return applyTransformBuilder(new wd.a_2.a_3());
    }

    public DrawableRequestBuilder applyTransformBuilder(@NonNull wd.a_2.a_3 builder) {
        return applyTransformation(builder.a());
    }

    public DrawableRequestBuilder applyTransformation(@NonNull wd.a_2 factory) {
        return transition(factory);
    }
}
