/*
 * Backs a share screen: it offers a paged, searchable list of chats, tracks which chats the user
 * has picked, and copies shared content URIs into an internal media folder while collecting
 * FileProvider URIs for them. Text posted to searchCriteriaLiveData drives a switchMap that
 * rebuilds the paged list. saveFilesToInternalStorage runs on a background executor. For each URI
 * it resolves a filesystem path, first from the media DATA column and otherwise by copying the
 * content into filesDir, and then copies that file into the media folder. Progress goes through
 * stateCopying, and stopCopying sets a flag that the byte loop checks.
 */
package com.zenvavan.glocomgo.ui.share

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.ChatDao
import com.zenvavan.glocomgo.roomdb.ChatWithRelations
import com.zenvavan.glocomgo.utils.FileUtils
import app.groupicon.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.min

class ShareViewModel : ViewModel() {

    private val mChatDao: ChatDao = App.roomDb.getChatDao()
    var sessionsAndExtsList: LiveData<PagedList<ChatWithRelations>>
    /**
     * Pages hold 20 chats, and with placeholders off the list contains only rows that have already
     * loaded.
     */
    val plConfig = PagedList.Config.Builder()
        .setPageSize(20)
        .setEnablePlaceholders( false )
        .build()
    /**
     * Set by stopCopying and read by copyFile's loop on the background thread, so setting it ends
     * the copy after the chunk already written.
     */
    private var interruptCopying: Boolean = false

    var searchCriteriaLiveData: MutableLiveData<String> = MutableLiveData()

    /**
     * The same list instance is changed in place and posted again, so observers always receive the
     * same reference.
     */
    var selectedSessions: MutableLiveData<ArrayList<ChatWithRelations>> = MutableLiveData(arrayListOf())
    var sharePlainText: String? = null
    var shareFileListUris: MutableList<Uri>? = mutableListOf()
    /**
     * Holds one of the STATE_ constants; note that SUCCESS is 2 and FAILED is 3.
     */
    var stateCopying: MutableLiveData<Int> = MutableLiveData(STATE_PENDING)
    val messageIds: MutableList<Long> = mutableListOf()
    var isFinishedCreating: MutableLiveData<Boolean> = MutableLiveData(false)

    companion object{
        const val STATE_PENDING = 0
        const val STATE_PROCESSING = 1
        const val STATE_FAILED = 3
        const val STATE_SUCCESS = 2
        const val INTERNAL_MEDIA_FOLDER = "internal_media"
        const val BYTE_ARRAY_SIZE = 8192
    }

    init {
        // Each new search string swaps the observed paged list for a fresh one built by
        // refreshList.
        sessionsAndExtsList = Transformations.switchMap(searchCriteriaLiveData, ::refreshList)
    }

    // An empty criteria (or a bare "%%" pattern) lists every chat
    private fun refreshList(searchCriteria: String): LiveData<PagedList<ChatWithRelations>> {
        // For example, "%ab%" goes through findAllForShareByName.
        return if (searchCriteria != "%%" && searchCriteria != "") {
            LivePagedListBuilder<Int, ChatWithRelations>(mChatDao.findAllForShareByName(searchCriteria), plConfig).build()
        } else {
            LivePagedListBuilder<Int, ChatWithRelations>(mChatDao.findAllForShare(), plConfig).build()
        }
    }

    /**
     * A chat is added only when isSessionSelected finds no match; postValue lets callers run on
     * any thread, and observers are notified later on the main thread.
     */
    fun selectSession( cr:ChatWithRelations) {
        val tmpList = selectedSessions.value
        if ( !isSessionSelected(cr) ) {
            tmpList?.add(cr)
            selectedSessions.postValue(tmpList)
        }
    }

    fun deselectSession( cr:ChatWithRelations) {
        val tmpList = selectedSessions.value
        if ( isSessionSelected(cr) ) {
            tmpList?.remove(cr)
            selectedSessions.postValue(tmpList)
        }
    }

    fun deselectAllSessions() {
        val tmpList = selectedSessions.value
        tmpList?.clear()
        selectedSessions.postValue(tmpList)
    }

    /**
     * A candidate with a sessionId matches on sessionId; a candidate without one matches any
     * selected chat with the same remote.
     */
    fun isSessionSelected( cr:ChatWithRelations): Boolean {
        selectedSessions.value?.let {
            it.forEach { tmpSession ->
                if (cr.sessionId != null) {
                    if (cr.sessionId == tmpSession.sessionId)
                        return true
                } else {
                    if (cr.remote == tmpSession.remote)
                        return true
                }
            }
        }
        return false
    }

    fun saveFilesToInternalStorage(baseContext: Context, uriList: List<Uri>) {
        // URIs are processed one after another on diffExecutor, and the state is written only
        // afterwards through the main-thread executor.
        App.getInstance().executors().diffExecutor().execute {
            uriList.forEach { uri -> saveFileToInternalStorage(baseContext, uri) }
            App.getInstance().executors().mainThread().execute { stateCopying.value = STATE_SUCCESS }
        }
    }

    internal fun saveFileToInternalStorage( baseContext: Context, selectedFileUri:Uri) {
        val fileInfo = FileUtils.getFileInfoFromUri(baseContext, selectedFileUri)
        val sourceFilePath = getRealPathFromURI( baseContext, selectedFileUri )
        // File(...).name drops any directories, so "a/b/c.jpg" becomes "c.jpg".
        val dstFileName = File(fileInfo.fileName.toString()).name
        val dstFilePath = baseContext.filesDir.path +
                "/$INTERNAL_MEDIA_FOLDER/$dstFileName"
        // A URI is added only when a path was resolved and the copy returned true; the authority
        // packageName + ".provider" must match the FileProvider declared for the app.
        if (sourceFilePath?.let { copyFilesToInternalStorage( it, dstFilePath ) } == true) {
            File(dstFilePath).also { dstFile ->
                FileProvider.getUriForFile(baseContext,
                        baseContext.packageName + ".provider", dstFile).also {
                    shareFileListUris?.add(it)
                }
            }
        } else {
            // LiveData.value can only be set on the main thread, so the failure is posted there.
            App.getInstance().executors().mainThread().execute {
                stateCopying.value = STATE_FAILED
            }
        }
    }

    private fun getRealPathFromURI(baseContext: Context, contentUri: Uri): String? {
        val context = App.getInstance().applicationContext
        val cursor: Cursor? = context.contentResolver.query(contentUri,
            arrayOf(MediaStore.Images.Media.DATA), null, null, null)
        return cursor?.use { it.run {
            val columnIndex = getColumnIndex(MediaStore.Images.Media.DATA)
            // getColumnIndex returns -1 when the provider lacks the DATA column; both that case
            // and a null cursor fall back to getFilePathMethod2.
            var filePath = if (columnIndex != -1) {
                cursor.moveToFirst()
                cursor.getString(columnIndex)
            } else {
                null
            }
            filePath ?: getFilePathMethod2(baseContext, contentUri)
        } }?: getFilePathMethod2(baseContext, contentUri)
    }

    // Fallback: copies the content into the app's files dir under its display name
    private fun getFilePathMethod2(context: Context, uri: Uri): String? {
        var filePath: String? = null
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            it.moveToFirst()

            val name = it.getString(nameIndex)
            // File(name).name strips path parts from the display name before the file is created
            // in filesDir.
            val file = File(context.filesDir, File(name).name)

            try {
                val inputStream = context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException()
                inputStream.use {
                    val outputStream = FileOutputStream(file)
                    outputStream.use {
                        var read: Int
                        val maxBufferSize = 1024 * 1024
                        val bytesAvailable: Int = inputStream.available()

                        // With 3000 bytes available the buffer is 3000 bytes, with 5 MB it is
                        // capped at 1 MiB, and with 0 it is 8192 bytes.
                        val bufferSize = if (bytesAvailable > 0) min(bytesAvailable, maxBufferSize) else BYTE_ARRAY_SIZE
                        val buffers = ByteArray(bufferSize)
                        while (inputStream.read(buffers).also { read = it } != -1) {
                            outputStream.write(buffers, 0, read)
                        }
                    }
                }
                // Set only after the whole stream has been copied; any exception is logged and
                // leaves the result null.
                filePath = file.path
            } catch (e: Exception) {
                Logger.debug("Exception", e.message)
            }
        }
        return filePath
    }

    private fun copyFilesToInternalStorage(source: String, destination: String): Boolean {
        // Every exception from the copy turns into false, which saveFileToInternalStorage reports
        // as STATE_FAILED.
        return try {
            copyFile(File(source), File(destination) )
            true
        } catch (e: Exception) {
            false
        }
    }

    @Throws(IOException::class)
    private fun copyFile(sourceFile: File, destFile: File) {
        val sourceStream = FileInputStream(sourceFile)
        sourceStream.use {
            val destStream = FileOutputStream(destFile)
            destStream.use {
                // Copies in 8192-byte chunks until read returns -1 at end of stream, or until
                // interruptCopying is set.
                val buffer = ByteArray(BYTE_ARRAY_SIZE)

                var count = sourceStream.read(buffer)
                while (count > 0 && !interruptCopying ) {
                    destStream.write(buffer, 0, count )

                    count = sourceStream.read(buffer)
                }
            }
        }
    }

    fun stopCopying() {
        Logger.debug(javaClass.simpleName, "stopCopying: ")
        interruptCopying = true
    }
}
