/*
 * Turns the PwCommand callback for a conversation delete into the resumption of a suspended
 * coroutine whose result type is Any. That result is the PwResponse2 itself on a matching success,
 * or the shared SmsRepository.SmsRepositoryDefault instance otherwise. The caller therefore tells
 * the outcomes apart by type, not by catching an exception.
 */
package sms2

import app.conference.PwResponse2
import app.groupicon.Logger
import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Callback for deleting conversations.
 */
class DeleteConversationsCallback(
    private val continuation: CancellableContinuation<Any>,
    private val actionId: String
) : PwCommand.Callback<PwResponse2> {
    
    /**
     * Only a successful response that matches actionId resumes with the response. A
     * null result, a mismatched actionId, a failed response and onError all resume with
     * SmsRepository.SmsRepositoryDefault (not deleted).
     */
    override fun onResult(result: PwResponse2?) {
        // Logging happens before the isActive check, so responses arriving after cancellation
        // still appear in the log.
        Logger.debug("SmsManager", "deleteSmsConversations(): onCompleted $result")
        
        if (!continuation.isActive) {
            return
        }
        
        if (result == null) {
            continuation.resume(SmsRepository.SmsRepositoryDefault.instance)
            return
        }
        
        // The actionId check keeps a response meant for a different request from completing this
        // one.
        if (result.actionId != actionId) {
            continuation.resume(SmsRepository.SmsRepositoryDefault.instance)
            return
        }
        
        if (result.isSuccess) {
            Logger.debug("SmsManager", "deleteSmsConversations(): onCompleted successfully")
            continuation.resume(result)
        } else {
            Logger.debug("SmsManager", "deleteSmsConversations(): onCompleted unsuccessfully")
            continuation.resume(SmsRepository.SmsRepositoryDefault.instance)
        }
    }
    
    override fun onError(e: Throwable) {
        Logger.debug("SmsManager", "deleteSmsConversations(): onError: $e")
        continuation.resume(SmsRepository.SmsRepositoryDefault.instance)
    }
}
