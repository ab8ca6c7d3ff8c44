/*
 * Declares a step that shows a new resource on a target that exposes its current drawable.
 */
package transition2;

import android.graphics.drawable.Drawable;

public interface Transition<R> {

    interface DrawableTarget {
        void setDrawable(Drawable drawable);

        Drawable getCurrentDrawable();
    }

    boolean transition(R current, DrawableTarget target);
}
