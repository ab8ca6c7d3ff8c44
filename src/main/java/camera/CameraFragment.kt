/*
 * Runs a CameraX screen that shows a live preview and either takes JPEG photos or records MP4
 * videos with audio, then passes the result to the host activity. A ProcessCameraProvider is
 * fetched once the preview view is laid out. After that, LiveData in the view model drives
 * everything: lens, flash state, device rotation and camera mode each trigger a UI update, and
 * most of them also trigger bindCamera. bindCamera rebuilds all use cases and binds either photo
 * or video capture for the current mode. Recording events update the on-screen timer, stop
 * recording at 120 seconds, and report the saved file on Finalize. A local broadcast lets the
 * volume-down key press the shutter.
 */
package camera

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import camera.CameraViewModel.CameraMode
import camera.CameraViewModel as CameraFragmentViewModel
import camera.CameraViewModel.DeviceRotation
import com.zenvavan.communicatorgo6play.R
import com.google.common.util.concurrent.ListenableFuture
import databinding.CameraBinding
import androidx.camera.video.VideoCapture as VideoCapture
import androidx.camera.video.VideoRecordEvent as VideoRecordEvent
import androidx.camera.video.Recorder as Recorder
import androidx.camera.video.FileOutputOptions as FileOutputOptions
import androidx.camera.video.Recording as Recording
import androidx.camera.video.Quality as Quality
import androidx.camera.video.QualitySelector as QualitySelector
import java.util.concurrent.TimeUnit
import app.media.PreviewFileInfo
import androidx.localbroadcastmanager.content.LocalBroadcastManager as LocalBroadcastManager
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.Logger

class CameraFragment : Fragment() {
    /**
     * Backing field for the view binding; it is non-null only between onCreateView and
     * onDestroyView, and the binding getter throws outside that window.
     */
    private var _binding: CameraBinding? = null
    private val binding get() = _binding!!
    private val viewModel: CameraFragmentViewModel by viewModels()

    /**
     * Lazy because requireContext is not available when the fragment is constructed; record and
     * save callbacks run on this main-thread executor, so they may touch views directly.
     */
    private val executor by lazy { ContextCompat.getMainExecutor(requireContext()) }

    private var preview: Preview? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    private var recording: Recording? = null
    /**
     * Set when a recording starts and read with a non-null assertion when that recording's
     * Finalize event arrives.
     */
    private var recordingName: String? = null
    private lateinit var broadcastManager: LocalBroadcastManager

    private var cameraProvider: ProcessCameraProvider? = null
    private var orientationListener: OrientationEventListener? = null

    /**
     * Listens for the local broadcast action "key_event_action", registered in onViewCreated and
     * unregistered in onDestroyView; the key code travels in the "key_event_extra" int extra.
     */
    private val keyEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val keyCode = intent.getIntExtra("key_event_extra", KeyEvent.KEYCODE_UNKNOWN)
            when (keyCode) {
                KeyEvent.KEYCODE_VOLUME_DOWN -> {
                    // Volume down acts as a shutter only in PICTURE mode; in video modes the key
                    // is ignored.
                    if (viewModel.cameraMode.value == CameraMode.PICTURE) {
                        binding.takePictureButton.performClick()
                    }
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private val videoRecordListener = Consumer<VideoRecordEvent> { onVideoRecordEvent(it) }

    /**
     * Called on the main executor for every event of the active recording, so the timer below
     * refreshes while recording and once more on Finalize.
     */
    private fun onVideoRecordEvent(event: VideoRecordEvent) {
        // Finalize is the last event of a recording
        if (event is VideoRecordEvent.Finalize) {
            // Switching back to VIDEO mode lets the cameraMode observer restore the idle video
            // controls, which rebinds the camera.
            viewModel.setCameraMode(CameraMode.VIDEO)

            try {
                if (event.hasError()) {
                    throw IllegalStateException("Recording finished with error ${event.error}")
                }
                val uri = event.outputResults.outputUri
                // Width and height fall back to 0 when no resolution is known; the activity cast
                // can fail, and that is caught and logged like a recording error.
                val navArguments =  PreviewFileInfo(
                    uri,
                    recordingName!!,
                    "video/mp4",
                    event.recordingStats.numBytesRecorded,
                    videoCapture?.resolutionInfo?.resolution?.width ?: 0,
                    videoCapture?.resolutionInfo?.resolution?.height ?: 0,
                    videoCapture!!.targetRotation,
                    event.recordingStats.recordedDurationNanos
                )

                (requireActivity() as CameraFragment.Callback).onVideoSaved(navArguments)

            } catch (exception: Exception) {
                Logger.error("CameraFragment", "Unable to navigate to video preview ${exception.printStackTrace()}")
            }
        }

        // TimeUnit conversion truncates, so 1_900_000_000 ns shows as 1 second and 125_000_000_000
        // ns gives 125, which passes the 120-second cap.
        val durationNanos = event.recordingStats.recordedDurationNanos
        val durationSec = TimeUnit.SECONDS.convert(durationNanos, TimeUnit.NANOSECONDS)

        // Uses the nullable binding because events can still arrive after the view is destroyed,
        // for example the Finalize that follows the stop in onPause.
        _binding?.recordingTimer?.text = Utils.formatDuration(durationSec.toInt())

        if (durationSec >= 120L) {
            stopRecording()
        }
    }

    /**
     * Sets RECORDING_VIDEO before starting so the mode observer swaps in the recording controls;
     * any failure resets the mode to VIDEO and shows a toast.
     */
    @SuppressLint("MissingPermission")
    private fun startRecording() {
        try {
            viewModel.setCameraMode(CameraMode.RECORDING_VIDEO)

            // The first element is passed to FileOutputOptions.Builder, so it is the output File;
            // the second is the display name kept for the preview info.
            val pair = viewModel.newVideoCapture(requireContext())

            recordingName = pair.second
            val options = FileOutputOptions.Builder(pair.first).build()

            // The video capture only exists after a successful bindCamera; without it recording
            // cannot start.
            val capture = videoCapture ?: throw Exception()
            recording = capture.output?.prepareRecording(requireContext(), options)
                ?.withAudioEnabled()?.start(executor, videoRecordListener)
        } catch (exception: Exception) {
            Logger.error("CameraFragment", "Unable to start recording ${exception.printStackTrace()}")
            viewModel.setCameraMode(CameraMode.VIDEO)
            Toast.makeText(requireContext(), R.string.unable_to_start_recording, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Stopping is asynchronous: the listener later receives Finalize, which delivers the file. A
     * missing recording is reported through the same IllegalStateException path as a failed stop.
     */
    private fun stopRecording() {
        try {
            val recordingValue = recording ?: throw IllegalStateException()
            recordingValue.stop()
        } catch (exception: IllegalStateException) {
            Logger.error("CameraFragment", "Unable to stop recording ${exception.printStackTrace()}")
            Toast.makeText(requireContext(), R.string.stop_recording_failed, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Rebinds first because bindCamera chooses the ImageCapture use case from the current camera
     * mode.
     */
    private fun showPictureUi() {
        bindCamera()

        binding.videoControls.visibility = View.GONE
        binding.pictureControls.visibility = View.VISIBLE
        binding.takePictureButton.visibility = View.VISIBLE
        binding.recordButton.visibility = View.GONE
        binding.flashButton.visibility = View.VISIBLE
        binding.stopButton.visibility = View.GONE
        binding.flashButton.visibility = View.VISIBLE
        binding.backButton.visibility = View.VISIBLE
        updateVideoButton()
        binding.recordingIndicator.visibility = View.GONE

        // Torch control is hidden for the front lens and shown for any other lens value.
        when (viewModel.toggle.value) {
            CameraSelector.LENS_FACING_FRONT -> {
                binding.torchButton.visibility = View.GONE
            }

            else -> {
                binding.torchButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Does not rebind, because the video use case is already bound in VIDEO mode and rebinding
     * would interrupt the recording.
     */
    private fun showRecordingUi() {
        binding.videoControls.visibility = View.VISIBLE
        binding.pictureControls.visibility = View.GONE
        binding.takePictureButton.visibility = View.GONE
        binding.recordButton.visibility = View.GONE
        binding.stopButton.visibility = View.VISIBLE
        binding.flashButton.visibility = View.GONE
        binding.flipButton.visibility = View.GONE
        binding.backButton.visibility = View.GONE
        binding.recordingIndicator.visibility = View.VISIBLE
        binding.recordingIndicator.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), R.color.video_recording_indicator_active)
        )
        binding.recordingIndicatorIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(),
                R.color.video_recording_indicator_circle_active
            )
        )

        when (viewModel.toggle.value) {
            CameraSelector.LENS_FACING_FRONT -> {
                binding.torchButton.visibility = View.GONE
            }

            else -> {
                binding.torchButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Resets the timer text and shows the indicator in its inactive colours; the indicator only
     * turns active in showRecordingUi.
     */
    private fun showVideoUi() {
        bindCamera()
        binding.videoControls.visibility = View.VISIBLE
        binding.pictureControls.visibility = View.GONE
        binding.takePictureButton.visibility = View.GONE
        binding.recordButton.visibility = View.VISIBLE
        binding.flashButton.visibility = View.VISIBLE
        binding.stopButton.visibility = View.GONE
        binding.flashButton.visibility = View.VISIBLE
        binding.backButton.visibility = View.VISIBLE
        binding.flipButton.visibility = View.VISIBLE
        binding.recordingIndicator.visibility = View.VISIBLE
        binding.recordingTimer.text = "00:00"
        binding.recordingIndicator.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(requireContext(), R.color.video_recording_indicator_inactive)
        )
        binding.recordingIndicatorIcon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(),
                R.color.video_recording_indicator_circle_inactive
            )
        )

        when (viewModel.toggle.value) {
            CameraSelector.LENS_FACING_FRONT -> {
                binding.torchButton.visibility = View.GONE
            }

            else -> {
                binding.torchButton.visibility = View.VISIBLE
            }
        }

        // AUTO has no torch equivalent, so entering video mode forces the flash state to OFF; ON
        // and OFF are kept as they are.
        when (viewModel.capture.value) {
            ImageCapture.FLASH_MODE_AUTO -> {
                viewModel.setCaptureState(ImageCapture.FLASH_MODE_OFF)
            }

            else -> {

            }
        }
    }

    /**
     * Does nothing when no ImageCapture exists, which happens before the first successful bind.
     */
    private fun takePicture() {
        imageCapture?.let {
            val (photoFile, photoFileName) = viewModel.newImageCapture(requireContext())
            val outputFileOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

            // Save callbacks run on the main-thread executor.
            it.takePicture(outputFileOptions, executor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exception: ImageCaptureException) {
                        Logger.warn("CameraFragment", "Unable to take photo ${exception.printStackTrace()}")
                    }

                    // savedUri is null for plain file outputs, so the photo file's own Uri is used
                    // instead.
                    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                        val capturedImageUri = outputFileResults.savedUri
                            ?: Uri.fromFile(photoFile)
                        val size =  photoFile.length()
                        val width = it.resolutionInfo?.resolution?.width ?: 0
                        val height = it.resolutionInfo?.resolution?.height ?: 0
                        val rotation = it.targetRotation

                        val navArgument = PreviewFileInfo(
                            capturedImageUri,
                            photoFileName,
                            "image/jpeg",
                            size,
                            width,
                            height,
                            rotation,
                            null
                        )

                        // The save can finish after the fragment is detached; requireActivity
                        // would throw then, so the result is dropped.
                        if (isAdded) {
                            (requireActivity() as Callback).onPhotoSaved(navArgument)
                        }
                    }
                })
        }
    }

    private fun changeCameraMode(cameraMode: CameraMode) {
        when (cameraMode) {
            CameraMode.PICTURE -> showPictureUi()
            CameraMode.VIDEO -> showVideoUi()
            CameraMode.RECORDING_VIDEO -> showRecordingUi()
        }
    }

    /**
     * Receives the capture (flash) state from the view model, not a lens value; AUTO, ON and OFF
     * each show exactly one icon, and other values leave the icons unchanged.
     */
    private fun changeFlashMode(lensMode: Int) {
        when (lensMode) {
            ImageCapture.FLASH_MODE_AUTO -> {
                binding.lensBackIcon.visibility = View.VISIBLE
                binding.lensFrontIcon.visibility = View.GONE
                binding.lensOtherIcon.visibility = View.GONE
            }

            ImageCapture.FLASH_MODE_ON -> {
                binding.lensFrontIcon.visibility = View.VISIBLE
                binding.lensBackIcon.visibility = View.GONE
                binding.lensOtherIcon.visibility = View.GONE
            }

            ImageCapture.FLASH_MODE_OFF -> {
                binding.lensOtherIcon.visibility = View.VISIBLE
                binding.lensFrontIcon.visibility = View.GONE
                binding.lensBackIcon.visibility = View.GONE
            }
        }

        // Flash mode is fixed when the ImageCapture is built, so picture mode needs a rebind;
        // video modes switch the torch on the bound camera instead, and AUTO leaves the torch
        // alone.
        if (viewModel.cameraMode.value == CameraMode.PICTURE) {
            bindCamera()
        } else {
            when (lensMode) {
                ImageCapture.FLASH_MODE_ON -> {
                    val cameraControl = camera?.cameraControl ?: return
                    cameraControl.enableTorch(true)
                }

                ImageCapture.FLASH_MODE_OFF -> {
                    val cameraControl = camera?.cameraControl ?: return
                    cameraControl.enableTorch(false)
                }
            }
        }
    }

    /**
     * Only the icons rotate; the layout stays in place. For example, LANDSCAPE_RIGHT turns the
     * three buttons 270 degrees.
     */
    private fun handleDeviceRotationChange(deviceRotation: DeviceRotation) {
        when (deviceRotation) {
            DeviceRotation.LANDSCAPE_LEFT -> {
                binding.torchButton.rotation = 90F
                binding.flipButton.rotation = 90F
                binding.flashButton.rotation = 90F
            }

            DeviceRotation.PORTRAIT -> {
                binding.torchButton.rotation = 0F
                binding.flipButton.rotation = 0F
                binding.flashButton.rotation = 0F
            }

            DeviceRotation.LANDSCAPE_RIGHT -> {
                binding.torchButton.rotation = 270F
                binding.flipButton.rotation = 270F
                binding.flashButton.rotation = 270F
            }
        }
    }

    /**
     * Rebinds to move the preview to the new lens; the torch button is shown only for the back
     * lens.
     */
    private fun handleLensChange(lensMode: Int) {
        bindCamera()

        when (lensMode) {
            CameraSelector.LENS_FACING_BACK -> {
                binding.torchButton.visibility = View.VISIBLE
            }

            else -> {
                binding.torchButton.visibility = View.GONE
            }
        }
    }

    /**
     * The button names do not match their actions: flipButton changes camera mode, flashButton
     * calls toggleState and torchButton cycles the capture state.
     */
    private fun setupClickListeners() {
        binding.flipButton.setOnClickListener(::onFlipClick)
        binding.backButton.setOnClickListener(::onBackClick)
        binding.flashButton.setOnClickListener(::onFlashClick)
        binding.torchButton.setOnClickListener(::onTorchClick)
        binding.takePictureButton.setOnClickListener(::onTakePictureClick)
        binding.retakeButton.setOnClickListener(::onRetakeClick)
        binding.recordButton.setOnClickListener(::onRecordClick)
        binding.stopButton.setOnClickListener(::onStopClick)
    }

    private fun onStopClick(view: View) {
        stopRecording()
    }

    private fun onFlipClick(view: View) {
        viewModel.toggleCameraMode()
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onFlashClick(view: View) {
        viewModel.toggleState()
    }

    private fun onTorchClick(view: View) {
        viewModel.cycleCaptureState()
    }

    private fun onTakePictureClick(view: View) {
        takePicture()
    }

    private fun onRetakeClick(view: View) {
        bindCamera()
    }

    private fun onRecordClick(view: View) {
        startRecording()
    }

    /**
     * When BUNDLE_DISABLE_VIDEO is true the mode switch becomes INVISIBLE, which keeps its layout
     * space; without arguments the visibility is left unchanged.
     */
    private fun updateVideoButton() {
        arguments?.let { args ->
            when (args.getBoolean("BUNDLE_DISABLE_VIDEO", false)) {
                false -> {
                    binding.flipButton.visibility = View.VISIBLE
                }

                else -> {
                    binding.flipButton.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Reached through previewView.post in onViewCreated, so initialisation waits until the preview
     * view has been attached.
     */
    private fun onViewReady() {
        initCamera()
    }

    private fun initCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())

        cameraProviderFuture.addListener({
            onCameraProviderReady(cameraProviderFuture)
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /**
     * Runs from the future's listener, so get() returns at once instead of blocking.
     */
    private fun onCameraProviderReady(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        cameraProvider = cameraProviderFuture.get()

        // The back lens is preferred and the front lens is the fallback; a device with neither
        // throws here.
        viewModel.setToggleState(
            when {
                hasBackCamera() -> {
                    CameraSelector.LENS_FACING_BACK
                }

                hasFrontCamera() -> {
                    CameraSelector.LENS_FACING_FRONT
                }

                else -> {
                    throw IllegalStateException("Back and front camera are unavailable")
                }
            }
        )

        updateSwitchVisibility()
        bindCamera()
        // The observers are registered only after a provider exists, so their bindCamera calls
        // cannot fail because the provider is still null.
        viewModel.toggle.observe(viewLifecycleOwner, ::handleLensChange)
        viewModel.capture.observe(viewLifecycleOwner, ::changeFlashMode)

        // Rotation changes rebind so new use cases carry the new target rotation; this is skipped
        // while recording, because rebinding would end the recording.
        viewModel.rotation.observe(viewLifecycleOwner) {
            if (viewModel.cameraMode.value == CameraMode.RECORDING_VIDEO) {
                return@observe
            }

            bindCamera()
        }

        viewModel.cameraMode.observe(viewLifecycleOwner, ::changeCameraMode)
    }

    /**
     * Order: stale internal images are cleared, camera start is deferred, then the observers,
     * listeners and key receiver that depend on the view lifecycle are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.clearInternalStorageImages(requireContext())

        binding.previewView.post {
            onViewReady()
        }

        observeDeviceRotation()
        setupClickListeners()
        setupOrientationListener()

        broadcastManager = LocalBroadcastManager.getInstance(view.context)

        val filter = IntentFilter()
        filter.addAction("key_event_action")

        broadcastManager.registerReceiver(keyEventReceiver, filter)

        // Keeps the screen on while the camera is visible; onDestroyView clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        updateVideoButton()
    }

    /**
     * Black system bars with isAppearanceLight set to false make the bar icons light, so they stay
     * visible on the dark camera UI.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CameraBinding.inflate(inflater, container, false)

        requireActivity().window.navigationBarColor = ContextCompat.getColor(
            requireContext(),
            android.R.color.black
        )

        requireActivity().window.statusBarColor = ContextCompat.getColor(
            requireContext(),
            android.R.color.black
        )

        WindowCompat.getInsetsController(requireActivity().window, binding.root)
            ?.isAppearanceLightStatusBars = false

        WindowCompat.getInsetsController(requireActivity().window, binding.root)
            ?.isAppearanceLightNavigationBars = false

        return binding.root
    }

    /**
     * Releases everything set up in onViewCreated; the binding is nulled last so it cannot be used
     * after the view is gone.
     */
    override fun onDestroyView() {
        broadcastManager.unregisterReceiver(keyEventReceiver)
        orientationListener?.disable()
        orientationListener = null
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
        _binding = null
    }

    /**
     * Stopping here still produces a Finalize event, so a recording cut short by leaving the
     * screen is still reported to the activity.
     */
    override fun onPause() {
        super.onPause()

        // When the user goes to another screen, stop recording.
        recording?.stop()
    }

    /**
     * Maps raw degrees to three buckets: 0–44 and 320–360 give PORTRAIT, 230–319 give
     * LANDSCAPE_LEFT and 45–145 give LANDSCAPE_RIGHT. Anything else, including 146–229 and the
     * unknown value -1 reported when the device lies flat, gives PORTRAIT.
     */
    private fun setupOrientationListener() {
        val shiftLeftTo = 45
        val shiftRightTo = 320
        val shiftLeftFrom = 230
        val shiftRightFrom = 146

        orientationListener = object : OrientationEventListener(requireActivity().applicationContext) {
            override fun onOrientationChanged(orientation: Int) {
                val deviceRotation = when (orientation) {
                    in 0 until shiftLeftTo, in shiftRightTo..360 -> DeviceRotation.PORTRAIT
                    in shiftLeftFrom until shiftRightTo -> DeviceRotation.LANDSCAPE_LEFT
                    in shiftLeftTo until shiftRightFrom -> DeviceRotation.LANDSCAPE_RIGHT
                    else -> DeviceRotation.PORTRAIT
                }

                // Posting only on a real change avoids a rebind on every sensor tick; for example,
                // 270 degrees while in PORTRAIT posts LANDSCAPE_LEFT once.
                when (viewModel.rotation.value) {
                    deviceRotation -> {
                        return
                    }

                    else -> {
                        viewModel.setDeviceRotation(deviceRotation)
                    }
                }
            }
        }.apply {
            // The listener stays disabled on devices without an orientation sensor, so rotation
            // stays at its initial value.
            if (canDetectOrientation()) {
                enable()
            }
        }
    }

    /**
     * Called from each successful bindCamera, so the touch listener always refers to the camera
     * that is currently bound.
     */
    private fun setupGestureDetectors() {
        val onScaleGestureListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                // Scales the current ratio by the pinch factor, for example 2.0 × 1.1 gives 2.2;
                // with no zoom state known the base falls back to 0.
                val currentZoomRatio = camera?.cameraInfo?.zoomState?.value?.zoomRatio ?: 0F
                val delta = detector.scaleFactor
                camera?.cameraControl?.setZoomRatio(currentZoomRatio * delta)
                return true
            }
        }

        val onDoubleTapGestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // A double tap presses flashButton, but not while recording, where that button is
                // hidden.
                return when (viewModel.cameraMode.value) {
                    CameraMode.RECORDING_VIDEO -> false
                    else -> {
                        binding.flashButton.performClick()
                        true
                    }
                }
            }
        }

        val scaleGestureDetector = ScaleGestureDetector(requireContext(), onScaleGestureListener)
        val doubleTapGestureDetector = GestureDetector(requireContext(), onDoubleTapGestureListener)

        binding.previewView.setOnTouchListener { view, event ->
            handlePreviewTouch(scaleGestureDetector, doubleTapGestureDetector, view, event)
        }
    }

    /**
     * Both detectors see every event. Each finger-down also starts focus and metering at the
     * touched preview point. Returning true claims the whole gesture, so later move and up events
     * keep arriving.
     */
    private fun handlePreviewTouch(
        scaleGestureDetector: ScaleGestureDetector,
        doubleTapGestureDetector: GestureDetector,
        view: View,
        event: MotionEvent
    ): Boolean {
        scaleGestureDetector.onTouchEvent(event)
        doubleTapGestureDetector.onTouchEvent(event)

        if (event.action == MotionEvent.ACTION_DOWN) {
            val factory = binding.previewView.getMeteringPointFactory()
            val point = factory.createPoint(event.x, event.y)
            val action = FocusMeteringAction.Builder(point).build()
            camera?.cameraControl?.startFocusAndMetering(action)
        }

        return true
    }

    private fun observeDeviceRotation() {
        viewModel.rotation.observe(viewLifecycleOwner, ::handleDeviceRotationChange)
    }

    /**
     * flashButton, whose click calls toggleState, is shown only when the device has both a back
     * and a front camera.
     */
    private fun updateSwitchVisibility() {
        when {
            hasBackCamera() && hasFrontCamera() -> {
                binding.flashButton.visibility = View.VISIBLE
            }

            else -> {
                binding.flashButton.visibility = View.GONE
            }
        }
    }

    /**
     * Shows the torch button according to whether the bound camera has a flash unit; with no
     * camera bound, the visibility is left unchanged.
     */
    private fun updateFlashVisibility() {
        camera?.cameraInfo?.let {
            when {
                it.hasFlashUnit() -> {
                    binding.torchButton.visibility = View.VISIBLE
                }

                else -> {
                    binding.torchButton.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Rebuilds preview, photo and video use cases from the view model state, unbinds everything
     * and binds only what the current mode needs. Any failure, such as a missing provider or an
     * unset lens value, hides the preview and shows noCameraView.
     */
    @SuppressLint("RestrictedApi")
    private fun bindCamera() {
        binding.previewContainer.visibility = View.VISIBLE
        binding.noCameraView.visibility = View.GONE

        try {
            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(viewModel.toggle.value!!)
                .build()

            val provider = cameraProvider
                ?: throw IllegalStateException("Camera initialization failed.")

            // Set up the view finder use case to display camera preview

            val rotation = when (viewModel.rotation.value) {
                // Maps device rotation to a surface rotation: LANDSCAPE_LEFT gives ROTATION_90 and
                // LANDSCAPE_RIGHT gives ROTATION_270; an unset value counts as portrait.
                null -> Surface.ROTATION_0
                DeviceRotation.PORTRAIT -> Surface.ROTATION_0
                DeviceRotation.LANDSCAPE_LEFT -> Surface.ROTATION_90
                DeviceRotation.LANDSCAPE_RIGHT -> Surface.ROTATION_270
            }

            preview = Preview.Builder()
                .setTargetAspectRatio(0)
                .build()

            // Set up the capture use case to allow users to take photos

            imageCapture = ImageCapture.Builder()
                .setCaptureMode(1)
                .setTargetAspectRatio(0)
                .setFlashMode(viewModel.capture.value!!)
                .setTargetRotation(rotation)
                .build()

            // Set up the capture use case to allow users to take videos

            val newVideoCapture = VideoCapture.withOutput(
                Recorder.Builder()
                    .setQualitySelector(QualitySelector.from(Quality.HIGHEST))
                    .build()
            )

            // The video capture is created in every mode, but it is bound only outside PICTURE
            // mode, and the ImageCapture only in PICTURE mode.
            videoCapture = newVideoCapture
            videoCapture!!.targetRotation = rotation
            // Clears earlier use cases so rebinding with a new lens or set of use cases starts
            // from an empty lifecycle binding.
            provider.unbindAll()

            camera = when (viewModel.cameraMode.value) {
                CameraMode.PICTURE -> {
                    provider.bindToLifecycle(this, cameraSelector, preview, imageCapture)
                }

                else -> {
                    provider.bindToLifecycle(this, cameraSelector, preview, newVideoCapture)
                }
            }

            // Attach the viewfinder's surface provider to the preview use case
            preview?.setSurfaceProvider(binding.previewView.getSurfaceProvider())
            // These run only after a successful bind, because both read the newly bound camera.
            setupGestureDetectors()
            updateFlashVisibility()
        } catch (exception: Exception) {
            Logger.error("CameraFragment", "Unable to bind camera ${exception.printStackTrace()}")
            binding.previewContainer.visibility = View.GONE
            binding.noCameraView.visibility = View.VISIBLE
        }
    }

    /**
     * Returns false until the camera provider has been obtained.
     */
    private fun hasBackCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) ?: false
    }

    private fun hasFrontCamera(): Boolean {
        return cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) ?: false
    }

    /**
     * The host activity must implement this; photo results are cast to it only while the fragment
     * is added, and video results inside a guarded block.
     */
    interface Callback {
        fun onPhotoSaved(arguments: PreviewFileInfo)
        fun onVideoSaved(arguments: PreviewFileInfo)
    }

    companion object {
        /**
         * Stores the video-disable flag in the arguments so that updateVideoButton can read it
         * after the fragment is recreated.
         */
        fun newInstance(disableVideo: Boolean): CameraFragment {
            val fragment = CameraFragment()
            val args = Bundle()
            args.putBoolean("BUNDLE_DISABLE_VIDEO", disableVideo)
            fragment.arguments = args
            return fragment
        }
    }
}
