/*
 * Backs one conversation screen, keyed by a phone number string. Construction looks up the stored
 * conversation record to restore a draft text and picked attachments. It also builds a paged
 * message list from the database, labelling each message with a day and a time, with the first
 * load aimed at a message count. Both streams are republished through mediator LiveData only when
 * a new value differs from the last one. Later calls edit the picked-file list, check attachment
 * capacity, search, and save or clear the draft; they set LiveData with value, so they run on the
 * main thread.
 */
package messaging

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
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld
import com.google.gson.reflect.TypeToken
import app.groupicon.Logger
import app.groupicon.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.sms2.SmsMessageCount
import app.sms.ExtensionPhoneNumber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class SmsSessionOldViewModel(
    application: Application,
    smsConversationNumber: String
) :
    AndroidViewModel(application) {
    companion object {
        /**
         * modelClass is never consulted: every request builds a new SmsSessionOldViewModel for the
         * given number and casts it to T without a check.
         */
        fun createFactory(
            application: Application,
            smsConversationNumber: String
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {

                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // noinspection unchecked
                    return SmsSessionOldViewModel(
                        application,
                        smsConversationNumber
                    ) as T
                }
            }
        }
    }

    val limits = SmsMessageCount()
    var pickedFilesResult = MutableLiveData<Resource<List<Long>>>()
        private set
    var selectedIds: MutableList<Long> = mutableListOf()

    /**
     * search posts -1 here after each query completes.
     */
    var searchState = MutableLiveData<Int>()
        private set

    /** Index of the search hit shown now; moved by the search bar's next/previous. */
    var messageNumber = MutableLiveData<Int>()
        private set

    private var _pickedFilesLive = MutableLiveData<List<SmsPickedFileOld>>()
    val pickedFilesLive: LiveData<List<SmsPickedFileOld>> = _pickedFilesLive

    var mode: SmsActivityOld.Companion.MessageType = SmsActivityOld.Companion.MessageType.SMS
    private var _messageTextLive = MutableLiveData("")
    val messageTextLive: LiveData<String> = _messageTextLive

    /**
     * States
     */
    private val conversationNumber: String = smsConversationNumber
    private var conversationStore = App.roomDb.conversationStore
    private var messageStore = App.roomDb.smsStore
    /**
     * Looked up once at construction; if the store or the result is null, conversationMediator
     * gets no source and its value stays null, so saveDraft does nothing.
     */
    private var conversation = conversationStore?.findConversation(conversationNumber)
    var conversationMediator: MediatorLiveData<SmsSenderInfo?> = MediatorLiveData()
        private set

    var messageCount = 0
    /**
     * Holds countUnreadByNumber for the conversation, queried only when messageCount > 0, else it
     * stays 0.
     */
    var mediaCount = 0
        private set
    var position = 0
        private set

    /**
     * State
     */
    var sending = false

    private val messagePagedList: LiveData<PagedList<SmsMessageWithSlideOld>>

    /**
     * Presented Data
     */
    val messagePagedListMediator = MediatorLiveData<PagedList<SmsMessageWithSlideOld>?>()

    init {
        // Only the first emission restores the draft. Later emissions are republished only when
        // they differ from the last one, so a repeated equal record does not notify observers.
        conversation?.let { source ->
            conversationMediator.addSource(source, object : Observer<SmsSenderInfo> {
                private var mFetched = false
                private var mValue: SmsSenderInfo? = null

                override fun onChanged(smsConv: SmsSenderInfo) {
                    if (!mFetched) {
                        mFetched = true
                        mValue = smsConv
                        // Check if smsNumber is not empty
                        smsConv?.contact?.let { loadedConversation ->
                            val smsNumber = App.getInstance().profile.smsNumber

                            // The draft is restored only when the user's profile has a non-empty
                            // SMS number.
                            if (!smsNumber.isNullOrEmpty()) {
                                applyConversation(loadedConversation)
                            }
                        }
                        // Published even when the record has no contact, so observers still
                        // receive the first value.
                        conversationMediator.value = mValue
                    } else if (smsConv != mValue) {
                        mValue = smsConv
                        conversationMediator.value = mValue
                    }
                }
            })
        }

        // The one Date and the two formatters are shared by every page mapping, and date.time is
        // overwritten for each message.
        var date = Date(0)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val timeFormat = SimpleDateFormat("HH:mm")
        val cal = Calendar.getInstance()
        // today and yesterday are fixed when the view model is built and are not recomputed later.
        val today = dateFormat.format(cal.time)
        cal.add(Calendar.DATE, -1)
        val yesterday = dateFormat.format(cal.time)
        // Placeholders keep list positions stable, which lets the initial load key below act as a
        // position.
        val pagedListConfig: PagedList.Config = PagedList.Config.Builder()
            .setPageSize(20)
            .setEnablePlaceholders(true)
            .build()
        // Labels each message with its day (today / yesterday / date) and its time
        val formatMessageDates =
            Function<List<SmsMessageWithSlideOld>, List<SmsMessageWithSlideOld>> { messages ->
                var dateFormatted: String
                if (messages != null) {
                    for (message in messages) {
                        // A message sent yesterday at 14:05 gets extraText set to the localized
                        // yesterday string and slideKey "14:05"; older messages keep the
                        // yyyy-MM-dd string.
                        date.time = message.sentTimestamp
                        dateFormatted = dateFormat.format(date)
                        if (dateFormatted.equals(today)) {
                            dateFormatted = App.getInstance().getString(R.string.today)
                        } else if (dateFormatted.equals(yesterday)) {
                            dateFormatted = App.getInstance().getString(R.string.yesterday)
                        }
                        message.extraText = dateFormatted
                        message.slideKey = timeFormat.format(date)
                    }
                }
                messages!!
            }
        var fac: DataSource.Factory<Int, SmsMessageWithSlideOld>? = null
        // mapByPage runs formatMessageDates on each page as it is loaded, not on the whole table.
        fac = messageStore?.getPagedMessagesByNumber(smsConversationNumber)
            ?.mapByPage(formatMessageDates)
        val callback = object : PagedList.BoundaryCallback<SmsMessageWithSlideOld>() {
        }

        // Requires App.roomDb.smsStore to be non-null; otherwise this throws during construction.
        var live = LivePagedListBuilder(fac!!, pagedListConfig)
            .setBoundaryCallback(callback)

        // Message Count
        messageCount = App.roomDb.smsStore.countMessages(smsConversationNumber)
        // Message Media Count
        if (messageCount > 0) {
            mediaCount = App.roomDb.smsStore.countUnreadByNumber(conversationNumber)
        }
        // Either branch passes a total count as the start position, so the first page loads at the
        // end of the list. For example, 50 messages with 3 unread gives key 50.
        if (messageCount > 0 && mediaCount > 0) {
            live.setInitialLoadKey(messageCount)
        } else {
            // Start from bottom
            live.setInitialLoadKey(App.roomDb.smsStore.countMessagesByNumber(conversationNumber))
        }

        messagePagedList = live.build()
        // Like the conversation observer, this republishes only a PagedList that differs from the
        // last one seen.
        messagePagedListMediator.addSource(messagePagedList, object : Observer<PagedList<SmsMessageWithSlideOld>> {
            private var mFetched = false
            private var mValue: PagedList<SmsMessageWithSlideOld>? = null

            override fun onChanged(smsMessages: PagedList<SmsMessageWithSlideOld>) {
                if (!mFetched) {
                    mFetched = true
                    mValue = smsMessages
                    messagePagedListMediator.value = mValue
                } else if (smsMessages != mValue) {
                    mValue = smsMessages
                    messagePagedListMediator.value = mValue
                }
            }
        })

    }

    /**
     * A null or empty draftMmsFiles leaves the picked list untouched. Otherwise its JSON is parsed
     * with Gson and replaces the list. A null draft message becomes "".
     */
    private fun applyConversation(entity: ExtensionPhoneNumber) {
        val pickedFilesJson = entity.draftMmsFiles

        if (!(pickedFilesJson.isNullOrEmpty())) {
            val pickedFiles2: List<SmsPickedFileOld>? = App.getInstance().gson.fromJson(
                pickedFilesJson, object :
                    TypeToken<List<SmsPickedFileOld>>() {}.type
            )
            _pickedFilesLive.value = pickedFiles2
        }

        postMessageText(entity.draftMessage ?: "")
    }

    /**
     * Single quotes are doubled, so it's becomes it''s*. Blank input gives "". A word that opens
     * with a quote mid-query, such as "abc, becomes "abc"*, and any other quotes are stripped.
     */
    private fun toSearchQuery(query: String): String {
        val trimmed = query.trim().replace("'", "''")
        // Handles the sms query like:
        // Hello World -> Hello* World*  --- various words
        // "Hello World" -> "Hello World"  --- phrase
        return (if (trimmed.startsWith("\"")) {
            "\"" + trimmed.replace("\"", "") + "\""
        } else {
            var search = ""
            // Splitting on runs of spaces and dropping empty pieces means extra spaces never
            // produce a lone *.
            for (word in trimmed.split(" +".toRegex()).filter { it.isNotEmpty() }) {
                val item = if (word.startsWith("\""))
                    "\"" + word.replace("\"", "") + "\"*" else "${word.replace("\"", "")}*"
                search = if (search.isEmpty()) item else "$search $item"
            }
            search
        })
    }

    fun search(criteria: String) {
        val smsQuery = toSearchQuery(criteria)
        // The number: prefix restricts the store's match to this conversation.
        val searchQueryWithNumber = "number:$conversationNumber $smsQuery"
        viewModelScope.launch(Dispatchers.Default) {
            // This runs on the Default dispatcher, so results are sent with postValue. A null
            // result becomes an empty list.
            val messageIds: List<Long> =
                App.roomDb.smsStore.getMessageIdsByNumber(searchQueryWithNumber)
                    ?: mutableListOf()
            searchState.postValue(-1)

            pickedFilesResult.postValue(Resource(messageIds))
        }
    }

    /**
     * Works on a copy so the LiveData receives a new list; only the first equal element is
     * removed, and a null list stays null.
     */
    fun removePickedFile(pickedFile: SmsPickedFileOld) {
        var picked = _pickedFilesLive.value
        var temp = picked?.toMutableList()
        temp?.remove(pickedFile)
        _pickedFilesLive.value = temp
    }

    /**
     * Deletes this number's messages and its conversation record on the calling thread.
     */
    fun clearDraft() {
        App.roomDb.smsStore.deleteConversation(conversationNumber)
        App.roomDb.conversationStore.delete(conversationNumber)
    }

    /**
     * An empty picked list is stored as null. The entity held by the mediator is changed in place,
     * and the write runs in GlobalScope, so it can finish after the view model is cleared.
     */
    fun saveDraft(text: String?) {
        val entity = conversationMediator.value?.contact
        if (entity != null) {
            if (pickedFilesLive.value.isNullOrEmpty()) {
                entity.draftMmsFiles = null
            } else {
                entity.draftMmsFiles = App.getInstance().gson.toJson(pickedFilesLive.value)
            }
            entity.draftMessage = text
            GlobalScope.launch {
                App.roomDb.conversationStore.saveConversation(entity)
            }
        }
    }

    /**
     * Despite its name, this uses setValue and must be called on the main thread.
     */
    fun postMessageText(text: String) {
        _messageTextLive.value = text
    }

    fun uploadMmsFile(localMessageId: Int) {
        Logger.debug("SmsSessionOldViewModel", "uploadMMSFiles")
        // Only the local message id is handed to the upload manager's queue.
        SmsUploadDownloadManagerOld.instance.enqueueSmsUpload(localMessageId)
    }

    fun addPickedFile(pickedFile: SmsPickedFileOld) {
        // Copying before adding gives observers a new list instance each time.
        val picked = _pickedFilesLive.value?.toMutableList()
        if (picked != null) {
            picked.add(pickedFile)
            _pickedFilesLive.value = picked
        } else {
            val newList = ArrayList<SmsPickedFileOld>()
            newList.add(pickedFile)
            _pickedFilesLive.value = newList
        }
    }

    fun remainingCapacity(pendingBytes: Long): Long {
        // 512,000 minus picked sizes minus pendingBytes. For example, files of 100,000 and 200,000
        // with 150,000 pending leave 62,000, and the result can go negative.
        return 512 * 1000 - (_pickedFilesLive.value?.sumOf { it.fileSize } ?: 0L) - pendingBytes

    }

    fun reloadMessageCount() {
        // Refreshes only the count; the paged list and its initial position are not rebuilt.
        messageCount = App.roomDb.smsStore.countMessages(conversationNumber)
    }

    fun clearPickedFiles() {
        // An empty list here is saved by saveDraft as a null draftMmsFiles.
        _pickedFilesLive.value = mutableListOf()
    }
}
