package app.chat.model

/** The session was created (or found) and stored. */
data class ConversationCreated(val conversation: sms.SmsConversation) : CreateConversationResult
