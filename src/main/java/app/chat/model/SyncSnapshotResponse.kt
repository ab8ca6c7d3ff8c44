package app.chat.model

import com.google.gson.annotations.SerializedName
import com.zenvavan.glocomgo.api.FileUploadResponse

/**
 * Answer to sms_action_sync_snapshot: a zip file with every conversation and message, and the
 * server time the snapshot was taken at.
 */
data class SyncSnapshotResponse(
    @SerializedName("actionid") val actionId: String? = null,
    @SerializedName("success") private val success: Int = 0,
    @SerializedName("error_code") val errorCode: Int = 0,
    @SerializedName("file") val file: FileUploadResponse? = null,
    @SerializedName("timestamp") val timestamp: Long = 0,
) {
    /** The callers match the answer to its request by this: the request's actionid, echoed. */
    val action: String?
        get() = actionId

    /** Only exactly 1 counts as success. */
    val isSuccess: Boolean
        get() = success == 1
}
