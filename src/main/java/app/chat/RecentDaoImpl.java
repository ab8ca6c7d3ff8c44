/*
 * Stores and reads call-history rows in the SQLite table `recent` through Room, implementing the
 * abstract RecentCallDao. Writes use insert, update and delete adapters or reusable shared
 * statements built once in the constructor. Each write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception rolls it back. Reads come in three
 * forms: blocking lists of RecentCall mapped by column name; paged, Flow or LiveData results that
 * Room runs again whenever `recent` changes; and CallRecord lists built from a GROUP BY
 * group_criteria query and mapped by column position. The RoomDatabase is the only state the
 * methods share.
 */
package app.chat;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Room-style DAO over the single table `recent`. insertWithUuid() and insertCalls() reuse logic
 * from the RecentCallDao base class through super calls, which run inside transactions opened
 * here.
 */
public final class RecentDaoImpl extends RecentCallDao
{
    /**
     * The one database that every adapter, shared statement and query in this class is tied to;
     * all transactions and queries below go through it.
     */
    private final RoomDatabase database;
    /**
     * Binds all eleven columns of a RecentCall into the INSERT OR REPLACE text returned by its
     * createQuery(); used by insert() and insertAllCalls().
     */
    private final EntityInsertionAdapter<RecentCall> insertAdapter;
    /**
     * Deletes by row id alone; only getRowId() is read from the entity it is given.
     */
    private final EntityDeletionOrUpdateAdapter<RecentCall> deleteAdapter;
    /**
     * Rewrites every column of the row whose id equals the entity's row id; update() drives it.
     */
    private final EntityDeletionOrUpdateAdapter<RecentCall> updateAdapter;
    /**
     * Reusable compiled DELETE keyed on number, acquired and released by deleteByNumber().
     */
    private final SharedSQLiteStatement deleteByNumberStatement;
    /**
     * Reusable statement with no WHERE clause; deleteAll() uses it to empty the table.
     */
    private final SharedSQLiteStatement  deleteAllStatement;
    /**
     * Reusable DELETE with an inclusive timestamp cutoff, used by deleteOlderThan().
     */
    private final SharedSQLiteStatement deleteOlderStatement;
    /**
     * Reusable UPDATE that overwrites name and avatar on every row sharing a number; used by
     * updateContact().
     */
    private final SharedSQLiteStatement updateNameAvatarStatement;

    /**
     * Builds every write helper up front. Each createQuery() is called only when Room compiles
     * that statement, and its SQL text is fixed, so the positions bound in each bind() must stay
     * in step with the placeholders in the matching query.
     */
    public RecentDaoImpl(RoomDatabase  database)
    {
        this.database = database;
        // The adapter compiles createQuery() once per acquisition and calls bind() once for each
        // entity before it executes the statement.
        insertAdapter = new EntityInsertionAdapter<RecentCall>(database)
        {
            @Override
            public void bind(SupportSQLiteStatement statement, RecentCall entity)
            {
                // Bind positions follow the INSERT column list exactly: id, uuid, number, name,
                // duration, timestamp, direction, type, avatar, group_criteria, emails. If a bind
                // moves without its column, the data lands in the wrong column.
                statement.bindLong(1, entity.getRowId());
                // Nullable String fields are bound as SQL NULL when absent, because bindString on
                // an Android statement does not take null. The primitive fields (duration,
                // timestamp, direction, type) are always bound as integers.
                if (entity.getUuid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUuid());
                }
                if (entity.getRemoteNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getRemoteNumber());
                }
                if (entity.getRemoteName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRemoteName());
                }
                statement.bindLong(5, entity.getDuration());
                statement.bindLong(6, entity.getTimestamp());
                statement.bindLong(7, entity.getDirection());
                statement.bindLong(8, entity.getType());
                if (entity.getAvatar() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getAvatar());
                }
                if (entity.getGroupCriteria() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getGroupCriteria());
                }
                if (entity.getEmails() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getEmails());
                }
            }

            @Override
            public String createQuery()
            {
                // OR REPLACE deletes any existing row that clashes with the new one on a unique
                // key such as id, then stores the new row. nullif(?, 0) turns an id of 0 into
                // NULL, so an entity with row id 0 is stored under an id that SQLite picks. For
                // example, row id 0 inserts a new row, while row id 42 replaces the row already
                // stored under 42.
                return "INSERT OR REPLACE INTO `recent` (`id`,`uuid`,`number`,`name`,`duration`,`timestamp`,`direction`,`type`,`avatar`,`group_criteria`,`emails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Delete adapter: handle() binds this statement for each entity and runs it.
        deleteAdapter = new EntityDeletionOrUpdateAdapter<RecentCall>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `recent` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentCall entity) {
                // Only the row id is bound, so the entity's other fields have no say in which row
                // is deleted.
                statement.bindLong(1, entity.getRowId());
            }
        };
        // Update adapter: it handles nullable Strings the same way as the insert adapter and adds
        // the key as a twelfth argument.
        updateAdapter = new EntityDeletionOrUpdateAdapter<RecentCall>(database) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation aborts this statement and undoes its
                // changes; the exception then reaches update(), whose transaction rolls back as
                // well. id is both set and matched, so positions 1 and 12 carry the same row id
                // and a row's id never changes here. An entity whose id matches no row changes
                // nothing.
                return "UPDATE OR ABORT `recent` SET `id` = ?,`uuid` = ?,`number` = ?,`name` = ?,`duration` = ?,`timestamp` = ?,`direction` = ?,`type` = ?,`avatar` = ?,`group_criteria` = ?,`emails` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentCall entity) {
                // Positions 1 to 11 mirror the SET list, in the same order as the insert adapter's
                // binds.
                statement.bindLong(1, entity.getRowId());
                if (entity.getUuid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUuid());
                }
                if (entity.getRemoteNumber() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getRemoteNumber());
                }
                if (entity.getRemoteName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getRemoteName());
                }
                statement.bindLong(5, entity.getDuration());
                statement.bindLong(6, entity.getTimestamp());
                statement.bindLong(7, entity.getDirection());
                statement.bindLong(8, entity.getType());
                if (entity.getAvatar() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.getAvatar());
                }
                if (entity.getGroupCriteria() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getGroupCriteria());
                }
                if (entity.getEmails() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getEmails());
                }
                // The WHERE id = ? key. If left unbound, SQLite would treat it as NULL, which
                // matches no row.
                statement.bindLong(12, entity.getRowId());
            }
        };
        // acquire() hands out one cached compiled statement while it is free, and a freshly
        // compiled one while it is in use. Each acquire therefore pairs with release() in a
        // finally block, as the methods below do.
        deleteByNumberStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Plain equality, so the stored number must match the argument character for
                // character; '555' does not match a row stored as '+1555'.
                String query = "DELETE FROM recent WHERE number=?";
                return query;
            }
        };

        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                String query = "DELETE FROM recent";
                return query;
            }
        };

        deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Inclusive bound: a cutoff of 1000 deletes rows stamped 999 and 1000 and keeps a
                // row stamped 1001.
                String query = "DELETE FROM recent WHERE timestamp <= ?";
                return query;
            }
        };

        updateNameAvatarStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholder order is name, avatar, number, which differs from the parameter
                // order of updateContact(number, name, avatar); the binds there follow this SQL,
                // not the signature.
                String query = "UPDATE recent SET name= ? ,avatar= ?  WHERE number = ?";
                return query;
            }
        };
    }

    /**
     * Empties the table in one transaction. Room's invalidation tracker is refreshed when the
     * transaction ends, so the paged sources, Flows and LiveData below run their queries again.
     */
    @Override
    public void deleteAll() {
        // Room throws here when the calling thread carries a suspending transaction's context but
        // is not the thread that holds that transaction.
        database.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins and released in finally after
        // endTransaction, so it goes back to the shared slot even when the delete throws.
        SupportSQLiteStatement stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows removed; that count is not passed
            // back to the caller.
            stmt.executeUpdateDelete();
            // Reached only when the statement did not throw; without it, endTransaction rolls the
            // work back.
            database.setTransactionSuccessful();
        } finally {
            // Commits if the transaction was marked successful, otherwise rolls back; runs on
            // every path out of the try.
            database.endTransaction();
            deleteAllStatement.release(stmt);
        }
    }


    @Override
    public void deleteByNumber(String number) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = deleteByNumberStatement.acquire();
        int _argIndex = 1;
        // A null argument is bound as SQL NULL. number=NULL is never true, so nothing is deleted.
        if (number == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, number);
        }

        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteByNumberStatement.release(stmt);
        }
    }

    @Override
    public void deleteOlderThan(long olderThanTimestamp) {
        database.assertNotSuspendingTransaction();

        SupportSQLiteStatement stmt = deleteOlderStatement.acquire();

        int _argIndex = 1;
        // Compared with the stored timestamp as an integer, so the caller must pass the same unit
        // the rows were written with.
        stmt.bindLong(_argIndex, olderThanTimestamp);

        database.beginTransaction();
        try {
            // One statement removes the whole range, so the delete either applies to all matching
            // rows or, on failure, to none.
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteOlderStatement.release(stmt);
        }
    }

    @Override
    public DataSource.Factory<Integer, CallRecord> getPagedCallsByNumber(String keywords) {
        // COUNT(group_criteria) counts non-null values, so all rows whose group_criteria is NULL
        // form one group with items_grouped 0. The other selected columns are bare columns, which
        // SQLite fills from one row of each group, and ORDER BY sorts the groups by that row's
        // timestamp. For example, three rows with group_criteria 'g' yield one CallRecord with
        // items_grouped 3.
        final String _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent WHERE name LIKE ? OR number LIKE ? GROUP BY group_criteria ORDER BY timestamp DESC ";
        // Pooled query object sized for exactly two arguments, which match the two ? placeholders
        // in the SQL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 2);

        // Position 1 is the name LIKE test.
        int _argIndex = 1;
        if (keywords == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, keywords);
        }

        // Position 2 is the number LIKE test; it receives the same keywords value.
        _argIndex = 2;
        if (keywords == null) {
            query.bindNull(_argIndex);
        } else {
            query.bindString(_argIndex, keywords);
        }
        // The query is bound once, here, and every source created by create() shares that same bound
        // query.
        return new DataSource.Factory<Integer, CallRecord>() {

            // Called again each time a source is invalidated; each new source runs the same SQL
            // from the start.
            @Override
            public LimitOffsetDataSource<CallRecord> create() {
                // LimitOffsetDataSource counts the total rows, then loads pages by putting
                // LIMIT/OFFSET around this query. The first flag (false) keeps page loads out of a
                // transaction. The second (true) registers an observer on `recent` at once, so any
                // write to the table invalidates this source and the factory is asked for a new
                // one.
                return new LimitOffsetDataSource<CallRecord>(database, query, false, true, "recent") {
                    @Override
                    protected List<CallRecord> convertRows(Cursor cursor) {
                        // Positions follow the SELECT list: 0 items_grouped, 1 id, 2 uuid, 3 name,
                        // 4 number, 5 avatar, 6 timestamp, 7 duration, 8 direction, 9 type, 10
                        // group_criteria, 11 emails. Here name comes before number and timestamp
                        // before duration, unlike the table order used by the adapters.
                        int _cursorIndexOfitemsGrouped = 0;
                        int _cursorIndexOfid = 1;
                        int _cursorIndexOfuuid = 2;
                        int _cursorIndexOfname = 3;
                        int _cursorIndexOfnumber = 4;
                        int _cursorIndexOfavatar = 5;
                        int _cursorIndexOftimestamp = 6;
                        int _cursorIndexOfduration = 7;
                        int _cursorIndexOfdirection = 8;
                        int _cursorIndexOftype = 9;
                        int _cursorIndexOfgroupCriteria = 10;
                        int _cursorIndexOfemails = 11;
                        // getCount() is the size of this page, not of the whole table, because the
                        // source adds LIMIT/OFFSET.
                        final List<CallRecord> _result = new ArrayList<CallRecord>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final CallRecord _item;
                            _item = new CallRecord();
                            final int _tmpItemsGrouped;
                            // The group's aggregate count; only CallRecord has a field for it,
                            // since RecentCall maps single rows.
                            _tmpItemsGrouped = cursor.getInt(_cursorIndexOfitemsGrouped);
                            _item.setItemsGrouped(_tmpItemsGrouped);
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfid);
                            _item.setId(_tmpId);
                            final String _tmpUuid;
                            // String columns may be NULL and are passed on as null; numeric
                            // columns are read without a null check.
                            if (cursor.isNull(_cursorIndexOfuuid)) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = cursor.getString(_cursorIndexOfuuid);
                            }
                            _item.setUuid(_tmpUuid);
                            final String _tmpName;
                            if (cursor.isNull(_cursorIndexOfname)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(_cursorIndexOfname);
                            }
                            _item.setName(_tmpName);
                            final String _tmpNumber;
                            if (cursor.isNull(_cursorIndexOfnumber)) {
                                _tmpNumber = null;
                            } else {
                                _tmpNumber = cursor.getString(_cursorIndexOfnumber);
                            }
                            _item.setNumber(_tmpNumber);
                            final String _tmpAvatar;
                            if (cursor.isNull(_cursorIndexOfavatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = cursor.getString(_cursorIndexOfavatar);
                            }
                            _item.setAvatar(_tmpAvatar);
                            final long _tmpTimestamp;
                            _tmpTimestamp = cursor.getLong(_cursorIndexOftimestamp);
                            _item.setTimestamp(_tmpTimestamp);
                            final long _tmpDuration;
                            _tmpDuration = cursor.getLong(_cursorIndexOfduration);
                            _item.setDuration(_tmpDuration);
                            final int _tmpDirection;
                            _tmpDirection = cursor.getInt(_cursorIndexOfdirection);
                            _item.setDirection(_tmpDirection);
                            final int _tmpType;
                            _tmpType = cursor.getInt(_cursorIndexOftype);
                            _item.setType(_tmpType);
                            final String _tmpGroupCriteria;
                            if (cursor.isNull(_cursorIndexOfgroupCriteria)) {
                                _tmpGroupCriteria = null;
                            } else {
                                _tmpGroupCriteria = cursor.getString(_cursorIndexOfgroupCriteria);
                            }
                            _item.setGroupCriteria(_tmpGroupCriteria);
                            final String _tmpEmails;
                            if (cursor.isNull(_cursorIndexOfemails)) {
                                _tmpEmails = null;
                            } else {
                                _tmpEmails = cursor.getString(_cursorIndexOfemails);
                            }
                            _item.setEmails(_tmpEmails);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    /**
     * Same grouped history as getPagedCallsByNumber(), without a filter: one CallRecord per group_criteria value,
     * newest first.
     */
    @Override
    public DataSource.Factory<Integer, CallRecord> getPagedCalls() {
        final String _sql;
        _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent GROUP BY group_criteria ORDER BY timestamp DESC ";
        // Acquired with zero bindings because this SQL has no placeholders.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql,0);

        return new DataSource.Factory<Integer, CallRecord>() {

            @Override
            public LimitOffsetDataSource<CallRecord> create() {
                // Same paging and invalidation setup as getPagedCallsByNumber(). Its convertRows
                // reads the same positions, so both mappings must change together with the SELECT
                // list.
                return new LimitOffsetDataSource<CallRecord>(database, query, false, true, "recent") {
                    @Override
                    protected List<CallRecord> convertRows(Cursor cursor) {
                        // Identical positions to the keyword search, because the two SELECT lists
                        // are the same apart from the WHERE clause.
                        int _cursorIndexOfitemsGrouped = 0;
                        int _cursorIndexOfid = 1;
                        int _cursorIndexOfuuid = 2;
                        int _cursorIndexOfname = 3;
                        int _cursorIndexOfnumber = 4;
                        int _cursorIndexOfavatar = 5;
                        int _cursorIndexOftimestamp = 6;
                        int _cursorIndexOfduration = 7;
                        int _cursorIndexOfdirection = 8;
                        int _cursorIndexOftype = 9;
                        int _cursorIndexOfgroupCriteria = 10;
                        int _cursorIndexOfemails = 11;

                        final List<CallRecord> _result = new ArrayList<CallRecord>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final CallRecord _item;
                            _item = new CallRecord();
                            final int _tmpItemsGrouped;
                            _tmpItemsGrouped = cursor.getInt(_cursorIndexOfitemsGrouped);
                            _item.setItemsGrouped(_tmpItemsGrouped);
                            final long _tmpId;
                            _tmpId = cursor.getLong(_cursorIndexOfid);
                            _item.setId(_tmpId);
                            final String _tmpUuid;
                            if (cursor.isNull(_cursorIndexOfuuid)) {
                                _tmpUuid = null;
                            } else {
                                _tmpUuid = cursor.getString(_cursorIndexOfuuid);
                            }
                            _item.setUuid(_tmpUuid);
                            final String _tmpName;
                            if (cursor.isNull(_cursorIndexOfname)) {
                                _tmpName = null;
                            } else {
                                _tmpName = cursor.getString(_cursorIndexOfname);
                            }
                            _item.setName(_tmpName);
                            final String _tmpNumber;
                            if (cursor.isNull(_cursorIndexOfnumber)) {
                                _tmpNumber = null;
                            } else {
                                _tmpNumber = cursor.getString(_cursorIndexOfnumber);
                            }
                            _item.setNumber(_tmpNumber);
                            final String _tmpAvatar;
                            if (cursor.isNull(_cursorIndexOfavatar)) {
                                _tmpAvatar = null;
                            } else {
                                _tmpAvatar = cursor.getString(_cursorIndexOfavatar);
                            }
                            _item.setAvatar(_tmpAvatar);
                            final long _tmpTimestamp;
                            _tmpTimestamp = cursor.getLong(_cursorIndexOftimestamp);
                            _item.setTimestamp(_tmpTimestamp);
                            final long _tmpDuration;
                            _tmpDuration = cursor.getLong(_cursorIndexOfduration);
                            _item.setDuration(_tmpDuration);
                            final int _tmpDirection;
                            _tmpDirection = cursor.getInt(_cursorIndexOfdirection);
                            _item.setDirection(_tmpDirection);
                            final int _tmpType;
                            _tmpType = cursor.getInt(_cursorIndexOftype);
                            _item.setType(_tmpType);
                            final String _tmpGroupCriteria;
                            if (cursor.isNull(_cursorIndexOfgroupCriteria)) {
                                _tmpGroupCriteria = null;
                            } else {
                                _tmpGroupCriteria = cursor.getString(_cursorIndexOfgroupCriteria);
                            }
                            _item.setGroupCriteria(_tmpGroupCriteria);
                            final String _tmpEmails;
                            if (cursor.isNull(_cursorIndexOfemails)) {
                                _tmpEmails = null;
                            } else {
                                _tmpEmails = cursor.getString(_cursorIndexOfemails);
                            }
                            _item.setEmails(_tmpEmails);
                            _result.add(_item);
                        }
                        return _result;
                    }
                };
            }
        };
    }

    @Override
    public List<RecentCall> getIncomingCalls() {
        final String _sql = "SELECT * FROM recent WHERE type = 0 AND (emails IS NULL OR emails = '')";
        // This pooled query is released in finally after the cursor is closed, once the rows have
        // been copied out.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);

        database.assertNotSuspendingTransaction();
        // DBUtil.query goes through RoomDatabase.query, which rejects the main thread unless
        // main-thread queries are allowed. false skips copying the cursor into memory, and null
        // means no cancellation signal.
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            // SELECT * is mapped by column name, so the table's column order does not matter; a
            // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
            final List<RecentCall> _result = new ArrayList<RecentCall>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentCall _item;
                // RecentCall takes the id, number and name columns through setRowId,
                // setRemoteNumber and setRemoteName, while CallRecord uses setId, setNumber and
                // setName for the same columns.
                _item = new RecentCall();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _item.setUuid(_tmpUuid);
                final String _tmpRemoteNumber;
                if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
                    _tmpRemoteNumber = null;
                } else {
                    _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
                }
                _item.setRemoteNumber(_tmpRemoteNumber);
                final String _tmpRemoteName;
                if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                    _tmpRemoteName = null;
                } else {
                    _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
                }
                _item.setRemoteName(_tmpRemoteName);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                _item.setDirection(_tmpDirection);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpGroupCriteria;
                if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
                    _tmpGroupCriteria = null;
                } else {
                    _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
                }
                _item.setGroupCriteria(_tmpGroupCriteria);
                final String _tmpEmails;
                if (_cursor.isNull(_cursorIndexOfEmails)) {
                    _tmpEmails = null;
                } else {
                    _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
                }
                _item.setEmails(_tmpEmails);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to Room's pool, whether the mapping
            // succeeded or threw.
            _cursor.close();
            query.release();
        }
    }

    @Override
    public List<RecentCall> getMissedCalls() {
        final String _sql = "SELECT * FROM recent WHERE type != 0";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);

        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
            final List<RecentCall> _result = new ArrayList<RecentCall>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentCall _item;
                _item = new RecentCall();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _item.setUuid(_tmpUuid);
                final String _tmpRemoteNumber;
                if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
                    _tmpRemoteNumber = null;
                } else {
                    _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
                }
                _item.setRemoteNumber(_tmpRemoteNumber);
                final String _tmpRemoteName;
                if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                    _tmpRemoteName = null;
                } else {
                    _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
                }
                _item.setRemoteName(_tmpRemoteName);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                _item.setDirection(_tmpDirection);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpGroupCriteria;
                if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
                    _tmpGroupCriteria = null;
                } else {
                    _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
                }
                _item.setGroupCriteria(_tmpGroupCriteria);
                final String _tmpEmails;
                if (_cursor.isNull(_cursorIndexOfEmails)) {
                    _tmpEmails = null;
                } else {
                    _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
                }
                _item.setEmails(_tmpEmails);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    @Override
    public List<RecentCall> getCallsWithoutAvatar() {
        // IS NULL only: a row whose avatar is an empty string is not returned, unlike the emails
        // check in getAllCalls().
        final String _sql = "SELECT * FROM recent WHERE avatar IS NULL";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
            final List<RecentCall> _result = new ArrayList<RecentCall>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentCall _item;
                _item = new RecentCall();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _item.setUuid(_tmpUuid);
                final String _tmpRemoteNumber;
                if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
                    _tmpRemoteNumber = null;
                } else {
                    _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
                }
                _item.setRemoteNumber(_tmpRemoteNumber);
                final String _tmpRemoteName;
                if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                    _tmpRemoteName = null;
                } else {
                    _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
                }
                _item.setRemoteName(_tmpRemoteName);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                _item.setDirection(_tmpDirection);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpGroupCriteria;
                if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
                    _tmpGroupCriteria = null;
                } else {
                    _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
                }
                _item.setGroupCriteria(_tmpGroupCriteria);
                final String _tmpEmails;
                if (_cursor.isNull(_cursorIndexOfEmails)) {
                    _tmpEmails = null;
                } else {
                    _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
                }
                _item.setEmails(_tmpEmails);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    @Override
    public List<RecentCall> getAllCalls() {
        // The '' test sits beside IS NULL because an empty string is not NULL in SQL.
        final String _sql = "SELECT * FROM recent WHERE emails IS NULL OR emails = ''";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(_sql, 0);

        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
            final List<RecentCall> _result = new ArrayList<RecentCall>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentCall _item;
                _item = new RecentCall();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _item.setRowId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _item.setUuid(_tmpUuid);
                final String _tmpRemoteNumber;
                if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
                    _tmpRemoteNumber = null;
                } else {
                    _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
                }
                _item.setRemoteNumber(_tmpRemoteNumber);
                final String _tmpRemoteName;
                if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                    _tmpRemoteName = null;
                } else {
                    _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
                }
                _item.setRemoteName(_tmpRemoteName);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _item.setDuration(_tmpDuration);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _item.setTimestamp(_tmpTimestamp);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                _item.setDirection(_tmpDirection);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _item.setAvatar(_tmpAvatar);
                final String _tmpGroupCriteria;
                if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
                    _tmpGroupCriteria = null;
                } else {
                    _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
                }
                _item.setGroupCriteria(_tmpGroupCriteria);
                final String _tmpEmails;
                if (_cursor.isNull(_cursorIndexOfEmails)) {
                    _tmpEmails = null;
                } else {
                    _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
                }
                _item.setEmails(_tmpEmails);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            query.release();
        }
    }

    /**
     * Grouped history like getPagedCalls(), capped at the given number of groups.
     */
    @Override
    public Flow<List<CallRecord>> watchLatestCalls(Integer limit) {
        final String _sql;
        // LIMIT counts groups, applied after GROUP BY and ORDER BY: with limit 5 and eight
        // distinct group_criteria values, the five groups whose chosen row has the latest
        // timestamp are emitted.
        _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent GROUP BY group_criteria ORDER BY timestamp DESC LIMIT ?";
        // Captured by the callable below and reused on every run, so it is not released after each
        // query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,1);

        int _argIndex = 1;
        // A null limit is bound as SQL NULL; the LIMIT clause itself stays in the SQL.
        if (limit == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, limit.intValue());
        }
        // createFlow runs the callable when the Flow is collected, and again each time Room's
        // invalidation tracker reports a change to `recent`. false means each run happens outside
        // a transaction. Every emission is a newly built list.
        return CoroutinesRoom.createFlow(database, false, new String[]{"recent"}, new Callable<List<CallRecord>>() {
            @Override
            public List<CallRecord> call() throws Exception {
                // Only the cursor is per run; it is closed in finally while the bound statement
                // stays alive for the next run.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // Fixed positions from the SELECT list above; keep them in step with it, as in
                    // getPagedCallsByNumber().
                    final int _cursorIndexOfItemsGrouped = 0;
                    final int _cursorIndexOfId = 1;
                    final int _cursorIndexOfUuid = 2;
                    final int _cursorIndexOfName = 3;
                    final int _cursorIndexOfNumber = 4;
                    final int _cursorIndexOfAvatar = 5;
                    final int _cursorIndexOfTimestamp = 6;
                    final int _cursorIndexOfDuration = 7;
                    final int _cursorIndexOfDirection = 8;
                    final int _cursorIndexOfType = 9;
                    final int _cursorIndexOfGroupCriteria = 10;
                    final int _cursorIndexOfEmails = 11;
                    final List<CallRecord> _result = new ArrayList<CallRecord>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final CallRecord _item;
                        _item = new CallRecord();
                        final int _tmpItemsGrouped;
                        _tmpItemsGrouped = _cursor.getInt(_cursorIndexOfItemsGrouped);
                        _item.setItemsGrouped(_tmpItemsGrouped);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setId(_tmpId);
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _item.setUuid(_tmpUuid);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        _item.setName(_tmpName);
                        final String _tmpNumber;
                        if (_cursor.isNull(_cursorIndexOfNumber)) {
                            _tmpNumber = null;
                        } else {
                            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
                        }
                        _item.setNumber(_tmpNumber);
                        final String _tmpAvatar;
                        if (_cursor.isNull(_cursorIndexOfAvatar)) {
                            _tmpAvatar = null;
                        } else {
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        }
                        _item.setAvatar(_tmpAvatar);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final int _tmpDirection;
                        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                        _item.setDirection(_tmpDirection);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpGroupCriteria;
                        if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
                            _tmpGroupCriteria = null;
                        } else {
                            _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
                        }
                        _item.setGroupCriteria(_tmpGroupCriteria);
                        final String _tmpEmails;
                        if (_cursor.isNull(_cursorIndexOfEmails)) {
                            _tmpEmails = null;
                        } else {
                            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
                        }
                        _item.setEmails(_tmpEmails);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is returned only when the callable object is
                // garbage-collected, because the Flow may run it again at any time before then.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<RecentCall>> watchCallsByNumber(String value) {
        // Exact equality on number, unlike the LIKE search in getPagedCallsByNumber().
        final String _sql = "SELECT * FROM recent WHERE number =? ORDER BY timestamp DESC ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,1);

        int _argIndex = 1;
        if (value == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, value);
        }
        // The statement is bound once and captured, so it outlives each call(); it is released in
        // finalize, as in watchLatestCalls().
        return database.getInvalidationTracker().createLiveData(new String[]{"recent"},false, new Callable<List<RecentCall>>() {
            @Override
            public List<RecentCall> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
                    final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
                    final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
                    final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
                    final List<RecentCall> _result = new ArrayList<RecentCall>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final RecentCall _item;
                        _item = new RecentCall();
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.setRowId(_tmpId);
                        final String _tmpUuid;
                        if (_cursor.isNull(_cursorIndexOfUuid)) {
                            _tmpUuid = null;
                        } else {
                            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        }
                        _item.setUuid(_tmpUuid);
                        final String _tmpRemoteNumber;
                        if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
                            _tmpRemoteNumber = null;
                        } else {
                            _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
                        }
                        _item.setRemoteNumber(_tmpRemoteNumber);
                        final String _tmpRemoteName;
                        if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                            _tmpRemoteName = null;
                        } else {
                            _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
                        }
                        _item.setRemoteName(_tmpRemoteName);
                        final long _tmpDuration;
                        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                        _item.setDuration(_tmpDuration);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        _item.setTimestamp(_tmpTimestamp);
                        final int _tmpDirection;
                        _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                        _item.setDirection(_tmpDirection);
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        _item.setType(_tmpType);
                        final String _tmpAvatar;
                        if (_cursor.isNull(_cursorIndexOfAvatar)) {
                            _tmpAvatar = null;
                        } else {
                            _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        }
                        _item.setAvatar(_tmpAvatar);
                        final String _tmpGroupCriteria;
                        if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
                            _tmpGroupCriteria = null;
                        } else {
                            _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
                        }
                        _item.setGroupCriteria(_tmpGroupCriteria);
                        final String _tmpEmails;
                        if (_cursor.isNull(_cursorIndexOfEmails)) {
                            _tmpEmails = null;
                        } else {
                            _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
                        }
                        _item.setEmails(_tmpEmails);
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
    public long insert(RecentCall call) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long result = insertAdapter.insertAndReturnId(call);
            database.setTransactionSuccessful();
            // The return value is computed here, but the finally block commits before the caller
            // receives it.
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Bulk form of insert(): the whole list is written inside one try/finally scope, so a failure stops
     * the remaining inserts and skips the success call.
     */
    @Override
    protected void insertAllCalls(List<RecentCall> calls) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // One compiled statement is bound and executed for each entity, in list order. With OR
            // REPLACE, a later element with the same id overwrites an earlier one: two entries
            // with id 7, named A then B, leave B stored.
            insertAdapter.insert(calls);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long insertWithUuid(RecentCall call) {

        database.beginTransaction();
        try {
            // If the base method throws, setTransactionSuccessful is skipped, endTransaction rolls
            // back and the exception reaches the caller.
            long result = super.insertWithUuid(call);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * List form of insertWithUuid(): the base-class logic for the whole list runs within one try/finally scope.
     */
    @Override
    public void insertCalls(List<RecentCall> calls) {
        database.beginTransaction();
        try {
            // If the base method throws partway through the list, rows it already wrote in this
            // transaction are rolled back with the rest.
            super.insertCalls(calls);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public RecentCall getLatestCall() {
        final String _sql = "SELECT * FROM recent ORDER BY id DESC  LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql,0);

        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfRemoteName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = CursorUtil.getColumnIndexOrThrow(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = CursorUtil.getColumnIndexOrThrow(_cursor, "emails");
            final RecentCall _result;
            // moveToFirst is false on an empty result, which leaves _result null; LIMIT 1 means at
            // most one row is read.
            if (_cursor.moveToFirst()) {
                _result = new RecentCall();
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                _result.setRowId(_tmpId);
                final String _tmpUuid;
                if (_cursor.isNull(_cursorIndexOfUuid)) {
                    _tmpUuid = null;
                } else {
                    _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                }
                _result.setUuid(_tmpUuid);
                final String _tmpRemoteNumber;
                if (_cursor.isNull(_cursorIndexOfRemoteNumber)) {
                    _tmpRemoteNumber = null;
                } else {
                    _tmpRemoteNumber = _cursor.getString(_cursorIndexOfRemoteNumber);
                }
                _result.setRemoteNumber(_tmpRemoteNumber);
                final String _tmpRemoteName;
                if (_cursor.isNull(_cursorIndexOfRemoteName)) {
                    _tmpRemoteName = null;
                } else {
                    _tmpRemoteName = _cursor.getString(_cursorIndexOfRemoteName);
                }
                _result.setRemoteName(_tmpRemoteName);
                final long _tmpDuration;
                _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
                _result.setDuration(_tmpDuration);
                final long _tmpTimestamp;
                _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                _result.setTimestamp(_tmpTimestamp);
                final int _tmpDirection;
                _tmpDirection = _cursor.getInt(_cursorIndexOfDirection);
                _result.setDirection(_tmpDirection);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _result.setType(_tmpType);
                final String _tmpAvatar;
                if (_cursor.isNull(_cursorIndexOfAvatar)) {
                    _tmpAvatar = null;
                } else {
                    _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                }
                _result.setAvatar(_tmpAvatar);
                final String _tmpGroupCriteria;
                if (_cursor.isNull(_cursorIndexOfGroupCriteria)) {
                    _tmpGroupCriteria = null;
                } else {
                    _tmpGroupCriteria = _cursor.getString(_cursorIndexOfGroupCriteria);
                }
                _result.setGroupCriteria(_tmpGroupCriteria);
                final String _tmpEmails;
                if (_cursor.isNull(_cursorIndexOfEmails)) {
                    _tmpEmails = null;
                } else {
                    _tmpEmails = _cursor.getString(_cursorIndexOfEmails);
                }
                _result.setEmails(_tmpEmails);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            // Closed and released in finally, so an exception while mapping still frees the cursor
            // and the pooled statement.
            _statement.release();
        }
    }

    @Override
    public void update(RecentCall call) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Binds the entity through the update adapter and runs the statement once.
            updateAdapter.handle(call);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateContact(String number, String name, String avatar) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updateNameAvatarStatement.acquire();
        int _argIndex = 1;
        if (name == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, name);
        }

        _argIndex = 2;
        if (avatar == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, avatar);
        }
        // number goes last because it feeds the WHERE placeholder.
        _argIndex = 3;
        if (number == null) {
            stmt.bindNull(_argIndex);
        } else {
            stmt.bindString(_argIndex, number);
        }
        database.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released after endTransaction, on success or failure, so the next updateContact()
            // can reuse the cached statement.
            updateNameAvatarStatement.release(stmt);
        }
    }

    /**
     * Returns Collections.emptyList(), an immutable shared list; adding to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
