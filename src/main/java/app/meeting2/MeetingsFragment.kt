/*
 * Shows a refreshable, searchable list of upcoming meetings and hands user actions to the host
 * activity. The view model lives in the activity's MeetingsScreenViewModelStoreOwner store and is
 * built from a presenter that must be registered with the app container before it is fetched.
 * Resume, swipe refresh, view model events and search typing all call searchUpcomingMeetings,
 * mostly with the stored upcomingQuery. The upcomingMeetings and meetingListState LiveData then
 * drive the adapter, the refresh spinner and the empty view. The host must implement
 * MeetingsScreenViewModelStoreOwner and MeetingsScreenNavigation and extend BaseActivity, or the
 * casts throw ClassCastException.
 */
package app.meeting2

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import app.base.BaseDrawerActivity
import app.chat.Extension
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.Logger
import app.meeting3.MeetingItem
import app.ui.binding.FragmentMeetingsBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import app.base.BaseActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Meetings screen fragment
 */
class MeetingsFragment : Fragment(), MeetingListAdapter.MeetingListListener,
    MeetingOptionsSheet.OptionsSheetListener {
    /**
     * Assigned in onViewCreated; onResume and the menu callbacks read it and depend on that order.
     */
    private lateinit var viewModel: MeetingsViewModel
    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory
    /**
     * Built with the fragment when the fragment is constructed, so it outlives each view and is
     * detached in onDestroyView.
     */
    private var adapter: MeetingListAdapter = MeetingListAdapter(this)
    private var binding: FragmentMeetingsBinding? = null
    /**
     * Throws IllegalStateException if used before onCreateView or after onDestroyView.
     */
    private val calendarBinding get() = checkNotNull(binding)

    /**
     * Filled asynchronously by loadCalendarUri; the copy menu item copies whatever value is here
     * at tap time.
     */
    private var calendarUrl = ""

    companion object {
        fun newInstance() = MeetingsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view itself.
        binding = FragmentMeetingsBinding.inflate(inflater, container, false)
        return calendarBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        // Registration must come before getActivityPresenter; onDestroy undoes it.
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        val presenter =
            App.getInstance().appContainer.getActivityPresenter(requireActivity())
        meetingViewModelFactory =
            MeetingsViewModelFactory(presenter)
        // Because the activity's store is used, an existing MeetingsViewModel there is returned
        // and the factory only runs when none exists.
        viewModel = ViewModelProvider(
            (requireActivity() as MeetingsScreenViewModelStoreOwner).viewModelStore,
            meetingViewModelFactory
        )[MeetingsViewModel::class.java]

        calendarBinding.moreInfoButton.setOnClickListener { onMoreInfoClick(it) }

        val dividerItemDecoration = DividerItemDecoration(
            calendarBinding.meetingsList.context,
            DividerItemDecoration.VERTICAL
        )

        calendarBinding.meetingsList.addItemDecoration(dividerItemDecoration)

        calendarBinding.meetingsList.adapter = adapter

        observeViewModel()

        loadCalendarUri()

        calendarBinding.swipeRefresh.setOnRefreshListener {
            onRefreshRequested()
        }

        // When EXTRA_SCHEDULE_MEETING is true, join options open with the first flag true, the
        // same call onRemoveClicked makes; this repeats on every view recreation while the
        // argument stays set.
        arguments?.let {
            if (it.getBoolean("EXTRA_SCHEDULE_MEETING", false)) {
                (requireActivity() as MeetingsScreenNavigation).showJoinOptions(
                    true, false, false, null, null
                )
            }
        }
    }

    /**
     * A swipe reruns the current query and refetches the calendar URL.
     */
    private fun onRefreshRequested() {
        setSearchQuery(viewModel.upcomingQuery)
        loadCalendarUri()
    }

    /**
     * Each of the five event streams ignores its payload and reruns the stored query to refresh
     * the list.
     */
    private fun observeViewModel() {
        viewModel.tokenAvailableEvents.observe(viewLifecycleOwner) {
            setSearchQuery(viewModel.upcomingQuery)
        }
        viewModel.endEvents.observe(viewLifecycleOwner) {
            setSearchQuery(viewModel.upcomingQuery)
        }
        viewModel.deleteEvents.observe(viewLifecycleOwner) {
            setSearchQuery(viewModel.upcomingQuery)
        }
        viewModel.startEvents.observe(viewLifecycleOwner) {
            setSearchQuery(viewModel.upcomingQuery)
        }
        viewModel.inviteEvents.observe(viewLifecycleOwner) {
            setSearchQuery(viewModel.upcomingQuery)
        }
        viewModel.upcomingMeetings.observe(viewLifecycleOwner) { meetings ->
            adapter.submitList(meetings)
        }
        // LOADING keeps the list visible under the spinner, and the other two states stop it; any
        // other value leaves the views unchanged.
        viewModel.meetingListState.observe(viewLifecycleOwner) { it ->
            when (it) {
                MeetingsViewModel.MeetingListState.LOADING -> {
                    calendarBinding.swipeRefresh.isRefreshing = true
                    calendarBinding.meetingsList.visibility = View.VISIBLE
                    calendarBinding.emptyView.visibility = View.GONE
                }
                MeetingsViewModel.MeetingListState.EMPTY -> {
                    calendarBinding.swipeRefresh.isRefreshing = false
                    calendarBinding.meetingsList.visibility = View.GONE
                    calendarBinding.emptyView.visibility = View.VISIBLE
                }
                MeetingsViewModel.MeetingListState.NOT_EMPTY -> {
                    calendarBinding.swipeRefresh.isRefreshing = false
                    calendarBinding.meetingsList.visibility = View.VISIBLE
                    calendarBinding.emptyView.visibility = View.GONE
                }
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setSearchQuery(viewModel.upcomingQuery)
    }

    /**
     * Clearing the activity's store drops the view model for every user of that store, not only
     * this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        (requireActivity() as MeetingsScreenViewModelStoreOwner).clearViewModelStore()
        App.getInstance().appContainer.unregisterActivityPresenter(requireActivity())
    }

    /**
     * The adapter outlives the view, so the RecyclerView's reference to it is cut before the
     * binding is released.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        calendarBinding.meetingsList.adapter = null
        binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_calendar_history, menu)

        val searchView = menu.findItem(R.id.search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Holds the pending debounced search so the next keystroke can cancel it.
            var job: Job? = null

            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            // Each change cancels the pending job, so typing "a", "ab", "abc" within 500 ms
            // searches only "abc". A null query searches nothing. Blank text is searched only when
            // the stored query is not blank, so clearing the box resets the list once instead of
            // on every change.
            override fun onQueryTextChange(query: String?): Boolean {
                job?.cancel()
                job = lifecycleScope.launch {
                    val text = query ?: return@launch
                    // Debounce typing before searching
                    delay(500)
                    if (text.isEmpty() || text.isBlank()) {
                        if (!viewModel.upcomingQuery.isBlank()) {
                            if (viewModel.upcomingQuery.isNotEmpty()) {
                                setSearchQuery(text)
                            }
                        }
                    } else {
                        setSearchQuery(text)
                    }
                }
                return true
            }
        })

        // setQuery("", true) fires onQueryTextChange, which runs the debounced reset above.
        searchView.setOnCloseListener { clearSearchView(searchView) }

        // A surviving query reopens the search box with its text, run through the main-thread
        // executor instead of inline.
        if (viewModel.upcomingQuery.isNotEmpty()) {
            App.getInstance().executors().mainThread().execute {
                expandSearch(menu, searchView)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_copy_calendar_url -> Utils.copyToClipboard(
                requireContext(),
                R.string.copied,
                calendarUrl
            )
            R.id.menu_item_history -> {
                hideKeyboard(requireActivity())
                // With the stored query cleared, later searches that use upcomingQuery run
                // unfiltered.
                viewModel.upcomingQuery = ""
                (requireActivity() as MeetingsScreenNavigation).showLoading()
            }
        }

        // Returns the superclass result, so neither item is reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called from onViewCreated, after the binding exists but before the view model does; the !!
     * calls rely on setSupportActionBar having just set a bar.
     */
    fun setupToolbar() {
        val toolbar = calendarBinding.toolbarLayout.toolbar
        toolbar.setTitle(R.string.meetings)
        toolbar.subtitle = null
        val activity = requireActivity() as BaseActivity

        activity.setSupportActionBar(toolbar)
        activity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Drawer wiring applies only when the host is a BaseDrawerActivity.
        if (requireActivity() is BaseDrawerActivity) {
            (requireActivity() as BaseDrawerActivity).drawerToggle.syncState()
            (requireActivity() as BaseDrawerActivity).attachDrawerView(
                calendarBinding.toolbarLayout.drawerButton
            )
        }

        setHasOptionsMenu(true)
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, 2)
        }
    }

    /**
     * Opens join options with every flag false.
     */
    override fun onEditClicked() {
        Logger.debug("MeetingsFragment", "onCreateMeetingClick")
        hideKeyboard(requireActivity())
        (requireActivity() as MeetingsScreenNavigation).showJoinOptions(
            false, false, false, null, null
        )
    }

    /**
     * The view model receives this fragment to show its dialog.
     */
    override fun onShareClicked() {
        viewModel.showDialog(this)
    }

    override fun onRemoveClicked() {
        Logger.debug("MeetingsFragment", "onScheduleMeetingClick")
        (requireActivity() as MeetingsScreenNavigation).showJoinOptions(
            true, false, false, null, null
        )
    }

    /**
     * Both lookups are forwarded unchanged to the view model.
     */
    override fun getCurrentUserExtension(): String? {
        return viewModel.getUserId()
    }

    override fun getContact(extNumber: String?): Extension? {
        return viewModel.getContact(extNumber)
    }

    /**
     * The sheet calls back into this fragment through OptionsSheetListener.
     */
    private fun onMoreInfoClick(v: View) {
        val meetingInfoSheet = MeetingOptionsSheet.Companion.newInstance()
        meetingInfoSheet.setListener(this)
        meetingInfoSheet.show(parentFragmentManager, "MoreInfoBottomSheet")
    }

    private fun clearSearchView(searchView: SearchView): Boolean {
        searchView.setQuery("", true)
        return true
    }

    /**
     * setQuery with submit true also fires the text listener, so the restored query is searched
     * again after the debounce.
     */
    private fun expandSearch(menu: Menu, searchView: SearchView) {
        menu.findItem(R.id.search).expandActionView()
        searchView.onActionViewExpanded()
        searchView.setQuery(viewModel.upcomingQuery, true)
    }

    private fun setSearchQuery(query: String) {
        viewModel.searchUpcomingMeetings(query)
    }

    /**
     * Runs in the fragment's lifecycleScope; overlapping refreshes can each set calendarUrl, and
     * the last to finish wins.
     */
    private fun loadCalendarUri() {
        lifecycleScope.launch {
            val result = viewModel.getCalendarUri()
            // A null answer or URL leaves an empty string, which the copy item then copies.
            calendarUrl = result?.url ?: ""
        }
    }

    /**
     * Passes the meeting's meetingId to the host's showError.
     */
    override fun onMeetingClick(meetingItem: MeetingItem) {
        hideKeyboard(requireActivity())
        (requireActivity() as MeetingsScreenNavigation).showError(meetingItem.meetingId)
    }
}
