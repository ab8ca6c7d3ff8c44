package app.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.CallOptionsViewModel
import app.adapters.CallerIdDialogFragment
import app.base.BaseDrawerActivity
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import favorites.FavoritesDashboardModule
import quickactions.QuickActionsDashboardModule
import recentcalls.RecentCallsDashboardModule

/**
 * The dashboard tab (nav id 4): a column of modules (profile and presence, today's calls, recent
 * calls, quick actions, call options and voicemail, favorites, feedback) in the order the module
 * source gives. Pull to refresh asks the server for fresh dashboard data. Navigation the modules
 * ask for is handed to the host activity through [Callback].
 */
class DashboardFragment : Fragment(), RecentCallsDashboardModule.Callback,
    FavoritesDashboardModule.Callback, QuickActionsDashboardModule.Callback,
    CallerIdDialogFragment.Callback {

    /**
     * Implemented by the host activity.
     */
    interface Callback {
        /** Opens the create-meeting screen with these options. */
        fun onDashboardUpdated(
            audio: Boolean,
            allowContextSharing: Boolean,
            dontNotifySelf: Boolean,
            meetingName: String?,
            participants: ArrayList<String>?
        )

        /** Opens the full list of recent calls. */
        fun onDismissed()

        /** Opens the dialer with number filled in. */
        fun onCallNumber2(number: String)

        /** Opens the directory on its favorites page. */
        fun onOpenSettings()
    }

    companion object {
        @JvmStatic
        fun newInstance(): DashboardFragment = DashboardFragment()
    }

    private lateinit var viewModel: DashboardFragmentViewModel
    private lateinit var viewModelFactory: DashboardViewModelFactory
    private lateinit var moduleFactory: DashboardModuleFactory
    private val modules = ArrayList<BaseDashboardModule>()
    private var modulesContainer: LinearLayout? = null
    private var swipeRefresh: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dashboard, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view)

        val components = App.getInstance().appContainer.dashboardContainer
        viewModelFactory = DashboardViewModelFactory(components)
        viewModel = ViewModelProvider(this, viewModelFactory).get(DashboardFragmentViewModel::class.java)
        moduleFactory = DashboardModuleFactory(viewModelFactory, this, components, this, this, this)

        modulesContainer = view.findViewById(R.id.dashboardModulesContainer)
        swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.dashboardSwipeRefresh).apply {
            setOnRefreshListener {
                viewModel.refresh()
                isRefreshing = false
            }
        }

        viewModel.modules.observe(viewLifecycleOwner) { types -> showModules(types) }
    }

    private fun setupToolbar(view: View) {
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitle(R.string.dashboard)
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity.supportActionBar?.setHomeButtonEnabled(true)
        if (activity is BaseDrawerActivity) {
            activity.setDrawerToolbar(toolbar)
            activity.drawerToggle.syncState()
        }
    }

    /**
     * Drops the modules shown before, then inflates one module per type into the column.
     */
    private fun showModules(types: List<DashboardModuleFactory.DashboardModuleType>) {
        val container = modulesContainer ?: return
        releaseModules()
        container.removeAllViews()
        for (type in types) {
            val module = moduleFactory.createModule(type)
            module.inflate(requireContext(), container, this)
            modules.add(module)
        }
    }

    private fun releaseModules() {
        for (module in modules) {
            module.release()
        }
        modules.clear()
    }

    override fun onDestroyView() {
        releaseModules()
        modulesContainer = null
        swipeRefresh = null
        super.onDestroyView()
    }

    private val callback: Callback?
        get() = activity as? Callback

    // CallerIdDialogFragment.Callback: the caller id dialog shares the call options module's view model.
    override fun getViewModel(): CallOptionsViewModel = moduleFactory.callOptionsViewModel

    // RecentCallsDashboardModule.Callback
    override fun onShowAllRecentCalls() {
        callback?.onDismissed()
    }

    override fun onRecentCallClick(number: String) {
        callback?.onCallNumber2(number)
    }

    // FavoritesDashboardModule.Callback
    override fun onShowAllFavorites() {
        callback?.onOpenSettings()
    }

    // QuickActionsDashboardModule.Callback
    override fun onOpenDialer() {
        callback?.onCallNumber2("")
    }

    override fun onCreateMeeting() {
        callback?.onDashboardUpdated(true, false, false, null, null)
    }
}
