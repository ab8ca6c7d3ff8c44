/*
 * Room's implementation of DuplicateMessageDao against duplicate_message_table. The constructor
 * prepares one insertion adapter and two reusable delete statements on the same RoomDatabase.
 * Writes run inside a transaction that commits only if the statement succeeds. Reads bind
 * arguments into a pooled RoomSQLiteQuery, copy the cursor into an array, list or String, and
 * close the cursor and release the query in a finally block. Each method first asserts it is not
 * inside a suspending transaction, so such calls fail fast.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.DuplicateMessage;
import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DuplicateMessageDao_Impl extends DuplicateMessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DuplicateMessage> __insertionAdapterOfDuplicateMessage;

  // Shared statements compile their SQL once and hand out the same statement on each acquire.
  // Every use must release it, which the finally blocks do.
  private final SharedSQLiteStatement __preparedStmtOfRemoveDuplicatesById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DuplicateMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds a DuplicateMessage to the two placeholders in column order: the key at index 1, the
    // message id at index 2.
    this.__insertionAdapterOfDuplicateMessage = new EntityInsertionAdapter<DuplicateMessage>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a repeated (duplicate_key, message_id) pair violate the primary key, so
        // the insert throws and the enclosing transaction rolls back.
        return "INSERT OR ABORT INTO `duplicate_message_table` (`duplicate_key`,`message_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DuplicateMessage value) {
        // A null key is bound as NULL and then rejected by the NOT NULL column, so the insert
        // throws instead of storing the row.
        if (value.duplicateKey == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.duplicateKey);
        }
        stmt.bindLong(2, value.messageId);
      }
    };
    this.__preparedStmtOfRemoveDuplicatesById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id = ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM duplicate_message_table";
        return _query;
      }
    };
  }

  @Override
  public void insert(DuplicateMessage duplicateMessage) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in finally commits only if setTransactionSuccessful ran, so an exception from
    // the insert leaves the table unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDuplicateMessage.insert(duplicateMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeDuplicatesById(long messageId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction opens. Release in finally returns the statement
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveDuplicatesById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveDuplicatesById.release(_stmt);
    }
  }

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

  @Override
  public long[] getAllChatMessageIds(long messageId) {
    // Same SQL as the annotation, with the named parameter replaced by one positional placeholder;
    // that is why the query is acquired with 1 argument.
    final String _sql = "SELECT message_id FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id =?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getCount sizes the array before iterating, so the result length equals the row count. An
      // unmatched id gives a zero-length array, never null.
      final long[] _result = new long[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final long _item;
        _item = _cursor.getLong(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long[] getAllChatMessageIdsWithMsgUid(String messageUid) {
    final String _sql = "SELECT message_id FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id = (SELECT _id FROM message WHERE uid = ?))";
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
      final long[] _result = new long[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final long _item;
        _item = _cursor.getLong(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDuplicateKey(long messageId) {
    final String _sql = "SELECT duplicate_key FROM duplicate_message_table WHERE message_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first row is read. If the message id belongs to several keys the rest are
      // ignored, and no row at all gives null.
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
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
  public List<Long> getAllMessageIds() {
    final String _sql = "SELECT message_id FROM duplicate_message_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized from the cursor count and filled in cursor order. The SELECT has no
      // ORDER BY, so that order is whatever SQLite returns.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DuplicateMessage> getAllDuplicates() {
    final String _sql = "SELECT * FROM duplicate_message_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name instead of relying on SELECT * column order; a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfDuplicateKey = CursorUtil.getColumnIndexOrThrow(_cursor, "duplicate_key");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final List<DuplicateMessage> _result = new ArrayList<DuplicateMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DuplicateMessage _item;
        final String _tmpDuplicateKey;
        _tmpDuplicateKey = _cursor.getString(_cursorIndexOfDuplicateKey);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item = new DuplicateMessage(_tmpDuplicateKey,_tmpMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
