/*
 * Shows the user's SMS conversations as a paged, searchable list, and lets the user open, start,
 * delete or export them. In onCreate the fragment builds the view-model factory from the app
 * container's export provider and starts observing the paged list. Each list emission either fills
 * the adapter or shows the empty view, and then refreshes the toolbar subtitle with the profile's
 * SMS number. Search text, long-click menu actions and contact-picker results all go through the
 * view model. The companion-level selectedNumber carries the number chosen on a long click to the
 * contact-picker result.
 */
package app.sms2

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.base.BaseDrawerActivity
import app.chat.contextmenu.ChatActionItems
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import app.conference2.LineDividerDecoration
import app.contacts.SmsCreateBottomSheet
import app.recent.ContactLookup
import app.ui.binding.FragmentSmsListBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import com.zenvavan.glocomgo.ui.sms.SmsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sms.SmsConversationWithLastMessage
import app.groupicon.Logger
import androidx.paging.PagedList

/**
 * Acts as its own adapter click listener, so taps and long taps on rows come back to onSmsClick
 * and onSmsLongClick.
 */
class SmsListFragment : Fragment(), SmsSessionAdapter.OnSmsClickListener {
    private var _binding: FragmentSmsListBinding? = null
    private val adapter = SmsSessionAdapter(this)
    /**
     * The factory producer reads viewModelFactory when the view model is first used, and throws if
     * the factory is still null. Any access to viewModel must therefore come after onCreate
     * assigns the factory.
     */
    private val viewModelLazy = createViewModelLazy(
        SmsListViewModel::class,
        { viewModelStore },
        factoryProducer = { viewModelFactory ?: throw UninitializedPropertyAccessException("smsViewModelFactory") }
    )
    private var viewModelFactory: SmsListViewModelFactory? = null

    /**
     * The factory assignment must come before observeSmsConversations, because that call is the
     * first to touch viewModel and so builds the lazy view model.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The factory below needs the export provider; onViewCreated opens it again once the view
        // comes back from the back stack.
        App.getInstance().appContainer.onSmsListOpened()
        viewModelFactory = SmsListViewModelFactory(App.getInstance().appContainer.smsHistoryExportProvider!!)
        observeSmsConversations()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSmsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The notification wrapper is looked up through the fragment's view, which only exists
        // from this point on.
        setupNotifWrapper()
        App.getInstance().appContainer.onSmsListOpened()
        setupToolbar(view)
        // The floating button is enabled only when the profile has a non-empty SMS number.
        updateAddContactButton()
        setupRecyclerView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        App.getInstance().appContainer.onSmsListClosed()
        _binding = null
    }

    /**
     * Works with onResume so the focused-fragment tag names this fragment only while it is
     * resumed.
     */
    override fun onStop() {
        super.onStop()
        unregisterSmsListener()
    }

    override fun onResume() {
        super.onResume()
        registerSmsListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu item is handled here, but the call still falls through to super. The return
        // value is therefore whatever the base class reports.
        if (item.getItemId() == R.id.export_old_sms) {
            exportOldSms()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.debug(TAG, "onCreateOptionsMenu: ")
        inflater.inflate(R.menu.menu_sms_list, menu)
        updateToolbarSubtitle()
        // If the menu has no search item, the method returns early after the subtitle update and
        // no query listeners are attached.
        val searchMenuItem = menu.findItem(R.id.sms_search) ?: return
        if (searchMenuItem.actionView is SearchView) {
            (searchMenuItem.actionView as SearchView?)!!.setOnQueryTextListener(object :
                SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    Logger.debug(TAG, "query: $query")
                    // Both submit and each keystroke wrap the text in percent signs on both sides.
                    // For example, typing "ann" sets the query to "%ann%".
                    viewModel.searchQuery.setValue("%$query%")
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    Logger.debug(TAG, "newText: $newText")
                    viewModel.searchQuery.setValue("%$newText%")
                    return true
                }
            })
            (searchMenuItem.actionView as SearchView?)!!.setOnCloseListener(object :
                SearchView.OnCloseListener {
                override fun onClose(): Boolean {
                    return onSearchClosed()
                }
            })
        }
    }

    /**
     * Resets the query to the same value observeSmsConversations sets at start-up. It returns
     * true, so the SearchView's own close handling is treated as consumed.
     */
    private fun onSearchClosed(): Boolean {
        Logger.debug(TAG, "Some code")
        viewModel.searchQuery.setValue("")
        return true
    }

    /**
     * Two request codes are handled. PICK_CONTACT_INTENT opens the create-SMS sheet with the
     * returned intent. SELECT_CONTACT_INTENT links a contact to the number saved in
     * selectedNumber. Results other than RESULT_OK leave selectedNumber unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_CONTACT_INTENT && data != null) {
                val intent = data
                SmsCreateBottomSheet.Companion.newInstanceFromIntent(intent).show(getParentFragmentManager(), null)
            } else if (requestCode == SELECT_CONTACT_INTENT) {
                // Every path inside this coroutine clears selectedNumber, so a number can only be
                // linked once. The contact lookup runs before the view model is updated.
                lifecycleScope.launch {
                    if (data == null) {
                        selectedNumber = null
                        return@launch
                    }
                    val uri = data.data
                    if (uri == null) {
                        selectedNumber = null
                        return@launch
                    }
                    val contact =
                        ContactLookup().findContact(requireContext(), uri)
                    // If no contact is found for the returned URI, the conversation is left as it
                    // is.
                    if (contact != null) {
                        viewModel.updateSms(
                            contact.getId(),
                            contact.getName(),
                            contact.getLookupKey(),
                            selectedNumber
                        )
                    }
                    selectedNumber = null
                }
            }
        }
    }

    override fun onSmsClick(context: Context, sms: SmsConversationWithLastMessage) {
        SmsActivity.Companion.startConversation(context, sms.toSmsConversation())
    }

    /**
     * Builds a context menu with the conversation header. The add-to-contacts option appears only
     * when the conversation has no contact id. Delete is always added. The context must be an
     * AppCompatActivity for the cast on the fragment manager to succeed.
     */
    override fun onSmsLongClick(context: Context, sms: SmsConversationWithLastMessage): Boolean {
        Logger.debug(TAG, "onSmsLongClicked: sms: $sms")
        val dialog = ContextMenuDialogFragment()
        dialog.setHeaderView(ChatActionItems.createSmsHeader(context, sms))
        if (sms.getContactId() == null) {
            // Stores the session id for onActivityResult, which receives it when the contact
            // picker returns.
            selectedNumber = sms.getSessionId()
            dialog.addItem(
                ContextMenuUtil.createAddToContactsOption(
                    this,
                    sms.getNumber(),
                    SELECT_CONTACT_INTENT
                )
            )
        }
        dialog.addItem(ContextMenuUtil.createDeleteSmsOption(context, sms))
        val fm = (context as AppCompatActivity).getSupportFragmentManager()
        dialog.show(fm, "SmsListAdapter")
        return true
    }

    /**
     * The export job is launched on the Default dispatcher before the progress dialog is shown.
     * The Cancel button both dismisses the dialog and cancels that job.
     */
    private fun exportOldSms() {
        val progress = ProgressDialog(requireContext(), R.style.MyDialogTheme)
        progress.setMessage(requireContext().getString(R.string.exporting))
        val exportJob = lifecycleScope.launch(Dispatchers.Default) {
            val uri: Uri? = viewModel.fetchUri()
            // The dialog, share intent and toast are all handled on the main thread. A null URI
            // shows the failure toast. A non-null URI is shared as a zip stream through
            // ACTION_SEND.
            withContext(Dispatchers.Main) {
                progress.dismiss()
                if (uri != null) {
                    val intent = Intent()
                    intent.setAction(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_STREAM, uri)
                    intent.setType("application/zip")
                    startActivity(intent)
                } else {
                    Toast.makeText(
                        requireContext(),
                        R.string.export_old_sms_history_failed,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        progress.setButton(
            requireContext().getString(R.string.cancel)
        ) { d: DialogInterface?, which: Int ->
            progress.dismiss()
            exportJob.cancel()
        }
        progress.show()
    }

    /**
     * Clears the tag only if the observer still holds this fragment's TAG. If another fragment has
     * set its own tag in the meantime, that tag is left in place.
     */
    private fun unregisterSmsListener() {
        if (App.getInstance().focusedFragmentObserver != null && App.getInstance().focusedFragmentObserver.getFragmentTag()
                .equals(TAG)
        ) App.getInstance()
            .focusedFragmentObserver.setFragmentTag("")
    }

    private fun registerSmsListener() {
        if (App.getInstance().focusedFragmentObserver != null) App.getInstance().focusedFragmentObserver.setFragmentTag(TAG)
    }

    private val binding: FragmentSmsListBinding
        /**
         * Valid only between onCreateView and onDestroyView, because _binding is null outside that
         * window.
         */
        private get() = _binding!!

    private fun updateAddContactButton() {
        // A null or zero-length smsNumber disables the button, and no click listener is attached.
        val smsIsEnabled = App.getInstance().profile.smsNumber != null && App.getInstance().profile.smsNumber.length != 0
        if (smsIsEnabled) {
            binding.smsListFloatingActionButton.setEnabled(true)
            binding.smsListFloatingActionButton.setOnClickListener(View.OnClickListener { view: View? ->
                onPickContactsClicked(
                    view
                )
            })
        } else {
            binding.smsListFloatingActionButton.setEnabled(false)
        }
    }

    private fun onPickContactsClicked(view: View?) {
        // An empty number list is passed to the picker.
        val numbers = ArrayList<String?>()
        startActivityForResult(
            PickContactsActivity.createContactsPickerIntent(context, numbers),
            PICK_CONTACT_INTENT
        )
    }

    private fun setupRecyclerView() {
        binding.smsListRecyclerView.setAdapter(adapter)
        binding.smsListRecyclerView.addItemDecoration(
            LineDividerDecoration(
                context
            )
        )
    }

    /**
     * The toolbar is installed as the action bar only when the host is an AppCompatActivity.
     * Otherwise it just gets its title.
     */
    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.activity_module_toolbar)
        toolbar.setTitle(getString(R.string.sms))
        val activity = getActivity()
        if (activity is AppCompatActivity) {
            val baseActivity = activity as AppCompatActivity?
            baseActivity!!.setSupportActionBar(toolbar)
            baseActivity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
            baseActivity.getSupportActionBar()?.setDisplayShowHomeEnabled(true)
        }
    }

    private fun observeSmsConversations() {
        Logger.debug(TAG, "observeSmsConversations")
        // Sets the initial query before observing, so the paged list starts from this value.
        viewModel.searchQuery.setValue("")
        viewModel.pagedList
            .observe(this, object : Observer<PagedList<SmsConversationWithLastMessage?>> {
                override fun onChanged(data: PagedList<SmsConversationWithLastMessage?>) {
                    Logger.debug(TAG, "it is empty: " + data.isEmpty())
                    // An empty page switches to the empty view and is not submitted. The adapter
                    // keeps whatever list it held before.
                    if (!data.isEmpty()) {
                        showListView()
                        adapter.submitList(data)
                    } else {
                        showEmptyView()
                    }
                    updateToolbarSubtitle()
                }
            })
    }

    /**
     * Called both from menu creation and from each list emission. It shows the SMS number when it
     * is non-empty, and otherwise the "not enabled" string. A null context leaves the subtitle
     * null.
     */
    private fun updateToolbarSubtitle() {
        if ((App.getInstance().profile.smsNumber?.length ?: 0) > 0) {
            view?.findViewById<Toolbar>(R.id.activity_module_toolbar)!!
                .setSubtitle(App.getInstance().profile.smsNumber)
        } else {
            view?.findViewById<Toolbar>(R.id.activity_module_toolbar)!!
                .setSubtitle(if (getContext() != null) getContext()!!.getString(R.string.sms_not_enabled_for_extension) else null)
        }
    }

    private fun setupNotifWrapper() {
        val activity = getActivity()
        if (activity is BaseDrawerActivity) {
            val moduleActivity = activity as BaseDrawerActivity?
            moduleActivity!!.updateConnectionStatusNotification()
            // The wrapper is passed as null when the fragment has no view.
            moduleActivity.setNotifWrapper(if (view != null) view!!.findViewById<FrameLayout>(R.id.notif_wrapper) else null)
        }
    }

    private fun showListView() {
        binding.smsListRecyclerView.setVisibility(View.VISIBLE)
        binding.emptySmsListTextView.setVisibility(View.GONE)
    }

    private fun showEmptyView() {
        binding.smsListRecyclerView.setVisibility(View.GONE)
        binding.emptySmsListTextView.setVisibility(View.VISIBLE)
    }

    /**
     * Each read delegates to the same viewModelLazy, so every read returns the one cached instance
     * once it has been created.
     */
    private val viewModel: SmsListViewModel
        private get() {
            val viewModel: SmsListViewModel by viewModelLazy
            return viewModel
        }

    companion object {
        private const val TAG = "SmsListFragment"
        private const val PICK_CONTACT_INTENT = 1
        private const val SELECT_CONTACT_INTENT = 3
        /**
         * Kept in the companion object, so the value lives outside any single fragment instance
         * between the long click and the picker result.
         */
        var selectedNumber: String? = null
        fun newInstance(): Fragment {
            val args = Bundle()
            val fragment: Fragment = SmsListFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
