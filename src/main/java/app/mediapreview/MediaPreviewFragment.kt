/*
 * Shows the media at the view model's `mediaUri` with Glide, in one of two image views chosen by
 * MIME type. It shares the activity-scoped view model, so state set by the activity reaches it. A
 * tap on the image toggles that view model's visibility flag, and an observer shows or hides the
 * overlay in response. The overlay's margins follow the system bar insets.
 */
package app.mediapreview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.chat.Extension
import app.groupicon.FileUtils
import app.ui.binding.FragmentMediaPreviewBinding
import com.zenvavan.glocomgo.App
import com.bumptech.glide.Glide

public class MediaPreviewFragment : Fragment() {

    private var binding: FragmentMediaPreviewBinding? = null
    /**
     * Valid only between `onCreateView` and `onDestroyView`, and throws outside that span.
     */
    private val viewBinding get() = binding!!

    private lateinit var mediaPreviewActivityViewModelFactory: MediaPreviewActivityViewModelFactory

    /**
     * The factory lambda runs only when no instance exists yet in the activity's store, so the
     * factory must be assigned before this property is first read.
     */
    private val viewModel: MediaPreviewActivityViewModel by activityViewModels { mediaPreviewActivityViewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before the first `viewModel` access below.
        mediaPreviewActivityViewModelFactory =
            MediaPreviewActivityViewModelFactory(App.getInstance().appContainer.getMessageActionsHolder()!!)

        // Only an exact `image/gif` match uses the GIF view; every other type, including an
        // unknown one, goes to the plain image view.
        if (FileUtils.getMimeType(requireContext(), viewModel.mediaUri) == "image/gif") {
            viewBinding.imageView.visibility = View.GONE
            viewBinding.gifImageView.visibility = View.VISIBLE

            Glide.with(viewBinding.gifImageView).load(viewModel.mediaUri).into(viewBinding.gifImageView)
        } else {
            viewBinding.gifImageView.visibility = View.GONE
            viewBinding.imageView.visibility = View.VISIBLE

            Glide.with(viewBinding.imageView).load(viewModel.mediaUri).into(viewBinding.imageView)
        }

        setupInsets()
        setupDeleteListener()
        observeViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentMediaPreviewBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, since the fragment can outlive its view.
        binding = null
    }

    // Tapping the image toggles the visibility of the overlay.
    private fun onDeleteClick(view: View) {
        // Flips the shared flag; the visibility observer then hides or shows the overlay.
        viewModel.toggleVisibility()
    }

    private fun observeViewModel() {
        // Both observers are bound to the view lifecycle. LiveData also delivers the current value
        // when observation starts, so the overlay is set up at once.
        viewModel.extensionLiveData.observe(viewLifecycleOwner) { updateSenderExtension(it) }
        viewModel.visibilityLiveData.observe(viewLifecycleOwner) { updateUIVisibility(it) }
    }

    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Sets the overlay's margins to the system bar sizes so it stays clear of the status and
        // navigation bars. Assigning `layoutParams` back requests a new layout.
        val mlp = viewBinding.overlayLayout.layoutParams as ViewGroup.MarginLayoutParams
        mlp.apply {
            topMargin = systemBars.top
            rightMargin = systemBars.right
            leftMargin = systemBars.left
            bottomMargin = systemBars.bottom
        }
        viewBinding.overlayLayout.layoutParams = mlp
        // Returns the insets unconsumed, so child views still receive them.
        return insets
    }

    private fun updateSenderExtension(extension: Extension) {
        // Leaves the sender name unchanged until the view model is marked ready.
        if (!viewModel.isReady) return

        viewBinding.senderNameTextView.text = extension.name
    }

    private fun updateUIVisibility(hide: Boolean) {
        changeDeleteButtonVisibility(hide)
    }

    private fun changeDeleteButtonVisibility(hide: Boolean) {
        // Until ready, the overlay stays hidden whatever `hide` says.
        if (!viewModel.isReady) {
            viewBinding.overlayLayout.visibility = View.GONE
            return
        }

        if (hide) {
            viewBinding.overlayLayout.visibility = View.GONE
        } else {
            viewBinding.overlayLayout.visibility = View.VISIBLE
        }
    }

    private fun setupDeleteListener() {
        // Both image views get the listener, since either one may be the visible one.
        viewBinding.imageView.setOnClickListener(::onDeleteClick)
        viewBinding.gifImageView.setOnClickListener(::onDeleteClick)
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root, this::applyWindowInsets)
    }

    public companion object {

        public fun create(): MediaPreviewFragment {
            return MediaPreviewFragment()
        }
    }
}
