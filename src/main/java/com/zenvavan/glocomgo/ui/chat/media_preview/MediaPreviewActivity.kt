/*
 * Shows one chat attachment full screen. onCreate sets up the toolbar and system bars, builds the
 * view model factory from the app container, subscribes to the view model's LiveData and only then
 * copies the launch intent's extras into the view model. The observers turn the chat name, media
 * type and visibility values into the toolbar title, a choice between image fragment, video
 * fragment or unsupported text, and the showing or hiding of the system bars and action bar. Menu
 * items and volume keys call back into the view model. createIntent writes the extras that
 * readIntentExtras reads back.
 */
package com.zenvavan.glocomgo.ui.chat.media_preview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.commit
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import app.ui.binding.ActivityMediaPreviewBinding
import app.mediapreview.MediaPreviewFragment
import app.mediapreview.MediaPreviewActivityViewModel as MediaPreviewViewModel
import app.mediapreview.MediaPreviewActivityViewModelFactory as PreviewViewModelFactory
import app.mediapreview.VideoPreviewFragment
import app.chat.Extension

class MediaPreviewActivity : AppCompatActivity() {

    /**
     * Inflated in onCreate before any other use; every view access in this class goes through it.
     */
    private lateinit var binding: ActivityMediaPreviewBinding
    /**
     * Assigned in onCreate; it must be set before the first read of viewModel, because the
     * viewModels delegate asks for the factory lazily on first access.
     */
    private lateinit var mediaPreviewActivityViewModelFactory: PreviewViewModelFactory
    /**
     * Created lazily on first access and kept by the ViewModel store across configuration changes,
     * so the recreated activity gets the same instance.
     */
    private val viewModel: MediaPreviewViewModel by viewModels { mediaPreviewActivityViewModelFactory }
    /**
     * Null until onCreate assigns it, so the safe calls in the bar helpers do nothing before then.
     */
    private var windowInsetsController: WindowInsetsControllerCompat? = null

    /**
     * Crosses the intent as its name string and picks which preview, if any, changeMediaFragment
     * shows.
     */
    enum class MediaType {
        OTHER,
        IMAGE,
        VIDEO
    }

    /**
     * Sets the visibility of title bar and media controls.
     */
    private fun changeUiControlsVisibility(visible: Boolean) {
        if (visible) hideSystemBars() else showSystemBars()
    }

    private fun hideSystemBars() {
        windowInsetsController?.hide(WindowInsetsCompat.Type.systemBars())
        supportActionBar?.hide()
    }

    private fun showSystemBars() {
        windowInsetsController?.show(WindowInsetsCompat.Type.systemBars())
        supportActionBar?.show()
    }

    /**
     * Shows fragment element for photo preview.
     */
    private fun showImageFragment() {
        // replace swaps out whatever fragment is already in the container instead of adding
        // another, so a new media type never leaves two previews stacked; reordering lets the
        // FragmentManager optimize the transaction.
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(binding.fragmentContainer.id, MediaPreviewFragment.create())
        }
    }

    /**
     * Shows fragment element for video presentation.
     */
    private fun showVideoFragment() {
        supportFragmentManager.commit {
            setReorderingAllowed(true)
            replace(binding.fragmentContainer.id, VideoPreviewFragment.newInstance())
        }
    }

    /**
     * Reads information sent via intent.
     */
    private fun readIntentExtras(intent: Intent) {
        viewModel.setExtension(intent.getParcelableExtra(EXTRA_SENDER_EXTENSION))
        viewModel.setChatName(intent.getStringExtra(EXTRA_CHAT_NAME) ?: "")

        // A missing chat id or message id falls back to -1L.
        viewModel.setChatId(intent.getLongExtra(EXTRA_CHAT_ID, -1L))
        viewModel.setMessageId(intent.getLongExtra(EXTRA_CHAT_MESSAGE_ID, -1L))

        // The type travels as the enum name, so "VIDEO" maps back to MediaType.VIDEO. A missing
        // extra falls back to OTHER, while a string that is no MediaType name makes valueOf throw
        // IllegalArgumentException.
        viewModel.setMediaType(MediaType.valueOf(intent.getStringExtra(EXTRA_MEDIA_TYPE) ?: MediaType.OTHER.name))
        viewModel.mediaUri = intent.getParcelableExtra(EXTRA_MEDIA_URI)

        viewModel.isReady = intent.getBooleanExtra(EXTRA_GROUP_CHAT_FLAG, false)
        viewModel.mediaUrl = intent.getStringExtra(EXTRA_MESSAGE_BODY)
        viewModel.mediaMimeType = intent.getStringExtra(EXTRA_LOCAL_FILE_PATH)
        viewModel.mediaFileName = intent.getStringExtra(EXTRA_MESSAGE_INFO)
        viewModel.mediaFolder = intent.getStringExtra(EXTRA_MESSAGE_TYPE)
    }

    /**
     * Sets the title for this Activity's window (on the instance's ActionBar)
     * if the given String is not empty.
     */
    private fun updateChatName(chatName: String) {
        // An empty name, such as the "" default used when the extra is missing, leaves the toolbar
        // title unchanged.
        if (chatName.isNotEmpty())
            supportActionBar?.title = chatName
    }

    /**
     * Shows the fragment matching the media type, or the unsupported view for other media.
     */
    private fun changeMediaFragment(mediaType: MediaType) {
        // The when is exhaustive over MediaType. OTHER only toggles visibility and commits no
        // transaction, so any fragment already in the hidden container stays there.
        when (mediaType) {
            MediaType.IMAGE -> {
                binding.fragmentContainer.visibility = View.VISIBLE
                binding.unsupportedTextView.visibility = View.GONE
                showImageFragment()
            }

            MediaType.VIDEO -> {
                binding.fragmentContainer.visibility = View.VISIBLE
                binding.unsupportedTextView.visibility = View.GONE
                showVideoFragment()
            }

            MediaType.OTHER -> {
                binding.fragmentContainer.visibility = View.GONE
                binding.unsupportedTextView.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMediaPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Clear the light status bar flag on Android M (API level 23) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The bitwise and with the inverted flag clears only the light-status-bar bit and
            // keeps every other flag already set on the decor view.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }

        windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        // With this behavior, hidden system bars come back temporarily when the user swipes from
        // an edge.
        windowInsetsController?.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        windowInsetsController?.isAppearanceLightStatusBars = false

        // The toolbar becomes the support action bar here, so the supportActionBar calls made
        // elsewhere reach this toolbar.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupWindowInsets()
        // The container is initialized before the factory reads messageActionsHolder, and the !!
        // throws NullPointerException if the holder is still null.
        App.getInstance().appContainer.initialize()
        mediaPreviewActivityViewModelFactory =
            PreviewViewModelFactory(App.getInstance().appContainer.messageActionsHolder!!)
        // Observers are registered before the extras are set, and LiveData delivers the latest
        // values once the activity is started, so the first title and media type still reach the
        // UI.
        observeViewModel()
        readIntentExtras(intent)
    }

    /**
     * Applies the system bar insets as margins of the toolbar.
     */
    private fun setupWindowInsets() {
        // The insets are returned unconsumed, so child views still receive them after the toolbar
        // margins are applied.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // The cast assumes the toolbar's parent gives it margin layout params; otherwise it
            // throws ClassCastException.
            val params = binding.toolbar.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = systemBarInsets.top
            params.rightMargin = systemBarInsets.right
            params.leftMargin = systemBarInsets.left
            params.bottomMargin = systemBarInsets.bottom
            binding.toolbar.layoutParams = params

            insets
        }
    }

    /**
     * Observe methods related to MediaPreviewActivity's ViewModel.
     */
    private fun observeViewModel() {
        viewModel.visibilityLiveData.observe(this, ::changeUiControlsVisibility)
        viewModel.chatNameLiveData.observe(this, ::updateChatName)
        viewModel.mediaTypeLiveData.observe(this, ::changeMediaFragment)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.media_preview_menu, menu)
        // Checked only when the menu is built, so the delete item does not come back by itself if
        // the network returns later; the menu would have to be rebuilt.
        if (!viewModel.isNetworkAvailable()) {
            menu.removeItem(R.id.action_delete)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }

            R.id.action_delete -> {
                // finish is passed as a callback, so the activity closes only when the view model
                // invokes it, not as soon as delete is chosen.
                viewModel.delete(this) {
                    finish()
                }
                true
            }

            R.id.action_forward -> {
                viewModel.openMedia(this)
                true
            }

            R.id.action_share -> {
                viewModel.saveMedia(this)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Volume keys are reported to the view model instead of being passed to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                viewModel.setDeleteEnabled(false)
                false
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onDestroy() {
        // On a configuration change the activity is recreated and the retained view model keeps
        // using the container, so release runs only for a final destroy.
        if (!isChangingConfigurations)
            App.getInstance().appContainer.release()

        super.onDestroy()
    }

    companion object {

        /**
         * Each key is read in readIntentExtras with the same constant that createIntent writes
         * with, so the two ends cannot drift apart.
         */
        private const val EXTRA_SENDER_EXTENSION = "EXTRA_SENDER_EXTENSION"

        private const val EXTRA_CHAT_ID = "EXTRA_CHAT_ID"
        private const val EXTRA_CHAT_MESSAGE_ID = "EXTRA_CHAT_MESSAGE_ID"

        private const val EXTRA_CHAT_NAME = "EXTRA_CHAT_NAME"

        private const val EXTRA_MEDIA_TYPE = "EXTRA_MEDIA_TYPE"

        private const val EXTRA_MEDIA_URI = "EXTRA_MEDIA_URI"

        private const val EXTRA_GROUP_CHAT_FLAG = "EXTRA_GROUP_CHAT_FLAG"
        private const val EXTRA_MESSAGE_BODY = "EXTRA_MESSAGE_BODY"
        private const val EXTRA_LOCAL_FILE_PATH =
            "EXTRA_LOCAL_FILE_PATH"
        private const val EXTRA_MESSAGE_INFO =
            "EXTRA_MESSAGE_INFO"
        private const val EXTRA_MESSAGE_TYPE =
            "EXTRA_MESSAGE_TYPE"

        /**
         * Creates an Intent to pass data to MediaPreviewActivity.
         */
        fun createIntent(
            context: Context,
            senderExtension: Extension,
            chatId: Long,
            messageId: Long,
            chatName: String,
            mediaType: MediaType,
            mediaUri: Uri,
            mediaGroupChatFlag: Boolean,
            messageBody: String,
            mediaDescription: String?,
            mediaName: String?,
            messageType: String
        ): Intent {
            // The explicit component targets this activity directly, and every value set below is
            // read back in readIntentExtras.
            val intent = Intent(context, MediaPreviewActivity::class.java)

            intent.putExtra(EXTRA_SENDER_EXTENSION, senderExtension)
            intent.putExtra(EXTRA_CHAT_ID, chatId)
            intent.putExtra(EXTRA_CHAT_MESSAGE_ID, messageId)
            intent.putExtra(EXTRA_CHAT_NAME, chatName)
            // The name string is stored rather than the enum itself, and MediaType.valueOf turns
            // it back into the enum on the receiving side.
            intent.putExtra(EXTRA_MEDIA_TYPE, mediaType.name)
            intent.putExtra(EXTRA_MEDIA_URI, mediaUri)
            intent.putExtra(EXTRA_GROUP_CHAT_FLAG, mediaGroupChatFlag)
            intent.putExtra(EXTRA_MESSAGE_BODY, messageBody)
            // mediaDescription and mediaName may be null; a null extra comes back as null from
            // getStringExtra, and the view model fields accept that.
            intent.putExtra(EXTRA_LOCAL_FILE_PATH, mediaDescription)
            intent.putExtra(EXTRA_MESSAGE_INFO, mediaName)
            intent.putExtra(EXTRA_MESSAGE_TYPE, messageType)

            return intent
        }
    }
}
