/*
 * Draws the fixed message saying storage permission is needed to download the log file;
 * ComposableSingletons wraps INSTANCE as Lambda4.
 */
package app.devoptions;

import h1.r1_2;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import yk.p_2;

final class LogsConfigLambda4 extends p_2 implements xk.p_2 {
    public static final LogsConfigLambda4 INSTANCE = new LogsConfigLambda4();

    LogsConfigLambda4() {
        super(2);
    }

    @Override
    public Object c0(Object obj, Object obj2) {
        // c0 casts its first argument to k_2, unboxes the second through Number, and always
        // returns z_2.a.
        Content((k_2) obj, ((Number) obj2).intValue());
        return z_2.a;
    }

    public final void Content(k_2 composer, int i) {
        // i = 6 gives 6 & 11 = 2, so that value takes the skip path whenever composer.t() is true.
        if ((i & 11) == 2 && composer.t()) {
            composer.B();
            return;
        }
        if (m_2.O()) {
            m_2.Z(-1776414292, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.ComposableSingletons$LogsConfigurationScreenKt.lambda-4.<anonymous> (LogsConfigurationScreen.kt:69)");
        }
        r1_2.b("To download log file to external storage storage permission is needed", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 6, 0, 65534);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
