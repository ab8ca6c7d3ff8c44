/*
 * Shows the directory's extensions in a paged RecyclerView and lets the user search, switch
 * between list and grid layouts, open an extension's details, call it, or select several
 * extensions to start a conference call. The DirectoryViewModel is the shared hub: it supplies the
 * paged items and the view mode, receives search queries, and holds the selection in `items`, with
 * `isRefreshing` used as the selection-mode flag. The adapter talks back through
 * ExtensionListener, whose long clicks open a contextual ActionMode and whose taps toggle
 * selection. The view-model factory must be built in onViewCreated before `viewModel` is first
 * read.
 */
package extensions

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.Extension
import app.conference2.DndAlertHelper
import app.model.ExtensionItem as ListExtension
import app.groupicon.Logger
import app.ui.binding.ExtensionGridItemBinding
import app.ui.binding.ExtensionsFragmentBinding
import app.ui.binding.ListItemExtensionBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.main.MainActivity
import app.directory.DirectoryFragment
import app.directory.DirectoryViewModel
import app.directory.DirectoryViewModelFactory
import app.extensions.ViewMode
import app.extensions.ExtensionAdapter
import com.zenvavan.glocomgo.ui.main.directory.item.DirectoryItemActivity
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity
import androidx.paging.PagedList
import org.greenrobot.eventbus.EventBus

/**
 * Hosts the extension list and its multi-select ActionMode, and opens the right drawer taken from
 * a parent DirectoryFragment.
 */
class ExtensionsFragment : Fragment() {

    companion object {
        private const val TAG = "ExtensionsFragment"

        /**
         * Returns a fragment with an empty arguments bundle.
         */
        fun newInstance(): ExtensionsFragment {
            val args = Bundle()
            val fragment = ExtensionsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Prevents the conference action from being handled again while it is starting
    private var conferenceHandling = false
    /**
     * Non-null only between onCreateView and onDestroyView; getBinding() throws outside that
     * window.
     */
    private var binding: ExtensionsFragmentBinding? = null
    /**
     * The factory lambda runs lazily on first access, so viewModelFactory has to be assigned
     * before anything touches viewModel.
     */
    private val viewModel: DirectoryViewModel by viewModels { viewModelFactory }
    private lateinit var viewModelFactory: DirectoryViewModelFactory
    private lateinit var adapter: ExtensionAdapter
    /**
     * Non-null while the contextual selection bar is showing; onMultiSelectChanged checks it to
     * avoid starting a second one.
     */
    private var actionMode: ActionMode? = null
    private lateinit var rightDrawer: RightDrawer

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pairs with onDirectoryClosed in onDestroy before the data source is read on the next
        // line.
        App.getInstance().appContainer.onDirectoryOpened()
        val dataService = App.getInstance().appContainer.directoryDataSource!!
        // Must come before the observe call below, which is the first read of the lazily created
        // viewModel.
        viewModelFactory = DirectoryViewModelFactory(dataService)
        viewModel.pagedItems.observe(
            viewLifecycleOwner,
            Observer { observeExtensionList(it) }
        )

        setupList()
        setupRightDrawer()
        setHasOptionsMenu(true)
    }

    fun scrollToTop() {
        // Skips the scroll when the adapter has no rows.
        if (adapter.itemCount > 0) {
            getBinding().recyclerView.scrollToPosition(0)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun observeAdapterType(mode: ViewMode) {
        Logger.debug(TAG, "observingAdapterType: ")
        // Grid mode uses three columns; any mode that is neither grid nor list keeps the current
        // layout manager.
        if (mode.isGrid()) {
            getBinding().recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        } else if (mode.isList()) {
            getBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }
        adapter.setViewMode(mode)
        // Reassigning the adapter makes RecyclerView drop its current item views, so they are
        // rebound in the new mode.
        getBinding().recyclerView.adapter = adapter
    }

    private fun observeExtensionList(list: PagedList<ListExtension>?) {
        Logger.debug(TAG, "observeExtensionList:  " + (list == null || list.isEmpty()))
        // A null or empty page list swaps in the empty view and is not submitted, so the adapter
        // keeps its previous list while it is hidden.
        if (list == null || list.isEmpty()) {
            getBinding().emptyView.visibility = View.VISIBLE
            getBinding().recyclerView.visibility = View.GONE
        } else {
            getBinding().emptyView.visibility = View.GONE
            getBinding().recyclerView.visibility = View.VISIBLE
            adapter.submitList(list)
        }
    }

    private fun setupList() {
        adapter = ExtensionAdapter(ExtensionListener())
        getBinding().recyclerView.clipToPadding = false
        getBinding().recyclerView.adapter = adapter
        viewModel.viewMode.observe(
            viewLifecycleOwner,
            Observer(::observeAdapterType)
        )
        // Starts with an empty query, the same state clearSearch restores.
        viewModel.setSearchQuery("")
    }

    private fun setupRightDrawer() {
        val parentFragment = parentFragment
        if (parentFragment is DirectoryFragment) {
            rightDrawer = RightDrawer(
                requireActivity(),
                viewModel,
                parentFragment.binding.fragmentMainDrawerLayout,
                parentFragment.binding.rightDrawerContent.rightDrawerScrollView
            )
        }
        // Drawer setup runs whether or not the branch above assigned rightDrawer.
        rightDrawer.setup()
    }

    private fun showMissingPhoneNumberDialog() {
        AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(R.string.missing_phone_number)
            .setMessage(R.string.missing_phone_number_message).setCancelable(false)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.open_settings, this::openCountrySettings)
            .show()
    }

    private fun openCountrySettings(dialogInterface: DialogInterface, i: Int) {
        val intent =
            Intent(activity, CountryAndPhoneActivity::class.java)
        startActivity(intent)
    }

    /**
     * Checks for a callback number before posting the conference request. With mobile data on, the
     * "sipOverMobile" preference false (it defaults to true) and an empty profile phone number, it
     * shows a dialog instead. Otherwise it collects the userId of each selected extension,
     * skipping nulls, and posts a StartConference event on the default EventBus.
     */
    private fun startConferenceCall() {
        Logger.debug(TAG, "startConferenceCall")
        val callBack =
            App.getInstance().prefs.getBoolean("sipOverMobile", true)
        if (App.getInstance()
                .isMobileDataConnected() && !callBack && TextUtils.isEmpty(
                App.getInstance().profile.phoneNumber
            )
        ) {
            showMissingPhoneNumberDialog()
        } else {
            val userIds: MutableList<String> = ArrayList()
            // Reads the selection before the caller finishes the ActionMode, because
            // onCreateActionMode clears viewModel.items the next time selection starts.
            for (extension in viewModel.items) {
                extension.userId?.let { userIds.add(it) }
            }
            val startConference = PwEvents.StartConference()
            startConference.setParticipantNumbers(userIds)
            startConference.setFromExtensions(true)
            EventBus.getDefault().post(startConference)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ExtensionsFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.glocom, menu)
        val searchView = menu.findItem(R.id.menu_glocom_search)?.actionView as SearchView
        // Both typing and submitting push the text straight to the view model, so results follow
        // every keystroke.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                viewModel.setSearchQuery(query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                viewModel.setSearchQuery(newText)
                return true
            }
        })
        // Closing the search view resets the query to empty, and returning true marks the close as
        // handled.
        searchView.setOnCloseListener { clearSearch() }
    }

    private fun clearSearch(): Boolean {
        viewModel.setSearchQuery("")
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // A rotation or other configuration change keeps the directory open, so onDirectoryClosed
        // runs only when the fragment is really going away.
        if (!requireActivity().isChangingConfigurations) {
            App.getInstance().appContainer.onDirectoryClosed()
        }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_glocom_options) {
            rightDrawer.open()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Finishes any selection bar when the fragment's menu is hidden, so it does not stay on
        // screen over another page.
        if (!menuVisible) {
            actionMode?.finish()
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        Logger.debug(TAG, "onPrepareOptionsMenu")
        // The options item, which opens the right drawer, is shown and enabled only when the host
        // is MainActivity.
        val isEnabled = activity is MainActivity

        val item = menu.findItem(R.id.menu_glocom_options)
        item.isEnabled = isEnabled
        item.isVisible = isEnabled
    }

    /**
     * Adapter callbacks. Selection lives in viewModel.items, and viewModel.isRefreshing tells the
     * adapter whether taps toggle selection or open details.
     */
    inner class ExtensionListener : ExtensionAdapter.ExtensionActionListener {
        override fun isSelectionMode(): Boolean {
            return viewModel.isRefreshing
        }

        override fun isSelected(extension: ListExtension): Boolean {
            return viewModel.items.contains(extension)
        }

        override fun onCallLongClick(extension: ListExtension): Boolean {
            Logger.debug(TAG, "onCallLongClicked: $extension")
            // Starting the ActionMode first matters: its onCreateActionMode clears
            // viewModel.items, so adding the extension afterwards keeps it as the first selected
            // entry.
            onMultiSelectChanged(true)
            viewModel.setRefreshing(true)
            viewModel.items.add(extension)
            return true
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onGridRootClick(extension: ListExtension, id: Int, gridItemBinding: ExtensionGridItemBinding) {
            Logger.debug(TAG, "extension: $extension")
            // In selection mode a tap toggles membership, because remove returns false when the
            // item was absent, and then it is added. For example, with {A} selected, tapping A
            // removes it and leaves the set empty, which turns selection mode off, rebinds every
            // row and finishes the ActionMode.
            if (viewModel.isRefreshing) {
                if (!viewModel.items.remove(extension))
                    viewModel.items.add(extension)
                updateSelectionTitle(extension)
                gridItemBinding.checkedIndicator.setSelected(viewModel.items.contains(extension))
                if(viewModel.items.isEmpty()) {
                    viewModel.setRefreshing(false)
                    adapter.notifyDataSetChanged()
                    onMultiSelectChanged(false)
                }
            } else {
                openItemDetail(extension)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onListRootClick(extension: ListExtension, id: Int, listBinding: ListItemExtensionBinding) {
            Logger.debug(TAG, "onListItemClick: $extension")
            // Same toggle logic as the grid tap, applied to the list row's check indicator.
            if (viewModel.isRefreshing) {
                if (!viewModel.items.remove(extension))
                    viewModel.items.add(extension)
                updateSelectionTitle(extension)
                listBinding.checkedIndicator.setSelected(viewModel.items.contains(extension))
                if(viewModel.items.isEmpty()) {
                    viewModel.setRefreshing(false)
                    adapter.notifyDataSetChanged()
                    onMultiSelectChanged(false)
                }
            } else {
                openItemDetail(extension)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onListRootLongClick(extension: ListExtension, id: Int): Boolean {
            Logger.debug(TAG, "onListItemLongClick: $extension")
            // The ActionMode starts before the add for the same reason as in onCallLongClick. The
            // full rebind then redraws every row in selection style.
            onMultiSelectChanged(true)
            viewModel.setRefreshing(true)
            viewModel.items.add(extension)
            updateSelectionTitle(extension)
            adapter.notifyDataSetChanged()
            return true
        }

        @SuppressLint("NotifyDataSetChanged")
        override fun onGridRootLongClick(extension: ListExtension, id: Int): Boolean {
            Logger.debug(TAG, "onGridItemLongClick: $extension")
            onMultiSelectChanged(true)
            viewModel.setRefreshing(true)
            viewModel.items.add(extension)
            updateSelectionTitle(extension)
            adapter.notifyDataSetChanged()
            return true
        }

        private fun onMultiSelectChanged(isActive: Boolean) {
            Logger.debug(TAG, "onMultiSelectActive: ")
            // Only starts an ActionMode when none exists and only finishes one that exists, so
            // repeated calls with the same flag do nothing.
            if (isActive && actionMode == null) {
                startActionMode()
            } else if (!isActive && actionMode != null) {
                actionMode?.finish()
            }
        }

        private fun openItemDetail(extension: ListExtension) {
            val intent = DirectoryItemActivity.extensionIntent(requireContext(), extension.id)
            startActivity(intent)
        }

        /**
         * Sets the title to the selected count from viewModel.itemCount and hides the first
         * context-menu action when that count is 0. It returns early if there is no ActionMode or
         * its menu is empty.
         */
        private fun updateSelectionTitle(extension: ListExtension) {
            if (actionMode == null) return
            actionMode?.title = getString(R.string.selected_, viewModel.itemCount)
            if (actionMode?.menu == null || actionMode?.menu?.size()!! <= 0) return
            actionMode!!.menu.getItem(0).isVisible = viewModel.itemCount != 0
        }

        override fun onCallClick(extension: Extension) {
            // A dnd value of 1 routes through DndAlertHelper, which is given both a direct-call
            // and a voicemail callback. Any other value calls straight away.
            if (extension.dnd == 1) {
                val dndAlertHelper = DndAlertHelper()
                dndAlertHelper.showDndAlert(
                    requireContext(),
                    extension,
                    { extension1: Extension -> this.callExtension(extension1) },
                    { extension1: Extension -> this.callVoicemail(extension1) }
                )
            } else {
                callExtension(extension)
            }
        }

        fun callExtension(extension: Extension) {
            val intent = OngoingCallActivity.createMakeCallIntent(
                context,
                extension.extension, extension.name, false, false
            )
            startActivity(intent)
        }

        fun callVoicemail(extension: Extension) {
            // The voicemail number is the profile's transfer prefix followed by the extension. For
            // example, prefix "*9" and extension "101" dial "*9101". An empty prefix only shows a
            // toast.
            val vmPrefix: String = App.getInstance().profile.voicemailTransferNumber
            if (vmPrefix.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    R.string.voicemail_number_not_configured,
                    Toast.LENGTH_SHORT
                )
                    .show()
            } else {
                val vmExt = vmPrefix + extension.extension
                val intent = OngoingCallActivity.createMakeCallIntent(
                    requireContext(),
                    vmExt, extension.name, false, false
                )
                startActivity(intent)
            }
        }
    }

    private fun getBinding(): ExtensionsFragmentBinding {
        return binding!!
    }

    fun getActionMode(): ActionMode? {
        return actionMode
    }

    fun setActionMode(actionMode: ActionMode?) {
        this.actionMode = actionMode
    }

    private fun startActionMode() {
        // onCreateActionMode runs during this call and already stores the mode. The returned value
        // is then assigned again, which may be null if the view does not start a mode.
        actionMode = getBinding().recyclerView.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                setActionMode(mode)
                // Each new selection session starts empty; onDestroyActionMode does not clear the
                // items, so the clearing happens here.
                viewModel.items.clear()
                mode.menuInflater.inflate(R.menu.fragment_main_context_menu_2, menu)
                mode.title = getString(R.string.selected_, viewModel.itemCount)
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                // Returning false tells the framework the menu was not changed.
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                if (item.itemId == R.id.menu_fragment_main_context_conference) {
                    if (conferenceHandling) {
                        Logger.info(TAG, "Already handling conference action")
                        return true
                    }
                    conferenceHandling = true
                    startConferenceCall()
                    // Finishing the mode runs onDestroyActionMode, which turns selection mode off
                    // and rebinds the list.
                    actionMode?.finish()
                    // Keep ignoring the action for a short while so quick repeated taps don't start it again
                    getBinding().recyclerView.postDelayed({ conferenceHandling = false }, 200L)
                    return true
                }
                return false
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onDestroyActionMode(mode: ActionMode) {
                setActionMode(null)
                viewModel.setRefreshing(false)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
