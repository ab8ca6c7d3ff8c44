package camera

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.camera.CameraDownloader
import app.media.PreviewFileInfo
import app.mediapicker.MediaFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * The video preview of the chat camera: saves the recorded video to the media store (again over
 * the entry saved before, so saving twice keeps one copy) and tells whether it is saved.
 */
class CameraVideoPreviewFragmentViewModel(private val downloader: CameraDownloader) : ViewModel() {

    private val mutableDownloadState = MutableLiveData(DownloadState.DOWNLOAD)
    val downloadState: LiveData<DownloadState> = mutableDownloadState

    private var downloadedUri: Uri? = null

    suspend fun downloadMedia(context: Context, fileInfo: PreviewFileInfo): MediaFile? {
        return viewModelScope.async(Dispatchers.IO) {
            downloader.downloadVideo(context, fileInfo, downloadedUri)
        }.await().also {
            downloadedUri = it?.uri
        }
    }

    fun setDownloadState(downloadState: DownloadState) {
        mutableDownloadState.value = downloadState
    }

    enum class DownloadState {
        DOWNLOAD,
        DOWNLOADED
    }
}
