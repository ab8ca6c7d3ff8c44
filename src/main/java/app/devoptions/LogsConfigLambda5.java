/*
 * Draws the text "Ok" inside a three-argument slot led by an i0_2, the same as LogsConfigLambda2,
 * but ComposableSingletons wraps it as Lambda5 under a different key.
 */
package app.devoptions;

import h1.r1_2;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import xk.q;

import yk.p_2;

import z0.i0_2;

final class LogsConfigLambda5 extends p_2 implements q {
    public static final LogsConfigLambda5 INSTANCE = new LogsConfigLambda5();

    LogsConfigLambda5() {
        super(3);
    }

    @Override
    public Object E(Object obj, Object obj2, Object obj3) {
        // E casts its arguments in order to i0_2, k_2 and Number, so callers must pass them in
        // that order or get a ClassCastException.
        Content((i0_2) obj, (k_2) obj2, ((Number) obj3).intValue());
        return z_2.a;
    }

    public final void Content(i0_2 Button, k_2 composer, int i) {
        // i = 80 gives 80 & 81 = 80, which is not 16, so it draws even when composer.t() is true.
        if ((i & 81) == 16 && composer.t()) {
            composer.B();
            return;
        }
        if (m_2.O()) {
            m_2.Z(383977847, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.ComposableSingletons$LogsConfigurationScreenKt.lambda-5.<anonymous> (LogsConfigurationScreen.kt:100)");
        }
        r1_2.b("Ok", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0, 65534);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
