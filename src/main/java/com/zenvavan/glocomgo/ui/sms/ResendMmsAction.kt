/*
 * Resends a stored MMS through the app's SMS manager. It uses the failed-MMS path when any
 * attachment is missing and the normal resend otherwise. After a normal resend it resets the
 * scroll state on the main thread.
 */
package com.zenvavan.glocomgo.ui.sms

import androidx.lifecycle.lifecycleScope
import app.sms2.SmsMessageWithSlide
import com.zenvavan.glocomgo.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun SmsActivity.resendMms(message: SmsMessageWithSlide) {
    var hasAllAttachments = true
    val parts = App.roomDb.getMmsSlideDao().getSlides(message.uid)
    parts?.forEach {
        // A type 2 slide with an empty local path counts as a missing attachment, and one such
        // slide is enough.
        if (it.type == 2 && it.localFilePath.isEmpty()) {
            hasAllAttachments = false
        }
    }
    val smsRepository = App.getInstance().appContainer.getSmsManager()
    val msg = message.toRecord()

    if (!hasAllAttachments) {
        smsRepository.resendFailedMms(msg, selectedSession!!.dataSource!!, parts)
        // This early return skips the UI reset below, which runs only after a normal resend.
        return
    } else {
        smsRepository.resendMessage(applicationContext, msg, selectedSession!!.dataSource!!, parts)
    }

    if (lifecycleScope.isActive) {
        withContext(Dispatchers.Main) {
            setScrollButtonVisible(false)
            model.startPosition = 0
        }
    }
}
