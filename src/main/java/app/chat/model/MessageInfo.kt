package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * Who a chat message was delivered to and who has seen it, with the times (chat_action_message_info).
 */
open class MessageInfo(
    @SerializedName("delivered") val delivered: List<Receipt> = emptyList(),
    @SerializedName("seen") val seen: List<Receipt> = emptyList(),
) {
    /** One participant's receipt: the user id and the time (ns) the state was reached. */
    data class Receipt(
        @SerializedName("user_id") val userId: String? = null,
        @SerializedName("timestamp") val timestamp: Long = 0,
    )
}
