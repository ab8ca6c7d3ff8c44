package camera

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvavan.glocomgo.CameraDownloadProvider

/**
 * Builds the camera's video preview view model over the app's camera downloader.
 */
class CameraViewModelFactoryProvider(private val provider: CameraDownloadProvider) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(CameraVideoPreviewFragmentViewModel::class.java)) {
            return CameraVideoPreviewFragmentViewModel(app.camera.CameraDownloaderImpl(CameraDownloadProvider.getCameraDownloadUtils(provider))) as T
        }
        throw IllegalArgumentException("ViewModel not found")
    }
}
