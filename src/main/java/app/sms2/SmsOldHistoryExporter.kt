package app.sms2

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.sms.SmsStore
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Writes the messages of the old SMS stack into a zip in the cache folder (one CSV per number:
 * sent time, status, type, text) and hands out its content URI for ACTION_SEND. Null when there
 * is nothing to export or the file can't be written.
 */
class SmsOldHistoryExporter(private val context: Context, private val store: SmsStore) : SmsOldHistoryExportHelper {

    override suspend fun export(): Uri? {
        val messages = store.allMessages
        if (messages.isNullOrEmpty()) return null
        return try {
            val folder = File(context.cacheDir, EXPORT_FOLDER)
            folder.mkdirs()
            val file = File(folder, EXPORT_FILE)
            ZipOutputStream(FileOutputStream(file)).use { zip ->
                for ((number, list) in messages.groupBy { it.number ?: "" }) {
                    zip.putNextEntry(ZipEntry(number.replace(Regex("[^0-9A-Za-z+]"), "_").ifEmpty { "unknown" } + ".csv"))
                    val text = StringBuilder("sent,status,type,message\n")
                    for (message in list.sortedBy { it.sentTimestamp }) {
                        text.append(message.sentTimestamp).append(',').append(message.status).append(',')
                            .append(message.type).append(',')
                            .append('"').append((message.message ?: "").replace("\"", "\"\"")).append("\"\n")
                    }
                    zip.write(text.toString().toByteArray())
                    zip.closeEntry()
                }
            }
            FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        const val EXPORT_FOLDER = "exports"
        const val EXPORT_FILE = "sms_history.zip"
    }
}
