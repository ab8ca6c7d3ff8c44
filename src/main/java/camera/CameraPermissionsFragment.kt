/*
 * Shows which of the camera, microphone and storage permissions are denied, using one icon per
 * permission and a settings message that names them. newInstance stores the requested permission
 * enum names as a string list in the arguments. Once the view exists, updatePermissionView parses
 * them back and picks one of seven display combinations. The allow button hands control to the
 * host activity through CameraPermissionsFragmentCallback, and the back button forwards to the
 * activity's back handling.
 */
package camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvavan.communicatorgo6play.R
import databinding.CameraPermissionsBinding
import java.util.ArrayList

class CameraPermissionsFragment : Fragment() {

    companion object {

        enum class PermissionType {
            CAMERA, MICROPHONE, WRITE_STORAGE
        }

        /**
         * Enum values are stored by their toString names, which updatePermissionView turns back
         * with valueOf. permissionsExtraKey is an instance field, read here through the new
         * fragment because apply makes it the receiver. An empty list shows no branch, leaving
         * icons and message at their layout defaults.
         */
        fun newInstance(permissionToRequest: List<PermissionType>): CameraPermissionsFragment {
            return CameraPermissionsFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(permissionsExtraKey, ArrayList(permissionToRequest.map { it.toString() }))
                }
            }
        }
    }

    private val permissionsExtraKey = "PERMISSIONS_EXTRA"

    private var binding: CameraPermissionsBinding? = null
    /**
     * Throws if used outside the span between onCreateView and onDestroyView, where binding is
     * null.
     */
    private val binder get() = binding!!


    interface CameraPermissionsFragmentCallback {
        fun onPermissionsAllowed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the returned root is attached by the fragment
        // framework.
        binding = CameraPermissionsBinding.inflate(inflater, container, false)
        binder.allowBtn.setOnClickListener { onAllowButtonClicked(it) }
        binder.backBtn.setOnClickListener { onBackButtonClicked(it) }
        return binder.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the old view hierarchy; any binder access after this throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so binder is already set when the icons and text are updated.
        updatePermissionView()
    }

    /**
     * The host activity must implement CameraPermissionsFragmentCallback, or this cast throws
     * ClassCastException.
     */
    private fun onAllowButtonClicked(it: View?) {
        (requireActivity() as CameraPermissionsFragmentCallback).onPermissionsAllowed()
    }

    private fun onBackButtonClicked(it: View?) {
        requireActivity().onBackPressed()
    }

    private fun updatePermissionView() {
        // Missing arguments give an empty list, so no branch runs. A name that is not a
        // PermissionType constant makes valueOf throw IllegalArgumentException.
        val permissionTypes = arguments?.getStringArrayList(permissionsExtraKey)?.map {
            PermissionType.valueOf(it)
        } ?: listOf()
        // Checks run from all three permissions down to single ones, and the first match wins. For
        // example, [WRITE_STORAGE, CAMERA] fails the first two checks and shows
        // showCameraAndStorageDenied. Order and duplicates in the list do not change the result.
        if (permissionTypes.containsAll(listOf(PermissionType.CAMERA, PermissionType.MICROPHONE, PermissionType.WRITE_STORAGE))) {
            showAllPermissionsDenied()
        } else if (permissionTypes.containsAll(listOf(PermissionType.CAMERA, PermissionType.MICROPHONE))) {
            showCameraAndMicrophoneDenied()
        } else if (permissionTypes.containsAll(listOf(PermissionType.CAMERA, PermissionType.WRITE_STORAGE))) {
            showCameraAndStorageDenied()
        } else if (permissionTypes.containsAll(listOf(PermissionType.MICROPHONE, PermissionType.WRITE_STORAGE))) {
            showMicrophoneAndStorageDenied()
        } else if (permissionTypes.contains(PermissionType.CAMERA)) {
            showCameraDenied()
        } else if (permissionTypes.contains(PermissionType.MICROPHONE)) {
            showMicrophoneDenied()
        } else if (permissionTypes.contains(PermissionType.WRITE_STORAGE)) {
            showStorageDenied()
        }
    }

    /**
     * Every show method sets all three icons, so the result does not depend on earlier visibility.
     * Each fills the same format string with the app name and the denied permission names.
     */
    private fun showAllPermissionsDenied() {
        binder.imgCameraDenied.visibility = View.VISIBLE
        binder.imgMicrophoneDenied.visibility = View.VISIBLE
        binder.imgStorageAndMediaDenied.visibility = View.VISIBLE
        binder.openCameraSettings.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name),
            "${requireContext().getString(R.string.camera)}, ${
                requireContext().getString(
                    R.string.microphone
                )
            }, ${requireContext().getString(R.string.storage_and_media)}"
        )
    }

    private fun showCameraAndMicrophoneDenied() {
        binder.imgCameraDenied.visibility = View.VISIBLE
        binder.imgMicrophoneDenied.visibility = View.VISIBLE
        binder.imgStorageAndMediaDenied.visibility = View.GONE
        // This pair is joined with " and ", while the other pairs and the triple use commas.
        binder.openCameraSettings.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name),
            "${requireContext().getString(R.string.camera)} and ${
                requireContext().getString(
                    R.string.microphone
                )
            }"
        )
    }

    private fun showCameraDenied() {
        binder.imgCameraDenied.visibility = View.VISIBLE
        binder.imgMicrophoneDenied.visibility = View.GONE
        binder.imgStorageAndMediaDenied.visibility = View.GONE
        binder.openCameraSettings.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name),
            requireContext().getString(R.string.camera),
        )
    }

    private fun showMicrophoneDenied() {
        binder.imgCameraDenied.visibility = View.GONE
        binder.imgStorageAndMediaDenied.visibility = View.GONE
        binder.imgMicrophoneDenied.visibility = View.VISIBLE
        binder.openCameraSettings.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name),
            requireContext().getString(R.string.microphone)
        )
    }

    private fun showCameraAndStorageDenied() {
        binder.imgCameraDenied.visibility = View.VISIBLE
        binder.imgMicrophoneDenied.visibility = View.GONE
        binder.imgStorageAndMediaDenied.visibility = View.VISIBLE
        binder.openCameraSettings.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name),
            "${requireContext().getString(R.string.camera)}, ${requireContext().getString(R.string.storage_and_media)}"
        )
    }

    private fun showMicrophoneAndStorageDenied() {
        binder.imgCameraDenied.visibility = View.GONE
        binder.imgMicrophoneDenied.visibility = View.VISIBLE
        binder.imgStorageAndMediaDenied.visibility = View.VISIBLE
        binder.openCameraSettings.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name),
            "${requireContext().getString(R.string.microphone)}, ${requireContext().getString(R.string.storage_and_media)}"
        )
    }

    private fun showStorageDenied() {
        binder.imgCameraDenied.visibility = View.GONE
        binder.imgMicrophoneDenied.visibility = View.GONE
        binder.imgStorageAndMediaDenied.visibility = View.VISIBLE
        binder.openCameraSettings.text = requireContext().getString(R.string.take_picture_and_video_permissions_not_allowed,
            requireContext().getString(R.string.app_name),
            requireContext().getString(R.string.storage_and_media)
        )
    }
}
