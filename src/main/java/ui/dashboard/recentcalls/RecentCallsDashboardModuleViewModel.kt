package ui.dashboard.recentcalls

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.dashboard.recentcalls.DashboardModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The latest calls for the dashboard, kept current as the call history changes.
 */
class RecentCallsDashboardModuleViewModel(private val dashboardModule: DashboardModule) : ViewModel() {

    data class RecentCallItem(val name: String, val number: String, val timestamp: Long)

    private val mutableCalls = MutableLiveData<List<RecentCallItem>>(emptyList())
    val calls: LiveData<List<RecentCallItem>> = mutableCalls

    init {
        viewModelScope.launch {
            dashboardModule.watchRecentCalls()
                .map { records ->
                    records.map { RecentCallItem(dashboardModule.displayName(it), it.remoteNumber ?: "", it.timestamp) }
                }
                .flowOn(Dispatchers.IO)
                .collect { mutableCalls.value = it }
        }
    }
}
