package app.chat.model

/**
 * Outcome of sending one SMS/MMS (sms_action_send_sms). A response that is answered but not for
 * this message, or not successful, is a [RetryableFailure]; no answer at all is [SendFailed].
 */
interface SendResult

/** The message could not be sent (no connection, no answer, or an answer for another message). */
object SendFailed : SendResult

/** The PBX does not offer the action (error code 117). */
object ApiNotSupported : SendResult, CreateConversationResult

/** The PBX rejected the request as malformed (error code 1000). */
object MalformedRequest : SendResult

/** The PBX answered with an error that may pass on a later try; carries the raw answer. */
data class RetryableFailure(val response: SendSmsAction?) : SendResult

/** The PBX answered and the message must not be sent again; carries the raw answer. */
data class FatalFailure(val response: SendSmsAction) : SendResult
