/*
 * Holds five color values as longs. Each is computed once at class load by passing a fixed
 * constant to e2_2.d, and its getter returns it unchanged. ThemeKt uses primary in the dark
 * scheme, secondary in the light one, and tertiary and surface in both.
 */
package app.theme;

import c2.e2_2;

public final class AppColors {

    private static final long primaryColor = e2_2.d(4290479868L);

    private static final long secondaryColor = e2_2.d(4284612846L);

    private static final long tertiaryColor = e2_2.d(4281794739L);

    private static final long surfaceColor = e2_2.d(4278442693L);

    private static final long backgroundColor = e2_2.d(4279601353L);


    public static final long getPrimaryColor() {
        return primaryColor;
    }


    public static final long getSecondaryColor() {
        return secondaryColor;
    }


    public static final long getTertiaryColor() {
        return tertiaryColor;
    }


    public static final long getSurfaceColor() {
        return surfaceColor;
    }

    public static final long getBackgroundColor() {
        return backgroundColor;
    }
}
