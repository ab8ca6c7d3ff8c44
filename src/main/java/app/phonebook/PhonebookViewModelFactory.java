/*
 * Builds the phonebook view model from the application's component container, passing it the
 * phonebook components and the call status handler.
 */
package app.phonebook;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.AppComponents;

import kotlin.jvm.internal.Intrinsics;

public final class PhonebookViewModelFactory implements ViewModelProvider.Factory {

    private final AppComponents container;

    public PhonebookViewModelFactory(AppComponents centralPhoneBookContainer) {
        Intrinsics.checkNotNullParameter(centralPhoneBookContainer, "centralPhoneBookContainer");
        this.container = centralPhoneBookContainer;
    }

    /**
     * isAssignableFrom accepts PhonebookViewModel or any of its supertypes, such as ViewModel
     * itself. Any other class throws. Every accepted call constructs a new instance.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        if (modelClass.isAssignableFrom(PhonebookViewModel.class)) {
            return (T) new PhonebookViewModel(container.getPhoneBookComponents(), container.getCallStatusHandler());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
