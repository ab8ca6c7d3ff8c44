/*
 * Draws the fixed text "Permission needed"; ComposableSingletons wraps INSTANCE as Lambda3, a
 * two-argument function taking a k_2 and an Integer.
 */
package app.devoptions;

import h1.r1_2;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import yk.p_2;

final class LogsConfigLambda3 extends p_2 implements xk.p_2 {
    public static final LogsConfigLambda3 INSTANCE = new LogsConfigLambda3();

    LogsConfigLambda3() {
        super(2);
    }

    @Override
    public Object c0(Object obj, Object obj2) {
        // The second argument is unboxed through Number, so a null there throws
        // NullPointerException before Content runs.
        Content((k_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void Content(k_2 composer, int i) {
        // Drawing is skipped only when i & 11 equals 2 and composer.t() is true. For example, i =
        // 10 gives 10 & 11 = 10 and draws.
        if ((i & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (m_2.O()) {
            m_2.Z(1347344333, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.ComposableSingletons$LogsConfigurationScreenKt.lambda-3.<anonymous> (LogsConfigurationScreen.kt:66)");
        }
        r1_2.b("Permission needed", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0, 65534);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
