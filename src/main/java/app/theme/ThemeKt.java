/*
 * Provides GlocomTheme, which picks the dark or light color scheme and passes it, with the
 * TypographyKt and DimensionTokens values and the caller's content, to t0_2.a. Both schemes are
 * built once at class load from AppColors. The changed and defaults bit masks decide three things:
 * whether the body runs, whether darkTheme takes its value from n_2.a, and which flags reach
 * t0_2.a. When restartComposer.y() returns a scope, a lambda is registered with it that calls
 * GlocomTheme again with the same arguments.
 */
package app.theme;

import h1.k_2;
import h1.l_2;
import h1.t0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import l1.m_2;
import l1.n1_2;

import w0.n_2;

public final class ThemeKt {

    private static final k_2 darkColorScheme;

    private static final k_2 lightColorScheme;

    static {
        // The dark scheme takes the primary, tertiary and surface colors; the light scheme below
        // takes secondary in place of primary.
        darkColorScheme = l_2.d(
                AppColors.getPrimaryColor(),
                AppColors.getTertiaryColor(),
                AppColors.getSurfaceColor(),
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 4088, null
        );

        lightColorScheme = l_2.g(
                AppColors.getSecondaryColor(),
                AppColors.getTertiaryColor(),
                AppColors.getSurfaceColor(),
                0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 4088, null
        );
    }

    public static final void GlocomTheme(
            boolean darkTheme,
            Function2<? super l1.k_2, ? super Integer, Unit> content,
            l1.k_2 composer,
            int changed,
            int defaults
    ) {
        Intrinsics.checkNotNullParameter(content, "content");
        // Bits 0xE hold the state of darkTheme and bits 0x70 the state of content; each slot is
        // filled below only if the caller left it zero.
        int newChangedMask = changed;
        l1.k_2 restartComposer = composer.p(-1187708731);

        // Record which parameters changed since the last composition
        if ((changed & 0xE) == 0)
            newChangedMask |= ((defaults & 0x1) == 0 && restartComposer.c(darkTheme)) ? 4 : 2;

        if ((defaults & 0x2) != 0)
            newChangedMask |= 0x30;
        else if ((changed & 0x70) == 0)
            newChangedMask |= restartComposer.O(content) ? 32 : 16;

        // Skip the body when nothing changed and skipping is allowed
        if ((newChangedMask & 0x5B) != 18 || !restartComposer.t()) {
            // Runs the body unless the masked flags equal 18 and restartComposer.t() is true; e.g.
            // darkTheme slot 2 plus content slot 16 gives 0x12 = 18.
            restartComposer.o();
            if ((changed & 1) == 0 || restartComposer.E()) {
                // With defaults bit 1 set, darkTheme comes from n_2.a instead of the argument, and
                // its changed bits are cleared.
                if ((defaults & 1) != 0) {
                    darkTheme = n_2.a(restartComposer, 0);
                    newChangedMask &= ~0xE;
                }
            } else {
                // Here the argument darkTheme is kept, but its changed bits are still cleared when
                // defaults bit 1 is set.
                restartComposer.B();
                if ((defaults & 1) != 0)
                    newChangedMask &= ~0xE;
            }
            restartComposer.M();
            if (m_2.O())
                m_2.Z(-1187708731, newChangedMask, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.ui.theme.Glocomgov6androidTheme (Theme.kt:32)");

            k_2 colorScheme = darkTheme ? darkColorScheme : lightColorScheme;

            // Content's 0x70 bits are shifted up six places and combined with 0x1B0, e.g. 0x20
            // becomes 0x800, giving 0x9B0.
            t0_2.a(
                    colorScheme,
                    TypographyKt.getTypography(),
                    DimensionTokens.getDimensions(),
                    content,
                    restartComposer,
                    newChangedMask << 6 & 0x1C00 | 0x1B0,
                    0
            );
            if (m_2.O())
                m_2.Y();
        } else {
            // On the skipped path no scheme is chosen and t0_2.a is not called.
            restartComposer.B();
        }

        n1_2 scope = restartComposer.y();
        if (scope != null) {
            // Java lets the lambda capture only an effectively final variable, so this copy holds
            // darkTheme after any defaulting.
            boolean finalDarkTheme = darkTheme;
            // Recomposes the theme with the same arguments
            final class RecomposeLambda extends Lambda implements Function2 {
                RecomposeLambda() {
                    super(2);
                }

                public final void invoke(l1.k_2 recomposer, int ignored) {
                    // Reuses the original masks with bit 1 of changed forced on, so the next call
                    // takes the defaulting branch only when restartComposer.E() returns true.
                    ThemeKt.GlocomTheme(finalDarkTheme, content, recomposer, changed | 0x1, defaults);
                }

                @Override
                public Object invoke(Object recomposer, Object changedFlags) {
                    // Unboxes the generic arguments and returns Unit to satisfy Function2.
                    this.invoke((l1.k_2) recomposer, ((Number) changedFlags).intValue());
                    return Unit.INSTANCE;
                }
            }
            scope.a(new RecomposeLambda());
        }
    }
}
