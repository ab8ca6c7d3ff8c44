/*
 * Shows today's call statistics on a dashboard: inflate adds the module layout to the given
 * parent, stores its four text views and then subscribes them to the view model. Each observed
 * value goes to one show method, which writes it into its view.
 */
package app.dashboard.todaycalls

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.dashboard.BaseDashboardModule
import com.zenvavan.communicatorgo6play.R

class TodayCallsModule constructor(
    private val viewModel: TodayCallsDashboardViewModel,
    private val lifecycleOwner: LifecycleOwner,
    private val fragment: Fragment
) : BaseDashboardModule() {

    // Views
    private var totalCallsView: TextView? = null
    /**
     * All view fields stay null until inflate runs, so any show call made before then changes
     * nothing.
     */
    private var answeredCallsView: TextView? = null
    private var talkTimeView: TextView? = null
    private var callRatingView: TextView? = null

    // region Public Methods

    /**
     * Inflates the module layout into the given root and binds its views
     */
    override fun inflate(context: Context, viewGroup: ViewGroup, fragment: Fragment) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot set to true, inflate returns the parent itself, so the lookups below
        // search the whole parent and not only this module's layout.
        val view = layoutInflater.inflate(R.layout.dashboard_module_today_calls, viewGroup, true)

        // Views
        totalCallsView =
            view.findViewById(R.id.todayCallsDashboardModuleTextViewTotalCalls)
        answeredCallsView =
            view.findViewById(R.id.todayCallsDashboardModuleTextViewAnsweredCalls)
        talkTimeView =
            view.findViewById(R.id.todayCallsDashboardModuleTextViewTalkTime)
        callRatingView =
            view.findViewById(R.id.todayCallsDashboardModuleTextViewCallRating)

        // Observing starts only after all four views are found, so the first values delivered land
        // on views that are already bound.
        observeData()
    }

    /**
     * Subscribes the views to the view model's data
     */
    fun observeData() {
        this.observe(viewModel.getTotalCalls(), lifecycleOwner, Observer { totalCallsCount: String -> showTotalCalls(totalCallsCount) })
        this.observe(viewModel.getAnsweredCalls(), lifecycleOwner, Observer { answeredCallsCount: String -> showAnsweredCalls(answeredCallsCount) })
        this.observe(viewModel.getTalkTime(), lifecycleOwner, Observer { talkTime: String -> showTalkTime(talkTime) })
        this.observe(viewModel.getCallRating(), lifecycleOwner, Observer { callRating: Pair<Boolean, String> -> showCallRating(callRating) })
    }

    // endregion

    // region Private Methods

    private fun showTotalCalls(totalCalls: String) {
        totalCallsView?.text = totalCalls
    }

    private fun showAnsweredCalls(answeredCalls: String) {
        answeredCallsView?.text = answeredCalls
    }

    private fun showTalkTime(talkTime: String) {
        talkTimeView?.text = talkTime
    }

    /**
     * The Boolean sets visibility and the String sets the text, so a pair of (false, "4.5") hides
     * the view but still writes "4.5" into it.
     */
    private fun showCallRating(callRating: Pair<Boolean, String>) {
        callRatingView?.let {
            it.visibility =
                if (callRating.first) View.VISIBLE else View.GONE
            it.text = callRating.second
        }
    }

    // endregion
}
