/*
 * Backs a share screen: it copies incoming content URIs into app-private storage and exposes
 * FileProvider URIs for the copies, keeps a list of selected chat sessions, pages shareable chats
 * filtered by a search string, and turns vCard files into text. Search text set on searchCriteria
 * goes through switchMap into a new paged list from ChatDao. copyUris runs the copies on the disk
 * executor and reports through progressState on the main thread: 3 after a failed file and 2 when
 * the batch ends. stopCopying sets a flag that the copy loop reads. The selection list is changed
 * in place and then posted again.
 */
package app.share

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.chat.ChatDao
import app.chat.ChatSession
import app.groupicon.FileUtils
import app.groupicon.Logger
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Profile
import ezvcard.io.text.VCardReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader

class ShareViewModel(private val profile: Profile) : ViewModel() {
    
    /**
     * Receives the FileProvider URIs made by copyUriToInternal, and is appended to from the disk
     * IO thread.
     */
    val uriList: MutableList<Uri>? = ArrayList()
    val searchCriteria = MutableLiveData<String>()
    val contactsList = MutableLiveData<ArrayList<ChatSession>>(ArrayList())
    /**
     * Starts at 0, becomes 3 after a file fails to copy, and becomes 2 when copyUris finishes.
     */
    val progressState = MutableLiveData<Int>(0)
    private val selectedIds: MutableList<Long> = ArrayList()
    val loadingState = MutableLiveData(false)
    private val repository: ChatDao? = App.roomDb.getChatDao()
    private var query: String? = null
    private var vcfSmall = false
    private val pagingConfig = PagedList.Config.Builder()
        .setPageSize(20)
        .setEnablePlaceholders(false)
        .build()
    /**
     * Shared by every findChatWithRelation call, which all return this same LiveData.
     */
    private val chatLiveData = MutableLiveData<ChatSession>()
    val pagedContacts: LiveData<PagedList<ChatSession>>
    /**
     * Set by stopCopying, cleared by copyUris, and read inside the copyStream loop.
     */
    private var stopRequested = false
    val profileStatus: LiveData<Long>
    private fun buildPagedList(criteria: String): LiveData<PagedList<ChatSession>> {
        // Both "" and "%%" load all chats; any other text goes unchanged to findAllForShareByName.
        return if (criteria == "" || criteria == "%%") {
            val contacts = repository!!.findAllForShare()
            LivePagedListBuilder(contacts, pagingConfig).build()
        } else {
            val searchedContacts = repository!!.findAllForShareByName(criteria)
            LivePagedListBuilder(searchedContacts, pagingConfig).build()
        }
    }

    val isVcfSmall: Boolean
        get() = vcfSmall

    private fun copyUriToInternal(context: Context, uri: Uri) {
        val fileInfo = FileUtils.getFileInfo(context, uri)
        val mediaDir = File(context.filesDir, "internal_media").apply { mkdirs() }
        // The file name comes from the source's metadata. A name like "../x" resolves to
        // filesDir/x, lies outside internal_media, and isInsideDir rejects it.
        val filePath = context.filesDir.path + "/internal_media/" + fileInfo.fileName
        if (isInsideDir(mediaDir, File(filePath)) && tryCopy(uri, filePath)) {
            val newFilePath = File(filePath)
            // The authority is the package name plus ".provider", and it must match a provider
            // declared for the app.
            val newContentUri = FileProvider.getUriForFile(context, context.packageName + ".provider", newFilePath)
            uriList?.add(newContentUri)
        } else {
            App.getInstance().executors().mainThread().execute { progressState.value = 3 }
        }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // The trailing separator stops a sibling such as internal_media2 from matching the
            // prefix.
            val basePath = dir.canonicalPath + File.separator
            file.canonicalPath.startsWith(basePath)
        } catch (e: IOException) {
            false
        }
    }

    private fun getStreamSize(contentResolver: ContentResolver, contentUri: Uri?): Long {
        // Stays -1 when the URI is null or no descriptor opens.
        var size: Long = -1
        if (contentUri != null) {
            val descriptor = contentResolver.openAssetFileDescriptor(contentUri, "r")
            if (descriptor != null) {
                size = descriptor.length
                descriptor.close()
            }
        }
        return size
    }

    /**
     * Builds one text block per vCard: the formatted name, then one row per phone number made from
     * the string form of its type list and its text. Blocks are joined with " \n" and the result
     * is trimmed. Any exception returns an empty string, because the result is only filled after
     * every card is read.
     */
    fun readContactsFromVcf(contentResolver: ContentResolver, contentUri: Uri?): String {
        Logger.debug(TAG, "Reading contacts from vcf uri $contentUri")
        var contactsList = ""
        try {
            if (contentUri != null) {
                val content = contentResolver.openInputStream(contentUri)?.use { inputStream ->
                    InputStreamReader(inputStream, Charsets.UTF_8).readText()
                }
                val list: MutableList<String> = ArrayList()
                for (vCard in VCardReader(content).readAll()) {
                    var contact = ""
                    // Get name
                    if (vCard.formattedName != null) {
                        val name = vCard.formattedName.value
                        if (!name.isNullOrEmpty()) {
                            val phoneRow: MutableList<String> = ArrayList()
                            // The "|" after the line break is a margin marker. trimMargin on the
                            // block strips the indentation before it, so phone rows start at
                            // column zero below the name.
                            val value = StringBuilder().append(name).append("\n                         |")
                            // phoneNumbers
                            for (phone in vCard.telephoneNumbers) {
                                var row = ""
                                // A phone with no types or no text still adds an empty row, which
                                // shows as a blank line.
                                if (phone.types != null) {
                                    if (!phone.text.isNullOrEmpty()) {
                                        row = "${phone.types} ${phone.text}"
                                    }
                                }
                                phoneRow.add(row)
                            }
                            for (row in phoneRow) {
                                value.append(row + " \n")
                            }
                            value.append("\n                        ")
                            contact = value.toString().trimMargin()
                        }
                    }
                    // A card without a formatted name adds an empty entry.
                    list.add(contact)
                }
                for (item in list) {
                    contactsList += item + " \n"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.error(TAG, "Failed to read contacts " + e.message)
        }
        return contactsList.trim()
    }

    fun copyUris(baseContext: Context, uriList: List<Uri>) {
        stopRequested = false
        // The URIs are copied one after another on a single disk-IO task. After stopCopying, the
        // remaining URIs are still processed, but copyStream writes nothing more for them.
        App.getInstance().executors().diskIO().execute {
            for (uri in uriList) {
                copyUriToInternal(baseContext, uri)
            }
            // Posted whether or not files failed or copying was stopped.
            App.getInstance().executors().mainThread().execute { progressState.value = 2 }
        }
    }

    fun addContact(cr: ChatSession) {
        // The list inside the LiveData is changed in place and the same instance is posted again.
        val tmp = contactsList.value
        if (!containsContact(cr)) {
            tmp?.add(cr)
            contactsList.postValue(tmp)
        }
    }

    fun stopCopying() {
        Logger.debug(ShareViewModel::class.java.simpleName, "stopCopying: ")
        stopRequested = true
    }

    fun checkVcfIntent(contentResolver: ContentResolver, intent: Intent) {
        // Stays false for other MIME types, or when the stream size is unknown.
        var isVcfSmall = false
        if (intent.type == "text/x-vcard") {
            val streamUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            val streamSize = getStreamSize(contentResolver, streamUri)
            if (streamSize != -1L) {
                // The limit is 20000 bytes: a 15000-byte card counts as small, a 25000-byte card
                // does not.
                isVcfSmall = streamSize <= 20000L
            }
        }
        vcfSmall = isVcfSmall
    }

    fun clearContacts() {
        val tmp = contactsList.value
        tmp?.clear()
        contactsList.postValue(tmp)
    }

    fun removeContact(cr: ChatSession) {
        val tmp = contactsList.value
        if (containsContact(cr)) {
            tmp?.remove(cr)
            contactsList.postValue(tmp)
        }
    }

    fun findChatWithRelation(relationId: Long): LiveData<ChatSession> {
        // The lookup runs on the IO dispatcher. The returned LiveData may still hold the previous
        // chat until this post arrives.
        viewModelScope.launch(Dispatchers.IO) {
            chatLiveData.postValue(App.roomDb.getChatDao().findChatById(relationId))
        }
        return chatLiveData
    }

    /**
     * When the candidate has a session id, only session ids are compared. Otherwise the remote users are compared.
     */
    fun containsContact(cr: ChatSession): Boolean {
        val tmp = contactsList.value
        if (tmp != null) {
            for (item in tmp) {
                // A session with a null sessionId is matched by remoteId instead.
                if (cr.sessionId != null) {
                    if (cr.sessionId == item.sessionId) {
                        return true
                    }
                } else if (cr.remoteId == item.remoteId) {
                    return true
                }
            }
        }

        return false
    }

    fun setQuery(query: String?) {
        this.query = query
    }

    /**
     * Copies the content behind uri to filePath.
     *
     * @param uri      Uri
     * @param filePath File path
     * @return Returns True if copying is successful, false otherwise.
     */
    private fun tryCopy(uri: Uri, filePath: String): Boolean {
        return try {
            val result = copyStream(uri, File(filePath))
            result
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Copy data from a source stream to destFile until the end or until copying is stopped.
     * Return false if the source stream can't be opened.
     */
    @Throws(IOException::class)
    private fun copyStream(uri: Uri, destFile: File): Boolean {
        val contentResolver: ContentResolver = App.getInstance().contentResolver
        // A null stream returns false, so tryCopy fails and progressState becomes 3.
        val `is` = contentResolver.openInputStream(uri) ?: return false
        `is`.use {
            FileOutputStream(destFile).use { os ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                // read runs before the stop check, so once stopped, one more buffer is read and
                // dropped. The method still returns true, which leaves a cut-short file that is
                // still shared.
                while (`is`.read(buffer).also { bytesRead = it } > 0 && !stopRequested) {
                    os.write(buffer, 0, bytesRead)
                }
            }
        }
        return true
    }

    companion object {
        private const val TAG = "ShareViewModel"

        fun createFactory(profile: Profile): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Returns a ShareViewModel whatever modelClass is asked for, through an
                    // unchecked cast.
                    return ShareViewModel(profile) as T
                }
            }
        }
    }

    init {
        // Each new search value builds a fresh paged list, and nothing is emitted until
        // searchCriteria is first set.
        pagedContacts = searchCriteria.switchMap { searchCriteria -> buildPagedList(searchCriteria) }
        profileStatus = profile.sipSettings.timestampData
    }
}
