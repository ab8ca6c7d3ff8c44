/*
 * Maps SmsMessage objects to and from rows of sms_message_old through Room, and reads slide-joined
 * rows from sms_mms_slide_view_old into SmsMessageWithSlideOld. The constructor builds two
 * insertion adapters, one update adapter and nine shared UPDATE or DELETE statements against the
 * single RoomDatabase it is given. Write methods borrow one of these statements, bind it and run
 * it inside a transaction. Queries either run on the caller's thread and map a Cursor column by
 * column, or hand a Callable to CoroutinesRoom.execute and finish through a Kotlin Continuation,
 * or, for paging, return a DataSource.Factory. Two methods pass this instance to
 * SmsStore.SmsStoreHelpers, so helper logic can call back into the DAO.
 */
package app.sms;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.CoroutinesRoom;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import messaging.SmsMessageWithSlideOld;

/**
 * Reads and writes rows of sms_message_old, and for the slide-aware reads, the name
 * sms_mms_slide_view_old. Every write has the same order: assertNotSuspendingTransaction(), then
 * beginTransaction(), the statement, setTransactionSuccessful() only once the statement has
 * returned, and endTransaction() in a finally block. Each prepared-statement field's acquire()
 * result is passed back to that field's release() in an outer finally, which runs even when
 * binding or execution throws.
 */
public final class SmsMessageDaoImpl implements SmsMessageDao {
  /**
   * The database that every adapter and statement here is built on; it also supplies the
   * transactions and the query calls.
   */
  private final RoomDatabase __db;

  /**
   * INSERT OR IGNORE adapter: an insert that would break a constraint, such as a duplicate _id, is
   * skipped instead of raising an error.
   */
  private final EntityInsertionAdapter<SmsMessage> __insertionAdapterOfSmsMessage;

  /**
   * INSERT OR REPLACE adapter used by insertMessage; on a conflicting key, SQLite deletes the
   * existing row and writes the new one in its place.
   */
  private final EntityInsertionAdapter<SmsMessage> __insertionAdapterOfSmsMessage_1;

  /**
   * Whole-row UPDATE keyed by _id, with OR ABORT, so a constraint conflict stops the statement and
   * undoes its changes.
   */
  private final EntityDeletionOrUpdateAdapter<SmsMessage> __updateAdapterOfSmsMessage;

  /**
   * Marks a number's unread rows as read, up to and including a timestamp; used by markReadUntil.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkReadBefore;

  /**
   * Marks every unread row of one number as read; used by markRead.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkRead;

  /**
   * Sets status on the row with a given _id; updateMessageType and updateStatusByGlocomId both use
   * it, so they borrow the same compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  /**
   * Sets status and server_id together on the row with a given _id; used by
   * updateConversationServerId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusAndServerId;

  /**
   * Sets status on every row with a given server_id; used by updateStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus_1;

  /**
   * Sets status to 3 and records delivery_timestamp for a server_id; used by updateReadFlag.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkDelivered;

  /**
   * Sets status to 0 and replaces sent_timestamp for an _id; used by markDelivered.
   */
  private final SharedSQLiteStatement __preparedStmtOfResetSent;

  /**
   * Deletes every row for one number; used by deleteConversation(String).
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNumber;

  /**
   * Empties sms_message_old; used by clear.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * The constructor only builds objects and compiles no SQL. Each SharedSQLiteStatement compiles
   * its query on its first acquire() and hands back that same statement on later acquires while it
   * is free. The query strings below therefore need to match the schema when a method is called,
   * not when the DAO is built.
   */
  public SmsMessageDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSmsMessage = new EntityInsertionAdapter<SmsMessage>(__db) {
      @Override
      public String createQuery() {
        // The parameters are, in order, server_id, number, status, message, sent_timestamp,
        // delivery_timestamp, read, type and _id, and bind() below must fill indexes 1 to 9 in
        // that same order. nullif(?, 0) turns a getMessageId() of 0 into NULL for _id, while a
        // value such as 42 is stored as 42.
        return "INSERT OR IGNORE INTO `sms_message_old` (`server_id`,`number`,`status`,`message`,`sent_timestamp`,`delivery_timestamp`,`read`,`type`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final SmsMessage entity) {
        // Each nullable field is bound as SQL NULL when its getter returns null. The null branch
        // comes first because unboxing a null Integer or Long for bindLong would throw.
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getServerId());
        }
        if (entity.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumber());
        }
        // status, sentTimestamp and type have no null branch and are bound straight as numbers.
        statement.bindLong(3, entity.getStatus());
        if (entity.getMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        statement.bindLong(5, entity.getSentTimestamp());
        if (entity.getDeliveryTimestamp() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getDeliveryTimestamp());
        }
        // The boolean read flag is stored as 1 or 0, which is why the read side treats any
        // non-zero value as true.
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getType());
        // The raw id is bound here; the nullif in the SQL, not this code, handles the 0 case.
        statement.bindLong(9, entity.getMessageId());
      }
    };
    this.__insertionAdapterOfSmsMessage_1 = new EntityInsertionAdapter<SmsMessage>(__db) {
      @Override
      public String createQuery() {
        // Same column list and binding as the OR IGNORE adapter. Only the conflict clause differs,
        // so a row that collides on _id or another unique column is replaced instead of skipped.
        return "INSERT OR REPLACE INTO `sms_message_old` (`server_id`,`number`,`status`,`message`,`sent_timestamp`,`delivery_timestamp`,`read`,`type`,`_id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final SmsMessage entity) {
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getServerId());
        }
        if (entity.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumber());
        }
        statement.bindLong(3, entity.getStatus());
        if (entity.getMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        statement.bindLong(5, entity.getSentTimestamp());
        if (entity.getDeliveryTimestamp() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getDeliveryTimestamp());
        }
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getType());
        // NULL never equals another value in a uniqueness check, so a messageId of 0 cannot make
        // this insert replace an existing row through _id.
        statement.bindLong(9, entity.getMessageId());
      }
    };
    this.__updateAdapterOfSmsMessage = new EntityDeletionOrUpdateAdapter<SmsMessage>(__db) {
      @Override
      public String createQuery() {
        // Writes every column, including _id, and finds the row by _id, so this statement has ten
        // parameters where the inserts have nine.
        return "UPDATE OR ABORT `sms_message_old` SET `server_id` = ?,`number` = ?,`status` = ?,`message` = ?,`sent_timestamp` = ?,`delivery_timestamp` = ?,`read` = ?,`type` = ?,`_id` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(final androidx.sqlite.db.SupportSQLiteStatement statement, final SmsMessage entity) {
        if (entity.getServerId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getServerId());
        }
        if (entity.getNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNumber());
        }
        statement.bindLong(3, entity.getStatus());
        if (entity.getMessage() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getMessage());
        }
        statement.bindLong(5, entity.getSentTimestamp());
        if (entity.getDeliveryTimestamp() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getDeliveryTimestamp());
        }
        final int _tmp = entity.isRead() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getType());
        // Index 9 sets _id and index 10 is the WHERE key. Both come from getMessageId(), so this
        // adapter never moves a row to a new _id: an entity with messageId 7 rewrites row 7 and
        // leaves its _id at 7.
        statement.bindLong(9, entity.getMessageId());
        statement.bindLong(10, entity.getMessageId());
      }
    };
    this.__preparedStmtOfMarkReadBefore = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The <= makes the bound inclusive. With unread rows sent at 100, 200 and 300 and a bound
        // of 200, the first two are marked read. The read = 0 test leaves rows that are already
        // read untouched, so they are not counted as changed.
        final String _query = "UPDATE sms_message_old SET read = 1 WHERE number = ? AND read = 0 AND sent_timestamp <= ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkRead = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no time limit here: every row of the number whose read is 0 becomes 1.
        final String _query = "UPDATE sms_message_old SET read = 1 WHERE number = ? AND read = 0";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE sms_message_old SET status = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatusAndServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both values are set in one statement, so status and server_id change together or not at
        // all.
        final String _query = "UPDATE sms_message_old SET status = ?, server_id = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The key is server_id rather than _id, so every row that shares that server_id changes.
        final String _query = "UPDATE sms_message_old SET status = ? WHERE server_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkDelivered = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Status 3 is a literal in the SQL; only delivery_timestamp and server_id are parameters.
        final String _query = "UPDATE sms_message_old SET status = 3, delivery_timestamp = ? WHERE server_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfResetSent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Status 0 is a literal in the SQL; the new sent_timestamp and the _id are the parameters.
        final String _query = "UPDATE sms_message_old SET status = 0, sent_timestamp = ? WHERE _id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM sms_message_old WHERE number = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row in the table is deleted.
        final String _query = "DELETE FROM sms_message_old";
        return _query;
      }
    };
  }

  /**
   * Uses the OR REPLACE adapter, so inserting an entity whose _id already exists replaces that
   * row. The returned long is the row ID that SQLite reports for the inserted row.
   */
  @Override
  public long insertMessage(final SmsMessage message) {
    // Room's check that this blocking call is not made from inside a suspending transaction; the
    // other blocking methods here make the same check first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfSmsMessage_1.insertAndReturnId(message);
      // Runs only after the insert has returned. If insertAndReturnId throws, this line is skipped
      // and endTransaction() rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markReadUntil(final String number, final long upToTimestamp) {
    __db.assertNotSuspendingTransaction();
    // acquire() returns the shared compiled statement, or a separate one if another call is
    // already using it. Whichever it returns must go back through release() in the outer finally.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfMarkReadBefore.acquire();
    try {
      int _argIndex = 1;
      // A null number is bound as NULL, and number = NULL is never true in SQL, so nothing is
      // marked.
      if (number == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, number);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, upToTimestamp);
      // Binding happens before the transaction begins; the transaction covers only the execution.
      __db.beginTransaction();
      try {
        // The changed-row count from executeUpdateDelete() is dropped, so callers cannot tell whether anything was
        // marked.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // release() runs after endTransaction(), and it also runs when binding throws before any
      // transaction has started.
      __preparedStmtOfMarkReadBefore.release(_stmt);
    }
  }

  @Override
  public void markRead(final String number) {
    // Same flow as markReadUntil but with a single parameter. Here too the count of changed rows
    // is not returned.
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfMarkRead.acquire();
    try {
      int _argIndex = 1;
      if (number == null) {
        _stmt.bindNull(_argIndex);
      } else {
        // As in markReadUntil, a null number matches no row, so the call changes nothing.
        _stmt.bindString(_argIndex, number);
      }
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkRead.release(_stmt);
    }
  }

  /**
   * Runs the store helper between beginTransaction() and endTransaction(), so every statement it
   * issues falls inside that one transaction. If it throws, setTransactionSuccessful() is skipped.
   */
  @Override
  public boolean updateServerIdIfExists(final int messageId, final Integer serverId,
      final int status) {
    __db.beginTransaction();
    try {
      // The helper receives this DAO, so any DAO methods it calls on that instance run inside the
      // transaction opened above. Its boolean result is returned unchanged.
      final boolean _result = SmsStore.SmsStoreHelpers.resendMessage(SmsMessageDaoImpl.this, messageId, serverId, status);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateStatus(final Integer serverId, final int status) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus_1.acquire();
    try {
      int _argIndex = 1;
      // status is parameter 1 and serverId parameter 2, matching the order of SET and WHERE in the
      // SQL.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      // A null serverId binds NULL, which matches no row, so the method then returns 0.
      if (serverId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, serverId);
      }
      __db.beginTransaction();
      try {
        // executeUpdateDelete() returns the number of rows changed, for example 2 when two rows
        // share the server_id, and that count becomes the method's result.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStatus_1.release(_stmt);
    }
  }

  @Override
  public int updateReadFlag(final int serverId, final int deliveredAt) {
    __db.assertNotSuspendingTransaction();
    // Borrows the delivered statement: on rows whose server_id equals serverId, status becomes 3
    // and delivery_timestamp becomes deliveredAt. The count of changed rows is returned.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfMarkDelivered.acquire();
    try {
      int _argIndex = 1;
      // deliveredAt is an int widened to long for binding. Parameter 1 is the timestamp and
      // parameter 2 the server id, matching the order in the SQL.
      _stmt.bindLong(_argIndex, deliveredAt);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, serverId);
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkDelivered.release(_stmt);
    }
  }

  @Override
  public void markDelivered(final int messageId, final long sentAt) {
    __db.assertNotSuspendingTransaction();
    // Borrows the reset statement: on the row whose _id equals messageId, status becomes 0 and
    // sent_timestamp becomes sentAt.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfResetSent.acquire();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, sentAt);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, messageId);
      __db.beginTransaction();
      try {
        // The count of changed rows is dropped, so a messageId that matches no row passes without
        // any sign.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfResetSent.release(_stmt);
    }
  }

  @Override
  public int updateConversationServerId(final int localId, final Integer serverId,
      final int status) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusAndServerId.acquire();
    try {
      int _argIndex = 1;
      // Parameters follow the SQL: status first, then server_id, then the _id key.
      _stmt.bindLong(_argIndex, status);
      _argIndex = 2;
      // Here null is a value to write, not a filter: a null serverId sets server_id to NULL on the
      // matched row.
      if (serverId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, serverId);
      }
      _argIndex = 3;
      // localId is the WHERE key and is bound last because it is the third placeholder.
      _stmt.bindLong(_argIndex, localId);
      __db.beginTransaction();
      try {
        // Returns the number of rows whose _id equalled localId.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStatusAndServerId.release(_stmt);
    }
  }

  @Override
  public int updateMessageType(final int messageId, final int newType) {
    __db.assertNotSuspendingTransaction();
    // Borrows the status-by-_id statement, so newType is written into the status column of the row
    // whose _id equals messageId, and the type column keeps its value. The count of changed rows
    // is returned.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, newType);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, messageId);
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }

  @Override
  public void deleteConversation(final String number) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNumber.acquire();
    try {
      int _argIndex = 1;
      // A null number deletes nothing, because number = NULL is never true.
      if (number == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, number);
      }
      __db.beginTransaction();
      try {
        // The count of deleted rows is dropped.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteByNumber.release(_stmt);
    }
  }

  @Override
  public void deleteConversation(final int conversationId) {
    __db.assertNotSuspendingTransaction();
    // Compiles a fresh statement on each call instead of borrowing a shared one. It targets
    // sms_conversation_old, a different table from the one the rest of this class writes.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt =
        __db.compileStatement("DELETE FROM sms_conversation_old WHERE _id = ?");
    try {
      _stmt.bindLong(1, conversationId);
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is closed in finally so it does not outlive the call. An IOException from
      // close() is ignored, so it can neither hide an exception from the delete nor fail a delete
      // that has already committed.
      try {
        _stmt.close();
      } catch (java.io.IOException ignored) {
      }
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // The delete runs in one transaction, so if it throws, the table keeps its rows.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<SmsMessage> getAllMessages() {
    // Selects rows with status 0 and a non-null message, oldest sent_timestamp first. Rows with
    // equal timestamps come back in no set order.
    final String _sql = "SELECT * FROM sms_message_old WHERE status = 0 AND message IS NOT NULL ORDER BY sent_timestamp ASC";
    // Borrows a pooled query object sized for 0 arguments; the release() in finally returns it to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until the cursor is ready; the null means no
    // cancellation signal is used.
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a schema change shows up here rather than as wrong data.
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
      final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      // The list is sized to the row count. With no matching rows, the method returns an empty
      // list, never null.
      final List<SmsMessage> _result = new ArrayList<SmsMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SmsMessage _item;
        final Integer _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final Long _tmpDeliveryTimestamp;
        if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
          _tmpDeliveryTimestamp = null;
        } else {
          _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
        }
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        // Any non-zero read value maps to true, so both 1 and 2 read as true.
        _tmpRead = _tmp != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // The constructor takes every field except the id.
        _item = new SmsMessage(_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        // The _id has to be set separately after construction; mapping code that skips this leaves
        // the object without its row id.
        _item.setMessageId(_tmpMessageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before release() runs, and both happen in finally, even when mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getMessagesByNumber(final String number,final kotlin.coroutines.Continuation<? super List<SmsMessage>> $completion) {
    // There is no DESC, so rows come oldest first.
    final String _sql = "SELECT * FROM sms_message_old WHERE number = ? ORDER BY sent_timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binding happens on the caller's thread before execute(); the Callable later only reads the
    // already-bound statement.
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The signal is passed to CoroutinesRoom.execute, which can cancel the running query when the
    // coroutine is cancelled.
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    // The false means no transaction wraps the read. The result reaches the caller through
    // $completion.
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SmsMessage>>() {
      @Override
      public List<SmsMessage> call() throws Exception {
        // Runs when CoroutinesRoom.execute invokes the Callable, off the caller's suspension
        // point.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
          final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
          final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final List<SmsMessage> _result = new ArrayList<SmsMessage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SmsMessage _item;
            final Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final long _tmpSentTimestamp;
            _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            final Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
              _tmpDeliveryTimestamp = null;
            } else {
              _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item = new SmsMessage(_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _item.setMessageId(_tmpMessageId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query both happen inside call(), so the pooled
          // query stays bound until the mapping has finished.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getMessageIdsByNumber(final String number,final kotlin.coroutines.Continuation<? super List<Long>> $completion) {
    // The bound argument is used as a full-text MATCH expression against sms_message_fts_old, and
    // each hit is joined to sms_message_old through rowid = _id. Results run newest first, and for
    // equal sent_timestamp the larger _id comes first: ids 9 and 7 sent at the same time come back
    // as 9, then 7.
    final String _sql = "SELECT sms_message_old._id FROM sms_message_fts_old JOIN sms_message_old ON sms_message_old._id = sms_message_fts_old.rowid WHERE sms_message_fts_old MATCH ? ORDER BY sms_message_old.sent_timestamp DESC, sms_message_old._id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Long _item;
            // Reads column 0, the selected _id. A NULL there is kept as a null element instead of
            // being skipped.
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
    }, $completion);
  }

  /**
   * Delegates to the store helper without a transaction around it.
   */
  @Override
  public int countMessages(final String number) {
    return SmsStore.SmsStoreHelpers.mergeLatestAndCount(SmsMessageDaoImpl.this, number);
  }

  @Override
  public int countMessagesByNumber(final String number) {
    // The LEFT JOIN yields one row per slide, or a single row for a message with no slide, and
    // COUNT(*) counts those joined rows. A message with 3 slides plus one with none gives 4.
    final String _sql = "SELECT COUNT(*) FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id WHERE msg.number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate without GROUP BY yields one row; the 0 branch covers a cursor that has none.
      if (_cursor.moveToFirst()) {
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
  public int countMessagesSince(final String number, final long since) {
    // Same joined count, limited to sent_timestamp strictly below since, so a message sent exactly
    // at since is left out.
    final String _sql = "SELECT COUNT(*) FROM sms_message_old msg LEFT JOIN mms_slide_old s ON msg._id = s.msg_id WHERE msg.number = ? AND msg.sent_timestamp < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 2;
    // since is parameter 2, after the number, matching the order of the placeholders.
    _statement.bindLong(_argIndex, since);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
  public Object updateConversationNumber(final String number, final long messagesRead,
      final kotlin.coroutines.Continuation<? super Integer> $completion) {
    // Same count as countMessagesSince, with messagesRead bound as the upper limit on
    // sent_timestamp. It runs through CoroutinesRoom.execute instead of on the calling thread.
    final String _sql = "SELECT COUNT(*) FROM sms_message_old msg  LEFT JOIN mms_slide_old s ON msg._id = s.msg_id  WHERE msg.number = ? AND msg.sent_timestamp < ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, messagesRead);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // The result is a boxed Integer: null when the cursor has no row or column 0 is NULL,
          // otherwise the count.
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public List<SmsMessageWithSlideOld> getMessages(final long since) {
    // Reads the slide view instead of the base table and keeps rows with status 0 that were sent
    // strictly before since.
    final String _sql = "SELECT * FROM sms_mms_slide_view_old WHERE (status = 0 AND sent_timestamp < ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, since);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      // The view supplies the message columns and the s_-prefixed slide columns; all 18 are
      // resolved by name before the loop.
      final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
      final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfSType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_type");
      final int _cursorIndexOfSContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_content");
      final int _cursorIndexOfSFileTransferStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_transfer_status");
      final int _cursorIndexOfSIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_is_deleted");
      final int _cursorIndexOfSLocalFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_local_file_path");
      final int _cursorIndexOfSContentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_content_type");
      final int _cursorIndexOfSFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_name");
      final int _cursorIndexOfSFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_size");
      final List<SmsMessageWithSlideOld> _result = new ArrayList<SmsMessageWithSlideOld>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SmsMessageWithSlideOld _item;
        final int _tmpId;
        // _id is read without a null check, while each s_ field is checked, so a row whose slide
        // columns are NULL maps to null slide fields instead of zeros.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Integer _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final Long _tmpDeliveryTimestamp;
        if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
          _tmpDeliveryTimestamp = null;
        } else {
          _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
        }
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final Integer _tmpSId;
        if (_cursor.isNull(_cursorIndexOfSId)) {
          _tmpSId = null;
        } else {
          _tmpSId = _cursor.getInt(_cursorIndexOfSId);
        }
        final Integer _tmpSType;
        if (_cursor.isNull(_cursorIndexOfSType)) {
          _tmpSType = null;
        } else {
          _tmpSType = _cursor.getInt(_cursorIndexOfSType);
        }
        final String _tmpSContent;
        if (_cursor.isNull(_cursorIndexOfSContent)) {
          _tmpSContent = null;
        } else {
          _tmpSContent = _cursor.getString(_cursorIndexOfSContent);
        }
        final Integer _tmpSFileTransferStatus;
        if (_cursor.isNull(_cursorIndexOfSFileTransferStatus)) {
          _tmpSFileTransferStatus = null;
        } else {
          _tmpSFileTransferStatus = _cursor.getInt(_cursorIndexOfSFileTransferStatus);
        }
        final Integer _tmpSIsDeleted;
        if (_cursor.isNull(_cursorIndexOfSIsDeleted)) {
          _tmpSIsDeleted = null;
        } else {
          _tmpSIsDeleted = _cursor.getInt(_cursorIndexOfSIsDeleted);
        }
        final String _tmpSLocalFilePath;
        if (_cursor.isNull(_cursorIndexOfSLocalFilePath)) {
          _tmpSLocalFilePath = null;
        } else {
          _tmpSLocalFilePath = _cursor.getString(_cursorIndexOfSLocalFilePath);
        }
        final String _tmpSContentType;
        if (_cursor.isNull(_cursorIndexOfSContentType)) {
          _tmpSContentType = null;
        } else {
          _tmpSContentType = _cursor.getString(_cursorIndexOfSContentType);
        }
        final String _tmpSFileName;
        if (_cursor.isNull(_cursorIndexOfSFileName)) {
          _tmpSFileName = null;
        } else {
          _tmpSFileName = _cursor.getString(_cursorIndexOfSFileName);
        }
        final Long _tmpSFileSize;
        if (_cursor.isNull(_cursorIndexOfSFileSize)) {
          _tmpSFileSize = null;
        } else {
          _tmpSFileSize = _cursor.getLong(_cursorIndexOfSFileSize);
        }
        // Unlike SmsMessage, this type takes its id in the constructor, so no setter call follows.
        // The arguments follow the column order resolved above.
        _item = new SmsMessageWithSlideOld(_tmpId,_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType,_tmpSId,_tmpSType,_tmpSContent,_tmpSFileTransferStatus,_tmpSIsDeleted,_tmpSLocalFilePath,_tmpSContentType,_tmpSFileName,_tmpSFileSize);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DataSource.Factory<Integer, SmsMessageWithSlideOld> getPagedMessagesByNumber(
      final String number) {
    // The number is bound once here, and every source built by create() reuses this same bound
    // statement. There is no ORDER BY, so page order follows SQLite's row order.
    final String _sql = "SELECT * FROM sms_mms_slide_view_old WHERE number = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    return new DataSource.Factory<Integer, SmsMessageWithSlideOld>() {
      @Override
      public androidx.room.paging.LimitOffsetDataSource<SmsMessageWithSlideOld> create() {
        // Each create() returns a LimitOffsetDataSource that pages the shared statement with LIMIT
        // and OFFSET. It is invalidated when sms_mms_slide_view_old is reported as changed, so the
        // paging consumer can call create() again for fresh data.
        return new androidx.room.paging.LimitOffsetDataSource<SmsMessageWithSlideOld>(__db, _statement, false, true, "sms_mms_slide_view_old") {
          @Override
          protected List<SmsMessageWithSlideOld> convertRows(final Cursor _cursor) {
            final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
            final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
            final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
            final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
            final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
            final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfSId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
            final int _cursorIndexOfSType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_type");
            final int _cursorIndexOfSContent = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_content");
            final int _cursorIndexOfSFileTransferStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_transfer_status");
            final int _cursorIndexOfSIsDeleted = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_is_deleted");
            final int _cursorIndexOfSLocalFilePath = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_local_file_path");
            final int _cursorIndexOfSContentType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_content_type");
            final int _cursorIndexOfSFileName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_name");
            final int _cursorIndexOfSFileSize = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "s_file_size");
            // One item per cursor row, with the same column mapping as getMessages.
            final List<SmsMessageWithSlideOld> _result = new ArrayList<SmsMessageWithSlideOld>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final SmsMessageWithSlideOld _item;
              final int _tmpId;
              _tmpId = _cursor.getInt(_cursorIndexOfId);
              final Integer _tmpServerId;
              if (_cursor.isNull(_cursorIndexOfServerId)) {
                _tmpServerId = null;
              } else {
                _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
              }
              final String _tmpNumber;
              if (_cursor.isNull(_cursorIndexOfNumber)) {
                _tmpNumber = null;
              } else {
                _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
              }
              final int _tmpStatus;
              _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
              final String _tmpMessage;
              if (_cursor.isNull(_cursorIndexOfMessage)) {
                _tmpMessage = null;
              } else {
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
              }
              final long _tmpSentTimestamp;
              _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
              final Long _tmpDeliveryTimestamp;
              if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
                _tmpDeliveryTimestamp = null;
              } else {
                _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
              }
              final boolean _tmpRead;
              final int _tmp;
              _tmp = _cursor.getInt(_cursorIndexOfRead);
              _tmpRead = _tmp != 0;
              final int _tmpType;
              _tmpType = _cursor.getInt(_cursorIndexOfType);
              final Integer _tmpSId;
              if (_cursor.isNull(_cursorIndexOfSId)) {
                _tmpSId = null;
              } else {
                _tmpSId = _cursor.getInt(_cursorIndexOfSId);
              }
              final Integer _tmpSType;
              if (_cursor.isNull(_cursorIndexOfSType)) {
                _tmpSType = null;
              } else {
                _tmpSType = _cursor.getInt(_cursorIndexOfSType);
              }
              final String _tmpSContent;
              if (_cursor.isNull(_cursorIndexOfSContent)) {
                _tmpSContent = null;
              } else {
                _tmpSContent = _cursor.getString(_cursorIndexOfSContent);
              }
              final Integer _tmpSFileTransferStatus;
              if (_cursor.isNull(_cursorIndexOfSFileTransferStatus)) {
                _tmpSFileTransferStatus = null;
              } else {
                _tmpSFileTransferStatus = _cursor.getInt(_cursorIndexOfSFileTransferStatus);
              }
              final Integer _tmpSIsDeleted;
              if (_cursor.isNull(_cursorIndexOfSIsDeleted)) {
                _tmpSIsDeleted = null;
              } else {
                _tmpSIsDeleted = _cursor.getInt(_cursorIndexOfSIsDeleted);
              }
              final String _tmpSLocalFilePath;
              if (_cursor.isNull(_cursorIndexOfSLocalFilePath)) {
                _tmpSLocalFilePath = null;
              } else {
                _tmpSLocalFilePath = _cursor.getString(_cursorIndexOfSLocalFilePath);
              }
              final String _tmpSContentType;
              if (_cursor.isNull(_cursorIndexOfSContentType)) {
                _tmpSContentType = null;
              } else {
                _tmpSContentType = _cursor.getString(_cursorIndexOfSContentType);
              }
              final String _tmpSFileName;
              if (_cursor.isNull(_cursorIndexOfSFileName)) {
                _tmpSFileName = null;
              } else {
                _tmpSFileName = _cursor.getString(_cursorIndexOfSFileName);
              }
              final Long _tmpSFileSize;
              if (_cursor.isNull(_cursorIndexOfSFileSize)) {
                _tmpSFileSize = null;
              } else {
                _tmpSFileSize = _cursor.getLong(_cursorIndexOfSFileSize);
              }
              _item = new SmsMessageWithSlideOld(_tmpId,_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType,_tmpSId,_tmpSType,_tmpSContent,_tmpSFileTransferStatus,_tmpSIsDeleted,_tmpSLocalFilePath,_tmpSContentType,_tmpSFileName,_tmpSFileSize);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public SmsMessage getMessageByServerId(final int serverId) {
    // There is no ORDER BY or LIMIT: if several rows share the server_id, only the first one the
    // cursor yields is mapped.
    final String _sql = "SELECT * FROM sms_message_old WHERE server_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // serverId is a primitive int here, so unlike updateStatus this lookup has no NULL case.
    _statement.bindLong(_argIndex, serverId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
      final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final SmsMessage _result;
      // When no row matches, the method returns null.
      if (_cursor.moveToFirst()) {
        final Integer _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final Long _tmpDeliveryTimestamp;
        if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
          _tmpDeliveryTimestamp = null;
        } else {
          _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
        }
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result = new SmsMessage(_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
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
  public Object getMessageById(final int id,final kotlin.coroutines.Continuation<? super SmsMessage> $completion) {
    // Same query as getMessageByLocalId. This variant hands a CancellationSignal and $completion
    // to CoroutinesRoom.execute instead of returning the row directly.
    final String _sql = "SELECT * FROM sms_message_old WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = androidx.room.util.DBUtil.createCancellationSignal();
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SmsMessage>() {
      @Override
      public SmsMessage call() throws Exception {
        // The statement was bound when getMessageById was called; this body runs later, when
        // CoroutinesRoom.execute invokes the Callable.
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
          final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
          final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
          final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
          final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
          final SmsMessage _result;
          // A missing _id completes the coroutine with null.
          if (_cursor.moveToFirst()) {
            final Integer _tmpServerId;
            if (_cursor.isNull(_cursorIndexOfServerId)) {
              _tmpServerId = null;
            } else {
              _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
            }
            final String _tmpNumber;
            if (_cursor.isNull(_cursorIndexOfNumber)) {
              _tmpNumber = null;
            } else {
              _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            }
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final long _tmpSentTimestamp;
            _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
            final Long _tmpDeliveryTimestamp;
            if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
              _tmpDeliveryTimestamp = null;
            } else {
              _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
            }
            final boolean _tmpRead;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfRead);
            _tmpRead = _tmp != 0;
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result = new SmsMessage(_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType);
            final int _tmpMessageId;
            _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
            _result.setMessageId(_tmpMessageId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public SmsMessage getMessageByLocalId(final int localId) {
    // Blocking lookup by _id on the calling thread; it returns null when no row has that _id.
    final String _sql = "SELECT * FROM sms_message_old WHERE _id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, localId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
      final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final SmsMessage _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final Long _tmpDeliveryTimestamp;
        if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
          _tmpDeliveryTimestamp = null;
        } else {
          _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
        }
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result = new SmsMessage(_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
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
  public SmsMessage findMessageByNumberAndTime(final String number, final long after) {
    // Keeps rows for the number with status -1 and read 1 that were sent strictly after the given
    // time, and takes the newest. With matches at 250 and 400 and after = 100, the row at 400 is
    // returned; a row sent exactly at after is left out.
    final String _sql = "SELECT * FROM sms_message_old WHERE number = ? AND status = -1 AND read = 1 AND sent_timestamp > ? ORDER BY sent_timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, after);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
      final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final SmsMessage _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final Long _tmpDeliveryTimestamp;
        if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
          _tmpDeliveryTimestamp = null;
        } else {
          _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
        }
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result = new SmsMessage(_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
      } else {
        // No qualifying row gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countUnreadByNumber(final String number) {
    // Selects the _id of the earliest row for the number with status -1 and read not equal to 1;
    // LIMIT 1 keeps only that row.
    final String _sql = "SELECT _id FROM sms_message_old WHERE number = ? AND status = -1 AND read != 1 ORDER BY sent_timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The method returns that _id value; with no matching row it returns 0.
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
  public SmsMessage findLatestByNumber(final String number) {
    // Same filter and ordering as countUnreadByNumber, but the whole row is mapped. Ascending
    // sent_timestamp with LIMIT 1 picks the earliest match, so 100 is chosen over 200. read != 1
    // also leaves out rows whose read is NULL, because that comparison yields NULL.
    final String _sql = "SELECT * FROM sms_message_old WHERE number = ? AND status = -1 AND read != 1 ORDER BY sent_timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfServerId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfNumber = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
      final int _cursorIndexOfSentTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "sent_timestamp");
      final int _cursorIndexOfDeliveryTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "delivery_timestamp");
      final int _cursorIndexOfRead = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "read");
      final int _cursorIndexOfType = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMessageId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final SmsMessage _result;
      if (_cursor.moveToFirst()) {
        final Integer _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        }
        final String _tmpNumber;
        if (_cursor.isNull(_cursorIndexOfNumber)) {
          _tmpNumber = null;
        } else {
          _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpMessage;
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
        }
        final long _tmpSentTimestamp;
        _tmpSentTimestamp = _cursor.getLong(_cursorIndexOfSentTimestamp);
        final Long _tmpDeliveryTimestamp;
        if (_cursor.isNull(_cursorIndexOfDeliveryTimestamp)) {
          _tmpDeliveryTimestamp = null;
        } else {
          _tmpDeliveryTimestamp = _cursor.getLong(_cursorIndexOfDeliveryTimestamp);
        }
        final boolean _tmpRead;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfRead);
        _tmpRead = _tmp != 0;
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result = new SmsMessage(_tmpServerId,_tmpNumber,_tmpStatus,_tmpMessage,_tmpSentTimestamp,_tmpDeliveryTimestamp,_tmpRead,_tmpType);
        final int _tmpMessageId;
        _tmpMessageId = _cursor.getInt(_cursorIndexOfMessageId);
        _result.setMessageId(_tmpMessageId);
      } else {
        // No qualifying row gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no additional classes.
  public static List<Class<?>> getRequiredClasses() {
    // Collections.emptyList() is immutable, so a caller cannot add to the returned list.
    return Collections.emptyList();
  }
  /**
   * Borrows the same status-by-_id statement as updateMessageType: status is written to the row
   * whose _id equals glocomId, and the count of changed rows is returned. Indexes 1 and 2 are
   * bound directly instead of through a running index.
   */
  @Override
  public int updateStatusByGlocomId(final int glocomId, final int status) {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
    try {
      _stmt.bindLong(1, status);
      _stmt.bindLong(2, glocomId);
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateStatus.release(_stmt);
    }
  }
}
