/*
 * Content for the logs destination: it sets the shared view model's title to the logs screen's
 * title, then draws logsConfigurationScreen with that view model.
 */
package app.devoptions;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import w6.g_2;

import xk.q;

import yk.p_2;

final class NavHostLambda3 extends p_2 implements q {
    final DevOptionsViewModel viewModel;

    NavHostLambda3(DevOptionsViewModel devOptionsViewModel) {
        super(3);
        this.viewModel = devOptionsViewModel;
    }

    /**
     * E casts the first argument to g_2 and the second to k_2, unboxes the third through Number,
     * and returns z_2.a.
     */
    @Override
    public Object E(Object obj, Object obj2, Object obj3) {
        Content((g_2) obj, (k_2) obj2, ((Number) obj3).intValue());
        return z_2.a;
    }

    public final void Content(g_2 it, k_2 composer, int i) {
        if (m_2.O()) {
            m_2.Z(1882630012, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:21)");
        }
        // Only the view model is captured, so this destination has no navigation controller to
        // pass on.
        this.viewModel.setTitle(Screen.LogsScreen.INSTANCE.getTitle());
        LogsConfigurationScreenKt.logsConfigurationScreen(this.viewModel, composer, 8);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
