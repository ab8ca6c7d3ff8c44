/*
 * Draws the fixed text asking the user to allow storage permission in settings;
 * ComposableSingletons wraps INSTANCE as Lambda7.
 */
package app.devoptions;

import h1.r1_2;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import yk.p_2;

final class LogsConfigLambda7 extends p_2 implements xk.p_2 {
    public static final LogsConfigLambda7 INSTANCE = new LogsConfigLambda7();

    LogsConfigLambda7() {
        super(2);
    }

    @Override
    public Object c0(Object obj, Object obj2) {
        Content((k_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void Content(k_2 composer, int i) {
        // composer.t() is called only when i & 11 equals 2, because && stops at the first false.
        // For example, i = 1 never calls it.
        if ((i & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (m_2.O()) {
            m_2.Z(-569888797, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.ComposableSingletons$LogsConfigurationScreenKt.lambda-7.<anonymous> (LogsConfigurationScreen.kt:92)");
        }
        r1_2.b("Please go to settings and allow storage permission", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0, 65534);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
