/*
 * Writes log lines to text files in a private "logFiles" app directory, starting a new file once
 * the current one passes 5 MB, and publishes the list of log files as a StateFlow. Apart from the
 * first directory scan in init, which runs on the constructing thread, file writes, deletions,
 * copies and list rebuilds are queued on one single-thread executor, so they run one at a time in
 * the order they were submitted. The current file is the one named by profile.latestLogFileName,
 * which createLogFile replaces with a fresh random-UUID name. Files are recognised by id under
 * either the app-name prefix or the older "pjsua-log-" prefix.
 */
package app.groupicon

import android.content.Context
import android.os.Environment
import app.diagnostics.LogFileInfo
import com.zenvavan.glocomgo.pw.model.Profile
import com.zenvavan.communicatorgo6play.R
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.runBlocking

class DebugLogAppender(
    private val context: Context,
    private val profile: Profile
) : Logger.Appender {

    companion object

    private var currentLogFileId: UUID? = null

    //    Format of the date of the log files
    private val dateFormat = SimpleDateFormat("dd-MM-yyyy")

    /**
     * One worker thread keeps appends, rotation and rescans from interleaving on the same files.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Holds entries sorted oldest first by modification time, with a just-created file appended at
     * the end when rotateLogs supplies one.
     */
    private val logFiles = MutableStateFlow<List<LogFileInfo>>(listOf())
    private val logFilesFlow = logFiles.asStateFlow()

    init {
        updateLogFileList()
    }

    /**
     * The path is read when the task runs, not when log is called, so a line queued after a
     * rotation lands in the new file.
     */
    override fun log(type: String, TAG: String, content: String) {
        executor.execute {
            // appendText creates the file if it does not exist yet, so a missing current file
            // needs no special case.
            val dataFile = File(getCurrentLogFilePath())
            // Start a new log file once the current one exceeds 5 MB
            val dataFileToUse = if (dataFile.exists() && dataFile.length() > 5 * 1024 * 1024) {
                // createLogFile updates the profile name, so later calls resolve to the new file;
                // the published list is not rescanned here.
                createLogFile()
            } else {
                dataFile
            }
            dataFileToUse.appendText("${Date()} [$type][$TAG] $content\n")
        }
    }

    /**
     * If the target is the file currently being written, a new file is created first so logging
     * continues elsewhere before the target is deleted and the list is rescanned.
     */
    fun removeLogFile(logFileId: UUID) {
        executor.execute {
            //        Start a fresh log file when the current one is about to be removed
            if (profile.latestLogFileName ==
                "${context.getString(R.string.app_name)}-$logFileId.txt"
            ) {
                createLogFile()
            }

            if (logFileId == currentLogFileId) return@execute


            deleteLogFile(logFileId)
            updateLogFileList()
        }
    }

    /**
     * Channel() has no buffer, so each runBlocking send holds the executor thread until a receiver
     * takes the result; callers must receive once or later queued work waits.
     */
    fun downloadLogFile(logFileId: UUID): Channel<Boolean> {
        val channel = Channel<Boolean>()

        executor.execute {
            try {
                val srcFile =
                    File(
                        getLogDirectory() + "/${context.getString(R.string.app_name)}-$logFileId.txt"
                    )

                // Tries the app-name file first and falls back to the legacy name; if neither
                // exists, copyTo throws and the catch sends false.
                if (
                    srcFile.exists()
                ) {
                    val state = Environment.getExternalStorageState()
                    if (Environment.MEDIA_MOUNTED != state) {
                        runBlocking {
                            channel.send(false)
                        }
                        return@execute
                    }

                    val availableForCopy = File(
                        "${
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS
                            )
                        }/${context.getString(R.string.app_name)}/${context.getString(R.string.app_name)}-$logFileId.txt"
                    )

                    // Overwrite replaces an earlier download with the same id, and copyTo creates
                    // the missing app-name folder under Downloads.
                    srcFile.copyTo(availableForCopy, true)
                    runBlocking {
                        channel.send(true)
                    }
                } else {
                    val srcOldFile =
                        File(
                            getLogDirectory() + "/pjsua-log-$logFileId.txt"
                        )
                    val state = Environment.getExternalStorageState()
                    if (Environment.MEDIA_MOUNTED != state) {
                        runBlocking {
                            channel.send(false)
                        }
                        return@execute
                    }

                    val availableForCopy = File(
                        "${
                            Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DOWNLOADS
                            )
                        }/${context.getString(R.string.app_name)}/pjsua-log-$logFileId.txt"
                    )

                    srcOldFile.copyTo(availableForCopy, true)
                    runBlocking {
                        channel.send(true)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                Logger.error(
                    "DebugLogAppender", "Unable to download log to external storage ${ex.message}"
                )
                runBlocking {
                    channel.send(false)
                }
            }
        }

        return channel
    }

//    Functional methods

    fun getCurrentLogFilePath(): String {
        return File(context.getDir("logFiles", Context.MODE_PRIVATE).absolutePath + "/${profile.latestLogFileName}").absolutePath
    }

    /**
     * Creates the new file, trims old files and rescans, all in one queued task.
     */
    fun rotateLogs() {
        executor.execute {
            val newFile = createLogFile()

            // The snapshot does not yet hold newFile, so with three or more files listed all but the
            // newest two are removed. The oldest come first because the list is sorted by
            // modification time, oldest first.
            if (logFiles.value.size >= 3) {
                // With five files listed, oldest first as [a, b, c, d, e], take(3) deletes a, b
                // and c, leaving d, e and the new file.
                logFiles.value.take(logFiles.value.size - 2).forEach { deleteLogFile(it.uid) }
            }

            // Passing newFile keeps it out of the scan and appends it last, so it is the final
            // entry however timestamps compare.
            updateLogFileList(newFile)
        }
    }

    fun getLogDirectory(): String = context.getDir("logFiles", Context.MODE_PRIVATE).absolutePath

    fun getLogFiles(): StateFlow<List<LogFileInfo>> = logFilesFlow

    fun refresh() {
        executor.execute {
            updateLogFileList()
        }
    }

    private fun createLogFile(): File {
        // Recording the name before building the path makes getCurrentLogFilePath point at the new
        // file.
        val fileName = "${context.getString(R.string.app_name)}-${UUID.randomUUID()}.txt"
        profile.latestLogFileName = fileName

        val file = File(getCurrentLogFilePath())

        // writeText creates the file, truncating it if one of the same name exists, and gives the
        // file a first line.
        file.writeText("Log file created\n")

        return file
    }

    /**
     * Checks the current prefix, then the legacy one; if neither file exists nothing happens.
     */
    private fun deleteLogFile(logFileId: UUID) {
        val dir = context.getDir("logFiles", Context.MODE_PRIVATE)

        val fileToRemove = dir.resolve("${context.getString(R.string.app_name)}-$logFileId.txt")
        if (fileToRemove.exists()) {
            fileToRemove.delete()
        } else {
            val oldFileToRemove = dir.resolve("pjsua-log-$logFileId.txt")
            if (oldFileToRemove.exists()) {
                oldFileToRemove.delete()
            }
        }
    }

    private fun updateLogFileList(ignoredFile: File? = null) {
        val result = mutableListOf<LogFileInfo>()

        val logDir = getLogDirectory()
        // walkTopDown also visits the directory itself and any subfolders, hence the isFile check.
        File(logDir).walkTopDown().forEach {
            if (it.isFile && (ignoredFile == null || ignoredFile != it)) {
                val fileId = try {
                    // For "pjsua-log-<id>.txt", substringAfter leaves "<id>.txt" and
                    // substringBefore(".") leaves "<id>"; a name whose remainder is not a UUID
                    // makes fromString throw, and the file is left out.
                    if (it.name.contains("pjsua-log")) UUID.fromString(
                        it.name.substringAfter("pjsua-log-").substringBefore(".")
                    ) else {
                        UUID.fromString(
                            it.name.substringAfter(
                                "${
                                    context.getString(
                                        R.string.app_name
                                    )
                                }-"
                            )
                                .substringBefore(".")
                        )
                    }
                } catch (ex: Exception) {
//                    the file name holds no log file id, so the file is skipped
                    null
                }
                fileId?.let { _ ->
                    val entryItem = LogFileInfo(
                        fileId,
                        it.name,
                        dateFormat.format(Date(it.lastModified())),
                        "${it.length() / 1024} Kb",
                        it.lastModified()
                    )
                    result.add(entryItem)
                }
            }
        }

        // Sorts ascending, so index 0 is the oldest file, which rotateLogs relies on when
        // trimming.
        if (result.size > 1) result.sortWith(LogFileDateComparator())

        // Parsed outside any try and only with the app-name prefix, which matches the names
        // createLogFile produces.
        ignoredFile?.let { file ->
            val entryItem = LogFileInfo(
                UUID.fromString(
                    file.name.substringAfter(
                        "${
                            context.getString(
                                R.string.app_name
                            )
                        }-"
                    ).substringBefore(".")
                ),
                file.name,
                dateFormat.format(Date(file.lastModified())),
                "${file.length() / 1024} Kb",
                file.lastModified()
            )
            result.add(entryItem)
        }

        // Publishing a new list object makes the StateFlow emit it to collectors.
        logFiles.value = result.toList()
    }

//    Utilities

    class LogFileDateComparator : Comparator<LogFileInfo> {
        /**
         * Ascending by modification timestamp, oldest first.
         */
        override fun compare(o1: LogFileInfo, o2: LogFileInfo): Int =
            compareValues(o1.lastModificationTimeStamp, o2.lastModificationTimeStamp)
    }
}
