/*
 * Saves the picked file locally, then passes the result, possibly null, to addPickedFile on the
 * main thread.
 */
package com.zenvavan.glocomgo.ui.sms

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SmsActivity.processFileUri(uri: Uri, localPath: String) {
    val result = saveFileToLocal(uri)?.first
    withContext(Dispatchers.Main) {
        addPickedFile(result, uri, localPath)
    }
}
