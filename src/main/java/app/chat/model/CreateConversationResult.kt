package app.chat.model

/**
 * Outcome of opening an SMS conversation with a number (sms_action_create_session).
 */
interface CreateConversationResult

/** The PBX rejected the request as malformed (error code 1000). */
object ConversationMalformed : CreateConversationResult

/** The PBX does not support SMS conversations (error code 117). */
object ConversationNotSupported : CreateConversationResult

/** No session: no connection, no answer, an answer for another request, or nothing to open. */
object SessionCreateFailed : CreateConversationResult

/** The picked contact offers no number that an SMS can go to. */
object ActionNotSupported : CreateConversationResult
