/*
 * Implements the repository by passing each chat call straight to the ChatDao and reading the
 * profile flag from the Profile. Both come in through the constructor. The class keeps no other
 * state and does no caching of its own, so each call returns whatever the DAO or profile yields.
 */
package app.caltalio;

import com.zenvavan.glocomgo.pw.model.Profile;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import app.chat.ChatSession;
import app.chat.ChatDao;

import androidx.paging.DataSource;
public final class ChatRepositoryImpl implements ChatRepository
{

    private final ChatDao chatDao;

    private final Profile profile;


    public ChatRepositoryImpl(ChatDao chatDao, Profile profile)
    {
        this.chatDao = chatDao;
        this.profile = profile;
    }

    @Override
    public DataSource.Factory<Integer, ChatSession> searchChats(String searchCriteria)
    {
        // The search text reaches the DAO unchanged; nothing here trims it or adds wildcards.
        DataSource.Factory<Integer, ChatSession> searchDataSourceBuilder = chatDao.findAllWithSessionIdByName(searchCriteria);
        return searchDataSourceBuilder;
    }

    @Override
    public boolean isCustomProfileEnabled()
    {
        return profile.isChatDisabled();
    }

    @Override
    public DataSource.Factory<Integer, ChatSession> getAllChats()
    {
        DataSource.Factory<Integer, ChatSession> allChats = chatDao.findAll();
        return allChats;
    }

    @Override
    public void clear()
    {
        chatDao.deleteAll();
    }

    @Override
    public Flow<List<ChatSession>> getWidgetSelectedChatsFlow()
    {
        Flow<List<ChatSession>> result = chatDao.findAllWidgetSelectedChatsFlow();
        return result;
    }

    @Override
    public void updateChatSelection(long chatId, boolean selectedStatus)
    {
        // Only the DAO update runs; any Flow from getWidgetSelectedChatsFlow reflects the change
        // only as the DAO emits it.
        chatDao.updateWidgetSelected(chatId, selectedStatus);
    }
}
