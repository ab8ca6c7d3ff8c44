/*
 * Mirrors the repository's call-option settings (callback, forwarding and caller-ID state) into
 * LiveData for the UI to observe. At construction the class registers the repository on its event
 * bus and asks it to load each setting. It then launches one coroutine per repository flow, and
 * each coroutine's inner collector writes the flow's values into a private MutableLiveData exposed
 * read-only. The remaining properties read straight through to the repository on every access.
 * onCleared unregisters the event bus, and the collecting coroutines end when viewModelScope is
 * cancelled.
 */
package app.adapters

import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.Voicemail
import app.notify.ConnectionStatus
import com.zenvavan.glocomgo.pwcommand.PwService
import com.zenvavan.glocomgo.pw.model.DashboardResponse
import com.zenvavan.glocomgo.pw.model.Profile
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.groupicon.Logger

class CallOptionsViewModel(
    private val repository: CallOptionsRepository
) : ViewModel() {

    /**
     * Each backing field holds its default (empty string or false) until its flow first emits, so
     * observers may briefly see these values.
     */
    private val _callbackInfoText = MutableLiveData("")
    val callbackInfoTextData: LiveData<String> = _callbackInfoText

    private val _forceCallback = MutableLiveData(false)
    val forceCallbackData: LiveData<Boolean> = _forceCallback

    private val _callbackSwitchEnabled = MutableLiveData(false)
    val callbackSwitchEnabledData: LiveData<Boolean> = _callbackSwitchEnabled

    /**
     * These getters cache nothing, so each read returns whatever the repository holds at that
     * moment.
     */
    val dashboardResponse: DashboardResponse
        get() = repository.dashboardResponse

    val settingsHolder: ConnectionStatus
        get() = repository.connectionStatus

    val preferences: SharedPreferences
        get() = repository.prefs

    val profileName: String
        get() = profile.extension

    val profileNumber: String
        get() = profile.name

    private val _forwardingEnhancedEnabled = MutableLiveData(false)
    private val _callForwardingText = MutableLiveData("")
    private val _callForwardingState = MutableLiveData(false)

    val forwardingEnhancedEnabledData: LiveData<Boolean> = _forwardingEnhancedEnabled
    val callForwardingTextData: LiveData<String> = _callForwardingText
    val callForwardingStateData: LiveData<Boolean> = _callForwardingState

    private val _callerIdBlocked = MutableLiveData(false)
    private val _callerIdNumber = MutableLiveData("")

    val callerIdBlockedData: LiveData<Boolean> = _callerIdBlocked
    val callerIdNumberData: LiveData<String> = _callerIdNumber

    val badgeCount: LiveData<Int>
        get() = repository.newVoicemailCountLive

    val profile: Profile
        get() = repository.profile

    val pwService: PwService
        get() = repository.pwService

    val itemsData: LiveData<List<Voicemail>>
        get() = repository.voicemailsLive

    /**
     * The load and refresh requests are issued before any collector is launched, and both groups
     * run synchronously inside the constructor.
     */
    init {
        repository.registerEventBus()
        // The argument is the count of the profile's phone numbers, not a number itself.
        repository.updateCallbackNumber(repository.profile.phoneNumbers.size)
        repository.loadCallbackAlways()
        repository.loadForwardingEnhanced()
        // The dashboard response comes from the App singleton here rather than from
        // repository.dashboardResponse.
        repository.refreshForwarding(com.zenvavan.glocomgo.App.getInstance().dashboardResponse)
        repository.loadCallerIdEnhanced()
        repository.loadCallerIdNumber()

        consumeCallbackInfoText()
        consumeForceCallback()
        consumeIsCallbackSwitchEnabled()
        consumeForwardingEnhancedEnabled()
        consumeCallForwardingText()
        consumeCallForwardingState()
        consumeCallerIdNumber()
        consumeCallerIdBlocked()
    }

    /**
     * Unregistering happens before super.onCleared(), so the repository stops receiving bus events
     * once this model is discarded.
     */
    override fun onCleared() {
        repository.unregisterEventBus()
        super.onCleared()
    }

    /**
     * collect suspends for as long as the flow runs, so each consume call needs its own coroutine,
     * and all of them stay alive until viewModelScope is cancelled.
     */
    private fun consumeCallbackInfoText() = viewModelScope.launch {
        repository.callbackNumber.collect(CallbackInfoTextCollector())
    }

    private fun consumeForceCallback() = viewModelScope.launch {
        repository.callbackAlways.collect(ForceCallbackCollector())
    }

    private fun consumeIsCallbackSwitchEnabled() = viewModelScope.launch {
        repository.callbackEnabled.collect(CallbackSwitchEnabledCollector())
    }

    private fun consumeForwardingEnhancedEnabled() = viewModelScope.launch {
        repository.forwardingEnhancedEnabled.collect(ForwardingEnhancedCollector())
    }

    private fun consumeCallForwardingText() = viewModelScope.launch {
        repository.forwardingStatus.collect(CallForwardingTextCollector())
    }

    private fun consumeCallForwardingState() = viewModelScope.launch {
        repository.forwardingEnabled.collect(CallForwardingStateCollector())
    }

    private fun consumeCallerIdNumber() = viewModelScope.launch {
        repository.callerIdNumber.collect(CallerIdNumberCollector())
    }

    private fun consumeCallerIdBlocked() = viewModelScope.launch {
        repository.callerIdEnhancedEnabled.collect(CallerIdBlockedCollector())
    }

    /**
     * This reads the same ConnectionStatus object that settingsHolder exposes.
     */
    fun isEnabledInSettings(): Boolean = repository.connectionStatus.isPwConnected

    /**
     * Assigning value is allowed only on the main thread. That holds because viewModelScope
     * dispatches on the main thread by default and collect runs the collector in the collecting
     * coroutine's context.
     */
    inner class CallbackInfoTextCollector: FlowCollector<String> {
        override suspend fun emit(value: String) {
            _callbackInfoText.value = value
        }
    }

    /**
     * Each emission writes a debug log entry before it updates the LiveData.
     */
    inner class ForceCallbackCollector: FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            Logger.debug("CallOptionsViewModel", "collecting callback switch check")
            _forceCallback.value = value
        }
    }

    /**
     * This collector differs from ForceCallbackCollector only in the source flow it reads, the
     * field it writes and its log text.
     */
    inner class CallbackSwitchEnabledCollector: FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            Logger.debug("CallOptionsViewModel", "collecting callback switch enabled")
            _callbackSwitchEnabled.value = value
        }
    }

    inner class ForwardingEnhancedCollector: FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            _forwardingEnhancedEnabled.value = value
        }
    }

    inner class CallForwardingTextCollector: FlowCollector<String> {
        override suspend fun emit(value: String) {
            _callForwardingText.value = value
        }
    }

    /**
     * This collector holds the on/off forwarding state, while CallForwardingTextCollector carries
     * the status text from a separate flow.
     */
    inner class CallForwardingStateCollector: FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            _callForwardingState.value = value
        }
    }

    inner class CallerIdNumberCollector: FlowCollector<String> {
        override suspend fun emit(value: String) {
            _callerIdNumber.value = value
        }
    }

    /**
     * The field name says blocked, but the value comes from the repository's
     * callerIdEnhancedEnabled flow and is copied without inversion.
     */
    inner class CallerIdBlockedCollector: FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            _callerIdBlocked.value = value
        }
    }
}
