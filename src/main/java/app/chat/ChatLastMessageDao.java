package app.chat;

import java.util.List;

/**
 * Contract for ChatLastMessage rows, looked up mostly by uid or by session id.
 */
public interface ChatLastMessageDao {

    ChatLastMessage getOrCreateMessage(String uid, long chatId, String sessionId);

    int updateStatus(String uid, String status, String body);

    void clear();

    int deleteAllByIds(List<String> uids);

    void deleteById(long id);

    void deleteByUid(String uid);

    int markDeleted(String uid);

    long insert(ChatLastMessage message);

    int updateFrom(String uid, String from);

    int updateSentTimestamp(String uid, long time);

    int updateSessionBody(String body, String sessionId);

    int updateStatusByUid(String uid, String status);

    int update(ChatLastMessage message);

    int updateIdsForUid(long[] ids, String uid);

    int countUnread(String sessionId);

    int countDeleted(String sessionId);

    int countByChat(String chatId);

    ChatLastMessage getLatestBySession(String sessionId);

    ChatLastMessage getByUid(String uid);
}
