package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to sms_action_sync_messages: one page of the messages of a session changed since a
 * timestamp. nextPage is null on the last page.
 */
data class SyncMessageUpdatesResponse(
    @SerializedName("actionid") val actionId: String? = null,
    @SerializedName("success") private val success: Int = 0,
    @SerializedName("error_code") val errorCode: Int = 0,
    @SerializedName("session_id") val sessionId: String = "",
    @SerializedName("messages") val messages: List<dto.SmsMessageDto>? = null,
    @SerializedName("next_page") val nextPage: Int? = null,
) {
    /** The callers match the answer to its request by this: the request's actionid, echoed. */
    val action: String?
        get() = actionId

    /** Only exactly 1 counts as success. */
    val isSuccess: Boolean
        get() = success == 1
}
