/*
 * Stores and reads Voicemail rows in the voicemail table of a Room database, implementing
 * VoicemailDao. The constructor prepares insert, delete and update adapters plus reusable
 * fixed-text statements, all tied to the one RoomDatabase passed in. Each write method binds its
 * arguments and runs inside a begin, mark-successful, end transaction, so a thrown exception rolls
 * the write back. Each read method acquires a RoomSQLiteQuery, maps every cursor row to a new
 * Voicemail using the same nine-column mapping, then closes the cursor and releases the query. The
 * LiveData and paged variants keep their bound query and run it again whenever the voicemail table
 * changes.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.Voicemail;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method works through the single database handle. The adapters and shared statements built
 * in the constructor are reused across calls and hold bound values only between acquire and
 * release.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VoicemailDao_Impl implements VoicemailDao {
  // Database that every adapter, shared statement and query runs against. It also supplies the
  // transactions and the invalidation tracking used by the LiveData and paged reads.
  private final RoomDatabase __db;

  // Insert that replaces any row with a clashing key. Only insert uses it.
  private final EntityInsertionAdapter<Voicemail> __insertionAdapterOfVoicemail;

  // Binds the columns exactly as the replacing insert does, but skips conflicting rows instead of
  // replacing them. Only insertVoicemail uses it.
  private final EntityInsertionAdapter<Voicemail> __insertionAdapterOfVoicemail_1;

  // Deletes by id alone, so the other fields of the Voicemail passed in play no part.
  private final EntityDeletionOrUpdateAdapter<Voicemail> __deletionAdapterOfVoicemail;

  // Rewrites all nine columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<Voicemail> __updateAdapterOfVoicemail;

  // Reusable statement with fixed SQL text, backing the method of the matching name. Each call
  // acquires it, binds it, runs it and releases it, so calls made one after another reuse one
  // compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNewVoicemail;

  private final SharedSQLiteStatement __preparedStmtOfUpdateOldVoicemail;

  private final SharedSQLiteStatement __preparedStmtOfSetVoicemailSeen;

  // Backs deleteVoicemails, which removes rows by last_synced rather than by id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteVoicemails;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Backs deleteByFileType. The fileType argument is compared with the folder column.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFileType;

  // Only supplies the query text and the binding code for each statement; no SQL runs here.
  public VoicemailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoicemail = new EntityInsertionAdapter<Voicemail>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL and passes any other id through, so 0 lets the
        // database assign the key while 42 is written as 42. Under OR REPLACE, a row that already
        // holds a clashing key is removed and the new row takes its place.
        return "INSERT OR REPLACE INTO `voicemail` (`id`,`fromExtension`,`from_name`,`duration`,`file_name`,`timestamp`,`folder`,`seen`,`last_synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Voicemail value) {
        // Positions 1 to 9 follow the column list in createQuery, so changing one without the
        // other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // Text fields map null to SQL NULL explicitly, because bindString rejects a null value.
        if (value.getFromExtension() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFromExtension());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromName());
        }
        stmt.bindLong(4, value.getDuration());
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        stmt.bindLong(6, value.getTimestamp());
        stmt.bindLong(7, value.getFolder());
        final int _tmp;
        // seen is stored as the integer 1 or 0. The readers below treat any non-zero stored value
        // as true.
        _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getLastSynced());
      }
    };
    this.__insertionAdapterOfVoicemail_1 = new EntityInsertionAdapter<Voicemail>(__db) {
      @Override
      public String createQuery() {
        // Same text as the replacing insert except for OR IGNORE. If the row would break a key or
        // uniqueness constraint, nothing is written and the existing row stays untouched.
        return "INSERT OR IGNORE INTO `voicemail` (`id`,`fromExtension`,`from_name`,`duration`,`file_name`,`timestamp`,`folder`,`seen`,`last_synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Voicemail value) {
        // Mirrors the replacing adapter position for position, so a column change must be made in
        // both places.
        stmt.bindLong(1, value.getId());
        if (value.getFromExtension() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFromExtension());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromName());
        }
        stmt.bindLong(4, value.getDuration());
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        stmt.bindLong(6, value.getTimestamp());
        stmt.bindLong(7, value.getFolder());
        final int _tmp;
        _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getLastSynced());
      }
    };
    this.__deletionAdapterOfVoicemail = new EntityDeletionOrUpdateAdapter<Voicemail>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key takes part, so a Voicemail with just its id set is enough to delete
        // its row.
        return "DELETE FROM `voicemail` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Voicemail value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfVoicemail = new EntityDeletionOrUpdateAdapter<Voicemail>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation fails the statement with an exception. The
        // exception leaves update before the transaction is marked successful, so the whole call
        // rolls back.
        return "UPDATE OR ABORT `voicemail` SET `id` = ?,`fromExtension` = ?,`from_name` = ?,`duration` = ?,`file_name` = ?,`timestamp` = ?,`folder` = ?,`seen` = ?,`last_synced` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Voicemail value) {
        // Position 1 writes id back with its own value. Position 10 selects the row, so an entity
        // whose id has no row changes nothing and raises no error.
        stmt.bindLong(1, value.getId());
        if (value.getFromExtension() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFromExtension());
        }
        if (value.getFromName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFromName());
        }
        stmt.bindLong(4, value.getDuration());
        if (value.getFileName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFileName());
        }
        stmt.bindLong(6, value.getTimestamp());
        stmt.bindLong(7, value.getFolder());
        final int _tmp;
        _tmp = value.isSeen() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getLastSynced());
        // The WHERE key, which is the same id bound at position 1.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfUpdateNewVoicemail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by sender extension plus timestamp, not by id. A null fromExtension is
        // bound as NULL, and an equality test against NULL is never true, so such a call updates
        // nothing.
        final String _query = "UPDATE voicemail SET folder = ?, last_synced = ? WHERE fromExtension = ? AND timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOldVoicemail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Like the new-voicemail update, but it also replaces file_name and forces seen to 1
        // whatever its earlier value.
        final String _query = "UPDATE voicemail SET folder = ?, file_name = ?,last_synced = ?,seen = 1 WHERE fromExtension = ? AND timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetVoicemailSeen = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets only the seen flag. The row is chosen by id, and nothing else in the row changes.
        final String _query = "UPDATE voicemail SET seen = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteVoicemails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The comparison is strict, so rows stamped with exactly the given last_synced value are
        // kept.
        final String _query = "DELETE FROM voicemail WHERE last_synced < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM voicemail";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByFileType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on folder only; an argument equal to no stored folder removes nothing.
        final String _query = "DELETE FROM voicemail WHERE folder = ?";
        return _query;
      }
    };
  }

  // Runs the replacing insert in its own transaction and returns the row id SQLite reports for the
  // written row. If the key clashed, the old row has already been replaced when this returns.
  @Override
  public long insert(final Voicemail vm) {
    // Room's check that this blocking call is not made from the context of a suspending
    // transaction it is not part of. In that case it throws IllegalStateException before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction, this one nests inside it, and the commit happens
    // only when the outer transaction ends successfully.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVoicemail.insertAndReturnId(vm);
      // Reached only if the insert did not throw. endTransaction in the finally block commits when
      // this was called and rolls back otherwise.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Ignoring insert. It returns the new row id, or -1 when a conflict caused the row to be
  // skipped, so callers can tell whether anything was written.
  @Override
  public long insertVoicemail(final Voicemail voicemail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfVoicemail_1.insertAndReturnId(voicemail);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row carrying the entity's id. A missing row is not an error; nothing changes.
  @Override
  public void delete(final Voicemail vm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVoicemail.handle(vm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // All the deletions share one transaction, so a failure partway through leaves every row in
  // place.
  @Override
  public void delete(final List<Voicemail> voicemails) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfVoicemail.handleMultiple(voicemails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Each entity updates its own row by id inside one shared transaction. An OR ABORT failure on
  // any element also rolls back the elements already done.
  @Override
  public void update(final List<Voicemail> vm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVoicemail.handleMultiple(vm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Single-entity form of the list update, with the same OR ABORT and rollback behaviour.
  @Override
  public void update(final Voicemail vm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfVoicemail.handle(vm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Bind order follows the SQL placeholders (folder, last_synced, fromExtension, timestamp), not
  // the parameter order. For example, updateNewVoicemail("200", 1234, 0, 5) sets folder 0 and
  // last_synced 5 on the rows whose fromExtension is "200" and whose timestamp is 1234.
  @Override
  public void updateNewVoicemail(final String fromExtension, final long timestamp,
      final int folder, final long lastSynced) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement if it is free, or a fresh one if another
    // caller holds it. The release in the finally block makes it reusable again, even when
    // execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNewVoicemail.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folder);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lastSynced);
    _argIndex = 3;
    if (fromExtension == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromExtension);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, timestamp);
    // The arguments are bound before the transaction starts. Only the execution itself is inside
    // the begin/end pair.
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded, so callers cannot tell whether any row matched
      // the extension and timestamp.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateNewVoicemail.release(_stmt);
    }
  }

  // Uses the same match rule as updateNewVoicemail. It also stores newFileName (NULL when null)
  // and marks the row seen. Placeholder order is folder, file_name, last_synced, fromExtension,
  // timestamp.
  @Override
  public void updateOldVoicemail(final String fromExtension, final long timestamp,
      final int folder, final String newFileName, final long lastSynced) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOldVoicemail.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folder);
    _argIndex = 2;
    if (newFileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, newFileName);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, lastSynced);
    _argIndex = 4;
    if (fromExtension == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fromExtension);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateOldVoicemail.release(_stmt);
    }
  }

  // Sets seen to 1 for one id, and an unknown id changes nothing. In this class, seen goes back to
  // false only by passing update a Voicemail whose seen is false.
  @Override
  public void setVoicemailSeen(final long messageId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetVoicemailSeen.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, messageId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetVoicemailSeen.release(_stmt);
    }
  }

  // For example, rows with last_synced 3, 5 and 7 and an argument of 5 keep the rows stamped 5 and
  // 7. Both update-by-extension methods stamp last_synced, so a pass that stamps every row it
  // touches with one value and then calls this with that value removes only the rows it did not
  // touch.
  @Override
  public void deleteVoicemails(final long last_synced) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVoicemails.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, last_synced);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteVoicemails.release(_stmt);
    }
  }

  // Clears the whole table in one transaction. Any LiveData observing voicemail then runs again
  // and sees an empty result.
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

  // Removes every row whose folder equals fileType; for example, 1 clears the rows that
  // archiveByIds moved there.
  @Override
  public void deleteByFileType(final int fileType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFileType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, fileType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFileType.release(_stmt);
    }
  }

  // Builds the IN list at call time with one placeholder per id. For example, ids [5, 9] give "...
  // WHERE id IN (?,?)" and bind 5, then 9. Rows come back in SQLite's order, not the order of ids.
  // An id with no row is simply absent from the result, and a duplicate id still yields its row
  // once.
  @Override
  public List<Voicemail> getByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM voicemail WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // Takes a pooled query object with room for _argCount arguments. The release in the finally
    // block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null element is bound as NULL, which never equals any id, so it contributes no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The check runs only after binding, but still before any database access.
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query. getColumnIndexOrThrow throws if a
      // column is missing from the result, so the SELECT * must keep all nine columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "fromExtension");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      final List<Voicemail> _result = new ArrayList<Voicemail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Voicemail _item_1;
        _item_1 = new Voicemail();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpFromExtension;
        // getString returns null for SQL NULL, so nullable text columns come back as null fields.
        _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
        _item_1.setFromExtension(_tmpFromExtension);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        _item_1.setFromName(_tmpFromName);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item_1.setDuration(_tmpDuration);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item_1.setFileName(_tmpFileName);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item_1.setTimestamp(_tmpTimestamp);
        final int _tmpFolder;
        _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
        _item_1.setFolder(_tmpFolder);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        // Any non-zero stored value reads as seen, not only 1.
        _tmpSeen = _tmp != 0;
        _item_1.setSeen(_tmpSeen);
        final long _tmpLastSynced;
        _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item_1.setLastSynced(_tmpLastSynced);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, whether the mapping finished
      // or threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns newest first by timestamp, with folder matched exactly. A folder with no rows gives an
  // empty list, never null.
  @Override
  public List<Voicemail> getAll(final int folder) {
    final String _sql = "SELECT * FROM voicemail WHERE folder = ? ORDER BY timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folder);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "fromExtension");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      final List<Voicemail> _result = new ArrayList<Voicemail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Voicemail _item;
        _item = new Voicemail();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFromExtension;
        _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
        _item.setFromExtension(_tmpFromExtension);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        _item.setFromName(_tmpFromName);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpFolder;
        _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
        _item.setFolder(_tmpFolder);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        _item.setSeen(_tmpSeen);
        final long _tmpLastSynced;
        _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item.setLastSynced(_tmpLastSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The query is bound now and run later on Room's background executor, each time the LiveData
  // becomes active or the voicemail table changes while it is observed. The resulting list becomes
  // the new value.
  @Override
  public LiveData<List<Voicemail>> getAllLive(final int folder) {
    final String _sql = "SELECT * FROM voicemail WHERE folder = ? ORDER BY timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folder);
    // false means the callable does not run inside a transaction. The array names the only table
    // whose changes trigger a new run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"voicemail"}, false, new Callable<List<Voicemail>>() {
      @Override
      public List<Voicemail> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "fromExtension");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final List<Voicemail> _result = new ArrayList<Voicemail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Voicemail _item;
            _item = new Voicemail();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFromExtension;
            _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
            _item.setFromExtension(_tmpFromExtension);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            _item.setFromName(_tmpFromName);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmpFileName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpFolder;
            _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
            _item.setFolder(_tmpFolder);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeen);
            _tmpSeen = _tmp != 0;
            _item.setSeen(_tmpSeen);
            final long _tmpLastSynced;
            _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
            _item.setLastSynced(_tmpLastSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The bound query has to outlive every run,
          // because the LiveData executes it again after each change.
          _cursor.close();
        }
      }

      // The query goes back to the pool only when this callable is garbage collected, so its
      // lifetime follows the LiveData that holds it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Binds folder once. Every DataSource the factory creates shares that bound query, and
  // LimitOffsetDataSource adds LIMIT and OFFSET to load one page at a time, newest first.
  @Override
  public DataSource.Factory<Integer, Voicemail> getAllDataSource(final int folder) {
    final String _sql = "SELECT * FROM voicemail WHERE folder = ? ORDER BY timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folder);
    return new DataSource.Factory<Integer, Voicemail>() {
      @Override
      public LimitOffsetDataSource<Voicemail> create() {
        // A change to the voicemail table invalidates this source, and the paging library then
        // asks the factory for a new one, which reuses the same bound query.
        return new LimitOffsetDataSource<Voicemail>(__db, _statement, false, new String[]{"voicemail"}) {
          @Override
          protected List<Voicemail> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(cursor, "fromExtension");
            final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(cursor, "from_name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
            final List<Voicemail> _result = new ArrayList<Voicemail>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Voicemail _item;
              _item = new Voicemail();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpFromExtension;
              _tmpFromExtension = cursor.getString(_cursorIndexOfFromExtension);
              _item.setFromExtension(_tmpFromExtension);
              final String _tmpFromName;
              _tmpFromName = cursor.getString(_cursorIndexOfFromName);
              _item.setFromName(_tmpFromName);
              final int _tmpDuration;
              _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
              _item.setDuration(_tmpDuration);
              final String _tmpFileName;
              _tmpFileName = cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmpFileName);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              _item.setTimestamp(_tmpTimestamp);
              final int _tmpFolder;
              _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              _item.setFolder(_tmpFolder);
              final boolean _tmpSeen;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfSeen);
              _tmpSeen = _tmp != 0;
              _item.setSeen(_tmpSeen);
              final long _tmpLastSynced;
              _tmpLastSynced = cursor.getLong(_cursorIndexOfLastSynced);
              _item.setLastSynced(_tmpLastSynced);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // filter is bound as the LIKE pattern exactly as given, so callers add any % or _ wildcards
  // themselves. For example, "%ann%" matches from_name values containing ann, ignoring ASCII case
  // under SQLite's default LIKE. A null filter makes LIKE yield NULL, so no row matches, and rows
  // with a NULL from_name never match.
  @Override
  public DataSource.Factory<Integer, Voicemail> getAllFilteredDataSource(final int folder,
      final String filter) {
    final String _sql = "SELECT * FROM voicemail WHERE folder = ? AND from_name LIKE ? ORDER BY timestamp DESC ";
    // Two arguments: folder at position 1 and the pattern at position 2, in the order of the
    // placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folder);
    _argIndex = 2;
    if (filter == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, filter);
    }
    return new DataSource.Factory<Integer, Voicemail>() {
      @Override
      public LimitOffsetDataSource<Voicemail> create() {
        return new LimitOffsetDataSource<Voicemail>(__db, _statement, false, new String[]{"voicemail"}) {
          @Override
          protected List<Voicemail> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(cursor, "fromExtension");
            final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(cursor, "from_name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
            final List<Voicemail> _result = new ArrayList<Voicemail>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Voicemail _item;
              _item = new Voicemail();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpFromExtension;
              _tmpFromExtension = cursor.getString(_cursorIndexOfFromExtension);
              _item.setFromExtension(_tmpFromExtension);
              final String _tmpFromName;
              _tmpFromName = cursor.getString(_cursorIndexOfFromName);
              _item.setFromName(_tmpFromName);
              final int _tmpDuration;
              _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
              _item.setDuration(_tmpDuration);
              final String _tmpFileName;
              _tmpFileName = cursor.getString(_cursorIndexOfFileName);
              _item.setFileName(_tmpFileName);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              _item.setTimestamp(_tmpTimestamp);
              final int _tmpFolder;
              _tmpFolder = cursor.getInt(_cursorIndexOfFolder);
              _item.setFolder(_tmpFolder);
              final boolean _tmpSeen;
              final int _tmp;
              _tmp = cursor.getInt(_cursorIndexOfSeen);
              _tmpSeen = _tmp != 0;
              _item.setSeen(_tmpSeen);
              final long _tmpLastSynced;
              _tmpLastSynced = cursor.getLong(_cursorIndexOfLastSynced);
              _item.setLastSynced(_tmpLastSynced);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  // Maps only the first row of the result and returns null when no row has this id.
  @Override
  public Voicemail getById(final long id) {
    final String _sql = "SELECT * FROM voicemail WHERE id = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "fromExtension");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      final Voicemail _result;
      // moveToFirst returns false on an empty result, and that is the branch that yields null.
      if(_cursor.moveToFirst()) {
        _result = new Voicemail();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFromExtension;
        _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
        _result.setFromExtension(_tmpFromExtension);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        _result.setFromName(_tmpFromName);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _result.setFileName(_tmpFileName);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final int _tmpFolder;
        _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
        _result.setFolder(_tmpFolder);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        _result.setSeen(_tmpSeen);
        final long _tmpLastSynced;
        _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _result.setLastSynced(_tmpLastSynced);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Emits null while no row has this id, and the mapped row once one exists. Deleting the row
  // changes the table, so the query runs again and null is emitted again.
  @Override
  public LiveData<Voicemail> getByIdLive(final long id) {
    final String _sql = "SELECT * FROM voicemail WHERE id = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"voicemail"}, false, new Callable<Voicemail>() {
      @Override
      public Voicemail call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "fromExtension");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final Voicemail _result;
          if(_cursor.moveToFirst()) {
            _result = new Voicemail();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpFromExtension;
            _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
            _result.setFromExtension(_tmpFromExtension);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            _result.setFromName(_tmpFromName);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _result.setFileName(_tmpFileName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result.setTimestamp(_tmpTimestamp);
            final int _tmpFolder;
            _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
            _result.setFolder(_tmpFolder);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeen);
            _tmpSeen = _tmp != 0;
            _result.setSeen(_tmpSeen);
            final long _tmpLastSynced;
            _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
            _result.setLastSynced(_tmpLastSynced);
          } else {
            _result = null;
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

  // Counts the rows whose seen is 0. A row that setVoicemailSeen, updateOldVoicemail or
  // archiveByIds has marked leaves this count.
  @Override
  public int getUnseenVoicemailCount() {
    final String _sql = "SELECT COUNT(*) FROM voicemail WHERE seen = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // COUNT(*) returns a single row, so its first column carries the count.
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

  // LiveData form of the unseen count. It runs again after every write to the voicemail table,
  // including writes that leave seen unchanged.
  @Override
  public LiveData<Integer> getUnseenVoicemailCountLive() {
    final String _sql = "SELECT COUNT(*) FROM voicemail WHERE seen = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"voicemail"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            // A NULL first column and an empty result are both delivered as a null Integer, so an
            // observer that unboxes the value must allow for null.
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Counts the rows whose folder is 0. archiveByIds sets folder to 1 and so lowers this count,
  // while updateNewVoicemail and updateOldVoicemail raise or lower it depending on the folder they
  // write.
  @Override
  public LiveData<Integer> getNewVoicemailCountLive() {
    final String _sql = "SELECT COUNT(*) FROM voicemail WHERE folder = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"voicemail"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Unlike the folder queries, this one has no ORDER BY, so the list follows whatever order SQLite
  // returns.
  @Override
  public List<Voicemail> getUnseen() {
    final String _sql = "SELECT * FROM voicemail WHERE seen = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "fromExtension");
      final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
      final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
      final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
      final List<Voicemail> _result = new ArrayList<Voicemail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Voicemail _item;
        _item = new Voicemail();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpFromExtension;
        _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
        _item.setFromExtension(_tmpFromExtension);
        final String _tmpFromName;
        _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        _item.setFromName(_tmpFromName);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item.setDuration(_tmpDuration);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final int _tmpFolder;
        _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
        _item.setFolder(_tmpFolder);
        final boolean _tmpSeen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSeen);
        _tmpSeen = _tmp != 0;
        _item.setSeen(_tmpSeen);
        final long _tmpLastSynced;
        _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item.setLastSynced(_tmpLastSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same query as getUnseen, delivered as LiveData that runs again after each change to the
  // voicemail table. The bound query is released when the callable is collected.
  @Override
  public LiveData<List<Voicemail>> getUnseenLive() {
    final String _sql = "SELECT * FROM voicemail WHERE seen = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"voicemail"}, false, new Callable<List<Voicemail>>() {
      @Override
      public List<Voicemail> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "fromExtension");
          final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(_cursor, "from_name");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(_cursor, "folder");
          final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "seen");
          final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced");
          final List<Voicemail> _result = new ArrayList<Voicemail>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Voicemail _item;
            _item = new Voicemail();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpFromExtension;
            _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
            _item.setFromExtension(_tmpFromExtension);
            final String _tmpFromName;
            _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            _item.setFromName(_tmpFromName);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpFileName;
            _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            _item.setFileName(_tmpFileName);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setTimestamp(_tmpTimestamp);
            final int _tmpFolder;
            _tmpFolder = _cursor.getInt(_cursorIndexOfFolder);
            _item.setFolder(_tmpFolder);
            final boolean _tmpSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSeen);
            _tmpSeen = _tmp != 0;
            _item.setSeen(_tmpSeen);
            final long _tmpLastSynced;
            _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
            _item.setLastSynced(_tmpLastSynced);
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

  // Sets folder to 1 and seen to 1 for every listed id in a single statement. For example, ids [3,
  // 4, 8] compile "... WHERE id IN (?,?,?)" and bind 3, 4 and 8.
  @Override
  public void archiveByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE voicemail SET folder = 1,seen = 1 WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The placeholder count changes with the size of the list, so the statement is compiled fresh
    // on each call rather than taken from a shared statement.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Placeholders are filled in list order starting at 1. A null element is bound as NULL and
    // matches no row.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Every listed row changes together; if execution throws, none of them changes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Builds its list the same way as archiveByIds, but with DELETE. Ids without a row are ignored,
  // and all the matching rows are removed in one transaction.
  @Override
  public void deleteAllById(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM voicemail WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // A single statement removes every match, so no loop or per-id transaction is needed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
