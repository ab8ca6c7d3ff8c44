/*
 * Draws the text "Ok" as the body of a three-argument slot whose first argument is an i0_2;
 * ComposableSingletons wraps INSTANCE as Lambda2.
 */
package app.devoptions;

import h1.r1_2;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import xk.q;

import yk.p_2;

import z0.i0_2;

final class LogsConfigLambda2 extends p_2 implements q {
    public static final LogsConfigLambda2 INSTANCE = new LogsConfigLambda2();

    LogsConfigLambda2() {
        super(3);
    }

    @Override
    public Object E(Object obj, Object obj2, Object obj3) {
        Content((i0_2) obj, (k_2) obj2, ((Number) obj3).intValue());
        return z_2.a;
    }

    public final void Content(i0_2 Button, k_2 composer, int i) {
        // 81 masks bits 0, 4 and 6. With composer.t() true, i = 16 gives 16 & 81 = 16 and skips
        // through composer.B(), while i = 17 gives 17 and always draws.
        if ((i & 81) == 16 && composer.t()) {
            composer.B();
            return;
        }
        if (m_2.O()) {
            m_2.Z(-381009856, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.ComposableSingletons$LogsConfigurationScreenKt.lambda-2.<anonymous> (LogsConfigurationScreen.kt:78)");
        }
        r1_2.b("Ok", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0, 65534);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
