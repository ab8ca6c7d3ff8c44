/*
 * Implements RecentDao with Room for the recent table. Writes go through three entity adapters
 * (insert or replace, delete by id, update by id) and two reusable prepared statements for bulk
 * deletes. Each write runs as begin, mark successful, end transaction, so a throw rolls the work
 * back. Reads map cursor columns by name onto Recent or GroupedRecent objects: two paging
 * factories collapse rows that share group_criteria, one method returns the highest-id row, and
 * one returns LiveData that queries again whenever recent changes. The timestamp column maps to
 * the date property on both types.
 */
package com.zenvavan.glocomgo.roomdb;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvavan.glocomgo.ui.phone.GroupedRecent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecentDao_Impl extends RecentDao {
  /**
   * Database that owns every adapter, statement and transaction below.
   */
  private final RoomDatabase __db;

  /**
   * Each adapter compiles its SQL once and binds one Recent to it per call; the update adapter
   * uses the same base class as the delete adapter because both bind an entity and run an
   * update-or-delete statement.
   */
  private final EntityInsertionAdapter<Recent> __insertionAdapterOfRecent;

  private final EntityDeletionOrUpdateAdapter<Recent> __deletionAdapterOfRecent;

  private final EntityDeletionOrUpdateAdapter<Recent> __updateAdapterOfRecent;

  /**
   * Shared statements are compiled once and lent out by acquire(); each acquire is matched by a
   * release() in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public RecentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecent = new EntityInsertionAdapter<Recent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any row whose id already exists before inserting, and nullif(?, 0)
        // binds an id of 0 as NULL for the database to fill. A Recent with id 0 therefore goes in
        // as a new row, while one with id 7 overwrites row 7.
        return "INSERT OR REPLACE INTO `recent` (`id`,`name`,`number`,`type`,`avatar`,`timestamp`,`direction`,`duration`,`group_criteria`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recent value) {
        // Parameter positions follow the column list in the SQL: 1 id, 2 name, 3 number, and so on
        // up to 9 group_criteria.
        stmt.bindLong(1, value.getId());
        // Nullable text columns get bindNull because bindString rejects a null value.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        stmt.bindLong(4, value.getType());
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        // The date property fills the timestamp column.
        stmt.bindLong(6, value.getDate());
        stmt.bindLong(7, value.getDirection());
        stmt.bindLong(8, value.getDuration());
        stmt.bindLong(9, value.getGroupCriteria());
      }
    };
    this.__deletionAdapterOfRecent = new EntityDeletionOrUpdateAdapter<Recent>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a Recent whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `recent` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recent value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecent = new EntityDeletionOrUpdateAdapter<Recent>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id equals the tenth parameter. OR ABORT stops the
        // statement on a constraint conflict, and the exception reaches the caller, whose
        // transaction then rolls back.
        return "UPDATE OR ABORT `recent` SET `id` = ?,`name` = ?,`number` = ?,`type` = ?,`avatar` = ?,`timestamp` = ?,`direction` = ?,`duration` = ?,`group_criteria` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recent value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        stmt.bindLong(4, value.getType());
        if (value.getAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAvatar());
        }
        stmt.bindLong(6, value.getDate());
        stmt.bindLong(7, value.getDirection());
        stmt.bindLong(8, value.getDuration());
        stmt.bindLong(9, value.getGroupCriteria());
        // Same id as parameter 1, so the row keeps its key while the other columns change.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Exact match on number; no pattern.
        final String _query = "DELETE FROM recent WHERE number=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recent";
        return _query;
      }
    };
  }

  @Override
  public long insert(Recent recent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, also when the insert replaced an existing row.
      long _result = __insertionAdapterOfRecent.insertAndReturnId(recent);
      // Must come after the write and before endTransaction: if insertAndReturnId throws, this
      // line is skipped and the endTransaction in finally rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Recent recents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id-bound delete for this one entity; the count of removed rows is discarded.
      __deletionAdapterOfRecent.handle(recents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Recent recents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows is discarded, so updating an id that has no row returns
      // normally.
      __updateAdapterOfRecent.handle(recents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertRecent(final Recent recent) {
    // Runs the base class's insertRecent inside one transaction, so every write it makes commits
    // or rolls back together.
    __db.beginTransaction();
    try {
      long _result = super.insertRecent(recent);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByNumber(String number) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a fresh one while another caller holds it. It is
    // bound before the transaction starts and released only after endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByNumber.acquire();
    int _argIndex = 1;
    // A null number binds NULL, and number = NULL is never true in SQL, so the call then deletes
    // nothing.
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByNumber.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of recent in a single statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public DataSource.Factory<Integer, GroupedRecent> getAllDataSourceGrouped2() {
    // One output row per distinct group_criteria, with items_grouped counting the rows that share
    // it: three rows with group_criteria 12 become one item with items_grouped 3. The other
    // columns are bare columns, which SQLite takes from one row of each group. The groups are
    // ordered by that row's timestamp, newest first.
    final String _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, name, number, avatar, timestamp, duration, direction, type, group_criteria FROM recent GROUP BY group_criteria ORDER BY timestamp DESC ";
    // No parameters; this one acquired query is shared by every data source the factory creates.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, GroupedRecent>() {
      @Override
      public LimitOffsetDataSource<GroupedRecent> create() {
        // LimitOffsetDataSource pages the query with LIMIT and OFFSET and is invalidated when the
        // recent table changes, so the paged list reloads.
        return new LimitOffsetDataSource<GroupedRecent>(__db, _statement, false, "recent") {
          @Override
          protected List<GroupedRecent> convertRows(Cursor cursor) {
            // Column indexes are resolved by name once per page. getColumnIndexOrThrow throws if
            // the SELECT list no longer provides a name.
            final int _cursorIndexOfItemsGrouped = CursorUtil.getColumnIndexOrThrow(cursor, "items_grouped");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(cursor, "group_criteria");
            // Sized from the cursor's row count, which for one page is at most that page's limit.
            final List<GroupedRecent> _result = new ArrayList<GroupedRecent>(cursor.getCount());
            while(cursor.moveToNext()) {
              final GroupedRecent _item;
              _item = new GroupedRecent();
              final int _tmpItems_grouped;
              // items_grouped exists only in this SELECT; it is not a column of recent.
              _tmpItems_grouped = cursor.getInt(_cursorIndexOfItemsGrouped);
              _item.setItemsGrouped(_tmpItems_grouped);
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpName;
              _tmpName = cursor.getString(_cursorIndexOfName);
              _item.setName(_tmpName);
              final String _tmpNumber;
              _tmpNumber = cursor.getString(_cursorIndexOfNumber);
              _item.setNumber(_tmpNumber);
              final String _tmpAvatar;
              _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              _item.setAvatar(_tmpAvatar);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              // timestamp lands in the date property, as on insert.
              _item.setDate(_tmpTimestamp);
              final long _tmpDuration;
              _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
              _item.setDuration(_tmpDuration);
              final int _tmpDirection;
              _tmpDirection = cursor.getInt(_cursorIndexOfDirection);
              _item.setDirection(_tmpDirection);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              _item.setType(_tmpType);
              final long _tmpGroup_criteria;
              _tmpGroup_criteria = cursor.getLong(_cursorIndexOfGroupCriteria);
              _item.setGroupCriteria(_tmpGroup_criteria);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public DataSource.Factory<Integer, GroupedRecent> getAllDataSourceGrouped2(String searchQuery) {
    // Same grouping, limited to rows whose name or number matches. WHERE runs before GROUP BY, so
    // items_grouped counts only the matching rows of each group.
    final String _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, name, number, avatar, timestamp, duration, direction, type, group_criteria FROM recent WHERE name LIKE ? OR number LIKE ? GROUP BY group_criteria ORDER BY timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The one searchQuery fills both placeholders unchanged and no wildcards are added: "%55%"
    // matches any number containing 55, while "55" matches only an exact 55. A null query makes
    // both LIKE tests null and returns no rows.
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    _argIndex = 2;
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    return new DataSource.Factory<Integer, GroupedRecent>() {
      @Override
      public LimitOffsetDataSource<GroupedRecent> create() {
        return new LimitOffsetDataSource<GroupedRecent>(__db, _statement, false, "recent") {
          @Override
          protected List<GroupedRecent> convertRows(Cursor cursor) {
            final int _cursorIndexOfItemsGrouped = CursorUtil.getColumnIndexOrThrow(cursor, "items_grouped");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(cursor, "avatar");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(cursor, "direction");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(cursor, "group_criteria");
            final List<GroupedRecent> _result = new ArrayList<GroupedRecent>(cursor.getCount());
            while(cursor.moveToNext()) {
              final GroupedRecent _item;
              _item = new GroupedRecent();
              final int _tmpItems_grouped;
              _tmpItems_grouped = cursor.getInt(_cursorIndexOfItemsGrouped);
              _item.setItemsGrouped(_tmpItems_grouped);
              final long _tmpId;
              _tmpId = cursor.getLong(_cursorIndexOfId);
              _item.setId(_tmpId);
              final String _tmpName;
              _tmpName = cursor.getString(_cursorIndexOfName);
              _item.setName(_tmpName);
              final String _tmpNumber;
              _tmpNumber = cursor.getString(_cursorIndexOfNumber);
              _item.setNumber(_tmpNumber);
              final String _tmpAvatar;
              _tmpAvatar = cursor.getString(_cursorIndexOfAvatar);
              _item.setAvatar(_tmpAvatar);
              final long _tmpTimestamp;
              _tmpTimestamp = cursor.getLong(_cursorIndexOfTimestamp);
              _item.setDate(_tmpTimestamp);
              final long _tmpDuration;
              _tmpDuration = cursor.getLong(_cursorIndexOfDuration);
              _item.setDuration(_tmpDuration);
              final int _tmpDirection;
              _tmpDirection = cursor.getInt(_cursorIndexOfDirection);
              _item.setDirection(_tmpDirection);
              final int _tmpType;
              _tmpType = cursor.getInt(_cursorIndexOfType);
              _item.setType(_tmpType);
              final long _tmpGroup_criteria;
              _tmpGroup_criteria = cursor.getLong(_cursorIndexOfGroupCriteria);
              _item.setGroupCriteria(_tmpGroup_criteria);
              _result.add(_item);
            }
            return _result;
          }
        };
      }
    };
  }

  @Override
  public Recent retrieveLastRecent() {
    // Picks the highest id, not the latest timestamp; LIMIT 1 keeps a single row.
    final String _sql = "SELECT * FROM recent ORDER BY id DESC  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
      final Recent _result;
      // On an empty table the cursor has no first row, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new Recent();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpAvatar;
        _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        _result.setAvatar(_tmpAvatar);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setDate(_tmpTimestamp);
        final int _tmpDirection;
        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
        _result.setDirection(_tmpDirection);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        _result.setDuration(_tmpDuration);
        final long _tmpGroup_criteria;
        _tmpGroup_criteria = _cursor.getLong(_cursorIndexOfGroupCriteria);
        _result.setGroupCriteria(_tmpGroup_criteria);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Recent>> getRecentsByNumberLive(String number) {
    // Every row for one number, newest first; a null number matches nothing.
    final String _sql = "SELECT * FROM recent WHERE number =? ORDER BY timestamp DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    // The LiveData observes the recent table and, while it has active observers, runs call() again
    // on Room's query executor after each change.
    return __db.getInvalidationTracker().createLiveData(new String[]{"recent"}, false, new Callable<List<Recent>>() {
      @Override
      public List<Recent> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
          final List<Recent> _result = new ArrayList<Recent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recent _item;
            _item = new Recent();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final String _tmpAvatar;
            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
            _item.setAvatar(_tmpAvatar);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item.setDate(_tmpTimestamp);
            final int _tmpDirection;
            _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
            _item.setDirection(_tmpDirection);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            _item.setDuration(_tmpDuration);
            final long _tmpGroup_criteria;
            _tmpGroup_criteria = _cursor.getLong(_cursorIndexOfGroupCriteria);
            _item.setGroupCriteria(_tmpGroup_criteria);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because each new run of call() reuses the same
          // statement.
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable is garbage collected, since no single run
      // can release it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
