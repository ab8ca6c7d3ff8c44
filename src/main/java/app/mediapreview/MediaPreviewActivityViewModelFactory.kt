package app.mediapreview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvavan.glocomgo.MessageActionsHolder

/**
 * Builds the media preview's view model over the app's message actions.
 */
class MediaPreviewActivityViewModelFactory(private val holder: MessageActionsHolder) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MediaPreviewActivityViewModel(holder.messageActions) as T
    }
}
