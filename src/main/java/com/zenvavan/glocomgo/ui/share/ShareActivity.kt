package com.zenvavan.glocomgo.ui.share

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatMessage
import app.chat.ChatSession
import app.groupicon.FileUtils
import app.groupicon.Logger
import app.share.ContactPickerSelectedAdapter
import app.share.ShareSessionAdapter
import app.share.ShareViewModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.api.FileUploadResponse
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager
import com.zenvavan.glocomgo.utils.Utils
import org.greenrobot.eventbus.EventBus
import java.util.UUID

/**
 * Shares into chats: text, files of other apps (ACTION_SEND / ACTION_SEND_MULTIPLE, a small vCard
 * as its text) and messages forwarded from a chat (EXTRA_FORWARDING with EXTRA_TEXT, or the
 * uploaded file under EXTRA_FILE). The user picks one or more chats (a direct-share shortcut
 * picks its chat already) and sends; with a single chat, that chat opens.
 */
class ShareActivity : AppCompatActivity() {

    private lateinit var viewModel: ShareViewModel
    private lateinit var sessionAdapter: ShareSessionAdapter
    private lateinit var selectedAdapter: ContactPickerSelectedAdapter
    private lateinit var sendButton: FloatingActionButton
    private lateinit var progressBar: ProgressBar

    private var sharedText: String? = null
    private var forwardedFile: String? = null
    private var forwardedInfo: String? = null
    private var forwardedVoice = false
    private var streams: List<Uri> = emptyList()
    private var filesReady = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)
        setSupportActionBar(findViewById<Toolbar>(R.id.share_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.share)

        viewModel = ViewModelProvider(this, ShareViewModel.createFactory(App.getInstance().profile))
            .get(ShareViewModel::class.java)
        sendButton = findViewById(R.id.share_send)
        progressBar = findViewById(R.id.share_progress)

        setupLists()
        setupSearch()
        readIntent(intent)

        sendButton.setOnClickListener { send() }
        viewModel.contactsList.observe(this) { selected ->
            sessionAdapter.setItems(selected)
            selectedAdapter.setItems(selected)
            sendButton.visibility = if (selected.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.progressState.observe(this) { state ->
            when (state) {
                STATE_COPIED -> {
                    filesReady = true
                    progressBar.visibility = View.GONE
                }
                STATE_FAILED -> {
                    progressBar.visibility = View.GONE
                    Toast.makeText(this, R.string.failed_to_open_file, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun setupLists() {
        sessionAdapter = ShareSessionAdapter()
        sessionAdapter.setListener { session -> toggle(session) }
        findViewById<RecyclerView>(R.id.share_sessions_list).apply {
            layoutManager = LinearLayoutManager(this@ShareActivity)
            adapter = sessionAdapter
        }
        selectedAdapter = ContactPickerSelectedAdapter()
        selectedAdapter.setContactClickListener { session -> viewModel.removeContact(session) }
        findViewById<RecyclerView>(R.id.share_selected_list).apply {
            layoutManager = LinearLayoutManager(this@ShareActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = selectedAdapter
        }
        viewModel.pagedContacts.observe(this) { sessionAdapter.submitList(it) }
    }

    private fun setupSearch() {
        viewModel.searchCriteria.value = ""
        findViewById<EditText>(R.id.share_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()?.trim() ?: ""
                viewModel.setQuery(query)
                viewModel.searchCriteria.value = query
            }
        })
    }

    private fun toggle(session: ChatSession) {
        if (viewModel.containsContact(session)) {
            viewModel.removeContact(session)
        } else {
            viewModel.addContact(session)
        }
    }

    private fun readIntent(intent: Intent) {
        val forwarding = intent.getBooleanExtra(EXTRA_FORWARDING, false)
        sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (forwarding) {
            forwardedFile = intent.getStringExtra(EXTRA_FILE)
            forwardedInfo = intent.getStringExtra(EXTRA_MESSAGE_INFO)
            forwardedVoice = intent.getBooleanExtra(EXTRA_IS_VOICE, false)
        } else {
            viewModel.checkVcfIntent(contentResolver, intent)
            streams = when (intent.action) {
                Intent.ACTION_SEND_MULTIPLE ->
                    intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM) ?: emptyList()
                Intent.ACTION_SEND ->
                    listOfNotNull(intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
                else -> emptyList()
            }
            if (viewModel.isVcfSmall) {
                // A small vCard goes as the text of its contacts instead of as a file.
                sharedText = viewModel.readContactsFromVcf(contentResolver, streams.firstOrNull())
                streams = emptyList()
            }
            if (streams.isNotEmpty()) {
                filesReady = false
                progressBar.visibility = View.VISIBLE
                viewModel.copyUris(baseContext, streams)
            }
        }
        // A direct-share shortcut carries its chat's id: that chat is picked already.
        intent.getStringExtra(ShortcutManagerCompat.EXTRA_SHORTCUT_ID)?.toLongOrNull()?.let { chatId ->
            viewModel.findChatWithRelation(chatId).observe(this) { session ->
                if (session != null) viewModel.addContact(session)
            }
        }
        if (sharedText.isNullOrEmpty() && forwardedFile.isNullOrEmpty() && streams.isEmpty()) {
            Toast.makeText(this, R.string.nothing_to_share, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun send() {
        val selected = viewModel.contactsList.value?.toList() ?: emptyList()
        if (selected.isEmpty()) return
        if (!filesReady) {
            Toast.makeText(this, R.string.preparing, Toast.LENGTH_SHORT).show()
            return
        }
        val files = viewModel.uriList?.toList() ?: emptyList()
        val text = sharedText
        val file = forwardedFile
        App.getInstance().executors().diskIO().execute {
            for (session in selected) {
                when {
                    !file.isNullOrEmpty() -> forwardFile(session, file)
                    files.isNotEmpty() -> files.forEach { uploadFile(session, it) }
                }
                if (!text.isNullOrEmpty() && file.isNullOrEmpty()) {
                    sendText(session, text)
                }
            }
        }
        Toast.makeText(this, R.string.sending, Toast.LENGTH_SHORT).show()
        if (selected.size == 1) {
            ChatActivity.startChat(this, selected[0].id)
        }
        finish()
    }

    private fun newMessage(session: ChatSession, body: String?, type: String, messageInfo: String?): ChatMessage =
        ChatMessage(
            UUID.randomUUID().toString().lowercase(), session.id, session.sessionId, body, true,
            "scheduled", Utils.getUtcTimestampInNano(), App.getInstance().profile.userId, type, messageInfo
        )

    private fun store(message: ChatMessage) {
        App.roomDb.getMessageDao().insertWithIgnore(message)
        App.roomDb.getChatDao().setChatLastMessage(message.toChatLastMessage(), message.chatId, message.sessionId)
    }

    private fun sendText(session: ChatSession, text: String) {
        val message = newMessage(session, text, "text", null)
        store(message)
        EventBus.getDefault().post(PwEvents.SendMessage(message))
    }

    /** The file is on the server already: the new message points at the same upload. */
    private fun forwardFile(session: ChatSession, file: String) {
        val message = newMessage(session, file, if (forwardedVoice) "voice" else "file", forwardedInfo)
        message.uploadResponse = try {
            App.getInstance().gson.fromJson(file, FileUploadResponse::class.java)
        } catch (e: RuntimeException) {
            Logger.debug(TAG, "forwardFile: body is no upload response: ${e.message}")
            null
        }
        store(message)
        EventBus.getDefault().post(PwEvents.SendMessage(message))
    }

    /** A copied file is stored as a scheduled file message and handed to the upload worker. */
    private fun uploadFile(session: ChatSession, uri: Uri) {
        val info = FileUtils.getFileInfo(App.getInstance(), uri) ?: return
        val message = newMessage(session, null, "file", App.getInstance().gson.toJson(info))
        message.localFileInfo = info
        message.fileName = info.fileName
        store(message)
        ChatFileTransferManager.getInstance().upload(message)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        if (isFinishing && !filesReady) {
            viewModel.stopCopying()
        }
        super.onDestroy()
    }

    companion object {
        private const val TAG = "ShareActivity"
        const val EXTRA_FILE = "EXTRA_FILE"
        const val EXTRA_FORWARDING = "EXTRA_FORWARDING"
        const val EXTRA_MESSAGE_INFO = "EXTRA_MESSAGE_INFO"
        const val EXTRA_IS_VOICE = "EXTRA_IS_VOICE"

        /** ShareViewModel's progressState once every file was tried, and for a file that failed. */
        private const val STATE_COPIED = 2
        private const val STATE_FAILED = 3
    }
}
