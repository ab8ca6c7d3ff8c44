/*
 * Shows a captured image full screen and lets the user save it or send it to the hosting activity.
 * newInstance stores the PreviewFileInfo in the arguments, and onViewCreated reads it back, loads
 * its uri with Glide and wires the download-state observer and the buttons. Save and send both run
 * the same view-model copy. Saving then marks the state DOWNLOADED, which the observer turns into
 * the saved look, while sending passes the resulting MediaFile to the activity through
 * ImagePreviewFragmentCallback. The app container is acquired when the view is created and
 * released when it is destroyed.
 */
package camera

import camera.CameraImagePreviewFragmentViewModel as CameraImagePreviewViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.media.PreviewFileInfo
import app.mediapicker.MediaFile
import app.ui.binding.CameraImagePreviewBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagePreviewFragment : Fragment() {

    companion object {
        fun newInstance(cameraFileInfo: PreviewFileInfo) = ImagePreviewFragment().apply {
            arguments = bundleOf(cameraFileInfoKey to cameraFileInfo)
        }

        private val cameraFileInfoKey = "IMAGE_PREVIEW_CAMERA_FILE_INFO"
    }

    /**
     * The hosting activity must implement this, because the fragment casts requireActivity() to it
     * and the cast throws otherwise.
     */
    interface ImagePreviewFragmentCallback {
        fun onBackRequested()
        fun onImagePrepared(media: MediaFile)
    }

    private var _binding: CameraImagePreviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, and the assertion throws outside that
     * window.
     */
    private val binding: CameraImagePreviewBinding get() = _binding!!

    private lateinit var cameraImagePreviewFragmentViewModelFactory: CameraImagePreviewViewModelFactory
    /**
     * Resolved lazily on first access, so the factory must already be assigned in onViewCreated
     * before observeDownloadState touches viewModel.
     */
    private val viewModel: CameraImagePreviewViewModel by viewModels { cameraImagePreviewFragmentViewModelFactory }
    private var cameraFileInfo: PreviewFileInfo? = null

    /**
     * DOWNLOADED swaps the button for the saved icon and shows secondary-coloured text. DOWNLOAD
     * restores the button with white text, and any other state leaves the views as they are.
     */
    private fun handleDownloadStateChanged(downloadState: CameraImagePreviewViewModel.DownloadState) {
        when(downloadState) {
            CameraImagePreviewViewModel.DownloadState.DOWNLOADED -> {
                binding.downloadedIcon.visibility = View.VISIBLE
                binding.downloadButton.visibility = View.GONE

                binding.downloadText.text = requireContext().getString(R.string.saved)
                binding.downloadText.setTextColor(ContextCompat.getColor(requireContext(), R.color.secondaryColor))
            }
            CameraImagePreviewViewModel.DownloadState.DOWNLOAD -> {
                binding.downloadButton.visibility = View.VISIBLE
                binding.downloadedIcon.visibility = View.GONE

                binding.downloadText.text = requireContext().getString(R.string.save)
                binding.downloadText.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
            }
            else -> {}
        }
    }

    private fun enableDownloadButton() {
        binding.downloadButton.let {
            it.isClickable = true
            it.isFocusable = true
        }
    }

    /**
     * Clickable and focusable are cleared together, so the button neither reacts to taps nor takes
     * focus while a copy runs.
     */
    private fun disableDownloadButton() {
        binding.downloadButton.let {
            it.isClickable = false
            it.isFocusable = false
        }
    }

    private fun enableSendButton() {
        binding.sendButton.let {
            it.isClickable = true
            it.isFocusable = true
        }
    }

    private fun disableSendButton() {
        binding.sendButton.let {
            it.isClickable = false
            it.isFocusable = false
        }
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener {
            (requireActivity() as ImagePreviewFragmentCallback).onBackRequested()
        }

        binding.downloadButton.setOnClickListener {
            downloadImage()
        }

        binding.sendButton.setOnClickListener {
            sendImage()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with release in onDestroyView, so each created view holds one reference on the
        // container.
        App.getInstance().appContainer.acquire()

        // Throws if the container has no cameraDownloadHolder after acquire.
        cameraImagePreviewFragmentViewModelFactory = CameraImagePreviewViewModelFactory(App.getInstance().appContainer.cameraDownloadHolder!!)
        cameraFileInfo = arguments?.getParcelable(cameraFileInfoKey)

        // Throws if the fragment was not built through newInstance, and a null uri just leaves the
        // image empty.
        cameraFileInfo!!.uri?.let { uri ->
            Glide.with(this)
                .load(uri)
                .into(binding.imageView)
        }

        observeDownloadState()
        setupClickListeners()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = CameraImagePreviewBinding.inflate(inflater, container, false)

        // Forces black system bars, and the two flags below turn off light-bar appearance so the
        // bar icons are drawn light against the black.
        requireActivity().window.statusBarColor = ContextCompat.getColor(requireContext(), android.R.color.black)
        requireActivity().window.navigationBarColor = ContextCompat.getColor(requireContext(), android.R.color.black)

        WindowCompat.getInsetsController(requireActivity().window, binding.root)?.isAppearanceLightStatusBars = false
        WindowCompat.getInsetsController(requireActivity().window, binding.root)?.isAppearanceLightNavigationBars = false

        return binding.root
    }

    /**
     * Releases the container before the binding is cleared, and the binding must not be used after
     * this.
     */
    override fun onDestroyView() {
        App.getInstance().appContainer.release()
        super.onDestroyView()
        _binding = null
    }

    private fun observeDownloadState() {
        viewModel.downloadState.observe(viewLifecycleOwner, ::handleDownloadStateChanged)
    }

    private fun downloadImage() {
        // The coroutine belongs to the view lifecycle, so it is cancelled if the view is destroyed
        // before the copy finishes. Both buttons stay disabled meanwhile, so neither action can
        // start twice.
        viewLifecycleOwner.lifecycleScope.launch {
            Toast.makeText(requireContext(), R.string.saving, Toast.LENGTH_SHORT).show()

            disableDownloadButton()
            disableSendButton()

            val media = viewModel.downloadImageToExternalStorage(cameraFileInfo!!, requireContext())

            withContext(Dispatchers.Main) {
                enableDownloadButton()
                enableSendButton()

                // Buttons are re-enabled on both outcomes, and a null result only shows the
                // failure toast and leaves the download state unchanged.
                if (media == null) {
                    Toast.makeText(requireContext(), R.string.download_failed, Toast.LENGTH_SHORT).show()
                    return@withContext
                }

                // Goes through the view model so the observer updates the icon and text.
                viewModel.setDownloadState(CameraImagePreviewViewModel.DownloadState.DOWNLOADED)
            }
        }
    }

    private fun sendImage() {
        viewLifecycleOwner.lifecycleScope.launch {
            Toast.makeText(requireContext(), R.string.preparing, Toast.LENGTH_SHORT).show()

            disableDownloadButton()
            disableSendButton()

            // The same copy as saving, but on success the MediaFile goes to the activity's
            // onImagePrepared and the download state is not touched.
            val media = viewModel.downloadImageToExternalStorage(cameraFileInfo!!, requireContext())

            withContext(Dispatchers.Main) {
                enableDownloadButton()
                enableSendButton()

                // A null result shows the preparing-failed toast and skips the callback, and the
                // buttons have already been re-enabled either way.
                if (media == null) {
                    Toast.makeText(requireContext(), R.string.preparing_failed, Toast.LENGTH_SHORT).show()
                    return@withContext
                }

                (requireActivity() as ImagePreviewFragmentCallback).onImagePrepared(media)
            }
        }
    }
}
