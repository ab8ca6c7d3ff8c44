/*
 * Turns the PwCommand callback for a message delete into the resumption of a suspended coroutine
 * typed Any. That result is the PwResponse2 on a matching success, or the shared
 * SmsRepository.SmsRepositoryEmpty instance otherwise. The caller distinguishes outcomes by type
 * rather than by exception.
 */
package sms2

import app.conference.PwResponse2
import app.groupicon.Logger
import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback for deleting messages.
 */
class DeleteMessagesCallback(
    private val continuation: CancellableContinuation<Any>,
    private val actionId: String
) : PwCommand.Callback<PwResponse2> {
    
    /**
     * Only a successful response that matches actionId yields the response. A null result, a
     * mismatched actionId, a failed response and onError all yield SmsRepositoryEmpty (not deleted).
     */
    override fun onResult(result: PwResponse2?) {
        // Logged before the isActive check, so responses after cancellation are still recorded.
        Logger.debug("SmsManager", "deleteMessages(): onCompleted $result")
        
        // An inactive continuation, already cancelled or resumed, is skipped so it is not resumed
        // a second time.
        if (!continuation.isActive) {
            return
        }
        
        if (result == null) {
            continuation.resume(SmsRepository.SmsRepositoryEmpty.instance)
            return
        }
        
        if (result.actionId != actionId) {
            continuation.resume(SmsRepository.SmsRepositoryEmpty.instance)
            return
        }
        
        if (result.isSuccess) {
            Logger.debug("SmsManager", "deleteMessages(): onCompleted successfully")
            continuation.resume(result)
        } else {
            Logger.debug("SmsManager", "deleteMessages(): onCompleted unsuccessfully")
            continuation.resume(SmsRepository.SmsRepositoryEmpty.instance)
        }
    }
    
    override fun onError(e: Throwable) {
        Logger.debug("SmsManager", "deleteMessages(): onError: $e")
        continuation.resume(SmsRepository.SmsRepositoryEmpty.instance)
    }
}
