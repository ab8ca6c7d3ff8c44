/*
 * Supplies chat lists to a UI through LiveData. A collector started in init mirrors the
 * repository's widget-selected chats flow into chats. pagedChats rebuilds a paged source from the
 * repository each time searchCriteria changes. The remaining methods forward to the repository or
 * to the app-wide profile.
 */
package app.caltalio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import app.chat.ChatSession
import com.zenvavan.glocomgo.App
import kotlinx.coroutines.launch

class ChatsWidgetConfigurationViewModel(private val repository: ChatRepository) : ViewModel() {

    private val chatsMutable: MutableLiveData<List<ChatSession>> = MutableLiveData()
    val chats: LiveData<List<ChatSession>> = chatsMutable

    /**
     * Starts empty, so once observed pagedChats first shows the full list.
     */
    val searchCriteria = MutableLiveData("")

    // Define the PagedList configuration
    private val pagedConfig = PagedList.Config.Builder()
        .setPageSize(20)
        .setEnablePlaceholders(false)
        .build()

    // An empty or wildcard-only criteria lists all chats
    val pagedChats: LiveData<PagedList<ChatSession>> = searchCriteria.switchMap { searchCriteria ->
        if (searchCriteria != "" && searchCriteria != "%%") {
            // Any other text, such as "ab", builds a new searchChats source; switchMap stops
            // observing the previous paged list.
            LivePagedListBuilder(repository.searchChats(searchCriteria), pagedConfig).build()
        } else {
            LivePagedListBuilder(repository.getAllChats(), pagedConfig).build()
        }
    }


    init {
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed, and
        // collection stops when the ViewModel is cleared.
        viewModelScope.launch {
            repository.getWidgetSelectedChatsFlow().collect() {
                chatsMutable.value = it
            }
        }
    }

    fun clearChats() {
        repository.clear()
    }

    fun hasChats(): Boolean {
        return repository.isCustomProfileEnabled()
    }

    fun isPremiumEnabled(): Boolean {
        // Reads the premium flag from the App instance's profile, not from the repository.
        return App.getInstance().profile.isPremiumEnabled()
    }

    fun setChatRead(chatId: Long, value: Boolean) {
        repository.updateChatSelection(chatId, value)
    }
}
