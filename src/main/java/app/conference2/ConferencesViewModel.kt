/*
 * Keeps a merged conference list and a call-in-progress flag as LiveData for the UI, and passes
 * join, pick, create and result requests straight to the injected ConferenceActions. Construction
 * starts two collectors in viewModelScope and registers repository events. onCleared unregisters
 * those events, so the two calls bracket the ViewModel's life. The list is rebuilt each time
 * either conference source emits.
 */
package app.conference2

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class ConferencesViewModel(
    private val conferencesFragmentRepository: ConferenceActions
) : ViewModel() {

    /**
     * Starts as an empty list, so observers get an empty list rather than null before the first
     * combined emission.
     */
    private val conferences = MutableLiveData<List<ConferenceModel>>(emptyList())
    val conferencesLiveData: LiveData<List<ConferenceModel>> get() = conferences

    /**
     * Stays false until the call-in-progress flow first emits.
     */
    private val refreshing = MutableLiveData(false)
    val refreshingLiveData: LiveData<Boolean> get() = refreshing

    init {
        loadConferences()
        loadIsRefreshingState()
        conferencesFragmentRepository.registerEvents()
    }

    override fun onCleared() {
        // Pairs with registerEvents in init; the collectors stop because viewModelScope is
        // cancelled when the ViewModel is cleared.
        conferencesFragmentRepository.unregisterEvents()
        super.onCleared()
    }

    fun joinConference(context: Context, conference: ConferenceModel) {
        conferencesFragmentRepository.openConference(context, conference)
    }

    fun canJoinConference(context: Context, conference: ConferenceModel) =
        conferencesFragmentRepository.canJoin(context, conference)

    fun pickConference(fragment: Fragment, requestCode: Int) {
        conferencesFragmentRepository.startPickConference(fragment, requestCode)
    }

    fun handleResult(data: Intent) {
        conferencesFragmentRepository.onConferenceResult(data)
    }

    fun handleCallback(data: Intent) {
        conferencesFragmentRepository.handleCreateResult(data)
    }

    fun callConference(context: Context, conference: ConferenceModel) {
        // Only the uid is passed here, whereas joinConference passes the whole model.
        conferencesFragmentRepository.openConferenceById(context, conference.uid)
    }

    /**
     * Despite its name, this starts conference creation, passing the video flag along.
     */
    fun checkPermissions(fragment: Fragment, requestCode: Int, video: Boolean) {
        conferencesFragmentRepository.startCreateConference(fragment, requestCode, video)
    }

    fun isConferenceActive() = conferencesFragmentRepository.startCall()

    private fun loadConferences() {
        viewModelScope.launch {
            // combine emits only after both flows have produced a value, then again on every new
            // value from either one.
            combine(
                conferencesFragmentRepository.observeDynamicConferences(),
                conferencesFragmentRepository.getStaticConferences()
            ) { dynamic, static ->
                // Static conferences with participants come first, then dynamic ones, then empty static ones
                val filteredStatic = static.filter { it.participantCount >= 1 }
                val filteredLocal = static.filter { it.participantCount == 0 }
                // The visibility flag, user id and extension are read at each emission rather than
                // observed, so changing them alone does not re-filter the list; when hidden, only
                // dynamic conferences for which containsUser matches are kept.
                val list = if (conferencesFragmentRepository.isConferencesVisible()) {
                    dynamic
                } else {
                    dynamic.filter { conference -> conference.containsUser(conferencesFragmentRepository.getUserId(), conferencesFragmentRepository.getExtension()) }
                }
                // Example: static [A(3 participants), B(0)] and dynamic [C] give [A, C, B].
                filteredStatic + list + filteredLocal
            }.collect {
                // Setting value directly relies on viewModelScope running on the main dispatcher.
                conferences.value = it
            }
        }
    }

    private fun loadIsRefreshingState() {
        viewModelScope.launch {
            conferencesFragmentRepository.getCallInProgressFlow().collect {
                refreshing.value = it
            }
        }
    }
}
