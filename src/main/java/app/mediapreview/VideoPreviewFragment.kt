/*
 * Plays a single video preview whose address comes from an activity-scoped view model, with
 * play/pause, a 0–100 progress bar, elapsed and total time labels, volume muting and
 * toolbar/footer toggling. Setup runs from onCreateView, which inflates the binding, to
 * onViewCreated, which builds the view model factory, wires listeners and sets the video address.
 * Once the video is prepared, its callback restores the saved position and play state, which
 * onPause writes back to the view model. While playback runs, progressUpdater reposts itself to
 * refresh the labels and bar, and pausing, completion or onStop cancel it.
 */
package app.mediapreview

import app.mediapreview.MediaPreviewActivityViewModel as MediaPreviewViewModel
import app.mediapreview.MediaPreviewActivityViewModelFactory as PreviewViewModelFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.chat.Extension
import app.ui.binding.MediaPreviewBinding
import com.zenvavan.glocomgo.App

/**
 * A fragment for video content preview in the application
 */
class VideoPreviewFragment : Fragment() {
    /**
     * The factoryProducer reads a lateinit field, so the first access to viewModel must come after
     * onViewCreated assigns that factory.
     */
    private val viewModel by viewModels<MediaPreviewViewModel>(
        ownerProducer = { requireActivity() },
        factoryProducer = { mediaPreviewActivityViewModelFactory }
    )

    /**
     * Assigned only in onVideoPrepared, so volume changes made before the video is prepared are
     * skipped by the safe calls.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Non-null only between onCreateView and onDestroyView, and every !! access depends on that
     * window.
     */
    private var binding: MediaPreviewBinding? = null
    private lateinit var mediaPreviewActivityViewModelFactory: PreviewViewModelFactory

    /**
     * Refreshes both time labels and the bar, then reposts itself every 10 ms while m is playing.
     * For example, 30000 of 120000 ms gives (30000 / 120000) * 100 = 25.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val current = binding!!.m.currentPosition
            val end = binding!!.m.duration
            val cm = current.minutesOf()
            val cs = current.secondsOf()
            binding!!.c.text = "${cm.formatTwoDigits()}:${cs.formatTwoDigits()}"
            val em = end.minutesOf()
            val es = end.secondsOf()
            binding!!.i.text = "${em.formatTwoDigits()}:${es.formatTwoDigits()}"
            if (binding!!.m.isPlaying) {
                binding!!.g.postDelayed(this, 10)
            }
            val progress = ((current.toFloat() / end) * 100).toInt()
            binding!!.g.progress = progress
        }
    }

    /**
     * Left-pads to two digits, so 7 gives "07" and 12 stays "12".
     */
    private fun Int.formatTwoDigits(): String = if (this < 10) "0$this" else "$this"

    /**
     * Driven by deleteEnabledLiveData: a true value sets the volume to 0 and shows k, and a false
     * value restores full volume and shows l.
     */
    private fun handleVideoMutedFlagChange(mute: Boolean) {
        if (mute) {
            mediaPlayer?.setVolume(0f, 0f)
            binding!!.k.visibility = VISIBLE
            binding!!.l.visibility = GONE
        } else {
            mediaPlayer?.setVolume(1f, 1f)
            binding!!.k.visibility = GONE
            binding!!.l.visibility = VISIBLE
        }
    }

    private fun setupClickListeners() {
        binding!!.f.setOnClickListener(::onPlayPauseClick)
        binding!!.n.setOnClickListener(::onActionClick)
        binding!!.j.setOnClickListener(::onMuteToggleClick)
    }

    private fun onPlayPauseClick(view: View) {
        if (binding!!.m.isPlaying) {
            pausePlayback()
        } else {
            startPlayback()
        }
    }

    private fun onActionClick(view: View) {
        viewModel.toggleVisibility()
    }

    /**
     * Flips the current deleteEnabledLiveData value, which needs a non-null value, and the
     * observer on that value then applies the volume change.
     */
    private fun onMuteToggleClick(view: View) {
        viewModel.setDeleteEnabled(!viewModel.deleteEnabledLiveData.value!!)
    }

    private fun onVideoCompleted(mediaPlayer: MediaPlayer) {
        binding!!.m.seekTo(0)
        showStartState()
    }

    /**
     * When playback is not resumed, running progressUpdater once fills in the labels for the
     * restored position before the pause cancels any repost. The volume is set here as well
     * because the observer may have fired while mediaPlayer was still null.
     */
    private fun onVideoPrepared(mediaPlayer: MediaPlayer) {
        binding!!.m.seekTo(viewModel.position)
        if (viewModel.canShare) {
            startPlayback()
        } else {
            progressUpdater.run()
            pausePlayback()
        }
        mediaPlayer.setScreenOnWhilePlaying(true)
        if (viewModel.deleteEnabledLiveData.value!!) {
            mediaPlayer.setVolume(0f, 0f)
        }
        this.mediaPlayer = mediaPlayer
    }

    private fun pausePlayback() {
        binding!!.m.pause()
        binding!!.e.visibility = VISIBLE
        binding!!.d.visibility = GONE
        binding!!.g.removeCallbacks(progressUpdater)
    }

    private fun startPlayback() {
        binding!!.m.start()
        binding!!.e.visibility = GONE
        binding!!.d.visibility = VISIBLE
        // Starts the self-repeating progress refresh after a 15 ms delay.
        binding!!.g.postDelayed(progressUpdater, 15)
    }

    private fun observeViewModel() {
        viewModel.visibilityLiveData.observe(viewLifecycleOwner, ::updateUIVisibility)
        viewModel.extensionLiveData.observe(viewLifecycleOwner, ::updateSenderExtension)
        viewModel.deleteEnabledLiveData.observe(viewLifecycleOwner, ::handleVideoMutedFlagChange)
    }

    private fun showStartState() {
        binding!!.e.visibility = VISIBLE
        binding!!.d.visibility = GONE
        binding!!.g.removeCallbacks(progressUpdater)
    }

    /**
     * Copies all four system-bar insets into b's margins and returns the insets unconsumed.
     */
    private fun onSystemBarInsetsChanged(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val topBarLayoutParams = binding!!.b.layoutParams as ViewGroup.MarginLayoutParams
        topBarLayoutParams.topMargin = systemBarsInsets.top
        topBarLayoutParams.rightMargin = systemBarsInsets.right
        topBarLayoutParams.leftMargin = systemBarsInsets.left
        topBarLayoutParams.bottomMargin = systemBarsInsets.bottom
        binding!!.b.layoutParams = topBarLayoutParams
        return insets
    }

    /**
     * A true value hides b and a false value shows it.
     */
    private fun setToolbarVisible(boolean: Boolean) {
        if (boolean) {
            binding!!.b.visibility = GONE
        } else {
            binding!!.b.visibility = VISIBLE
        }
    }

    private fun setFooterVisible(boolean: Boolean) {
        if (boolean) {
            binding!!.f.visibility = GONE
        } else {
            binding!!.f.visibility = VISIBLE
        }
    }

    /**
     * Does nothing until the view model reports isReady.
     */
    private fun updateSenderExtension(sender: Extension) {
        if (!viewModel.isReady) {
            return
        }
        binding!!.h.visibility = VISIBLE
        binding!!.h.text = sender.name
    }

    private fun updateUIVisibility(boolean: Boolean) {
        setToolbarVisible(boolean)
        setFooterVisible(boolean)
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root, ::onSystemBarInsetsChanged)
    }

    /**
     * Drops whole hours first, so 754000 ms gives 12 and 3725000 ms gives 2.
     */
    private fun Int.minutesOf(): Int {
        return (this % (1000 * 60 * 60)) / (1000 * 60)
    }

    /**
     * Keeps what remains after whole minutes, so 754000 ms gives 34, which shows as "12:34".
     */
    private fun Int.secondsOf(): Int {
        return ((this % (1000 * 60 * 60)) % (1000 * 60)) / 1000
    }

    /**
     * Cancels the refresh so it does not keep reposting once the fragment is stopped.
     */
    override fun onStop() {
        super.onStop()
        binding!!.g.removeCallbacks(progressUpdater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run before observeViewModel, the first call that reads viewModel and so needs
        // the factory.
        val activityViewModelHolder = App.getInstance().appContainer.getMessageActionsHolder()!!
        mediaPreviewActivityViewModelFactory = PreviewViewModelFactory(activityViewModelHolder)
        setupInsets()
        setupClickListeners()
        observeViewModel()
        binding!!.m.setVideoURI(viewModel.mediaUri)
        binding!!.m.setOnCompletionListener(::onVideoCompleted)
        binding!!.m.setOnPreparedListener(::onVideoPrepared)
        binding!!.g.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                if (fromUser) {
                    // Maps the 0–100 bar back to milliseconds, so 25 on a 120000 ms video seeks to
                    // 30000.
                    val actual = ((progress.toFloat() / 100) * binding!!.m.duration).toInt()
                    val m = actual.minutesOf()
                    val s = actual.secondsOf()
                    binding!!.c.text = "${m.formatTwoDigits()}:${s.formatTwoDigits()}"
                    binding!!.m.seekTo(actual)
                }
            }

            // Dragging pauses playback and resumes it on release, whatever the earlier state was.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                pausePlayback()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                startPlayback()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MediaPreviewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Saves the position and the playing flag so that onVideoPrepared can restore both when the
     * view is rebuilt.
     */
    override fun onPause() {
        viewModel.position = binding!!.m.currentPosition
        viewModel.canShare = binding!!.m.isPlaying
        super.onPause()
    }

    companion object {
        /**
         * Takes no arguments, because the media comes from the shared view model.
         */
        fun newInstance(): VideoPreviewFragment {
            return VideoPreviewFragment()
        }
    }
}
