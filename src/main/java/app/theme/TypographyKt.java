/*
 * Creates one u1_2 at class load and returns it from getTypography; ThemeKt passes it to t0_2.a.
 */
package app.theme;

import d3.l_2;
import d3.z_2;

import h1.u1_2;

import m3.r_2;

import y2.g0_2;

public final class TypographyKt {

    private static final u1_2 typography;

    static {
        // Only the tenth argument is set: a g0_2 built from r_2.c(16), z_2.x.c() and l_2.x.b();
        // the other slots are null.
        typography = new u1_2(null, null, null, null, null, null, null, null, null, new g0_2(
                0L, r_2.c(16),
                z_2.x.c(),
                null, null,
                l_2.x.b(), null, 0L, null, null,
                null, 0L, null, null, null, null,
                0L, null, 262105, null),
                null, null, null, null, 15871, null);
    }

    public static final u1_2 getTypography() {
        return typography;
    }
}
