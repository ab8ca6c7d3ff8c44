/*
 * Adapts the PwCommand callback for marking messages delivered into a suspended coroutine. Every
 * outcome maps onto one of two SmsManager values, MarkDeliveredSucceeded or MarkDeliveredFailed.
 * Because the continuation is typed Any, the caller has to check which of the two it receives.
 */
package sms2

import app.conference.PwResponse2
import app.groupicon.Logger
import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback for marking messages as delivered.
 */
class MarkDeliveredCallback(
    private val continuation: CancellableContinuation<Any>,
    private val actionId: String
) : PwCommand.Callback<PwResponse2> {
    
    /**
     * Success resumes with MarkDeliveredSucceeded. A null result, a mismatched actionId, a failed response
     * and onError all resume with MarkDeliveredFailed.
     */
    override fun onResult(result: PwResponse2?) {
        Logger.debug("SmsManager", "markSessionMessagesAsDelivered(): onCompleted: $result")
        
        // Stops if the continuation is no longer active, so a cancelled or already resumed call is
        // not resumed again.
        if (!continuation.isActive) {
            return
        }
        
        if (result == null) {
            continuation.resume(SmsManager.MarkDeliveredFailed)
            return
        }
        
        // The actionId comparison ties the response to the request this callback was created for.
        if (result.actionId != actionId) {
            continuation.resume(SmsManager.MarkDeliveredFailed)
            return
        }
        
        if (result.isSuccess) {
            continuation.resume(SmsManager.MarkDeliveredSucceeded)
        } else {
            continuation.resume(SmsManager.MarkDeliveredFailed)
        }
    }
    
    override fun onError(e: Throwable) {
        Logger.debug("SmsManager", "markSessionMessagesAsDelivered(): onError: $e")
        continuation.resume(SmsManager.MarkDeliveredFailed)
    }
}
