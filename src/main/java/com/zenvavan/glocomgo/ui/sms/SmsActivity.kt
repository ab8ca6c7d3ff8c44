/*
 * Shows one SMS/MMS conversation, chosen by the session id in the launching intent, and lets the
 * user send text or attachments, search the history, call the number and delete the conversation.
 * onCreate reads the extras, builds SmsSessionViewModel and wires the views. observeViewModel then
 * drives the screen from LiveData: the first non-null conversation creates the SmsMessageAdapter
 * and starts observing messages, picked files switch the composer between SMS and MMS state, and
 * search results lead to jumpToMessage. Sending writes the message to the Room database first and
 * then passes it to the SMS manager or the upload path. EventBus is registered between onStart and
 * onStop, and each onStop saves the draft text to the model.
 */
package com.zenvavan.glocomgo.ui.sms

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDrawerActivity
import app.call.ui.CallbackDialogs
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.SmsMessagesUpdatedEvent
import com.zenvavan.glocomgo.pw.events.SmsSessionsDeletedEvent
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.chat.StickyHeaderDecoration
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo.ui.widgets.ChatShareView
import com.zenvavan.glocomgo.ui.widgets.MessageSearchView
import contacts.ContactsHelper
import app.chat.contextmenu.ContextMenuDialogFragment
import app.contextmenu.ContextMenuHeaders
import app.chat.contextmenu.ContextMenuUtil
import sms.MmsPart
import sms.SmsConversation
import sms.SmsMessage
import app.ui.binding.SmsActivityBinding
import dialogs.SmsSessionInfoDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notify.NotificationHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.sms2.SmsUploadDownloadManager
import app.sms2.SmsListHolder
import app.sms2.SmsMessageAdapter
import app.sms2.SmsMessageWithSlide
import app.sms2.SmsPickedFile
import app.sms2.SmsPickedFilesAdapter
import app.sms2.SmsSessionViewModel
import app.media2.ValueHolder
import utils.ConfirmationDialog
import utils.ImageUtils
import app.groupicon.Logger
import app.groupicon.ThrottledExecutor
import utils.UiUtils
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.FileUtils.deleteFile
import app.groupicon.FileUtils.getDisplayName
import app.groupicon.FileUtils.getFileSize
import app.groupicon.FileUtils.getMmsFile
import app.groupicon.FileUtils.grantUriPermissions
import app.groupicon.MediaPermissions.launchPhotoPicker
import app.groupicon.MediaPermissions.onMediaPermissionsResult
import app.groupicon.MediaPermissions.openDocumentPicker
import app.groupicon.MediaPermissions.openMediaPicker
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements the adapter's action listener, so taps, long presses, retries and rows becoming
 * visible in the message list are all handled here.
 */
class SmsActivity : BaseDrawerActivity(), SmsMessageAdapter.OnMessageActionListener {

    /**
     * Created in onCreate for smsConversationSessionId. It holds the send type, character counter,
     * picked files, draft text and search state, and the text watcher reads it, so it must exist
     * before the watcher is attached.
     */
    lateinit var model: SmsSessionViewModel

    lateinit var binding: SmsActivityBinding
    private lateinit var toolbar: Toolbar
    /**
     * Read from the intent, or loaded from the stored conversation in onCreate when the extra is
     * empty.
     */
    private lateinit var smsConversationNumber: String
    /**
     * An empty string when the extra is missing.
     */
    lateinit var smsConversationSessionId: String

    /**
     * Created once, on the first non-null conversation value, and null before that, which is why
     * its callers check it.
     */
    internal var messagesAdapter: SmsMessageAdapter? = null
    internal var layoutManager: LinearLayoutManager? = null
    /**
     * Created in onCreate with a 1000 ms interval and used by onMessageShown to batch session-time
     * updates, keyed by message id.
     */
    private var sendThrottle: ThrottledExecutor? = null
    /**
     * Kept so that onCreateOptionsMenu, which runs again after each invalidateOptionsMenu, can
     * restore the subtitle that updateTitle set.
     */
    private var subtitle: String? = null
    private lateinit var filesRecyclerViewAdapter: SmsPickedFilesAdapter

    /**
     * Stays null when the system photo picker is not available, and initShareView then falls back
     * to openMediaPicker.
     */
    private var filePickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null

    /**
     * Set by the conversationMediator observer. Sending, marking messages seen and deleting all
     * return early while it is null.
     */
    var selectedSession: SmsListHolder? = null

    /**
     * Request codes checked in onActivityResult. The media and file codes both lead to
     * processPickedUri.
     */
    private val mediaRequestCode = 1
    private val fileRequestCode = 2
    private val contactRequestCode = 3

    /**
     * -1 means no linked contact, which shows the add-to-contacts menu item. It is replaced after
     * the user returns from adding the contact.
     */
    var contactId: Long = -1L

    /**
     * Set by SmsMessagesUpdatedEvent. The next emission from messagesMediator then calls
     * notifyDataSetChanged once and clears the flag.
     */
    internal var messagesDirty = false

    /**
     * Mirrors whether the scroll-down button is shown, because setScrollButtonVisible writes it.
     * scrollToBottomIfNeeded and updateScrollButton skip their automatic scrolling while it is
     * true.
     */
    internal val scrollInProgress = AtomicBoolean(false)
    /**
     * True until the first messages emission, which schedules one delayed scroll to the end and
     * clears it.
     */
    internal var autoScroll = true

    private var messageSearchView: MessageSearchView? = null

    /**
     * Measures the trimmed text on every edit, so the counter stays current in both modes. The
     * counter label is written only in SMS mode, because in MMS mode showMmsState puts the
     * remaining size in KB there.
     */
    private val messageTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        @SuppressLint("SetTextI18n")
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            model.smsCounter.measure(s.toString().trim())
            if (model.sendType == MessageType.MMS) return
            // With 40 characters left in the second message part, the label reads "40 / 2". Within
            // a single part it reads just "40".
            if (model.smsCounter.numberOfMessages > 1) {
                binding.counterText.text =
                    "${model.smsCounter.remainingChars} / ${model.smsCounter.numberOfMessages}"
            } else binding.counterText.text = model.smsCounter.remainingChars.toString()
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Builds the long-press menu. The header shows the "file" string for a type 1 message with
     * slideType 2, which is how buildMessageList marks attachment parts, and the message text
     * otherwise. Copy is offered only when the type is 0 or the slideType is 1. Every message gets
     * delete.
     */
    override fun onMessageMenu(context: Context, smsMessage: SmsMessageWithSlide) {
        Logger.debug(TAG, "onSmsLongClicked: $smsMessage")
        val actionItems = ContextMenuDialogFragment()
        actionItems.setHeaderView(
            ContextMenuHeaders.createHeader(
                context, if (smsMessage.type == 1 && smsMessage.slideType == 2) {
                    getString(R.string.file)
                } else {
                    smsMessage.message
                }, R.drawable.ic_chat_message
            )
        )
        if (smsMessage.type != 0 && smsMessage.slideType != 1) {
            actionItems.addItem(ContextMenuUtil.createDeleteSmsMessageOption(context, smsMessage))
            actionItems.show(supportFragmentManager, "SmsActivity")
        } else {
            actionItems.addItem(
                ContextMenuUtil.createCopyOption(
                    context, smsMessage.message, context.getString(
                        R.string.text_copied_to_clipboard
                    )
                )
            )
            actionItems.addItem(ContextMenuUtil.createDeleteSmsMessageOption(context, smsMessage))
            actionItems.show(supportFragmentManager, "SmsActivity")
        }
    }

    /**
     * A retry takes the same path as a tap. onMessageClick resends a type 0 message, and for a
     * type 1 message it retries, opens or downloads it.
     */
    override fun onRetryClick(context: Context, smsMessage: SmsMessageWithSlide) {
        Logger.debug(TAG, "onSmsRetryClicked: ")
        if (messagesAdapter != null) {
            onMessageClick(context, smsMessage)
        }
    }

    override fun onMessageShown(msg: SmsMessageWithSlide) {
        // The session is read when the throttled task runs. If none is selected by then, nothing
        // is marked seen.
        sendThrottle?.execute({
            val conversation = selectedSession?.dataSource ?: return@execute
            model.setSessionTime(conversation.sessionId!!, msg.sentTimestamp)
        }, msg.id)
    }

    /**
     * Type 1 is what sendMms creates and type 0 is what sendTextMessage creates. A type 1 message
     * is opened even when its slide has no server id, since the toast is only a warning. A type 0
     * message is resent only while the network is connected, and resendSmsMessage further limits
     * that to status 0.
     */
    override fun onMessageClick(context: Context, smsMessage: SmsMessageWithSlide) {
        Logger.debug(TAG, "onSmsClicked $smsMessage")
        if (smsMessage.type == 1) {
            if (smsMessage.slide != null) {
                if (TextUtils.isEmpty(smsMessage.slide?.id)) {
                    val message = getString(R.string.no_server_file_id)
                    Toast.makeText(baseContext, message, Toast.LENGTH_SHORT).show()
                }
            }
            openMessage(smsMessage)
        } else if (smsMessage.type == 0) {
            if (!App.getInstance().isNetworkConnected()) {
                Toast.makeText(baseContext, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
            } else {
                resendSmsMessage(smsMessage)
            }
        }
    }

    /**
     * Forwards header queries to the adapter through a WeakReference, so this object does not keep
     * the adapter from being collected. Once the reference is cleared, dates fall back to -1 and
     * ids and labels to empty strings. It supplies no header view holder of its own.
     */
    private class MessageListCallbacks(adapter: SmsMessageAdapter?) : DateHeaderProvider {

        private val adapter = WeakReference(adapter)

        override fun getHeaderDate(position: Int): Long {
            return adapter.get()?.getHeaderDate(position) ?: -1L
        }

        override fun getHeaderId(position: Int): String {
            return adapter.get()?.getHeaderId(position) ?: ""
        }

        override fun getHeaderLabel(position: Int): String {
            return adapter.get()?.getHeaderLabel(position) ?: ""
        }

        override fun getHeaderViewHolder(parent: RecyclerView?): RecyclerView.ViewHolder? {
            return null
        }

        override fun bindHeaderViewHolder(
            holder: RecyclerView.ViewHolder?,
            position: Int
        ) {
        }
    }

    /**
     * Order matters here. The model is built before the text watcher is attached, because the
     * watcher reads model.smsCounter. registerForActivityResult is called inside onCreate, because
     * the Activity Result API requires registration before the activity is started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SmsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        initDrawer()

        // setup recycler view
        layoutManager = LinearLayoutManager(this)
        binding.messagesList.layoutManager = layoutManager
        // One second between throttled session-time updates.
        sendThrottle = ThrottledExecutor(1000L)

        smsConversationSessionId = intent.getStringExtra(SMS_CONVERSATION_SESSION_ID) ?: ""
        smsConversationNumber = intent.getStringExtra(SMS_CONVERSATION_NUMBER) ?: ""
        // -1 when no contact id was passed.
        contactId = intent.getLongExtra(SMS_CONVERSATION_CONTACT_ID, -1L)

        // When only the session id was passed, the number is read from Room on the main thread. A
        // conversation missing from the database makes the !! throw here.
        if (smsConversationNumber.isEmpty()) {
            val session = App.roomDb.getSmsConversationDao()
                .findConversation(smsConversationSessionId)
            smsConversationNumber = session!!.number
        }

        model = ViewModelProvider(
            this,
            SmsSessionViewModel.create(
                application, smsConversationSessionId,
                App.getInstance().appContainer.getSmsManager(), App.getInstance().appContainer.getSmsNavigator()
            )
        ).get(SmsSessionViewModel::class.java)

        binding.smsScreenEditText.addTextChangedListener(messageTextWatcher)

        // Setting empty text fires messageTextWatcher once, so the counter shows the full
        // allowance before the user types anything.
        binding.smsScreenEditText.setText("")
        binding.shareView.hideCameraOption()
        binding.headerText.typeface = App.getInstance().regularTypeface
        binding.sessionInfoButton.setOnClickListener {
            showSessionInfo()
        }
        initToolbar()
        // Without an SMS number on the profile, both the send button and the input field stay
        // disabled.
        disableSendIfNoNumber()

        initButtonListeners()
        initMessagesList()
        // LiveData delivers values only once the activity reaches STARTED, so the pickedFiles
        // observer registered here first runs after initFilesList has created
        // filesRecyclerViewAdapter.
        observeViewModel()
        initShareView()
        initFilesList()
        // Runs after initShareView, so a disabled MMS feature hides the share view that was just
        // wired.
        setupMmsFeature()

        if (ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable(this)) {
            filePickerLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri != null) {
                    // This path enforces the same limit of 10 files that processPickedUri enforces
                    // for the result-based pickers.
                    if ((model.pickedFiles.value?.size ?: 0) >= MAX_SELECTED_FILES) {
                        Toast.makeText(this, R.string.sms_selected_number_of_files_limit_reached, Toast.LENGTH_LONG).show()
                        return@registerForActivityResult
                    }
                    // Passes no intent, because the photo picker returns only a URI.
                    grantUriPermissions(null, uri, this)
                    processSelectedFileUri(uri)
                }
            }
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu call, from onPause and after a contact is added.
     * That rebuilds the search view, the expand listener, the contact item and the call button
     * each time.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sms_session, menu)
        // updateTitle may have set the subtitle before the menu existed, so it is applied again
        // here.
        subtitle?.let {
            toolbar.subtitle = subtitle
        }

        val searchMenuItem = menu.findItem(R.id.sms_search)
        messageSearchView = searchMenuItem?.actionView as MessageSearchView
        messageSearchView?.setup(lifecycle, object : MessageSearchView.Callback {
            override fun onSearch(queryText: String) {
                Logger.debug(TAG, "On search got query: $queryText")
                // The adapter highlight is set before the model searches. The matching ids arrive
                // later through the searchResults observer.
                messagesAdapter?.highlightQuery = queryText
                model.performSearch(queryText)
            }

            override fun onSearchClosed() {
                messagesAdapter?.highlightQuery = null
            }
        })

        val searchItem = menu.findItem(R.id.sms_search)
        // While search is expanded, the call and delete items, the call button and the share view
        // are hidden so they do not compete with the search field. Collapsing the search shows
        // them again.
        searchItem?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                binding.shareView.closeMenu()
                setCallButtonVisible(menu, false)
                binding.shareView.visibility = View.GONE
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                binding.shareView.visibility = View.VISIBLE
                setCallButtonVisible(menu, true)
                return true
            }
        })

        setupMenuItems(menu)
        initCallMenuItem(menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Priority 1 runs this before default-priority subscribers. Cancelling delivery, allowed in
     * the default POSTING mode, stops lower-priority subscribers from receiving new messages for
     * the conversation that is open.
     */
    @Subscribe(priority = 1)
    fun onEvent(event: PwEvents.NewSmsMessageNotify) {
        if (event.message.sessionId == smsConversationSessionId) {
            EventBus.getDefault().cancelEventDelivery(event)
        }
    }

    /**
     * Same idea as for new messages: failures in the open conversation are cancelled before
     * lower-priority subscribers see them. A null event or a null failedMessage is ignored.
     */
    @Subscribe(priority = 1)
    fun onEvent(notify: PwEvents.FailedSmsMessageNotify?) {
        if (notify == null)
            return

        if (notify.failedMessage != null) {
            if (smsConversationSessionId == notify.failedMessage.sessionId)
                EventBus.getDefault().cancelEventDelivery(notify)
        }
    }

    /**
     * Hands a transfer progress value to the adapter on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(progressEvent: ValueHolder) {
        messagesAdapter?.updateProgress(progressEvent.value)
    }

    /**
     * Closes the screen when its own session is among the deleted ones, including after
     * confirmDeleteConversation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SmsSessionsDeletedEvent) {
        val ids = event.sessionIds ?: return
        if (ids.contains(smsConversationSessionId))
            finish()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SmsMessagesUpdatedEvent) {
        messagesDirty = true
    }

    /**
     * When MMS is off, the guideline is collapsed to 0 and the attachment menu is hidden, which
     * leaves only text sending.
     */
    fun setupMmsFeature() {
        val enabled = App.getInstance().profile.isMmsEnabled
        Logger.debug(TAG, "isMMSEnabled: $enabled")
        if (!enabled) {
            binding.guideline.setGuidelineBegin(0)
            binding.shareView.visibility = View.GONE
        }
    }

    /**
     * The isRegistered check is needed because EventBus throws when the same subscriber registers
     * twice.
     */
    override fun onStart() {
        super.onStart()
        registerActivityForEvents()
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    /**
     * Restores the call button that an expanded search hid, and rebuilds the menu.
     */
    override fun onPause() {
        super.onPause()
        messageSearchView?.pause()
        setCallButtonVisible(true)
        invalidateOptionsMenu()
    }

    /**
     * The trimmed draft is saved on every stop, whether or not it changed.
     */
    override fun onStop() {
        super.onStop()
        unregisterActivity()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        model.saveDraft(binding.smsScreenEditText.text.toString().trim())
    }

    /**
     * Only RESULT_OK results are handled. Media and file picks share processPickedUri.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == mediaRequestCode) {
            processPickedUri(data)
        } else if (requestCode == fileRequestCode) {
            processPickedUri(data)
        } else if (requestCode == contactRequestCode) {
            // The lookup runs in lifecycleScope. Invalidating the menu lets setupMenuItems hide
            // add-to-contacts once contactId is no longer -1.
            lifecycleScope.launch {
                contactId = ContactsHelper.getContactId(this@SmsActivity, data)
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * For 105 and 106, the document or media picker is opened only when the first permission was
     * granted. For 109, the whole result goes to onMediaPermissionsResult.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            105 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openDocumentPicker(this, fileRequestCode, Profile.getSmsMimeTypes(), false)
            }
            106 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openMediaPicker(this, mediaRequestCode, null, false, null, null)
            }
            109 -> {
                onMediaPermissionsResult(this, grantResults, mediaRequestCode, false, null, null)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // When this screen is the root of its task, MainActivity is started first so that
                // Up leads somewhere instead of just closing the task.
                if (isTaskRoot)
                    startActivity(MainActivity.createNoHistoryIntent(this))
                if (!isFinishing)
                    finish()
                true
            }
            R.id.sms_delete_session -> {
                binding.shareView.closeMenu()
                // confirmDeleteConversation returns without a dialog while no session is selected.
                confirmDeleteConversation(baseContext, selectedSession?.dataSource)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Must run before onCreateOptionsMenu, which writes toolbar.subtitle.
     */
    private fun initToolbar() {
        toolbar = findViewById(R.id.activity_module_toolbar)
        toolbar.subtitle = null
        toolbar.setContentInsetsAbsolute(0, 0)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.elevation = 0f
    }

    /**
     * The drawer fields required by BaseDrawerActivity are assigned here, but the drawer is hidden
     * and locked closed, so the screen never shows it.
     */
    override fun initDrawer() {
        drawerContainer = findViewById<FrameLayout>(R.id.activity_modules_main_drawer)
        drawerContainer.visibility = View.GONE
        drawerMenu = findViewById<ListView>(R.id.activity_modules_drawer_menu)
        drawerLayout = findViewById<DrawerLayout>(R.id.activity_sms_drawer_layout)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        setNotifWrapper(findViewById<FrameLayout>(R.id.notif_wrapper))
    }

    /**
     * Records this screen as focused in the app-wide observer. onStop clears it through
     * unregisterActivity.
     */
    private fun registerActivityForEvents() {
        App.getInstance().focusedFragmentObserver?.setFragmentTag("SmsActivity")
    }

    /**
     * Clears the tag only if it still names this screen, so a tag set by another screen in the
     * meantime is kept.
     */
    private fun unregisterActivity() {
        val tracker = App.getInstance().focusedFragmentObserver
        if (tracker != null && tracker.fragmentTag == "SmsActivity") {
            tracker.setFragmentTag("")
        }
    }

    /**
     * scrollState follows RecyclerView's constants: 0 idle, 1 dragging, 2 settling. A drag moves
     * it 0→1, a fling continues 1→2, and idle returns 2→0 or 1→0. onScrolled updates the button
     * only while the state is non-zero, so the scroll callbacks that come from layout changes
     * alone do not show it.
     */
    private fun initMessagesList() {
        binding.messagesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val scrollState = AtomicInteger(0)

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState.compareAndSet(0, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        scrollState.compareAndSet(0, newState)
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (!scrollState.compareAndSet(2, newState))
                            scrollState.compareAndSet(1, newState)
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        scrollState.compareAndSet(1, newState)
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (scrollState.get() != 0) {
                    val adapter = messagesAdapter
                    // With 30 items, when position 29 is completely visible the user is at the end
                    // and the button hides. Any other position shows it.
                    if (adapter != null && adapter.itemCount - 1 == layoutManager!!.findLastCompletelyVisibleItemPosition()) {
                        setScrollButtonVisible(false)
                        return
                    }
                    setScrollButtonVisible(true)
                }
            }
        })
        // Waits until the shrink has finished laying out before the list follows the bottom.
        binding.messagesList.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) { // keyboard opened/moved chat up
                scrollToBottomDelayed()
            }
        }
    }

    private fun scrollToBottomDelayed() {
        binding.messagesList.postDelayed({ scrollToBottomIfNeeded() }, 100L)
    }

    /**
     * Does nothing while the scroll button is shown or nothing is loaded. It scrolls a fixed 10000
     * pixels rather than to a position, and RecyclerView stops at the end of the list when that is
     * closer.
     */
    internal fun scrollToBottomIfNeeded() {
        val adapter = messagesAdapter ?: return
        if (scrollInProgress.get()) return
        val currentList = adapter.currentList ?: return
        if (currentList.loadedCount > 0 && layoutManager!!.findLastVisibleItemPosition() != adapter.itemCount - 1) {
            binding.messagesList.smoothScrollBy(0, 10000)
            scrollInProgress.getAndSet(false)
            setScrollButtonVisible(false)
        }
    }

    /**
     * Media uses the system photo picker when it was registered in onCreate. The file option
     * always opens the document picker with the SMS MIME types from Profile.
     */
    private fun initShareView() {
        binding.shareView.setOnClickListener(object : ChatShareView.ShareMenuListener {
            override fun onMediaClick() {
                val launcher = filePickerLauncher
                if (launcher != null) {
                    launchPhotoPicker(launcher, false)
                } else {
                    openMediaPicker(this@SmsActivity, mediaRequestCode, null, false, null, null)
                }
            }

            override fun onFileClick() {
                openDocumentPicker(this@SmsActivity, fileRequestCode, Profile.getSmsMimeTypes(), false)
            }

            override fun onCameraClick() {}

            override fun onLockedClick() {}
        })
        // While the share menu is open, the screen content fades to 20% opacity over 300 ms, and
        // it fades back to full when the menu closes.
        val shareViewHideAnimation = ObjectAnimator.ofFloat(
            binding.smsActivityConstraintLayout, "alpha", 0.2f
        )
        shareViewHideAnimation.duration = 300
        val shareViewShowAnimation = ObjectAnimator.ofFloat(
            binding.smsActivityConstraintLayout, "alpha", 1f
        )
        shareViewShowAnimation.duration = 300
        binding.shareView.setOnShareMenuOpenListener(object : ChatShareView.ShareMenuOpenListener {
            override fun onOpened() {
                shareViewHideAnimation.start()
            }

            override fun onClosed() {
                shareViewShowAnimation.start()
            }
        })
        val constraintLayout = binding.smsActivityConstraintLayout
        attachTouchListeners(constraintLayout)
    }

    /**
     * Walks the view tree so that a touch anywhere closes the share menu. A touch is consumed only
     * when the menu was open, so the tap that closes it triggers nothing else. Leaf views and
     * RecyclerViews are not recursed into. A RecyclerView also gets an item touch listener so that
     * touches on its rows are intercepted too.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun attachTouchListeners(constraintLayout: ViewGroup) {
        for (i in 0 until constraintLayout.childCount) {
            if (constraintLayout.getChildAt(i) !is ViewGroup || constraintLayout.getChildAt(i) is RecyclerView) {
                if (constraintLayout.getChildAt(i) is RecyclerView) {
                    (constraintLayout.getChildAt(i) as RecyclerView).addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                            val shareWasOpen = binding.shareView.isMenuOpen()
                            binding.shareView.closeMenu()
                            return shareWasOpen
                        }

                        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
                    })
                }
                constraintLayout.getChildAt(i).setOnTouchListener { _, _ ->
                    val shareWasOpen = binding.shareView.isMenuOpen()
                    binding.shareView.closeMenu()
                    shareWasOpen
                }
            } else {
                constraintLayout.getChildAt(i).setOnTouchListener { _, _ ->
                    val shareWasOpen = binding.shareView.isMenuOpen()
                    binding.shareView.closeMenu()
                    shareWasOpen
                }
                attachTouchListeners(constraintLayout.getChildAt(i) as ViewGroup)
            }
        }
    }

    /**
     * Shows picked attachments in a horizontal strip. Removing one drops it from the model, which
     * updates the strip through the pickedFiles observer, and deletes the file behind its local
     * URI.
     */
    private fun initFilesList() {
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.filesList.layoutManager = layoutManager

        filesRecyclerViewAdapter = SmsPickedFilesAdapter(emptyList(), object : SmsPickedFilesAdapter.FileRemoveClickListener {
            override fun onRemoveClick(smsPickedFile: SmsPickedFile) {
                model.removePickedFile(smsPickedFile)
                deleteFile(baseContext, smsPickedFile.localUri)
            }
        })

        binding.filesList.adapter = filesRecyclerViewAdapter
    }

    /**
     * The first non-null conversation sets up the adapter, the message observer and the sticky
     * headers exactly once. Later values only refresh selectedSession and the title. Each value
     * re-applies the scroll button state from scrollInProgress.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun observeViewModel() {
        // on session changed
        model.conversationMediator.observe(this) { holder ->
            if (selectedSession == null && holder != null) {
                selectedSession = holder
                updateTitle(model.getConversationTitle())
                if (model.isRecipientValid())
                    binding.sessionInfoButton.visibility = View.VISIBLE
                else
                    binding.sessionInfoButton.visibility = View.GONE
                // Clears any notification shown for this session once the conversation is on
                // screen.
                updateContactInfo(selectedSession)

                if (messagesAdapter == null) {
                    messagesAdapter = SmsMessageAdapter(
                        selectedSession,
                        model.smsUtils,
                        model.isRecipientValid(),
                        this
                    )

                    // Nested so that messages are observed only after the adapter exists, and only
                    // once.
                    model.messagesMediator.observe(this) { messages ->
                        messagesAdapter?.submitList(messages)
                        if (messagesDirty) {
                            messagesDirty = false
                            messagesAdapter?.notifyDataSetChanged()
                        }
                        if (autoScroll) {
                            autoScroll = false
                            scrollToLastItemDelayed(200L)
                        }
                    }

                    binding.messagesList.adapter = messagesAdapter
                    val headerHeight = baseContext.resources
                        .getDimensionPixelSize(R.dimen.recycler_section_header_height)
                    // The sticky header decoration takes its dates and labels from the adapter.
                    // Its height comes from the section header dimension.
                    val pv = getHeaderProvider(messagesAdapter)
                    val pvDecorator = StickyHeaderDecoration(headerHeight, pv)
                    binding.messagesList.addItemDecoration(pvDecorator)
                }
            } else {
                selectedSession = holder
                updateTitle(model.getConversationTitle())
            }
            setScrollButtonVisible(scrollInProgress.get())
        }

        // Only a non-null contentIfNotHandled result is acted on. Non-empty results post index 0,
        // which jumps to the first hit, and choosing another result in the search view posts its
        // position.
        model.searchResults.observe(this) { event ->
            if (event != null) {
                val ids = event.contentIfNotHandled
                if (ids != null) {
                    model.selectedIds = ids
                    if (ids.isNotEmpty())
                        model.selectedCount.postValue(0)
                    messageSearchView?.setResults(ids.size, lifecycle, object : MessageSearchView.OnResultSelectedListener {
                        override fun onResultSelected(position: Int) {
                            model.selectedCount.postValue(position)
                        }
                    })
                }
            }
        }

        // The index points into selectedIds, and negative values mean nothing is selected. An
        // index past the end, for example from an older result list, is swallowed by the catch.
        model.selectedCount.observe(this) { index ->
            if (index >= 0) {
                try {
                    val id = (model.selectedIds[index] as Number).toLong()
                    Logger.info(TAG, "JUMP TO MESSAGE ${model.selectedCount.value} with message ID $id")
                    jumpToMessage(id)
                } catch (ignored: IndexOutOfBoundsException) {
                }
            }
        }

        // A non-empty list puts the composer into MMS state and an empty one returns it to SMS
        // state. Each state method toasts only when sendType actually changes.
        model.pickedFiles.observe(this) { files ->
            if (files != null) {
                filesRecyclerViewAdapter.setSelectedFiles(files)

                if (files.isNotEmpty()) {
                    showMmsState()
                } else {
                    showSmsState()
                }
            }
        }

        // Setting an empty draft, as both send paths do, clears the field. That also fires the
        // text watcher, which resets the counter.
        model.message.observe(this) { messageText ->
            if (messageText.isEmpty()) binding.smsScreenEditText.text.clear()
            else binding.smsScreenEditText.setText(messageText)
        }
    }

    private fun getHeaderProvider(adapter: SmsMessageAdapter?): StickyHeaderDecoration.HeaderProvider {
        return com.zenvavan.glocomgo.ui.sms.MessageListCallbacks(adapter)
    }

    private fun showSessionInfo() {
        val sessionId = model.conversationMediator.value?.dataSource?.sessionId
        if (sessionId != null)
            SmsSessionInfoDialog.newInstance(sessionId).show(supportFragmentManager, null)
    }

    /**
     * getPositionOfMessage returns a negative position when the message is not in the adapter, and
     * then nothing scrolls. Otherwise the row is placed 10 px from the top and highlighted.
     */
    private fun jumpToMessage(messageId: Long) {
        lifecycleScope.launch(Dispatchers.Main) {
            val adapter = messagesAdapter ?: return@launch
            val position = adapter.getPositionOfMessage(messageId)
            if (position < 0) return@launch
            layoutManager?.scrollToPositionWithOffset(position, 10)
            val smsMessage = adapter.getSmsMessage(position) ?: return@launch
            highlightMessage(position, smsMessage)
        }
    }

    /**
     * Looks up the bubble of a row that is already laid out and returns if it is missing. The tint
     * fades from the direction-based highlight color to the bubble's normal color, which depends
     * on type and status, over 1.5 seconds.
     */
    internal fun highlightMessage(position: Int, smsMessage: SmsMessage) {
        val itemView = layoutManager!!.findViewByPosition(position) ?: return
        val msgBubble = itemView.findViewById<View>(R.id.msgBubble) ?: return
        val highlightColor = UiUtils.getHighlightColor(baseContext, smsMessage.direction)
        val bubbleColor = UiUtils.getBubbleColor(baseContext, smsMessage.type, smsMessage.status)
        val animator = ValueAnimator.ofObject(ArgbEvaluator(), highlightColor, bubbleColor)
        animator.duration = 1500L
        animator.addUpdateListener {
            msgBubble.backgroundTintList = ColorStateList.valueOf(animator.animatedValue as Int)
            msgBubble.refreshDrawableState()
            // the animation ends on a transparent color, drop the tint then
            if (animator.animatedValue == 0) {
                msgBubble.backgroundTintList = null
            }
        }
        animator.start()
    }

    private fun initButtonListeners() {
        binding.sendButton.setOnClickListener {
            sendMessages()
        }
        binding.scrollDownButton.setOnClickListener {
            scrollToLatestMessage()
        }
    }

    /**
     * sendType decides the path. It is MMS while attachments are picked and SMS otherwise.
     */
    private fun sendMessages() {
        if (selectedSession == null) return
        if (model.sendType == MessageType.SMS) {
            sendTextMessage(binding.smsScreenEditText.text.toString().trim())
        } else {
            sendMms()
        }
    }

    /**
     * Blank text sends nothing. Text over the counter's limit is not sent and stays in the field.
     */
    private fun sendTextMessage(mText: String) {
        if (mText.isEmpty()) return

        if (!model.smsCounter.isFewMessages()) {
            Toast.makeText(
                this@SmsActivity,
                getString(R.string.max_number_of_sms, MAXIMUM_NUMBER_OF_MESSAGES),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val smsMessage = createMessage(mText, 0)
        // The Room insert returns the new row id, which is written back before the conversation is
        // saved and the message is handed on for sending.
        smsMessage.setId(App.roomDb.getSmsMessageDao().insert(smsMessage).toInt())
        App.roomDb.getSmsConversationDao()
            .saveConversation(smsMessage, selectedSession?.dataSource!!)

        // GlobalScope is not tied to this activity, so sending continues after the screen closes.
        GlobalScope.launch {
            App.getInstance().appContainer.getSmsManager()
                .sendMessages(smsMessage, null)
        }

        // hide scroll button
        setScrollButtonVisible(false)
        // Resetting startPosition makes later scroll-to-latest calls go to the end of the list.
        model.startPosition = 0
        model.setMessageText("")
    }

    /**
     * The message row is inserted first, because the slides are keyed by its uid. Files are then
     * uploaded by that uid. Clearing the picked files brings the composer back to SMS state
     * through the pickedFiles observer.
     */
    private fun sendMms() {
        lifecycleScope.launch {
            val text = retrieveMmsText()
            val smsMessage = createMessage(text, 1)
            smsMessage.setId(App.roomDb.getSmsMessageDao().insert(smsMessage).toInt())
            // The parts are keyed by the new message's uid, which is passed as the first
            // argument.
            val parts = buildMessageList(smsMessage.uid, text)
            App.roomDb.getMmsSlideDao().insertSlides(parts)
            App.roomDb.getSmsConversationDao()
                .saveConversation(smsMessage, selectedSession?.dataSource!!)

            model.uploadMMSFiles(smsMessage.uid)
            model.clearPickedFiles()

            withContext(Dispatchers.Main) {
                setScrollButtonVisible(false)
                model.startPosition = 0
                model.setMessageText("")
            }
        }
    }

    /**
     * Trims the text and caps it at 1000 characters with a toast. For example, 1200 typed
     * characters send only the first 1000.
     */
    private fun retrieveMmsText(): String {
        var msg = if (binding.smsScreenEditText.text.toString().isNotEmpty()) {
            binding.smsScreenEditText.text.toString().trim()
        } else {
            ""
        }

        if (msg.length > MAX_MMS_TEXT_COUNT) {
            lifecycleScope.launch(Dispatchers.Main) {
                val message = baseContext.getString(R.string.max_mms_text_count, MAX_MMS_TEXT_COUNT)
                Toast.makeText(baseContext, message, Toast.LENGTH_SHORT).show()
            }
            msg = msg.substring(0, MAX_MMS_TEXT_COUNT)
        }

        return msg
    }

    /**
     * With unread messages, the saved start position is loaded on the disk executor, and the
     * scroll is posted back to the UI thread. Without them, the button hides and the list moves to
     * its last item.
     */
    private fun scrollToLatestMessage() {
        val conversation = selectedSession?.dataSource ?: return
        if (conversation.unreadCount > 0) {
            App.getInstance().executors().diskIO().execute {
                model.loadStartPosition()
                binding.messagesList.post {
                    scrollToLastItemNow()
                }
            }
        } else {
            setScrollButtonVisible(false)
            updateScrollButton()
        }
    }

    /**
     * Despite the name, this only schedules updateScrollButton after the given delay.
     */
    internal fun scrollToLastItemDelayed(delayMillis: Long) {
        binding.messagesList.postDelayed({ updateScrollButton() }, delayMillis)
    }

    /**
     * A startPosition of 0 or less means no position is saved, so the list goes to the end.
     * Otherwise it scrolls to the saved position and clears it, then after 200 ms shows the button
     * unless the last item is already visible.
     */
    internal fun scrollToLastItemNow() {
        val manager = layoutManager ?: return
        if (messagesAdapter == null) return
        if (model.startPosition <= 0) {
            setScrollButtonVisible(false)
            updateScrollButton()
            return
        }
        // scroll to the saved start position first
        manager.scrollToPositionWithOffset(model.startPosition, 10)
        model.startPosition = 0
        binding.messagesList.postDelayed({
            val adapter = messagesAdapter
            if (adapter != null && adapter.itemCount - 1 == layoutManager!!.findLastVisibleItemPosition()) {
                setScrollButtonVisible(false)
                return@postDelayed
            }
            setScrollButtonVisible(true)
        }, 200L)
    }

    /**
     * Jumps without animation to the last item once rows are loaded, but not while the scroll
     * button is shown.
     */
    private fun updateScrollButton() {
        val adapter = messagesAdapter ?: return
        val currentList = adapter.currentList ?: return
        if (currentList.loadedCount > 0 && adapter.itemCount > 0 && !scrollInProgress.get()) {
            val lastItemPosition = adapter.itemCount - 1
            if (lastItemPosition < 0) return
            layoutManager?.scrollToPosition(lastItemPosition)
            scrollInProgress.getAndSet(false)
        }
    }

    /**
     * Also stores the visibility in scrollInProgress, which the auto-scroll helpers read. With
     * unread messages, the button shows the unread count badge on the accent color. Otherwise it
     * shows the down arrow on the focus color.
     */
    fun setScrollButtonVisible(visible: Boolean) {
        scrollInProgress.set(visible)
        if (visible) {
            binding.unreadBadge.visibility = View.GONE
            binding.scrollDownButton.setImageDrawable(
                ContextCompat.getDrawable(
                    this, R.drawable.ic_baseline_keyboard_arrow_down_24
                )
            )
            binding.scrollDownButton.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(this, R.color.focusColor)
            )
            binding.scrollDownButton.visibility = View.VISIBLE
            val unreadCount = selectedSession?.dataSource?.unreadCount
            if (unreadCount != null && unreadCount > 0) {
                binding.unreadBadge.text = unreadCount.toString()
                binding.scrollDownButton.setImageDrawable(null)
                binding.scrollDownButton.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(this, R.color.accentColor)
                )
                binding.unreadBadge.visibility = View.VISIBLE
            } else
                binding.unreadBadge.visibility = View.GONE
        } else {
            binding.scrollDownButton.visibility = View.GONE
            binding.unreadBadge.visibility = View.GONE
        }
    }

    /**
     * Direction 1 goes straight to openOrCopyMessage. Otherwise status -1 or -3 cancels the
     * transfer by uid, status 0 retries when the network is connected, and any other status opens
     * the local file or falls back to openOrCopyMessage.
     */
    private fun openMessage(msg: SmsMessageWithSlide) {
        if (msg.direction == 1) {
            openOrCopyMessage(msg)
            return
        }
        if (msg.status != -1 && msg.status != -3) {
            if (msg.status == 0) {
                if (!App.getInstance().isNetworkConnected()) {
                    Toast.makeText(baseContext, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
                } else {
                    retryMmsMessage(msg)
                }
            } else {
                if (!TextUtils.isEmpty(msg.localPath)) {
                    openFile(msg)
                } else {
                    openOrCopyMessage(msg)
                }
            }
        } else {
            SmsUploadDownloadManager.instance.cancelSms(msg.uid)
        }
    }

    /**
     * Runs resendMms for the message on the disk executor, inside lifecycleScope, and returns the
     * Job.
     */
    private fun retryMmsMessage(msg: SmsMessageWithSlide): Job {
        val executor = App.getInstance().executors().diskIO()
        return lifecycleScope.launch(executor.asCoroutineDispatcher()) {
            this@SmsActivity
                .resendMms(msg)
        }
    }

    /**
     * Only status 0 messages are resent. The manager receives the stored record and the selected
     * conversation.
     */
    private fun resendSmsMessage(msg: SmsMessageWithSlide) {
        if (msg.status == 0) {
            val executor = App.getInstance().executors().diskIO()
            lifecycleScope.launch(executor.asCoroutineDispatcher()) {
                App.getInstance().appContainer.getSmsManager()
                    .resendMessage(applicationContext, msg.toRecord(), selectedSession!!.dataSource!!, null)
            }
        }
    }

    /**
     * A null conversation shows no dialog. On confirm, the deletion runs on GlobalScope, and the
     * screen closes when a SmsSessionsDeletedEvent with this session arrives.
     */
    private fun confirmDeleteConversation(context: Context, smsConversation: SmsConversation?) {
        if (smsConversation == null) return
        val dialog = ConfirmationDialog.newInstance(
            context.getString(R.string.sms_delete_conversation),
            context.getString(R.string.delete_sms_conversation_confirmation),
            context.getString(R.string.delete),
            context.getString(R.string.cancel),
            null
        )
        dialog.setListener(object : ConfirmationDialog.Listener {
            override fun onConfirmed() {
                GlobalScope.launch {
                    model.deleteSession()
                }
            }

            override fun onCancelled() {}

            override fun onDismissed() {}
        })
        dialog.show(supportFragmentManager, "SmsActivity")
    }

    /**
     * Resolving matching activities first lets the no-app case show a toast instead of throwing.
     * The read-grant flag lets the chosen viewer open the content URI.
     */
    private fun openFile(msg: SmsMessageWithSlide) {
        if (TextUtils.isEmpty(msg.localPath)) return
        val openFileIntent = Intent(Intent.ACTION_VIEW)
        openFileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        val uri = Uri.parse(msg.localPath)

        openFileIntent.setDataAndType(uri, msg.slideContentType)
        val list = packageManager.queryIntentActivities(openFileIntent, PackageManager.MATCH_DEFAULT_ONLY)

        if (list.size > 0) {
            try {
                startActivity(openFileIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            lifecycleScope.launch(Dispatchers.Main) {
                Toast.makeText(baseContext, R.string.no_apps_can_open, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Reached for incoming messages and for outgoing ones whose status is not 0, -1 or -3.
     */
    private fun openOrCopyMessage(msg: SmsMessageWithSlide) {
        if (TextUtils.isEmpty(msg.localPath)) {
            // Without a local copy, a tap starts the download, or cancels it when downloadState is
            // 1. Both are keyed by the slide id.
            if (msg.slideFileTransferStatus == 1) {
                SmsUploadDownloadManager.instance.cancelMms(msg.slideId.toString())
            } else SmsUploadDownloadManager.instance.downloadMms(msg.slideId)
        } else openFile(msg)
    }

    /**
     * Images other than GIFs are copied, compressed in place and only then size-checked in
     * addPickedFile, so the compressed size is what counts. Other files, including an image/gif,
     * are checked against the remaining size before copying and checked again in addPickedFile.
     */
    private fun processSelectedFileUri(uri: Uri) {
        val contentType = contentResolver.getType(uri)
        var localUri: Uri? = null
        if (contentType != null
                && contentType.contains("image") && !contentType.contains("gif")) {
            // Copying and compression run on the IO dispatcher. Adding the file goes back to Main
            // because it updates the model and may toast.
            GlobalScope.launch(Dispatchers.IO) {
                val pair = saveFileToLocal(uri)
                localUri = pair?.first
                ImageUtils.compressImage(
                    baseContext,
                    pair?.first,
                    pair?.second?.absolutePath
                )
                withContext(Dispatchers.Main) {
                    addPickedFile(localUri, uri, contentType)
                }
            }
        } else {
            if (model.getRemainingSize(getFileSize(contentResolver, uri)) < 0L) {
                Toast.makeText(baseContext, R.string.sms_file_too_large, Toast.LENGTH_SHORT).show()
                return
            }
            GlobalScope.launch(Dispatchers.IO) {
                localUri = saveFileToLocal(uri)?.first
                withContext(Dispatchers.Main) {
                    addPickedFile(localUri, uri, contentType)
                }
            }
        }
    }

    /**
     * Copies the picked content into the file path from getMmsFile and exposes it through the
     * packageName + ".provider" FileProvider authority. The whole stream is read into memory at
     * once. An empty display name, a null stream or any I/O error returns null, which
     * addPickedFile reports as a failed add.
     */
    fun saveFileToLocal(uri: Uri): Pair<Uri, File>? {
        val fileName = getDisplayName(contentResolver, uri)
        if (TextUtils.isEmpty(fileName)) return null
        try {
            val file = File(getMmsFile(baseContext, fileName))
            contentResolver.openInputStream(uri).use { stream ->
                FileOutputStream(file).use { output ->
                    if (stream == null) throw Exception()
                    output.write(stream.readBytes())
                }
            }
            val localUri = FileProvider.getUriForFile(baseContext, baseContext.packageName + ".provider", file)
            return Pair(localUri, file)
        } catch (e: Exception) {
            Logger.error(TAG, "Saving file to local storage failed")
            e.printStackTrace()
            return null
        }
    }

    /**
     * A null uri means the local copy failed. A negative remaining size rejects the file and
     * deletes the local copy. Otherwise the model stores the local uri, the original display uri,
     * the type, the name and the size.
     */
    fun addPickedFile(
        uri: Uri?,
        displayUri: Uri?,
        mimeType: String?
    ) {
        if (uri != null) {
            val displayName = getDisplayName(contentResolver, uri)
            val fileSize = getFileSize(contentResolver, uri)
            val remainingSpace = model.getRemainingSize(fileSize)
            Logger.debug(TAG, "uri: $uri")
            Logger.debug(TAG, "path: ${uri.path}")
            Logger.debug(TAG, "mime: $mimeType")
            Logger.debug(TAG, "name: $displayName")
            Logger.debug(TAG, "size: $fileSize")
            Logger.debug(TAG, "remainingSpace: $remainingSpace")
            if (remainingSpace < 0) {
                Toast.makeText(baseContext, R.string.sms_file_too_large, Toast.LENGTH_SHORT)
                    .show()
                deleteFile(baseContext, uri) // release URI
            } else {
                model.addPickedFile(
                    SmsPickedFile(
                        uri, displayUri, mimeType, displayName,
                        fileSize
                    )
                )
            }
        } else {
            Toast.makeText(baseContext, R.string.sms_file_add_fail, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The count of 10 is checked before adding, so the tenth file is accepted and the eleventh is
     * refused. Only the single data URI of the result is used.
     */
    private fun processPickedUri(data: Intent?) {
        if (data == null) return
        if ((model.pickedFiles.value?.size ?: 0) >= MAX_SELECTED_FILES) {
            Toast.makeText(this, R.string.sms_selected_number_of_files_limit_reached, Toast.LENGTH_LONG).show()
            return
        }

        if (data.data != null) {
            val uri = data.data!!
            grantUriPermissions(data, uri, this)
            processSelectedFileUri(uri)
        } else Toast.makeText(baseContext, R.string.sms_file_add_fail, Toast.LENGTH_SHORT)
            .show()
    }

    /**
     * Each picked file becomes a slideType 2 part with empty text, and the text becomes one
     * slideType 1 part at the end. For example, two files plus text give three parts. The text
     * part is added when the field is non-empty and carries mText, which is already trimmed and
     * capped.
     */
    private fun buildMessageList(
        sessionId: String,
        mText: String
    ): MutableList<MmsPart> {
        val list: MutableList<MmsPart> = ArrayList()
        model.pickedFiles.value?.let {
            for (smsPickedFile in it) {
                list.add(
                    MmsPart(
                        sessionId,
                        2,
                        "",
                        0,
                        0,
                        smsPickedFile.localUri.toString(),
                        smsPickedFile.fileName!!,
                        smsPickedFile.mimeType!!,
                        smsPickedFile.fileSize
                    )
                )
            }
        }

        if (binding.smsScreenEditText.text.isNotEmpty())
            list.add(
                MmsPart(
                    sessionId,
                    1, mText, 0, 0, "", "", "", -1L
                )
            )
        return list
    }

    /**
     * Called with type 0 by sendTextMessage and type 1 by sendMms. The timestamp is taken in UTC
     * nanoseconds and the sender is the profile's user id.
     */
    private fun createMessage(text: String, type: Int): SmsMessage {
        val timeNow = Utils.getUtcTimestampInNano()
        val userId = App.getInstance().profile.userId
        return SmsMessage(
            null, smsConversationSessionId,
            -1,
            text,
            timeNow,
            type,
            userId,
            0, false, 1, null
        )
    }

    /**
     * The profile's SMS number is the sender. When it is missing or empty, composing is blocked.
     */
    private fun disableSendIfNoNumber() {
        val smsNumber: CharSequence = App.getInstance().profile.smsNumber ?: ""
        if (smsNumber.isEmpty()) {
            binding.sendButton.isEnabled = false
            binding.smsScreenEditText.isEnabled = false
        }
    }

    /**
     * Closes the share menu, and calls the number only while the network is connected.
     */
    private fun callContact() {
        binding.shareView.closeMenu()
        if (!App.getInstance().isNetworkConnected()) {
            val message = getString(R.string.cant_make_call_without_network)
            Toast.makeText(baseContext, message, Toast.LENGTH_SHORT).show()
            return
        }
        startActivity(OngoingCallActivity.createMakeCallIntent(baseContext, smsConversationNumber, "", false, false))
    }

    /**
     * A null title changes nothing. The number is added as the subtitle when a contact is linked,
     * or when the recipient is not valid but the conversation has a name, and it is stored so the
     * menu rebuild can restore it.
     */
    private fun updateTitle(title: String?) {
        if (title == null) return
        toolbar.title = title

        val conversation = selectedSession?.dataSource
        if ((!model.isRecipientValid() && conversation?.name != null) || conversation?.contactId != null) {
            toolbar.subtitle = smsConversationNumber
            subtitle = smsConversationNumber
        }
    }

    /**
     * Cancels the notification for this session only, using an async call.
     */
    private fun updateContactInfo(holder: SmsListHolder?) {
        val service = NotificationHelper.getInstance(applicationContext)
        service.cancelNotifAsync(holder?.dataSource?.sessionId)
    }

    /**
     * Add-to-contacts shows only while contactId is -1. It starts the contact editor with
     * contactRequestCode, whose result is handled in onActivityResult.
     */
    private fun setupMenuItems(menu: Menu?) {
        if (menu == null)
            return

        val addToContacts = menu.findItem(R.id.sms_add_to_contacts)
        if (contactId != -1L) {
            addToContacts.isVisible = false
        } else {
            addToContacts.isVisible = true
            addToContacts.setOnMenuItemClickListener {
                ContactsHelper.addToContacts(this@SmsActivity, contactRequestCode, smsConversationNumber)
                true
            }
        }
    }

    /**
     * A custom action view is used so that the call item can also react to a long press, which
     * opens the callback dialog for this number.
     */
    private fun initCallMenuItem(menu: Menu?) {
        if (menu == null)
            return

        val callItem = menu.findItem(R.id.sms_call_contact)
        val context = baseContext
        if (context != null && callItem != null) {
            val callButton = ImageButton(context)
            callButton.setImageResource(R.drawable.sht_ic_phone_blue)
            callButton.setBackgroundColor(0)
            callButton.setOnClickListener {
                callContact()
            }
            callButton.setOnLongClickListener {
                CallbackDialogs.INSTANCE.createCallbackDialog(this, smsConversationNumber, "").create().show()
                true
            }
            callItem.actionView = callButton
        }
    }

    /**
     * Hides or shows the call and delete menu items together with the layout's call button.
     */
    private fun setCallButtonVisible(menu: Menu, visible: Boolean) {
        menu.findItem(R.id.sms_call_contact).isVisible = visible
        menu.findItem(R.id.sms_delete_session).isVisible = visible
        setCallButtonVisible(visible)
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so other views do not shift.
     */
    private fun setCallButtonVisible(visible: Boolean) {
        if (visible)
            binding.callButton.visibility = View.VISIBLE
        else
            binding.callButton.visibility = View.INVISIBLE
    }

    /**
     * The counter shows the remaining MMS size in KB. For example, 307200 remaining becomes 307200
     * / 1024 = 300, shown as "300KB". The toast and the mode change happen only when switching
     * from SMS.
     */
    @SuppressLint("SetTextI18n")
    private fun showMmsState() {
        Logger.debug(TAG, "changeToMMS")
        Logger.debug(TAG, "reminder: ${(model.getRemainingSize(0L) / 1024f)}KB")

        binding.counterText.text = "${(model.getRemainingSize(0L) / 1024f).toInt()}KB"
        if (model.sendType != MessageType.MMS) {
            Toast.makeText(this, R.string.sms_converting_to_mms, Toast.LENGTH_SHORT).show()
            model.sendType = MessageType.MMS
        }
        if (binding.filesList.visibility == View.GONE) binding.filesList.visibility = View.VISIBLE
    }

    /**
     * The counter label is rebuilt from the last measurement, since MMS mode overwrote it with a
     * KB value.
     */
    private fun showSmsState() {
        if (model.sendType != MessageType.SMS) {
            Toast.makeText(this, R.string.sms_converting_to_sms, Toast.LENGTH_SHORT).show()
            if (model.smsCounter.numberOfMessages > 1) binding.counterText.text =
                "${model.smsCounter.remainingChars} / ${model.smsCounter.numberOfMessages}"
            else binding.counterText.text = model.smsCounter.remainingChars.toString()
            model.sendType = MessageType.SMS
        }
        if (binding.filesList.visibility == View.VISIBLE) binding.filesList.visibility = View.GONE
    }

    companion object {

        private const val TAG = "SmsActivity"

        private const val SMS_CONVERSATION_NUMBER = "SMS_CONVERSATION_NUMBER"
        private const val SMS_CONVERSATION_SESSION_ID = "SMS_CONVERSATION_SESSION_ID"
        private const val SMS_CONVERSATION_CONTACT_ID = "SMS_CONVERSATION_CONTACT_ID"

        /**
         * Texts longer than this are cut by retrieveMmsText before sending.
         */
        private const val MAX_MMS_TEXT_COUNT = 1000
        /**
         * Used only in the over-limit toast text. The limit itself is checked by
         * smsCounter.isFewMessages.
         */
        private const val MAXIMUM_NUMBER_OF_MESSAGES = 4
        /**
         * The most attachments one MMS may carry, checked by both pickers.
         */
        private const val MAX_SELECTED_FILES = 10

        /**
         * Builds the launch intent with the extras that onCreate reads. The contact id is stored
         * as a Long.
         */
        fun createIntent(context: Context, number: String, sessionId: String, contactId: Int?): Intent {
            val intent = Intent(context, SmsActivity::class.java)
            intent.putExtra(
                SMS_CONVERSATION_NUMBER, number
            )
            intent.putExtra(
                SMS_CONVERSATION_SESSION_ID, sessionId
            )
            intent.putExtra(
                SMS_CONVERSATION_CONTACT_ID, contactId?.toLong()
            )
            return intent
        }

        /**
         * Starts the screen directly with the conversation's own number, session id and contact
         * id.
         */
        fun startConversation(context: Context, smsConversation: SmsConversation) {
            val intent = Intent(context, SmsActivity::class.java)
            intent.putExtra(
                SMS_CONVERSATION_NUMBER, smsConversation.number
            )
            intent.putExtra(
                SMS_CONVERSATION_SESSION_ID, smsConversation.sessionId
            )
            intent.putExtra(
                SMS_CONVERSATION_CONTACT_ID, smsConversation.contactId?.toLong()
            )
            context.startActivity(intent)
        }

        /**
         * Switched by showMmsState and showSmsState as attachments are added or removed. It
         * decides which send path sendMessages takes.
         */
        enum class MessageType {
            SMS, MMS
        }
    }
}
