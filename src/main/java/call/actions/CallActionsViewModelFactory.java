/*
 * Builds CallActionsViewModel instances for ViewModelProvider, each wired to the repository shared
 * through ActionsContainer.
 */
package call.actions;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class CallActionsViewModelFactory implements ViewModelProvider.Factory {
    private final ActionsContainer container;

    public CallActionsViewModelFactory(ActionsContainer container) {
        this.container = container;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // isAssignableFrom also accepts supertypes such as ViewModel itself; any other class gets
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(CallActionsViewModel.class)) {
            return (T) new CallActionsViewModel(container.getRepository());
        } else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }
}
