/*
 * Builds CameraImagePreviewFragmentViewModel for a ViewModelProvider, passing it the controller
 * taken from the CameraDownloadHolder given at construction. The controller is fetched on each
 * create call, not when the factory is built.
 */
package camera;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.CameraDownloadHolder;

public final class CameraImagePreviewViewModelFactory implements ViewModelProvider.Factory {
    private final CameraDownloadHolder cameraImagePreviewContainer;

    public CameraImagePreviewViewModelFactory(CameraDownloadHolder cameraImagePreviewFragmentContainer) {
        this.cameraImagePreviewContainer = cameraImagePreviewFragmentContainer;
    }

    @Override
    public <VM extends ViewModel> VM create(Class<VM> modelClass) {
        if (modelClass.isAssignableFrom(CameraImagePreviewFragmentViewModel.class)) {
            return (VM) new CameraImagePreviewFragmentViewModel(this.cameraImagePreviewContainer.getController());
        }
        // Any requested class that CameraImagePreviewFragmentViewModel cannot be assigned to is
        // rejected.
        throw new IllegalArgumentException("ViewModel not found");
    }
}
