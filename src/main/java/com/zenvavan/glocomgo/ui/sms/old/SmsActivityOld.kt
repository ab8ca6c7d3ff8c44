package com.zenvavan.glocomgo.ui.sms.old

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.groupicon.ConfirmDialog
import app.groupicon.Logger
import app.sms.ExtensionPhoneNumber
import app.sms.SmsDestination
import app.sms.SmsMessage
import app.ui.binding.SmsActivityOldBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.chat.StickyHeaderDecoration
import com.zenvavan.glocomgo.ui.widgets.ChatShareView
import com.zenvavan.glocomgo.ui.widgets.MessageSearchView
import conversation.SmsConversation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messaging.SmsMessageAdapter
import messaging.SmsMessageWithSlideOld
import messaging.SmsPickedFileAdapter
import messaging.SmsPickedFileOld
import messaging.SmsSessionOldViewModel
import org.greenrobot.eventbus.EventBus
import utils.UiUtils
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The old SMS stack's conversation screen: the messages with one number, the input and the
 * picked MMS files. Its listeners live beside it in this package.
 */
class SmsActivityOld : BaseActivity(), SmsMessageAdapter.MessageActionListener {

    lateinit var binding: SmsActivityOldBinding
    private lateinit var model: SmsSessionOldViewModel
    private lateinit var conversationNumber: String

    private var messagesAdapter: SmsMessageAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var filesAdapter: SmsPickedFileAdapter? = null
    private var messageSearchView: MessageSearchView? = null
    private var searchResults: List<Long> = emptyList()

    /** True until the first non-empty list arrives; that one jumps to the last message. */
    var isFirstLoad = true

    /** Set while the user drags or flings the list. */
    val scrollInProgress = AtomicBoolean(false)

    fun getModel(): SmsSessionOldViewModel = model

    fun getMessagesAdapter(): SmsMessageAdapter? = messagesAdapter

    fun getLayoutManager(): LinearLayoutManager? = layoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SmsActivityOldBinding.inflate(layoutInflater)
        setContentView(binding.root)

        conversationNumber = intent.getStringExtra(SMS_CONVERSATION_NUMBER) ?: run {
            // Without a number there is no conversation to show.
            finish()
            return
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = conversationNumber

        model = ViewModelProvider(
            this,
            SmsSessionOldViewModel.createFactory(application, conversationNumber)
        ).get(SmsSessionOldViewModel::class.java)

        layoutManager = LinearLayoutManager(this).also { it.stackFromEnd = true }
        binding.messages.layoutManager = layoutManager
        initMessagesList()
        initFilesList()
        initShareView()
        binding.sendButton.setOnClickListener { sendMessage() }
        binding.scrollDownButton.setOnClickListener { scrollToLastMessageFor() }
        observeViewModel()
    }

    override fun onStop() {
        super.onStop()
        model.saveDraft(binding.input.text.toString().trim())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sms_session, menu)
        messageSearchView = menu.findItem(R.id.sms_search)?.actionView as MessageSearchView?
        messageSearchView?.setup(lifecycle, object : MessageSearchView.Callback {
            override fun onSearch(queryText: String) {
                Logger.debug(TAG, "On search got query: $queryText")
                messagesAdapter?.setHighlightText(queryText)
                model.search(queryText)
            }

            override fun onSearchClosed() {
                messagesAdapter?.setHighlightText(null)
            }
        })
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.sms_delete_session -> {
                showDeleteDialog()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK && uri != null) {
            val name = queryFileName(uri)
            lifecycleScope.launch(Dispatchers.IO) {
                processSelectedFileUri(uri, name)
            }
        }
    }

    private fun initMessagesList() {
        binding.messages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollInProgress.set(newState != RecyclerView.SCROLL_STATE_IDLE)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val adapter = messagesAdapter ?: return
                val last = layoutManager?.findLastVisibleItemPosition() ?: return
                updateScrollDownButton(last < adapter.itemCount - 1)
            }
        })
    }

    private fun initFilesList() {
        binding.filesList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        filesAdapter = SmsPickedFileAdapter(mutableListOf()) { pickedFile ->
            model.removePickedFile(pickedFile)
        }
        binding.filesList.adapter = filesAdapter
    }

    private fun initShareView() {
        binding.attachments.hideCameraOption()
        binding.attachments.setOnClickListener(object : ChatShareView.ShareMenuListener {
            override fun onMediaClick() {
                pickFile("image/*")
            }

            override fun onFileClick() {
                pickFile("*/*")
            }

            override fun onCameraClick() {}
            override fun onLockedClick() {}
        })
        // The list dims while the share menu is open.
        val showAnimator = ObjectAnimator.ofFloat(binding.messages, "alpha", 0.2f)
        val hideAnimator = ObjectAnimator.ofFloat(binding.messages, "alpha", 1f)
        binding.attachments.setShareListener(SmsShareListener(showAnimator, this, hideAnimator))
    }

    private fun pickFile(mimeType: String) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = mimeType
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_PICK_FILE)
    }

    private fun observeViewModel() {
        model.conversationMediator.observe(this) { senderInfo ->
            senderInfo?.let { supportActionBar?.title = it.displayName }
            // The adapter is made once, with the first sender info, as its avatar source.
            if (messagesAdapter == null) {
                val adapter = SmsMessageAdapter(senderInfo, this)
                messagesAdapter = adapter
                binding.messages.adapter = adapter
                binding.messages.addItemDecoration(
                    StickyHeaderDecoration(
                        resources.getDimensionPixelSize(R.dimen.recycler_section_header_height),
                        SmsHeaderProvider(adapter)
                    )
                )
                val messagesObserver = SmsMessagesObserver(this)
                // The mediator's value is nullable; a null list is not passed on.
                model.messagePagedListMediator.observe(this) { list -> list?.let { messagesObserver.onChanged(it) } }
            }
        }
        model.pickedFilesLive.observe(this) { files ->
            filesAdapter?.updateSelectedFiles(files ?: emptyList())
            binding.filesList.visibility = if (files.isNullOrEmpty()) View.GONE else View.VISIBLE
            model.mode = if (files.isNullOrEmpty()) MessageType.SMS else MessageType.MMS
        }
        model.messageTextLive.observe(this) { text ->
            if (text.isEmpty()) clearMessageText() else binding.input.setText(text)
        }
        model.pickedFilesResult.observe(this) { result ->
            searchResults = result.data ?: emptyList()
            val navigation = SmsSearchNavigationListener(this)
            messageSearchView?.setResults(searchResults.size, lifecycle, object : MessageSearchView.OnResultSelectedListener {
                private var selected = 0

                override fun onResultSelected(position: Int) {
                    if (position > selected) navigation.next() else if (position < selected) navigation.previous()
                    selected = position
                }
            })
        }
        model.messageNumber.observe(this, Observer { number ->
            val messageId = searchResults.getOrNull(number ?: return@Observer) ?: return@Observer
            lifecycleScope.launch { jumpToMessage(messageId) }
        })
    }

    private fun showDeleteDialog() {
        val contact = model.conversationMediator.value?.contact ?: return
        val dialog = ConfirmDialog.newInstance(
            getString(R.string.sms_delete_conversation),
            getString(R.string.delete_sms_conversation_confirmation),
            getString(android.R.string.ok),
            getString(android.R.string.cancel),
            null
        )
        dialog.setListener(SmsConfirmListener(contact, this))
        dialog.show(supportFragmentManager, TAG)
    }

    private fun sendMessage() {
        val text = binding.input.text.toString().trim()
        if (model.mode == MessageType.SMS) {
            // Whitespace-only text sends nothing.
            if (text.isEmpty()) return
            // Status 0: waiting to be sent (-1 is an incoming message).
            val message = SmsMessage(null, conversationNumber, 0, text, System.currentTimeMillis(), null, true, 0)
            lifecycleScope.launch(Dispatchers.IO) {
                message.setMessageId(App.roomDb.getSmsStore().insertMessage(message).toInt())
                App.roomDb.conversationStore.saveLastMessage(conversationNumber, message.messageId.toLong(), false)
                EventBus.getDefault().post(PwEvents.SendSms(message))
            }
        } else {
            // The message is stored first so its id exists for the upload of the picked files.
            val message = SmsMessage(null, conversationNumber, 0, text, System.currentTimeMillis(), null, true, 1)
            lifecycleScope.launch(Dispatchers.IO) {
                val id = App.roomDb.getSmsStore().insertMessage(message).toInt()
                model.uploadMmsFile(id)
            }
            model.clearPickedFiles()
        }
        model.reloadMessageCount()
        updateScrollDownButton(false)
        model.postMessageText("")
    }

    /** Scrolls to the first unread message: the unread ones are the last mediaCount rows. */
    fun scrollToUnread() {
        val position = (model.messageCount - model.mediaCount).coerceAtLeast(0)
        layoutManager?.scrollToPositionWithOffset(position, 0)
        updateScrollDownButton(true)
    }

    fun scrollToLastMessageFor() {
        val adapter = messagesAdapter ?: return
        if (adapter.itemCount > 0) {
            binding.messages.scrollToPosition(adapter.itemCount - 1)
        }
        updateScrollDownButton(false)
    }

    fun updateScrollDownButton(visible: Boolean) {
        binding.scrollDownButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Follows new messages only while the user is not scrolling and is already at the bottom. */
    fun scrollToMessageDelayed(delay: Long) {
        binding.messages.postDelayed({
            if (!scrollInProgress.get() && binding.scrollDownButton.visibility != View.VISIBLE) {
                scrollToLastMessageFor()
            }
        }, delay)
    }

    /** Fades the message's bubble from the highlight colour back to its own colour. */
    fun highlightMessageFor(position: Int, message: SmsMessage) {
        val itemView = layoutManager?.findViewByPosition(position) ?: return
        val bubble = itemView.findViewById<View>(R.id.msgBubble) ?: return
        val highlightColor = UiUtils.getHighlightColor(this, message.type)
        val bubbleColor = UiUtils.getBubbleColor(this, message.type, message.status)
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), highlightColor, bubbleColor)
        animator.duration = 1500L
        animator.addUpdateListener {
            bubble.backgroundTintList = ColorStateList.valueOf(animator.animatedValue as Int)
        }
        animator.start()
    }

    /**
     * Copies the picked content into the app's cache, so the upload can read it later.
     * Returns the copy and its size, or null when the content can't be read.
     */
    fun copyUriFor(uri: Uri): Pair<File, Long>? {
        return try {
            val output = File(cacheDir, "sms_" + System.currentTimeMillis())
            val size = contentResolver.openInputStream(uri)?.use { input ->
                output.outputStream().use { input.copyTo(it) }
            } ?: return null
            Pair(output, size)
        } catch (e: Exception) {
            Logger.error(TAG, "copyUri failed: $e")
            null
        }
    }

    fun addAttachmentFor(output: File?, uri: Uri, name: String) {
        if (output == null) {
            Toast.makeText(this, R.string.failed_to_open_file, Toast.LENGTH_SHORT).show()
            return
        }
        // A file that would take the picked files past the MMS budget is not added.
        if (model.remainingCapacity(output.length()) < 0) {
            output.delete()
            Toast.makeText(this, R.string.sms_file_too_large, Toast.LENGTH_SHORT).show()
            return
        }
        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"
        model.addPickedFile(SmsPickedFileOld(Uri.fromFile(output), uri, mimeType, name, output.length()))
    }

    private fun queryFileName(uri: Uri): String {
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst() && !cursor.isNull(0)) return cursor.getString(0)
        }
        return uri.lastPathSegment ?: "file"
    }

    override fun onMessageBound(message: SmsMessageWithSlideOld) {}

    override fun onMessageClick(context: Context, message: SmsMessageWithSlideOld) {
        // Only failed messages (status 4) are sent again; resend checks that itself.
        lifecycleScope.launch(Dispatchers.IO) { message.resend() }
    }

    override fun onAttachmentClick(context: Context, message: SmsMessageWithSlideOld) {
        val content = message.slideContent ?: return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: Exception) {
            Toast.makeText(context, R.string.failed_to_open_file, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onMessageContextAction(context: Context, message: SmsMessageWithSlideOld) {
        val text = message.message ?: return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("sms", text))
    }

    companion object {
        private const val TAG = "SmsActivityOld"
        private const val SMS_CONVERSATION_NUMBER = "SMS_CONVERSATION_NUMBER"
        private const val REQUEST_PICK_FILE = 301

        /** The companion under the name the Java callers use. */
        @JvmField
        val COMPANION: Companion = this

        enum class MessageType { SMS, MMS }

        fun createIntent(context: Context, number: String): Intent {
            val intent = Intent(context, SmsActivityOld::class.java)
            intent.putExtra(SMS_CONVERSATION_NUMBER, number)
            return intent
        }

        fun start(context: Context, conversation: ExtensionPhoneNumber) {
            startNumber(context, conversation.number)
        }

        fun startConversation(context: Context, destination: SmsDestination) {
            startNumber(context, destination.number)
        }

        fun startConversation(context: Context, conversation: SmsConversation) {
            startNumber(context, conversation.number)
        }

        // Callers may hold a non-activity context, so the screen starts in a new task then.
        private fun startNumber(context: Context, number: String) {
            val intent = createIntent(context, number)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
