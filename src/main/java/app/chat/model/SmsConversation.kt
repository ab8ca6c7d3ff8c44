package app.chat.model

/**
 * A conversation that exists only as the number to write to (the number could not be formatted
 * for the PBX, so no session was asked for). Shown in the new-SMS sheet so the user can fix it.
 */
data class SmsConversation(
    val number: String,
    val name: String? = null,
    val contactId: Long = 0,
    val extensionUserId: String? = null,
) : CreateConversationResult {

    /** The name when one is known, otherwise the number. */
    val title: String
        get() = if (name.isNullOrEmpty()) number else name
}
