/*
 * Shows the user's SMS conversations as a paged, searchable list with an empty-state fallback.
 * Conversations flow from the view model's paged list into the adapter, and the search box writes
 * wildcard patterns into the view model's search query, which drives that list. The floating
 * button opens a contact picker, and its result is handed to the repository. The view binding
 * exists only between onCreateView and onDestroyView, and toolbar, menu and observer setup all
 * depend on the view already existing.
 */
package messaging

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import app.chat.contextmenu.ChatActionItems
import app.chat.contextmenu.ContextMenuDialogFragment
import app.chat.contextmenu.ContextMenuUtil
import app.ui.binding.FragmentSmsListBinding
import app.conference2.LineDividerDecoration
import app.sms.SmsConversation
import app.base.BaseDrawerActivity
import app.groupicon.Logger

import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld

class SmsListFragment : Fragment(), SmsConversationAdapter.OnSmsClickListener {

    /**
     * Built once with this fragment as its click listener, so it outlives each view;
     * setupRecyclerView reattaches it to every new RecyclerView.
     */
    private val adapter = SmsConversationAdapter(this)

    private var _binding: FragmentSmsListBinding? = null

    /**
     * Throws if read before onCreateView assigns _binding or after onDestroyView clears it, so
     * only use it while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to this fragment by viewModels(), so the search query and paged list survive
     * configuration changes.
     */
    private val viewModel: SmsListViewModelOld by viewModels()

    /**
     * setupToolbar must run before the options menu is built, because it installs the toolbar as
     * the support action bar that the menu inflates into.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)
        updateSendButton()
        setupRecyclerView()
    }

    /**
     * The observer uses viewLifecycleOwner, which is only available once onCreateView has returned
     * a view.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        updateNotifWrapper()
        observeSmsConversations()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for this fragment's own contact request, with data present, is
        // processed.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CONTACTS && data != null) {
            // A new change listener and validator are built from the repository on every picked
            // result.
            viewModel.repository.onContactsPicked(
                requireContext(),
                parentFragmentManager,
                data,
                viewModel.repository.createChangeListener(requireContext()),
                viewModel.repository.createValidator(requireContext())
            )
        }
    }

    override fun onSmsClick(context: Context, sms: SmsConversation) {
        SmsActivityOld.start(context, sms.toEntity())
    }

    /**
     * The cast throws if the context is not an AppCompatActivity; returning true marks the long
     * click as consumed.
     */
    override fun onSmsLongClick(context: Context, sms: SmsConversation): Boolean {
        val dialog = ContextMenuDialogFragment()
        dialog.headerView = ChatActionItems.createHeaderView(context, sms)
        dialog.addItem(ContextMenuUtil.createDeleteSmsConversationOption(context, sms))
        dialog.show((context as AppCompatActivity).supportFragmentManager, "SmsListAdapter")
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        Logger.debug(TAG, "onCreateOptionsMenu: ")

        inflater.inflate(R.menu.menu_sms_list, menu)
        // The toolbar lookup inside uses !!, so this needs the fragment's view to exist when the
        // menu is created.
        updateToolbarSubtitle()

        val oldExportMenu:MenuItem? = menu.findItem(R.id.export_old_sms)
        oldExportMenu?.isVisible = false

        // If the menu has no search item, the method returns here and no search listeners are
        // attached.
        val searchItem = menu.findItem(R.id.sms_search) ?: return
        if (searchItem.actionView is SearchView){
            val searchView = searchItem.actionView as SearchView
            // The query is wrapped in SQL LIKE wildcards for substring matching
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
                override fun onQueryTextSubmit(s: String?): Boolean {
                    Logger.debug(TAG, "query: $s")
                    // For example, typing abc sets the query to %abc%; submit and each keystroke
                    // write the same pattern.
                    viewModel.searchQuery.value = "%$s%"
                    return true
                }

                override fun onQueryTextChange(s: String?): Boolean {
                    Logger.debug(TAG, "newText: $s")
                    viewModel.searchQuery.value = "%$s%"
                    return true
                }

            })

            // Returning true from a SearchView close listener overrides its default clearing and
            // collapsing; the query is reset to an empty string.
            searchView.setOnCloseListener {
                onSearchClose()
            }
        }
    }

    private fun onSearchClose(): Boolean {
        Logger.debug(TAG, "Some code")
        viewModel.searchQuery.value = ""
        return true
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSmsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the views, and reading binding afterwards throws.
        _binding = null
    }

    private fun setupRecyclerView() {
        with(binding) {
            smsListRecyclerView.adapter = adapter
            // Each view recreation gets a fresh RecyclerView, so this adds the divider once per
            // view.
            smsListRecyclerView.addItemDecoration(LineDividerDecoration(context))
        }
    }

    private fun setupToolbar(view: View) {
        view.findViewById<Toolbar>(R.id.activity_module_toolbar).apply {
            title = getString(R.string.sms)

            val baseActivity = activity
            if (baseActivity is AppCompatActivity) {
                baseActivity.setSupportActionBar(this)
                baseActivity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                baseActivity.supportActionBar?.setHomeButtonEnabled(true)
            }
        }
    }

    private fun updateSendButton() {
        // The button is enabled and given a click listener only when the profile has a non-empty
        // SMS number.
        if (App.getInstance().profile.smsNumber.isNullOrEmpty()) {
            binding.smsListFloatingActionButton.isEnabled = false
        } else {
            binding.smsListFloatingActionButton.isEnabled = true
            binding.smsListFloatingActionButton.setOnClickListener {
                startContactPicker(it)
            }
        }
    }

    private fun observeSmsConversations() {
        Logger.debug(TAG, "observeSmsConversations")
        // The query is reset to an empty string before observing, so the list starts unfiltered.
        viewModel.searchQuery.value = ""
        viewModel.pagedList.observe(viewLifecycleOwner, Observer {
            Logger.debug(TAG, "it is empty: " + it.isEmpty())
            // An empty page only swaps in the empty-state text and does not submit the list, so
            // the adapter keeps its previous items while the list is hidden.
            if (it.isEmpty()) {
                displayEmpty()
            } else {
                displayList()
                adapter.submitList(it)
            }
            updateToolbarSubtitle()
        })
    }

    private fun updateToolbarSubtitle() {
        if (!App.getInstance().profile.smsNumber.isNullOrEmpty()) {
            // The !! calls throw if the view or its toolbar is missing; without a number, the
            // not-enabled text is shown instead.
            view?.findViewById<Toolbar>(R.id.activity_module_toolbar)!!.subtitle = App.getInstance().profile.smsNumber
        } else {
            view?.findViewById<Toolbar>(R.id.activity_module_toolbar)!!.subtitle = context?.getString(R.string.sms_not_enabled_for_extension)
        }
    }

    private fun updateNotifWrapper() {
        val baseActivity = activity
        // Only a BaseDrawerActivity receives this fragment's notif_wrapper frame for connection
        // status notifications.
        if (baseActivity is BaseDrawerActivity) {
            baseActivity.updateConnectionStatusNotification()
            baseActivity.setNotifWrapper(view?.findViewById<FrameLayout>(R.id.notif_wrapper))
        }
    }

    private fun displayList() {
        binding.smsListRecyclerView.visibility = View.VISIBLE
        binding.emptySmsListTextView.visibility = View.GONE
    }

    private fun displayEmpty() {
        binding.smsListRecyclerView.visibility = View.GONE
        binding.emptySmsListTextView.visibility = View.VISIBLE
    }

    private fun startContactPicker(view: View) {
        // The picker starts with an empty preselection list, and its result comes back through
        // onActivityResult.
        val contacts = ArrayList<String>()
        startActivityForResult(
            PickContactsActivity.createContactsPickerIntent(context, contacts),
            REQUEST_CONTACTS
        )
    }

    companion object {
        private const val TAG = "SmsListFragment"

        /**
         * This is the request code that onActivityResult matches.
         */
        private const val REQUEST_CONTACTS = 1

        fun create(): Fragment {
            val fragment = SmsListFragment()

            // The fragment is given an empty arguments bundle.
            with(Bundle()) {
                fragment.arguments = this
            }

            return fragment
        }
    }
}
