package com.zenvavan.glocomgo.roomdb;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

/**
 * DAO for the fetch_job table (queued fetches of a chat's or a thread's messages), written the
 * way Room's processor writes it: every write runs in its own transaction.
 */
public final class ChatFetchJobDao_Impl implements ChatFetchJobDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ChatFetchJob> __insertionAdapterOfChatFetchJob;

  private final EntityDeletionOrUpdateAdapter<ChatFetchJob> __updateAdapterOfChatFetchJob;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySessionId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByThreadId;

  public ChatFetchJobDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatFetchJob = new EntityInsertionAdapter<ChatFetchJob>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `fetch_job` (`_id`,`session_id`,`thread_id`,`direction`,`from_msg_uid`,`to_msg_uid`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatFetchJob value) {
        bindJob(stmt, value);
      }
    };
    this.__updateAdapterOfChatFetchJob = new EntityDeletionOrUpdateAdapter<ChatFetchJob>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `fetch_job` SET `_id` = ?,`session_id` = ?,`thread_id` = ?,`direction` = ?,`from_msg_uid` = ?,`to_msg_uid` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatFetchJob value) {
        bindJob(stmt, value);
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM fetch_job";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM fetch_job WHERE _id= ?";
      }
    };
    this.__preparedStmtOfDeleteBySessionId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM fetch_job WHERE session_id= ?";
      }
    };
    this.__preparedStmtOfDeleteByThreadId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM fetch_job WHERE thread_id= ?";
      }
    };
  }

  // Binds the six columns in table order; a null text binds SQL NULL.
  private static void bindJob(SupportSQLiteStatement stmt, ChatFetchJob value) {
    stmt.bindLong(1, value.getId());
    bindText(stmt, 2, value.getSessionId());
    bindText(stmt, 3, value.getThreadId());
    stmt.bindLong(4, value.getDirection());
    bindText(stmt, 5, value.getFromMsgUid());
    bindText(stmt, 6, value.getToMsgUid());
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public long insert(final ChatFetchJob job) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfChatFetchJob.insertAndReturnId(job);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ChatFetchJob job) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfChatFetchJob.handle(job);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ChatFetchJob findById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fetch_job WHERE _id= ?", 1);
    _statement.bindLong(1, id);
    return queryJob(_statement);
  }

  @Override
  public long jobsExist(final String sessionId, final String fromMsgUid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fetch_job WHERE session_id= ? AND from_msg_uid= ?", 2);
    if (sessionId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sessionId);
    }
    if (fromMsgUid == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, fromMsgUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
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
  public ChatFetchJob getPendingJob() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fetch_job LIMIT 1", 0);
    return queryJob(_statement);
  }

  // Runs a query for one job and releases it; null when no row matches.
  private ChatFetchJob queryJob(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfFromMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "from_msg_uid");
      final int _cursorIndexOfToMsgUid = CursorUtil.getColumnIndexOrThrow(_cursor, "to_msg_uid");
      final ChatFetchJob _result;
      if (_cursor.moveToFirst()) {
        final String _tmpSessionId = _cursor.isNull(_cursorIndexOfSessionId) ? null : _cursor.getString(_cursorIndexOfSessionId);
        final String _tmpFromMsgUid = _cursor.isNull(_cursorIndexOfFromMsgUid) ? null : _cursor.getString(_cursorIndexOfFromMsgUid);
        _result = new ChatFetchJob(_cursor.getLong(_cursorIndexOfId), _tmpSessionId, _cursor.getInt(_cursorIndexOfDirection), _tmpFromMsgUid);
        _result.setThreadId(_cursor.isNull(_cursorIndexOfThreadId) ? null : _cursor.getString(_cursorIndexOfThreadId));
        _result.setToMsgUid(_cursor.isNull(_cursorIndexOfToMsgUid) ? null : _cursor.getString(_cursorIndexOfToMsgUid));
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
  public void deleteAll() {
    runDelete(__preparedStmtOfDeleteAll, null, false, 0);
  }

  @Override
  public void deleteById(final long id) {
    runDelete(__preparedStmtOfDeleteById, null, true, id);
  }

  @Override
  public void deleteBySessionId(final String sessionId) {
    runDelete(__preparedStmtOfDeleteBySessionId, sessionId, false, 0);
  }

  @Override
  public void deleteByThreadId(final String threadId) {
    runDelete(__preparedStmtOfDeleteByThreadId, threadId, false, 0);
  }

  // Binds the statement's one parameter (a text key, or the id when byId), if it has one, and
  // runs it in a transaction; the shared statement is released even when the delete throws.
  private void runDelete(final SharedSQLiteStatement shared, final String key, final boolean byId, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = shared.acquire();
    if (byId) {
      _stmt.bindLong(1, id);
    } else if (shared != __preparedStmtOfDeleteAll) {
      bindText(_stmt, 1, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      shared.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
