package app.mediapreview

import android.content.Context
import android.net.Uri
import app.chat.ChatMessage
import chat.DeleteMessageOptions
import chat.ForwardNavigator
import chat.ShareNavigator
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.Profile

/**
 * The preview's actions through the app's share sheet, forward screen and delete dialog.
 */
class MessageActionsImpl(
    private val forwardUtils: ForwardNavigator,
    private val shareUtils: ShareNavigator,
    private val deleteChatMessageUtils: DeleteMessageOptions,
    private val profile: Profile
) : MessageActions {

    override fun saveMedia(context: Context, uri: Uri) {
        shareUtils.shareFile(context, uri)
    }

    override fun deleteMessage(context: Context, chatMessage: ChatMessage, onDeleteForMe: () -> Unit, onDeleteForEveryone: () -> Unit) {
        deleteChatMessageUtils.showDeleteOptions(context, chatMessage, onDeleteForMe, onDeleteForEveryone)
    }

    /**
     * Forwards the message's file: the preview holds the file url, the local path (kept as MIME
     * type), the message info (kept as file name) and the message type (kept as folder).
     */
    override fun openMedia(context: Context, url: String?, fileName: String?, folder: String?, mimeType: String?) {
        forwardUtils.startForwarding(context, url, mimeType, fileName, folder)
    }

    override fun isNetworkAvailable(): Boolean = App.getInstance().isNetworkConnected()
}
