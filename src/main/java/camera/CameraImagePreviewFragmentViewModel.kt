/*
 * Tracks the download state of a previewed camera image as LiveData, starting at DOWNLOAD, and
 * remembers the Uri from the last download. downloadImageToExternalStorage runs the repository
 * call on the IO dispatcher and passes it the Uri stored by the previous call. It then stores the
 * new result's Uri, so each call feeds the next.
 */
package camera

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.PreviewFileInfo
import app.mediapicker.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class CameraImagePreviewFragmentViewModel(
    private val cameraImagePreviewFragmentRepository: CameraDownloadRepository
) : ViewModel() {
    private val mutableDownloadState: MutableLiveData<DownloadState> =
        MutableLiveData(DownloadState.DOWNLOAD)
    val downloadState: LiveData<DownloadState> = mutableDownloadState

    private var downloadedUri: Uri? = null

    suspend fun downloadImageToExternalStorage(fileInfo: PreviewFileInfo, context: Context): MediaFile? {
        return viewModelScope.async(Dispatchers.IO) {
            cameraImagePreviewFragmentRepository.prepareDownload(context, fileInfo, downloadedUri)
        }.await().also {
            // A null result clears the stored Uri, so the next call passes null to
            // prepareDownload.
            downloadedUri = it?.uri
        }
    }

    fun setDownloadState(downloadState: DownloadState) {
        mutableDownloadState.value = downloadState
    }

    fun getDownloadedUri(): Uri? {
        return downloadedUri
    }

    enum class DownloadState {
        DOWNLOAD,
        DOWNLOADED
    }
}
