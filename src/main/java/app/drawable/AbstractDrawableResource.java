/*
 * Base resource around one Drawable. get() hands out drawables built from its constant state. c()
 * prepares a bitmap for drawing, taken from a BitmapDrawable's getBitmap() or a pd.c_2's e(), and
 * leaves any other drawable alone.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import ed.r_2;
import ed.v_2;

import yd.j_2;

public abstract class AbstractDrawableResource<T extends Drawable> implements v_2<T>, r_2 {
    protected final T drawable;

    public AbstractDrawableResource(T drawable) {
        this.drawable = j_2.d(drawable);
    }

    @Override
    public final T get() {
        // Without a constant state nothing can be copied, so every caller shares the stored
        // drawable; with one, each call builds a new instance.
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState == null) {
            return drawable;
        } else {
            return (T) constantState.newDrawable();
        }
    }

    @Override
    public void c() {
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof pd.c_2) {
            ((pd.c_2) drawable).e().prepareToDraw();
        }
    }
}
