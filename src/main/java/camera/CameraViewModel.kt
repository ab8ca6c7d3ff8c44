/*
 * Holds the camera screen's UI state as LiveData and builds private storage paths for new
 * captures. Mode, capture state, toggle and rotation each live in a private MutableLiveData that
 * is exposed read-only and changed only by the setter and cycle methods, which write .value and so
 * belong on the main thread. newImageCapture and newVideoCapture pick a unique name and return a
 * path inside an app-private directory, and clearInternalStorageImages deletes those directories
 * in the background.
 */
package camera

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

class CameraViewModel : ViewModel() {

    enum class CameraMode {
        PICTURE, VIDEO, RECORDING_VIDEO
    }

    enum class DeviceRotation {
        PORTRAIT,
        LANDSCAPE_LEFT,
        LANDSCAPE_RIGHT,
    }

    companion object

    /**
     * Starts in PICTURE, and toggleCameraMode flips only between PICTURE and VIDEO, so
     * RECORDING_VIDEO is reached only through setCameraMode.
     */
    private val _cameraMode = MutableLiveData<CameraMode>(CameraMode.PICTURE)
    val cameraMode: LiveData<CameraMode> = _cameraMode

    private val _toggle = MutableLiveData<Int>(1)
    val toggle: LiveData<Int> = _toggle

    /**
     * Starts at 2, which keeps the non-null assertion in cycleCaptureState from failing.
     */
    private val _capture = MutableLiveData<Int>(2)
    val capture: LiveData<Int> = _capture

    private val _rotation = MutableLiveData<DeviceRotation>(DeviceRotation.PORTRAIT)
    val rotation: LiveData<DeviceRotation> = _rotation

    /**
     * Returns the path and the bare name without an extension, such as "IMG-<uuid>" for
     * ".../IMG-<uuid>.jpeg". Only the directory is created, through getDir, and the file itself is
     * not.
     */
    fun newImageCapture(context: Context): Pair<File, String> {
        val fileName = "IMG-${UUID.randomUUID()}"
        val file = createImageFile(context, fileName)

        return Pair(file, fileName)
    }

    fun newVideoCapture(context: Context): Pair<File, String> {
        val fileName = "VID-${UUID.randomUUID()}"
        val file = createVideoFile(context, fileName)

        return Pair(file, fileName)
    }

    private fun createImageFile(context: Context, fileName: String): File {
        val dir = context.getDir("captured-images", Context.MODE_PRIVATE)

        return File("${dir.absolutePath}/${fileName}.jpeg")
    }

    private fun createVideoFile(context: Context, fileName: String): File {
        val dir = context.getDir("captured-videos", Context.MODE_PRIVATE)

        return File("${dir.absolutePath}/${fileName}.mp4")
    }

    /**
     * Runs on the IO dispatcher so deletion does not block the caller. It removes both
     * directories, videos included, and getDir creates them again on the next capture.
     */
    fun clearInternalStorageImages(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val imagesDir = context.getDir("captured-images", Context.MODE_PRIVATE)
            val videosDir = context.getDir("captured-videos", Context.MODE_PRIVATE)

            imagesDir.deleteRecursively()
            videosDir.deleteRecursively()
        }
    }

    fun cycleCaptureState() {
        // Moves to the next capture state; from 1 the next state depends on the camera mode
        when (_capture.value!!) {
            // From 2 the state goes to 1, from 1 to 0 in PICTURE mode and to 2 in any other mode,
            // and from 0 back to 2. Any other value matches no branch and stays unchanged.
            1 -> if (cameraMode.value != CameraMode.PICTURE) setCaptureState(2) else setCaptureState(0)
            0 -> {
                setCaptureState(2)
            }
            2 -> {
                setCaptureState(1)
            }
        }
    }

    fun setCameraMode(cameraMode: CameraMode) {
        _cameraMode.value = cameraMode
    }

    fun toggleCameraMode() {
        _cameraMode.value = if (_cameraMode.value == CameraMode.PICTURE) CameraMode.VIDEO else CameraMode.PICTURE
    }

    fun toggleState() {
        // A null value counts as 1, so the first toggle yields 0.
        val toggle = toggle.value ?: 1
        setToggleState(if (toggle == 0) 1 else 0)
    }

    fun setDeviceRotation(deviceRotation: DeviceRotation) {
        _rotation.value = deviceRotation
    }

    fun setCaptureState(value: Int) {
        _capture.value = value
    }

    fun setToggleState(value: Int) {
        _toggle.value = value
    }
}
