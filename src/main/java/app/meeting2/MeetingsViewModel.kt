/*
 * Exposes paged lists of upcoming and past meetings, meeting-with-participants detail, and five
 * streams of meeting events to the UI, passing each request through to MeetingsRepository. A
 * search cancels the previous load's Job, fetches the first page, and builds a PagedList whose
 * MeetingListPageKeyedDataSource fetches the following pages. The data source and the scope that
 * launches its page loads share that Job, so invalidating the list stops loads still running.
 * meetingListState moves from LOADING to EMPTY or NOT_EMPTY depending on the first filtered page.
 * Participant lists and the organizer are read from the two ScheduleMeetingViewModel filters.
 */
package app.meeting2

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.DataSource
import androidx.paging.PageKeyedDataSource
import androidx.paging.PagedList
import app.chat.Extension
import app.event.CreateMeetingEvent
import app.event.DeleteMeetingEvent
import app.event.EndMeetingEvent
import app.event.InviteMeetingEvent
import app.event.StartMeetingEvent
import app.groupicon.Logger
import app.groupicon.Outcome
import app.meeting.MeetingList
import app.meeting.MeetingResponsePayload
import app.meeting.toDomainMeeting
import app.meeting.toDomainParticipant
import app.meeting3.MeetingItem
import app.meeting3.MeetingWithParticipantsState
import app.meeting3.ScheduleMeetingViewModel
import executor.ExecutorProvider
import app.filter.MeetingFilter
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import meeting.RequestParticipant
import meeting.RequestParticipantPayload
import meeting.toParticipantPayload
import java.util.TimeZone
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MeetingsViewModel(private val meetingRepository: MeetingsRepository) : ViewModel() {

    /**
     * The page size of 30 matches the "30" that loadMeetings passes when it fetches the first
     * page.
     */
    private val pagingConfig = PagedList.Config.Builder()
        .setPageSize(30)
        .setEnablePlaceholders(false)
        .build()

    /**
     * One background thread runs page fetches for every PagedList built here, and onCleared shuts
     * it down.
     */
    private  val executor : ExecutorService = Executors.newSingleThreadExecutor()
    private val upcomingMeetingsLiveData = MutableLiveData<PagedList<MeetingItem>>()
    val upcomingMeetings: LiveData<PagedList<MeetingItem>> = upcomingMeetingsLiveData
    private val pastMeetingsLiveData = MutableLiveData<PagedList<MeetingItem>>()
    val pastMeetings: LiveData<PagedList<MeetingItem>> = pastMeetingsLiveData
    private val _participants = MutableLiveData<MeetingWithParticipantsState>()
    val participants: LiveData<MeetingWithParticipantsState> = _participants

    private val participantLiveData = MutableLiveData<StartMeetingEvent>()
    /**
     * These casts expose the mutable holders as read-only LiveData, so only this class sets event
     * values.
     */
    val startEvents = participantLiveData as LiveData<StartMeetingEvent>
    private val meetingClosureLiveData = MutableLiveData<EndMeetingEvent>()
    val endEvents = meetingClosureLiveData as LiveData<EndMeetingEvent>
    private val meetingClosedLiveData = MutableLiveData<DeleteMeetingEvent>()
    val deleteEvents = meetingClosedLiveData as LiveData<DeleteMeetingEvent>

    private val meetingFCMLiveData = MutableLiveData<CreateMeetingEvent>()
    val tokenAvailableEvents = meetingFCMLiveData as LiveData<CreateMeetingEvent>
    private val meetingFinishLiveData = MutableLiveData<InviteMeetingEvent>()
    val inviteEvents = meetingFinishLiveData as LiveData<InviteMeetingEvent>

    /**
     * These hold the text of the most recent search; searchPastMeetings and searchUpcomingMeetings
     * set them.
     */
    var upcomingQuery = ""
    var pastQuery = ""
    /**
     * upcomingFilter supplies the participants for getFilteredParticipants and the default
     * timezone argument of createMeeting. pastFilter supplies the organizer and participants for
     * getCurrentUserRole.
     */
    var upcomingFilter = ScheduleMeetingViewModel(meetingRepository.getDateFormatter())
    var pastFilter = ScheduleMeetingViewModel(meetingRepository.getDateFormatter())

    private val _state = MutableLiveData(MeetingListState.LOADING)
    val meetingListState = _state as LiveData<MeetingListState>

    /**
     * Each Job is replaced on every search and is shared by that search's scope and data source,
     * so cancelling it stops all of that search's loads.
     */
    private var loadUpcomingMeetingsJob: Job? = null
    private var loadPastMeetingsJob: Job? = null
    /**
     * Each collector copies one repository flow into its LiveData. viewModelScope runs on the main
     * dispatcher, so setting value directly is allowed there.
     */
    init {
        viewModelScope.launch {
            meetingRepository.observeParticipants()
                .collectLatest { event -> participantLiveData.value = event }
        }

        viewModelScope.launch {
            meetingRepository.observeMeetingUpdates()
                .collectLatest { event -> meetingClosureLiveData.value = event }
        }

        viewModelScope.launch {
            meetingRepository.observeMeetingEvents()
                .collectLatest { event -> meetingClosedLiveData.value = event }
        }

        viewModelScope.launch {
            meetingRepository.observeNotifications()
                .collectLatest { storedToken -> meetingFCMLiveData.value = storedToken }
        }

        viewModelScope.launch {
            meetingRepository.observeMeetingStatus()
                .collectLatest { event ->
                    meetingFinishLiveData.value = event }
        }
    }

    // Falls back to 1 when the stored value is missing or not a number.
    private fun getDurationSettings(): Int {
        // getBaseUrl is read twice: once for the empty check and once for parsing. For example,
        // "5" gives 5, and "abc" is caught and leaves 1.
        var filterValue = 1
        if (meetingRepository.getBaseUrl().isNullOrEmpty().not()) {
            try {
                filterValue = meetingRepository.getBaseUrl()?.toInt() ?: 1
            } catch (ex: NumberFormatException) {
                ex.printStackTrace()
            }
        }
        return filterValue
    }

    suspend fun createMeeting(
        number: Int,
        isPinEnabled: Boolean,
        participants: List<RequestParticipantPayload>,
        name: String = getProfileName(),
        pin: String = "",
        duration: Int = 0,
        description: String = "",
        company: String = "",
        timezone: String = upcomingFilter.dateTime,
        state: String = TimeZone.getDefault().id
    ): MeetingResponsePayload.MeetingResponse {
        // The arguments are positional: the parsed getDurationSettings value goes second and the
        // current extension goes fourth, with empty strings in the third and fifth slots. A true
        // isPinEnabled becomes 1 and false becomes 0.
        val result = meetingRepository.scheduleMeeting(
            name,
            getDurationSettings(),
            "",
            getUserId(),
            "",
            number,
            if (isPinEnabled) 1 else 0,
            participants,
            pin,
            duration,
            description,
            company,
            timezone,
            state
        )

        // Success depends only on a non-null meetingId. A null result and a result without an id
        // both go to the else branch.
        if (result?.meetingId != null) {
            // Only status 2 starts the new meeting and passes detail back. The start's own
            // result is discarded.
            if (number == 2) {
                startMeeting(result.meetingId)
                return MeetingResponsePayload.MeetingResponse(
                    MeetingResponsePayload.ResponseCode.RESPONSE_SUCCESS,
                    null,
                    result.detail
                )
            }
            return MeetingResponsePayload.MeetingResponse(MeetingResponsePayload.ResponseCode.RESPONSE_SUCCESS, null, null)
        } else {
            // The response code is looked up from the message text, and the message is also
            // returned so the caller can show it.
            val resultCode =
                MeetingResponsePayload.ResponseCode.fromValue(
                    result?.message
                )
            return MeetingResponsePayload.MeetingResponse(resultCode, result?.message, null)
        }
    }

    /**
     * 20 is returned when the organizer of pastFilter is the current extension, and also when no
     * selected participant has that extension. A matching participant with a null role gives 15.
     */
    fun getCurrentUserRole(): Int {
        if (pastFilter.organizer == getUserId()) {
            return 20
        }

        (pastFilter.selectedParticipantsLiveData.value as List<RequestParticipant>?)?.find { it.extension == getUserId() }?.let { return it.role ?: 15 }
        return 20
    }
    fun showDialog(fragment: Fragment) {
        meetingRepository.showDialog(fragment)
    }

    fun searchPastMeetings(query: String) {
        // Invalidating the current list's data source cancels its Job through
        // MeetingListPageKeyedDataSource.invalidate. This happens before the query and Job are
        // replaced.
        pastMeetingsLiveData.value?.dataSource?.invalidate()
        pastQuery = query
        loadPastMeetingsJob?.cancel()
        loadPastMeetingsJob = Job()
        // The new scope combines the main dispatcher with the new Job. loadMeetings and every
        // later page load of this search then run on the main thread and end when the Job is
        // cancelled.
        loadMeetings(query, MeetingFilter.PAST, loadPastMeetingsJob!!, CoroutineScope(Dispatchers.Main + loadPastMeetingsJob!!))
    }

    fun searchUpcomingMeetings(query: String) {
        upcomingMeetingsLiveData.value?.dataSource?.invalidate()
        upcomingQuery = query
        loadUpcomingMeetingsJob?.cancel()
        loadUpcomingMeetingsJob = Job()
        // This is the same sequence as searchPastMeetings, applied to the upcoming list and its
        // Job.
        loadMeetings(query, MeetingFilter.UPCOMING, loadUpcomingMeetingsJob!!, CoroutineScope(Dispatchers.Main + loadUpcomingMeetingsJob!!))
    }

    // Leaves out the current user and turns role 20 into role 10 before building the payload.
    fun getFilteredParticipants(): List<RequestParticipantPayload> {
        // toMutableList copies only the list. The participant objects are the same ones held by
        // selectedParticipantsLiveData, so the role change below is visible there too.
        val presentParticipants =
                (upcomingFilter.selectedParticipantsLiveData.value as List<RequestParticipant>?)?.toMutableList()
                    ?: mutableListOf<RequestParticipant>()
        // A participant is dropped if its extension matches the current extension or its email
        // equals getSessionId. Matching either one is enough.
        val filteredParticipants = presentParticipants.filter { participant ->
            participant.extension != meetingRepository.getExtension() && participant.email != meetingRepository.getSessionId()
        }
        return filteredParticipants.map {
            if (it.role == 20) {
                it.role = 10
            }
            it.toParticipantPayload()
        }
    }

    /**
     * Both lists are invalidated, which cancels their Jobs, before the Jobs are cancelled again
     * here and the fetch executor is stopped.
     */
    override fun onCleared() {
        super.onCleared()
        upcomingMeetingsLiveData.value?.dataSource?.invalidate()
        pastMeetingsLiveData.value?.dataSource?.invalidate()
        loadUpcomingMeetingsJob?.cancel()
        loadPastMeetingsJob?.cancel()
        executor.shutdown()
    }

    fun retrieveMeetingWithParticipants(meetingId: String) {
        // The flow is collected on the IO dispatcher, so results use postValue, which LiveData
        // allows off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            meetingRepository.streamMeetingResults(meetingId)
                .collect { result ->
                when (result) {
                    is Outcome.Flagged -> {
                        _participants.postValue(
                            MeetingWithParticipantsState(null, null, true, null))
                    }

                    is Outcome.Failure -> {
                        _participants.postValue(
                            MeetingWithParticipantsState(
                                null, null, false, result.message
                            ))
                    }

                    is Outcome.Success -> {
                        val meetingsWithParticipants = result.value

                        // A success with no value posts a state with every argument empty and
                        // false. It differs from a failure only by having no message.
                        if (meetingsWithParticipants == null) {
                            _participants.postValue(MeetingWithParticipantsState(null, null, false, null))
                        } else {
                            val meetings = meetingsWithParticipants.meeting.toDomainMeeting()

                            // Each participant is converted separately and the order of the list
                            // is kept.
                            val participants = meetingsWithParticipants.participants.map { it.toDomainParticipant() }

                            _participants.postValue(MeetingWithParticipantsState(
                                meetings,
                                participants, false, null
                            ))
                        }
                    }
                }
            }
        }
    }
    fun clearParticipants() {
        // setValue is used here, so this must be called on the main thread. Observers receive null
        // rather than a state.
        _participants.value = null
    }

    /**
     * createMeeting calls this for number 2, after scheduling succeeds.
     */
    suspend fun startMeeting(meetingId: String) = meetingRepository.startMeeting(meetingId)
    suspend fun endMeeting(meetingId: String) = meetingRepository.endMeeting(meetingId)
    suspend fun getListDid(meetingId: String) = meetingRepository.getListDid(meetingId)
    suspend fun updateMeeting(meetingId: String , payload: JsonObject): app.meeting.UpdateMeetingRequest? {
        Logger.debug("MeetingViewModel", "updateMeeting")
        return meetingRepository.updateMeeting(meetingId, payload)
    }

    suspend fun getMeetingByNumber(meetingId: String, participant: String) =
        meetingRepository.getMeetingByNumber(meetingId, participant)

    suspend fun updateParticipant(meetingId: String, participants: List<RequestParticipantPayload>) {
        Logger.debug("MeetingViewModel", "updateParticipant")
        meetingRepository.updateParticipants(meetingId, participants)
    }

    suspend fun deleteMeeting(meetingId: String)= meetingRepository.deleteMeeting(meetingId)

    suspend fun addParticipantMulti(meetingId: String, participants: List<RequestParticipantPayload>){
        Logger.debug("MeetingViewModel", "addParticipantMulti")
        meetingRepository.addParticipants(meetingId, participants)
    }

    fun cancelMeetingNotification(meetingId: String) {
        meetingRepository.cancelMeetingNotification(meetingId)
    }

    /**
     * The URI is built by the repository from the join link and the profile name and email.
     */
    fun getMeetingUri(joinLink: String, profileName: String, profileEmail: String): Uri =
        meetingRepository.buildMeetingUri(joinLink, profileName, profileEmail)

    suspend fun deleteParticipant(meetingId: String, extension: String?, email: String?){
        Logger.debug("MeetingViewModel", "deleteParticipant")
        meetingRepository.deleteParticipant(meetingId, extension, email)
    }

    /**
     * LOADING is set when a load starts. EMPTY is set when the first fetch returns null or the
     * first filtered page is empty, and NOT_EMPTY is set otherwise.
     */
    enum class MeetingListState { LOADING, EMPTY, NOT_EMPTY }
    private fun loadMeetings(
        query: String,
        meetingType: MeetingFilter,
        loadMeetingsJob: Job,
        loadingScope: CoroutineScope
    ) {
        loadingScope.launch {
            _state.value = MeetingListState.LOADING
            // Only the first page is fetched here, with the local time zone id. The data source
            // fetches later pages through fetchMeetingStatus with the page keys.
            val meetingList = meetingRepository.getListOfMeetings(
                meetingType, "", "30", "", "",
                TimeZone.getDefault().id
            )

            if (meetingList != null) {

                // The factory is called only once, below. A new search therefore builds a new
                // PagedList instead of getting a refresh from this factory.
                val dataSourceFactory =
                    object :
                        DataSource.Factory<String, MeetingItem>() {
                        override fun create(): DataSource<String, MeetingItem> {
                            return MeetingListPageKeyedDataSource(
                                meetingRepository,
                                meetingList,
                                loadingScope,
                                loadMeetingsJob,
                                query
                            )
                        }
                    }
                // build runs loadInitial for the first page, which sets _state. That works because
                // this coroutine runs on the main dispatcher.
                val livePagedList =
                    PagedList.Builder(dataSourceFactory.create(), pagingConfig)
                        .setFetchExecutor(executor)
                        .setNotifyExecutor(
                            ExecutorProvider.mainThreadExecutor()
                        )
                        .build()

                // The new list replaces the one for the matching tab. Any other filter value
                // leaves both lists unchanged.
                if (meetingType == MeetingFilter.UPCOMING) {
                    upcomingMeetingsLiveData.value = livePagedList
                } else if (meetingType == MeetingFilter.PAST) {
                    pastMeetingsLiveData.value = livePagedList
                }
            } else {
                // A null first page sets EMPTY and publishes no list, so the previous PagedList
                // stays in the LiveData.
                _state.value = MeetingListState.EMPTY
            }
        }
    }


    /**
     * The first page comes from initialData, which was already fetched; loadAfter and loadBefore
     * fetch the pages on either side of it. Every page is filtered by the same query, so a page
     * can hold fewer than 30 items, or none, and still pass on a key for the next page.
     */
    inner class MeetingListPageKeyedDataSource(
        private val meetingRepository: MeetingsRepository,
        private val initialData: MeetingList,
        private val loadingScope: CoroutineScope,
        private val loadMeetingsJob: Job,
        val query:String
    ) : PageKeyedDataSource<String, MeetingItem>() {
        /**
         * Cancelling the shared Job also cancels loadingScope, so any pending loadAfter or
         * loadBefore coroutine stops as well.
         */
        override fun invalidate() {
            super.invalidate()

            loadMeetingsJob.cancel()
        }

        override fun loadAfter(
            params: LoadParams<String>,
            callback: LoadCallback<String, MeetingItem>
        ) {
            loadingScope.launch {
                val meetingList = meetingRepository.fetchMeetingStatus(params.key)
                if (meetingList != null) {
                    // The page key is everything after the last "?" of the next value, so
                    // "meetings?page=3" gives "page=3". A value without "?" is used whole.
                    val nextPageKey = meetingList.pagination?.next?.split("?")?.lastOrNull()
                    val items = meetingList.data
                        ?.let { it.map { it.toDomainMeeting() } }
                    // A non-empty query keeps only items whose name or number equals it, ignoring
                    // case. It is an exact match, not a substring search, so "Team" does not match
                    // "Team sync".
                    val filteredItems =   if (query.isNotEmpty())  items?.filter { it.name?.equals(query, ignoreCase = true) == true || it.number?.equals(query,ignoreCase = true) == true }  else items

                    // An empty key becomes null, which tells the paging library there are no more
                    // pages in this direction.
                    callback.onResult(
                        filteredItems ?: emptyList(),
                        nextPageKey?.takeUnless(String::isEmpty)
                    )
                }
            }
        }

        override fun loadBefore(
            params: LoadParams<String>,
            callback: LoadCallback<String, MeetingItem>
        ) {
            loadingScope.launch {
                val meetingList = meetingRepository.fetchMeetingStatus(params.key)
                if (meetingList != null) {
                    // This works like loadAfter, but the key is taken from the previous value
                    // instead of next.
                    val prevPageKey =  meetingList.pagination?.previous?.split("?")?.lastOrNull()
                    val items = meetingList.data
                        ?.let { it.map { it.toDomainMeeting() } }
                    val filteredItems =   if (query.isNotEmpty())  items?.filter { it.name?.equals(query, ignoreCase = true) == true  || it.number?.equals(query,ignoreCase = true) == true  } else items
                    callback.onResult(
                        filteredItems ?: emptyList(),
                        prevPageKey?.takeUnless(String::isEmpty)
                    )
                }
            }
        }

        override fun loadInitial(
            params: LoadInitialParams<String>,
            callback: LoadInitialCallback<String, MeetingItem>
        ) {

            // Both keys come from the pagination that was already fetched, so this runs without a
            // network call. It sets _state with setValue, so it must be called on the main thread.
            val prevPageKey = initialData.pagination?.previous?.split("?")?.lastOrNull()
            val nextPageKey =  initialData.pagination?.next?.split("?")?.lastOrNull()
            val items = initialData.data
                ?.let { it.map { it.toDomainMeeting() } }
            val filteredItems = if (query.isNotEmpty())  items?.filter { it.name?.equals(query, ignoreCase = true) == true  || it.number?.equals(query,ignoreCase = true) == true  } else items
            // Only the filtered first page decides the state. If the query matches nothing on that
            // page, the state is EMPTY even when later pages might contain matches.
            if(filteredItems.isNullOrEmpty()){
                _state.value = MeetingListState.EMPTY
            }else{
                _state.value = MeetingListState.NOT_EMPTY
            }
            callback.onResult(
                filteredItems ?: emptyList(),
                prevPageKey?.takeUnless(String::isEmpty),
                nextPageKey?.takeUnless(String::isEmpty)
            )
        }
    }

    fun getAnalyticsRepository() = meetingRepository.getAnalyticsRepository()
    suspend fun getCalendarUri() = meetingRepository.getCalendarUri()

    fun getSessionId() = meetingRepository.getSessionId()
    /**
     * The user id is the repository's extension, which getCurrentUserRole, getFilteredParticipants
     * and createMeeting compare against or send.
     */
    fun getUserId() = meetingRepository.getExtension()
    fun getProfileName() = meetingRepository.getUsername()
    fun getDateFormatter() = meetingRepository.getDateFormatter()

    fun isUserOnline(): Boolean {
        return meetingRepository.isConnected()

    }
    fun isMeetingMultipleOrganizers() = meetingRepository.isMeetingMultipleOrganizers()
    fun getContact(displayName: String?): Extension? {
        return meetingRepository.findContact(displayName)
    }
    companion object


}
