package app.mediapreview

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat.Extension
import app.mediapreview.MessageActions as MediaPreviewRepository
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class MediaPreviewActivityViewModel(
    private val repository: MediaPreviewRepository,
) : ViewModel() {

    /**
     * Starts false, so once ready the overlay is shown until the first tap.
     */
    private val visibilityState = MutableLiveData(false)
    public val visibilityLiveData: LiveData<Boolean> = visibilityState

    private val extension = MutableLiveData<Extension>()
    public val extensionLiveData: LiveData<Extension> = extension

    private val chatName = MutableLiveData("")
    public val chatNameLiveData: LiveData<String> = chatName

    public var mediaUri: Uri? = null

    public var mediaUrl: String? = null

    public var mediaFileName: String? = null

    public var mediaFolder: String? = null

    public var mediaMimeType: String? = null

    public var position: Int = 0

    public var canShare: Boolean = true

    /**
     * -1 until setChatId is called.
     */
    private val chatId = MutableLiveData(-1L)

    /**
     * -1 until setMessageId is called; delete() looks up whatever value is current.
     */
    private val messageId = MutableLiveData(-1L)

    private val mediaType = MutableLiveData<MediaPreviewActivity.MediaType>()
    public val mediaTypeLiveData: LiveData<MediaPreviewActivity.MediaType> = mediaType

    private val deleteEnabled = MutableLiveData(true)
    public val deleteEnabledLiveData: LiveData<Boolean> = deleteEnabled

    public var isReady: Boolean = false

    public fun saveMedia(context: Context) {
        // Does nothing when no mediaUri has been set.
        mediaUri?.let { repository.saveMedia(context, it) }
    }

    public fun delete(context: Context, onDeleteClick: () -> Unit) {
        // The database lookup runs on IO and the deletion goes back to Main. If no message
        // matches, nothing is deleted and onDeleteClick is never called.
        viewModelScope.launch(Dispatchers.IO) {
            val chatMessage = App.roomDb
                .chatMessageDao()
                .getMessageById(messageId.value!!)

            withContext(Dispatchers.Main) {
                chatMessage?.let {
                    repository.deleteMessage(context, it, onDeleteClick, onDeleteClick)
                }
            }
        }
    }

    public fun openMedia(context: Context) {
        repository.openMedia(context, mediaUrl, mediaFileName, mediaFolder, mediaMimeType)
    }

    public fun isNetworkAvailable(): Boolean = repository.isNetworkAvailable()

    public fun setExtension(senderExtension: Extension?) {
        this.extension.value = senderExtension
    }

    public fun toggleVisibility() {
        // The value never becomes null because it starts as false and only this method writes it.
        visibilityState.value = !visibilityState.value!!
    }

    public fun setDeleteEnabled(status: Boolean) {
        deleteEnabled.value = status
    }

    public fun setChatId(chat: Long) {
        chatId.value = chat
    }

    public fun setMessageId(message: Long) {
        messageId.value = message
    }

    public fun setChatName(name: String) {
        chatName.value = name
    }

    public fun setMediaType(type: MediaPreviewActivity.MediaType) {
        mediaType.value = type
    }
}
