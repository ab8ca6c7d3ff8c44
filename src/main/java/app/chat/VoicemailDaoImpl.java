package app.chat;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.paging.DataSource;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for the voicemail table. Every write runs in its own transaction. Every read fills all nine
 * columns into Voicemail objects, and a SQL NULL in a text column stays a null string.
 */
public final class VoicemailDaoImpl implements VoicemailDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Voicemail> __insertionAdapterOfVoicemail;

  private final EntityInsertionAdapter<Voicemail> __insertionAdapterOfVoicemail_1;

  private final EntityDeletionOrUpdateAdapter<Voicemail> __deletionAdapterOfVoicemail;

  private final EntityDeletionOrUpdateAdapter<Voicemail> __updateAdapterOfVoicemail;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSynced;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSeen;

  private final SharedSQLiteStatement __preparedStmtOfMarkSeen;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSynced;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteFolder;

  public VoicemailDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoicemail = new EntityInsertionAdapter<Voicemail>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif passes NULL instead of an id of 0, which leaves id assignment to the table's key
        // rules. Any other id is stored as given. OR REPLACE overwrites a stored row that
        // conflicts on a unique key.
        return "INSERT OR REPLACE INTO `voicemail` (`id`,`fromExtension`,`from_name`,`duration`,`file_name`,`timestamp`,`folder`,`seen`,`last_synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Voicemail entity) {
        // Bind positions must follow the column list in the SQL above: id, fromExtension,
        // from_name, duration, file_name, timestamp, folder, seen, last_synced.
        statement.bindLong(1, entity.getId());
        if (entity.getFromExtension() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFromExtension());
        }
        if (entity.getFromName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFromName());
        }
        statement.bindLong(4, entity.getDuration());
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        statement.bindLong(6, entity.getTimestamp());
        statement.bindLong(7, entity.getFolder());
        // seen is stored as 1 or 0. Every reader in this class treats any non-zero value as true.
        final int _tmp = entity.isSeen() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getLastSynced());
      }
    };
    this.__insertionAdapterOfVoicemail_1 = new EntityInsertionAdapter<Voicemail>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same columns and bind order as the replace adapter above. OR IGNORE inserts nothing when
        // a conflicting row exists and leaves that row as it was.
        return "INSERT OR IGNORE INTO `voicemail` (`id`,`fromExtension`,`from_name`,`duration`,`file_name`,`timestamp`,`folder`,`seen`,`last_synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Voicemail entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFromExtension() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFromExtension());
        }
        if (entity.getFromName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFromName());
        }
        statement.bindLong(4, entity.getDuration());
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        statement.bindLong(6, entity.getTimestamp());
        statement.bindLong(7, entity.getFolder());
        final int _tmp = entity.isSeen() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getLastSynced());
      }
    };
    this.__deletionAdapterOfVoicemail = new EntityDeletionOrUpdateAdapter<Voicemail>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `voicemail` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Voicemail entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfVoicemail = new EntityDeletionOrUpdateAdapter<Voicemail>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Placeholder 10 is the WHERE id, so the row is found by the entity's current id.
        // Placeholder 1 writes that same id back. OR ABORT stops this statement on a constraint
        // conflict.
        return "UPDATE OR ABORT `voicemail` SET `id` = ?,`fromExtension` = ?,`from_name` = ?,`duration` = ?,`file_name` = ?,`timestamp` = ?,`folder` = ?,`seen` = ?,`last_synced` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Voicemail entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getFromExtension() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getFromExtension());
        }
        if (entity.getFromName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFromName());
        }
        statement.bindLong(4, entity.getDuration());
        if (entity.getFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getFileName());
        }
        statement.bindLong(6, entity.getTimestamp());
        statement.bindLong(7, entity.getFolder());
        final int _tmp = entity.isSeen() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindLong(9, entity.getLastSynced());
        // This must stay the same value as placeholder 1, or the update would also try to change
        // the row's id.
        statement.bindLong(10, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are matched by sender extension plus timestamp, not by id, so every row sharing
        // that pair is updated. The seen flag is left as it was.
        final String _query = "UPDATE voicemail SET folder = ?, file_name = ?,last_synced = ?,from_name = ? WHERE fromExtension = ? AND timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSeen = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same match and same columns as the synced update, plus seen forced to 1. Nothing in this
        // statement can clear seen.
        final String _query = "UPDATE voicemail SET folder = ?, file_name = ?,last_synced = ?,from_name = ?,seen = 1 WHERE fromExtension = ? AND timestamp = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkSeen = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE voicemail SET seen = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Strict less-than. With a cutoff of 1000, a row synced at 999 is removed and a row synced
        // at 1000 stays.
        final String _query = "DELETE FROM voicemail WHERE last_synced < ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM voicemail";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteFolder = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM voicemail WHERE folder = ?";
        return _query;
      }
    };
  }

  /**
   * Uses the OR IGNORE adapter. A voicemail that conflicts with a stored one keeps the stored row,
   * including its folder and seen flag.
   */
  @Override
  public long insert(final Voicemail voicemail) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfVoicemail_1.insertAndReturnId(voicemail);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Placeholders are filled in SQL order, which differs from the parameter order: folder,
   * file_name, last_synced, from_name, then the match keys from_extension and timestamp. A null
   * from_extension matches no row, because fromExtension = NULL is never true in SQL.
   */
  @Override
  public void update(final String from_extension, final long timestamp, final int folder,
      final String file_name, final long last_synced, final String from_name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSynced.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folder);
    _argIndex = 2;
    if (file_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, file_name);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, last_synced);
    _argIndex = 4;
    if (from_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from_name);
    }
    _argIndex = 5;
    if (from_extension == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from_extension);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSynced.release(_stmt);
    }
  }

  /**
   * Same binding order and matching as update. In addition, every matched row ends up seen.
   */
  @Override
  public void updateSeen(final String from_extension, final long timestamp, final int folder,
      final String file_name, final long last_synced, final String from_name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSeen.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, folder);
    _argIndex = 2;
    if (file_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, file_name);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, last_synced);
    _argIndex = 4;
    if (from_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from_name);
    }
    _argIndex = 5;
    if (from_extension == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, from_extension);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSeen.release(_stmt);
    }
  }

  @Override
  public void markSeen(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSeen.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkSeen.release(_stmt);
    }
  }

  /**
   * Removes every row whose last_synced is below the cutoff, whatever its folder or seen state.
   */
  @Override
  public void deleteSyncedBefore(final long lastSyncedIsBefore) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSynced.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, lastSyncedIsBefore);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSynced.release(_stmt);
    }
  }

  /**
   * Clears the whole table in one statement, across all folders.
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
   * Moves the given ids to folder 1 and marks them seen. markUnseenByIds reverses this. The SQL is
   * rebuilt on each call because the number of placeholders depends on the list size.
   */
  @Override
  public void setFolderAndSeen(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE voicemail SET folder = 1,");
    _stringBuilder.append("seen = 1 WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Placeholders are numbered from 1 in list order, one per element. The number bound here must
    // equal _inputSize.
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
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
   * Ids with no stored row are skipped without error. A repeated id is harmless, because each row
   * is deleted once.
   */
  @Override
  public void deleteByIds(final List<Long> ids) {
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
      _argIndex++;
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
   * Reverse of setFolderAndSeen: rows go back to folder 0 and unseen. That puts them back in what
   * getInboxLive and getInboxCount read.
   */
  @Override
  public void markUnseenByIds(final List<Long> ids) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE voicemail SET folder = 0,");
    _stringBuilder.append("seen = 0 WHERE id IN (");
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
      _argIndex++;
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
   * Paged source for one folder, newest timestamp first. The folder is bound once when this
   * factory is built, so showing another folder needs a new call.
   */
  @Override
  public DataSource.Factory<Integer, Voicemail> getByFolder(final int folder) {
    final String _sql = "SELECT * FROM voicemail WHERE folder = ? ORDER BY timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, folder);
    return new DataSource.Factory<Integer, Voicemail>() {
      @Override
      public LimitOffsetDataSource<Voicemail> create() {
        // The table name here determines which changes invalidate the paged data. It must match
        // the table the query reads.
        return new LimitOffsetDataSource<Voicemail>(__db, _statement, false, true, "voicemail") {
          @Override
          @NonNull
          protected List<Voicemail> convertRows(@NonNull final Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfFromExtension = CursorUtil.getColumnIndexOrThrow(cursor, "fromExtension");
            final int _cursorIndexOfFromName = CursorUtil.getColumnIndexOrThrow(cursor, "from_name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(cursor, "file_name");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfFolder = CursorUtil.getColumnIndexOrThrow(cursor, "folder");
            final int _cursorIndexOfSeen = CursorUtil.getColumnIndexOrThrow(cursor, "seen");
            final int _cursorIndexOfLastSynced = CursorUtil.getColumnIndexOrThrow(cursor, "last_synced");
            // Rows are read in the cursor's order, which is timestamp descending from the query.
            final List<Voicemail> _result = new ArrayList<Voicemail>(cursor.getCount());
            while(cursor.moveToNext()) {
              final Voicemail _item;
              _item = new Voicemail();
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpFromExtension;
              if (cursor.isNull(_cursorIndexOfFromExtension)) {
                _tmpFromExtension = null;
              } else {
                _tmpFromExtension = cursor.getString(_cursorIndexOfFromExtension);
              }
              _item.setFromExtension(_tmpFromExtension);
              final String _tmpFromName;
              if (cursor.isNull(_cursorIndexOfFromName)) {
                _tmpFromName = null;
              } else {
                _tmpFromName = cursor.getString(_cursorIndexOfFromName);
              }
              _item.setFromName(_tmpFromName);
              final int _tmpDuration;
              _tmpDuration = cursor.getInt(_cursorIndexOfDuration);
              _item.setDuration(_tmpDuration);
              final String _tmpFileName;
              if (cursor.isNull(_cursorIndexOfFileName)) {
                _tmpFileName = null;
              } else {
                _tmpFileName = cursor.getString(_cursorIndexOfFileName);
              }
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

  @Override
  public LiveData<List<Voicemail>> getInboxLive(final int limit) {
    // Folder 0 is the inbox here and in getInboxCount. In SQLite a negative LIMIT removes the
    // upper bound.
    final String _sql = "SELECT * FROM voicemail WHERE folder = 0 ORDER BY timestamp DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    // The LiveData re-runs the query whenever the voicemail table changes. The limit stays the
    // value bound above for the LiveData's whole life.
    return __db.getInvalidationTracker().createLiveData(new String[] {"voicemail"}, false, new Callable<List<Voicemail>>() {
      @Override
      @Nullable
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
            if (_cursor.isNull(_cursorIndexOfFromExtension)) {
              _tmpFromExtension = null;
            } else {
              _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
            }
            _item.setFromExtension(_tmpFromExtension);
            final String _tmpFromName;
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            }
            _item.setFromName(_tmpFromName);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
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

  @Override
  public LiveData<Integer> getInboxCount() {
    // COUNT(*) always returns exactly one non-null row. The null branches below therefore do not
    // occur, and an empty inbox yields 0.
    final String _sql = "SELECT COUNT(*) FROM voicemail WHERE folder = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[] {"voicemail"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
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

  /**
   * Rows come back in database order, not in the order of ids. Unknown ids are skipped, and a
   * repeated id still yields only one row.
   */
  @Override
  public List<Voicemail> getByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM voicemail WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // No fixed arguments come before the id list, so the argument count equals the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread, not wrapped in a transaction.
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
        final Voicemail _item_1;
        _item_1 = new Voicemail();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpFromExtension;
        if (_cursor.isNull(_cursorIndexOfFromExtension)) {
          _tmpFromExtension = null;
        } else {
          _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
        }
        _item_1.setFromExtension(_tmpFromExtension);
        final String _tmpFromName;
        if (_cursor.isNull(_cursorIndexOfFromName)) {
          _tmpFromName = null;
        } else {
          _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
        }
        _item_1.setFromName(_tmpFromName);
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
        _item_1.setDuration(_tmpDuration);
        final String _tmpFileName;
        if (_cursor.isNull(_cursorIndexOfFileName)) {
          _tmpFileName = null;
        } else {
          _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        }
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
        _tmpSeen = _tmp != 0;
        _item_1.setSeen(_tmpSeen);
        final long _tmpLastSynced;
        _tmpLastSynced = _cursor.getLong(_cursorIndexOfLastSynced);
        _item_1.setLastSynced(_tmpLastSynced);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The statement is released on every path, including when reading the cursor throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<Voicemail> getLiveById(final long id) {
    // Only the first row is mapped. The LiveData carries null when no row has this id, including
    // after that row is deleted.
    final String _sql = "SELECT * FROM voicemail WHERE id = ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return __db.getInvalidationTracker().createLiveData(new String[] {"voicemail"}, false, new Callable<Voicemail>() {
      @Override
      @Nullable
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
          // Any further rows with the same id are ignored.
          if (_cursor.moveToFirst()) {
            _result = new Voicemail();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpFromExtension;
            if (_cursor.isNull(_cursorIndexOfFromExtension)) {
              _tmpFromExtension = null;
            } else {
              _tmpFromExtension = _cursor.getString(_cursorIndexOfFromExtension);
            }
            _result.setFromExtension(_tmpFromExtension);
            final String _tmpFromName;
            if (_cursor.isNull(_cursorIndexOfFromName)) {
              _tmpFromName = null;
            } else {
              _tmpFromName = _cursor.getString(_cursorIndexOfFromName);
            }
            _result.setFromName(_tmpFromName);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            _result.setDuration(_tmpDuration);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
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

  // This DAO needs no type converters
  public static List<Class<?>> getTypeConverters() {
    return Collections.emptyList();
  }
}
