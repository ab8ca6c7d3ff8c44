package sms2

import app.chat.model.CreateConversationResult
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that creates the SMS conversation for [sessionId]
 * through the [SmsManager].
 */
class CreateConversationCoroutine(
    private val smsManager: SmsManager,
    private val sessionId: String
) {
    
    /**
     * Executes the conversation creation.
     * 
     * @return the result of the conversation creation
     */
    suspend fun invoke(scope: CoroutineScope): CreateConversationResult =
        smsManager.getConversation(
            sessionId
        )
}
