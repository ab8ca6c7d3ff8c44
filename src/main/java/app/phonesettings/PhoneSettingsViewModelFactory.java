/*
 * ViewModel factory that builds PhoneSettingsDialerContactSourcesViewModel from the profile store
 * of the ProfileStoreHolder it was given.
 */
package app.phonesettings;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.ProfileStoreHolder;

import kotlin.jvm.internal.Intrinsics;
public final class PhoneSettingsViewModelFactory implements ViewModelProvider.Factory {
    @NonNull
    private final ProfileStoreHolder container;

    public PhoneSettingsViewModelFactory(@NonNull ProfileStoreHolder phoneSettingsActivityContainer) {
        Intrinsics.checkNotNullParameter(phoneSettingsActivityContainer, "phoneSettingsActivityContainer");
        container = phoneSettingsActivityContainer;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        T viewModel;
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Any class that PhoneSettingsDialerContactSourcesViewModel can be assigned to, ViewModel included, is
        // accepted. Every other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(PhoneSettingsDialerContactSourcesViewModel.class)) {
            // Each call builds a new instance; reuse across calls is left to the ViewModelStore
            // that asks this factory.
            viewModel = (T) new PhoneSettingsDialerContactSourcesViewModel(container.getProfileStore());
        } else
            throw new IllegalArgumentException("View model not found");

        return viewModel;
    }
}
