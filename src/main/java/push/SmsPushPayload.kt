package push

import com.google.gson.annotations.SerializedName
import com.zenvavan.glocomgo.api.FileUploadResponse
import sms.SmsMessage

/**
 * The "payload" of an SMS push: the received message, the number it came from, its session and,
 * for an MMS, the uploaded files.
 */
data class SmsPushPayload(
    @SerializedName("message") val message: SmsMessage,
    @SerializedName("number") val number: String,
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("files") val files: List<FileUploadResponse>? = null,
)
