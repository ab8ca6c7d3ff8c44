/*
 * Renders the feature flagging screen as Jetpack Compose content. FeatureFlaggingScreen starts
 * flag collection once per view model, reads the current flag list from the view model's feature
 * flag state and passes it to FeatureFlaggingList. The list declares one entry per flag through
 * ListContent, and ItemContentLambda draws each entry with FeatureFlaggingItem, which shows a
 * title and a checked control. A change to that control builds a FeatureUpdatedEvent from the
 * flag's code and the new state, and the event travels back through the onSwitchClicked callbacks
 * to viewModel.sendFakeEvent.
 */
package app.devoptions;

import a1.b0_2;

import androidx.compose.ui.platform.a1_2;
import androidx.compose.ui.platform.u3_2;

import app.diagnostics.FeatureFlagItem;

import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent;

import h1.q1_2;
import h1.r1_2;
import h1.s0_2;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import l1.g2_2;
import l1.k_2;
import l1.l2_2;
import l1.m_2;
import l1.n1_2;
import l1.p1_2;

import lk.z_2;

import m3.p_2;
import m3.r_2;

import q2.d0_2;
import q2.t_2;

import xk.l_2;
import xk.q;

import z0.g0_2;
import z0.h0_2;
import z0.j0_2;
import z0.k0_2;

public final class FeatureFlaggingScreenKt {
    /**
     * Tracks the view models whose collectFeatureFlags has been started. The WeakHashMap backing
     * lets an entry go once its view model is otherwise unreachable, and membership follows equals
     * and hashCode. The synchronized wrapper makes each add a single atomic test-and-insert.
     */
    private static final Set<DevOptionsViewModel> COLLECTING_VIEW_MODELS = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<DevOptionsViewModel, Boolean>()));
    /**
     * Composes one flag entry: the title from getTitle and a checked control whose state comes
     * from isEnabled. The entry keeps nothing between calls; a change leaves the entry only
     * through onSwitchClicked.
     */
    public static final void FeatureFlaggingItem(final FeatureFlagItem featureFlagCompose, final l_2<? super FeatureUpdatedEvent, z_2> onSwitchClicked, k_2 parentComposer, final int changed) {
        k_2 composer = parentComposer.p(756164936);
        if (m_2.O()) {
            m_2.Z(756164936, changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingItem (FeatureFlaggingScreen.kt:43)");
        }
        x1.h_2 paddedModifier = z0.z_2.i(k0_2.m(x1.h_2.u, 0.0f, 1, null), m3.h_2.j(10));
        x1.h_2 rowModifier = z0.z_2.m(paddedModifier, m3.h_2.j(5), 0.0f, 0.0f, 0.0f, 14, null);
        composer.e(693286680);
        q2.d0_2 measurePolicy = g0_2.a(z0.c_2.a.e(), x1.b_2.a.d(), composer, 48);
        composer.e(-1323940314);
        m3.e_2 density = (m3.e_2) composer.A(a1_2.d());
        p_2 layoutDirection = (p_2) composer.A(a1_2.g());
        u3_2 viewConfiguration = (u3_2) composer.A(a1_2.i());
        s2.f_2.a_2 nodeCompanion = s2.f_2.s;
        xk.a_2<s2.f_2> nodeFactory = nodeCompanion.a();
        q<p1_2<s2.f_2>, k_2, Integer, z_2> skippableContent = t_2.a(rowModifier);
        if (!(composer.w() instanceof l1.f_2)) {
            l1.i_2.c();
        }
        composer.s();
        if (composer.m()) {
            composer.P(nodeFactory);
        } else {
            composer.F();
        }
        composer.u();
        k_2 updater = l2_2.a(composer);
        l2_2.b(updater, measurePolicy, nodeCompanion.d());
        l2_2.b(updater, density, nodeCompanion.b());
        l2_2.b(updater, layoutDirection, nodeCompanion.c());
        l2_2.b(updater, viewConfiguration, nodeCompanion.f());
        composer.h();
        skippableContent.E(p1_2.a(p1_2.b(composer)), composer, 0);
        composer.e(2058660585);
        composer.e(-678309503);
        j0_2 rowScope = j0_2.a;
        String title = featureFlagCompose.getTitle();
        r1_2.b(title, h0_2.a(rowScope, x1.h_2.u, 9.0f, false, 2, null), s0_2.a.a(composer, 8).i(), r_2.c(18), null, d3.z_2.x.c(), null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 199680, 0, 65488);
        // Reports the toggled state of this flag as a feature update event.
        final class SwitchToggle extends yk.p_2 implements l_2 {
            SwitchToggle() {
                super(1);
            }

            /**
             * Builds the event from getFeatureFlag().getCode() and the new checked value, so the
             * receiver identifies the flag by its code rather than by its list position.
             */
            public final void onCheckedChange(boolean checked) {
                FeatureUpdatedEvent featureUpdatedEvent = new FeatureUpdatedEvent(featureFlagCompose.getFeatureFlag().getCode(), checked);
                onSwitchClicked.invoke(featureUpdatedEvent);
            }

            @Override
            public Object invoke(Object obj) {
                // Unboxing means a null argument throws NullPointerException and a non-Boolean
                // argument throws ClassCastException before onSwitchClicked is reached.
                onCheckedChange(((Boolean) obj).booleanValue());
                return z_2.a;
            }
        }
        // A fresh SwitchToggle is built on each call, capturing this call's featureFlagCompose and
        // onSwitchClicked, so a change always reports against the item it was composed with.
        q1_2.a(featureFlagCompose.isEnabled(), new SwitchToggle(), h0_2.a(rowScope, x1.h_2.u, 1.0f, false, 2, null), false, null, null, composer, 0, 56);
        composer.K();
        composer.K();
        composer.L();
        composer.K();
        composer.K();
        if (m_2.O()) {
            m_2.Y();
        }
        n1_2 scope = composer.y();
        if (scope != null) {
            final class ItemRecomposer extends yk.p_2 implements xk.p_2 {
                ItemRecomposer() {
                    super(2);
                }

                public final void recompose(k_2 nextComposer, int recomposeFlags) {
                    // Calls FeatureFlaggingItem again with the captured item and callback, and
                    // with changed's lowest bit set; for example, 8 becomes 9. The recomposeFlags
                    // argument is not used.
                    FeatureFlaggingScreenKt.FeatureFlaggingItem(featureFlagCompose, onSwitchClicked, nextComposer, changed | 1);
                }

                @Override
                public Object c0(Object obj, Object obj2) {
                    recompose((k_2) obj, ((Number) obj2).intValue());
                    return z_2.a;
                }
            }
            scope.a(new ItemRecomposer());
        }
    }

    /**
     * Composes the flag list through a1.f_2.a, with ListContent as the content builder. A null
     * items list emits no list. The callback passes unchanged to every entry through
     * ItemContentLambda.
     */
    public static final void FeatureFlaggingList(final List<FeatureFlagItem> items, final l_2<? super FeatureUpdatedEvent, z_2> onSwitchClicked, k_2 parentComposer, final int changed) {
        k_2 composer = parentComposer.p(782288203);
        if (m_2.O()) {
            m_2.Z(782288203, changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingList (FeatureFlaggingScreen.kt:29)");
        }
        // When items is null, nothing is emitted. If a scope is returned, it still receives
        // EmptyListRecomposer, which calls FeatureFlaggingList again with the same arguments.
        if (items == null) {
            if (m_2.O()) {
                m_2.Y();
            }
            n1_2 scope = composer.y();
            if (scope != null) {
                final class EmptyListRecomposer extends yk.p_2 implements xk.p_2 {
                    EmptyListRecomposer() {
                        super(2);
                    }

                    public final void recompose(k_2 nextComposer, int recomposeFlags) {
                        FeatureFlaggingScreenKt.FeatureFlaggingList(items, onSwitchClicked, nextComposer, changed | 1);
                    }

                    @Override
                    public Object c0(Object obj, Object obj2) {
                        recompose((k_2) obj, ((Number) obj2).intValue());
                        return z_2.a;
                    }
                }
                scope.a(new EmptyListRecomposer());
                return;
            }
            return;
        }
        final class ListContent extends yk.p_2 implements l_2 {
            ListContent() {
                super(1);
            }

            /**
             * Declares flags.size() entries, so an empty list declares 0. Keys come from
             * ItemKeyAccessor over NoKeyLambda, which makes every key null. Content comes from
             * ItemContentLambda, which receives the list, the callback and this function's changed
             * value.
             */
            public final void content(b0_2 lazyColumn) {
                List<FeatureFlagItem> flags = items;
                l_2<? super FeatureUpdatedEvent, z_2> onSwitch = onSwitchClicked;
                int itemChanged = changed;
                NoKeyLambda noKeyLambda = NoKeyLambda.INSTANCE;
                lazyColumn.a(flags.size(), null, new ItemKeyAccessor(noKeyLambda, flags), (xk.r_2) s1.c_2.c(-632812321, true, new ItemContentLambda(flags, onSwitch, itemChanged)));
            }

            @Override
            public Object invoke(Object obj) {
                content((b0_2) obj);
                return z_2.a;
            }
        }
        a1.f_2.a(null, null, null, false, null, null, null, false, new ListContent(), composer, 0, 255);
        if (m_2.O()) {
            m_2.Y();
        }
        n1_2 scope = composer.y();
        if (scope != null) {
            final class ListRecomposer extends yk.p_2 implements xk.p_2 {
                ListRecomposer() {
                    super(2);
                }

                public final void recompose(k_2 nextComposer, int recomposeFlags) {
                    FeatureFlaggingScreenKt.FeatureFlaggingList(items, onSwitchClicked, nextComposer, changed | 1);
                }

                @Override
                public Object c0(Object obj, Object obj2) {
                    recompose((k_2) obj, ((Number) obj2).intValue());
                    return z_2.a;
                }
            }
            scope.a(new ListRecomposer());
        }
    }

    /**
     * Screen entry point. It starts collection for a view model not yet in COLLECTING_VIEW_MODELS
     * and turns getFeatureFlags() into a state through t1.b_2.b. It then shows that state's
     * current list and forwards every change event to the view model.
     */
    public static final void FeatureFlaggingScreen(final DevOptionsViewModel viewModel, k_2 parentComposer, final int changed) {
        k_2 composer = parentComposer.p(202902148);
        if (m_2.O()) {
            m_2.Z(202902148, changed, -1, "com.zenvavan.glocomgo.ui.settings.devoptions.FeatureFlaggingScreen (FeatureFlaggingScreen.kt:17)");
        }
        // This starts collection only on the first call for a given view model.
        if (COLLECTING_VIEW_MODELS.add(viewModel)) {
            viewModel.collectFeatureFlags();
        }
        // Passes each FeatureUpdatedEvent from the list to sendFakeEvent unchanged, with nothing
        // filtered or batched.
        final class FeatureUpdateForwarder extends yk.p_2 implements l_2 {
            FeatureUpdateForwarder() {
                super(1);
            }

            public final void forward(FeatureUpdatedEvent event) {
                viewModel.sendFakeEvent(event);
            }

            @Override
            public Object invoke(Object obj) {
                forward((FeatureUpdatedEvent) obj);
                return z_2.a;
            }
        }
        // If the state's value is null, FeatureFlaggingList emits nothing for this composition.
        FeatureFlaggingList(readItems(t1.b_2.b(viewModel.getFeatureFlags(), composer, 8)), new FeatureUpdateForwarder(), composer, 8);
        if (m_2.O()) {
            m_2.Y();
        }
        n1_2 scope = composer.y();
        if (scope != null) {
            final class ScreenRecomposer extends yk.p_2 implements xk.p_2 {
                ScreenRecomposer() {
                    super(2);
                }

                /**
                 * Reruns FeatureFlaggingScreen with the same view model. That view model stays
                 * reachable through this object and is already in COLLECTING_VIEW_MODELS, so the
                 * rerun does not start a second collection.
                 */
                public final void recompose(k_2 nextComposer, int recomposeFlags) {
                    FeatureFlaggingScreenKt.FeatureFlaggingScreen(viewModel, nextComposer, changed | 1);
                }

                @Override
                public Object c0(Object obj, Object obj2) {
                    recompose((k_2) obj, ((Number) obj2).intValue());
                    return z_2.a;
                }
            }
            scope.a(new ScreenRecomposer());
        }
    }

    /**
     * Unwraps the state holder so that FeatureFlaggingList gets a plain list, which may be null.
     */
    private static final List<FeatureFlagItem> readItems(g2_2<? extends List<FeatureFlagItem>> state) {
        return state.getValue();
    }
}
