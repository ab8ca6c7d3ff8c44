package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Answer to chat_action_message_info: the receipts of one message.
 */
class FetchMessageInfoResponse(
    @SerializedName("action") val action: String? = null,
    @SerializedName("actionid") val actionId: String? = null,
    @SerializedName("success") private val success: Int = 0,
    @SerializedName("error_code") val errorCode: Int = 0,
    delivered: List<Receipt> = emptyList(),
    seen: List<Receipt> = emptyList(),
) : MessageInfo(delivered, seen) {
    /** Only exactly 1 counts as success. */
    val isSuccess: Boolean
        get() = success == 1

    override fun toString(): String =
        "FetchMessageInfoResponse(actionId=$actionId, success=$success, errorCode=$errorCode, delivered=$delivered, seen=$seen)"
}
