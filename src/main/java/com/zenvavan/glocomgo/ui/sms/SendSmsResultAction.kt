/*
 * Sends an SMS through the app's SMS manager. It shows a short toast only for the unsupported-API
 * and malformed-request outcomes, and all other outcomes show nothing.
 */
package com.zenvavan.glocomgo.ui.sms

import android.widget.Toast
import app.chat.model.ApiNotSupported
import app.chat.model.FatalFailure
import app.chat.model.MalformedRequest
import app.chat.model.RetryableFailure
import app.chat.model.SendFailed
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import sms.SmsMessage

suspend fun SmsActivity.sendSms(message: SmsMessage) {
    val operationResult = App.getInstance().appContainer.getSmsManager().sendMessages(message, null)

    when (operationResult) {
        ApiNotSupported -> {
            Toast.makeText(applicationContext, applicationContext.getString(R.string.api_not_supported), Toast.LENGTH_SHORT).show()
        }
        MalformedRequest -> {
            Toast.makeText(applicationContext, applicationContext.getString(R.string.action_not_yet_supported_breakline), Toast.LENGTH_SHORT).show()
        }
        // These failure outcomes are matched by name, yet like the else branch they give no
        // feedback here.
        SendFailed, is RetryableFailure, is FatalFailure -> {
        }
        else -> {
            //nothing
        }
    }
}
