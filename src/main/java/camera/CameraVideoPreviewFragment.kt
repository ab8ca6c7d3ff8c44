/*
 * Plays a captured video in a VideoView with a custom play/pause button, a 0–100 seek bar and
 * mm:ss time labels, and lets the user save the video or send it to the host activity. While the
 * video plays, a self-reposting Runnable on the seek bar keeps the bar and labels current;
 * pausing, completion and onPause remove it. Save and send both call the view model's
 * downloadMedia with the PreviewFileInfo taken from the arguments, and both buttons stay disabled
 * until that call returns. The view model's download state LiveData switches the save indicator
 * between save and saved. Build the fragment through newInstance and host it in an activity that
 * implements VideoPreviewFragmentCallback.
 */
package camera

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.media.PreviewFileInfo
import app.mediapicker.MediaFile
import databinding.CameraVideoPreviewBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CameraVideoPreviewFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: CameraVideoPreviewBinding? = null
    private val binding get() = _binding!!
    /**
     * newInstance stores the file info under this key and onViewCreated reads it back; it is the
     * same literal in every instance, so the key read from a fresh fragment matches.
     */
    private val cameraFileInfoKey = "VIDEO_PREVIEW_CAMERA_FILE_INFO"

    /**
     * Assigned in onViewCreated; viewModels is lazy and only evaluates this factory on first
     * access to viewModel, which must come after that assignment or lateinit access throws.
     */
    private lateinit var cameraVideoPreviewFragmentViewModelFactory: CameraViewModelFactoryProvider
    private val viewModel: CameraVideoPreviewFragmentViewModel by viewModels {
        cameraVideoPreviewFragmentViewModelFactory
    }

    private var cameraFileInfo: PreviewFileInfo? = null

    /**
     * Once posted, it reposts itself every 10 ms, so it keeps looping until pausePlayback,
     * resetPlaybackUi or onPause removes it from the seek bar's queue.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val currentPosition = binding.videoView.currentPosition
            val duration = binding.videoView.duration

            // Update SeekBar and times
            binding.currentTimeText.text = "${formatTime(computeMinutes(currentPosition))}:${
                formatTime(
                    computeSeconds(currentPosition)
                )
            }"
            binding.durationText.text = "${formatTime(computeMinutes(duration))}:${
                formatTime(
                    computeSeconds(duration)
                )
            }"

            // Post this runnable again with a delay
            binding.seekBar.postDelayed(this, 10)
            // Position as a percentage of duration, e.g. 15000 of 60000 ms gives 0.25 * 100 = 25;
            // this assignment also fires onProgressChanged with fromUser false.
            binding.seekBar.progress = ((currentPosition.toFloat() / duration) * 100).toInt()
        }
    }

    /**
     * The host activity must implement this; the fragment casts requireActivity() to it, and the
     * cast fails if the activity does not.
     */
    interface VideoPreviewFragmentCallback {
        fun onBackRequested()

        fun onVideoSelected(mediaFile: MediaFile)
    }

    override fun onPause() {
        super.onPause()
        // Stop updating the seekbar when paused
        binding.seekBar.removeCallbacks(progressUpdater)
    }

    /**
     * The factory must exist before observeDownloadState first touches viewModel, and the file
     * info must be read before the video URI is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with onVideoPreviewStopped in onDestroyView.
        App.getInstance().appContainer.onVideoPreviewStarted()
        val downloadProvider =
            App.getInstance().appContainer.downloadProvider!!
        cameraVideoPreviewFragmentViewModelFactory = CameraViewModelFactoryProvider(downloadProvider)

        cameraFileInfo = arguments?.getParcelable(cameraFileInfoKey)

        // Set up VideoView
        binding.videoView.setVideoURI(cameraFileInfo!!.uri)
        // On completion only the icons and the update loop are reset; the video is left at its
        // end.
        binding.videoView.setOnCompletionListener { resetPlaybackUi() }
        // Playback starts automatically as soon as the video is prepared, which also starts the
        // update loop.
        binding.videoView.setOnPreparedListener { startPlayback() }

        // SeekBar listener to handle video seeking
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Skips the progress changes made by progressUpdater, so each tick does not seek
                // the video.
                if (fromUser) {
                    // Maps the percentage back to milliseconds, e.g. progress 25 of a 60000 ms
                    // video seeks to 15000 ms.
                    val seekPosition = (progress.toFloat() / 100 * binding.videoView.duration).toInt()
                    binding.currentTimeText.text =
                        "${formatTime(computeMinutes(seekPosition))}:${
                            formatTime(computeSeconds(seekPosition))
                        }"
                    binding.videoView.seekTo(seekPosition)
                }
            }

            // Pausing while dragging stops the update loop from moving the thumb away from the
            // finger.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                pausePlayback()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                startPlayback()
            }
        })

        // A tap on the video shows or hides the play/pause button and the control bar together.
        binding.videoView.setOnClickListener {
            if (binding.controlsLayout.visibility == View.VISIBLE) {
                binding.playPauseButton.visibility = View.GONE
                binding.controlsLayout.visibility = View.GONE
            } else {
                binding.playPauseButton.visibility = View.VISIBLE
                binding.controlsLayout.visibility = View.VISIBLE
            }
        }

        observeDownloadState()
        setupClickListeners()

        // Keep the screen on
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Created here so that onViewCreated and the listeners can use binding.
        _binding = CameraVideoPreviewBinding.inflate(inflater, container, false)

        requireActivity().window.navigationBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.black)
        requireActivity().window.statusBarColor =
            ContextCompat.getColor(requireContext(), android.R.color.black)

        // Set status bar icons to light color (white)
        var windowInsetsController = WindowCompat.getInsetsController(
            requireActivity().window,
            binding.root
        )
        // False asks for light icons, which stay readable on the black bars set above.
        windowInsetsController?.isAppearanceLightStatusBars = false

        windowInsetsController = WindowCompat.getInsetsController(
            requireActivity().window,
            binding.root
        )
        windowInsetsController?.isAppearanceLightNavigationBars = false

        return binding.root
    }

    /**
     * Only isClickable and isFocusable change here; isEnabled is left as it was.
     */
    private fun disableDownloadButton() {
        binding.downloadButton.apply {
            isClickable = false
            isFocusable = false
        }
    }

    private fun disableSendButton() {
        binding.sendButton.apply {
            isClickable = false
            isFocusable = false
        }
    }

    private fun enableDownloadButton() {
        binding.downloadButton.apply {
            isClickable = true
            isFocusable = true
        }
    }

    private fun enableSendButton() {
        binding.sendButton.apply {
            isClickable = true
            isFocusable = true
        }
    }

    /**
     * Pads to two digits, e.g. 5 becomes "05" and 12 stays "12".
     */
    private fun formatTime(value: Int): String {
        return if (value < 10) "0$value" else "$value"
    }

    /**
     * Any state other than DOWNLOAD or DOWNLOADED leaves the views as they are.
     */
    private fun handleDownloadStateChanged(state: CameraVideoPreviewFragmentViewModel.DownloadState) {
        when (state) {
            CameraVideoPreviewFragmentViewModel.DownloadState.DOWNLOAD -> {
                binding.downloadButton.visibility = View.VISIBLE
                binding.downloadedIcon.visibility = View.GONE
                binding.downloadText.text = requireContext().getString(R.string.save)
                binding.downloadText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        android.R.color.white
                    )
                )
            }

            CameraVideoPreviewFragmentViewModel.DownloadState.DOWNLOADED -> {
                binding.downloadedIcon.visibility = View.VISIBLE
                binding.downloadButton.visibility = View.GONE
                binding.downloadText.text = requireContext().getString(R.string.saved)
                binding.downloadText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.secondaryColor
                    )
                )
            }

            else -> {}
        }
    }

    private fun setupClickListeners() {
        binding.downloadButton.setOnClickListener { downloadVideo() }
        binding.sendButton.setOnClickListener { sendVideo() }
        binding.playPauseButton.setOnClickListener {
            if (binding.videoView.isPlaying) pausePlayback() else startPlayback()
        }
        binding.backButton.setOnClickListener { (requireActivity() as VideoPreviewFragmentCallback).onBackRequested() }
    }

    /**
     * Both buttons stay disabled until downloadMedia returns, so a save and a send cannot overlap.
     * They are re-enabled whatever the result. A null result shows the failure toast. Success sets
     * DOWNLOADED, which returns through the LiveData observer to show the saved icon.
     */
    private fun downloadVideo() {
        lifecycleScope.launch {
            Toast.makeText(requireContext(), R.string.saving, Toast.LENGTH_SHORT).show()
            disableDownloadButton()
            disableSendButton()

            val mediaFile = viewModel.downloadMedia(
                requireContext(),
                cameraFileInfo!!
            )

            withContext(Dispatchers.Main) {
                enableDownloadButton()
                enableSendButton()

                if (mediaFile == null) {
                    Toast.makeText(
                        requireContext(),
                        R.string.download_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    viewModel.setDownloadState(CameraVideoPreviewFragmentViewModel.DownloadState.DOWNLOADED)
                }
            }
        }
    }

    /**
     * Uses the same downloadMedia call as saving, but passes the result to the host activity and
     * leaves the download state unchanged.
     */
    private fun sendVideo() {
        lifecycleScope.launch {
            Toast.makeText(requireContext(), R.string.preparing, Toast.LENGTH_SHORT).show()
            disableDownloadButton()
            disableSendButton()

            // Prepare the file before handing it over for sending
            val mediaFile = viewModel.downloadMedia(
                requireContext(),
                cameraFileInfo!!
            )

            withContext(Dispatchers.Main) {
                enableDownloadButton()
                enableSendButton()

                if (mediaFile == null) {
                    Toast.makeText(
                        requireContext(),
                        R.string.preparing_failed,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Hand the prepared video to the host activity
                    (requireActivity() as VideoPreviewFragmentCallback).onVideoSelected(mediaFile)
                }
            }
        }
    }

    /**
     * Hours are dropped, e.g. 3725000 ms % 3600000 = 125000, and / 60000 gives 2 minutes.
     */
    private fun computeMinutes(milliseconds: Int): Int {
        return milliseconds % (1000 * 60 * 60) / (1000 * 60)
    }

    /**
     * With 3725000 ms: 125000 % 60000 = 5000, and / 1000 gives 5, so the label reads "02:05".
     */
    private fun computeSeconds(milliseconds: Int): Int {
        return milliseconds % (1000 * 60 * 60) % (1000 * 60) / 1000
    }

    private fun pausePlayback() {
        binding.videoView.pause()
        binding.playIcon.visibility = View.VISIBLE
        binding.pauseIcon.visibility = View.GONE
        binding.seekBar.removeCallbacks(progressUpdater)
    }

    /**
     * Posts the first update tick after 15 ms, and from then on the Runnable repeats itself.
     */
    private fun startPlayback() {
        binding.videoView.start()
        binding.playIcon.visibility = View.GONE
        binding.pauseIcon.visibility = View.VISIBLE
        binding.seekBar.postDelayed(progressUpdater, 15)
    }

    /**
     * The VideoView is not touched here; only the icons and the update loop are reset.
     */
    private fun resetPlaybackUi() {
        binding.playIcon.visibility = View.VISIBLE
        binding.pauseIcon.visibility = View.GONE
        binding.seekBar.removeCallbacks(progressUpdater)
    }

    private fun observeDownloadState() {
        // Bound to viewLifecycleOwner so that the observer stops before the binding is cleared in
        // onDestroyView.
        viewModel.downloadState.observe(viewLifecycleOwner) { state ->
            handleDownloadStateChanged(state)
        }
    }

    override fun onDestroyView() {
        App.getInstance().appContainer.onVideoPreviewStopped()
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * The key is read from the new instance, and the file info goes into its arguments, so it
         * can be read again whenever the view is recreated.
         */
        fun newInstance(cameraFileInfo: PreviewFileInfo): CameraVideoPreviewFragment {
            val fragment = CameraVideoPreviewFragment()
            val args = Bundle().apply {
                putParcelable(fragment.cameraFileInfoKey, cameraFileInfo)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
