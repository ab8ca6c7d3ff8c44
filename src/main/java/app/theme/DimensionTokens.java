/*
 * Builds one a1_2 at class load from three h_2.j/g_2.c values (4, 4, 0); getDimensions always
 * returns that same object.
 */
package app.theme;

import e1.g_2;

import h1.a1_2;

import m3.h_2;

public final class DimensionTokens {

    private static final a1_2 dimensions;

    static {
        float dimen4Dp = 4;
        dimensions = new a1_2(g_2.c(h_2.j(dimen4Dp)), g_2.c(h_2.j(dimen4Dp)), g_2.c(h_2.j(0)));
    }

    public static final a1_2 getDimensions() {
        return dimensions;
    }
}
