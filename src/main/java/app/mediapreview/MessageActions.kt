package app.mediapreview

import android.content.Context
import android.net.Uri
import app.chat.ChatMessage

/**
 * What the media preview can do with the message it shows: share the file to other apps, forward
 * it into a chat, delete the message, and tell whether the network is up.
 */
interface MessageActions {
    fun saveMedia(context: Context, uri: Uri)

    fun deleteMessage(context: Context, chatMessage: ChatMessage, onDeleteForMe: () -> Unit, onDeleteForEveryone: () -> Unit)

    fun openMedia(context: Context, url: String?, fileName: String?, folder: String?, mimeType: String?)

    fun isNetworkAvailable(): Boolean
}
