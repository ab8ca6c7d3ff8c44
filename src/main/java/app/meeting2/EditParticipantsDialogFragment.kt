/*
 * Lets the user edit a meeting's participant list inside a dialog whose own toolbar takes over the
 * activity's action bar and whose body is a child MeetingParticipantsFragment. Search text flows
 * from the options menu into upcomingFilter.searchQuery, and the save item selects all
 * participants and clears the search before dismissing. onViewCreated must set up the view model
 * before the toolbar, because setupToolbar requests the options menu and onCreateOptionsMenu reads
 * the lateinit viewModel. When the view is destroyed, the search is cleared and a parent
 * CreateMeetingFragment that is not being removed gets its toolbar back.
 */
package app.meeting2

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDrawerActivity
import app.base.BaseActivity
import app.ui.binding.EditParticipantsBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App

/**
 * Lets the user edit meeting participants while sharing MeetingsViewModel with the host activity,
 * so the edited selection stays in the activity's view model after the dialog closes.
 */
class EditParticipantsDialogFragment : DialogFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: EditParticipantsBinding? = null
    private var searchView: SearchView? = null

    companion object {
        fun newInstance(): EditParticipantsDialogFragment {
            return EditParticipantsDialogFragment()
        }
    }

    override fun getTheme(): Int = R.style.DialogTheme

    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory
    private lateinit var viewModel: MeetingsViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditParticipantsBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView has nulled
     * _binding.
     */
    private val binding: EditParticipantsBinding
        get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        // The view model lives in the activity's store and outlives this dialog, so the search is
        // cleared here rather than left in the shared filter.
        viewModel.upcomingFilter.clearSearch()
        _binding = null
        // Gives the action bar back to the host screen's toolbar, which setupToolbar took over.
        (parentFragment as? CreateMeetingFragment)?.takeUnless { it.isRemoving }?.setupToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogKeyListener()
        setupViewModel()
        setupToolbar()
        setupParticipantsFragment()
    }

    // Back key first collapses an expanded search view instead of closing the dialog.
    private fun setupDialogKeyListener() {
        // Only ACTION_UP is consumed; returning false leaves the key to the dialog's default
        // handling, which closes it.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.action == KeyEvent.ACTION_UP
            ) {
                searchView?.let {
                    if (!it.isIconified) {
                        binding.appBar.toolbar.collapseActionView()
                        return@setOnKeyListener true
                    }
                }
            }
            return@setOnKeyListener false
        }
    }

    private fun setupViewModel() {
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        val sessionComponents = App.getInstance().appContainer.getActivityPresenter(requireActivity())
        meetingViewModelFactory = MeetingsViewModelFactory(sessionComponents)

        // Throws ClassCastException if the host activity is not a
        // MeetingsScreenViewModelStoreOwner; using its store makes every screen with that owner
        // share one MeetingsViewModel.
        val owner = requireActivity() as MeetingsScreenViewModelStoreOwner

        viewModel = ViewModelProvider(
            owner.viewModelStore,
            meetingViewModelFactory,
        ).get(MeetingsViewModel::class.java)

        // Passes the current selectedParticipantsLiveData value to addParticipants when the dialog
        // opens, or an empty list if the LiveData holds nothing yet.
        viewModel.upcomingFilter.addParticipants(viewModel.upcomingFilter.selectedParticipantsLiveData.value ?: emptyList())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Drops items added by the activity or parent so the menu holds only menu_search_save's
        // items.
        menu.clear()
        inflater.inflate(R.menu.menu_search_save, menu)
        searchView = menu.findItem(R.id.menu_item_search).actionView as SearchView
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Each keystroke, including a null or empty text, is written to searchQuery;
                // submit is consumed without further action.
                viewModel.upcomingFilter.searchQuery.value = newText
                return true
            }
        })
        searchView!!.setOnCloseListener {
            // Setting an empty query fires onQueryTextChange with an empty string, which resets
            // searchQuery; returning true overrides the SearchView's default close handling.
            searchView!!.setQuery("", /* submit = */ true)
            true
        }
        menu.findItem(R.id.menu_item_save).setOnMenuItemClickListener {
            // The filter is updated before dismiss, so onDestroyView clears the search a second
            // time on this path.
            viewModel.upcomingFilter.selectAllParticipants()
            viewModel.upcomingFilter.clearSearch()
            dismiss()
            true
        }
    }

    private fun setupParticipantsFragment() {
        val fragment = MeetingParticipantsFragment.newInstance(false)
        childFragmentManager
            .beginTransaction()
            .replace(R.id.participantsFrameLayout, fragment)
            .commit()
    }

    fun setupToolbar() {
        val toolbar = binding.appBar.toolbar
        toolbar.setTitle(R.string.edit_participants)
        toolbar.subtitle = null

        // Making the toolbar the support action bar routes onCreateOptionsMenu to this dialog's
        // toolbar.
        val actionBarActivity = requireActivity() as BaseActivity?
        actionBarActivity?.let {
            actionBarActivity.setSupportActionBar(toolbar)
            val ab = actionBarActivity.supportActionBar
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true)
                ab.setDisplayShowHomeEnabled(true)
            }
        }
        if (requireActivity() is BaseDrawerActivity) {
            (requireActivity() as BaseDrawerActivity?)?.attachDrawerView(binding.appBar.drawerButton)
        }

        binding.appBar.toolbar.setNavigationOnClickListener { dismiss() }
        // Requests the options menu, which leads to onCreateOptionsMenu building the search and
        // save items.
        setHasOptionsMenu(true)
    }
}
