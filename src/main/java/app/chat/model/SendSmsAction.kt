package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to sms_action_send_sms.
 */
data class SendSmsAction(
    @SerializedName("action") val action: String? = null,
    @SerializedName("actionid") val actionId: String? = null,
    @SerializedName("success") private val success: Int = 0,
    @SerializedName("error_code") val errorCode: Int = 0,
    @SerializedName("uid") val uid: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
) {
    /** Only exactly 1 counts as success. */
    val isSuccess: Boolean
        get() = success == 1
}
