package app.chat;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Maps the `recent` table to RecentCall and CallRecord objects. Every SQL string here names its
 * columns, so any change to a column name or order has to be made in the SQL, the binders and the
 * cursor readers together.
 */
public final class RecentDaoImpl extends RecentCallDao
{
    private final androidx.room.s_2 database;
    private final b7.h_2<RecentCall> insertAdapter;
    private final b7.g_2<RecentCall> deleteAdapter;
    private final b7.g_2<RecentCall> updateAdapter;
    private final b7.n_2 deleteByNumberStatement;
    private final b7.n_2  deleteAllStatement;
    private final b7.n_2 deleteOlderStatement;
    private final b7.n_2 updateNameAvatarStatement;

    public RecentDaoImpl(androidx.room.s_2  database)
    {
        this.database = database;
        // Binds positions 1 to 11 in the order of the INSERT column list: id, uuid, number, name,
        // duration, timestamp, direction, type, avatar, group_criteria, emails. The getter names
        // differ from the columns (getRemoteNumber goes to number, getRemoteName to name, getRowId
        // to id), so keep them matched by position, not by name.
        insertAdapter = new b7.h_2<RecentCall>(database)
        {
            @Override
            public void g(g7.n_2 statement, RecentCall entity)
            {
                // This value lands in nullif(?, 0). A row id of 0 is written as NULL, while any
                // other id, e.g. 42, is written as is.
                statement.Q(1, entity.getRowId());
                if (entity.getUuid() == null) {
                    statement.t0(2);
                } else {
                    statement.r(2, entity.getUuid());
                }
                if (entity.getRemoteNumber() == null) {
                    statement.t0(3);
                } else {
                    statement.r(3, entity.getRemoteNumber());
                }
                if (entity.getRemoteName() == null) {
                    statement.t0(4);
                } else {
                    statement.r(4, entity.getRemoteName());
                }
                statement.Q(5, entity.getDuration());
                statement.Q(6, entity.getTimestamp());
                statement.Q(7, entity.getDirection());
                statement.Q(8, entity.getType());
                if (entity.getAvatar() == null) {
                    statement.t0(9);
                } else {
                    statement.r(9, entity.getAvatar());
                }
                if (entity.getGroupCriteria() == null) {
                    statement.t0(10);
                } else {
                    statement.r(10, entity.getGroupCriteria());
                }
                if (entity.getEmails() == null) {
                    statement.t0(11);
                } else {
                    statement.r(11, entity.getEmails());
                }
            }

            @Override
            public String d()
            {
                // OR REPLACE means a key conflict, e.g. an entity with row id 42 when row 42
                // exists, drops the stored row and writes the whole entity in its place. No column
                // keeps its old value.
                return "INSERT OR REPLACE INTO `recent` (`id`,`uuid`,`number`,`name`,`duration`,`timestamp`,`direction`,`type`,`avatar`,`group_criteria`,`emails`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        deleteAdapter = new b7.g_2<RecentCall>(database) {
            @Override
            public String d() {
                return "DELETE FROM `recent` WHERE `id` = ?";
            }

            // Only the row id is read; every other field of the entity is ignored when choosing
            // the row to delete.
            @Override
            public void g(g7.n_2 statement, RecentCall entity) {
                statement.Q(1, entity.getRowId());
            }
        };
        updateAdapter = new b7.g_2<RecentCall>(database) {
            @Override
            public String d() {
                // OR ABORT makes a constraint conflict fail this statement instead of replacing
                // rows. The WHERE clause makes the twelfth placeholder the row selector.
                return "UPDATE OR ABORT `recent` SET `id` = ?,`uuid` = ?,`number` = ?,`name` = ?,`duration` = ?,`timestamp` = ?,`direction` = ?,`type` = ?,`avatar` = ?,`group_criteria` = ?,`emails` = ? WHERE `id` = ?";
            }

            @Override
            public void g(g7.n_2 statement, RecentCall entity) {
                // The row id is bound twice: here as the new value of `id`, and at position 12 as
                // the WHERE key. An update therefore rewrites id with the value it already has.
                statement.Q(1, entity.getRowId());
                if (entity.getUuid() == null) {
                    statement.t0(2);
                } else {
                    statement.r(2, entity.getUuid());
                }
                if (entity.getRemoteNumber() == null) {
                    statement.t0(3);
                } else {
                    statement.r(3, entity.getRemoteNumber());
                }
                if (entity.getRemoteName() == null) {
                    statement.t0(4);
                } else {
                    statement.r(4, entity.getRemoteName());
                }
                statement.Q(5, entity.getDuration());
                statement.Q(6, entity.getTimestamp());
                statement.Q(7, entity.getDirection());
                statement.Q(8, entity.getType());
                if (entity.getAvatar() == null) {
                    statement.t0(9);
                } else {
                    statement.r(9, entity.getAvatar());
                }
                if (entity.getGroupCriteria() == null) {
                    statement.t0(10);
                } else {
                    statement.r(10, entity.getGroupCriteria());
                }
                if (entity.getEmails() == null) {
                    statement.t0(11);
                } else {
                    statement.r(11, entity.getEmails());
                }
                // The WHERE key. An entity whose row id matches no stored row updates nothing.
                statement.Q(12, entity.getRowId());
            }
        };
        deleteByNumberStatement = new b7.n_2(database) {
            @Override
            public String d() {
                // Exact comparison, not LIKE, so a number stored in a different format is not
                // deleted.
                String query = "DELETE FROM recent WHERE number=?";
                return query;
            }
        };

        deleteAllStatement = new b7.n_2(database) {
            @Override
            public String d() {
                String query = "DELETE FROM recent";
                return query;
            }
        };

        deleteOlderStatement = new b7.n_2(database) {
            @Override
            public String d() {
                // Inclusive bound: passing 1000 deletes rows with timestamp 1000 as well as every
                // row below it.
                String query = "DELETE FROM recent WHERE timestamp <= ?";
                return query;
            }
        };

        updateNameAvatarStatement = new b7.n_2(database) {
            @Override
            public String d() {
                // Applies to every row with that number, so all history entries for one number get
                // the same name and avatar at once.
                String query = "UPDATE recent SET name= ? ,avatar= ?  WHERE number = ?";
                return query;
            }
        };
    }

    /**
     * Removes every row of the table in one statement.
     */
    @Override
    public void a() {
        database.d();
        g7.n_2 stmt = deleteAllStatement.a();
        database.e();
        try {
            stmt.u();
            // Reached only when the statement did not throw; an exception skips this call and goes
            // straight to the finally block.
            database.E();
        } finally {
            // Runs on both success and failure, so the shared statement object is always handed
            // back before the next caller asks for it.
            database.i();
            deleteAllStatement.f(stmt);
        }
    }


    /**
     * Deletes all rows whose number equals the argument exactly.
     */
    @Override
    public void b(String number) {
        database.d();
        g7.n_2 stmt = deleteByNumberStatement.a();
        int _argIndex = 1;
        if (number == null) {
            stmt.t0(_argIndex);
        } else {
            stmt.r(_argIndex, number);
        }

        database.e();
        try {
            stmt.u();
            database.E();
        } finally {
            database.i();
            deleteByNumberStatement.f(stmt);
        }
    }

    /**
     * Deletes every row at or before the given timestamp; see the inclusive bound in
     * deleteOlderStatement.
     */
    @Override
    public void c(long olderThanTimestamp) {
        database.d();

        g7.n_2 stmt = deleteOlderStatement.a();

        int _argIndex = 1;
        stmt.Q(_argIndex, olderThanTimestamp);

        database.e();
        try {
            stmt.u();
            database.E();
        } finally {
            database.i();
            deleteOlderStatement.f(stmt);
        }
    }

    /**
     * Search over the grouped history. The keyword is matched against both name and number, and
     * the groups come newest first.
     */
    @Override
    public y6.d_2.a_2<Integer, CallRecord> e(String keywords) {
        // The keyword is bound as given, with no wildcards added, so a caller wanting a substring
        // match must supply the % signs itself. Without them, "ann" matches only a name or number
        // that is exactly "ann"; SQLite LIKE ignores ASCII case.
        final String _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent WHERE name LIKE ? OR number LIKE ? GROUP BY group_criteria ORDER BY timestamp DESC ";
        final b7.m_2 query = b7.m_2.g(_sql, 2);

        int _argIndex = 1;
        if (keywords == null) {
            query.t0(_argIndex);
        } else {
            query.r(_argIndex, keywords);
        }

        // The same keyword fills the second placeholder, so a row matches when either its name or
        // its number fits.
        _argIndex = 2;
        if (keywords == null) {
            query.t0(_argIndex);
        } else {
            query.r(_argIndex, keywords);
        }
        // The query is bound once, here, and every source created by a() shares that same bound
        // query.
        return new y6.d_2.a_2<Integer, CallRecord>() {

            @Override
            public d7.a_2<CallRecord> a() {
                return new d7.a_2<CallRecord>(database, query, false, true, "recent") {
                    @Override
                    protected List<CallRecord> p(Cursor cursor) {
                        // Fixed positions that follow the SELECT list, not the table: timestamp is
                        // 6 and duration is 7 here, the reverse of the table column order.
                        // Reordering the SELECT list without updating these indexes reads values
                        // into the wrong fields.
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
                            // COUNT(group_criteria) counts only non-null values. Three rows
                            // sharing one criterion give 3, while all rows with a NULL criterion
                            // form a single group whose count is 0.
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

    /**
     * Same grouped history as e(), without a filter: one CallRecord per group_criteria value,
     * newest first.
     */
    @Override
    public y6.d_2.a_2<Integer, CallRecord> d() {
        final String _sql;
        // The columns other than the count are bare columns of a GROUP BY. SQLite fills them from
        // one row of each group, which need not be the newest, and ORDER BY then sorts the groups
        // by that row's timestamp.
        _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent GROUP BY group_criteria ORDER BY timestamp DESC ";
        final b7.m_2 query = b7.m_2.g(_sql,0);

        return new y6.d_2.a_2<Integer, CallRecord>() {

            @Override
            public d7.a_2<CallRecord> a() {
                return new d7.a_2<CallRecord>(database, query, false, true, "recent") {
                    @Override
                    protected List<CallRecord> p(Cursor cursor) {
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

    /**
     * Flat list of RecentCall rows, read by column name rather than by position.
     */
    @Override
    public List<RecentCall> f() {
        final String _sql = "SELECT * FROM recent WHERE type = 0 AND emails IS NULL OR emails = ''";
        final b7.m_2 query = b7.m_2.g(_sql, 0);

        database.d();
        final Cursor _cursor = e7.c_2.c(database, query, false, null);
        try {
            // Indexes are looked up by name, so this reader keeps working if the table's column
            // order changes. It does not keep working if a column is renamed.
            final int _cursorIndexOfId = e7.b_2.e(_cursor, "id");
            final int _cursorIndexOfUuid = e7.b_2.e(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = e7.b_2.e(_cursor, "number");
            final int _cursorIndexOfRemoteName = e7.b_2.e(_cursor, "name");
            final int _cursorIndexOfDuration = e7.b_2.e(_cursor, "duration");
            final int _cursorIndexOfTimestamp = e7.b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfDirection = e7.b_2.e(_cursor, "direction");
            final int _cursorIndexOfType = e7.b_2.e(_cursor, "type");
            final int _cursorIndexOfAvatar = e7.b_2.e(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = e7.b_2.e(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = e7.b_2.e(_cursor, "emails");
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
            query.x();
        }
    }

    /**
     * All rows whose type is not 0. Rows are returned in the order SQLite yields them, as the
     * query has no ORDER BY.
     */
    @Override
    public List<RecentCall> g() {
        final String _sql = "SELECT * FROM recent WHERE type != 0";
        final b7.m_2 query = b7.m_2.g(_sql, 0);

        database.d();
        final Cursor _cursor = e7.c_2.c(database, query, false, null);
        try {
            final int _cursorIndexOfId = e7.b_2.e(_cursor, "id");
            final int _cursorIndexOfUuid = e7.b_2.e(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = e7.b_2.e(_cursor, "number");
            final int _cursorIndexOfRemoteName = e7.b_2.e(_cursor, "name");
            final int _cursorIndexOfDuration = e7.b_2.e(_cursor, "duration");
            final int _cursorIndexOfTimestamp = e7.b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfDirection = e7.b_2.e(_cursor, "direction");
            final int _cursorIndexOfType = e7.b_2.e(_cursor, "type");
            final int _cursorIndexOfAvatar = e7.b_2.e(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = e7.b_2.e(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = e7.b_2.e(_cursor, "emails");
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
            query.x();
        }
    }

    /**
     * Rows that have no avatar at all.
     */
    @Override
    public List<RecentCall> h() {
        // IS NULL only: a row whose avatar is an empty string is not returned, unlike the emails
        // check in i().
        final String _sql = "SELECT * FROM recent WHERE avatar IS NULL";
        final b7.m_2 query = b7.m_2.g(_sql, 0);
        database.d();
        final Cursor _cursor = e7.c_2.c(database, query, false, null);
        try {
            final int _cursorIndexOfId = e7.b_2.e(_cursor, "id");
            final int _cursorIndexOfUuid = e7.b_2.e(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = e7.b_2.e(_cursor, "number");
            final int _cursorIndexOfRemoteName = e7.b_2.e(_cursor, "name");
            final int _cursorIndexOfDuration = e7.b_2.e(_cursor, "duration");
            final int _cursorIndexOfTimestamp = e7.b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfDirection = e7.b_2.e(_cursor, "direction");
            final int _cursorIndexOfType = e7.b_2.e(_cursor, "type");
            final int _cursorIndexOfAvatar = e7.b_2.e(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = e7.b_2.e(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = e7.b_2.e(_cursor, "emails");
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
            query.x();
        }
    }

    /**
     * Rows with no email data, whether stored as NULL or as an empty string.
     */
    @Override
    public List<RecentCall> i() {
        // Both tests are needed because in SQL, NULL = '' is not true. With only the second test,
        // rows whose emails is NULL would be left out.
        final String _sql = "SELECT * FROM recent WHERE emails IS NULL OR emails = ''";
        final b7.m_2 query = b7.m_2.g(_sql, 0);

        database.d();
        final Cursor _cursor = e7.c_2.c(database, query, false, null);
        try {
            final int _cursorIndexOfId = e7.b_2.e(_cursor, "id");
            final int _cursorIndexOfUuid = e7.b_2.e(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = e7.b_2.e(_cursor, "number");
            final int _cursorIndexOfRemoteName = e7.b_2.e(_cursor, "name");
            final int _cursorIndexOfDuration = e7.b_2.e(_cursor, "duration");
            final int _cursorIndexOfTimestamp = e7.b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfDirection = e7.b_2.e(_cursor, "direction");
            final int _cursorIndexOfType = e7.b_2.e(_cursor, "type");
            final int _cursorIndexOfAvatar = e7.b_2.e(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = e7.b_2.e(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = e7.b_2.e(_cursor, "emails");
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
            query.x();
        }
    }

    /**
     * Grouped history like d(), capped at the given number of groups.
     */
    @Override
    public kotlinx.coroutines.flow.f_2<List<CallRecord>> j(Integer limit) {
        final String _sql;
        // LIMIT counts groups, not calls: a limit of 10 can cover far more than 10 rows of the
        // table when groups hold several rows each.
        _sql = "SELECT  COUNT(group_criteria) AS items_grouped, id, uuid, name, number, avatar, timestamp, duration, direction, type, group_criteria, emails FROM recent GROUP BY group_criteria ORDER BY timestamp DESC LIMIT ?";
        final b7.m_2 _statement = b7.m_2.g(_sql,1);

        int _argIndex = 1;
        if (limit == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.Q(_argIndex, limit.intValue());
        }
        // The bound statement is captured by this Callable and reused on every call(). For that
        // reason the finally block below closes only the cursor and leaves the statement alone.
        return b7.f_2.a(database, false, new String[]{"recent"}, new Callable<List<CallRecord>>() {
            @Override
            public List<CallRecord> call() throws Exception {
                final Cursor _cursor = e7.c_2.c(database, _statement, false, null);
                try {
                    // Fixed positions from the SELECT list above; keep them in step with it, as in
                    // e().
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

            // The shared statement is released only here, once the Callable itself is collected,
            // since every call() still needs it.
            @Override
            protected void finalize() {
                _statement.x();
            }
        });
    }

    /**
     * History for one number, newest first. The number must match exactly.
     */
    @Override
    public LiveData<List<RecentCall>> k(String value) {
        final String _sql = "SELECT * FROM recent WHERE number =? ORDER BY timestamp DESC ";
        final b7.m_2 _statement = b7.m_2.g(_sql,1);

        int _argIndex = 1;
        if (value == null) {
            _statement.t0(_argIndex);
        } else {
            _statement.r(_argIndex, value);
        }
        // The statement is bound once and captured, so it outlives each call(); it is released in
        // finalize, as in j().
        return database.m().e(new String[]{"recent"},false, new Callable<List<RecentCall>>() {
            @Override
            public List<RecentCall> call() throws Exception {
                final Cursor _cursor = e7.c_2.c(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = e7.b_2.e(_cursor, "id");
                    final int _cursorIndexOfUuid = e7.b_2.e(_cursor, "uuid");
                    final int _cursorIndexOfRemoteNumber = e7.b_2.e(_cursor, "number");
                    final int _cursorIndexOfRemoteName = e7.b_2.e(_cursor, "name");
                    final int _cursorIndexOfDuration = e7.b_2.e(_cursor, "duration");
                    final int _cursorIndexOfTimestamp = e7.b_2.e(_cursor, "timestamp");
                    final int _cursorIndexOfDirection = e7.b_2.e(_cursor, "direction");
                    final int _cursorIndexOfType = e7.b_2.e(_cursor, "type");
                    final int _cursorIndexOfAvatar = e7.b_2.e(_cursor, "avatar");
                    final int _cursorIndexOfGroupCriteria = e7.b_2.e(_cursor, "group_criteria");
                    final int _cursorIndexOfEmails = e7.b_2.e(_cursor, "emails");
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
                _statement.x();
            }
        });
    }

    /**
     * Writes one call through the insert adapter, with the same replace-on-conflict rule and the
     * same handling of a row id of 0.
     */
    @Override
    public long l(RecentCall call) {
        database.d();
        database.e();
        try {
            // The result is taken before the success call, so the finally block cannot change what
            // is returned.
            long result = insertAdapter.j(call);
            database.E();
            return result;
        } finally {
            database.i();
        }
    }

    /**
     * Bulk form of l(): the whole list is written inside one try/finally scope, so a failure stops
     * the remaining inserts and skips the success call.
     */
    @Override
    protected void m(List<RecentCall> calls) {
        database.d();
        database.e();
        try {
            insertAdapter.h(calls);
            database.E();
        } finally {
            database.i();
        }
    }

    /**
     * The base-class logic runs between the same opening and closing calls as the other writes, so
     * everything it does falls within one try/finally scope.
     */
    @Override
    public long n(RecentCall call) {

        database.e();
        try {
            long result = super.n(call);
            database.E();
            return result;
        } finally {
            database.i();
        }
    }

    /**
     * List form of n(): the base-class logic for the whole list runs within one try/finally scope.
     */
    @Override
    public void o(List<RecentCall> calls) {
        database.e();
        try {
            super.o(calls);
            database.E();
        } finally {
            database.i();
        }
    }

    /**
     * Returns the row with the highest id, whatever its timestamp.
     */
    @Override
    public RecentCall p() {
        final String _sql = "SELECT * FROM recent ORDER BY id DESC  LIMIT 1";
        final b7.m_2 _statement = b7.m_2.g(_sql,0);

        database.d();
        final Cursor _cursor = e7.c_2.c(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = e7.b_2.e(_cursor, "id");
            final int _cursorIndexOfUuid = e7.b_2.e(_cursor, "uuid");
            final int _cursorIndexOfRemoteNumber = e7.b_2.e(_cursor, "number");
            final int _cursorIndexOfRemoteName = e7.b_2.e(_cursor, "name");
            final int _cursorIndexOfDuration = e7.b_2.e(_cursor, "duration");
            final int _cursorIndexOfTimestamp = e7.b_2.e(_cursor, "timestamp");
            final int _cursorIndexOfDirection = e7.b_2.e(_cursor, "direction");
            final int _cursorIndexOfType = e7.b_2.e(_cursor, "type");
            final int _cursorIndexOfAvatar = e7.b_2.e(_cursor, "avatar");
            final int _cursorIndexOfGroupCriteria = e7.b_2.e(_cursor, "group_criteria");
            final int _cursorIndexOfEmails = e7.b_2.e(_cursor, "emails");
            final RecentCall _result;
            // An empty table gives no first row, and the method then returns null.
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
            _statement.x();
        }
    }

    /**
     * Rewrites the stored row that has this entity's row id; see updateAdapter for the id bound
     * twice.
     */
    @Override
    public void q(RecentCall call) {
        database.d();
        database.e();
        try {
            updateAdapter.h(call);
            database.E();
        } finally {
            database.i();
        }
    }

    /**
     * Sets name and avatar on every row whose number equals the third argument. The arguments are
     * bound in SQL order: name, avatar, number.
     */
    @Override
    public void r(String name, String avatar, String number) {
        database.d();
        g7.n_2 stmt = updateNameAvatarStatement.a();
        int _argIndex = 1;
        if (name == null) {
            stmt.t0(_argIndex);
        } else {
            stmt.r(_argIndex, name);
        }

        _argIndex = 2;
        if (avatar == null) {
            stmt.t0(_argIndex);
        } else {
            stmt.r(_argIndex, avatar);
        }
        _argIndex = 3;
        if (number == null) {
            stmt.t0(_argIndex);
        } else {
            stmt.r(_argIndex, number);
        }
        database.e();
        try {
            stmt.u();
            database.E();
        } finally {
            database.i();
            updateNameAvatarStatement.f(stmt);
        }
    }

    /**
     * Collections.emptyList is immutable, so callers cannot add to the returned list.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
