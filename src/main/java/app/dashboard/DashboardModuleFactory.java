/*
 * Turns a dashboard module type into a fresh module object, bound to a ViewModel obtained through
 * ViewModelProvider on the fragment, with DashboardViewModelFactory constructing it. Each
 * ViewModel is looked up once and kept in a field, so later modules of the same type share it.
 * getCallOptionsViewModel uses the same lazy path, so outside callers and call-options modules see
 * the same instance. Most creators call fragment.getViewLifecycleOwner(), which Android throws on
 * when the fragment has no view, so createModule should run only while the fragment's view exists.
 */
package app.dashboard;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.adapters.CallOptionsModule;
import app.adapters.CallOptionsViewModel;
import favorites.FavoritesDashboardModule;
import favorites.FavoritesDashboardModuleViewModel;
import app.feedback.FeedbackDashboardModule;
import app.feedback.FeedbackViewModel;
import profile.ProfileDashboardModule;
import profile.ProfileDashboardModuleViewModel;
import quickactions.QuickActionsDashboardModule;
import quickactions.QuickActionsDashboardModuleViewModel;
import recentcalls.RecentCallsDashboardModule;
import ui.dashboard.recentcalls.RecentCallsDashboardModuleViewModel;
import app.dashboard.todaycalls.TodayCallsDashboardViewModel;
import app.dashboard.todaycalls.TodayCallsModule;

import com.zenvavan.glocomgo.DashboardContainer;

/**
 * Dashboard module factory producing {@link BaseDashboardModule} instances corresponding to the specified
 * module type.
 *
 */

public final class DashboardModuleFactory {
    /**
     * The ViewModelProvider store owner and the module host; every ViewModel below is scoped to
     * it.
     */
    private final Fragment fragment;
    private final DashboardContainer dashboardContainer;
    /**
     * Passed to every ViewModelProvider here; it creates each ViewModel only when the fragment's
     * store has none of that class.
     */
    private final DashboardViewModelFactory viewModelFactory;
    private final RecentCallsDashboardModule.Callback recentCallCallback;
    private final FavoritesDashboardModule.Callback favoritesCallback;
    private final QuickActionsDashboardModule.Callback quickActionsCallback;
    /**
     * The seven ViewModel fields start null and are set on first use; they are never cleared.
     */
    private ProfileDashboardModuleViewModel profileModuleViewModel;
    private TodayCallsDashboardViewModel todayCallsViewModel;
    private RecentCallsDashboardModuleViewModel recentCallsViewModel;
    private QuickActionsDashboardModuleViewModel quickActionsViewModel;
    private FavoritesDashboardModuleViewModel favoritesViewModel;
    private CallOptionsViewModel callOptionsViewModel;
    private FeedbackViewModel submitFeedbackViewModel;

    /**
     * One constant per module kind; createModule maps each to exactly one creator.
     */
    public enum DashboardModuleType {
        PROFILE_AND_PRESENCE,
        TODAY_CALLS,
        RECENT_CALLS,
        QUICK_ACTIONS,
        FAVORITES,
        CALL_OPTIONS_AND_VOICEMAIL,
        SUBMIT_FEEDBACK;
    }

    /**
     * Only the three callbacks and the container are stored; no ViewModel is created until a
     * module is requested.
     */
    public DashboardModuleFactory(DashboardViewModelFactory dashboardFragmentViewModelsFactory, Fragment fragment,
                                  DashboardContainer dashboardContainer,
                                  RecentCallsDashboardModule.Callback recentCallDashboardModuleCallback,
                                  FavoritesDashboardModule.Callback favoritesDashboardModuleCallback,
                                  QuickActionsDashboardModule.Callback quickActionsDashboardModuleCallback) {
        this.viewModelFactory = dashboardFragmentViewModelsFactory;
        this.fragment = fragment;
        this.dashboardContainer = dashboardContainer;
        this.recentCallCallback = recentCallDashboardModuleCallback;
        this.favoritesCallback = favoritesDashboardModuleCallback;
        this.quickActionsCallback = quickActionsDashboardModuleCallback;
    }

    /**
     * Creates new instance of {@link BaseDashboardModule} corresponding to the specified {@code type}.
     *
     * @param type Dashboard module type.
     *
     * @return New dashboard module instance.
     */
    public final BaseDashboardModule createModule(DashboardModuleType type) {
        // An exhaustive switch expression with no default: a new constant will not compile without
        // a case, and a null type throws NullPointerException.
        return switch (type) {
            case PROFILE_AND_PRESENCE -> createProfileModule();
            case TODAY_CALLS -> createTodayCallsModule();
            case RECENT_CALLS -> createRecentCallsModule();
            case QUICK_ACTIONS -> createQuickActionsModule();
            case FAVORITES -> createFavoritesModule();
            case CALL_OPTIONS_AND_VOICEMAIL -> createCallOptionsModule();
            case SUBMIT_FEEDBACK -> createFeedbackModule();
        };
    }

    private ProfileDashboardModule createProfileModule() {
        if (profileModuleViewModel == null) {
            // The first request fetches the ViewModel from the provider; every later profile
            // module reuses the cached field.
            profileModuleViewModel = new ViewModelProvider(fragment,
                    viewModelFactory).get(ProfileDashboardModuleViewModel.class);
        }

        // Each call builds a new module even though the ViewModel is shared, so earlier modules
        // should be released by their owner.
        return new ProfileDashboardModule(profileModuleViewModel, fragment.getViewLifecycleOwner(), fragment);
    }

    private TodayCallsModule createTodayCallsModule() {
        if (todayCallsViewModel == null) {
            todayCallsViewModel = new ViewModelProvider
                    (fragment, viewModelFactory).get
                            (TodayCallsDashboardViewModel.class);
        }

        return new TodayCallsModule(
                todayCallsViewModel, fragment.getViewLifecycleOwner(), fragment);
    }

    private RecentCallsDashboardModule createRecentCallsModule() {
        if (recentCallsViewModel == null) {
            recentCallsViewModel = new ViewModelProvider(fragment,
                    viewModelFactory).get(RecentCallsDashboardModuleViewModel.class);
        }

        return new RecentCallsDashboardModule(
                recentCallsViewModel, fragment.getViewLifecycleOwner(), fragment, recentCallCallback);
    }

    private QuickActionsDashboardModule createQuickActionsModule() {
        if (quickActionsViewModel == null) {
            quickActionsViewModel = new ViewModelProvider(fragment,
                    viewModelFactory).get(QuickActionsDashboardModuleViewModel.class);
        }

        // Unlike most creators, this one needs no view lifecycle owner but takes the container's
        // event bus instead.
        return new QuickActionsDashboardModule(quickActionsViewModel, fragment, dashboardContainer.getEventBus(),
         quickActionsCallback);
    }

    private FavoritesDashboardModule createFavoritesModule() {
        if (favoritesViewModel == null) {
            favoritesViewModel = new ViewModelProvider(fragment,
                    viewModelFactory).get(FavoritesDashboardModuleViewModel.class);
        }

        return new FavoritesDashboardModule(
                favoritesViewModel, fragment.getViewLifecycleOwner(), fragment, favoritesCallback);
    }

    private CallOptionsModule createCallOptionsModule() {
        // Shared with getCallOptionsViewModel so that both paths create the ViewModel at most
        // once.
        ensureCallOptionsViewModel();

        return new CallOptionsModule(callOptionsViewModel, fragment, fragment.getViewLifecycleOwner());
    }

    private void ensureCallOptionsViewModel() {
        if (callOptionsViewModel == null) {
            this.callOptionsViewModel = new ViewModelProvider(
                fragment, viewModelFactory).get(CallOptionsViewModel.class);
        }
    }

    private FeedbackDashboardModule createFeedbackModule() {
        if (submitFeedbackViewModel == null) {
            submitFeedbackViewModel = new ViewModelProvider(fragment,
                    viewModelFactory).get(FeedbackViewModel.class);
        }
        // Takes only the fragment and ViewModel, so it can be built without a fragment view.
        return new FeedbackDashboardModule(fragment, submitFeedbackViewModel);
    }

    /**
     * Can be called before any call-options module exists and still returns the same instance that
     * later modules use.
     */
    public final CallOptionsViewModel getCallOptionsViewModel() {
        ensureCallOptionsViewModel();
        return callOptionsViewModel;
    }
}
