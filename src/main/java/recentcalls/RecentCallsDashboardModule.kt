package recentcalls

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.dashboard.BaseDashboardModule
import com.zenvavan.communicatorgo6play.R
import ui.dashboard.recentcalls.RecentCallsDashboardModuleViewModel

/**
 * Dashboard module listing the latest calls. Tapping a call opens the dialer with its number;
 * "See all" opens the whole call history.
 */
class RecentCallsDashboardModule(
    private val viewModel: RecentCallsDashboardModuleViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: Fragment,
    private val callback: Callback
) : BaseDashboardModule() {

    interface Callback {
        fun onShowAllRecentCalls()
        fun onRecentCallClick(number: String)
    }

    private var listView: LinearLayout? = null
    private var emptyView: TextView? = null
    private var seeAllView: View? = null

    override fun inflate(context: Context, container: ViewGroup, fragment: Fragment) {
        val view = LayoutInflater.from(context).inflate(R.layout.dashboard_module_recent_calls, container, false)
        container.addView(view)
        listView = view.findViewById(R.id.recentCallsDashboardModuleList)
        emptyView = view.findViewById(R.id.recentCallsDashboardModuleEmpty)
        seeAllView = view.findViewById(R.id.recentCallsDashboardModuleSeeAll)
        seeAllView?.setOnClickListener { callback.onShowAllRecentCalls() }
        observe(viewModel.calls, lifecycleOwner, Observer { showCalls(context, it) })
    }

    private fun showCalls(context: Context, calls: List<RecentCallsDashboardModuleViewModel.RecentCallItem>) {
        val list = listView ?: return
        list.removeAllViews()
        emptyView?.visibility = if (calls.isEmpty()) View.VISIBLE else View.GONE
        val inflater = LayoutInflater.from(context)
        for (call in calls) {
            val row = inflater.inflate(R.layout.dashboard_recent_call_item, list, false)
            row.findViewById<TextView>(R.id.dashboardRecentCallName).text = call.name
            row.findViewById<TextView>(R.id.dashboardRecentCallTime).text =
                DateUtils.getRelativeTimeSpanString(call.timestamp)
            row.setOnClickListener { callback.onRecentCallClick(call.number) }
            list.addView(row)
        }
    }
}
