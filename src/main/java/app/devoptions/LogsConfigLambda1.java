/*
 * Draws an icon tinted with the primaryInvertedColor resource; ComposableSingletons wraps INSTANCE
 * as Lambda1.
 */
package app.devoptions;

import h1.p0_2;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import yk.p_2;

import com.zenvavan.communicatorgo6play.R;

final class LogsConfigLambda1 extends p_2 implements xk.p_2 {
    public static final LogsConfigLambda1 INSTANCE = new LogsConfigLambda1();

    LogsConfigLambda1() {
        super(2);
    }

    @Override
    public Object c0(Object obj, Object obj2) {
        Content((k_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void Content(k_2 composer, int i) {
        // Drawing is skipped through composer.B() only when (i & 11) == 2 and composer.t() is
        // true. For example, i = 2 gives 2 & 11 = 2 and may skip, while i = 3 gives 3 and always
        // draws.
        if ((i & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (m_2.O()) {
            m_2.Z(657591694, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.ComposableSingletons$LogsConfigurationScreenKt.lambda-1.<anonymous> (LogsConfigurationScreen.kt:52)");
        }
        // The icon comes from i1.a_2.a.a() passed through j1.a_2.a, and the second argument is
        // null.
        p0_2.b(j1.a_2.a(i1.a_2.a.a()), null, null, v2.c_2.a(R.color.primaryInvertedColor, composer, 0), composer, 48, 4);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
