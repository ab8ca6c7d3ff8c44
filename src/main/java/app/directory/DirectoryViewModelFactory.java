/*
 * Creates DirectoryViewModel instances for a ViewModelProvider from the repository held by the
 * given container.
 */
package app.directory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class DirectoryViewModelFactory implements ViewModelProvider.Factory {
    private final DirectoryContainer container;

    public DirectoryViewModelFactory(DirectoryContainer container) {
        this.container = container;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts a requested supertype such as ViewModel. Any other class
        // throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(DirectoryViewModel.class)) {
            return (T) new DirectoryViewModel(container.getRepository());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
