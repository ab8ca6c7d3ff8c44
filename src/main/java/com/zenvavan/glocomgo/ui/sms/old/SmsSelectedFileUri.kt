/*
 * Copies the chosen file with copyUriFor, then adds the attachment on the Main dispatcher, passing
 * null when copying returns nothing.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SmsActivityOld.processSelectedFileUri(uri: Uri, name: String) {
    val output = copyUriFor(uri)?.first
    withContext(Dispatchers.Main) {
        addAttachmentFor(output, uri, name)
    }
}
