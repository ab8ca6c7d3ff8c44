/*
 * Declares the storage operations for ChatLastMessage rows: inserting and updating whole rows,
 * changing one field of the row with a given uid (status, body, info, sent timestamp, deletion
 * flag), deleting one chat's rows or all rows, and lookups by uid, by session id or by a
 * combination of these.
 */
package app.chat;

import java.util.List;

/**
 * Contract for ChatLastMessage rows (one per chat session), looked up mostly by uid or by session
 * id.
 */
public interface ChatLastMessageDao {

    long insert(ChatLastMessage lastMessage);

    int update(ChatLastMessage lastMessage);

    int updateMessageStatus(String uid, String status);

    int updateMessageBody(String uid, String body);

    int updateMessageInfo(String uid, String messageInfo);

    int updateMessageInfoAndFrom(String uid, String messageInfo, String from);

    int setAsDelivered(String uid);

    int setAsFailed(String uid);

    int markMessageAsDeleted(String uid);

    int setAsSent(String uid);

    void deleteMessagesByChatId(long chatId);

    void deleteAll();

    int resetMessageSentTimestamp(String uid, long newTimestamp);

    ChatLastMessage findByMessageUidChatIdOrSessionId(String uid, long chatId, String sessionId);

    ChatLastMessage findBySessionId(String sessionId);

    ChatLastMessage findByMessageUid(String messageUid);

    /**
     * Picks rows by numeric message ids, where the other single-field updates take a uid.
     */
    int updateMessageBodyForIds(long[] messageIds, String body);

    int setMultipleAsDelivered(List<String> uids);
}
