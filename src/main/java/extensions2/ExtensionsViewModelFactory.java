package extensions2;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Factory for creating instances of the ExtensionsShortcutsViewModel class with an ExtensionRepositoryContainer.
 *
 * Inherits from the ViewModelProvider.Factory interface.
 *
 * @property container The ExtensionRepositoryContainer instance whose repository is passed to the ViewModel.
 */
public final class ExtensionsViewModelFactory implements ViewModelProvider.Factory {
    /**
     * Every ViewModel built here receives this container's single lazily created repository.
     */
    private final ExtensionRepositoryContainer container;

    public ExtensionsViewModelFactory(ExtensionRepositoryContainer extensionsShortcutsConfigurationContainer) {
        Intrinsics.checkNotNullParameter(extensionsShortcutsConfigurationContainer, "extensionsShortcutsConfigurationContainer");
        this.container = extensionsShortcutsConfigurationContainer;
    }


    @Override
    public <T extends ViewModel> T create(Class<T> cls) {
        Intrinsics.checkNotNullParameter(cls, "modelClass");
        // isAssignableFrom accepts ExtensionsShortcutsViewModel or any supertype of it, such as
        // ViewModel itself. Any other class throws.
        if (cls.isAssignableFrom(ExtensionsShortcutsViewModel.class)) {
            // A new ViewModel is created on each call, but all of them share one repository
            // instance.
            return (T) new ExtensionsShortcutsViewModel(this.container.getRepository());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }

}
