package dto

import com.google.gson.annotations.SerializedName
import sms.SmsConversation

/**
 * One SMS conversation as the server's SMS sync sends it, with its latest message.
 */
data class SmsConversationDto(
    @SerializedName("session_id") val sessionId: String = "",
    @SerializedName("number") val number: String = "",
    @SerializedName("unread_count") val unreadCount: Int = 0,
    @SerializedName("is_deleted") private val deleted: Int = 0,
    @SerializedName("last_message") val lastMessage: SmsMessageDto? = null,
) {
    val isDeleted: Boolean
        get() = deleted == 1

    /** The stored form; the name and picture come from a matching contact or extension. */
    fun toConversation(): SmsConversation = SmsConversation(number, sessionId).also {
        it.unreadCount = unreadCount
        it.lastMessageId = lastMessage?.uid
    }
}
