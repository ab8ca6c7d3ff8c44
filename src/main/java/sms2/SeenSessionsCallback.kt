package sms2

import app.conference.PwResponse2
import app.groupicon.Logger
import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback for marking session messages as seen.
 */
class SeenSessionsCallback(
    private val continuation: CancellableContinuation<Any>,
    private val actionId: String
) : PwCommand.Callback<PwResponse2> {
    
    /**
     * Success resumes with MarkSeenSucceeded and every other outcome resumes with MarkSeenFailed, so the
     * caller always gets a value and never an exception.
     */
    override fun onResult(result: PwResponse2?) {
        Logger.debug("SmsManager", "seenSessionMessages(): onCompleted: $result")
        
        // The response is logged above this check, so responses that arrive after cancellation are
        // still recorded.
        if (!continuation.isActive) {
            return
        }
        
        if (result == null) {
            continuation.resume(SmsManager.MarkSeenFailed)
            return
        }
        
        // A response for another request is treated as a failure.
        if (result.actionId != actionId) {
            continuation.resume(SmsManager.MarkSeenFailed)
            return
        }
        
        if (result.isSuccess) {
            continuation.resume(SmsManager.MarkSeenSucceeded)
        } else {
            continuation.resume(SmsManager.MarkSeenFailed)
        }
    }
    
    override fun onError(e: Throwable) {
        Logger.debug("SmsManager", "seenSessionMessages(): onError: $e")
        continuation.resume(SmsManager.MarkSeenFailed)
    }
}
