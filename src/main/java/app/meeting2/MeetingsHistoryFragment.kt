/*
 * Shows past meetings in a pull-to-refresh list with a debounced search box and a menu action that
 * copies a calendar URL to the clipboard. The view model lives in the host activity's view model
 * store, and its pastQuery is reused to rerun the search on resume, on refresh, and when token,
 * start, end or delete events arrive. Results come back through pastMeetings into the adapter,
 * while meetingListState switches between the spinner, the list and the empty text. The host
 * activity is cast, unchecked, to MeetingsScreenViewModelStoreOwner and MeetingsScreenNavigation,
 * so it must implement both.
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
import androidx.activity.addCallback
import androidx.appcompat.widget.SearchView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import app.base.BaseActivity
import app.base.BaseDrawerActivity
import app.chat.Extension
import com.zenvavan.glocomgo.utils.Utils
import app.meeting3.MeetingItem
import app.ui.binding.MeetingsHistoryBinding
import com.zenvavan.glocomgo.App
import com.zenvavan.communicatorgo6play.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MeetingsHistoryFragment: Fragment(), MeetingListAdapter.MeetingListListener {
    private var _binding: MeetingsHistoryBinding? = null
    /**
     * Created once per fragment with the fragment as listener, so it outlives each view;
     * onDestroyView detaches it from the RecyclerView.
     */
    private val adapter = MeetingListAdapter(this)
    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory
    private lateinit var viewModel: MeetingsViewModel
    /**
     * Stays empty until loadCalendarUri's coroutine finishes, so copying before then puts an empty
     * string on the clipboard.
     */
    private var calendarUri = ""

    companion object {
        fun create(): MeetingsHistoryFragment = MeetingsHistoryFragment()
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private fun Activity.hideKeyboard() {
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val focused = currentFocus
        if (focused != null) {
            manager.hideSoftInputFromWindow(focused.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        registerBackCallback()

        // Registration must come before the getActivityPresenter lookup on the next line.
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        meetingViewModelFactory = MeetingsViewModelFactory(App.getInstance().appContainer.getActivityPresenter(requireActivity()))
        // Because the store belongs to the activity, this fragment gets the same view model
        // instance after its view is recreated.
        viewModel = ViewModelProvider((requireActivity() as MeetingsScreenViewModelStoreOwner).viewModelStore, meetingViewModelFactory)[MeetingsViewModel::class.java]
        binding.recyclerView.addItemDecoration(DividerItemDecoration(binding.recyclerView.context, DividerItemDecoration.VERTICAL))
        binding.recyclerView.adapter = adapter

        observeViewModel()

        loadCalendarUri()
        // A refresh reloads the calendar URL and reruns the stored query.
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadCalendarUri()
            searchMeetings(viewModel.pastQuery)
        }
    }

    override fun onMeetingClick(meetingItem: MeetingItem) {
        requireActivity().hideKeyboard()
        (requireActivity() as MeetingsScreenNavigation).showError(meetingItem.meetingId)
    }

    override fun getCurrentUserExtension(): String {
        return viewModel.getUserId()
    }

    fun setupToolbar() {
        binding.meetingHistoryToolbarLayout.toolbar.setTitle(R.string.history)
        binding.meetingHistoryToolbarLayout.toolbar.subtitle = null
        (activity as BaseActivity?)?.setSupportActionBar(binding.meetingHistoryToolbarLayout.toolbar)
        (activity as BaseActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as BaseActivity?)?.supportActionBar?.setDisplayShowHomeEnabled(true)

        if (requireActivity() is BaseDrawerActivity) {
            (requireActivity() as BaseDrawerActivity).attachDrawerView(binding.meetingHistoryToolbarLayout.drawerButton)
        }
        binding.meetingHistoryToolbarLayout.toolbar.setNavigationOnClickListener {
            requireActivity().hideKeyboard()
            // Clearing the query here keeps onCreateOptionsMenu from restoring the search box the
            // next time this screen is built.
            viewModel.pastQuery = ""
            (requireActivity() as MeetingsScreenNavigation).dismiss()
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items already in the menu so the history menu is not added on top of them.
        menu.clear()
        inflater.inflate(R.menu.menu_meeting_history, menu)

        val view = menu.findItem(R.id.menu_item_search).actionView as SearchView
        view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            private var job: Job? = null

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting is consumed without searching; searches only start from text changes.
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke cancels the pending search, so only text left unchanged for 500
                // ms is searched; typing "abc" quickly searches "abc" once.
                job?.cancel()
                job = lifecycleScope.launch {
                    if (newText == null) return@launch
                    // Wait for typing to settle before searching
                    delay(500)
                    // Non-blank text always searches. Blank text searches only when the stored
                    // pastQuery is not blank, so clearing a previous search reloads results, while
                    // blank text over an already blank query does nothing.
                    if (newText.isNotEmpty() && !newText.isBlank()) {
                        searchMeetings(newText)
                    } else if (!viewModel.pastQuery.isBlank() && viewModel.pastQuery.isNotEmpty()) {
                        searchMeetings(newText)
                    }
                }
                return true
            }
        })

        // Setting an empty query fires onQueryTextChange, which clears a previous non-blank search
        // after the delay.
        view.setOnCloseListener {
            view.setQuery("", true)
            true
        }

        // Restores a stored search by expanding the search item and setting its text, which runs
        // onQueryTextChange and searches again after the delay.
        if (viewModel.pastQuery.isNotEmpty()) {
            App.getInstance().executors().mainThread().execute {
                menu.findItem(R.id.menu_item_search).expandActionView()
                view.onActionViewExpanded()
                view.setQuery(viewModel.pastQuery, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MeetingsHistoryBinding.inflate(inflater, container, false)
        this._binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a fragment field, so it is detached here to let the old view hierarchy be
        // released; after _binding is cleared, any binding access throws.
        binding.recyclerView.adapter = null
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_copy_calendar_url) {
            Utils.copyToClipboard(requireContext(), R.string.copied, calendarUri)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reruns the stored query each time the fragment resumes, including the first time it is
        // shown.
        searchMeetings(viewModel.pastQuery)
    }

    override fun getContact(userId: String?): Extension? {
        return viewModel.getContact(userId)
    }

    private fun registerBackCallback() {
        // The callback starts enabled and is bound to the view lifecycle, so it is removed when
        // the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, true) {
            requireActivity().hideKeyboard()
            viewModel.pastQuery = ""
            (requireActivity() as MeetingsScreenNavigation).dismiss()
        }
    }

    private fun observeViewModel() {
        // These four events carry no data the fragment uses; each only reruns the stored query.
        viewModel.tokenAvailableEvents.observe(viewLifecycleOwner) {
            searchMeetings(viewModel.pastQuery)
        }

        viewModel.startEvents.observe(viewLifecycleOwner) {
            searchMeetings(viewModel.pastQuery)
        }

        viewModel.endEvents.observe(viewLifecycleOwner) {
            searchMeetings(viewModel.pastQuery)
        }

        viewModel.deleteEvents.observe(viewLifecycleOwner) {
            searchMeetings(viewModel.pastQuery)
        }

        viewModel.pastMeetings.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        viewModel.meetingListState.observe(viewLifecycleOwner) {
            when(it) {
                MeetingsViewModel.MeetingListState.EMPTY -> {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.recyclerView.isVisible = false
                    binding.emptyTextView.isVisible = true
                }
                MeetingsViewModel.MeetingListState.LOADING -> {
                    binding.swipeRefreshLayout.isRefreshing = true
                    binding.recyclerView.isVisible = true
                    binding.emptyTextView.isVisible = false
                }
                MeetingsViewModel.MeetingListState.NOT_EMPTY -> {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.recyclerView.isVisible = true
                    binding.emptyTextView.isVisible = false
                }
                else -> {

                }
            }
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView; outside that window it throws
     * NullPointerException.
     */
    private val binding: MeetingsHistoryBinding
        get() = _binding!!

    /**
     * calendarUri keeps its previous value until the fetch returns. A null answer gives an empty
     * string.
     */
    private fun loadCalendarUri() {
        // Runs in the fragment's lifecycleScope, not the view's, so it is cancelled only when the
        // fragment itself is destroyed.
        lifecycleScope.launch {
            val result = viewModel.getCalendarUri()
            calendarUri = result?.url ?: ""
        }
    }

    private fun searchMeetings(query: String?) {
        // A null query is sent as an empty string, the same as clearing the search.
        viewModel.searchPastMeetings(query ?: "")
    }
}
