package app.dashboard.todaycalls

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.DashboardResponse
import com.zenvavan.glocomgo.pw.model.PwEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Today's call figures of the dashboard, taken from the server's dashboard data
 * (cmd_get_dashboard_data): total and answered calls and the time spent on calls, in seconds.
 * Listens on the event bus between [start] and [stop]; [fetch] asks the server for fresh data.
 * The dashboard data carries no call rating, so the rating stays hidden with no ratings counted.
 */
class TodayCallsDashboardModuleRepository(private val app: App, private val eventBus: EventBus) {

    private val totalCalls = MutableStateFlow(0L)
    private val answeredCalls = MutableStateFlow(0L)
    private val talkTime = MutableStateFlow(0L)
    private val callRating = MutableStateFlow(Pair(false, ""))
    private var ratingsCount = 0

    fun start() {
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    fun stop() {
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    /** Does nothing while offline; the figures arrive through [onDashboardDataFetched]. */
    fun fetch() {
        if (app.isNetworkConnected()) {
            eventBus.post(PwEvents.FetchDashboardData())
        }
    }

    fun totalCallsFlow(): Flow<Long> = totalCalls

    fun answeredCallsFlow(): Flow<Long> = answeredCalls

    fun talkTimeFlow(): Flow<Long> = talkTime

    fun callRatingFlow(): Flow<Pair<Boolean, String>> = callRating

    fun totalRatings(): Int = ratingsCount

    /** A failed fetch keeps the figures shown before. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDashboardDataFetched(event: PwEvents.DashboardDataFetched) {
        if (event.isSuccess) {
            update(event.dashboardResponse)
        }
    }

    /** Missing or non-numeric figures count as 0. */
    private fun update(response: DashboardResponse) {
        totalCalls.value = response.totalCalls?.trim()?.toLongOrNull() ?: 0L
        answeredCalls.value = response.answeredCalls?.trim()?.toLongOrNull() ?: 0L
        talkTime.value = response.timeOnCall?.trim()?.toLongOrNull() ?: 0L
    }
}
