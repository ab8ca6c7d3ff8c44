/*
 * Declares chat data access: paged sources for all chats or a search, widget-selected chats as a
 * Flow, selection updates, clearing, and a profile flag.
 */
package app.caltalio;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import app.chat.ChatSession;

import androidx.paging.DataSource;
public interface ChatRepository
{
    DataSource.Factory<Integer, ChatSession> searchChats(String searchCriteria);

    boolean isCustomProfileEnabled();

    DataSource.Factory<Integer, ChatSession> getAllChats();

    void clear();

    Flow<List<ChatSession>> getWidgetSelectedChatsFlow();

    void updateChatSelection(long chatId, boolean selectedStatus);
}
