/*
 * Data access object for the modified_fetch_job table, where each fetch job holds a session id, a
 * thread id, a from-timestamp and a numeric id. The constructor prepares every statement once
 * against the shared RoomDatabase: entity adapters for insert, delete and update, and reusable
 * statements for the deletes by id, session, thread and of all rows. Writes run synchronously,
 * each in its own transaction. The two watch methods return LiveData that re-runs its bound query
 * whenever the table changes, while getFirst reads once and returns the job with the smallest id,
 * or null.
 */
package app.chat;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the modified_fetch_job table. Every write calls assertNotSuspendingTransaction(), then
 * beginTransaction(), runs the statement, calls setTransactionSuccessful() only if the statement
 * did not throw, and calls endTransaction() in finally so it runs on failure too.
 */
public final class ModifiedFetchJobDaoImpl implements FetchJobDao {
  /**
   * Shared by every statement and by the invalidation tracker that drives the LiveData queries.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FetchJob> __insertionAdapterOfFetchJob;

  private final EntityDeletionOrUpdateAdapter<FetchJob> __deletionAdapterOfFetchJob;

  private final EntityDeletionOrUpdateAdapter<FetchJob> __updateAdapterOfFetchJob;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBySession;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByThread;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ModifiedFetchJobDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFetchJob = new EntityInsertionAdapter<FetchJob>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new job whose id is still 0 is inserted
        // without one while a nonzero id is stored as given; OR ABORT makes a constraint violation
        // throw and undo just this statement.
        return "INSERT OR ABORT INTO `modified_fetch_job` (`session_id`,`thread_id`,`from_timestamp`,`id`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FetchJob value) {
        // Null strings go through bindNull, since bindString does not accept null.
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getThreadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThreadId());
        }
        stmt.bindLong(3, value.getFromTimestamp());
        // Position 4 feeds the nullif in the query, so the bind order must match the column list
        // above.
        stmt.bindLong(4, value.getId());
      }
    };
    this.__deletionAdapterOfFetchJob = new EntityDeletionOrUpdateAdapter<FetchJob>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row; the other fields of the passed job are ignored.
        return "DELETE FROM `modified_fetch_job` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FetchJob value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfFetchJob = new EntityDeletionOrUpdateAdapter<FetchJob>(__db) {
      @Override
      public String createQuery() {
        // The row is found by its current id and id is rewritten with the same value, so a job
        // whose id matches no row changes nothing and throws nothing.
        return "UPDATE OR ABORT `modified_fetch_job` SET `session_id` = ?,`thread_id` = ?,`from_timestamp` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FetchJob value) {
        if (value.getSessionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSessionId());
        }
        if (value.getThreadId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getThreadId());
        }
        stmt.bindLong(3, value.getFromTimestamp());
        // Positions 4 and 5 both get the id: 4 is the SET value, 5 the WHERE value.
        stmt.bindLong(4, value.getId());
        stmt.bindLong(5, value.getId());
      }
    };
    // Each SharedSQLiteStatement keeps one compiled statement that callers acquire, bind and
    // release; the delete methods below follow that order.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM modified_fetch_job  WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySession = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM modified_fetch_job  WHERE session_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByThread = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM modified_fetch_job  WHERE  thread_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM modified_fetch_job";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FetchJob job) {
    // Room's guard against running this blocking write inside a suspending transaction; it runs
    // before the transaction opens.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The generated id is not returned or copied back into job, so job.getId() still holds what
      // the caller set.
      __insertionAdapterOfFetchJob.insert(job);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FetchJob task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded; deleting a job with no
      // matching row is a silent no-op.
      __deletionAdapterOfFetchJob.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FetchJob task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFetchJob.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long fetchJobId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before beginTransaction(). It is released in
    // finally, after endTransaction(), so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, fetchJobId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteBySession(final String session) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySession.acquire();
    // A null session binds NULL, and session_id = NULL is never true in SQL, so
    // deleteBySession(null) removes nothing rather than the rows with a null session.
    if (session == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, session);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBySession.release(_stmt);
    }
  }

  @Override
  public void deleteByThread(final String thread) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByThread.acquire();
    // As in deleteBySession, a null thread matches no row, because thread_id = NULL is never true.
    if (thread == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, thread);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByThread.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No parameters, so the statement runs as acquired and empties the table in one transaction.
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
  public LiveData<List<FetchJob>> watchBySession(final String session) {
    // The query is acquired and bound once, and the same bound statement is reused every time the
    // LiveData re-runs it; a null session yields an empty list.
    final String _sql = "SELECT * FROM modified_fetch_job WHERE session_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (session == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, session);
    }
    // The LiveData re-queries whenever modified_fetch_job is invalidated by a write; false means
    // the Callable runs outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"modified_fetch_job"}, false, new Callable<List<FetchJob>>() {
      @Override
      public List<FetchJob> call() throws Exception {
        // false skips copying the cursor into a window first, and null passes no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run; a missing column throws instead of
          // reading the wrong index.
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
          final int _cursorIndexOfFromTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "from_timestamp");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Sized from the row count to avoid regrowth while filling.
          final List<FetchJob> _result = new ArrayList<FetchJob>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FetchJob _item;
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpThreadId;
            if (_cursor.isNull(_cursorIndexOfThreadId)) {
              _tmpThreadId = null;
            } else {
              _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
            }
            final long _tmpFromTimestamp;
            _tmpFromTimestamp = _cursor.getLong(_cursorIndexOfFromTimestamp);
            // The constructor takes only the three data columns, so id is applied afterwards
            // through setId.
            _item = new FetchJob(_tmpSessionId,_tmpThreadId,_tmpFromTimestamp);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable is garbage-collected, because the
      // LiveData may run it any number of times until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<FetchJob>> watchByThread(final String threadId) {
    // Same shape as watchBySession, filtered on thread_id; a null threadId yields an empty list.
    final String _sql = "SELECT * FROM modified_fetch_job WHERE thread_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (threadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, threadId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"modified_fetch_job"}, false, new Callable<List<FetchJob>>() {
      @Override
      public List<FetchJob> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
          final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
          final int _cursorIndexOfFromTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "from_timestamp");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<FetchJob> _result = new ArrayList<FetchJob>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FetchJob _item;
            final String _tmpSessionId;
            if (_cursor.isNull(_cursorIndexOfSessionId)) {
              _tmpSessionId = null;
            } else {
              _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
            }
            final String _tmpThreadId;
            if (_cursor.isNull(_cursorIndexOfThreadId)) {
              _tmpThreadId = null;
            } else {
              _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
            }
            final long _tmpFromTimestamp;
            _tmpFromTimestamp = _cursor.getLong(_cursorIndexOfFromTimestamp);
            _item = new FetchJob(_tmpSessionId,_tmpThreadId,_tmpFromTimestamp);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public FetchJob getFirst() {
    // Ascending id with LIMIT 1 picks the job with the smallest id.
    final String _sql = "SELECT * FROM modified_fetch_job ORDER BY id ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The guard runs after the query is acquired but before it executes; no transaction wraps this
    // single read.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "session_id");
      final int _cursorIndexOfThreadId = CursorUtil.getColumnIndexOrThrow(_cursor, "thread_id");
      final int _cursorIndexOfFromTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "from_timestamp");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final FetchJob _result;
      // moveToFirst is false on an empty table, which makes getFirst return null.
      if (_cursor.moveToFirst()) {
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpThreadId;
        if (_cursor.isNull(_cursorIndexOfThreadId)) {
          _tmpThreadId = null;
        } else {
          _tmpThreadId = _cursor.getString(_cursorIndexOfThreadId);
        }
        final long _tmpFromTimestamp;
        _tmpFromTimestamp = _cursor.getLong(_cursorIndexOfFromTimestamp);
        _result = new FetchJob(_tmpSessionId,_tmpThreadId,_tmpFromTimestamp);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the watch methods, the query is used once, so it goes back to the pool as soon as
      // the cursor closes.
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, since every column maps to a String or long.
    return Collections.emptyList();
  }
}
