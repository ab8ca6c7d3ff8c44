/*
 * Builds the Transition to use for each image load. Loads served from the memory cache get
 * NoTransition's shared instance, so they appear at once. Every other load gets the same
 * DrawableCrossFadeTransition, created on first need and then reused. Instances come from Builder,
 * which supplies the duration, 300 ms by default.
 */
package transition2;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {

    /**
     * Null until the first load that is not from the memory cache, then shared by all later
     * builds.
     */
    private DrawableCrossFadeTransition drawableTransition;

    private final boolean crossFadeEnabled;
    private final int durationMillis;

    protected DrawableCrossFadeFactory(int durationMillis,
                                       boolean crossFadeEnabled) {
        this.durationMillis = durationMillis;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    private Transition<Drawable> getDrawableTransition() {
        if (drawableTransition == null) {
            drawableTransition = new DrawableCrossFadeTransition(durationMillis, crossFadeEnabled);
        }
        return drawableTransition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // isFirstResource is not consulted; only the data source decides.
        if (dataSource == DataSource.MEMORY_CACHE) {
            return NoTransition.getNoTransition();
        } else {
            return getDrawableTransition();
        }
    }

    public static class Builder {
        private final int durationMillis;
        /**
         * No Builder method assigns this field, so it keeps false and every built factory receives
         * false.
         */
        private boolean crossFadeEnabled;

        public Builder() {
            this(300);
        }

        public Builder(int durationMillis) {
            this.durationMillis = durationMillis;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(durationMillis, crossFadeEnabled);
        }
    }
}
