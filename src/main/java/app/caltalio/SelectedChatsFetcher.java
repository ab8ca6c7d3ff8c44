/*
 * Reads the widget-selected chats from the DAO as one list, a single read rather than the Flow
 * that the repository exposes.
 */
package app.caltalio;

import java.util.List;

import app.chat.ChatSession;
import app.chat.ChatDao;

/**
 * Provides access to currently selected chats.
 */
public final class SelectedChatsFetcher {
    private final ChatDao chatDao;

    public SelectedChatsFetcher(ChatDao chatDao) {
        this.chatDao = chatDao;
    }

    public final List<ChatSession> getSelectedChats() {
        List<ChatSession> result = chatDao.findAllWidgetSelectedChats();
        return result;
    }
}
