package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to a login with a one-time (two-factor) code: the account data of a successful login,
 * or the error.
 */
data class OtpResponse(
    @SerializedName("success") private val success: Int = 0,
    @SerializedName("error_code") val errorCode: Int = 0,
    @SerializedName("error_message") val errorMessage: String? = null,
    @SerializedName("extension") val extension: String? = null,
    @SerializedName("chat_user_id") val chatUserId: String? = null,
    @SerializedName("secret") val secret: String? = null,
    @SerializedName("pbxware_version") val pbxwareVersion: String? = null,
    @SerializedName("protocol_version") val protocolVersion: Int = 0,
    @SerializedName("tenant_code") val tenantCode: String? = null,
    @SerializedName("auth_token") val authToken: String? = null,
    @SerializedName("api_token") val apiToken: String? = null,
) {
    /** Only exactly 1 counts as success. */
    val isSuccess: Boolean
        get() = success == 1
}
