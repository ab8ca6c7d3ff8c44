package dto

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.zenvavan.glocomgo.api.FileUploadResponse
import sms.MmsPart
import sms.SmsMessage

/**
 * One SMS or MMS as the server's SMS sync sends it. An MMS ("MMS" type) carries its files as
 * upload descriptions; they and the text become the message's parts, as for a received MMS.
 */
data class SmsMessageDto(
    @SerializedName("msg_id") val uid: String = "",
    @SerializedName("session_id") val sessionId: String = "",
    @SerializedName("text") val text: String? = null,
    @SerializedName("type") val type: String = "SMS",
    @SerializedName("status") val status: Int = 0,
    @SerializedName("timestamp") val timestamp: Long = 0,
    @SerializedName("sender_user_id") val senderUserId: String? = null,
    @SerializedName("direction") val direction: Int = 0,
    @SerializedName("is_deleted") private val deleted: Int = 0,
    @SerializedName("attachments") val attachments: List<FileUploadResponse>? = null,
) {
    val isDeleted: Boolean
        get() = deleted == 1

    /** Direction 1: a message the server received for the user. */
    val isIncoming: Boolean
        get() = direction == 1

    fun toSmsMessage(): SmsMessage = SmsMessage(
        uid, sessionId, status, text ?: "", timestamp, if (type == "MMS") 1 else 0,
        senderUserId ?: "", direction, false
    )

    /** The file parts first, each holding its upload description as JSON, then the text. */
    fun toParts(gson: Gson): List<MmsPart> {
        val parts = attachments.orEmpty().map {
            MmsPart(uid, MmsPart.TYPE_FILE, gson.toJson(it), 0, 0, "", "", "", 0L)
        }.toMutableList()
        if (!text.isNullOrEmpty()) {
            parts.add(MmsPart(uid, MmsPart.TYPE_TEXT, text, 0, 0, "", "", "", 0L))
        }
        return parts
    }
}
