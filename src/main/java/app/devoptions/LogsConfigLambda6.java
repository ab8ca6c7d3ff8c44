/*
 * Draws the fixed text "Permission needed", the same as LogsConfigLambda3, but
 * ComposableSingletons wraps it as Lambda6 under a different key.
 */
package app.devoptions;

import h1.r1_2;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import yk.p_2;

final class LogsConfigLambda6 extends p_2 implements xk.p_2 {
    public static final LogsConfigLambda6 INSTANCE = new LogsConfigLambda6();

    LogsConfigLambda6() {
        super(2);
    }

    @Override
    public Object c0(Object obj, Object obj2) {
        Content((k_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void Content(k_2 composer, int i) {
        // i = 0 gives 0 & 11 = 0, which is not 2, so it draws whatever composer.t() returns.
        if ((i & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (m_2.O()) {
            m_2.Z(-819990076, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.ComposableSingletons$LogsConfigurationScreenKt.lambda-6.<anonymous> (LogsConfigurationScreen.kt:89)");
        }
        r1_2.b("Permission needed", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0, 65534);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
