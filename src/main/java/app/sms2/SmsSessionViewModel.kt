/*
 * Holds the state of one SMS conversation screen: the conversation record, a paged message list,
 * the draft text with attached files, and search results. The constructor wires Room-backed
 * LiveData into two MediatorLiveData wrappers that forward the first value and then only values
 * that differ, and the first conversation value restores the saved draft. Picked files go through
 * addPickedFile, removePickedFile and clearPickedFiles into postPickedFiles, which keeps a
 * synchronized copy beside the posted LiveData. saveDraft writes text and files back to the
 * conversation record. Searches run on the IO dispatcher and post matching message ids.
 */
package app.sms2

import android.app.Application
import androidx.arch.core.util.Function
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.groupicon.Logger
import app.groupicon.Resource
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.sms.SmsActivity.Companion.MessageType
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sms.MessageDao
import sms.SmsConversation
import sms.SmsConversationDao
import sms2.DefaultSmsNavigator
import sms2.SmsRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SmsSessionViewModel(
    application: Application,
    smsConversationSessionId: String,
    smsManager: SmsRepository,
    smsUtils: DefaultSmsNavigator
) : AndroidViewModel(application) {
    private val sessionId: String
    private val smsManager: SmsRepository
    val smsUtils: DefaultSmsNavigator

    val smsCounter: SmsMessageCount
    /**
     * Filled by performSearch with the ids from searchMessages; it gets an empty list when the DAO
     * returns null.
     */
    val searchResults: MutableLiveData<Resource<List<Long>>>
    var selectedIds: List<Long> = ArrayList<Long>()

    /**
     * performSearch posts -1 here before it posts each result list.
     */
    val selectedCount = MutableLiveData<Int>()
    private val pickedFilesMutable = MutableLiveData<List<SmsPickedFile>>()
    val pickedFiles: LiveData<List<SmsPickedFile>> = pickedFilesMutable
    /**
     * Copy of the last list given to postPickedFiles, used under the instance lock;
     * pickedFilesMutable.value can lag behind it because postValue delivers later.
     */
    private var latestPickedFiles: List<SmsPickedFile>? = null
    var sendType: MessageType = MessageType.SMS
    private val messageTextMutable = MutableLiveData<String>("")
    val message: LiveData<String> = messageTextMutable

    private var smsRepository: sms.SmsRepository? = null
    private var smsStore: MessageDao? = null
    private var conversation: LiveData<SmsListHolder>? = null
    val conversationMediator = MediatorLiveData<SmsListHolder>()

    var startPosition = 0
    var endPosition = 0
        private set

    var scrollPosition = 0
        private set

    private val messages: LiveData<PagedList<SmsMessageWithSlide>>
    val messagesMediator: MediatorLiveData<PagedList<SmsMessageWithSlide>>

    var sendEnabled = false

    init {
        sessionId = smsConversationSessionId
        this.smsManager = smsManager
        this.smsUtils = smsUtils
        smsCounter = SmsMessageCount()
        searchResults = MutableLiveData()
        smsRepository = App.roomDb.smsRepository
        smsStore = App.roomDb.smsMessageDao
        conversation = smsRepository?.observeMessages(
            smsConversationSessionId
        )
        // If smsRepository is null, conversation is null, and conversationMediator never receives
        // a value.
        conversation?.let {
            conversationMediator.addSource(
                it,
                object : Observer<SmsListHolder> {
                    // State for this observer only: the first value always passes, and later
                    // values pass only when they are not equal to the previous one.
                    private var initialized = false
                    private var lastValue: SmsListHolder? = null
                    override fun onChanged(smsConv: SmsListHolder) {
                        if (!initialized) {
                            initialized = true
                            lastValue = smsConv
                            // The draft is restored once, on the first emission, and only when the
                            // profile has a non-empty SMS number; later emissions never call
                            // loadDraft, so they don't overwrite text typed since.
                            smsConv.dataSource?.let {
                                if (!App.getInstance().profile.smsNumber.isNullOrEmpty()) {
                                    loadDraft(it)
                                }
                            }
                            conversationMediator.postValue(lastValue)
                        } else if (smsConv != lastValue) {
                            lastValue = smsConv
                            conversationMediator.postValue(lastValue)
                        }
                    }
                })
        }

        // today and yesterday are computed once here, when the ViewModel is built, and every page
        // loaded later is compared against these two strings.
        val nullDate = Date(0)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val timeFormat = SimpleDateFormat("HH:mm")
        val calendar = Calendar.getInstance()
        val today = dateFormat.format(calendar.getTime())
        // Moves the calendar back one day so yesterday holds the previous date in the same
        // yyyy-MM-dd form as today.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val yesterday = dateFormat.format(calendar.getTime())
        val pagedListConfig = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(true)
            .build()
        val mapFunction: Function<List<SmsMessageWithSlide>, List<SmsMessageWithSlide>> =
            Function { list ->
                formatDates(
                    nullDate,
                    dateFormat,
                    today,
                    yesterday,
                    timeFormat,
                    list
                )
            }
        // mapByPage runs formatDates on each loaded page, so every item has its date and time
        // strings set before it reaches the PagedList; a null smsStore makes the !! below throw.
        val dataSourceFactory = smsStore?.pagedMessages(smsConversationSessionId)?.mapByPage(mapFunction)

        val boundaryCallback: PagedList.BoundaryCallback<SmsMessageWithSlide> =
            SmsSessionViewModel.MessageBoundaryCallback()
        val builder: LivePagedListBuilder<Int, SmsMessageWithSlide> =
            LivePagedListBuilder(dataSourceFactory!!, pagedListConfig)
                .setBoundaryCallback(boundaryCallback)
        // Picks the initial load key. For example, start 40 and end 60 load from key 40. Start 0
        // skips the end lookup and uses getInitialLoadKey instead.
        startPosition = App.roomDb.smsMessageDao.getStartPosition(smsConversationSessionId)
        if (startPosition > 0) {
            endPosition = App.roomDb.smsMessageDao.getEndPosition(smsConversationSessionId)
        }
        if (startPosition > 0 && endPosition > 0) {
            builder.setInitialLoadKey(startPosition)
        } else {
            builder.setInitialLoadKey(
                App.roomDb.smsMessageDao.getInitialLoadKey(smsConversationSessionId)
            )
        }
        messages = builder.build()
        messagesMediator = MediatorLiveData<PagedList<SmsMessageWithSlide>>()
        // Same forwarding rule as the conversation observer: the first list is posted, and later
        // lists only when they differ from the last one.
        messagesMediator.addSource(
            messages,
            object : Observer<PagedList<SmsMessageWithSlide>> {
                private var initialized = false
                private var lastValue: PagedList<SmsMessageWithSlide>? = null
                override fun onChanged(smsMessages: PagedList<SmsMessageWithSlide>) {
                    if (!initialized) {
                        initialized = true
                        lastValue = smsMessages
                        messagesMediator.postValue(lastValue)
                    } else if (smsMessages != lastValue) {
                        lastValue = smsMessages
                        messagesMediator.postValue(lastValue)
                    }
                }
            })
    }

    /**
     * Uses the sessionId passed in, not the field, so it can mark messages of any session.
     */
    fun setSessionTime(sessionId: String, time: Long) {
        smsManager.markSessionMessagesAsSeen(sessionId, time)
    }

    /**
     * Builds a full-text match expression: input starting with a quote is searched as a phrase,
     * otherwise every word is searched as a prefix.
     */
    private fun buildSearchQuery(criteria: String): String {
        // Doubling single quotes escapes them. Input beginning with a quote, such as "hello world,
        // becomes the phrase "hello world" after all inner quotes are removed.
        val escaped = criteria.trim().replace("'", "''")
        if (escaped.startsWith("\"")) {
            return "\"" + escaped.replace("\"", "") + "\""
        }
        // Words are split on runs of spaces and empty words are dropped; foo bar becomes
        // foo* bar*, and a quoted word "foo becomes "foo"*.
        val words = Regex(" +").split(escaped, 0).filter { it.isNotEmpty() }
        var query = ""
        for (i in words.indices) {
            val term = if (words[i].startsWith("\"")) {
                "\"" + words[i].replace("\"", "") + "\"*"
            } else {
                words[i].replace("\"", "") + "*"
            }
            query = if (query.isEmpty()) term else "$query $term"
        }
        return query
    }

    fun performSearch(criteria: String) {
        val term = buildSearchQuery(criteria)
        // With session abc and criteria foo bar, the query is session_id:\"abc\" foo* bar*, so
        // matches are limited to this conversation.
        val query = "session_id:\\\"$sessionId\\\" $term"
        viewModelScope.launch(Dispatchers.IO) {
            val commitHistory: List<Long>? = App.roomDb.smsMessageDao.searchMessages(query)
            // The -1 is posted before the ids, so observers see it ahead of the new results.
            selectedCount.postValue(-1)
            searchResults.postValue(Resource<List<Long>>(commitHistory ?: ArrayList<Long>()))
        }
    }

    @Synchronized
    fun removePickedFile(pickedFile: SmsPickedFile) {
        // When no list was ever posted, temp is null, and null is posted as the file list.
        val temp = latestPickedFiles?.toMutableList()
        temp?.remove(pickedFile)
        postPickedFiles(temp)
    }

    @Synchronized
    private fun postPickedFiles(files: List<SmsPickedFile>?) {
        // Every writer goes through here under the same lock as add and remove, so a change is
        // never built on a stale list.
        latestPickedFiles = files
        pickedFilesMutable.postValue(files)
    }

    /**
     * The subclass keeps the generic List<SmsPickedFile> type at runtime, so Gson can rebuild
     * typed elements.
     */
    private class SmsFileListType :
        TypeToken<List<SmsPickedFile>>()

    private fun loadDraft(draft: SmsConversation) {
        /**
         * A null or empty stored file list leaves the picked files as they are, but the text is
         * always replaced, with an empty string when draftMessage is null.
         */
        if (!draft.remoteExtensionName.isNullOrEmpty()) {
            postPickedFiles(
                App.getInstance().gson.fromJson(
                    draft.remoteExtensionName, SmsFileListType().type
                )
            )
        }
        setMessageText(draft.draftMessage.orEmpty())
    }

    fun saveDraft(message: String?) {
        // Without a conversation value nothing is saved. Files are read from pickedFiles.value,
        // the delivered LiveData value, and stored as JSON, or as null when the list is empty.
        val draft = conversationMediator.value?.dataSource
        if (draft != null) {
            if (pickedFiles.value.isNullOrEmpty()) {
                draft.remoteExtensionName = null
            } else {
                draft.remoteExtensionName = App.getInstance().gson.toJson(pickedFiles.value)
            }
            draft.draftMessage = message
            // GlobalScope is not tied to this ViewModel, so the write can finish after the screen
            // is cleared.
            GlobalScope.launch {
                App.roomDb.smsRepository.updateConversation(draft)
            }
        }
    }

    fun isRecipientValid(): Boolean {
        val item = conversationMediator.value
        // Returns false when there is no conversation or it has no number.
        return if (item?.dataSource?.number != null) {
            smsUtils.isExtensionNumber(item.dataSource?.number!!)
        } else {
            false
        }
    }

    fun setMessageText(messageText: String) {
        messageTextMutable.postValue(messageText)
    }

    suspend fun updateMessage(
        messageId: Long,
        transactionId: String?,
        status: String?,
        serverStatus: String?
    ) {
        smsRepository?.updateMessageStatus(messageId, transactionId, status, serverStatus)
    }

    fun uploadMMSFiles(smsMsgUid: String) {
        Logger.debug("SmsSessionViewModel", "uploadMMSFiles")
        SmsUploadDownloadManager.instance.uploadSms(smsMsgUid)
    }

    @Synchronized
    fun addPickedFile(pickedFile: SmsPickedFile) {
        // The first file starts a new list. Later files are appended to a copy, so earlier posted
        // lists are not mutated.
        if (latestPickedFiles != null) {
            val temp = latestPickedFiles!!.toMutableList()
            temp.add(pickedFile)
            postPickedFiles(temp)
        } else {
            val temp = ArrayList<SmsPickedFile>()
            temp.add(pickedFile)
            postPickedFiles(temp)
        }
    }

    fun getRemainingSize(currentFileSize: Long): Long {
        var size: Long = 0
        // Sums the posted files plus the new one and subtracts from 512000. For example, files of
        // 100000 and 200000 plus 50000 leave 162000, and the result goes negative once the sum
        // passes 512000.
        if (pickedFilesMutable.value != null) {
            for (pickedFile in pickedFilesMutable.value!!) {
                size = size + pickedFile.fileSize
            }
        }
        size += currentFileSize
        return 512000L - size
    }

    fun getConversationTitle(): String {
        val item = conversationMediator.value
        if (item != null) {
            val num = item.dataSource
            val accExt = item.account
            // Returns an empty string when there is no conversation or the resolver returns null.
            val name = smsUtils.resolveDisplayName(num, accExt?.name)
            if (name != null) {
                return name
            }
        }
        return ""
    }

    fun loadStartPosition() {
        // Reloads only the start; endPosition keeps the value read in the constructor.
        startPosition = App.roomDb.smsMessageDao.getStartPosition(sessionId)
    }

    fun clearPickedFiles() {
        postPickedFiles(ArrayList<SmsPickedFile>())
    }

    /** Deletes this conversation on the server; the deletion event then removes it here. */
    suspend fun deleteSession() {
        smsManager.deleteSmsConversations(listOf(sessionId))
    }

    companion object {
        fun create(
            application: Application,
            smsConversationSessionId: String,
            smsManager: SmsRepository,
            smsUtils: DefaultSmsNavigator
        ): ViewModelProvider.Factory {
            return ViewModelFactory(application, smsConversationSessionId, smsManager, smsUtils)
        }

        private fun formatDates(
            nullDate: Date, dateFormat: SimpleDateFormat, today: String, yesterday: String,
            timeFormat: SimpleDateFormat, list: List<SmsMessageWithSlide>?
        ): List<SmsMessageWithSlide> {
            if (list != null) {
                for (smsMessage in list) {
                    // Divides the stored timestamp by 1000000 to get the millisecond value passed
                    // to setTime. The single Date instance is reused for every item.
                    nullDate.setTime(smsMessage.sentTimestamp / 1000000)
                    var formattedDate = dateFormat.format(nullDate)
                    // Dates matching the captured today or yesterday strings are replaced by
                    // localized labels; other dates keep the yyyy-MM-dd text.
                    if (formattedDate == today) {
                        formattedDate = App.getInstance().getString(R.string.today)
                    } else if (formattedDate == yesterday) {
                        formattedDate = App.getInstance().getString(R.string.yesterday)
                    }
                    // The date label goes into localPath and the HH:mm time into thumbnailPath.
                    smsMessage.localPath = formattedDate
                    smsMessage.thumbnailPath = timeFormat.format(nullDate)
                }
            }
            return list!!
        }

        class ViewModelFactory(
            private val application: Application, private val smsConversationSessionId: String,
            private val smsManager: SmsRepository,
            private val smsUtils: DefaultSmsNavigator
        ) : ViewModelProvider.Factory {
            /**
             * Returns an SmsSessionViewModel whatever modelClass is asked for, through an
             * unchecked cast.
             */
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SmsSessionViewModel(
                    application,
                    smsConversationSessionId,
                    smsManager,
                    smsUtils
                ) as T
            }
        }
    }

    private class MessageBoundaryCallback : PagedList.BoundaryCallback<SmsMessageWithSlide>() {

    }
}
