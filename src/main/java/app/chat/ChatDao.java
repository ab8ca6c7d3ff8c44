package app.chat;

import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import com.zenvavan.glocomgo.roomdb.ChatForShortcuts;
import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.SkipQueryVerification;
import androidx.room.Transaction;
import androidx.room.Update;

import com.zenvavan.glocomgo.App;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public abstract class ChatDao
{
    @Transaction
    @Query("SELECT * FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_ID + "= :id")
    public abstract LiveData<ChatAndExtension> findLiveById(long id);

    @Transaction
    @Query("SELECT * FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_REMOTE + "= :remote")
    public abstract LiveData<Chat> findLiveByRemote(String remote);

    /**
     * Returns null when the table is empty.
     */
    @Query("SELECT * FROM " + Chat.TABLE + " LIMIT 1")
    public abstract Chat findAny();

    @Query("SELECT * FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract Chat findBySessionId(String sessionId);

    @Query("SELECT * FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_REMOTE + "= :remote")
    public abstract Chat findByRemote(String remote);

    /**
     * Session and remote can match two different rows; only the first row returned is used.
     */
    @Query("SELECT * FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId" +
        " OR " + Chat.COL_REMOTE + "= :userId")
    public abstract Chat findBySessionOrUserId(String sessionId, String userId);

    /**
     * The inner join drops chats whose last_msg_id is null or has no ChatLastMessage row. Chats
     * whose last message type is -2 are hidden. Higher pinned timestamps sort first, so unpinned
     * chats (0) come after pinned ones and are ordered by newest last message.
     */
    // Reads chat.* only, so the extension and last-message fields stay unset.
    @SkipQueryVerification
    @Transaction
    @Query("SELECT " + Chat.TABLE + ".* FROM " + Chat.TABLE +
        " INNER JOIN " + ChatLastMessage.TABLE +
        " ON " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_ID +
        " = " + Chat.TABLE + "." + Chat.COL_LAST_MSG_ID +
        " WHERE " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_TYPE + "!= -2" +
        " ORDER BY " + Chat.COL_PINNED_TIMESTAMP + " DESC," +
        " " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_SENT_TIMESTAMP + " DESC"
    )
    public abstract DataSource.Factory<Integer, ChatSession> findAll();

    /**
     * Same filter and order as findAll. A chat matches when its remote's extension has a name or
     * user id containing query, or when its group name contains query.
     */
    // Reads chat.* only, so the extension and last-message fields stay unset.
    @SkipQueryVerification
    @Transaction
    @Query("SELECT " + Chat.TABLE + ".* FROM " + Chat.TABLE +
        " INNER JOIN " + ChatLastMessage.TABLE +
        " ON " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_ID +
        " = " + Chat.TABLE + "." + Chat.COL_LAST_MSG_ID +
        " INNER JOIN (SELECT " + Extension.COL_NAME + ", " + Extension.COL_USER_ID +
        " FROM " + Extension.TABLE +
        " WHERE " + Extension.COL_NAME + " LIKE '%' || :query || '%'" +
        " OR " + Extension.COL_USER_ID + " LIKE '%' || :query || '%'" +
        ")" +
        " ON " + Chat.TABLE + "." + Chat.COL_REMOTE + " = " + Extension.COL_USER_ID +
        " OR " + Chat.TABLE + "." + Chat.COL_GROUP_NAME + " LIKE '%' || :query || '%'" +
        " WHERE " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_TYPE + "!= -2" +
        " ORDER BY " + Chat.COL_PINNED_TIMESTAMP + " DESC," +
        " " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_SENT_TIMESTAMP + " DESC"
    )
    public abstract DataSource.Factory<Integer, ChatSession> findAllByName(String query);

    /**
     * Stricter than findAll: only last message types >= 0 are kept, not just types other than -2.
     * Each row's relations (extension and last message) are read as the chat list's view gives them.
     */
    @SkipQueryVerification
    @Transaction
    @Query("SELECT " + Chat.TABLE + ".* FROM " + Chat.TABLE +
        " INNER JOIN " + ChatLastMessage.TABLE +
        " ON " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_ID +
        " = " + Chat.TABLE + "." + Chat.COL_LAST_MSG_ID +
        " WHERE " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_TYPE + ">=0" +
        " ORDER BY " + Chat.COL_PINNED_TIMESTAMP + " DESC," +
        " " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_SENT_TIMESTAMP + " DESC"
    )
    public abstract DataSource.Factory<Integer, ChatSession> findAllForShare();

    /**
     * Search form of findAllForShare, with the same matching rules as findAllByName, and its relations.
     */
    @SkipQueryVerification
    @Transaction
    @Query("SELECT " + Chat.TABLE + ".* FROM " + Chat.TABLE +
        " INNER JOIN " + ChatLastMessage.TABLE +
        " ON " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_ID +
        " = " + Chat.TABLE + "." + Chat.COL_LAST_MSG_ID +
        " INNER JOIN (SELECT " + Extension.COL_NAME + ", " + Extension.COL_USER_ID +
        " FROM " + Extension.TABLE +
        " WHERE " + Extension.COL_NAME + " LIKE '%' || :query || '%'" +
        " OR " + Extension.COL_USER_ID + " LIKE '%' || :query || '%'" +
        ")" +
        " ON " + Chat.TABLE + "." + Chat.COL_REMOTE + " = " + Extension.COL_USER_ID +
        " OR " + Chat.TABLE + "." + Chat.COL_GROUP_NAME + " LIKE '%' || :query || '%'" +
        " WHERE " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_TYPE + ">=0" +
        " ORDER BY " + Chat.COL_PINNED_TIMESTAMP + " DESC," +
        " " + ChatLastMessage.TABLE + "." + ChatLastMessage.COL_SENT_TIMESTAMP + " DESC"
    )
    public abstract DataSource.Factory<Integer, ChatSession> findAllForShareByName(
        String query);

    /**
     * REPLACE resolves a clash on _id, session_id or remote by deleting the old row first. A Chat
     * with id 0 then gets a new _id.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertAll(ArrayList<Chat> chats);

    /**
     * No conflict strategy, so inserting an existing session_id or remote fails with a constraint
     * error. Returns the new _id.
     */
    @Insert
    public abstract long insert(Chat chat);

    @Update
    public abstract int update(Chat chat);

    /**
     * Returns the number of rows changed; 0 means no chat has this session id.
     */
    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_UNREAD + "=0" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract int resetUnreadCount(String sessionId);

    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_TYPING_TIMESTAMP + "= :timestamp" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract void updateTypingTimestamp(String sessionId, long timestamp);

    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_LAST_MSG_ID + "= :lastMsgId" +
        " WHERE " + Chat.COL_ID + "= :chatId")
    public abstract int updateLastMessageId(long chatId, String lastMsgId);

    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_GROUP_NAME + "= :groupName" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract int updateGroupNameBySessionId(String sessionId, String groupName);

    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_PINNED_MSG_EVENT_UID + "= :pinnedMsgEventUid" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract int updatePinnedMsgEventUidBySessionId(String sessionId,
                                                           String pinnedMsgEventUid);

    public void setChatLastMessage(ChatLastMessage message, Chat chat)
    {
        setChatLastMessage(message, chat.id, chat.sessionId);
    }

    /**
     * Keeps one ChatLastMessage per chat. An existing one is replaced only by a message with a
     * strictly later sentTimestamp, so equal or older timestamps are ignored.
     */
    public void setChatLastMessage(ChatLastMessage message, long chatId, String sessionId)
    {
        ChatLastMessage existing = App.roomDb
            .getChatLastMessageDao().findByMessageUidChatIdOrSessionId(
                message.uid, chatId, sessionId);
        if (existing == null)
        {
            App.roomDb.getChatLastMessageDao().insert(message);
            updateLastMessageId(chatId, message.uid);
        }
        else if (message.sentTimestamp > existing.sentTimestamp)
        {
            // Reuses the stored row's id so the update targets that row.
            message.id = existing.id;
            App.roomDb.getChatLastMessageDao().update(message);
            updateLastMessageId(chatId, message.uid);
        }
    }

    /**
     * Clears unread only when lastMessageUid is the newest incoming message. Reading an older
     * message leaves the count unchanged.
     */
    public void resetUnreadCountIfLastMessage(String sessionId, String lastMessageUid)
    {
        ChatMessage lastMessage = App.roomDb
            .getMessageDao().findLastIncomingMessageForChatSession(sessionId);
        if (lastMessage != null && lastMessage.uid.equals(lastMessageUid))
        {
            resetUnreadCount(sessionId);
        }
    }

    /**
     * Incremented in SQL, so there is no read-modify-write on a Chat object.
     */
    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_UNREAD + " = " + Chat.COL_UNREAD + " + 1" +
        " WHERE " + Chat.COL_ID + "= :id")
    public abstract int incrementUnread(long id);

    /**
     * Muted chats are excluded. SUM gives NULL when no unmuted chat exists, so the LiveData
     * variant can emit null.
     */
    @Query("SELECT SUM(" + Chat.COL_UNREAD + ")" +
        " FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_IS_MUTED + "= 0")
    public abstract int getUnseenChatCount();

    @Query("SELECT SUM(" + Chat.COL_UNREAD + ")" +
        " FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_IS_MUTED + "= 0")
    public abstract LiveData<Integer> getUnseenChatCountLive();

    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_IS_MUTED + "= :mute" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract void muteChat(String sessionId, boolean mute);

    /** Sets the admin (user id) of the group chat of sessionId. */
    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_ADMIN + "= :admin" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract void updateAdmin(String sessionId, String admin);

    /** Stores the group icon (its JSON) of the chat of sessionId. */
    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_CHAT_ICON + "= :icon" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract void updateIcon(String sessionId, String icon);

    /**
     * Chat lists sort by this value descending, so 0 places the chat after every pinned one.
     */
    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_PINNED_TIMESTAMP + "= :timestamp" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract void pinChat(String sessionId, long timestamp);

    @Query("DELETE FROM " + Chat.TABLE)
    public abstract void deleteAll();

    @Query("DELETE FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_ID + "= :id")
    public abstract void deleteById(long id);

    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_DRAFT_MESSAGE + "= :draftMsg" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract void updateDraftMessageBySessionId(String sessionId, String draftMsg);

    /**
     * The chat list with pinned chats first (newest pin first), then by the time of the last
     * message. Chats without a last message are left out.
     */
    @Query("SELECT * FROM chat_sessions_view")
    public abstract DataSource.Factory<Integer, ChatSession> findAllPinned();

    /**
     * The chat list by the time of the last message only, for PBXs without pinning.
     */
    @Query("SELECT * FROM chat_with_relations_view_sent_timestamp_ordering")
    public abstract DataSource.Factory<Integer, ChatSession> findAllByTimestamp();

    /**
     * Chats, and extensions without a chat yet, whose name, extension number or group name
     * matches the LIKE pattern; pinned first.
     */
    @Query("SELECT * FROM chat_sessions_search_view" +
        " WHERE e_name LIKE :query OR e_extension LIKE :query OR group_name LIKE :query" +
        " ORDER BY pinned_timestamp DESC, lm_timestamp DESC, _id DESC")
    public abstract DataSource.Factory<Integer, ChatSession> searchPinned(String query);

    /**
     * Like searchPinned, ordered by the time of the last message only.
     */
    @Query("SELECT * FROM chat_sessions_search_view" +
        " WHERE e_name LIKE :query OR e_extension LIKE :query OR group_name LIKE :query" +
        " ORDER BY lm_timestamp DESC, _id DESC")
    public abstract DataSource.Factory<Integer, ChatSession> searchByTimestamp(String query);

    /**
     * Existing chats (with a session) whose extension name or group name matches the LIKE
     * pattern.
     */
    @Query("SELECT * FROM chat_sessions_search_view" +
        " WHERE session_id IS NOT NULL AND (e_name LIKE :name OR group_name LIKE :name)" +
        " ORDER BY pinned_timestamp DESC, lm_timestamp DESC, _id DESC")
    public abstract DataSource.Factory<Integer, ChatSession> findAllWithSessionIdByName(String name);

    /**
     * The chats shown in the chats home-screen widget.
     */
    @Query("SELECT * FROM chat_sessions_view WHERE widget_selected = 1")
    public abstract List<ChatSession> findAllWidgetSelectedChats();

    @Query("SELECT * FROM chat_sessions_view WHERE widget_selected = 1")
    public abstract Flow<List<ChatSession>> findAllWidgetSelectedChatsFlow();

    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_WIDGET_SELECTED + "= :selected" +
        " WHERE " + Chat.COL_ID + "= :chatId")
    public abstract int updateWidgetSelected(long chatId, boolean selected);

    /**
     * The chat with this row id as the chat list shows it, or null.
     */
    @Query("SELECT * FROM chat_sessions_view WHERE _id = :id")
    public abstract ChatSession findChatById(long id);

    @Query("SELECT * FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_ID + "= :id")
    public abstract Chat getById(long id);

    /**
     * The chat whose participants hash is the given one (a chat known only by a push), or null.
     */
    @Query("SELECT * FROM " + Chat.TABLE +
        " WHERE " + Chat.COL_PARTICIPANTS_HASH + "= :hash")
    public abstract Chat findByHash(String hash);

    /**
     * The pinned chats as the chat list shows them (newest pin first), for reordering the pins.
     */
    @Query("SELECT * FROM chat_sessions_view WHERE pinned_timestamp > 0")
    public abstract LiveData<List<ChatSession>> getPinnedChatSessions();
    /**
     * A standard group turned into a shared one (chat_event_group_transformed): its full history
     * becomes visible to every participant.
     */
    @Query("UPDATE " + Chat.TABLE +
        " SET " + Chat.COL_GROUP_TYPE + "= 'shared'" +
        " WHERE " + Chat.COL_SESSION_ID + "= :sessionId")
    public abstract int transformGroup(String sessionId);

    /**
     * The stored message with this uid becomes the chat's last message (when it is newer than the
     * current one, see setChatLastMessage).
     */
    public void updateLastMessage(String messageUid, Chat chat)
    {
        ChatMessage message = App.roomDb.getMessageDao().findByMessageUID(messageUid);
        if (message != null)
        {
            setChatLastMessage(message.toChatLastMessage(), chat);
        }
    }

    /**
     * Writes the chat's stored row back unchanged, so the lists observing the chat table load it
     * again (after an event message was added to it).
     */
    public void refreshChat(long chatId)
    {
        Chat chat = getById(chatId);
        if (chat != null)
        {
            update(chat);
        }
    }

    /**
     * Keeps the text left in the input of the chat of sessionId and its kind ("mention" when it
     * holds mention markup), so the chat opens with it again. No row for the session: nothing.
     */
    @Transaction
    public void saveDraft(String sessionId, String draftMessage, String draftMessageType)
    {
        Chat chat = findBySessionId(sessionId);
        if (chat != null) {
            chat.draftMessage = draftMessage;
            chat.draftMessageType = draftMessageType;
            update(chat);
        }
    }

    /**
     * Keeps the uid of the message that the reply being written answers (null: no reply).
     */
    @Transaction
    public void saveReplyId(String sessionId, String replyMessageUid)
    {
        Chat chat = findBySessionId(sessionId);
        if (chat != null) {
            chat.replyDraftMessageUid = replyMessageUid;
            update(chat);
        }
    }

    /**
     * The chat of the row id with the extension of its remote user (null for a group chat or an
     * unknown user); null when there is no such chat.
     */
    public ChatAndExtension getChatAndExtension(long chatId)
    {
        Chat chat = getById(chatId);
        if (chat == null) {
            return null;
        }
        ChatAndExtension chatAndExtension = new ChatAndExtension();
        chatAndExtension.chat = chat;
        chatAndExtension.remoteExtension = chat.remote != null
            ? App.roomDb.getExtensionDao().getByUserId(chat.remote) : null;
        return chatAndExtension;
    }

    /**
     * Stores a chat row for the session when there is none yet, so messages of the session have
     * a chat to belong to; returns the chat.
     */
    @Transaction
    public Chat createChat(String sessionId)
    {
        Chat chat = findBySessionId(sessionId);
        if (chat == null) {
            chat = new Chat(sessionId, null);
            chat.id = insert(chat);
        }
        return chat;
    }

    /**
     * The chats offered as launcher shortcuts, newest last message first, at most maxCount: the
     * rows of the chat_for_shortcuts view (ChatForShortcutsDao).
     */
    public List<ChatForShortcuts> getRecentChats(int maxCount)
    {
        return App.roomDb.getChatForShortcutsDao().getRecentChats(maxCount);
    }
}
