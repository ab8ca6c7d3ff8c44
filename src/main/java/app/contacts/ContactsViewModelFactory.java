/*
 * Builds ContactsViewModel instances for ViewModelProvider, passing in the Profile given to the
 * factory.
 */
package app.contacts;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.zenvavan.glocomgo.pw.model.Profile;

public final class ContactsViewModelFactory implements ViewModelProvider.Factory {

    private final Profile profile;

    public ContactsViewModelFactory(Profile profile) {
        this.profile = profile;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom accepts ContactsViewModel and any of its supertypes, such as ViewModel
        // itself; other classes throw IllegalArgumentException.
        if (modelClass.isAssignableFrom(ContactsViewModel.class)) {
            @SuppressWarnings("unchecked")
            T vm = (T) new ContactsViewModel(this.profile);
            return vm;
        }
        throw new IllegalArgumentException("ViewModel not found");
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        // Defers to the interface default, which calls the one-argument create and ignores the
        // extras.
        return ViewModelProvider.Factory.super.create(modelClass, extras);
    }
}
