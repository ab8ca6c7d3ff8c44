package app.contacts;

import androidx.lifecycle.s0_2;
import androidx.lifecycle.v0_2;
import androidx.lifecycle.w0_2;

import com.zenvavan.glocomgo.pw.model.Profile;

public final class ContactsViewModelFactory implements v0_2.b_2 {

    private final Profile profile;

    public ContactsViewModelFactory(Profile profile) {
        this.profile = profile;
    }

    /**
     * Only ContactsViewModel is built, with the stored profile. A requested class that
     * ContactsViewModel cannot be assigned to throws IllegalArgumentException.
     */
    @Override
    public <T extends s0_2> T a(Class<T> modelClass) {
        if (modelClass.isAssignableFrom(ContactsViewModel.class)) {
            @SuppressWarnings("unchecked")
            T vm = (T) new ContactsViewModel(this.profile);
            return vm;
        }
        throw new IllegalArgumentException("ViewModel not found");
    }

    @Override
    public s0_2 b(Class modelClass, n4.a_2 extras) {
        return w0_2.b(this, modelClass, extras);
    }
}
