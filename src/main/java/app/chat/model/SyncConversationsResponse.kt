package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to sms_action_sync_conversations: the conversations changed since a timestamp, and the
 * server time to ask from next.
 */
data class SyncConversationsResponse(
    @SerializedName("actionid") val actionId: String? = null,
    @SerializedName("success") private val success: Int = 0,
    @SerializedName("error_code") val errorCode: Int = 0,
    @SerializedName("conversations") val conversations: List<dto.SmsConversationDto> = emptyList(),
    @SerializedName("timestamp") val timestamp: Long = 0,
) {
    /** The callers match the answer to its request by this: the request's actionid, echoed. */
    val action: String?
        get() = actionId

    /** Only exactly 1 counts as success. */
    val isSuccess: Boolean
        get() = success == 1
}
