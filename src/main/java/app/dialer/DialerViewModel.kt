/*
 * Backs a phone dialer screen by turning the facade's flows and its Observable config into
 * LiveData for the view, searching contacts for the dialed digits, and passing dial actions to the
 * facade. Init blocks start flow collectors in viewModelScope, and each config notification
 * reaches updateCallState through the registered observer. dial cancels any earlier search job
 * before it launches a new one on a private single-thread scope. onCleared unregisters the
 * observer, cancels that scope and closes its thread.
 */
package app.dialer

import android.Manifest
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.SmsCreateBottomSheet
import app.search.SearchResult
import app.groupicon.Logger
import app.groupicon.PermissionHelper
import app.ui.picker.KeyToneListener
import com.zenvavan.glocomgo.ui.phone.dialer.DialerView
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.newSingleThreadContext
import java.util.Observable
import java.util.Observer

/**
 * All state and actions come from the injected facade; the view model keeps only LiveData mirrors,
 * the search job and the search thread.
 */
class DialerViewModel(private val repository: DialerFacade) : ViewModel() {

    companion object

    private val callStateObserver = CallStateObserver()
    /**
     * Starts as CONNECTED until the first config notification recomputes it in updateCallState.
     */
    private val _callState = MutableLiveData(DialerView.CallButtonState.CONNECTED)
    private val _connected = MutableLiveData(false)
    private val _searchResults = MutableLiveData<List<SearchResult>>(emptyList())
    private val _badge = MutableLiveData("")

    // True unless a local phone book contact matches the dialed number exactly
    private val _contactSearchVisible = MutableLiveData(true)
    /**
     * Holds the latest search so the next dial call can cancel it; null before the first search.
     */
    private var contactSearchJob: Job? = null
    /**
     * Backs scope with its own thread, which is released only by the close call in onCleared,
     * since cancelling the scope does not free it.
     */
    private val searchDispatcher = newSingleThreadContext("contactSearchCoroutineScope")
    private val scope = CoroutineScope(searchDispatcher)

    init {
        repository.getConfig().addObserver(callStateObserver) // CallStateObserver is registered
        // Observe connection state
        viewModelScope.launch {
            repository.observeFeatureState().collect { connected ->
                _connected.value = connected
            }
        }

        viewModelScope.launch {
            repository.observeBadgeCount().collect { count ->
                _badge.value = if (count <= 0) {
                    ""
                } else if (count > 9) {
                    "9+"
                } else {
                    "$count"
                }
            }
        }
    }

    private val _callback = MutableLiveData(true)
    private val _second = MutableLiveData(true)
    /**
     * Starts true and is later set only by the connection flow below, not by search results.
     */
    private val _noResults = MutableLiveData(true)

    val contactSearchVisible: LiveData<Boolean> = _contactSearchVisible
    val connected: LiveData<Boolean> = _connected
    val noResultsView: LiveData<Boolean> = _noResults
    val callState: LiveData<DialerView.CallButtonState> = _callState
    val searchResults: LiveData<List<SearchResult>> = _searchResults
    val callbackView: LiveData<Boolean> = _callback
    /**
     * Exposed directly from the facade rather than wrapped in LiveData.
     */
    val callRouter: KeyToneListener = repository.getRepository()
    val secondView: LiveData<Boolean> = _second
    val badgeTextView: LiveData<String> = _badge

    init {
        viewModelScope.launch {
            repository.observeVisible().collect { visible ->
                _callback.value = visible
            }
        }
    }

    init {
        viewModelScope.launch {
            repository.observeLoading().collect { loading ->
                _second.value = loading
            }
        }
    }

    init {
        viewModelScope.launch {
            repository.observeConnected().collect { connected ->
                _noResults.value = connected
            }
        }
    }

    /**
     * Forwards java.util.Observable notifications from the config to updateCallState; as an inner
     * class it holds a reference to the view model, which is why onCleared deletes it.
     */
    inner class CallStateObserver : Observer {
        override fun update(o: Observable?, arg: Any?) {
            updateCallState(o, arg)
        }
    }

    /**
     * The three search switches default to facade values read at call time, so a caller can
     * override them for one search.
     */
    fun dial(
        context: Context,
        dialedNumber: String,
        deleteEnabled: Boolean = repository.isCallActive(),
        copyEnabled: Boolean = repository.isMuted(),
        messageCapability: Boolean = repository.isFeatureAvailable()
    ) {
        contactSearchJob?.cancel()

        // The scope runs on one thread, so searches run one at a time, in launch order. It is not
        // the main thread, so the results are posted.
        contactSearchJob = scope.launch {

            if (dialedNumber.length >= 2) { // Require at least 2 digits for search

                var searchNumber = ""

                // Each keypad character becomes a bracketed class of its letters in both cases
                // plus the digit, so "23" becomes [abcABC2][defDEF3] and '0' becomes [+0]; any
                // other character is dropped.
                for (element in dialedNumber) {
                    searchNumber = when (element) {
                        '+' -> "$searchNumber[+]"
                        '0' -> "$searchNumber[+0]"
                        '1' -> "$searchNumber[1]"
                        '2' -> "$searchNumber[abcABC2]"
                        '3' -> "$searchNumber[defDEF3]"
                        '4' -> "$searchNumber[ghiGHI4]"
                        '5' -> "$searchNumber[jklJKL5]"
                        '6' -> "$searchNumber[mnoMNO6]"
                        '7' -> "$searchNumber[pqrsPQRS7]"
                        '8' -> "$searchNumber[tuvTUV8]"
                        '9' -> "$searchNumber[wxyzWXYZ9]"
                        '*' -> "$searchNumber[*]"
                        '#' -> "$searchNumber[#]"
                        else -> searchNumber
                    }
                }
                // Empty only when no dialed character is a keypad character, as with "()"; the
                // results are then cleared without querying.
                if (searchNumber.isEmpty()) {
                    _searchResults.postValue(emptyList())
                } else {
                    // Local contacts are included only if READ_CONTACTS is granted at the moment
                    // the search runs.
                    val permissionGranted = PermissionHelper.hasPermission(
                        context,
                        Manifest.permission.READ_CONTACTS,
                    )
                    val results = repository.loadSearchResults(
                        query = searchNumber,
                        includeLocal = permissionGranted,
                        context = context,
                        searchExtensionsLocal = deleteEnabled,
                        searchPhoneBook = copyEnabled,
                        showUserDirectoryResults = messageCapability
                    )
                    _searchResults.postValue(results)

                    // The match compares the raw dialed string, not the pattern, against phone
                    // book entries; finding one hides the contact search option.
                    val localExactMatch = results.firstOrNull {
                        val bookSource = SearchResult.Source.LOCAL_PHONE_BOOK
                        val isBookSource = it.type == bookSource
                        val isCurrentNumber = it.number == dialedNumber
                        isBookSource && isCurrentNumber
                    }
                    _contactSearchVisible.postValue(localExactMatch == null)
                }
                Logger.debug("PhoneDialerViewModel", "Search performed for $searchNumber")
            } else {
                // Fewer than two characters clear the results; contactSearchVisible keeps its last
                // value.
                _searchResults.postValue(emptyList())
            }

        }
    }

    /**
     * Returns false and shows nothing when the facade reports connected; otherwise it shows the
     * rationale dialog and returns true.
     */
    fun showDialDialog(
        context: Context,
        fragmentManager: FragmentManager,
        number: String
    ): Boolean {
        val connected = repository.isConnected()
        if (connected) {
            return false
        }

        repository.showRationaleDialog(
            context, fragmentManager,
            number
        )
        return true
    }

    /**
     * The positive action starts CountryAndPhoneActivity from the given context; the other
     * callback is passed as null.
     */
    fun showCountrySettingsPrompt(context: Context) {
        repository.showConfirmDialog(
            context,
            { _, _ ->
                val intent = Intent(context, CountryAndPhoneActivity::class.java)
                context.startActivity(intent)
            },
            null
        )
    }

    /**
     * Ignores both arguments and rereads all state from the facade; because it sets value, it has
     * to run on the main thread.
     */
    fun updateCallState(notifiedObservable: Observable?, notificationData: Any?) {
        val connected = repository.getConfig().isSipConnected()
        val callback = repository.getConfig().isPwConnected()
        val loading = repository.isInitialized()

        val hasNetwork = repository.hasPermission()
        // The order decides ties: with pw connected and initialized, the result is CALLBACK even
        // when sip is connected, while sip connected, pw connected and not initialized gives
        // CONNECTED.
        _callState.value = if (!hasNetwork) {
            DialerView.CallButtonState.DISCONNECTED
        } else if (callback && loading) {
            DialerView.CallButtonState.CALLBACK
        } else if (connected) {
            DialerView.CallButtonState.CONNECTED
        } else if (callback) {
            DialerView.CallButtonState.CALLBACK
        } else {
            DialerView.CallButtonState.DISCONNECTED
        }
    }

    /**
     * The observer is removed first, and the searches are cancelled before the thread that runs
     * them is closed.
     */
    override fun onCleared() {
        repository.getConfig().deleteObserver(callStateObserver) // Remove observer
        scope.cancel()
        searchDispatcher.close()
        super.onCleared()
    }

    fun placeCall(context: Context, number: String) {
        repository.copyToClipboard(
            context,
            number
        )
    }

    /**
     * Does nothing when the facade reports connected; otherwise it shows an SMS bottom sheet for
     * the number on the fragment's parent manager.
     */
    fun showCallbackPicker(fragment: Fragment, number: String) {
        val connected = repository.isConnected()
        if (connected) {
            return
        }

        val bottomSheet = SmsCreateBottomSheet.Companion.newInstanceFromNumber(number)
        bottomSheet.show(fragment.parentFragmentManager, null)
    }

    /**
     * The checks run in a fixed order and the first one that hits returns; only the final path
     * hands the number to the facade and returns SUCCESS.
     */
    fun validateAndDial(context: Context, number: String, isContactPermissionGranted: Boolean): DialResult {
        if (number.isEmpty()) {
            return DialResult.NUMBER_EMPTY
        }

        val emergency = isEmergencyNumber(number)
        if (emergency) {
            return DialResult.EMERGENCY_NUMBER
        }

        val validNumber = repository.isValidNumber(number)
        if (validNumber) {
            return DialResult.DEBUG_TOGGLE_NUMBER
        }

        val hasNetwork = repository.hasPermission()
        if (!hasNetwork) {
            return DialResult.NO_NETWORK
        }

        val connected = repository.getConfig().isSipConnected()
        val callback = repository.getConfig().isPwConnected()
        val loading = repository.isInitialized()

        // ready covers the same cases that updateCallState shows as CALLBACK once permission has
        // passed: pw connected and either initialized or sip down.
        val ready = callback && (loading || !connected)
        if (ready) {
            // This block can only return CALLBACK_NO_NUMBER, and only when isOnline is true and
            // isRegistered is false; in every other case it falls through.
            val isNumberValid = repository.isOnline()
            if (isNumberValid) {
                val hasPermission = repository.isRegistered()
                if (!hasPermission) {
                    return DialResult.CALLBACK_NO_NUMBER
                }
            }
        }

        // The caller's permission flag picks which facade method receives the number.
        if (isContactPermissionGranted) {
            repository.openUrl(
                context,
                number
            )
        } else {
            repository.openSettings(
                context,
                number
            )
        }
        return DialResult.SUCCESS
    }

    /**
     * A true result here stops validateAndDial with EMERGENCY_NUMBER before any network check.
     */
    fun isEmergencyNumber(number: String): Boolean {
        return repository.isNumberAllowed(number)
    }

    fun isCallEnabled(): Boolean {
        return repository.isDialerReady()
    }

    /**
     * Each of these accessors returns exactly what its single facade call returns.
     */
    fun getDialedNumber(): String {
        return repository.getCountryCode()
    }

    fun clearNumber() {
        repository.refresh()
    }

    fun getCountryCode(): String {
        return repository.getDisplayName()
    }

    fun isEnabled(): Boolean {
        return repository.isPaused()
    }

    /**
     * Result of validateAndDial, where every value except SUCCESS means nothing was launched.
     */
    enum class DialResult {
        SUCCESS,
        NUMBER_EMPTY,
        NO_NETWORK,
        CALLBACK_NO_NUMBER,
        EMERGENCY_NUMBER,
        DEBUG_TOGGLE_NUMBER
    }
}
