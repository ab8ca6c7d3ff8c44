/*
 * Builds ChatCameraViewModel for a ViewModelProvider, passing the permission repository taken from
 * AppDependencies.getContainer() at creation time, and rejects any other ViewModel class with
 * IllegalArgumentException.
 */
package camera;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.AppDependencies;

public final class ChatCameraViewModelFactory implements ViewModelProvider.Factory {
    private final AppDependencies chatCameraActivityContainer;

    public ChatCameraViewModelFactory(AppDependencies chatCameraActivityContainer) {
        this.chatCameraActivityContainer = chatCameraActivityContainer;
    }

    @Override
    public <VM extends ViewModel> VM create(Class<VM> modelClass) {
        if (modelClass.isAssignableFrom(ChatCameraViewModel.class)) {
            return (VM) new ChatCameraViewModel(this.chatCameraActivityContainer.getContainer());
        }
        throw new IllegalArgumentException("ViewModel not found");
    }
}
