/*
 * Content for the developer options list destination: it sets the view model's title to that
 * screen's title, then calls DevOptionsScreen.show with the navigation controller and view model.
 */
package app.devoptions;

import l1.k_2;
import l1.m_2;

import lk.z_2;

import w6.g_2;
import w6.s_2;

import xk.q;

import yk.p_2;

final class NavHostLambda1 extends p_2 implements q {
    final s_2 navController;
    final DevOptionsViewModel viewModel;

    /**
     * Takes the view model first and the controller second, the order in which addDestinations
     * passes them.
     */
    NavHostLambda1(DevOptionsViewModel devOptionsViewModel, s_2 navController) {
        super(3);
        this.viewModel = devOptionsViewModel;
        this.navController = navController;
    }

    @Override
    public Object E(Object obj, Object obj2, Object obj3) {
        Content((g_2) obj, (k_2) obj2, ((Number) obj3).intValue());
        return z_2.a;
    }

    /**
     * There is no early return based on i here, unlike the LogsConfigLambda classes, so the title
     * is set and show is called every time this runs.
     */
    public final void Content(g_2 it, k_2 composer, int i) {
        if (m_2.O()) {
            m_2.Z(-708384204, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation.<anonymous>.<anonymous> (DevOptionsNavigation.kt:13)");
        }
        // All destinations share this view model, so whichever destination ran last decides its
        // title.
        this.viewModel.setTitle(Screen.DevOptionsListScreen.INSTANCE.getTitle());
        DevOptionsScreen.show(this.navController, this.viewModel, composer, 72);
        if (m_2.O()) {
            m_2.Y();
        }
    }
}
