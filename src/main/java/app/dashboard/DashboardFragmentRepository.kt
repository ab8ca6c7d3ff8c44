package app.dashboard

import app.chat.RecentCallDao
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import org.greenrobot.eventbus.EventBus

/**
 * Asks the server for the data the dashboard shows: the dashboard figures (today's calls, call
 * options) and the call history behind the recent calls module. Nothing is asked while offline.
 */
class DashboardFragmentRepository(private val app: App, recentDao: RecentCallDao) {

    fun refresh() {
        if (!app.isNetworkConnected()) {
            return
        }
        EventBus.getDefault().post(PwEvents.FetchDashboardData())
        EventBus.getDefault().post(PwEvents.FetchCalls())
    }
}
