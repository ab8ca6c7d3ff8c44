/*
 * Fades from whatever the target currently shows to the new drawable over durationMillis. It does
 * this by wrapping both drawables in an Android TransitionDrawable and installing that on the
 * target.
 */
package transition2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class DrawableCrossFadeTransition implements Transition<Drawable> {
    private final int durationMillis;
    private final boolean crossFadeEnabled;

    public DrawableCrossFadeTransition(int durationMillis, boolean crossFadeEnabled) {
        this.durationMillis = durationMillis;
        this.crossFadeEnabled = crossFadeEnabled;
    }


    @Override
    public boolean transition(Drawable current, DrawableTarget target) {
        Drawable anotherDrawable = target.getCurrentDrawable();
        // With no current drawable, a transparent one stands in, so the new image fades in from
        // nothing.
        if (anotherDrawable == null) {
            anotherDrawable = new ColorDrawable(Color.TRANSPARENT);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{anotherDrawable, current});
        // With cross-fade off, TransitionDrawable keeps the first layer opaque and fades the
        // second in over it.
        transitionDrawable.setCrossFadeEnabled(crossFadeEnabled);
        transitionDrawable.startTransition(durationMillis);
        target.setDrawable(transitionDrawable);
        return true;
    }
}
