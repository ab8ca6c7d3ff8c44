/*
 * Turns the repository's call-statistics flows into display strings held in LiveData for a
 * dashboard screen. Construction starts the repository and requests a fetch, then launches one
 * coroutine per flow in viewModelScope. Each coroutine maps raw values to text and writes the
 * latest into a private MutableLiveData, which is exposed read-only through a getter. Clearing the
 * view model stops the repository, and the coroutines end with the scope.
 */
package app.dashboard.todaycalls

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class TodayCallsDashboardViewModel(private val repository: TodayCallsDashboardModuleRepository) : ViewModel() {
    private val totalCalls = MutableLiveData("0")
    private val answeredCalls = MutableLiveData("0")
    private val talkTimeInSeconds = MutableLiveData("0")
    private val callRating = MutableLiveData(Pair(false, "0.0"))

    init {
        repository.apply {
            start()
            fetch()
        }
        consumeTotalCalls()
        consumeAnsweredCalls()
        consumeTalkTime()
        consumeCallRating()
    }

    override fun onCleared() {
        super.onCleared()
        repository.stop()
    }

    private fun consumeAnsweredCalls() {
        viewModelScope.launch {
            repository.answeredCallsFlow().map {
                // Counts above 99999 are shown as "99999+", so 123456 becomes "99999+".
                if (it > 99999L) "99999+" else it.toString()
            }.collect { answeredCalls.value = it }
        }
    }

    private fun consumeCallRating() {
        viewModelScope.launch {
            repository.callRatingFlow().map {
                // The repository's rating text is prefixed by its total rating count, all inside
                // parentheses, and the Boolean passes through unchanged.
                Pair(it.first, "(${repository.totalRatings()} ${it.second})")
            }.collect { callRating.value = it }
        }
    }

    private fun consumeTalkTime() {
        viewModelScope.launch {
            repository.talkTimeFlow().map { talk ->
                // Talk time is capped at one day (in seconds)
                var totalTalkTime = talk
                if (totalTalkTime > 86400L) totalTalkTime = 86400L

                val hours = totalTalkTime / 3600
                // For example, 5000 seconds gives 1 hour with 1400 seconds left, which is 23
                // minutes, so the text is "1h 23m". Leftover seconds are dropped.
                val minutes = (totalTalkTime - (hours * 3600)) / 60
                "${hours}h ${minutes}m"
            }.collect { talkTimeInSeconds.value = it }
        }
    }

    private fun consumeTotalCalls() {
        viewModelScope.launch {
            repository.totalCallsFlow().map {
                if (it > 99999L) "99999+" else it.toString()
            }.collect { totalCalls.value = it }
        }
    }

    fun getTotalCalls(): LiveData<String> = totalCalls

    fun getAnsweredCalls(): LiveData<String> = answeredCalls

    fun getTalkTime(): LiveData<String> = talkTimeInSeconds

    fun getCallRating(): LiveData<Pair<Boolean, String>> = callRating
}
