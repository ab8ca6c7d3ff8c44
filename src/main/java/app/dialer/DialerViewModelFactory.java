/*
 * Builds the dialer's view model for a ViewModelProvider, handing it the phone components read
 * from the holder each time create runs.
 */
package app.dialer;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.PhoneComponentsHolder;

public final class DialerViewModelFactory implements ViewModelProvider.Factory {
    private final PhoneComponentsHolder phoneDialerContainer;

    public DialerViewModelFactory(PhoneComponentsHolder phoneDialerContainer) {
        this.phoneDialerContainer = phoneDialerContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom accepts DialerViewModel or any of its supertypes; every other requested
        // class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(DialerViewModel.class)) {
            return (T) new DialerViewModel(phoneDialerContainer.getPhoneComponents());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
