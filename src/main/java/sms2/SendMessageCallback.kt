/*
 * Resumes a suspended send of one SmsMessage with a SendResult once the PwCommand answers, and a
 * matching successful SendSmsAction becomes SendSuccess. On a mismatched actionId or a failed
 * response, the message status is first set to 0 through SmsManager.updateMessageStatus. The error
 * code then selects MalformedRequest (1000), ApiNotSupported (117) or RetryableFailure. A null
 * result and onError resume with SendFailed without touching the status.
 */
package sms2

import app.chat.model.ApiNotSupported
import app.chat.model.MalformedRequest
import app.chat.model.RetryableFailure
import app.chat.model.SendFailed
import app.chat.model.SendResult
import app.chat.model.SendSmsAction
import app.groupicon.Logger
import chat.SendSuccess
import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand
import kotlinx.coroutines.CancellableContinuation
import sms.SmsMessage
import kotlin.coroutines.resume

/**
 * Callback for message sending.
 */
class SendMessageCallback(
    private val continuation: CancellableContinuation<SendResult>,
    private val actionId: String,
    private val smsManager: SmsManager,
    private val message: SmsMessage
) : PwCommand.Callback<SendSmsAction> {
    
    override fun onResult(result: SendSmsAction?) {
        if (!continuation.isActive) {
            return
        }
        
        if (result == null) {
            continuation.resume(SendFailed)
            return
        }
        
        Logger.debug("SmsManager", "sendMessage(): sendSMSResponse: $result")
        
        if (result.actionId != actionId) {
            smsManager.updateMessageStatus(message.uid, message.sessionId, 0)
            continuation.resume(SendFailed)
            return
        }
        
        if (result.isSuccess) {
            continuation.resume(SendSuccess(result))
            return
        }
        
        smsManager.updateMessageStatus(
            message.uid,
            message.sessionId,
            0
        )
        
        // Only RetryableFailure carries the response along to the caller.
        when (result.errorCode) {
            1000 -> continuation.resume(MalformedRequest)
            117 -> continuation.resume(ApiNotSupported)
            else -> continuation.resume(RetryableFailure(result))
        }
    }
    
    /**
     * No status update happens here, unlike the failed-response paths in onResult.
     */
    override fun onError(e: Throwable) {
        Logger.debug("SmsManager", "sendMessage(): onError: $e")
        continuation.resume(SendFailed)
    }
}
