/*
 * Gson model for a fetch-chat-message reply whose message field may hold either a plain JSON
 * string or a chat message object. Callers check isSuccess, then read getMessageText for the
 * string form or toBaseMessage for the object form. When message has the other shape, is missing,
 * or conversion fails, the accessor returns "" or null instead of throwing.
 */
package app.chat.model

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.BaseFetchedChatMessage

data class FetchChatMessageResponse(
    @SerializedName("error_code") private val errorCode: Int = 0,
    /**
     * Returned message, either a JSON string or a chat message object.
     */
    @SerializedName("message") private val message: JsonElement? = null,
    @SerializedName("actionid") private val actionId: String? = null,
    /**
     * 1 for success.
     */
    @SerializedName("success") private val success: Int = 0,
    @SerializedName("action") private val action: String? = null,
) {
    fun getMessageText(): String {
        // A numeric or boolean primitive comes back as its text form. A JSON object, array, null
        // or missing field yields "".
        return try {
            (message as? JsonPrimitive)?.asString.orEmpty()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun toBaseMessage(): BaseFetchedChatMessage? {
        // Parses with the app-wide Gson from App.getInstance(). A string-valued message gives null
        // rather than a parse attempt.
        return try {
            (message as? JsonObject)?.let { App.getInstance().gson.fromJson(it, BaseFetchedChatMessage::class.java) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun isSuccess(): Boolean {
        // Any other value counts as failure, including the default 0 when the field is absent.
        return success == 1
    }
}
