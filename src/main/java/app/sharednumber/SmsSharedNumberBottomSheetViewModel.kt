package app.sharednumber

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sms.SmsConversation

/**
 * The shared-number sheet: the conversation of the given session and the extensions its number
 * is assigned to.
 */
class SmsSharedNumberBottomSheetViewModel(private val repository: SmsSharedNumberRepository) : ViewModel() {

    private val _conversation = MutableLiveData<SmsConversation>()
    val conversation: LiveData<SmsConversation> = _conversation

    private val _sharedNumberExtensions = MutableLiveData<List<SharedNumberExtensionViewModel>>()
    val sharedNumberExtensions: LiveData<List<SharedNumberExtensionViewModel>> = _sharedNumberExtensions

    /** Loads the conversation; an unknown session leaves both values unset. */
    fun loadConversation(sessionId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val conversation = repository.getConversation(sessionId) ?: return@launch
            _conversation.postValue(conversation)
            val number = conversation.number ?: return@launch
            _sharedNumberExtensions.postValue(repository.getExtensions(number).map {
                SharedNumberExtensionViewModel(it.name ?: it.extension ?: "", it.extension, it.avatar)
            })
        }
    }
}
