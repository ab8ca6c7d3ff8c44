package app.chat;

import com.zenvavan.glocomgo.roomdb.ChatMessageAndExtension;
import androidx.paging.DataSource;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.zenvavan.glocomgo.App;

import java.util.List;

/**
 * Room DAO for the message table. The concrete methods below combine several of the generated
 * queries.
 */
@Dao
abstract public class ChatMessageDao {
    public static int MESSAGES_PER_PAGE = 20;

    /**
     * Pages messages newest first. The LEFT JOIN keeps messages whose session has no extension
     * row; their extension columns come back null.
     */
    @Transaction
    @Query("SELECT cm.*, cp.uid, cp.gid, cp.vmail_count, cp.vmail_new_count, cp.presence, cp.call_forward, cp.emph_voicemail, cp.custom_info FROM message as cm" +
            " LEFT JOIN extension as cp ON cm.session_id=cp.s_id" +
            " Where cm.chat_id = :chatId" +
            " ORDER BY cm.timestamp DESC")
    public abstract DataSource.Factory<Integer, ChatMessageAndExtension> findAllByChatId(long chatId);

    /**
     * The conversation of a chat session, oldest first, without the replies kept in threads.
     */
    @Transaction
    @Query("SELECT * FROM message WHERE session_id = :sessionId AND thread_id IS NULL ORDER BY timestamp ASC, _id ASC")
    public abstract DataSource.Factory<Integer, MessageWrapper> getMessages(String sessionId);

    /**
     * Returns -1 when a row with the same uid already exists. insertAllInTransaction relies on
     * this to spot duplicates.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insertWithIgnore(ChatMessage pwMessage);

    /**
     * REPLACE deletes the conflicting uid row and inserts again, so with id 0 the row gets a new
     * _id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insertWithReplace(ChatMessage pwMessage);

    @Update
    public abstract int update(ChatMessage pwMessage);

    /**
     * Counts pending messages of every type and in every chat.
     */
    @Query("SELECT COUNT(*) FROM message WHERE status = 'sending' OR status = 'scheduled'")
    public abstract int findFilesThatAreBeingSent();

    /**
     * 'UploadedGGG' is the localf_path marker written by setAsSendingFile and
     * setAsSendingFileUsingIds.
     */
    @Query("SELECT * FROM message WHERE deleted = 0 AND type = 'file' AND localf_path = 'UploadedGGG' AND status = 'scheduled'")
    public abstract List<ChatMessage> findUploadedUnsentFileMessages();

    @Query("SELECT * FROM message WHERE uid = :uid")
    public abstract ChatMessage findByMessageUID(String uid);

    /**
     * Besides chatId's messages, this also removes every soft-deleted message in any chat.
     */
    @Query("DELETE FROM message WHERE deleted = 1 OR chat_id = :chatId")
    public abstract void deleteMessagesByChatId(long chatId);

    @Query("DELETE FROM message")
    public abstract void deleteAll();

    /**
     * Merges a batch atomically. New uids are inserted. Existing ones take status, body, deleted
     * and timestamp from the incoming copy and are marked not dirty. Returns inserted plus updated
     * rows.
     */
    @Transaction
    public int insertAllInTransaction(List<ChatMessage> pwMessages) {
        int numInsertedRows = 0;
        for (ChatMessage pwMessage : pwMessages) {
            long msgId = insertWithIgnore(pwMessage);
            // A non-positive id means the IGNORE strategy hit an existing uid, so the stored row
            // is updated instead.
            if (msgId <= 0) {
                ChatMessage dbMsg = findByMessageUID(pwMessage.uid);
                if (dbMsg != null) {
                    dbMsg.status = pwMessage.status;
                    dbMsg.body = pwMessage.body;
                    dbMsg.deleted = pwMessage.deleted;
                    dbMsg.sentTimestamp = pwMessage.sentTimestamp;
                    dbMsg.isDirty = false;
                    if (update(dbMsg) > 0) {
                        numInsertedRows++;
                    }
                } else {
                    // The insert was ignored yet no row has this uid, so the message is skipped
                    // and not counted.
                    continue;
                }
            } else {
                numInsertedRows++;
            }
        }
        return numInsertedRows;
    }

    /**
     * Matches outgoing messages (is_outgoing = 1) marked seen with a later timestamp. Without
     * ORDER BY, any one of them may be returned.
     */
    @Query("SELECT * FROM message WHERE chat_id = :chatId AND is_outgoing = 1 AND status = 'seen' AND timestamp > :timestamp LIMIT 1")
    public abstract ChatMessage findIncomingSeenAfterTimestamp(long chatId, long timestamp);

    /**
     * Only incoming delivered or sent messages strictly older than the timestamp change. Failed,
     * scheduled and sending rows are left as they are.
     */
    @Query("UPDATE message SET status = 'seen' WHERE chat_id = :chatId AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND timestamp < :timestamp")
    protected abstract void markAsSeen(long chatId, long timestamp);

    @Transaction
    @Query("SELECT * FROM message WHERE chat_id = :chatId AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0 ORDER BY timestamp LIMIT 1")
    public abstract ChatMessage findFirstUnseenMessageForChat(long chatId);

    /**
     * The count of newer messages equals the item's index in the newest-first list from
     * findAllByChatId. For example, 3 newer messages give position 3. Messages with an equal
     * timestamp are not counted.
     */
    @Query("SELECT COUNT(*) FROM message WHERE chat_id = :chatId AND timestamp > :timestamp ORDER BY timestamp DESC")
    public abstract int getNumberOfMessagesAfterMsgForChat(long chatId, long timestamp);

    @Query("SELECT COUNT(*) FROM message WHERE status='scheduled' AND `_id` IN(:ids)")
    public abstract int getNumberOfStillSendingMessages(long[] ids);

    @Query("SELECT COUNT(*) FROM message WHERE status <> 'failed' AND `_id` IN(:ids)")
    public abstract int getNumberOfNonFailedMessages(long[] ids);

    /**
     * Returns the list position to scroll to, where 0 is the newest message. This can write: older
     * incoming messages are marked seen before the search repeats.
     */
    public int getPositionOfFirstUnreadMessageForChat(long chatId) {
        ChatMessage firstUnread = findFirstUnseenMessageForChat(chatId);
        if (firstUnread != null) {
            ChatMessage firstSeenMsgInRow = findIncomingSeenAfterTimestamp(firstUnread.chatId, firstUnread.sentTimestamp);
            // there are no seen messages after our first unread messages, so we should navigate to that unread message
            if (firstSeenMsgInRow == null) {
                return getNumberOfMessagesAfterMsgForChat(firstUnread.chatId, firstUnread.sentTimestamp);
            } else {
                // there are seen messages after, so mark the earlier ones as seen
                // and look up the first unseen message again
                markAsSeen(chatId, firstSeenMsgInRow.sentTimestamp);
                ChatMessage neverSeen = findFirstUnseenMessageForChat(chatId);
                if (neverSeen != null) {
                    return getNumberOfMessagesAfterMsgForChat(neverSeen.chatId, neverSeen.sentTimestamp);
                }
            }
        }
        // all messages are read, so navigate to last
        return 0;
    }

    /**
     * Returns 0 when the pinned uid is not stored locally.
     */
    public int getPositionOfPinnedMessageForChat(String pinnedMsgUid) {
        ChatMessage pinnedMessage = findByMessageUID(pinnedMsgUid);
        if (pinnedMessage != null) {
            return getNumberOfMessagesAfterMsgForChat(pinnedMessage.chatId, pinnedMessage.sentTimestamp);
        }
        // pinned message not found, so navigate to last
        return 0;
    }

    @Query("SELECT * FROM message WHERE type != 'event' AND deleted = 0 AND chat_id = :chatId AND status = 'failed'")
    public abstract ChatMessage findFirstSavedMsgForChat(long chatId);

    @Query("SELECT _id FROM message WHERE chat_id = :chatId AND status IN ('scheduled', 'failed')")
    public abstract int findFirstUnseenMessageIdForChat(long chatId);

    /** Sending messages sent before expTime and scheduled ones before expTimeScheduled (UTC ns). */
    @Query("SELECT *FROM message WHERE (status = 'sending' AND timestamp < :expTime) OR (status = 'scheduled' AND timestamp < :expTimeScheduled)")
    public abstract List<ChatMessage> findExpiredSendingAndScheduledMessages(long expTime, long expTimeScheduled);

    @Query("SELECT * FROM message WHERE chat_id = :chatId AND status IN ('sent', 'delivered', 'seen') ORDER BY timestamp DESC LIMIT 1")
    public abstract ChatMessage findLastSavedSyncedMsgForChat(long chatId);

    @Query("SELECT * FROM message WHERE chat_id = :chatId AND is_outgoing = 0 ORDER BY timestamp DESC LIMIT 1")
    public abstract ChatMessage findLastIncomingMessageForChat(long chatId);

    @Query("SELECT * FROM message WHERE session_id = :sessionId AND is_outgoing = 0 ORDER BY timestamp DESC LIMIT 1")
    public abstract ChatMessage findLastIncomingMessageForChatSession(String sessionId);

    /**
     * The _id of the chat's newest message, 0 when the chat has none.
     */
    @Query("SELECT _id FROM message WHERE chat_id = :chatId ORDER BY timestamp DESC LIMIT 1")
    public abstract int findLastMessageIdForChat(long chatId);

    @Query("UPDATE message SET timestamp = :newTimestamp WHERE uid = :msgUid")
    public abstract int resetMessageSentTimestamp(String msgUid, long newTimestamp);

    /**
     * Forcing status to 'sent' keeps a deleted message out of the scheduled, sending and failed
     * queries.
     */
    @Query("UPDATE message SET deleted = 1, status = 'sent' WHERE uid = :msgUid")
    public abstract int markMessageAsDeleted(String msgUid);

    @Query("UPDATE message SET status = 'scheduled' WHERE uid = :uid")
    public abstract int setAsScheduled(String uid);

    /**
     * Clears localf_path, so the row no longer carries the 'UploadedGGG' marker.
     */
    @Query("UPDATE message SET status = 'sending', localf_path = NULL WHERE uid = :uid")
    public abstract int setAsSending(String uid);

    @Query("UPDATE message SET status = 'sending', localf_path = 'UploadedGGG' WHERE uid = :uid")
    public abstract int setAsSendingFile(String uid);

    @Query("UPDATE message SET status = 'sending', localf_path = 'UploadedGGG' WHERE _id IN(:ids)")
    public abstract int setAsSendingFileUsingIds(long[] ids);

    @Query("UPDATE message SET status = 'failed' WHERE uid = :uid")
    public abstract int setAsFailed(String uid);

    /**
     * Replaces the timestamp with the sent time, which can move the message within
     * timestamp-ordered results.
     */
    @Query("UPDATE message SET timestamp = :sentTimestamp, status = 'sent' WHERE uid = :uid")
    public abstract int setAsSent(String uid, long sentTimestamp);

    @Query("UPDATE message SET status = 'delivered' WHERE uid = :uid")
    public abstract int setAsDelivered(String uid);

    @Query("UPDATE message SET status = 'delivered' WHERE uid IN(:messageUids)")
    public abstract int setMultipleAsDelivered(List<String> messageUids);

    @Query("SELECT * FROM message WHERE deleted = 0 AND `_id` IN(:ids)")
    public abstract List<ChatMessage> findChatMessagesById(long[] ids);

    @Query("SELECT * FROM message WHERE deleted = 0 AND status <> 'failed' AND `_id` IN(:ids)")
    public abstract List<ChatMessage> findNonAbortedChatMessagesById(long[] ids);

    @Query("SELECT * FROM message WHERE deleted = 0 AND status = 'scheduled'")
    public abstract List<ChatMessage> findScheduledMessages();

    @Query("UPDATE message SET upload_resp = :response WHERE uid = :uid")
    abstract public int setUploadResponse(String uid, String response);

    @Query("UPDATE message SET upload_resp = :response WHERE _id IN(:ids)")
    abstract public int setUploadResponseForIds(long[] ids, String response);

    @Query("UPDATE message SET localf_path = :localFilePath WHERE uid = :uid")
    abstract public int setDownloadSuccess(String uid, String localFilePath);

    @Query("UPDATE message SET file_transfer = :fileTransferStatus WHERE uid = :uid")
    abstract public int setFileTransferStatus(String uid, int fileTransferStatus);

    /**
     * 2 is FILE_TRANSFER_FAILED. The message status becomes 'failed' in the same update.
     */
    @Query("UPDATE message SET file_transfer = 2, status = 'failed' WHERE uid = :uid")
    abstract public int setFileTransferFailed(String uid);

    @Query("UPDATE message SET message_info = :messageInfo WHERE uid = :uid")
    public abstract int updateMessageInfo(String uid, String messageInfo);

    @Query("UPDATE message SET message_info = :messageInfo, from_user = :from WHERE uid = :uid")
    abstract public int updateMessageInfoAndFrom(String uid, String messageInfo, String from);

    @Query("UPDATE message SET status = :status WHERE uid = :uid")
    abstract public int updateMessageStatus(String uid, String status);

    @Query("SELECT COUNT(*) FROM message WHERE session_id = :sessionId AND timestamp > :timestamp ORDER BY timestamp DESC")
    public abstract int hasNewerMessagesForSession(String sessionId, long timestamp);

    /**
     * The last-message record is marked seen even if the message itself is not stored locally.
     * Only a stored message triggers markAsSeen for the older incoming messages of its chat.
     */
    @Transaction
    public void updateCumulativeSeen(String senderSessionId, String cumulativeMsgUid) {
        // retrieve message based on the given UId
        ChatMessage cumulSeenMsg = App.roomDb.getMessageDao().findByMessageUID(cumulativeMsgUid);

        App.roomDb.getChatLastMessageDao().updateMessageStatus(cumulativeMsgUid, ChatMessage.STATUS_SEEN);

        if (cumulSeenMsg != null) {
            // proceed to update status to seen for all messages previous to this one
            markAsSeen(cumulSeenMsg.chatId, cumulSeenMsg.sentTimestamp);
        }
    }

    @Query("SELECT * FROM message WHERE thread_id = :threadId ORDER BY timestamp DESC, _id DESC LIMIT 1")
    public abstract ChatMessage getLatestByThreadId(String threadId);

    /**
     * The chat's file messages, newest first (the media and files screen).
     */
    @Query("SELECT * FROM message WHERE session_id = :sessionId AND type = 'file' AND deleted = 0 ORDER BY timestamp DESC, _id DESC")
    public abstract DataSource.Factory<Integer, ChatMessage> retrieveChatMessages(String sessionId);

    /**
     * As retrieveChatMessages, for file names matching the LIKE pattern (the caller wraps the
     * search text in %).
     */
    @Query("SELECT * FROM message WHERE session_id = :sessionId AND type = 'file' AND deleted = 0 AND file_name LIKE :query ORDER BY timestamp DESC, _id DESC")
    public abstract DataSource.Factory<Integer, ChatMessage> retrieveChatMessagesFiltered(String sessionId, String query);

    @Query("DELETE FROM message WHERE uid = :uid")
    public abstract void deleteMessage(String uid);

    /**
     * Incoming messages of the chat not yet seen, outside threads.
     */
    @Query("SELECT COUNT(*) FROM message WHERE chat_id = :chatId AND thread_id IS NULL AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0")
    public abstract int countUnreadForChat(long chatId);

    /**
     * List position (in getMessages' oldest-first order) of the chat's last read message: the
     * messages older than the first unseen one, less one. -1 when nothing before it is read.
     */
    @Query("SELECT COUNT(*) - 1 FROM message WHERE chat_id = :chatId AND thread_id IS NULL AND timestamp < (SELECT MIN(timestamp) FROM message WHERE chat_id = :chatId AND thread_id IS NULL AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0)")
    public abstract int getLastReadId(long chatId);

    /**
     * Incoming messages of the thread not yet seen.
     */
    @Query("SELECT COUNT(*) FROM message WHERE thread_id = :threadId AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0")
    public abstract int countUnreadForThread(String threadId);

    /**
     * As getLastReadId, within the thread.
     */
    @Query("SELECT COUNT(*) - 1 FROM message WHERE thread_id = :threadId AND timestamp < (SELECT MIN(timestamp) FROM message WHERE thread_id = :threadId AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0)")
    public abstract int getLastReadIdForThread(String threadId);

    /**
     * The chat's newest message outside threads, null when it has none.
     */
    @Query("SELECT * FROM message WHERE chat_id = :chatId AND thread_id IS NULL ORDER BY timestamp DESC, _id DESC LIMIT 1")
    public abstract ChatMessage findChatMessageById(long chatId);
    /**
     * Marks the session's stored messages dirty: their local copies are stale until the next fetch
     * of the session brings them again (insertAllInTransaction clears the mark).
     */
    @Query("UPDATE message SET is_dirty = 1 WHERE session_id = :sessionId")
    public abstract int updateBySessionId(String sessionId);

    /**
     * Where a thread opens, in getThreadMessages' oldest-first order: at its first unseen
     * message, or at the top when every message is read.
     */
    public int getInitialPositionForThread(String threadId) {
        return Math.max(getLastReadIdForThread(threadId) + 1, 0);
    }

    /** The conversation of the chat with this row id (see getMessages of a session). */
    public DataSource.Factory<Integer, MessageWrapper> getMessages(long chatId) {
        Chat chat = com.zenvavan.glocomgo.App.roomDb.getChatDao().getById(chatId);
        return getMessages(chat != null ? chat.sessionId : null);
    }
}
