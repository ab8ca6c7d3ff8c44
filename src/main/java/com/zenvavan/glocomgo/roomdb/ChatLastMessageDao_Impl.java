/*
 * Stores and reads rows of the last_message table as ChatLastMessage objects through the
 * RoomDatabase passed to the constructor. The constructor builds one insertion adapter, one update
 * adapter and eleven reusable statements, each with fixed SQL; later methods bind their arguments
 * into these and run them inside a database transaction. The three finders compile a query on each
 * call, read the first Cursor row into a new ChatLastMessage, and return null when nothing
 * matches. The two list-based updates build their SQL at call time, with one placeholder per
 * element. setAsDelivered and setAsSent never overwrite 'seen', and setAsSent also leaves
 * 'delivered' alone.
 */
package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import app.chat.ChatLastMessage;
import app.chat.ChatLastMessageDao;


import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class ChatLastMessageDao_Impl implements ChatLastMessageDao {
  /**
   * Database shared by every adapter and statement below, and the target of every beginTransaction
   * and endTransaction pair in this class.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole ChatLastMessage with INSERT OR REPLACE; insert uses it to get the new row id.
   */
  private final EntityInsertionAdapter<ChatLastMessage> __insertionAdapterOfChatLastMessage;

  /**
   * Rewrites all twelve columns of the row whose _id equals the entity's id; update uses it.
   */
  private final EntityDeletionOrUpdateAdapter<ChatLastMessage> __updateAdapterOfChatLastMessage;

  /**
   * Each SharedSQLiteStatement field holds one fixed SQL text. acquire hands out a compiled
   * statement and release takes it back, so each method must release in its finally block or the
   * statement is not returned.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageBody;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageInfo;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageInfoAndFrom;

  /**
   * Unlike the status update above, the SQL here fixes the new status in the text, and the WHERE
   * clause guards against moving a 'seen' row back.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetAsDelivered;

  private final SharedSQLiteStatement __preparedStmtOfSetAsFailed;

  private final SharedSQLiteStatement __preparedStmtOfMarkMessageAsDeleted;

  private final SharedSQLiteStatement __preparedStmtOfSetAsSent;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessagesByChatId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfResetMessageSentTimestamp;

  /**
   * Only builds the adapters and statements; no SQL runs until one of the DAO methods is called.
   */
  public ChatLastMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatLastMessage = new EntityInsertionAdapter<ChatLastMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, so a new entity with id 0 does not
        // insert a literal 0 key. Any other id is written as given, and OR REPLACE swaps out a row
        // that conflicts with it.
        return "INSERT OR REPLACE INTO `last_message` (`_id`,`uid`,`chat_id`,`session_id`,`body`,`is_outgoing`,`status`,`deleted`,`timestamp`,`from_user`,`type`,`message_info`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatLastMessage entity) {
        // Parameter positions 1 to 12 must follow the column list in the INSERT text exactly.
        // Nullable String fields are bound as NULL rather than passed as null to bindString.
        stmt.bindLong(1, entity.id);
        if (entity.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.uid);
        }
        stmt.bindLong(3, entity.chatId);
        if (entity.sessionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.sessionId);
        }
        if (entity.body == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.body);
        }
        final int _tmp;
        // Booleans are stored as 1 or 0. The finders below turn any nonzero value back into true.
        _tmp = entity.isOutgoing ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (entity.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.status);
        }
        final int _tmp_1;
        _tmp_1 = entity.deleted ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        // sentTimestamp goes into the column named timestamp. The finders read it back from the
        // same column.
        stmt.bindLong(9, entity.sentTimestamp);
        if (entity.from == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.from);
        }
        if (entity.type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.type);
        }
        if (entity.messageInfo == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.messageInfo);
        }
      }
    };
    this.__updateAdapterOfChatLastMessage = new EntityDeletionOrUpdateAdapter<ChatLastMessage>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement if a constraint fails. Since _id is also in the SET
        // list, the WHERE and SET values come from the same id, so the key itself does not change.
        return "UPDATE OR ABORT `last_message` SET `_id` = ?,`uid` = ?,`chat_id` = ?,`session_id` = ?,`body` = ?,`is_outgoing` = ?,`status` = ?,`deleted` = ?,`timestamp` = ?,`from_user` = ?,`type` = ?,`message_info` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatLastMessage entity) {
        stmt.bindLong(1, entity.id);
        if (entity.uid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.uid);
        }
        stmt.bindLong(3, entity.chatId);
        if (entity.sessionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.sessionId);
        }
        if (entity.body == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.body);
        }
        final int _tmp;
        _tmp = entity.isOutgoing ? 1 : 0;
        stmt.bindLong(6, _tmp);
        if (entity.status == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.status);
        }
        final int _tmp_1;
        _tmp_1 = entity.deleted ? 1 : 0;
        stmt.bindLong(8, _tmp_1);
        stmt.bindLong(9, entity.sentTimestamp);
        if (entity.from == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.from);
        }
        if (entity.type == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.type);
        }
        if (entity.messageInfo == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.messageInfo);
        }
        // Position 13 is the WHERE _id = ? placeholder. It reuses entity.id, so the row is found
        // by the id already on the object.
        stmt.bindLong(13, entity.id);
      }
    };
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE last_message SET status = ? WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageBody = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE last_message SET body = ? WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE last_message SET message_info = ? WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageInfoAndFrom = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE last_message SET message_info = ? ,from_user = ? WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAsDelivered = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows whose status is NULL are also left as they are, because status != 'seen' is not
        // true for NULL in SQL.
        final String _query = "UPDATE last_message SET status = 'delivered' WHERE status != 'seen' AND uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAsFailed = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE last_message SET status = 'failed' WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkMessageAsDeleted = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE last_message SET deleted = 1 WHERE uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetAsSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Example: 'pending' or 'failed' becomes 'sent', while 'delivered' and 'seen' stay. A NULL
        // status is not matched by NOT IN, so such a row is not changed either.
        final String _query = "UPDATE last_message SET status = 'sent' WHERE status NOT IN ('delivered', 'seen') AND uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessagesByChatId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of one chat; deleteMessagesByChatId drops the changed-row count.
        final String _query = "DELETE FROM last_message WHERE chat_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM last_message";
        return _query;
      }
    };
    this.__preparedStmtOfResetMessageSentTimestamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new timestamp is bound as a long at position 1 and the uid at position 2.
        final String _query = "UPDATE last_message SET timestamp = ? WHERE uid = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ChatLastMessage lastMessage) {
    // Throws if called inside a suspending transaction, so this blocking call can't run on that
    // transaction's connection.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row, including when OR REPLACE replaced an existing one.
      final long _result = __insertionAdapterOfChatLastMessage.insertAndReturnId(lastMessage);
      // Marking the transaction successful before endTransaction is what commits it. If
      // insertAndReturnId throws, this line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ChatLastMessage lastMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 0 when no row has this id, otherwise 1, since
      // _id is used as the key.
      final int _total = __updateAdapterOfChatLastMessage.handle(lastMessage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets status to any value, including 'seen' or NULL, with none of the guards used by
   * setAsDelivered and setAsSent. Returns the number of rows whose uid matched.
   */
  @Override
  public int updateMessageStatus(final String uid, final String status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    // Arguments are bound in SQL order, not parameter order: status first, then uid for the WHERE
    // clause.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    // A null uid is bound as NULL. uid = NULL is never true, so no row changes and the method
    // returns 0.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows the UPDATE touched. More than one is possible if
      // several rows share a uid.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction and in the finally block, so the shared statement goes back
      // even when execution throws.
      __preparedStmtOfUpdateMessageStatus.release(_stmt);
    }
  }

  @Override
  public int updateMessageBody(final String uid, final String body) {
    __db.assertNotSuspendingTransaction();
    // Same pattern as updateMessageStatus: body at position 1, uid at position 2. A null body
    // clears the column.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageBody.acquire();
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
      __preparedStmtOfUpdateMessageBody.release(_stmt);
    }
  }

  @Override
  public int updateMessageInfo(final String uid, final String messageInfo) {
    __db.assertNotSuspendingTransaction();
    // messageInfo at position 1, uid at position 2. A null messageInfo writes NULL.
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

  @Override
  public int updateMessageInfoAndFrom(final String uid, final String messageInfo,
      final String from) {
    __db.assertNotSuspendingTransaction();
    // Binds three values in SQL order: messageInfo, from and then uid. Both columns change in the
    // one statement, so they are never updated apart.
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

  @Override
  public int setAsDelivered(final String uid) {
    __db.assertNotSuspendingTransaction();
    // Example: a row with status 'sent' or 'failed' becomes 'delivered' and the method returns 1;
    // a 'seen' row stays and the method returns 0.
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

  @Override
  public int setAsFailed(final String uid) {
    __db.assertNotSuspendingTransaction();
    // Sets 'failed' whatever the current status is, so a 'seen' or 'delivered' row is also
    // changed.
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

  @Override
  public int markMessageAsDeleted(final String uid) {
    __db.assertNotSuspendingTransaction();
    // Only sets the deleted flag to 1. The row stays in the table, and the finders still return it
    // with deleted true.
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

  @Override
  public int setAsSent(final String uid) {
    __db.assertNotSuspendingTransaction();
    // The WHERE clause keeps a later delivery or read receipt from being replaced by 'sent' when
    // the send confirmation arrives after it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetAsSent.acquire();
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
      __preparedStmtOfSetAsSent.release(_stmt);
    }
  }

  @Override
  public void deleteMessagesByChatId(final long chatId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessagesByChatId.acquire();
    int _argIndex = 1;
    // chatId is a primitive, so it is always bound as a number. A chatId of 0 deletes the rows
    // stored with chat_id 0.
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

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind; the statement empties the whole table inside one transaction.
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

  @Override
  public int resetMessageSentTimestamp(final String uid, final long newTimestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetMessageSentTimestamp.acquire();
    int _argIndex = 1;
    // The timestamp is a primitive long and can't be null. Only the uid needs a null check.
    _stmt.bindLong(_argIndex, newTimestamp);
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

  @Override
  public ChatLastMessage findByMessageUidChatIdOrSessionId(final String uid, final long chatId,
      final String sessionId) {
    // Matches a row if any one of the three keys equals its column. With no ORDER BY, the database
    // decides which matching row comes first, and only that one is read. A null uid or sessionId
    // makes its condition never true, but chatId always takes part.
    final String _sql = "SELECT * FROM last_message WHERE uid = ? OR chat_id = ? OR session_id = ?;";
    // Each finder acquires a fresh RoomSQLiteQuery sized for its placeholder count and releases it
    // in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, chatId);
    _argIndex = 3;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is opened on the caller's thread; the false argument turns off
    // cancellation-signal handling.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name, so SELECT * column order does not matter.
      // getColumnIndexOrThrow throws if a column is missing from the result.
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
      final ChatLastMessage _result;
      // Only the first row is copied. An empty result gives null, so callers must check before
      // use.
      if (_cursor.moveToFirst()) {
        _result = new ChatLastMessage();
        // _id is read with getInt and widened into id.
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.uid = _cursor.getString(_cursorIndexOfUid);
        _result.chatId = _cursor.getLong(_cursorIndexOfChatId);
        _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        _result.body = _cursor.getString(_cursorIndexOfBody);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsOutgoing);
        // Turns the stored integer back into a boolean: 0 is false, any other value is true.
        _result.isOutgoing = _tmp != 0;
        _result.status = _cursor.getString(_cursorIndexOfStatus);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _result.deleted = _tmp_1 != 0;
        _result.sentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        _result.from = _cursor.getString(_cursorIndexOfFrom);
        _result.type = _cursor.getString(_cursorIndexOfType);
        _result.messageInfo = _cursor.getString(_cursorIndexOfMessageInfo);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query both happen in finally, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatLastMessage findBySessionId(final String sessionId) {
    // The query has no LIMIT, but the code below reads only the first row even if several rows
    // share the session id.
    final String _sql = "SELECT * FROM last_message WHERE session_id = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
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
      final ChatLastMessage _result;
      if(_cursor.moveToFirst()) {
        _result = new ChatLastMessage();
        _result.id = _cursor.getInt(_cursorIndexOfId);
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
  public ChatLastMessage findByMessageUid(final String messageUid) {
    final String _sql = "SELECT * FROM last_message WHERE uid = ? LIMIT 1;";
    // LIMIT 1 asks for at most one row, the only one read below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (messageUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messageUid);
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
      final ChatLastMessage _result;
      // The mapping matches the other two finders: same columns and the same int-to-boolean
      // conversion.
      if(_cursor.moveToFirst()) {
        _result = new ChatLastMessage();
        _result.id = _cursor.getInt(_cursorIndexOfId);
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
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The SQL is built per call because its length depends on messageIds. Example: ids {4, 9} give
   * "UPDATE last_message SET body = ? WHERE _id IN (?,?)", with body at position 1, 4 at position
   * 2 and 9 at position 3.
   */
  @Override
  public int updateMessageBodyForIds(final long[] messageIds, final String body) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE last_message SET body = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE _id IN (");
    // messageIds is read with .length, so a null array throws before any SQL is built.
    final int _inputSize = messageIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database each call, not drawn from a SharedSQLiteStatement, because
    // the text changes with the input size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (body == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, body);
    }
    // Ids start at position 2, because position 1 is taken by body.
    _argIndex = 2;
    for (long _item : messageIds) {
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows whose _id was in the list; ids with no row add nothing.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int setMultipleAsDelivered(final List<String> uids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same 'seen' guard as setAsDelivered, applied to many uids in one statement and one
    // transaction.
    _stringBuilder.append("UPDATE last_message SET status = 'delivered' WHERE status != 'seen' AND uid IN (");
    // One placeholder per list element. Example: three uids give "IN (?,?,?)" bound at positions 1
    // to 3. Duplicate uids each take a placeholder, but a matching row is counted once.
    final int _inputSize = uids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : uids) {
      if (_item == null) {
        // A null element is bound as NULL and matches no row, while the others still apply.
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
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
   * No type converters are needed because every field is stored as a string, a long, or a boolean
   * written as 0 or 1.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
