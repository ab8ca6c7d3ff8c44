/*
 * Sets up the navigation host for the developer options screens, starting at the options list
 * route. Three destinations are registered: the options list, feature flags and logs. Each
 * destination wraps a NavHostLambda that sets the view model's title before drawing its screen.
 * After drawing, the function asks the composer for a scope; if there is one, it hands it a
 * callback that reruns this function with the same controller and view model.
 */
package app.devoptions;

import l1.k_2;
import l1.m_2;
import l1.n1_2;

import lk.z_2;

import w6.q;
import w6.s_2;

import xk.l_2;
import xk.p_2;

public final class DevOptionsNavigationKt {
    public static final void DevOptionsNavigation(final s_2 navController, final DevOptionsViewModel viewModel, k_2 composer, final int i) {
        k_2 restartComposer = composer.p(-898143399);
        if (m_2.O()) {
            m_2.Z(-898143399, i, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.DevOptionsNavigation (DevOptionsNavigation.kt:8)");
        }
        // The builder lambda runs addDestinations on the q object it receives, so the routes are
        // registered on that object.
        x6.k_2.a(navController, Screen.DevOptionsListScreen.INSTANCE.getRoute(), null, null, new l_2() {
            @Override
            public final Object invoke(Object obj) {
                addDestinations(navController, viewModel, (q) obj);
                return z_2.a;
            }
        }, restartComposer, 8, 12);
        if (m_2.O()) {
            m_2.Y();
        }
        n1_2 scope = restartComposer.y();
        // A null scope leaves nothing to register the rerun on, so the function just returns.
        if (scope == null) {
            return;
        }
        // Recomposes this navigation host with the same arguments
        scope.a(new p_2() {
            @Override
            public final Object c0(Object obj, Object obj2) {
                // i | 1 sets the lowest bit of the passed flags and keeps the other bits; for
                // example 8 becomes 9.
                DevOptionsNavigation(navController, viewModel, (k_2) obj, i | 1);
                return z_2.a;
            }
        });
    }

    /**
     * All three routes share one viewModel. Only the list destination also receives navController.
     */
    private static void addDestinations(final s_2 navController, final DevOptionsViewModel viewModel, q NavHost) {
        x6.i_2.b(NavHost, Screen.DevOptionsListScreen.INSTANCE.getRoute(), null, null, s1.c_2.c(-708384204, true, new NavHostLambda1(viewModel, navController)), 6, null);
        x6.i_2.b(NavHost, Screen.FeatureFlaggingScreen.INSTANCE.getRoute(), null, null, s1.c_2.c(-236420963, true, new NavHostLambda2(viewModel)), 6, null);
        x6.i_2.b(NavHost, Screen.LogsScreen.INSTANCE.getRoute(), null, null, s1.c_2.c(1882630012, true, new NavHostLambda3(viewModel)), 6, null);
    }
}
