/*
 * Content for the feature flag destination: it sets the shared view model's title to the feature
 * flagging screen's title, then draws FeatureFlaggingScreen with that view model.
 */
package app.devoptions;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import w6.g_2;

import xk.q;

import yk.p_2;

final class NavHostLambda2 extends p_2 implements q {
    final DevOptionsViewModel viewModel;

    NavHostLambda2(DevOptionsViewModel devOptionsViewModel) {
        super(3);
        this.viewModel = devOptionsViewModel;
    }

    @Override
    public Object E(Object obj, Object obj2, Object obj3) {
        Content((g_2) obj, (k_2) obj2, ((Number) obj3).intValue());
        return z_2.a;
    }

    /**
     * There is no skip check on i, so the title is set again every time this content runs.
     */
    public final void Content(g_2 it, k_2 composer, int i) {
        if (m_2.O()) {
            m_2.Z(-236420963, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:17)");
        }
        this.viewModel.setTitle(Screen.FeatureFlaggingScreen.INSTANCE.getTitle());
        FeatureFlaggingScreenKt.FeatureFlaggingScreen(this.viewModel, composer, 8);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
