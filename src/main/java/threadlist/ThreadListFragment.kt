/*
 * Shows a paged list of threads, either all of them or those of one session id passed through
 * newInstance, and keeps the toolbar title and subtitle of a hosting ThreadActivity up to date.
 * onViewCreated builds the view model factory before the view model is first used, sets up the
 * RecyclerView and observes the paged list. Each list update switches between the empty text and
 * the list and refreshes the subtitle count. The search menu writes filter patterns into the view
 * model's filterLiveData, and a row click passes that thread's fields to the activity.
 */
package threadlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import app.conference2.LineDividerDecoration
import app.groupicon.Logger
import app.ui.binding.ThreadListBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.threads.ThreadActivity
import kotlinx.coroutines.launch

/**
 * Fragment for shows a list of threads.
 */
class ThreadListFragment : Fragment() {

    /**
     * viewModels creates the view model lazily, so the factory is read only on first access;
     * onViewCreated assigns viewModelFactory before that access, or the lateinit read would throw.
     */
    private val viewModel : ThreadListViewModel by viewModels {
        viewModelFactory
    }
    private lateinit var adapter : ThreadListAdapter
    private val clickListener : ThreadClickListener = ThreadClickListener()

    private lateinit var title : String
    private lateinit var viewModelFactory: ThreadListViewModelFactory

    // This property is only valid between onCreateView and onDestroyView.
    private var _binding: ThreadListBinding? = null

    /**
     * Throws if read outside the onCreateView to onDestroyView window, since _binding is null
     * there.
     */
    private val binding get() = _binding!!

    private fun setupRecyclerView(sessionId: String?) {
        // A null session id selects the ALL list type; any non-null id selects SESSION.
        adapter = ThreadListAdapter(clickListener, if (sessionId == null) ThreadListAdapter.ThreadListType.ALL else ThreadListAdapter.ThreadListType.SESSION)
        binding.threadsRecyclerView.adapter = adapter
        val mLayoutManager = LinearLayoutManager(requireContext())
        binding.threadsRecyclerView.layoutManager = mLayoutManager
        binding.threadsRecyclerView.addItemDecoration(LineDividerDecoration(requireContext()))
    }

    private fun observePagedList(list: PagedList<ThreadListModel>) {
            Logger.debug("ThreadListFragment", "observePagedList: $list")
            // An empty list is not submitted, so the adapter keeps its previous contents while
            // hidden behind the empty text.
            if (list.isEmpty()) {
                binding.threadsEmptyText.visibility = View.VISIBLE
                binding.threadsRecyclerView.visibility = View.GONE
            } else {
                binding.threadsEmptyText.visibility = View.GONE
                binding.threadsRecyclerView.visibility = View.VISIBLE
                adapter.submitList(list)
            }
            updateSubtitle(list.size)
    }

    private fun updateSubtitle(listSize : Int) {
        var subTitle : String? = null
        // For example, 0 gives the empty text, 1 the single-thread text, and 5 the
        // multiple-threads format with 5 filled in.
        subTitle = when (listSize) {
            0 -> {getString(R.string.thread_list_is_empty)}
            1 -> {getString(R.string.single_thread)}
            else -> {getString(R.string.multiple_threads, listSize)}
        }
        // The subtitle is only set when the host is a ThreadActivity; any other host is ignored.
        requireActivity().let {
            if (it is ThreadActivity) {
                it.setToolbarSubtitle(subTitle)
            }
        }
    }

    private fun updateToolbarTitle() {
        requireActivity().let {
            if (it is ThreadActivity) {
                it.setToolbarTitle(title)
            }
        }
    }

    private fun getToolbarTitle(name: String) {
            // The coroutine is tied to the fragment's lifecycle; a null or empty resolved name
            // leaves the default title. If the fragment is not resumed, the stored title is
            // applied later by onResume.
            lifecycleScope.launch {
                val name = viewModel.resolveName(name)
                if (!name.isNullOrEmpty()) {
                        title = name
                        if (isResumed) updateToolbarTitle()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.getInstance().appContainer.onThreadListShown()
        val sessionId = arguments?.getString(ARG_SESSION_ID, null)

        viewModelFactory = ThreadListViewModelFactory(App.getInstance().appContainer.getThreadRepository()!!, sessionId)

        // Default title, replaced only if the session name resolves to a non-empty string.
        title = requireContext().getString(R.string.all_threads)
        setupRecyclerView(sessionId)
        viewModel.getThreads().observe(viewLifecycleOwner, ::observePagedList)
        // Starts with an empty filter, the same value the search close listener restores.
        viewModel.filterLiveData.setValue("")

        if (sessionId != null) {
            getToolbarTitle(sessionId)
        }
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_thread_list, menu)
        val searchItem = menu.findItem(R.id.menu_item_search) ?: return
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // The query is wrapped in percent signs, so "abc" becomes "%abc%"; submit and text
                // change post the same value.
                viewModel.filterLiveData.postValue("%$query%")
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                viewModel.filterLiveData.postValue("%$query%")
                return true
            }

        })
        // Closing restores the bare empty string rather than "%%".
        searchView.setOnCloseListener {
            viewModel.filterLiveData.postValue("")
            return@setOnCloseListener true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        _binding = ThreadListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs once per fragment instance, while onThreadListShown runs each time a view is
        // created.
        App.getInstance().appContainer.onThreadListDestroyed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; binding reads after this throw until onCreateView runs
        // again.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        requireActivity().let {
            if (it is ThreadActivity) {
                it.clearNavigationIcon()
            }
        }
        // Reapplies the stored title, which also covers a name resolved while the fragment was not
        // resumed.
        updateToolbarTitle()
    }

    inner class ThreadClickListener : ThreadListAdapter.ThreadClickListener {
        override fun onThreadClick(model: ThreadListModel?) {
            requireActivity().let {
                if (it is ThreadActivity) {
                    // A null model yields a null threadId, chatId -1, empty strings and a null
                    // draft type.
                    it.showNewThread(model?.threadId, model?.chatId ?: -1L,
                        model?.threadNameTitle ?: "",
                        model?.threadScreenSubtitle ?: "",
                        model?.threadDraftMessage ?: "",
                        model?.threadDraftMessageType
                    )
                }
            }
        }
    }

    companion object {
        private const val ARG_SESSION_ID = "SESSION_ID"
        /**
         * The session id is stored in the arguments so that it is still available when the
         * fragment is recreated; passing null gives the all-threads list.
         */
        fun newInstance(sessionId: String?) =
                ThreadListFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_SESSION_ID, sessionId)
                    }
                }
    }
}
