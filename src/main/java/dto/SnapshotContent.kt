package dto

import com.google.gson.annotations.SerializedName

/**
 * The JSON file of an SMS history snapshot: every conversation with all of its messages.
 */
data class SnapshotContent(
    @SerializedName("conversations") val conversations: List<SnapshotConversation>? = null,
)

data class SnapshotConversation(
    @SerializedName("conversation") val conversation: SmsConversationDto = SmsConversationDto(),
    @SerializedName("messages") val messages: List<SmsMessageDto> = emptyList(),
)
