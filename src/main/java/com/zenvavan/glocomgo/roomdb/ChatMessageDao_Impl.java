/*
 * Implements the chat message DAO on a Room database. Every write runs inside a database
 * transaction. Reads return counts, single ids, or rows mapped field by field into ChatMessage
 * objects. Writes go through three entity adapters (insert-or-ignore, insert-or-replace, update by
 * _id) or through compiled statements built once in the constructor, which are acquired, bound,
 * executed and then released. Queries whose IN lists vary in length build their SQL at call time
 * with one placeholder per element. The paged queries that attach related data read each page
 * twice: the first pass collects keys, the related rows are batch-loaded by key into maps, and the
 * second pass attaches them to each row.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.ChatMessageDao;
import app.chat.ChatMessage;
import app.chat.Extension;
import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.paging.DataSource;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.annotation.NonNull;
import androidx.room.util.RelationUtil;
import app.chat.MessageWrapper;
import app.chat.thread.Thread;
import app.settings.CallerIdEntry;
import kotlin.Unit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extends the abstract ChatMessageDao, so the base class can call these overrides.
 * insertAllInTransaction and updateCumulativeSeen delegate back to the base class's own logic and
 * only add the transaction around it. The unchecked suppression covers the casts to Map used when
 * the first relation loader merges its batches back.
 */
@SuppressWarnings("unchecked")
public final class ChatMessageDao_Impl extends ChatMessageDao {
  /**
   * Every statement, cursor and transaction in this class goes through this one handle. The
   * adapters and shared statements built in the constructor are all tied to it, so it must be the
   * same database the entities live in.
   */
  private final RoomDatabase __db;

  /**
   * Insert with OR IGNORE. A row that hits a primary key or unique conflict is skipped instead of
   * raising an error. insertWithIgnore then gets -1 back rather than a row id, which is how a
   * caller can tell the message was already stored.
   */
  private final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage;

  /**
   * Same column list and bindings as the adapter above, but with OR REPLACE. On a conflict, SQLite
   * deletes the existing row and inserts this one. Every column is then taken from the passed
   * message, so nothing from the old row survives unless the caller copied it over.
   */
  private final EntityInsertionAdapter<ChatMessage> __insertionAdapterOfChatMessage_1;

  /**
   * Rewrites every column of the row whose _id equals the message's id. UPDATE OR ABORT makes a
   * constraint violation fail the statement and roll back the surrounding transaction, rather than
   * skipping the row silently.
   */
  private final EntityDeletionOrUpdateAdapter<ChatMessage> __updateAdapterOfChatMessage;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and lends the compiled statement out through
   * acquire(). The methods below bind fresh arguments on every call. They must call release()
   * afterwards so the next caller can reuse the same compiled statement instead of compiling a new
   * one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetUploadResponse;

  private final SharedSQLiteStatement __preparedStmtOfSetAsDelivered;

  private final SharedSQLiteStatement __preparedStmtOfSetAsFailed;

  private final SharedSQLiteStatement __preparedStmtOfSetFileTransferFailed;

  private final SharedSQLiteStatement __preparedStmtOfMarkMessageAsDeleted;

  private final SharedSQLiteStatement __preparedStmtOfSetAsSent;

  private final SharedSQLiteStatement __preparedStmtOfSetAsSending;

  private final SharedSQLiteStatement __preparedStmtOfSetAsSendingFile;

  private final SharedSQLiteStatement __preparedStmtOfSetAsScheduled;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageInfoAndFrom;

  private final SharedSQLiteStatement __preparedStmtOfSetFileTransferStatus;

  private final SharedSQLiteStatement __preparedStmtOfSetDownloadSuccess;

  private final SharedSQLiteStatement __preparedStmtOfMarkAsSeen;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByChatId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfResetMessageSentTimestamp;

  /**
   * Builds every adapter and shared statement up front. Their SQL is only compiled the first time
   * each one is used, so constructing this class does no database work and can happen before the
   * database is opened.
   */
  public ChatMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessage = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL for _id, so a message whose id is still 0 gets
        // its key from the database while a non-zero id is written as given. Example: id 0 inserts
        // NULL and the new key comes back from insertAndReturnId; id 42 inserts 42, and that row
        // is ignored if _id 42 already exists.
        return "INSERT OR IGNORE INTO `message` (`_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // Parameter positions follow the column list in createQuery: 1 is _id and 24 is
        // is_thread_root.
        // Adding or reordering a column means changing the query and every bind index together, in
        // all three adapters.
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        stmt.bindLong(3, value.chatId);
        if (value.sessionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sessionId);
        }
        if (value.body == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.body);
        }
        // SQLite has no boolean type, so flags are stored as 1 or 0. Every reader in this class
        // turns any non-zero value back into true, so a stored 2 would also read as true.
        final int _tmp;
        _tmp = value.isOutgoing ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // Nullable strings are bound as SQL NULL explicitly, because bindString does not accept a
        // null value. Every String column below follows the same pattern; the long and int columns
        // cannot be null on the Java side.
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        final int _tmp_1;
        _tmp_1 = value.deleted ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // sentTimestamp goes into the timestamp column. Every ORDER BY, every cut-off comparison
        // and markAsSeen in this class work on that column, so this value decides where the
        // message sorts in each list.
        stmt.bindLong(9, value.sentTimestamp);
        if (value.from == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.from);
        }
        if (value.type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.type);
        }
        if (value.messageInfo == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.messageInfo);
        }
        if (value.localFilePath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.localFilePath);
        }
        // The int is stored raw. The shared statements further down overwrite file_transfer with
        // the literal values 0, 1 and 2 as a message moves through sending and downloading.
        stmt.bindLong(14, value.fileTransferStatus);
        final int _tmp_2;
        _tmp_2 = value.isDirty ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (value.replyMessageId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.replyMessageId);
        }
        if (value.subtype == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.subtype);
        }
        // The boolean is converted inline here, with the same 1 or 0 encoding as the flags above.
        stmt.bindLong(18, value.mentioned ? 1 : 0);
        if (value.fileName == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.fileName);
        }
        stmt.bindLong(20, value.reactionCount);
        stmt.bindLong(21, value.lastReaction);
        stmt.bindLong(22, value.myReaction);
        if (value.threadId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.threadId);
        }
        // Position 24 is the last placeholder in the VALUES list; the count of bound positions has
        // to equal the 24 columns named in createQuery.
        stmt.bindLong(24, value.isThreadRoot ? 1 : 0);
      }
    };
    this.__insertionAdapterOfChatMessage_1 = new EntityInsertionAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // The same nullif rule for _id applies here. Passing id 0 never targets an existing row by
        // key: a new row is inserted, and a replace happens only if some other unique column
        // conflicts.
        return "INSERT OR REPLACE INTO `message` (`_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`is_dirty`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // The bindings are identical to the first adapter, position for position. A change to one
        // must be made to both, or the two insert paths would store different values for the same
        // message.
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        stmt.bindLong(3, value.chatId);
        if (value.sessionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sessionId);
        }
        if (value.body == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.body);
        }
        final int _tmp;
        _tmp = value.isOutgoing ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        final int _tmp_1;
        _tmp_1 = value.deleted ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.sentTimestamp);
        if (value.from == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.from);
        }
        if (value.type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.type);
        }
        if (value.messageInfo == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.messageInfo);
        }
        if (value.localFilePath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.localFilePath);
        }
        stmt.bindLong(14, value.fileTransferStatus);
        final int _tmp_2;
        _tmp_2 = value.isDirty ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (value.replyMessageId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.replyMessageId);
        }
        if (value.subtype == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.subtype);
        }
        stmt.bindLong(18, value.mentioned ? 1 : 0);
        if (value.fileName == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.fileName);
        }
        stmt.bindLong(20, value.reactionCount);
        stmt.bindLong(21, value.lastReaction);
        stmt.bindLong(22, value.myReaction);
        if (value.threadId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.threadId);
        }
        stmt.bindLong(24, value.isThreadRoot ? 1 : 0);
      }
    };
    this.__updateAdapterOfChatMessage = new EntityDeletionOrUpdateAdapter<ChatMessage>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 24 set every column, including _id to its own value, and parameter 25
        // selects the row. A message whose id matches no row changes nothing, and update() then
        // returns 0.
        return "UPDATE OR ABORT `message` SET `_id` = ?,`uid` = ?,`chat_id` = ?,`session_id` = ?,`body` = ?,`is_outgoing` = ?,`status` = ?,`deleted` = ?,`timestamp` = ?,`from_user` = ?,`type` = ?,`message_info` = ?,`localf_path` = ?,`file_transfer` = ?,`is_dirty` = ?,`reply_message_id` = ?,`subtype` = ?,`mentioned` = ?,`file_name` = ?,`reaction_count` = ?,`last_reaction` = ?,`my_reaction` = ?,`thread_id` = ?,`is_thread_root` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessage value) {
        // The same binding order as the insert adapters for the first 24 positions. Only position
        // 25 is extra.
        stmt.bindLong(1, value.id);
        if (value.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uid);
        }
        stmt.bindLong(3, value.chatId);
        if (value.sessionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sessionId);
        }
        if (value.body == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.body);
        }
        final int _tmp;
        _tmp = value.isOutgoing ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (value.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.status);
        }
        final int _tmp_1;
        _tmp_1 = value.deleted ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, value.sentTimestamp);
        if (value.from == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.from);
        }
        if (value.type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.type);
        }
        if (value.messageInfo == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.messageInfo);
        }
        if (value.localFilePath == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.localFilePath);
        }
        stmt.bindLong(14, value.fileTransferStatus);
        final int _tmp_2;
        _tmp_2 = value.isDirty ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        if (value.replyMessageId == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.replyMessageId);
        }
        if (value.subtype == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.subtype);
        }
        stmt.bindLong(18, value.mentioned ? 1 : 0);
        if (value.fileName == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.fileName);
        }
        stmt.bindLong(20, value.reactionCount);
        stmt.bindLong(21, value.lastReaction);
        stmt.bindLong(22, value.myReaction);
        if (value.threadId == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.threadId);
        }
        stmt.bindLong(24, value.isThreadRoot ? 1 : 0);
        // The WHERE clause reuses value.id. Since _id is also set to value.id, the row keeps its
        // key and any references to it by _id stay valid.
        stmt.bindLong(25, value.id);
      }
    };
    // Writes any status string without the progression guard that the setAs statements use. It can
    // move a message backwards, for example from 'seen' to 'sent', and it also accepts a null
    // status.
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status = ? WHERE uid = ?";
        return _query;
      }
    };
    // Replaces the body and resets file_transfer to 0 in one statement. Readers therefore never
    // see the new body alongside the old transfer value, which findUploadedUnsentFileMessages
    // depends on.
    this.__preparedStmtOfSetUploadResponse = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET body = ?, file_transfer = 0 WHERE uid = ?";
        return _query;
      }
    };
    // The status != 'seen' guard stops a seen message from being moved back to delivered. A row
    // whose status is NULL fails the comparison as well, because NULL != 'seen' is not true, so it
    // also stays untouched.
    this.__preparedStmtOfSetAsDelivered = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status = 'delivered' WHERE status != 'seen' AND uid = ?";
        return _query;
      }
    };
    // No status guard here. A sent, delivered or seen message also becomes 'failed', and
    // file_transfer is set to 2 in the same write.
    this.__preparedStmtOfSetAsFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status = 'failed', file_transfer = 2 WHERE uid = ?";
        return _query;
      }
    };
    // Sets file_transfer to 2 and clears localf_path in one step, leaving status as it was. This
    // differs from setAsFailed, which changes status but keeps the path.
    this.__preparedStmtOfSetFileTransferFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET file_transfer = 2, localf_path = NULL WHERE uid = ?";
        return _query;
      }
    };
    // This is a soft delete: only the deleted flag changes and the row stays in the table. Queries
    // here that do not test deleted, such as findAllByChatId and getMessages, still return the
    // row.
    this.__preparedStmtOfMarkMessageAsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET deleted = 1 WHERE uid = ?";
        return _query;
      }
    };
    // A message already 'delivered' or 'seen' keeps both its status and its timestamp. Any other
    // status, including 'failed', becomes 'sent', and timestamp is replaced by the bound value,
    // which can move the message in every timestamp ordering. A NULL status fails NOT IN, so that
    // row is skipped.
    this.__preparedStmtOfSetAsSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status = 'sent', timestamp = ?  WHERE status NOT IN ('delivered', 'seen') AND uid = ?";
        return _query;
      }
    };
    // Only rows outside 'sent', 'delivered' and 'seen' move to 'sending', so calling this after a
    // message has gone out changes nothing and returns 0. As with the other NOT IN guards, a NULL
    // status is not matched.
    this.__preparedStmtOfSetAsSending = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status = 'sending' WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
        return _query;
      }
    };
    // Same guard as setAsSending, plus file_transfer 1. The transfer value therefore changes only
    // when the status change is allowed.
    this.__preparedStmtOfSetAsSendingFile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status = 'sending', file_transfer = 1 WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
        return _query;
      }
    };
    // Same guard again. Moving a message to 'scheduled' resets file_transfer to 0 rather than 1.
    this.__preparedStmtOfSetAsScheduled = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status = 'scheduled', file_transfer = 0 WHERE status NOT IN ('sent', 'delivered', 'seen') AND uid = ?";
        return _query;
      }
    };
    // Overwrites message_info for the uid; a null argument stores NULL.
    this.__preparedStmtOfUpdateMessageInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET message_info = ? WHERE uid = ?";
        return _query;
      }
    };
    // message_info and from_user change together in one statement, so readers never see one
    // updated without the other.
    this.__preparedStmtOfUpdateMessageInfoAndFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET message_info = ? ,from_user = ? WHERE uid = ?";
        return _query;
      }
    };
    // Writes the caller's value without checking it, and ignores status.
    this.__preparedStmtOfSetFileTransferStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET file_transfer = ? WHERE uid = ?";
        return _query;
      }
    };
    // Records a finished download: the local path and file_transfer 0 are written together, the
    // counterpart of setFileTransferFailed, which clears the path.
    this.__preparedStmtOfSetDownloadSuccess = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET localf_path = ?, file_transfer = 0 WHERE uid = ?";
        return _query;
      }
    };
    // Promotes every 'delivered' or 'sent' message of the chat at or before the cut-off;
    // is_outgoing is not tested, so both directions change. Example: timestamps 100, 200 and 300
    // with cut-off 200 mark the first two 'seen' and leave the third.
    this.__preparedStmtOfMarkAsSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status = 'seen' WHERE chat_id = ? AND status IN ('delivered', 'sent') AND timestamp <= ?";
        return _query;
      }
    };
    // Hard delete of a whole chat, unlike markMessageAsDeleted, which only sets a flag.
    this.__preparedStmtOfDeleteMessagesByChatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE chat_id = ?";
        return _query;
      }
    };
    // Empties the message table. No other table is touched.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message";
        return _query;
      }
    };
    // Sets timestamp with no status guard, so it can reorder even delivered or seen messages.
    this.__preparedStmtOfResetMessageSentTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET timestamp = ? WHERE uid = ?";
        return _query;
      }
    };
  }

  /**
   * Returns the new row id, or -1 when OR IGNORE skipped the row.
   */
  @Override
  public long insertWithIgnore(ChatMessage message) {
    // Room's guard against running this blocking method from inside a suspending transaction that
    // it would not join; Room throws instead of letting the call run.
    __db.assertNotSuspendingTransaction();
    // begin, setTransactionSuccessful, end: if insertAndReturnId throws, the success mark is never
    // set and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfChatMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Ends the transaction in finally, so it is closed even when the method returns from inside
      // try.
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id SQLite reports for the insert. After a replace, that is the id of the newly
   * inserted row, since the conflicting row was deleted first.
   */
  @Override
  public long insertWithReplace(ChatMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfChatMessage_1.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of rows changed: 1 when a row with the message's _id exists, 0
   * otherwise.
   */
  @Override
  public int update(ChatMessage message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total;
      _total = __updateAdapterOfChatMessage.handle(message);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the base class's implementation inside one transaction, so every insert it makes through
   * this DAO commits together or not at all. If a nested transaction ends without being marked
   * successful, the outer one fails as well and the whole batch rolls back.
   */
  @Override
  public int insertAllInTransaction(List<ChatMessage> messages) {
    __db.beginTransaction();
    try {
      // Calls up to ChatMessageDao; this override adds nothing but the transaction.
      int _result = super.insertAllInTransaction(messages);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same wrapping around the base class's logic. Any writes it makes through this DAO share this
   * transaction and commit only if it returns without throwing.
   */
  @Override
  public void updateCumulativeSeen(String uid, String sessionId) {
    __db.beginTransaction();
    try {
      super.updateCumulativeSeen(uid, sessionId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The SQL names status before uid, so status binds at 1 and uid at 2, the reverse of the
   * parameter list. Returns the number of changed rows: 0 for an unknown uid, and 0 for a null
   * uid, because uid = NULL matches no row.
   */
  @Override
  public int updateMessageStatus(String uid, String status) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It must go back through release() at the end, which
    // the finally block does.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // Arguments are bound before the transaction begins; only the execution runs inside it.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // release comes after endTransaction and inside finally, so the shared statement returns for
      // reuse even when execution throws.
      __preparedStmtOfUpdateMessageStatus.release(_stmt);
    }
  }

  /**
   * body binds first and uid second, following the SQL rather than the parameter order. Returns
   * the number of rows updated; a null body stores NULL and leaves file_transfer at 0.
   */
  @Override
  public int setUploadResponse(String uid, String body) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUploadResponse.acquire();
    int _argIndex = 1;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetUploadResponse.release(_stmt);
    }
  }

  /**
   * Returns the number of rows changed: 0 for an unknown or null uid, and 0 when the message was
   * already 'seen'.
   */
  @Override
  public int setAsDelivered(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAsDelivered.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAsDelivered.release(_stmt);
    }
  }

  /**
   * Returns the number of rows changed. Because setAsFailed has no status guard, this is non-zero
   * for any existing uid.
   */
  @Override
  public int setAsFailed(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAsFailed.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAsFailed.release(_stmt);
    }
  }

  /**
   * Returns the number of rows changed; status is not part of the condition.
   */
  @Override
  public int setFileTransferFailed(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFileTransferFailed.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFileTransferFailed.release(_stmt);
    }
  }

  /**
   * Returns how many rows got the flag. A row that was already deleted is still counted, since the
   * WHERE clause tests only uid.
   */
  @Override
  public int markMessageAsDeleted(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkMessageAsDeleted.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkMessageAsDeleted.release(_stmt);
    }
  }

  /**
   * timestamp binds at 1 and uid at 2, following the SQL. Returns 0 when the guard blocked the
   * change, so a caller can tell that a delivered or seen message was left alone.
   */
  @Override
  public int setAsSent(String uid, long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAsSent.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAsSent.release(_stmt);
    }
  }

  /**
   * Returns 1 per row moved to 'sending'; 0 when it was already sent, delivered, seen, or had a
   * NULL status.
   */
  @Override
  public int setAsSending(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAsSending.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAsSending.release(_stmt);
    }
  }

  /**
   * Same result rule as setAsSending; file_transfer changes only on the rows counted.
   */
  @Override
  public int setAsSendingFile(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAsSendingFile.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAsSendingFile.release(_stmt);
    }
  }

  /**
   * Same guard and result rule; the counted rows also get file_transfer 0.
   */
  @Override
  public int setAsScheduled(String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAsScheduled.acquire();
    int _argIndex = 1;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetAsScheduled.release(_stmt);
    }
  }

  /**
   * messageInfo binds at 1 and uid at 2. Returns the number of rows changed.
   */
  @Override
  public int updateMessageInfo(String uid, String messageInfo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageInfo.acquire();
    int _argIndex = 1;
    if (messageInfo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageInfo);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageInfo.release(_stmt);
    }
  }

  /**
   * Three bindings in SQL order: messageInfo at 1, from at 2, uid at 3. A null from stores NULL in
   * from_user, which then drops the row's sender from the paged extension lookups.
   */
  @Override
  public int updateMessageInfoAndFrom(String uid, String messageInfo, String from) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageInfoAndFrom.acquire();
    int _argIndex = 1;
    if (messageInfo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, messageInfo);
    }
    _argIndex = 2;
    if (from == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from);
    }
    _argIndex = 3;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageInfoAndFrom.release(_stmt);
    }
  }

  /**
   * The int binds first as a long, then the uid. Returns the number of rows changed.
   */
  @Override
  public int setFileTransferStatus(String uid, int fileTransferStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFileTransferStatus.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileTransferStatus);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFileTransferStatus.release(_stmt);
    }
  }

  /**
   * localFilePath binds at 1 and uid at 2. Returns the number of rows changed; a null path stores
   * NULL while still setting file_transfer to 0.
   */
  @Override
  public int setDownloadSuccess(String uid, String localFilePath) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetDownloadSuccess.acquire();
    int _argIndex = 1;
    if (localFilePath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, localFilePath);
    }
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetDownloadSuccess.release(_stmt);
    }
  }

  /**
   * Protected, so it is reached through the base class rather than by outside callers; the
   * changed-row count is discarded. chatId binds at 1 and the cut-off at 2.
   */
  @Override
  protected void markAsSeen(long chatId, long seenTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSeen.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, chatId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, seenTimestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAsSeen.release(_stmt);
    }
  }

  /**
   * The count of deleted rows is discarded; an unknown chatId simply deletes nothing.
   */
  @Override
  public void deleteMessagesByChatId(long chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesByChatId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, chatId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessagesByChatId.release(_stmt);
    }
  }

  /**
   * No arguments to bind; the statement is still borrowed and released like the others.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * timestamp binds at 1 and uid at 2. Returns the number of rows changed.
   */
  @Override
  public int resetMessageSentTimestamp(String uid, long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetMessageSentTimestamp.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    _argIndex = 2;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetMessageSentTimestamp.release(_stmt);
    }
  }

  /**
   * Returns a factory of paged sources over one chat's messages, each paired with its sender's
   * extension. Rows are oldest first, and _id breaks ties between equal timestamps, so page
   * boundaries stay stable.
   */
  @Override
  public DataSource.Factory<Integer, ChatMessageAndExtension> findAllByChatId(long chatId) {
    final String _sql = "SELECT *FROM message WHERE chat_id = ? ORDER BY timestamp ASC, _id ASC";
    // Bound once here and shared by every data source the factory creates, so each new source
    // re-runs the same chatId query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    return new DataSource.Factory<Integer, ChatMessageAndExtension>() {
      @Override
      public LimitOffsetDataSource<ChatMessageAndExtension> create() {
        // true runs each page load in a transaction. 'extensions' and 'message' are the tables
        // whose changes invalidate the source, so an edit to a sender's extension also reloads the
        // list.
        return new LimitOffsetDataSource<ChatMessageAndExtension>(__db, _statement, true, "extensions","message") {
          @Override
          protected List<ChatMessageAndExtension> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
            final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
            // Keys are the distinct from_user values on this page. Each value starts as null and
            // is filled in by the loader.
            final ArrayMap<String, Extension> _collectionFromExt = new ArrayMap<String, Extension>();
            while(cursor.moveToNext()) {
              if (!cursor.isNull(_cursorIndexOfFrom)) {
                // Repeated senders collapse to one key, so the loader binds each user_id only
                // once.
                if (!_collectionFromExt.containsKey(cursor.getString(_cursorIndexOfFrom))) {
                  _collectionFromExt.put(cursor.getString(_cursorIndexOfFrom), null);
                }
              }
            }
            // Rewinds to before the first row, so the second loop's moveToNext starts at row one
            // again. Without this, the second pass would produce an empty page.
            cursor.moveToPosition(-1);
            // Fills _collectionFromExt in place with the Extension whose user_id matches each key.
            // Senders without an extensions row keep null.
            __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(_collectionFromExt);
            final List<ChatMessageAndExtension> _result = new ArrayList<ChatMessageAndExtension>(cursor.getCount());
            while(cursor.moveToNext()) {
              final ChatMessageAndExtension _item;
              final Extension _tmpFromExt;
              final ChatMessage _tmpMsg;
              // msg becomes null only when all fifteen columns tested here are NULL. A stored
              // message with any of them set gets a ChatMessage.
              if (cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfChatId) && cursor.isNull(_cursorIndexOfSessionId) && cursor.isNull(_cursorIndexOfBody) && cursor.isNull(_cursorIndexOfIsOutgoing) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfSentTimestamp) && cursor.isNull(_cursorIndexOfFrom) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfMessageInfo) && cursor.isNull(_cursorIndexOfLocalFilePath) && cursor.isNull(_cursorIndexOfFileTransferStatus) && cursor.isNull(_cursorIndexOfIsDirty)) {
                _tmpMsg = null;
              } else {
                _tmpMsg = new ChatMessage();
                _tmpMsg.id = cursor.getLong(_cursorIndexOfId);
                _tmpMsg.uid = cursor.getString(_cursorIndexOfUid);
                _tmpMsg.chatId = cursor.getLong(_cursorIndexOfChatId);
                _tmpMsg.sessionId = cursor.getString(_cursorIndexOfSessionId);
                _tmpMsg.body = cursor.getString(_cursorIndexOfBody);
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfIsOutgoing);
                _tmpMsg.isOutgoing = _tmp != 0;
                _tmpMsg.status = cursor.getString(_cursorIndexOfStatus);
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfDeleted);
                _tmpMsg.deleted = _tmp_1 != 0;
                _tmpMsg.sentTimestamp = cursor.getLong(_cursorIndexOfSentTimestamp);
                _tmpMsg.from = cursor.getString(_cursorIndexOfFrom);
                _tmpMsg.type = cursor.getString(_cursorIndexOfType);
                _tmpMsg.messageInfo = cursor.getString(_cursorIndexOfMessageInfo);
                _tmpMsg.localFilePath = cursor.getString(_cursorIndexOfLocalFilePath);
                _tmpMsg.fileTransferStatus = cursor.getInt(_cursorIndexOfFileTransferStatus);
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfIsDirty);
                _tmpMsg.isDirty = _tmp_2 != 0;
                // The later columns are null-checked before getString, so a NULL becomes null
                // explicitly.
                if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                  _tmpMsg.replyMessageId = null;
                } else {
                  _tmpMsg.replyMessageId = cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (cursor.isNull(_cursorIndexOfSubtype)) {
                  _tmpMsg.subtype = null;
                } else {
                  _tmpMsg.subtype = cursor.getString(_cursorIndexOfSubtype);
                }
                _tmpMsg.mentioned = cursor.getInt(_cursorIndexOfMentioned) != 0;
                if (cursor.isNull(_cursorIndexOfFileName)) {
                  _tmpMsg.fileName = null;
                } else {
                  _tmpMsg.fileName = cursor.getString(_cursorIndexOfFileName);
                }
                _tmpMsg.reactionCount = cursor.getInt(_cursorIndexOfReactionCount);
                _tmpMsg.lastReaction = cursor.getInt(_cursorIndexOfLastReaction);
                _tmpMsg.myReaction = cursor.getInt(_cursorIndexOfMyReaction);
                if (cursor.isNull(_cursorIndexOfThreadId)) {
                  _tmpMsg.threadId = null;
                } else {
                  _tmpMsg.threadId = cursor.getString(_cursorIndexOfThreadId);
                }
                _tmpMsg.isThreadRoot = cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
              }
              // The sender is looked up by from_user again, so rows from the same sender share one
              // Extension object. A NULL from_user gives a null fromExt.
              if (!cursor.isNull(_cursorIndexOfFrom)) {
                _tmpFromExt = _collectionFromExt.get(cursor.getString(_cursorIndexOfFrom));
              } else {
                _tmpFromExt = null;
              }
              _item = new ChatMessageAndExtension();
              _item.msg = _tmpMsg;
              _item.fromExt = _tmpFromExt;
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  /**
   * Two cut-offs, one per status: 'sending' rows older than expTime and 'scheduled' rows older
   * than expTimeScheduled. Both comparisons are strict: with expTime 1000, a sending row at 999 is
   * returned and one at 1000 is not. There is no ORDER BY, so the order of the list is not fixed.
   */
  @Override
  public List<ChatMessage> findExpiredSendingAndScheduledMessages(long expTime,
      long expTimeScheduled) {
    final String _sql = "SELECT *FROM message WHERE (status = 'sending' AND timestamp < ?) OR (status = 'scheduled' AND timestamp < ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, expTime);
    _argIndex = 2;
    _statement.bindLong(_argIndex, expTimeScheduled);
    __db.assertNotSuspendingTransaction();
    // false returns the raw cursor instead of a copied one, and null means the query cannot be
    // cancelled. The cursor must be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so the column order of SELECT * does not matter. A
      // column missing from the table makes getColumnIndexOrThrow throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      // Presized to the row count, so the list does not grow while filling.
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        _item = new ChatMessage();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        // getString returns null for a NULL column, so these plain reads already map NULL to null.
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _item.isOutgoing = _tmp != 0;
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_1 != 0;
        _item.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _item.from = _cursor.getString(_cursorIndexOfFrom);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _item.replyMessageId = null;
        } else {
          _item.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _item.subtype = null;
        } else {
          _item.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _item.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _item.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _item.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _item.threadId = null;
        } else {
          _item.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _item.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closes the cursor and releases the pooled query in finally, so both are returned even when
      // mapping throws. The statement must not be used after release.
      _statement.release();
    }
  }

  /**
   * Counts file messages that are 'sending' or 'scheduled'. COUNT(*) yields one row even when
   * nothing matches, so the result is 0 rather than a missing row.
   */
  @Override
  public int findFilesThatAreBeingSent() {
    final String _sql = "SELECT COUNT(*) FROM message WHERE (status = 'sending' OR status = 'scheduled' ) AND type = 'file'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMessage> findScheduledMessages() {
    // Rows with a NULL body are left out; the rest come oldest first.
    final String _sql = "SELECT *FROM message WHERE status = 'scheduled' AND body IS NOT NULL ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        _item = new ChatMessage();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _item.isOutgoing = _tmp != 0;
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_1 != 0;
        _item.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _item.from = _cursor.getString(_cursorIndexOfFrom);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _item.replyMessageId = null;
        } else {
          _item.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _item.subtype = null;
        } else {
          _item.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _item.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _item.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _item.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _item.threadId = null;
        } else {
          _item.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _item.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMessage> findUploadedUnsentFileMessages() {
    // Matches rows still 'sending' whose body is set and whose file_transfer is back at 0. For
    // example, setAsSendingFile sets file_transfer to 1, then setUploadResponse writes the body
    // and 0, and the row appears here until its status moves on.
    final String _sql = "SELECT *FROM message WHERE status = 'sending' AND file_transfer = 0 AND body IS NOT NULL ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item;
        _item = new ChatMessage();
        _item.id = _cursor.getLong(_cursorIndexOfId);
        _item.uid = _cursor.getString(_cursorIndexOfUid);
        _item.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _item.isOutgoing = _tmp != 0;
        _item.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item.deleted = _tmp_1 != 0;
        _item.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _item.from = _cursor.getString(_cursorIndexOfFrom);
        _item.type = _cursor.getString(_cursorIndexOfType);
        _item.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _item.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _item.replyMessageId = null;
        } else {
          _item.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _item.subtype = null;
        } else {
          _item.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _item.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item.fileName = null;
        } else {
          _item.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _item.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _item.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _item.threadId = null;
        } else {
          _item.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _item.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the rows whose _id is in the array. There is no ORDER BY, so results need not follow the
   * array's order, and ids with no row are simply missing.
   */
  @Override
  public List<ChatMessage> findChatMessagesById(long[] id) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM message WHERE _id IN (");
    final int _inputSize = id.length;
    // One ? per element: ids {3, 7, 9} produce IN (?,?,?), bound as 3, 7 and 9 at positions 1 to
    // 3. An empty array yields IN (), which SQLite accepts and which matches nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The argument count equals the array length, so the array is bounded by SQLite's limit on
    // bound parameters. Unlike the relation loaders, this method does not split the list into
    // batches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item_1;
        _item_1 = new ChatMessage();
        _item_1.id = _cursor.getLong(_cursorIndexOfId);
        _item_1.uid = _cursor.getString(_cursorIndexOfUid);
        _item_1.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _item_1.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item_1.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _item_1.isOutgoing = _tmp != 0;
        _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item_1.deleted = _tmp_1 != 0;
        _item_1.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _item_1.from = _cursor.getString(_cursorIndexOfFrom);
        _item_1.type = _cursor.getString(_cursorIndexOfType);
        _item_1.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _item_1.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item_1.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _item_1.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _item_1.replyMessageId = null;
        } else {
          _item_1.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _item_1.subtype = null;
        } else {
          _item_1.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _item_1.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item_1.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _item_1.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _item_1.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _item_1.threadId = null;
        } else {
          _item_1.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _item_1.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same IN-list construction as findChatMessagesById, limited to status <> 'failed'. A NULL
   * status also fails that test, so such rows are left out too.
   */
  @Override
  public List<ChatMessage> findNonAbortedChatMessagesById(long[] id) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM message WHERE status <> 'failed'  AND _id IN (");
    final int _inputSize = id.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : id) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessage _item_1;
        _item_1 = new ChatMessage();
        _item_1.id = _cursor.getLong(_cursorIndexOfId);
        _item_1.uid = _cursor.getString(_cursorIndexOfUid);
        _item_1.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _item_1.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _item_1.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _item_1.isOutgoing = _tmp != 0;
        _item_1.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _item_1.deleted = _tmp_1 != 0;
        _item_1.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _item_1.from = _cursor.getString(_cursorIndexOfFrom);
        _item_1.type = _cursor.getString(_cursorIndexOfType);
        _item_1.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _item_1.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _item_1.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _item_1.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _item_1.replyMessageId = null;
        } else {
          _item_1.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _item_1.subtype = null;
        } else {
          _item_1.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _item_1.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _item_1.fileName = null;
        } else {
          _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _item_1.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _item_1.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _item_1.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _item_1.threadId = null;
        } else {
          _item_1.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _item_1.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts how many of the given ids exist with a status other than 'failed'. Unknown ids and
   * NULL-status rows add nothing.
   */
  @Override
  public int getNumberOfNonFailedMessages(long[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM message WHERE status <> 'failed'  AND _id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts how many of the given ids are still exactly 'sending'. For example, ids {1, 2, 3} where
   * only 2 is sending gives 1.
   */
  @Override
  public int getNumberOfStillSendingMessages(long[] ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT COUNT(*) FROM message WHERE status = 'sending'  AND _id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (long _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A null uid binds NULL, and uid = NULL matches no row, so the result is null.
   */
  @Override
  public ChatMessage findByMessageUID(String uid) {
    final String _sql = "SELECT * FROM message WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage _result;
      // Only the first row is mapped. If several rows share the uid, which one comes first is not
      // fixed by the SQL; null when none matched.
      if(_cursor.moveToFirst()) {
        _result = new ChatMessage();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _result.from = _cursor.getString(_cursorIndexOfFrom);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _result.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _result.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatMessage findFirstSavedMsgForChat(long chatId) {
    // The oldest message of the chat with is_dirty 0. Rows marked dirty by updateBySessionId are
    // skipped.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_dirty = 0 ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatMessage();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _result.from = _cursor.getString(_cursorIndexOfFrom);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _result.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _result.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatMessage findLastIncomingMessageForChat(long chatId) {
    // The newest incoming message of the chat, or null when the chat has none.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0 ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatMessage();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _result.from = _cursor.getString(_cursorIndexOfFrom);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _result.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _result.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatMessage findFirstUnseenMessageForChat(long chatId) {
    // The oldest incoming message that is not 'seen'. A NULL status also fails != 'seen', so such
    // rows are not returned.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatMessage();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _result.from = _cursor.getString(_cursorIndexOfFrom);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _result.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _result.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findFirstUnseenMessageIdForChat(long chatId) {
    // Same filter as findFirstUnseenMessageForChat, but only _id is read, through getInt into an
    // int. The result is 0 when there is no match.
    final String _sql = "SELECT _id FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status != 'seen' ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findLastMessageIdForChat(long chatId) {
    // The _id of the chat's newest message as an int, or 0 for an empty chat.
    final String _sql = "SELECT _id FROM message WHERE chat_id = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatMessage findIncomingSeenAfterTimestamp(long chatId, long lastReadTimestamp) {
    // Only incoming 'seen' messages strictly newer than lastReadTimestamp; the newest such one is
    // returned.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? AND is_outgoing = 0 AND status = 'seen' AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lastReadTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatMessage();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _result.from = _cursor.getString(_cursorIndexOfFrom);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _result.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _result.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNumberOfMessagesAfterMsgForChat(long chatId, long afterTimestamp) {
    // Counts the chat's rows with a timestamp strictly before the bound value. For example,
    // timestamps 10, 20 and 30 with 25 give 2.
    final String _sql = "SELECT COUNT(*) FROM message WHERE chat_id = ? AND timestamp < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, afterTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatMessage findLastIncomingMessageForChatSession(String chatSession) {
    // == is SQLite's alternate spelling of =, so this is an ordinary equality test on is_outgoing.
    final String _sql = "SELECT * FROM message WHERE session_id = ? AND is_outgoing == 0 ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (chatSession == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatSession);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatMessage();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _result.from = _cursor.getString(_cursorIndexOfFrom);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _result.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _result.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatMessage findLastSavedSyncedMsgForChat(long chatId) {
    // The concatenated pieces join with a tab and spaces, which SQL ignores. Only synced statuses
    // with is_dirty 0 qualify, newest first.
    final String _sql = "SELECT * FROM message WHERE chat_id = ? "
            + "\tAND status IN('sent', 'delivered', 'seen')"
            + "    AND is_dirty = 0  ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
      final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
      final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
      final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
      final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
      final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
      final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
      final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
      final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
      final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
      final ChatMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatMessage();
        _result.id = _cursor.getLong(_cursorIndexOfId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        _result.isOutgoing = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _result.from = _cursor.getString(_cursorIndexOfFrom);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
        _result.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
        _result.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsDirty);
        _result.isDirty = _tmp_2 != 0;
        if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
          _result.replyMessageId = null;
        } else {
          _result.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
        }
        if (_cursor.isNull(_cursorIndexOfSubtype)) {
          _result.subtype = null;
        } else {
          _result.subtype = _cursor.getString(_cursorIndexOfSubtype);
        }
        _result.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _result.fileName = null;
        } else {
          _result.fileName = _cursor.getString(_cursorIndexOfFileName);
        }
        _result.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
        _result.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
        _result.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _result.threadId = null;
        } else {
          _result.threadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        _result.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int hasNewerMessagesForSession(String chatSession, long timestamp) {
    // Yields 1 when any row in the session is newer than the timestamp and 0 otherwise; the ORDER
    // BY does not change that answer.
    final String _sql = "SELECT 1  FROM message WHERE session_id = ? AND timestamp > ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chatSession == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatSession);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The SQL depends on the array length, so it is compiled per call rather than taken from a
   * shared statement. For ids {5, 9}: body binds at 1, 5 at 2 and 9 at 3 in IN (?,?).
   */
  @Override
  public int setUploadResponseForIds(long[] ids, String body) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE message SET body = ");
    _stringBuilder.append("?");
    _stringBuilder.append(", file_transfer = 0 WHERE _id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    // The id bindings start at 2 because the body placeholder comes first in the SQL.
    _argIndex = 2;
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same delivered guard as setAsDelivered, applied to a list. A null element binds NULL and
   * matches nothing; the result is the total number of rows changed.
   */
  @Override
  public int setMultipleAsDelivered(List<String> uid) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE message SET status = 'delivered' WHERE status != 'seen' AND uid IN (");
    final int _inputSize = uid.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : uid) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same guard and values as setAsSendingFile, but selected by _id. Note the IN list is keyed on
   * _id here, not on uid.
   */
  @Override
  public int setAsSendingFileUsingIds(long[] ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE message SET status = 'sending', file_transfer = 1 WHERE status NOT IN ('sent', 'delivered', 'seen') AND _id IN  (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (long _item : ids) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Fills the map's values in place: each key is a user_id and receives the Extension built from
   * its row. Keys without a row stay null.
   */
  private void __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(
      ArrayMap<String, Extension> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // Nothing to look up; returning early also avoids running an empty IN list.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Splits the keys into batches of at most MAX_BIND_PARAMETER_CNT, so no IN list exceeds
    // SQLite's parameter limit. With a limit of 999, 2500 keys run as batches of 999, 999 and 502.
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // recursively load the relationships
      ArrayMap<String, Extension> _tmpInnerMap = new ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null);
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(_tmpInnerMap);
          // Each batch's loaded values overwrite the null placeholders under the same keys in the
          // caller's map.
          _map.putAll((Map<String, Extension>) _tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, Extension>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Loads the last, partial batch; with the 2500-key example, this handles the final 502.
      if (_tmpIndex > 0) {
        __fetchRelationshipextensionsAscomZenvavanGlocomgoRoomdbExtension(_tmpInnerMap);
        _map.putAll((Map<String, Extension>) _tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects thirteen extension columns. Extension fields outside this list are not set by this
    // loader.
    _stringBuilder.append("SELECT `user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`show_in_app`,`archived` FROM `extensions` WHERE `user_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // -1 means the cursor has no user_id column; the method then returns with every value still
      // null.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndex(_cursor, "user_id");
      final int _cursorIndexOfExtension = CursorUtil.getColumnIndex(_cursor, "extension");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndex(_cursor, "email");
      final int _cursorIndexOfProtocol = CursorUtil.getColumnIndex(_cursor, "protocol");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "description");
      final int _cursorIndexOfVoiceMail = CursorUtil.getColumnIndex(_cursor, "voicemail");
      final int _cursorIndexOfAvatarFileName = CursorUtil.getColumnIndex(_cursor, "avatar");
      final int _cursorIndexOfDnd = CursorUtil.getColumnIndex(_cursor, "dnd");
      final int _cursorIndexOfDepartments = CursorUtil.getColumnIndex(_cursor, "departments");
      final int _cursorIndexOfPhoneNumbers = CursorUtil.getColumnIndex(_cursor, "mobile_phones");
      final int _cursorIndexOfShowInApp = CursorUtil.getColumnIndex(_cursor, "show_in_app");
      final int _cursorIndexOfArchived = CursorUtil.getColumnIndex(_cursor, "archived");
      while(_cursor.moveToNext()) {
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey;
          _tmpKey = _cursor.getString(_itemKeyIndex);
          // Rows whose user_id is not a requested key are skipped.
          if (_map.containsKey(_tmpKey)) {
            final Extension _item_1;
            _item_1 = new Extension();
            final String _tmp;
            // Each column is copied only when present. getColumnIndex returns -1 for an absent
            // column, and that field is then left unset.
            if (_cursorIndexOfUserId != -1) {
              _tmp = _cursor.getString(_cursorIndexOfUserId);
              _item_1.setUserId(_tmp);
            }
            final String _tmp_1;
            if (_cursorIndexOfExtension != -1) {
              _tmp_1 = _cursor.getString(_cursorIndexOfExtension);
              _item_1.setExtension(_tmp_1);
            }
            final String _tmp_2;
            if (_cursorIndexOfName != -1) {
              _tmp_2 = _cursor.getString(_cursorIndexOfName);
              _item_1.setName(_tmp_2);
            }
            final String _tmp_3;
            if (_cursorIndexOfEmail != -1) {
              _tmp_3 = _cursor.getString(_cursorIndexOfEmail);
              _item_1.setEmail(_tmp_3);
            }
            final String _tmp_4;
            if (_cursorIndexOfProtocol != -1) {
              _tmp_4 = _cursor.getString(_cursorIndexOfProtocol);
              _item_1.setProtocol(_tmp_4);
            }
            final String _tmp_5;
            if (_cursorIndexOfDescription != -1) {
              _tmp_5 = _cursor.getString(_cursorIndexOfDescription);
              _item_1.setDescription(_tmp_5);
            }
            final String _tmp_6;
            if (_cursorIndexOfVoiceMail != -1) {
              _tmp_6 = _cursor.getString(_cursorIndexOfVoiceMail);
              _item_1.setVoiceMail(_tmp_6);
            }
            final String _tmp_7;
            if (_cursorIndexOfAvatarFileName != -1) {
              _tmp_7 = _cursor.getString(_cursorIndexOfAvatarFileName);
              _item_1.setAvatarFileName(_tmp_7);
            }
            final int _tmp_8;
            if (_cursorIndexOfDnd != -1) {
              _tmp_8 = _cursor.getInt(_cursorIndexOfDnd);
              _item_1.setDnd(_tmp_8);
            }
            final List<String> _tmp_9;
            if (_cursorIndexOfDepartments != -1) {
              // Converters turns the stored string into a list of department strings.
              _tmp_9 = Converters.fromStringListString(_cursor.getString(_cursorIndexOfDepartments));
              _item_1.setDepartments(_tmp_9);
            }
            if (_cursorIndexOfPhoneNumbers != -1) {
              _item_1.setPhoneNumbers(Converters.fromPhoneNumbersString(_cursor.getString(_cursorIndexOfPhoneNumbers)));
            }
            final int _tmp_11;
            if (_cursorIndexOfShowInApp != -1) {
              _tmp_11 = _cursor.getInt(_cursorIndexOfShowInApp);
              _item_1.setShowInApp(_tmp_11);
            }
            final boolean _tmp_12;
            if (_cursorIndexOfArchived != -1) {
              final int _tmp_13;
              _tmp_13 = _cursor.getInt(_cursorIndexOfArchived);
              _tmp_12 = _tmp_13 != 0;
              _item_1.setArchived(_tmp_12);
            }
            // If two rows share a user_id, the later one replaces the earlier Extension.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Reports no type converter classes for Room to supply to this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * The conversation page rows with their sender, reply and threads, as Room writes the query
   * getMessages.
   */
  @Override
  public DataSource.Factory<Integer, MessageWrapper> getMessages(final String sessionId) {
    // Only top-level messages of one session, those with thread_id IS NULL, oldest first, with _id
    // breaking timestamp ties.
    final String _sql = "SELECT * FROM message WHERE session_id = ? AND thread_id IS NULL ORDER BY timestamp ASC, _id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    return new DataSource.Factory<Integer, MessageWrapper>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<MessageWrapper> create() {
        // The first true runs page loads in a transaction; the second registers the invalidation
        // observer at once. Changes to extensions, message or thread all invalidate the source.
        return new LimitOffsetDataSource<MessageWrapper>(__db, _statement, true, true, "extensions", "message", "thread") {
          @Override
          @NonNull
          protected List<MessageWrapper> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(cursor, "chat_id");
            final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(cursor, "body");
            final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(cursor, "is_outgoing");
            final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(cursor, "is_dirty");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(cursor, "status");
            final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
            final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(cursor, "from_user");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(cursor, "message_info");
            final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(cursor, "localf_path");
            final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(cursor, "file_transfer");
            final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(cursor, "reply_message_id");
            final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
            final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(cursor, "mentioned");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(cursor, "reaction_count");
            final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(cursor, "last_reaction");
            final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(cursor, "my_reaction");
            final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(cursor, "thread_id");
            final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(cursor, "is_thread_root");
            // Four key maps: sender by from_user, reply target by reply_message_id, the thread a
            // message belongs to by thread_id, and the thread it started by its own uid.
            final ArrayMap<String, Extension> _collectionSender = new ArrayMap<String, Extension>();
            final ArrayMap<String, ChatMessage> _collectionReplyTo = new ArrayMap<String, ChatMessage>();
            final ArrayMap<String, Thread> _collectionThread = new ArrayMap<String, Thread>();
            final ArrayMap<String, Thread> _collectionThreadInfo = new ArrayMap<String, Thread>();
            // First pass: collect every non-null key. A duplicate key is just put again with null.
            while (cursor.moveToNext()) {
              final String _tmpKey;
              if (cursor.isNull(_cursorIndexOfFrom)) {
                _tmpKey = null;
              } else {
                _tmpKey = cursor.getString(_cursorIndexOfFrom);
              }
              if (_tmpKey != null) {
                _collectionSender.put(_tmpKey, null);
              }
              final String _tmpKey_1;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              if (_tmpKey_1 != null) {
                _collectionReplyTo.put(_tmpKey_1, null);
              }
              final String _tmpKey_2;
              if (cursor.isNull(_cursorIndexOfThreadId)) {
                _tmpKey_2 = null;
              } else {
                _tmpKey_2 = cursor.getString(_cursorIndexOfThreadId);
              }
              if (_tmpKey_2 != null) {
                _collectionThread.put(_tmpKey_2, null);
              }
              final String _tmpKey_3;
              if (cursor.isNull(_cursorIndexOfUid)) {
                _tmpKey_3 = null;
              } else {
                _tmpKey_3 = cursor.getString(_cursorIndexOfUid);
              }
              if (_tmpKey_3 != null) {
                // A message's own uid is later matched against thread.origin, linking a message to
                // any thread started from it.
                _collectionThreadInfo.put(_tmpKey_3, null);
              }
            }
            // Rewinds so the second pass reads the page from its first row.
            cursor.moveToPosition(-1);
            // The four loaders each fill their own map in place. Each batches its keys and leaves
            // a key null when no row matches.
            __fetchRelationshipextensionsAsappChatExtension(_collectionSender);
            __fetchRelationshipmessageAsappChatChatMessage(_collectionReplyTo);
            __fetchRelationshipthreadAsappChatThreadThread(_collectionThread);
            __fetchRelationshipthreadAsappChatThreadThread_1(_collectionThreadInfo);
            final List<MessageWrapper> _res = new ArrayList<MessageWrapper>(cursor.getCount());
            while (cursor.moveToNext()) {
              final MessageWrapper _item;
              final ChatMessage _tmpMessage;
              // Unlike findAllByChatId, all 24 columns are tested, so message is null only when
              // the row has no value in any column.
              if (!(cursor.isNull(_cursorIndexOfId) && cursor.isNull(_cursorIndexOfUid) && cursor.isNull(_cursorIndexOfChatId) && cursor.isNull(_cursorIndexOfSessionId) && cursor.isNull(_cursorIndexOfBody) && cursor.isNull(_cursorIndexOfIsOutgoing) && cursor.isNull(_cursorIndexOfIsDirty) && cursor.isNull(_cursorIndexOfStatus) && cursor.isNull(_cursorIndexOfDeleted) && cursor.isNull(_cursorIndexOfSentTimestamp) && cursor.isNull(_cursorIndexOfFrom) && cursor.isNull(_cursorIndexOfType) && cursor.isNull(_cursorIndexOfMessageInfo) && cursor.isNull(_cursorIndexOfLocalFilePath) && cursor.isNull(_cursorIndexOfFileTransferStatus) && cursor.isNull(_cursorIndexOfReplyMessageId) && cursor.isNull(_cursorIndexOfSubtype) && cursor.isNull(_cursorIndexOfMentioned) && cursor.isNull(_cursorIndexOfFileName) && cursor.isNull(_cursorIndexOfReactionCount) && cursor.isNull(_cursorIndexOfLastReaction) && cursor.isNull(_cursorIndexOfMyReaction) && cursor.isNull(_cursorIndexOfThreadId) && cursor.isNull(_cursorIndexOfIsThreadRoot))) {
                _tmpMessage = new ChatMessage();
                _tmpMessage.id = cursor.getLong(_cursorIndexOfId);
                if (cursor.isNull(_cursorIndexOfUid)) {
                  _tmpMessage.uid = null;
                } else {
                  _tmpMessage.uid = cursor.getString(_cursorIndexOfUid);
                }
                _tmpMessage.chatId = cursor.getLong(_cursorIndexOfChatId);
                if (cursor.isNull(_cursorIndexOfSessionId)) {
                  _tmpMessage.sessionId = null;
                } else {
                  _tmpMessage.sessionId = cursor.getString(_cursorIndexOfSessionId);
                }
                if (cursor.isNull(_cursorIndexOfBody)) {
                  _tmpMessage.body = null;
                } else {
                  _tmpMessage.body = cursor.getString(_cursorIndexOfBody);
                }
                final int _tmp;
                _tmp = cursor.getInt(_cursorIndexOfIsOutgoing);
                _tmpMessage.isOutgoing = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = cursor.getInt(_cursorIndexOfIsDirty);
                _tmpMessage.isDirty = _tmp_1 != 0;
                if (cursor.isNull(_cursorIndexOfStatus)) {
                  _tmpMessage.status = null;
                } else {
                  _tmpMessage.status = cursor.getString(_cursorIndexOfStatus);
                }
                final int _tmp_2;
                _tmp_2 = cursor.getInt(_cursorIndexOfDeleted);
                _tmpMessage.deleted = _tmp_2 != 0;
                _tmpMessage.sentTimestamp = cursor.getLong(_cursorIndexOfSentTimestamp);
                if (cursor.isNull(_cursorIndexOfFrom)) {
                  _tmpMessage.from = null;
                } else {
                  _tmpMessage.from = cursor.getString(_cursorIndexOfFrom);
                }
                if (cursor.isNull(_cursorIndexOfType)) {
                  _tmpMessage.type = null;
                } else {
                  _tmpMessage.type = cursor.getString(_cursorIndexOfType);
                }
                if (cursor.isNull(_cursorIndexOfMessageInfo)) {
                  _tmpMessage.messageInfo = null;
                } else {
                  _tmpMessage.messageInfo = cursor.getString(_cursorIndexOfMessageInfo);
                }
                if (cursor.isNull(_cursorIndexOfLocalFilePath)) {
                  _tmpMessage.localFilePath = null;
                } else {
                  _tmpMessage.localFilePath = cursor.getString(_cursorIndexOfLocalFilePath);
                }
                _tmpMessage.fileTransferStatus = cursor.getInt(_cursorIndexOfFileTransferStatus);
                if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                  _tmpMessage.replyMessageId = null;
                } else {
                  _tmpMessage.replyMessageId = cursor.getString(_cursorIndexOfReplyMessageId);
                }
                if (cursor.isNull(_cursorIndexOfSubtype)) {
                  _tmpMessage.subtype = null;
                } else {
                  _tmpMessage.subtype = cursor.getString(_cursorIndexOfSubtype);
                }
                final int _tmp_3;
                _tmp_3 = cursor.getInt(_cursorIndexOfMentioned);
                _tmpMessage.mentioned = _tmp_3 != 0;
                if (cursor.isNull(_cursorIndexOfFileName)) {
                  _tmpMessage.fileName = null;
                } else {
                  _tmpMessage.fileName = cursor.getString(_cursorIndexOfFileName);
                }
                _tmpMessage.reactionCount = cursor.getInt(_cursorIndexOfReactionCount);
                _tmpMessage.lastReaction = cursor.getInt(_cursorIndexOfLastReaction);
                _tmpMessage.myReaction = cursor.getInt(_cursorIndexOfMyReaction);
                if (cursor.isNull(_cursorIndexOfThreadId)) {
                  _tmpMessage.threadId = null;
                } else {
                  _tmpMessage.threadId = cursor.getString(_cursorIndexOfThreadId);
                }
                final int _tmp_4;
                _tmp_4 = cursor.getInt(_cursorIndexOfIsThreadRoot);
                _tmpMessage.isThreadRoot = _tmp_4 != 0;
              } else {
                _tmpMessage = null;
              }
              final Extension _tmpSender;
              final String _tmpKey_4;
              if (cursor.isNull(_cursorIndexOfFrom)) {
                _tmpKey_4 = null;
              } else {
                _tmpKey_4 = cursor.getString(_cursorIndexOfFrom);
              }
              if (_tmpKey_4 != null) {
                // Looked up by the same keys as in the first pass, so rows with the same sender or
                // reply target share one object.
                _tmpSender = _collectionSender.get(_tmpKey_4);
              } else {
                _tmpSender = null;
              }
              final ChatMessage _tmpReplyTo;
              final String _tmpKey_5;
              if (cursor.isNull(_cursorIndexOfReplyMessageId)) {
                _tmpKey_5 = null;
              } else {
                _tmpKey_5 = cursor.getString(_cursorIndexOfReplyMessageId);
              }
              if (_tmpKey_5 != null) {
                _tmpReplyTo = _collectionReplyTo.get(_tmpKey_5);
              } else {
                _tmpReplyTo = null;
              }
              final Thread _tmpThread;
              final String _tmpKey_6;
              if (cursor.isNull(_cursorIndexOfThreadId)) {
                _tmpKey_6 = null;
              } else {
                _tmpKey_6 = cursor.getString(_cursorIndexOfThreadId);
              }
              if (_tmpKey_6 != null) {
                _tmpThread = _collectionThread.get(_tmpKey_6);
              } else {
                _tmpThread = null;
              }
              final Thread _tmpThreadInfo;
              final String _tmpKey_7;
              if (cursor.isNull(_cursorIndexOfUid)) {
                _tmpKey_7 = null;
              } else {
                _tmpKey_7 = cursor.getString(_cursorIndexOfUid);
              }
              if (_tmpKey_7 != null) {
                // A message with no thread started from it gets a null threadInfo.
                _tmpThreadInfo = _collectionThreadInfo.get(_tmpKey_7);
              } else {
                _tmpThreadInfo = null;
              }
              // Every row yields a wrapper, even when message is null, so the page size matches
              // the cursor's row count.
              _item = new MessageWrapper();
              _item.message = _tmpMessage;
              _item.sender = _tmpSender;
              _item.replyTo = _tmpReplyTo;
              _item.thread = _tmpThread;
              _item.threadInfo = _tmpThreadInfo;
              _res.add(_item);
            }
            return _res;
          }
        };
      }
    };
  }

  /**
   * Same contract as the first extension loader: fill values in place and leave unmatched keys
   * null. This one selects seventeen columns.
   */
  private void __fetchRelationshipextensionsAsappChatExtension(
      @NonNull final ArrayMap<String, Extension> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // RelationUtil splits an oversized map into batches, runs this method on each batch and
      // merges the results back.
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipextensionsAsappChatExtension(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `user_id`,`extension`,`name`,`email`,`protocol`,`description`,`voicemail`,`avatar`,`dnd`,`departments`,`mobile_phones`,`sms_did`,`show_in_app`,`archived`,`widget_selected`,`suspend`,`is_in_my_departments` FROM `extensions` WHERE `user_id` IN (");
    // keySet was already used above, so the value taken here is its size.
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // -1 means no user_id column, and the map stays as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "user_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions follow the SELECT list order. Reordering that list requires renumbering
      // these indexes.
      final int _cursorIndexOfUserId = 0;
      final int _cursorIndexOfExtension = 1;
      final int _cursorIndexOfName = 2;
      final int _cursorIndexOfEmail = 3;
      final int _cursorIndexOfProtocol = 4;
      final int _cursorIndexOfDescription = 5;
      final int _cursorIndexOfVoicemail = 6;
      final int _cursorIndexOfAvatar = 7;
      final int _cursorIndexOfDnd = 8;
      final int _cursorIndexOfDepartments = 9;
      final int _cursorIndexOfPhoneNumbers = 10;
      final int _cursorIndexOfSmsDid = 11;
      final int _cursorIndexOfShowInApp = 12;
      final int _cursorIndexOfArchived = 13;
      final int _cursorIndexOfWidgetSelected = 14;
      final int _cursorIndexOfSuspend = 15;
      final int _cursorIndexOfInMyDepartments = 16;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        // A NULL user_id row cannot match a key and is skipped.
        if (_tmpKey != null) {
          if (_map.containsKey(_tmpKey)) {
            final Extension _item_1;
            _item_1 = new Extension();
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item_1.setUserId(_tmpUserId);
            final String _tmpExtension;
            if (_cursor.isNull(_cursorIndexOfExtension)) {
              _tmpExtension = null;
            } else {
              _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            }
            _item_1.setExtension(_tmpExtension);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item_1.setName(_tmpName);
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            _item_1.setEmail(_tmpEmail);
            final String _tmpProtocol;
            if (_cursor.isNull(_cursorIndexOfProtocol)) {
              _tmpProtocol = null;
            } else {
              _tmpProtocol = _cursor.getString(_cursorIndexOfProtocol);
            }
            _item_1.setProtocol(_tmpProtocol);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            _item_1.setDescription(_tmpDescription);
            final String _tmpVoicemail;
            if (_cursor.isNull(_cursorIndexOfVoicemail)) {
              _tmpVoicemail = null;
            } else {
              _tmpVoicemail = _cursor.getString(_cursorIndexOfVoicemail);
            }
            _item_1.setVoicemail(_tmpVoicemail);
            final String _tmpAvatar;
            if (_cursor.isNull(_cursorIndexOfAvatar)) {
              _tmpAvatar = null;
            } else {
              _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            }
            _item_1.setAvatar(_tmpAvatar);
            final int _tmpDnd;
            _tmpDnd = _cursor.getInt(_cursorIndexOfDnd);
            _item_1.setDnd(_tmpDnd);
            final List<String> _tmpDepartments;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfDepartments)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfDepartments);
            }
            // A NULL column reaches the converter as null; its result for null comes from
            // Converters.
            _tmpDepartments = Converters.fromStringListString(_tmp);
            _item_1.setDepartments(_tmpDepartments);
            final List<CallerIdEntry> _tmpPhoneNumbers;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfPhoneNumbers)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfPhoneNumbers);
            }
            _tmpPhoneNumbers = Converters.fromPhoneNumbersString(_tmp_1);
            _item_1.setPhoneNumbers(_tmpPhoneNumbers);
            final String _tmpSmsDid;
            if (_cursor.isNull(_cursorIndexOfSmsDid)) {
              _tmpSmsDid = null;
            } else {
              _tmpSmsDid = _cursor.getString(_cursorIndexOfSmsDid);
            }
            _item_1.setSmsDid(_tmpSmsDid);
            final int _tmpShowInApp;
            _tmpShowInApp = _cursor.getInt(_cursorIndexOfShowInApp);
            _item_1.setShowInApp(_tmpShowInApp);
            final boolean _tmpArchived;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
            _tmpArchived = _tmp_2 != 0;
            _item_1.setArchived(_tmpArchived);
            final boolean _tmpWidgetSelected;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfWidgetSelected);
            _tmpWidgetSelected = _tmp_3 != 0;
            _item_1.setWidgetSelected(_tmpWidgetSelected);
            final boolean _tmpSuspend;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfSuspend);
            _tmpSuspend = _tmp_4 != 0;
            _item_1.setSuspend(_tmpSuspend);
            final boolean _tmpInMyDepartments;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInMyDepartments);
            _tmpInMyDepartments = _tmp_5 != 0;
            _item_1.setInMyDepartments(_tmpInMyDepartments);
            // A later row with the same user_id replaces the earlier Extension.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads reply targets: each key is a uid, and its value becomes the message row with that uid.
   */
  private void __fetchRelationshipmessageAsappChatChatMessage(
      @NonNull final ArrayMap<String, ChatMessage> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipmessageAsappChatChatMessage(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // This SELECT lists is_dirty before status, unlike the adapters' column order. The fixed
    // indexes below follow this list.
    _stringBuilder.append("SELECT `_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`is_dirty`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`,`localf_path`,`file_transfer`,`reply_message_id`,`subtype`,`mentioned`,`file_name`,`reaction_count`,`last_reaction`,`my_reaction`,`thread_id`,`is_thread_root` FROM `message` WHERE `uid` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "uid");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Positions 0 to 23 match the SELECT list one for one.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfUid = 1;
      final int _cursorIndexOfChatId = 2;
      final int _cursorIndexOfSessionId = 3;
      final int _cursorIndexOfBody = 4;
      final int _cursorIndexOfIsOutgoing = 5;
      final int _cursorIndexOfIsDirty = 6;
      final int _cursorIndexOfStatus = 7;
      final int _cursorIndexOfDeleted = 8;
      final int _cursorIndexOfSentTimestamp = 9;
      final int _cursorIndexOfFrom = 10;
      final int _cursorIndexOfType = 11;
      final int _cursorIndexOfMessageInfo = 12;
      final int _cursorIndexOfLocalFilePath = 13;
      final int _cursorIndexOfFileTransferStatus = 14;
      final int _cursorIndexOfReplyMessageId = 15;
      final int _cursorIndexOfSubtype = 16;
      final int _cursorIndexOfMentioned = 17;
      final int _cursorIndexOfFileName = 18;
      final int _cursorIndexOfReactionCount = 19;
      final int _cursorIndexOfLastReaction = 20;
      final int _cursorIndexOfMyReaction = 21;
      final int _cursorIndexOfThreadId = 22;
      final int _cursorIndexOfIsThreadRoot = 23;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          if (_map.containsKey(_tmpKey)) {
            final ChatMessage _item_1;
            _item_1 = new ChatMessage();
            _item_1.id = _cursor.getLong(_cursorIndexOfId);
            if (_cursor.isNull(_cursorIndexOfUid)) {
              _item_1.uid = null;
            } else {
              _item_1.uid = _cursor.getString(_cursorIndexOfUid);
            }
            _item_1.chatId = _cursor.getLong(_cursorIndexOfChatId);
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _item_1.sessionId = null;
            } else {
              _item_1.sessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _item_1.body = null;
            } else {
              _item_1.body = _cursor.getString(_cursorIndexOfBody);
            }
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
            _item_1.isOutgoing = _tmp != 0;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsDirty);
            _item_1.isDirty = _tmp_1 != 0;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _item_1.status = null;
            } else {
              _item_1.status = _cursor.getString(_cursorIndexOfStatus);
            }
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
            _item_1.deleted = _tmp_2 != 0;
            _item_1.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            if (_cursor.isNull(_cursorIndexOfFrom)) {
              _item_1.from = null;
            } else {
              _item_1.from = _cursor.getString(_cursorIndexOfFrom);
            }
            if (_cursor.isNull(_cursorIndexOfType)) {
              _item_1.type = null;
            } else {
              _item_1.type = _cursor.getString(_cursorIndexOfType);
            }
            if (_cursor.isNull(_cursorIndexOfMessageInfo)) {
              _item_1.messageInfo = null;
            } else {
              _item_1.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
            }
            if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
              _item_1.localFilePath = null;
            } else {
              _item_1.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
            }
            _item_1.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
            if (_cursor.isNull(_cursorIndexOfReplyMessageId)) {
              _item_1.replyMessageId = null;
            } else {
              _item_1.replyMessageId = _cursor.getString(_cursorIndexOfReplyMessageId);
            }
            if (_cursor.isNull(_cursorIndexOfSubtype)) {
              _item_1.subtype = null;
            } else {
              _item_1.subtype = _cursor.getString(_cursorIndexOfSubtype);
            }
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfMentioned);
            _item_1.mentioned = _tmp_3 != 0;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _item_1.fileName = null;
            } else {
              _item_1.fileName = _cursor.getString(_cursorIndexOfFileName);
            }
            _item_1.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
            _item_1.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
            _item_1.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
            if (_cursor.isNull(_cursorIndexOfThreadId)) {
              _item_1.threadId = null;
            } else {
              _item_1.threadId = _cursor.getString(_cursorIndexOfThreadId);
            }
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsThreadRoot);
            _item_1.isThreadRoot = _tmp_4 != 0;
            // If several rows share the uid, the last one read is kept.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads threads by id for messages whose thread_id is set.
   */
  private void __fetchRelationshipthreadAsappChatThreadThread(
      @NonNull final ArrayMap<String, Thread> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipthreadAsappChatThreadThread(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`unread`,`muted`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`last_delivered_msg_id` FROM `thread` WHERE `id` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // -1 means no id column, and the map stays as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfUnread = 2;
      final int _cursorIndexOfMuted = 3;
      final int _cursorIndexOfSessionId = 4;
      final int _cursorIndexOfOrigin = 5;
      final int _cursorIndexOfLastMsgId = 6;
      final int _cursorIndexOfDraftMsg = 7;
      final int _cursorIndexOfDraftMsgType = 8;
      final int _cursorIndexOfReplyDraftMsgUid = 9;
      final int _cursorIndexOfLastDeliveredMsgId = 10;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          if (_map.containsKey(_tmpKey)) {
            final Thread _item_1;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            // id, name, session_id and origin go through the constructor; the other fields are
            // assigned after it.
            _item_1 = new Thread(_tmpId,_tmpName,_tmpSessionId,_tmpOrigin);
            _item_1.unread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMuted);
            _item_1.muted = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
              _item_1.lastMsgId = null;
            } else {
              _item_1.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
            }
            if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
              _item_1.draftMsg = null;
            } else {
              _item_1.draftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
            }
            if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
              _item_1.draftMsgType = null;
            } else {
              _item_1.draftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
            }
            if (_cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
              _item_1.replyDraftMsgUid = null;
            } else {
              _item_1.replyDraftMsgUid = _cursor.getString(_cursorIndexOfReplyDraftMsgUid);
            }
            if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
              _item_1.lastDeliveredMsgId = null;
            } else {
              _item_1.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
            }
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * The same column set as the loader above, but matched on origin. Each key is a message uid, and
   * its value is a thread started from that message.
   */
  private void __fetchRelationshipthreadAsappChatThreadThread_1(
      @NonNull final ArrayMap<String, Thread> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      RelationUtil.recursiveFetchArrayMap(_map, false, (map) -> {
        __fetchRelationshipthreadAsappChatThreadThread_1(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`name`,`unread`,`muted`,`session_id`,`origin`,`last_msg_id`,`draft_msg`,`draft_msg_type`,`reply_draft_msg_uid`,`last_delivered_msg_id` FROM `thread` WHERE `origin` IN (");
    final int _inputSize = __mapKeySet == null ? 1 : __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (__mapKeySet == null) {
      _stmt.bindNull(_argIndex);
    } else {
      for (String _item : __mapKeySet) {
        if (_item == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The key is read from origin, not id, since the map keys are message uids.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "origin");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfName = 1;
      final int _cursorIndexOfUnread = 2;
      final int _cursorIndexOfMuted = 3;
      final int _cursorIndexOfSessionId = 4;
      final int _cursorIndexOfOrigin = 5;
      final int _cursorIndexOfLastMsgId = 6;
      final int _cursorIndexOfDraftMsg = 7;
      final int _cursorIndexOfDraftMsgType = 8;
      final int _cursorIndexOfReplyDraftMsgUid = 9;
      final int _cursorIndexOfLastDeliveredMsgId = 10;
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          if (_map.containsKey(_tmpKey)) {
            final Thread _item_1;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            _item_1 = new Thread(_tmpId,_tmpName,_tmpSessionId,_tmpOrigin);
            _item_1.unread = _cursor.getInt(_cursorIndexOfUnread);
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfMuted);
            _item_1.muted = _tmp != 0;
            if (_cursor.isNull(_cursorIndexOfLastMsgId)) {
              _item_1.lastMsgId = null;
            } else {
              _item_1.lastMsgId = _cursor.getString(_cursorIndexOfLastMsgId);
            }
            if (_cursor.isNull(_cursorIndexOfDraftMsg)) {
              _item_1.draftMsg = null;
            } else {
              _item_1.draftMsg = _cursor.getString(_cursorIndexOfDraftMsg);
            }
            if (_cursor.isNull(_cursorIndexOfDraftMsgType)) {
              _item_1.draftMsgType = null;
            } else {
              _item_1.draftMsgType = _cursor.getString(_cursorIndexOfDraftMsgType);
            }
            if (_cursor.isNull(_cursorIndexOfReplyDraftMsgUid)) {
              _item_1.replyDraftMsgUid = null;
            } else {
              _item_1.replyDraftMsgUid = _cursor.getString(_cursorIndexOfReplyDraftMsgUid);
            }
            if (_cursor.isNull(_cursorIndexOfLastDeliveredMsgId)) {
              _item_1.lastDeliveredMsgId = null;
            } else {
              _item_1.lastDeliveredMsgId = _cursor.getString(_cursorIndexOfLastDeliveredMsgId);
            }
            // When several threads share one origin, the last row read wins.
            _map.put(_tmpKey, _item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * The newest message of a thread, with _id breaking timestamp ties. null when the thread has
   * none or threadId is null.
   */
  @Override
  public ChatMessage getLatestByThreadId(final String threadId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE thread_id = ? ORDER BY timestamp DESC, _id DESC LIMIT 1", 1);
    __bindText(_statement, 1, threadId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Reuses the shared row mapper; with LIMIT 1 the list has at most one element.
      final List<ChatMessage> _rows = __readMessages(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Paged file messages of a session that are not soft-deleted, newest first.
   */
  @Override
  public DataSource.Factory<Integer, ChatMessage> retrieveChatMessages(final String sessionId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE session_id = ? AND type = 'file' AND deleted = 0 ORDER BY timestamp DESC, _id DESC", 1);
    __bindText(_statement, 1, sessionId);
    return __pagedMessages(_statement);
  }

  /**
   * query is bound as given, so the caller supplies any wildcards, for example '%.pdf'. SQLite's
   * LIKE ignores case for ASCII letters, and a NULL file_name never matches.
   */
  @Override
  public DataSource.Factory<Integer, ChatMessage> retrieveChatMessagesFiltered(final String sessionId, final String query) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE session_id = ? AND type = 'file' AND deleted = 0 AND file_name LIKE ? ORDER BY timestamp DESC, _id DESC", 2);
    __bindText(_statement, 1, sessionId);
    __bindText(_statement, 2, query);
    return __pagedMessages(_statement);
  }

  /**
   * Hard delete by uid, compiled per call; markMessageAsDeleted keeps the row instead.
   */
  @Override
  public void deleteMessage(final String uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM message WHERE uid = ?");
    if (uid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Counts incoming unread top-level messages that are not soft-deleted. 'delivered' and 'sent'
   * count as unread, matching what markAsSeen turns into 'seen'.
   */
  @Override
  public int countUnreadForChat(final long chatId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM message WHERE chat_id = ? AND thread_id IS NULL AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0", 1);
    _statement.bindLong(1, chatId);
    return __queryInt(_statement);
  }

  @Override
  public int getLastReadId(final long chatId) {
    // COUNT(*) - 1 gives the zero-based position of the last message before the first unread one.
    // With timestamps 10, 20, 30 and 40 and the first unread at 30, the count is 2, so the result
    // is 1. With no unread message, MIN is NULL, nothing matches, and the result is -1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) - 1 FROM message WHERE chat_id = ? AND thread_id IS NULL AND timestamp < (SELECT MIN(timestamp) FROM message WHERE chat_id = ? AND thread_id IS NULL AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0)", 2);
    _statement.bindLong(1, chatId);
    _statement.bindLong(2, chatId);
    return __queryInt(_statement);
  }

  /**
   * Thread counterpart of countUnreadForChat; thread_id replaces chat_id and the top-level filter.
   */
  @Override
  public int countUnreadForThread(final String threadId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0", 1);
    __bindText(_statement, 1, threadId);
    return __queryInt(_statement);
  }

  @Override
  public int getLastReadIdForThread(final String threadId) {
    // Same arithmetic within one thread; -1 when the thread has no unread incoming message.
    // Messages with the same timestamp as the first unread are not counted.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) - 1 FROM message WHERE thread_id = ? AND timestamp < (SELECT MIN(timestamp) FROM message WHERE thread_id = ? AND is_outgoing = 0 AND status IN ('delivered', 'sent') AND deleted = 0)", 2);
    __bindText(_statement, 1, threadId);
    __bindText(_statement, 2, threadId);
    return __queryInt(_statement);
  }

  @Override
  public ChatMessage findChatMessageById(final long chatId) {
    // Despite taking chatId, this returns the chat's newest top-level message, with _id breaking
    // ties; null for an empty chat.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM message WHERE chat_id = ? AND thread_id IS NULL ORDER BY timestamp DESC, _id DESC LIMIT 1", 1);
    _statement.bindLong(1, chatId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<ChatMessage> _rows = __readMessages(_cursor);
      return _rows.isEmpty() ? null : _rows.get(0);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The first column of the first row as an int, 0 when there is no row.
  private int __queryInt(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      // Releases the pooled query, so a statement passed in is spent once this returns.
      _statement.release();
    }
  }

  /**
   * bindString does not accept null, so a null value binds SQL NULL, which then matches no row in
   * an equality test.
   */
  private static void __bindText(final RoomSQLiteQuery statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // One bound query shared by every data source the factory creates, as Room writes paged queries.
  private DataSource.Factory<Integer, ChatMessage> __pagedMessages(final RoomSQLiteQuery _statement) {
    return new DataSource.Factory<Integer, ChatMessage>() {
      @Override
      @NonNull
      public LimitOffsetDataSource<ChatMessage> create() {
        // Only 'message' is observed, so changes to other tables do not invalidate these sources.
        return new LimitOffsetDataSource<ChatMessage>(__db, _statement, true, true, "message") {
          @Override
          @NonNull
          protected List<ChatMessage> convertRows(@NonNull final Cursor cursor) {
            // Mapping reads the page from the cursor's current position, which
            // LimitOffsetDataSource provides fresh for each load.
            return __readMessages(cursor);
          }
        };
      }
    };
  }

  // Every remaining row of a SELECT * FROM message cursor as a ChatMessage.
  private static List<ChatMessage> __readMessages(final Cursor _cursor) {
    // Indexes are resolved once per call by column name, so any SELECT * column order works; a
    // missing column throws.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
    final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
    final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
    final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
    final int _cursorIndexOfIsOutgoing = CursorUtil.getColumnIndexOrThrow(_cursor, "is_outgoing");
    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
    final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
    final int _cursorIndexOfSentTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
    final int _cursorIndexOfFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "from_user");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfMessageInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "message_info");
    final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localf_path");
    final int _cursorIndexOfFileTransferStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "file_transfer");
    final int _cursorIndexOfIsDirty = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dirty");
    final int _cursorIndexOfReplyMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_message_id");
    final int _cursorIndexOfSubtype = CursorUtil.getColumnIndexOrThrow(_cursor, "subtype");
    final int _cursorIndexOfMentioned = CursorUtil.getColumnIndexOrThrow(_cursor, "mentioned");
    final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
    final int _cursorIndexOfReactionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "reaction_count");
    final int _cursorIndexOfLastReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "last_reaction");
    final int _cursorIndexOfMyReaction = CursorUtil.getColumnIndexOrThrow(_cursor, "my_reaction");
    final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
    final int _cursorIndexOfIsThreadRoot = CursorUtil.getColumnIndexOrThrow(_cursor, "is_thread_root");
    final List<ChatMessage> _result = new ArrayList<ChatMessage>(_cursor.getCount());
    // Starts from the cursor's current position, so the caller must pass a fresh or rewound cursor
    // to get every row.
    while (_cursor.moveToNext()) {
      final ChatMessage _item = new ChatMessage();
      _item.id = _cursor.getLong(_cursorIndexOfId);
      // Plain getString maps a NULL column to null, so uid, status and the other strings keep NULL
      // as null.
      _item.uid = _cursor.getString(_cursorIndexOfUid);
      _item.chatId = _cursor.getLong(_cursorIndexOfChatId);
      _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
      _item.body = _cursor.getString(_cursorIndexOfBody);
      _item.isOutgoing = _cursor.getInt(_cursorIndexOfIsOutgoing) != 0;
      _item.status = _cursor.getString(_cursorIndexOfStatus);
      _item.deleted = _cursor.getInt(_cursorIndexOfDeleted) != 0;
      _item.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
      _item.from = _cursor.getString(_cursorIndexOfFrom);
      _item.type = _cursor.getString(_cursorIndexOfType);
      _item.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
      _item.localFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
      _item.fileTransferStatus = _cursor.getInt(_cursorIndexOfFileTransferStatus);
      _item.isDirty = _cursor.getInt(_cursorIndexOfIsDirty) != 0;
      _item.replyMessageId = _cursor.isNull(_cursorIndexOfReplyMessageId) ? null : _cursor.getString(_cursorIndexOfReplyMessageId);
      _item.subtype = _cursor.isNull(_cursorIndexOfSubtype) ? null : _cursor.getString(_cursorIndexOfSubtype);
      _item.mentioned = _cursor.getInt(_cursorIndexOfMentioned) != 0;
      _item.fileName = _cursor.isNull(_cursorIndexOfFileName) ? null : _cursor.getString(_cursorIndexOfFileName);
      _item.reactionCount = _cursor.getInt(_cursorIndexOfReactionCount);
      _item.lastReaction = _cursor.getInt(_cursorIndexOfLastReaction);
      _item.myReaction = _cursor.getInt(_cursorIndexOfMyReaction);
      _item.threadId = _cursor.isNull(_cursorIndexOfThreadId) ? null : _cursor.getString(_cursorIndexOfThreadId);
      _item.isThreadRoot = _cursor.getInt(_cursorIndexOfIsThreadRoot) != 0;
      _result.add(_item);
    }
    return _result;
  }
  /**
   * Marks every message in the session dirty and returns how many changed. Those rows then drop
   * out of findFirstSavedMsgForChat and findLastSavedSyncedMsgForChat, which require is_dirty = 0.
   */
  @Override
  public int updateBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    // Compiled per call rather than shared; a null sessionId binds NULL and updates nothing.
    final SupportSQLiteStatement _stmt = __db.compileStatement("UPDATE message SET is_dirty = 1 WHERE session_id = ?");
    if (sessionId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, sessionId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
