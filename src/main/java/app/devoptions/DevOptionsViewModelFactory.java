/*
 * Builds DevOptionsViewModel instances for ViewModelProvider, passing each one the session read
 * from the container when create runs.
 */
package app.devoptions;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.DevOptionsActivityContainer;

public final class DevOptionsViewModelFactory implements ViewModelProvider.Factory {
    private final DevOptionsActivityContainer devOptionsActivityContainer;

    public DevOptionsViewModelFactory(DevOptionsActivityContainer devOptionsActivityContainer) {
        this.devOptionsActivityContainer = devOptionsActivityContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        // isAssignableFrom accepts DevOptionsViewModel itself and any of its supertypes. Any other
        // class, including an unrelated view model, gets IllegalArgumentException.
        if (cls.isAssignableFrom(DevOptionsViewModel.class)) {
            return (T) new DevOptionsViewModel(this.devOptionsActivityContainer.getSession());
        }
        throw new IllegalArgumentException("View model not found");
    }
}
