/*
 * Bridges a PwCommand callback to a suspended conversation-creation call by resuming the given
 * continuation with a CreateConversationResult. A response counts only when its actionId matches
 * this callback's. On success with both conversationId and sessionId present, an SmsConversation
 * is saved to the SmsRepository and the caller gets ConversationCreated. Failures map by error
 * code to ConversationMalformed or ConversationNotSupported, and every other path, onError
 * included, resumes with SessionCreateFailed.
 */
package sms2

import app.chat.model.ConversationCreated
import app.chat.model.ConversationMalformed
import app.chat.model.ConversationNotSupported
import app.chat.model.CreateConversationResult
import app.chat.model.CreateSessionAction
import app.chat.model.SessionCreateFailed
import app.groupicon.Logger
import com.zenvavan.glocomgo.pwcommand.PwRequest as PwCommand
import kotlinx.coroutines.CancellableContinuation
import sms.SmsConversation
import sms.SmsRepository
import kotlin.coroutines.resume

/**
 * Callback for conversation creation.
 */
class CreateConversationCallback(
    private val continuation: CancellableContinuation<CreateConversationResult>,
    private val actionId: String,
    private val smsRepository: SmsRepository
) : PwCommand.Callback<CreateSessionAction> {
    
    override fun onResult(result: CreateSessionAction?) {
        // An inactive continuation, cancelled or already resumed, is left alone so it is not
        // resumed a second time.
        if (!continuation.isActive) {
            return
        }
        
        Logger.debug("SmsManager", "createConversation(): onCompleted: $result")
        
        if (result == null) {
            continuation.resume(SessionCreateFailed)
            return
        }
        
        if (result.actionId != actionId) {
            continuation.resume(SessionCreateFailed)
            return
        }
        
        if (result.isSuccess) {
            val conversationId = result.conversationId
            val sessionId = result.sessionId
            
            // A success missing either id still ends as SessionCreateFailed, since both are needed
            // to build the conversation.
            if (conversationId != null && sessionId != null) {
                val conversation = SmsConversation(conversationId, sessionId)
                
                // Saving first means the conversation is already stored when the suspended caller
                // continues.
                smsRepository.saveConversation(conversation)
                continuation.resume(ConversationCreated(conversation))
            } else {
                continuation.resume(SessionCreateFailed)
            }
        } else {
            when (result.errorCode) {
                1000 -> 
                    continuation.resume(ConversationMalformed)
                117 -> 
                    continuation.resume(ConversationNotSupported)
                else ->
                    continuation.resume(SessionCreateFailed)
            }
        }
    }
    
    override fun onError(e: Throwable) {
        Logger.debug("SmsManager", "createConversation(): onError: $e")
        continuation.resume(SessionCreateFailed)
    }
}
