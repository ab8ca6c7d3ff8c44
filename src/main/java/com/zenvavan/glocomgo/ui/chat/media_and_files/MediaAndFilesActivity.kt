/*
 * Shows the media and file messages of one chat session as a list that can be searched. Callers
 * build the launch intent with createIntent, and onCreate reads it back into fields that feed the
 * view model factory, the toolbar and the click handlers. The view model's paged media drives the
 * adapter and switches between the list and the empty view, while typed search text flows the
 * other way into searchQuery. Adapter clicks go to the view model. The EventBus subscriptions,
 * live only between onResume and onPause, push progress into the adapter and report removed files.
 */
package com.zenvavan.glocomgo.ui.chat.media_and_files

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.info.MessageInfoDialog as MoreInfoBottomSheet
import app.chat.ChatMessage
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import app.ui.binding.ActivityMediaAndFilesBinding
import events.RemovedFromServerEvent
import app.media2.ValueHolder
import app.chat.media.MediaAndFilesAdapter
import app.chat.media.MediaAndFilesDecoration
import app.chat.media.MediaAndFilesViewModelFactory
import app.chat.media.MediaViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.groupicon.Logger

class MediaAndFilesActivity : AppCompatActivity(), MediaAndFilesAdapter.Companion.MediaActionListener {
    private lateinit var binding: ActivityMediaAndFilesBinding
    private lateinit var adapter: MediaAndFilesAdapter
    private lateinit var mediaAndFilesViewModelFactory: MediaAndFilesViewModelFactory

    /**
     * Filled only by readIntentExtras; the strings stay null when an extra is missing, and
     * isGroupActive falls back to false.
     */
    private var sessionId: String? = null
    private var chatName: String? = null
    private var chatType: String? = null
    private var isGroupActive: Boolean = false

    /**
     * Lazy, so the factory must be assigned before viewModel is first read; onCreate does this
     * before observing pagedMedia.
     */
    private val viewModel: MediaViewModel by viewModels {
        mediaAndFilesViewModelFactory
    }

    companion object {
        private const val logTag = "MediaAndFilesActivity"

        private const val EXTRA_SESSION_ID = "EXTRA_SESSION_ID"
        private const val EXTRA_CHAT_NAME = "EXTRA_CHAT_NAME"
        private const val EXTRA_CHAT_TYPE = "EXTRA_CHAT_TYPE"
        private const val EXTRA_IS_GROUP_ACTIVE = "EXTRA_IS_GROUP_ACTIVE"

        /**
         * The keys used here must match the ones readIntentExtras reads back.
         */
        fun createIntent(
            context: Context,
            chatSessionId: String,
            chatName: String,
            chatType: String,
            isGroupActive: Boolean
        ) = Intent(context, MediaAndFilesActivity::class.java).apply {
            putExtra(EXTRA_SESSION_ID, chatSessionId)
            putExtra(EXTRA_CHAT_NAME, chatName)
            putExtra(EXTRA_CHAT_TYPE, chatType)
            putExtra(EXTRA_IS_GROUP_ACTIVE, isGroupActive)
        }
    }

    private fun setupRecyclerView() {
        adapter = MediaAndFilesAdapter(this)

        binding.mediaAndFilesRecyclerView.adapter = adapter

        binding.mediaAndFilesRecyclerView.layoutManager = LinearLayoutManager(baseContext)

        binding.mediaAndFilesRecyclerView.addItemDecoration(MediaAndFilesDecoration(baseContext))
    }

    private fun setupSearchView(searchView: SearchView) {
        searchView.run {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    Logger.debug(logTag, "onQueryTextChange")

                    // Wraps the text in percent signs, so typing pdf stores %pdf%; submit does the
                    // same, so both paths give one query.
                    viewModel.searchQuery.value = "%$newText%"

                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    Logger.debug(logTag, "onQueryTextSubmit")

                    viewModel.searchQuery.value = "%$query%"

                    return true
                }
            })

            setOnCloseListener(this@MediaAndFilesActivity::onSearchClose)
        }
    }

    /**
     * Returning true tells SearchView the close is handled, so its default clearing of the text is
     * skipped and the last searchQuery stays in place.
     */
    private fun onSearchClose(): Boolean {
        Logger.debug(logTag, "SearchView.OnCloseListener onClose")

        return true
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.activity_module_toolbar))

        val actionBar = supportActionBar ?: return

        actionBar.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)

            title = getString(R.string.media_files)
            // A missing chat name gives an empty subtitle rather than null.
            subtitle = chatName ?: ""
        }
    }

    private fun readIntentExtras() {
        sessionId = intent.getStringExtra(EXTRA_SESSION_ID)
        chatName = intent.getStringExtra(EXTRA_CHAT_NAME)
        chatType = intent.getStringExtra(EXTRA_CHAT_TYPE)
        isGroupActive = intent.getBooleanExtra(EXTRA_IS_GROUP_ACTIVE, false)
    }

    override fun onMediaClicked(chatMessage: ChatMessage) {
        // Null name or type are passed as empty strings.
        viewModel.openMessage(this, chatMessage, chatName ?: "", chatType ?: "")
    }

    override fun onMediaLongClicked(chatMessage: ChatMessage) {
        // The sheet is passed as a lambda, so the view model decides whether and when it is built
        // and shown.
        viewModel.showMoreInfo(
            this,
            supportFragmentManager,
            chatMessage,
            chatType ?: "",
            isGroupActive,
            {
                createMoreInfoSheet(chatMessage)
            }
        )
    }

    /**
     * Shows the sheet with the sender's extension name and either the file name, for messages of
     * type file, or the message body. It also returns the sheet to the caller.
     */
    fun createMoreInfoSheet(chatMessage: ChatMessage): MoreInfoBottomSheet {
        val extension =
            App.getInstance().getExtensionByAccountId(chatMessage.from)
        val moreInfoBottomSheet = MoreInfoBottomSheet.newInstance(
            extension.name,
            if ("file" == chatMessage.type) chatMessage.fileName else chatMessage.body
        )

        moreInfoBottomSheet.show(
            supportFragmentManager,
            "MoreInfoBottomSheet"
        )

        return moreInfoBottomSheet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMediaAndFilesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readIntentExtras()

        // Started here and stopped in onDestroy; the media container read below is taken after
        // this start.
        App.getInstance().appContainer.start()

        val profile = App.getInstance().profile

        mediaAndFilesViewModelFactory = MediaAndFilesViewModelFactory(
            profile,
            sessionId!!,
            App.getInstance().appContainer.getMediaContainer()!!
        )

        setupToolbar()
        setupRecyclerView()

        // If pagedMedia is null, no observer is attached and the list is never filled.
        viewModel.pagedMedia?.observe(this) {
            Logger.debug(logTag, "it size: ${it.isNotEmpty()}")

            val isNotEmpty = it.isNotEmpty()
            if (isNotEmpty) {
                binding.mediaAndFilesRecyclerView.visibility = View.VISIBLE
                binding.mediaAndFilesNoFiles.visibility = View.GONE

                // An empty result only swaps visibility and never submits, so the adapter keeps
                // its previous items while hidden.
                adapter.submitList(it)
            } else {
                binding.mediaAndFilesRecyclerView.visibility = View.GONE
                binding.mediaAndFilesNoFiles.visibility = View.VISIBLE
            }
        }

        // Sets an empty query with no percent signs, unlike typed text, so the first load has a
        // value to work with.
        viewModel.searchQuery.value = ""

        com.zenvavan.glocomgo.ui.chat.ChatSyncManager.getInstance().syncChat(sessionId, null, false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_media_files, menu)

        val searchView = menu?.findItem(R.id.menu_item_search)?.actionView

        // The cast throws if the menu item has no SearchView as its action view.
        setupSearchView(searchView as SearchView)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()

        App.getInstance().appContainer.stop()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: ValueHolder) {
        Logger.debug(logTag, "progressEvent: $progressEvent")

        // Progress events arrive on the main thread and are passed straight to the adapter.
        adapter.updateProgress(progressEvent.value)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        return if (id==android.R.id.home) {
            this.finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()

        // Paired with the register in onResume, so events are handled only while the screen is in
        // the foreground.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(removedFromServerEvent: RemovedFromServerEvent) {
        Logger.debug(logTag, "removedFromServerEvent: $removedFromServerEvent")

        // Each removal event opens its own dialog, which the OK button dismisses.
        AlertDialog.Builder(this, R.style.AlertDialog).apply {
            setTitle(R.string.file_unavailable)
            setMessage(R.string.no_longer_available)

            setPositiveButton(
                R.string.ok
            ) { dialog: DialogInterface, _: Int -> dialog.dismiss() }

            create()
        }.show()
    }
}
