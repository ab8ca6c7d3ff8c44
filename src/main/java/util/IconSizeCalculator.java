package util;

import android.content.Context;

/**
 * The width that the swipe-to-reply gesture is measured against: the screen's width in pixels
 * (the swipe arms at a fifth of it).
 */
public class IconSizeCalculator {
    public int calculate(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
