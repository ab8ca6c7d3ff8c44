/*
 * Shows a detail screen for either a directory extension or a phone contact, chosen by an integer
 * type extra that only the two companion factory methods set. For an extension, onCreate observes
 * the view model's extension-with-presence data, and each non-null emission redraws the header,
 * action buttons, number and email lists, and presence status. For a contact, the parcelable
 * record is drawn once. The view model is built from a repository taken from the application
 * container, which onCreate registers and onDestroy unregisters. Call, voicemail and call-monitor
 * actions start OngoingCallActivity intents, and focus changes resize the main layout to the
 * screen height below the action bar.
 */
package com.zenvavan.glocomgo.ui.main.directory.item

import call.actions.CallActionsViewModel
import call.actions.CallActionsViewModelFactory
import call.actions.EmailListAdapter
import actions.PhoneNumberAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PbxwareConfig
import com.zenvavan.glocomgo.ui.chat.ChatActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo.ui.widgets.IconButton
import app.contacts.ContactRecord
import databinding.ActivityExtensionInfoBinding
import databinding.ContactItemBinding
import app.settings.CallerIdEntry
import app.call.ui.CallbackDialogs
import app.conference2.DndAlertHelper
import app.favorites.Favorite
import locale.LocaleWrapper
import app.chat.Extension
import presence.ContactPresence
import app.contacts.SmsCreateBottomSheet
import utils.Utils

/**
 * One activity serves both item types: the type extra decides which show method runs and whether
 * the options menu is inflated.
 */
class DirectoryItemActivity : AppCompatActivity() {

    /**
     * The extra keys and type codes are private, so callers must build intents through
     * extensionIntent or contactIntent.
     */
    companion object {
        private const val EXTRA_ITEM_TYPE = "EXTRA_ITEM_TYPE"
        private const val EXTRA_EXTENSION = "EXTRA_EXTENSION"
        private const val EXTRA_CONTACT = "EXTRA_CONTACT"
        private const val EXTRA_SHOW_FAVORITE = "EXTRA_SHOW_FAVORITE"

        /**
         * TYPE_EXTENSION is also the default whenever the type extra is read, so an intent with no
         * type is treated as an extension.
         */
        private const val TYPE_EXTENSION = 1
        private const val TYPE_CONTACT = 2

        /**
         * No EXTRA_SHOW_FAVORITE is put here, so showExtension reads its default of true and shows
         * the favorite star.
         */
        fun extensionIntent(context: Context, extension: String?): Intent =
            Intent(context, DirectoryItemActivity::class.java)
                .putExtra(EXTRA_EXTENSION, extension)
                .putExtra(EXTRA_ITEM_TYPE, TYPE_EXTENSION)

        /**
         * The contact travels as a parcelable extra and is read back with getParcelableExtra in
         * onCreate.
         */
        fun contactIntent(context: Context, contact: ContactRecord?, showFavorite: Boolean): Intent =
            Intent(context, DirectoryItemActivity::class.java)
                .putExtra(EXTRA_CONTACT, contact)
                .putExtra(EXTRA_ITEM_TYPE, TYPE_CONTACT)
                .putExtra(EXTRA_SHOW_FAVORITE, showFavorite)
    }

    private lateinit var binding: ActivityExtensionInfoBinding
    private lateinit var viewModelFactory: CallActionsViewModelFactory

    /**
     * The delegate creates the view model on first access, so viewModelFactory must be assigned in
     * onCreate before any viewModel call; an earlier access would throw for the uninitialised
     * lateinit.
     */
    private val viewModel by viewModels<CallActionsViewModel> { viewModelFactory }

    /**
     * Mirrors the star's selected state: the show methods seed it from the view model, and each
     * star tap flips it and passes the new value to setFavorite.
     */
    private var isFavoriteSelected = false
    /**
     * Set on every extension emission and read only by the call-monitor menu item; it stays null
     * on contact screens.
     */
    private var currentExtension: Extension? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityExtensionInfoBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // appContainer must be registered before actionsContainer is read. The `!!` throws
        // if the container is still null. onDestroy unregisters it to keep the pair balanced.
        with(App.getInstance()) {
            appContainer.register()
            val repository = appContainer.actionsContainer!!
            viewModelFactory = CallActionsViewModelFactory(repository)
        }

        setupToolbar()

        // Any value other than TYPE_EXTENSION takes the contact branch below.
        val type: Int = intent.getIntExtra(EXTRA_ITEM_TYPE, TYPE_EXTENSION)

        binding.scrollButton.setOnClickListener {
            // Scrolls 800 pixels further down from the current position on each tap.
            binding.scrollView.smoothScrollBy(0, 800)
        }

        if (type == TYPE_EXTENSION) {
            // A missing extension extra becomes an empty string, which is still passed to the view
            // model lookup.
            val extension: String = intent.getStringExtra(EXTRA_EXTENSION).orEmpty()

            // The observer follows the activity lifecycle and can fire many times. Each non-null
            // emission redraws the screen and replaces the click listeners, while a null emission
            // leaves the last drawn data in place.
            viewModel.getExtensionWithPresence(extension).observe(this) {
                if (it != null) {
                    val ext: Extension? = it.extension
                    currentExtension = ext
                    showExtension(ext)
                    updatePresence(it.presence)
                }
            }
        } else {
            val contact: ContactRecord? = intent.getParcelableExtra(EXTRA_CONTACT)

            if (contact != null) {
                showContact(contact)
            }
        }
    }

    /**
     * Replaces the header with a freshly inflated contact item layout, attached to headerContainer
     * because the third argument is true. It then wires the email, favorite and call actions and
     * fills the name, avatar, numbers and emails. Contact favorites are keyed by the contact id
     * turned into a string.
     */
    private fun showContact(contact: ContactRecord?) {
        contact ?: return

        supportActionBar?.setTitle(R.string.contact)

        // Clearing first keeps a repeated call from stacking a second header inside the container.
        binding.headerContainer.removeAllViews()

        val headerBinding =
            ContactItemBinding.inflate(layoutInflater, binding.headerContainer, true)

        binding.headerAvatar.run {
            setPresenceIconScaleFactor(6)
        }

        // Only the first address is used here; with no addresses, sendEmail(null) shows the
        // no-email toast.
        headerBinding.llEmailContainer.setOnClickListener {
            if (contact.emailsList.isNotEmpty()) {
                sendEmail(contact.emailsList[0])
            } else {
                sendEmail(null)
            }
        }

        isFavoriteSelected = isFavorite(contact.id.toString())

        headerBinding.ivFavorite.isSelected = isFavoriteSelected
        headerBinding.ivFavorite.setOnClickListener {
            isFavoriteSelected = !isFavoriteSelected

            setFavorite(isFavoriteSelected, contact.id.toString(), Favorite.Type.CONTACT)

            headerBinding.ivFavorite.isSelected = isFavoriteSelected
        }

        // A short tap calls right away, and a long press opens the callback dialog, whose helper
        // returns true to consume the press.
        binding.activityExtensionInfoCall.setOnClickListener { startCall(contact.name, contact.number) }

        binding.activityExtensionInfoCall.setOnLongClickListener {
            showCallOptionsDialog(contact.name, contact.number)
        }

        // Contacts carry no presence, so all the secondary status and time rows are hidden.
        setSecondaryVisibility(View.GONE)

        binding.tvName.text = contact.name

        binding.headerAvatar.clear()
        binding.headerAvatar.setLetter(contact.name[0].toString())
        binding.headerAvatar.setUri(contact.uri)

        setPhoneNumbers(contact.phoneNumbers)

        if (contact.emailsList.isNotEmpty()) {
            headerBinding.llEmailContainer.visibility = View.VISIBLE

            setEmails(contact.emailsList)
        } else {
            headerBinding.llEmailContainer.visibility = View.GONE
        }
    }

    /**
     * Runs on every extension emission, so each step here overwrites the previous state: header
     * text, the DND icon, the chat badge, the call button colour, the favorite star and all
     * listeners.
     */
    private fun showExtension(extension: Extension?) {
        extension ?: return

        supportActionBar?.setTitle(R.string.extension)

        binding.headerAvatar.run {
            setLetter(extension.name)
            setAvatarUrl(extension.avatar)
            setPresenceIconScaleFactor(6)
        }

        binding.tvName.text = extension.name
        binding.tvPrimaryMiddle.text = extension.extension
        binding.tvPrimary.text = extension.departmentsText

        // Only dnd == 0 hides the DND icon, and any other value shows it. The call button's alert
        // below checks for exactly 1.
        if (extension.dnd == 0) {
            binding.ivDnd.visibility = View.GONE
        } else {
            binding.ivDnd.visibility = View.VISIBLE
        }

        // With voicemail enabled, the chat icon is hidden and no unread-count observer is added.
        // Otherwise observeUnreadCount starts watching this user's chat.
        if (viewModel.isVoicemailEnabled()) {
            binding.iconChat.visibility = View.GONE
        } else {
            observeUnreadCount(extension.userId)
        }

        // The colour is computed from the connection state at draw time, so it changes only when a
        // new extension emission arrives.
        updateCallButton()

        // Extension favorites are keyed by userId, not by the extension number shown on screen.
        val id: String = extension.userId

        isFavoriteSelected = isFavorite(id)

        binding.ivFavorite.isSelected = isFavoriteSelected

        // A missing extra defaults to true, so intents from extensionIntent always show the star.
        if (intent.getBooleanExtra(EXTRA_SHOW_FAVORITE, true)) {
            binding.ivFavorite.visibility = View.VISIBLE
        } else {
            binding.ivFavorite.visibility = View.GONE
        }

        binding.iconChat.setOnClickListener { openChat(extension.userId) }
        binding.iconEmail.setOnClickListener { sendEmail(extension.email) }
        binding.iconVoicemail.setOnClickListener { callVoicemail(extension.name, extension.extension) }
        binding.ivFavorite.setOnClickListener {
            isFavoriteSelected = !isFavoriteSelected

            setFavorite(isFavoriteSelected, extension.userId, Favorite.Type.EXTENSION)

            binding.ivFavorite.isSelected = isFavoriteSelected
        }
        binding.activityExtensionInfoCall.setOnClickListener {

            // When dnd is exactly 1, the helper asks the user first and receives two callbacks.
            // One calls the extension and the other dials it through callVoicemail.
            if (extension.dnd == 1) {
                DndAlertHelper().showDndAlert(
                    this,
                    extension,
                    { ext -> startCall(ext.name, ext.extension) },
                    { ext -> callVoicemail(ext.name, ext.extension) }
                )
            } else {
                startCall(extension.name, extension.extension)
            }
        }
        binding.activityExtensionInfoCall.setOnLongClickListener {
            showCallOptionsDialog(extension.name, extension.extension)
        }

        // The list is built only when there are phone numbers or a non-empty SMS DID. Otherwise
        // setPhoneNumbers is not called and the number section keeps whatever visibility it
        // already has.
        if (
            extension.phoneNumbers.isNotEmpty() ||
            (extension.smsDid?.isNotEmpty() == true)
        ) {
            buildPhoneList(extension)
        }

        if (!extension.email.isNullOrEmpty()) {
            setEmails(listOf(extension.email))
        }
    }

    /**
     * Both flags passed to the call intent are false. The activity finishes after launching, so
     * backing out of the call does not return to this screen.
     */
    private fun startCall(name: String, number: String) {
        OngoingCallActivity.createMakeCallIntent(this, number, name, false, false).also {
            startActivity(it)

            finish()
        }
    }

    private fun openChat(userId: String) {
        val localChat = App
            .roomDb
            .getChatDao()
            .findByRemote(userId)

        // An existing local chat is reopened by id only when it has a remote. Otherwise the
        // chat is started from the user id.
        if (localChat != null && localChat.remote != null) {
            ChatActivity.startChat(this, localChat.id)
        } else {
            ChatActivity.startChatByName(this, userId)
        }
    }

    /**
     * A null or empty address shows a toast and stops. Otherwise a mailto SENDTO intent is wrapped
     * in a chooser, and any exception from startActivity becomes the no-client toast.
     */
    private fun sendEmail(email: String?) {
        if (email.isNullOrEmpty()) {
            Toast
                .makeText(this, R.string.no_email_specified, Toast.LENGTH_SHORT)
                .show()
            return
        }

        val emailIntent =
            Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
        try {
            startActivity(
                Intent.createChooser(
                    emailIntent,
                    getString(R.string.send_email)
                )
            )
        } catch (ex: Exception) {
            Toast
                .makeText(this, R.string.no_emai_client_found, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Dials the voicemail transfer number with the extension appended. For example, a transfer
     * number of 500 and extension 101 dial 500101. An empty transfer number shows a toast instead,
     * and the screen closes only after a call is launched.
     */
    private fun callVoicemail(name: String, number: String) {
        if (viewModel.getVoicemailTransferNumber().isEmpty()) {
            Toast
                .makeText(this, R.string.voicemail_number_not_configured, Toast.LENGTH_SHORT)
                .show()
        } else {
            OngoingCallActivity.createMakeCallIntent(this, viewModel.getVoicemailTransferNumber() + number, name, false, false).also {
                startActivity(it)

                finish()
            }
        }
    }

    /**
     * The when branches are checked in order, so being offline always gives grey. Online with
     * connecting and callbackAlways gives yellow even if connected is also true. Otherwise
     * connected gives green, so connected plus connecting without callbackAlways is green. Plain
     * connecting gives yellow, and anything else gives grey.
     */
    private fun updateCallButton() {
        val iconCall: IconButton = binding.activityExtensionInfoCall

        val connected = viewModel.isConnected()
        val connecting = viewModel.isConnecting()
        val callbackAlways = viewModel.isCallbackAlways()

        with(iconCall) {
            when {
                !viewModel.isOnline() ->
                    setIconBackground(R.drawable.grey_button)
                connecting && callbackAlways ->
                    setIconBackground(R.drawable.yellow_button)
                connected ->
                    setIconBackground(R.drawable.green_button)
                connecting ->
                    setIconBackground(R.drawable.yellow_button)
                else ->
                    setIconBackground(R.drawable.grey_button)
            }
        }
    }

    /**
     * Analytics are reported only when a favorite is added, not when one is removed.
     */
    private fun setFavorite(
        favorite: Boolean,
        id: String,
        type: Favorite.Type
    ) {
        if (favorite) {
            viewModel.reportAnalytics()
            viewModel.addFavorite(Favorite(id, type))
        } else {
            viewModel.removeFavorite(id)
        }
    }

    /**
     * Overwrites the main layout's height with computeContentHeight and calls requestLayout so the
     * new size takes effect. The cast requires the params to be ConstraintLayout.LayoutParams.
     */
    private fun updateMainScreenHeight() {
        val dlMain: ConstraintLayout = binding.activityExtensionInfoMainScreen

        val contentHeight: Int = computeContentHeight()
        val mainLp: ViewGroup.LayoutParams = dlMain.layoutParams
        ((mainLp) as ConstraintLayout.LayoutParams).height = contentHeight
        dlMain.layoutParams = mainLp
        dlMain.requestLayout()
    }

    /**
     * The menu is inflated only for extension screens and only when the call_monitor enhanced
     * service is enabled. Returning true still lets an empty menu be created.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val type: Int = intent.getIntExtra(EXTRA_ITEM_TYPE, TYPE_EXTENSION)

        val isCallMonitor = PbxwareConfig.getInstance(this).isEnhancedServiceEnabled(
            "call_monitor"
        )

        if (type == TYPE_EXTENSION) {
            if (isCallMonitor) menuInflater.inflate(R.menu.activity_extension_info, menu)
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()

        App.getInstance().appContainer.unregister()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow just closes the screen.
                finish()
                true
            }
            R.id.activity_extension_info_call_monitor -> {
                val monitorNumber = viewModel.getCallMonitorNumber()
                // The dialled number is the call monitor number followed by the extension. With no
                // current extension nothing is dialled, but the item still counts as handled.
                // Unlike startCall, this screen stays open.
                return if (monitorNumber.isEmpty()) {
                    super.onOptionsItemSelected(item)
                } else {

                    currentExtension?.let {
                        // The display name gets the suffix " (Call Monitor)" appended to the
                        // extension's name.
                        OngoingCallActivity.createMakeCallIntent(this, App.getInstance().profile.callMonitorNumber + it.extension, it.name + " (Call Monitor)", false, false).also {
                            startActivity(it)
                        }
                    }
                    true
                }
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Each time the screen resumes, it scrolls back to the top after a 300 ms delay.
     */
    override fun onResume() {
        super.onResume()

        binding.scrollView.postDelayed(
            {
                binding.scrollView.smoothScrollTo(0, 0)
            },
            300
        )
    }

    /**
     * Runs on both gaining and losing focus, recomputing the main layout height each time.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        updateMainScreenHeight()
    }

    /**
     * Returns true so that long-click listeners calling it consume the press.
     */
    private fun showCallOptionsDialog(
        name: String,
        number: String
    ): Boolean {
        val builder = CallbackDialogs.INSTANCE.createCallbackDialog(
            this,
            number,
            name
        )

        builder.create().show()
        return true
    }

    /**
     * Also toggles tvPrimaryTime, so a caller that wants a row hidden must hide it after calling
     * this, as the branches in updatePresence do.
     */
    private fun setSecondaryVisibility(visibility: Int) {
        with(binding) {
            tvSecondaryTitle.visibility = visibility
            tvSecondary.visibility = visibility
            tvSecondaryStatus.visibility = visibility
            tvSecondaryTime.visibility = visibility
            tvPrimaryTime.visibility = visibility
        }
    }

    /**
     * With no presence, the avatar icon is reset to 0, the secondary rows are hidden, and the
     * primary status becomes INVISIBLE, which keeps its space in the layout. Otherwise the
     * visibility, icon, coloured label and time or secondary text are all set from the presence.
     */
    private fun updatePresence(presence: ContactPresence?) {
        if (presence != null) {
            val message = presence.statusMessage
            // Presence 4 without an active call and without a status message shows no secondary status
            val isHideStatus = presence.presenceIcon() == 4
                    && presence.callState() == 0
                    && (message == null || message.isEmpty())
            if (isHideStatus) {
                binding.secondaryLayout.visibility = View.GONE
                binding.tvTopSecondary.visibility = View.GONE
            } else {
                binding.secondaryLayout.visibility = View.VISIBLE
                binding.tvTopSecondary.visibility = View.VISIBLE
            }
            binding.headerAvatar.setPresenceIcon(presence.presenceIcon())

            // A presence icon of 5 takes precedence over colorType 1. Only when the icon is not 5
            // does colorType 1 use the presence's own colour resource, and every other case uses
            // the placeholder colour.
            val presenceText: CharSequence =
                if (presence.presenceIcon() == 5) {
                    Utils.withColor(
                        presence.statusLabel(this),
                        ContextCompat.getColor(this, R.color.video_recording_indicator_circle_inactive)
                    )
                } else if (presence.colorType() == 1L) {
                    Utils.withColor(
                        presence.statusLabel(this),
                        ContextCompat.getColor(this, presence.colorResId())
                    )
                } else {
                    Utils.withColor(
                        presence.statusLabel(this),
                        ContextCompat.getColor(this, R.color.placeholderColor)
                    )
                }

            binding.tvPrimaryStatus.text = presenceText
            binding.tvTopSecondary.text = presenceText

            // All secondary rows are shown first, and the branch below then hides the ones its
            // case does not use.
            setSecondaryVisibility(View.VISIBLE)

            binding.tvPrimaryStatus.visibility = View.VISIBLE

            when {
                // With colorType 1, the duration goes into the primary time and the secondary text
                // and status are hidden. Every other type fills the secondary status text and
                // hides both time views.
                presence.colorType() == 1L -> {
                    binding.tvPrimaryTime.text =
                        presence.durationLabel(this)

                    setSecondaryVisibility(View.VISIBLE)
                    binding.tvSecondary.visibility = View.GONE
                    binding.tvSecondaryStatus.visibility = View.GONE
                }
                else -> {
                    binding.tvSecondaryStatus.text = presence.secondaryText(this)

                    setSecondaryVisibility(View.VISIBLE)
                    binding.tvSecondaryTime.visibility = View.GONE
                    binding.tvPrimaryTime.visibility = View.GONE
                }
            }
        } else {
            binding.headerAvatar.setPresenceIcon(0)

            setSecondaryVisibility(View.GONE)
            binding.tvPrimaryStatus.visibility = View.INVISIBLE
        }
    }

    /**
     * Replaces the email adapter on every call. A tap opens a mailto chooser with the same
     * no-client toast as sendEmail, and a long press copies the address to the clipboard,
     * returning true to consume the press.
     */
    private fun setEmails(list: List<String>) {
        if (list.isEmpty()) {
            binding.tvEmailSubtitle.visibility = View.GONE
            binding.rvEmail.visibility = View.GONE
        } else {
            binding.tvEmailSubtitle.visibility = View.VISIBLE
            binding.rvEmail.visibility = View.VISIBLE

            val listener = object : EmailListAdapter.EmailListener {
                override fun onEmailClick(email: String) {
                    val emailIntent =
                        Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null))
                    try {
                        startActivity(
                            Intent.createChooser(
                                emailIntent,
                                getString(R.string.send_email)
                            )
                        )
                    } catch (ex: Exception) {
                        Toast
                            .makeText(
                                this@DirectoryItemActivity,
                                getString(R.string.no_emai_client_found),
                                Toast.LENGTH_SHORT
                            )
                            .show()
                    }
                }

                override fun onEmailLongClick(email: String): Boolean {
                    Utils.copyToClipboard(
                        baseContext,
                        baseContext.getString(R.string.copied),
                        email
                    )

                    return true
                }
            }

            val adapter = EmailListAdapter(listener, list)
            binding.rvEmail.adapter = adapter
        }
    }

    /**
     * Replaces the numbers adapter on every call, and an empty list hides both the subtitle and
     * the list.
     */
    private fun setPhoneNumbers(list: List<CallerIdEntry>) {
        if (list.isEmpty()) {
            binding.tvNumberSubtitle.visibility = View.GONE
            binding.rvNumbers.visibility = View.GONE
        } else {
            binding.tvNumberSubtitle.visibility = View.VISIBLE
            binding.rvNumbers.visibility = View.VISIBLE

            val listener = object : PhoneNumberAdapter.PhoneNumberListener {
                override fun onNumberClick(number: String) {
                    // The row tap depends on isCallbackAllowed: true opens the SMS compose sheet
                    // for the number, and false hands the number to the view model's callNumber.
                    if (viewModel.isCallbackAllowed()) {
                        val sms = SmsCreateBottomSheet.newInstanceFromNumber(number)
                        sms.show(supportFragmentManager, null)
                    } else {
                        viewModel.callNumber(number, baseContext, supportFragmentManager)
                    }
                }

                override fun onNumberLongClick(label: String, number: String): Boolean {
                    CallbackDialogs.INSTANCE.createCallbackDialog(
                        this@DirectoryItemActivity,
                        number,
                        label
                    ).create().show()

                    return true
                }

                // Unlike startCall, the call icon on a row starts the call without finishing this
                // activity.
                override fun onNumberCallClick(label: String, number: String) {
                    OngoingCallActivity.createMakeCallIntent(this@DirectoryItemActivity, number, label, false, false).also {
                        startActivity(it)
                    }
                }

                override fun onNumberCopy(number: String): Boolean {
                    Utils.copyToClipboard(
                        baseContext,
                        baseContext.getString(R.string.copied),
                        number
                    )

                    return true
                }
            }

            val adapter = PhoneNumberAdapter(listener, list)
            binding.rvNumbers.adapter = adapter
        }
    }

    /**
     * The SMS entry goes first, and only when the extension has an SMS DID, SMS is enabled and the
     * view model's own SMS number is non-empty. The extension's phone numbers follow. For example,
     * a DID with SMS enabled but an empty own number yields only the phone numbers, and if those
     * are empty too, setPhoneNumbers hides the section.
     */
    private fun buildPhoneList(extension: Extension) {
        val smsEnabled = viewModel.isSmsEnabled()
        val smsDid = viewModel.getSmsNumber()

        val entries = ArrayList<CallerIdEntry>()

        if (!extension.smsDid.isNullOrEmpty() && smsEnabled && smsDid.isNotEmpty()) {
            val smsNumber = getString(R.string.sms_number)

            entries += CallerIdEntry(extension.smsDid, smsNumber)
        }

        if (!extension.phoneNumbers.isNullOrEmpty()) {
            entries += extension.phoneNumbers
        }

        setPhoneNumbers(entries)
    }

    /**
     * Takes the display height and subtracts the content view's top offset and the action bar
     * height, which counts as 0 when the bar is absent. For example, a 2000 px display, top 0 and
     * a 150 px bar give 1850.
     */
    private fun computeContentHeight(): Int {
        val wm = windowManager

        val sz = Point()

        val actionBar = supportActionBar
        val actionBarHeight = actionBar?.height ?: 0

        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        val contentTop = contentView.top

        wm.defaultDisplay.getSize(sz)
        return sz.y - contentTop - actionBarHeight
    }

    /**
     * Must run after setContentView, since the toolbar comes from the inflated binding. The `!!`
     * relies on setSupportActionBar having just set the bar.
     */
    private fun setupToolbar() {
        val toolbar = binding.toolbarInclude.toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }

    /**
     * Counts above 99 show "99+", so 150 shows "99+" and 42 shows "42". A count of zero or less,
     * or a null chat, hides the badge.
     */
    private fun observeUnreadCount(userId: String) {
        viewModel
            .getChatLive(userId)
            .observe(this) { chat ->
                if (chat != null) {
                    val count = chat.unreadCount

                    if (count > 0) {
                        val countText =
                            if (count > 99) "99+"
                            else count.toString()

                        binding.tvUnreadCount.visibility = View.VISIBLE
                        binding.tvUnreadCount.text = countText
                    } else {
                        binding.tvUnreadCount.visibility = View.GONE
                    }
                } else {
                    binding.tvUnreadCount.visibility = View.GONE
                }
            }
    }

    private fun isFavorite(id: String): Boolean {
        return viewModel.isFavorite(id)
    }

    /**
     * Every resource lookup in this activity goes through the context returned by
     * LocaleWrapper.wrap. The `!!` throws if the system passes a null base.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase!!))
    }
}
