/*
 * Holds state for a developer-options screen: Compose state for the title, log files and two
 * switches, plus LiveData of feature flags. Construction triggers a log upload and starts
 * coroutines that copy repository flows into that state through the collector classes. The toggle
 * methods write the opposite of the current state back to the repository, and the UI changes only
 * when the observed flow emits the new value.
 */
package app.devoptions

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.diagnostics.FeatureFlagItem
import app.diagnostics.LogFileInfo
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.events.FeatureUpdatedEvent
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.UUID

class DevOptionsViewModel(private val devOptionsRepository: DevOptions) : ViewModel() {

    /**
     * Initial flags are built once from the refresh interval read at construction; internal so
     * FeatureFlagsTimeCollector can publish replacement lists.
     */
    internal val mutableFeatureFlags = MutableLiveData(FeatureFlagItem.defaultFlags(devOptionsRepository.getRefreshInterval()))
    val featureFlags: LiveData<List<FeatureFlagItem>> = mutableFeatureFlags
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy")

    var title by mutableStateOf("Developer options")
    var logFiles by mutableStateOf<List<LogFileInfo>>(emptyList())
    /**
     * Read once from the app profile at construction and never updated afterwards.
     */
    val initialFlag by mutableStateOf(App.getInstance().profile.isDevFlagEnabled())
    var meetingModifyEnabled by mutableStateOf(true)
    var meetingEnabled by mutableStateOf(true)

    init {
        devOptionsRepository.uploadLogs()
        // Collectors run in viewModelScope, so they stop when the view model is cleared.
        viewModelScope.launch {
            devOptionsRepository.observeLogFiles().collect(LogFilesCollector(this@DevOptionsViewModel))
        }
        collectMeetingEnabledModifyFlag()
        collectMeetingEnabledFlag()
    }

    fun deleteLogFile(logFileId: UUID) {
        devOptionsRepository.deleteLogFile(logFileId)
    }

    /**
     * Takes a single value from the repository's source; the finally block cancels it whether
     * receive returns, throws or the caller is cancelled.
     */
    suspend fun downloadLogFile(logFileId: UUID?): Boolean {
        val job = devOptionsRepository.observeLogFileSent(logFileId)
        try {
            return job.receive()
        } finally {
            job.cancel()
        }
    }


    fun sendFakeEvent(event: FeatureUpdatedEvent) {
        viewModelScope.launch {
            devOptionsRepository.sendEvent(event)
        }
    }

    /**
     * Not started by init, so flags stay at their initial values until a caller invokes this; each
     * call launches one more collector.
     */
    fun collectFeatureFlags() = viewModelScope.launch {
        devOptionsRepository.observeRefreshInterval().collect(FeatureFlagsTimeCollector(this@DevOptionsViewModel))
    }

    private fun collectMeetingEnabledFlag() = viewModelScope.launch {
        devOptionsRepository.observeDebugMode().collect(MeetingEnabledCollector(this@DevOptionsViewModel))
    }

    private fun collectMeetingEnabledModifyFlag() = viewModelScope.launch {
        devOptionsRepository.observeVerboseLogging().collect(MeetingModifyEnabledCollector(this@DevOptionsViewModel))
    }

    /**
     * If it is tapped twice before the flow emits, both taps write the same value.
     */
    fun toggleMeetingModifyEnabled() {
        devOptionsRepository.setVerboseLoggingEnabled(!meetingModifyEnabled)
    }

    fun toggleMeetingEnabled() {
        devOptionsRepository.setDebugModeEnabled(!meetingEnabled)
    }

    /**
     * Only clears logs; the new list reaches logFiles through the log-file flow.
     */
    fun reload(){
        devOptionsRepository.clearLogs()
    }

}
