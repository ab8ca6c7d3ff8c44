/*
 * Concrete resource for a plain Drawable, created only through wrap(), which maps null to null.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import ed.v_2;

final class DefaultDrawableResource extends AbstractDrawableResource<Drawable> {
    private DefaultDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Nullable
    static v_2<Drawable> wrap(@Nullable Drawable drawable) {
        return drawable != null ? new DefaultDrawableResource(drawable) : null;
    }

    @Override
    public void a() {
    }

    @Override
    public int b() {
        // Size is width times height times 4, floored at 1: a 100 x 50 drawable gives 20000, and
        // any zero or negative product gives 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public Class<Drawable> d() {
        return (Class<Drawable>) drawable.getClass();
    }
}
