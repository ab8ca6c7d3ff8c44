/*
 * Implements the ViewModelProvider factory that ViewModelProvider calls when the fragment's store
 * lacks a ViewModel. Each branch builds one dashboard ViewModel and wires it to a single module or
 * state object taken from the container. Caching is left to the provider's store, since every
 * create call returns a new instance.
 */
package app.dashboard;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import app.adapters.CallOptionsViewModel;
import favorites.FavoritesDashboardModuleViewModel;
import app.feedback.FeedbackViewModel;
import profile.ProfileDashboardModuleViewModel;
import quickactions.QuickActionsDashboardModuleViewModel;
import ui.dashboard.recentcalls.RecentCallsDashboardModuleViewModel;
import app.dashboard.todaycalls.TodayCallsDashboardViewModel;

import com.zenvavan.glocomgo.DashboardContainer;

/**
 * Builds the dashboard ViewModels, each wired to one module taken from the DashboardContainer
 * container.
 */
public final class DashboardViewModelFactory implements ViewModelProvider.Factory {
    private final DashboardContainer dashboardContainer;

    public DashboardViewModelFactory(DashboardContainer dashboardContainer) {
        this.dashboardContainer = dashboardContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        ViewModel viewModel;
        // isAssignableFrom matches when the requested class is this class or a supertype of it, so
        // asking for ViewModel.class would get a DashboardFragmentViewModel from this first
        // branch.
        if (modelClass.isAssignableFrom(DashboardFragmentViewModel.class)) {
            viewModel = new DashboardFragmentViewModel(dashboardContainer.getSessionState(),
                    dashboardContainer.getRecentModule());
        } else if (modelClass.isAssignableFrom(ProfileDashboardModuleViewModel.class)) {
            viewModel = new ProfileDashboardModuleViewModel(dashboardContainer.getProfileModule());
        } else if (modelClass.isAssignableFrom(TodayCallsDashboardViewModel.class)) {
            viewModel = new TodayCallsDashboardViewModel(dashboardContainer.getContactsModule());
        } else if (modelClass.isAssignableFrom(RecentCallsDashboardModuleViewModel.class)) {
            viewModel = new RecentCallsDashboardModuleViewModel(dashboardContainer.getDashboardModule());
        } else if (modelClass.isAssignableFrom(QuickActionsDashboardModuleViewModel.class)) {
            viewModel = new QuickActionsDashboardModuleViewModel(dashboardContainer.getCallsModule());
        } else if (modelClass.isAssignableFrom(FavoritesDashboardModuleViewModel.class)) {
            viewModel = new FavoritesDashboardModuleViewModel(dashboardContainer.getFavoritesModule());
        } else if (modelClass.isAssignableFrom(CallOptionsViewModel.class)) {
            viewModel = new CallOptionsViewModel(dashboardContainer.getVoicemailModule());
        } else if (modelClass.isAssignableFrom(FeedbackViewModel.class)) {
            viewModel = new FeedbackViewModel(dashboardContainer.getServerModule());
        } else {
            // Any class not listed above fails here, before the cast.
            throw new IllegalArgumentException("ViewModel not found");
        }
        // The unchecked cast holds because each branch built an instance of a class assignable to
        // modelClass.
        return (T) viewModel;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Delegates to the interface default, which falls back to the one-argument create, so
        // extras are not used.
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }
}
