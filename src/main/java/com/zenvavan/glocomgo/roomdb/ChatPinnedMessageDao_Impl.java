/*
 * Stores and reads pinned chat messages in the pinned_message table for the ChatPinnedMessageDao
 * interface, all through the one RoomDatabase passed to the constructor. The constructor builds
 * the insert and update adapters and two reusable delete statements once. The write methods run
 * them inside a begin, setTransactionSuccessful, end sequence, so an exception skips
 * setTransactionSuccessful and the change is rolled back. The three finders bind their arguments
 * into a pooled query and map only the first cursor row into a ChatPinnedMessage, or return null
 * when there is none. They close the cursor and release the query in finally, and every method
 * first calls assertNotSuspendingTransaction on the database.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.ChatPinnedMessage;
import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * All state lives in final fields set in the constructor, so one instance serves every call
 * against the same database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatPinnedMessageDao_Impl implements ChatPinnedMessageDao {
  // Database that every statement, transaction and query here runs against; the adapters and
  // shared statements below are bound to it as well.
  private final RoomDatabase __db;

  // Builds and binds the INSERT OR REPLACE used by insert, reusing its compiled statement between
  // calls.
  private final EntityInsertionAdapter<ChatPinnedMessage> __insertionAdapterOfChatPinnedMessage;

  // Binds a whole ChatPinnedMessage into the UPDATE used by update, matching the row by its id.
  private final EntityDeletionOrUpdateAdapter<ChatPinnedMessage> __updateAdapterOfChatPinnedMessage;

  // Reusable DELETE by session_id; each use must acquire it, bind, run and then release it in
  // finally so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageBySessionId;

  // Reusable DELETE with no arguments that removes every pinned_message row.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ChatPinnedMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatPinnedMessage = new EntityInsertionAdapter<ChatPinnedMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid: binding id 0
        // might store the row as _id 7, and insertAndReturnId then returns 7. A non-zero id is
        // kept, and OR REPLACE removes any existing row that conflicts on a uniqueness constraint
        // before inserting this one.
        return "INSERT OR REPLACE INTO `pinned_message` (`_id`,`event_uid`,`session_id`,`msg_uid`,`msg_type`,`pin_content`,`deleted`,`event_timestamp`,`user_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatPinnedMessage value) {
        // Placeholder indexes 1 to 9 must follow the column order in createQuery; nullable string
        // fields bind NULL explicitly because bindString does not accept null.
        stmt.bindLong(1, value.id);
        if (value.eventUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventUid);
        }
        if (value.sessionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sessionId);
        }
        if (value.msgUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.msgUid);
        }
        if (value.msgType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.msgType);
        }
        if (value.pinContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pinContent);
        }
        final int _tmp;
        // SQLite has no boolean type, so deleted is stored as 1 or 0, and the finders turn any
        // non-zero value back into true.
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // eventTimestamp is a primitive long, so it is always bound as a number and never as NULL.
        stmt.bindLong(8, value.eventTimestamp);
        if (value.userId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userId);
        }
      }
    };
    this.__updateAdapterOfChatPinnedMessage = new EntityDeletionOrUpdateAdapter<ChatPinnedMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception instead of
        // replacing rows; the tenth placeholder is the WHERE key.
        return "UPDATE OR ABORT `pinned_message` SET `_id` = ?,`event_uid` = ?,`session_id` = ?,`msg_uid` = ?,`msg_type` = ?,`pin_content` = ?,`deleted` = ?,`event_timestamp` = ?,`user_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatPinnedMessage value) {
        // Indexes 1 to 9 mirror the insert binding, so SET rewrites every column, including _id
        // itself.
        stmt.bindLong(1, value.id);
        if (value.eventUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.eventUid);
        }
        if (value.sessionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.sessionId);
        }
        if (value.msgUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.msgUid);
        }
        if (value.msgType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.msgType);
        }
        if (value.pinContent == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pinContent);
        }
        final int _tmp;
        _tmp = value.deleted ? 1 : 0;
        stmt.bindLong(7, _tmp);
        stmt.bindLong(8, value.eventTimestamp);
        if (value.userId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.userId);
        }
        // The WHERE key is the same id as the SET value at index 1, so the row keeps its _id; an
        // id that matches no row changes nothing, and update returns 0.
        stmt.bindLong(10, value.id);
      }
    };
    this.__preparedStmtOfDeleteMessageBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses SQL equality, so a NULL session_id argument matches no row.
        final String _query = "DELETE FROM pinned_message WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no WHERE clause, deleteAll empties the table.
        final String _query = "DELETE FROM pinned_message";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ChatPinnedMessage chatPinnedMessage) {
    // Returns the rowid of the inserted row, which for an id of 0 is the one SQLite assigned
    // through nullif.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChatPinnedMessage.insertAndReturnId(chatPinnedMessage);
      // Marked successful only after the insert has returned; if the insert threw, endTransaction
      // in finally rolls it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ChatPinnedMessage chatPinnedMessage) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds and runs the update and returns the number of rows it changed; with a single
      // entity that number is the whole result.
      _total +=__updateAdapterOfChatPinnedMessage.handle(chatPinnedMessage);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMessageBySessionId(final String sessionId) {
    __db.assertNotSuspendingTransaction();
    // Taken before the transaction and handed back in finally after endTransaction, so the shared
    // statement is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageBySessionId.acquire();
    int _argIndex = 1;
    // A null sessionId binds NULL; session_id = NULL is never true in SQL, so the call then
    // deletes nothing.
    if (sessionId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sessionId);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, since the method returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessageBySessionId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, transaction and release order as deleteMessageBySessionId, with no
    // argument to bind.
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
  public ChatPinnedMessage findBySessionId(final String sessionId) {
    // Has no LIMIT and no ORDER BY: if a session has several pinned rows, only the first row
    // SQLite returns is mapped, and the rest are ignored.
    final String _sql = "SELECT * FROM pinned_message WHERE session_id = ?;";
    // Pooled query sized for one argument; it is released in finally so it can go back to the
    // pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal, so the live cursor is read and then closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read; getColumnIndexOrThrow
      // throws if the SELECT * result lacks one of these columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfPinContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_content");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ChatPinnedMessage _result;
      // moveToFirst is false on an empty result, which is how an unknown session yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpEventUid;
        // Each nullable text column is tested with isNull first, so an SQL NULL becomes a null
        // field.
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpPinContent;
        if (_cursor.isNull(_cursorIndexOfPinContent)) {
          _tmpPinContent = null;
        } else {
          _tmpPinContent = _cursor.getString(_cursorIndexOfPinContent);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        // Any non-zero stored value maps to true, matching the 1 or 0 that the adapters write.
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long _tmpEventTimestamp;
        _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        // The constructor takes every column except _id, so the id is set on the new object
        // afterwards.
        _result = new ChatPinnedMessage(_tmpEventUid,_tmpSessionId,_tmpMsgUid,_tmpMsgType,_tmpPinContent,_tmpDeleted,_tmpEventTimestamp,_tmpUserId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both steps run even when mapping throws: the cursor is closed first, then the query goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChatPinnedMessage findBySessionIdAndEventId(final String sessionId, final String eventId) {
    // Both columns must match, and a null for either argument binds NULL and so finds no row; with
    // no LIMIT, the first of several matches is used.
    final String _sql = "SELECT * FROM pinned_message WHERE session_id = ? AND event_uid = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (sessionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sessionId);
    }
    // The second placeholder takes the event id.
    _argIndex = 2;
    if (eventId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventId);
    }
    __db.assertNotSuspendingTransaction();
    // From here on, the mapping is the same as in findBySessionId.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfPinContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_content");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ChatPinnedMessage _result;
      if(_cursor.moveToFirst()) {
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpPinContent;
        if (_cursor.isNull(_cursorIndexOfPinContent)) {
          _tmpPinContent = null;
        } else {
          _tmpPinContent = _cursor.getString(_cursorIndexOfPinContent);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long _tmpEventTimestamp;
        _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result = new ChatPinnedMessage(_tmpEventUid,_tmpSessionId,_tmpMsgUid,_tmpMsgType,_tmpPinContent,_tmpDeleted,_tmpEventTimestamp,_tmpUserId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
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
  public ChatPinnedMessage findByEventUid(final String eventUid) {
    // LIMIT 1 keeps at most one row; with no ORDER BY, SQLite decides which of several rows
    // sharing an event_uid comes back.
    final String _sql = "SELECT * FROM pinned_message WHERE event_uid = ? LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null eventUid binds NULL and matches nothing, so the method returns null.
    if (eventUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, eventUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfEventUid = CursorUtil.getColumnIndexOrThrow(_cursor, "event_uid");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_type");
      final int _cursorIndexOfPinContent = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_content");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted");
      final int _cursorIndexOfEventTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "event_timestamp");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final ChatPinnedMessage _result;
      if(_cursor.moveToFirst()) {
        final String _tmpEventUid;
        if (_cursor.isNull(_cursorIndexOfEventUid)) {
          _tmpEventUid = null;
        } else {
          _tmpEventUid = _cursor.getString(_cursorIndexOfEventUid);
        }
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpMsgUid;
        if (_cursor.isNull(_cursorIndexOfMsgUid)) {
          _tmpMsgUid = null;
        } else {
          _tmpMsgUid = _cursor.getString(_cursorIndexOfMsgUid);
        }
        final String _tmpMsgType;
        if (_cursor.isNull(_cursorIndexOfMsgType)) {
          _tmpMsgType = null;
        } else {
          _tmpMsgType = _cursor.getString(_cursorIndexOfMsgType);
        }
        final String _tmpPinContent;
        if (_cursor.isNull(_cursorIndexOfPinContent)) {
          _tmpPinContent = null;
        } else {
          _tmpPinContent = _cursor.getString(_cursorIndexOfPinContent);
        }
        final boolean _tmpDeleted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp != 0;
        final long _tmpEventTimestamp;
        _tmpEventTimestamp = _cursor.getLong(_cursorIndexOfEventTimestamp);
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result = new ChatPinnedMessage(_tmpEventUid,_tmpSessionId,_tmpMsgUid,_tmpMsgType,_tmpPinContent,_tmpDeleted,_tmpEventTimestamp,_tmpUserId);
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        // An event uid with no pinned row gives a null result rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
