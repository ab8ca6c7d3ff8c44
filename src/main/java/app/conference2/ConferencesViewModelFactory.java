/*
 * Builds ConferencesViewModel for ViewModelProvider, handing it the conference actions taken from
 * the injected repository; any other class fails with IllegalArgumentException.
 */
package app.conference2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import di.ConferenceRepository;

public final class ConferencesViewModelFactory implements ViewModelProvider.Factory {

    private final ConferenceRepository container;

    public ConferencesViewModelFactory(ConferenceRepository conferencesFragmentContainer) {
        this.container = conferencesFragmentContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself.
        if (modelClass.isAssignableFrom(ConferencesViewModel.class)) {
            return (T) new ConferencesViewModel(container.getConferenceActions());
        }

        throw new IllegalArgumentException("ViewModel not found");
    }
}
