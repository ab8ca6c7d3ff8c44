package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to sms_action_create_session: the ids of the conversation the PBX opened for a number.
 */
data class CreateSessionAction(
    @SerializedName("action") val action: String? = null,
    @SerializedName("actionid") val actionId: String? = null,
    @SerializedName("success") private val success: Int = 0,
    @SerializedName("error_code") val errorCode: Int = 0,
    @SerializedName("conversation_id") val conversationId: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("conversation") private val conversationDto: dto.SmsConversationDto? = null,
) {
    /** The conversation the PBX opened, in its stored form (the server names its fields as the sync does). */
    val conversation: sms.SmsConversation?
        get() = conversationDto?.toConversation()

    /** Only exactly 1 counts as success. */
    val isSuccess: Boolean
        get() = success == 1
}
