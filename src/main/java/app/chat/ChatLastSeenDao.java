/*
 * Reads and writes chat_last_seen rows, each pairing a session id with the timestamp up to which
 * that session was seen. Each write runs in its own transaction. Shared statements and pooled
 * queries are acquired per call and released in finally blocks. saveLastSeen wraps the base
 * class's read-then-write in one transaction, so the lookup and the insert or update it chooses
 * act together.
 */
package app.chat;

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

public final class ChatLastSeenDao extends ChatLastSeenDaoBase {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ChatLastSeen> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<ChatLastSeen> updateAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteBySessionStatement;

    public ChatLastSeenDao(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE: a new row that clashes with an existing one on a unique constraint
        // replaces it instead of failing.
        insertionAdapter = new EntityInsertionAdapter<ChatLastSeen>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ChatLastSeen entity) {
                // Binds session_id and then timestamp, in the order of the INSERT's placeholders.
                if (entity.getSessionId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getSessionId());
                }
                statement.bindLong(2, entity.getTimestamp());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `chat_last_seen` (`session_id`,`timestamp`) VALUES (?,?)";
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<ChatLastSeen>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ChatLastSeen entity) {
                if (entity.getSessionId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getSessionId());
                }
                statement.bindLong(2, entity.getTimestamp());
                // Placeholder 3 is the WHERE key and holds the entity's own session id. The row
                // that is found is therefore the one being rewritten, and its session_id is set to
                // the value it already has.
                if (entity.getSessionId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getSessionId());
                }
            }

            @Override
            public String createQuery() {
                // UPDATE OR ABORT: a constraint conflict aborts this statement and throws.
                return "UPDATE OR ABORT `chat_last_seen` SET `session_id` = ?,`timestamp` = ? WHERE `session_id` = ?";
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_last_seen";
            }
        };
        deleteBySessionStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM chat_last_seen WHERE session_id = ?";
            }
        };
    }

    @Override
    public void deleteAll() {
        // Room's guard, which throws if this thread is inside a suspending (coroutine)
        // transaction.
        database.assertNotSuspendingTransaction();
        // The compiled statement is shared. Releasing it in finally hands it back even if the
        // delete throws, so later calls can reuse it.
        SupportSQLiteStatement statement = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(statement);
        }
    }

    @Override
    public void deleteBySession(String sessionId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteBySessionStatement.acquire();
        // A null session binds NULL, and session_id = NULL matches no row in SQL, so nothing is
        // deleted.
        if (sessionId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, sessionId);
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteBySessionStatement.release(statement);
        }
    }

    @Override
    public ChatLastSeen getBySession(String sessionId) {
        // The query object comes from Room's pool, sized for one argument, and is returned by
        // release() after the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_last_seen WHERE session_id = ?", 1);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        database.assertNotSuspendingTransaction();
        ChatLastSeen result = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Throws if the result lacks either column.
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            // Only the first row is read; no row gives null.
            if (cursor.moveToFirst()) {
                String session = !cursor.isNull(sessionIdIndex) ? cursor.getString(sessionIdIndex) : null;
                long timestamp = cursor.getLong(timestampIndex);
                result = new ChatLastSeen(session, timestamp);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public ChatLastSeen getNewerThan(String sessionId, long seenUpTo) {
        // Returns the session's row only when its stored timestamp is strictly later than
        // seenUpTo. With a stored 200, seenUpTo 150 returns the row and seenUpTo 200 returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM chat_last_seen WHERE session_id = ? AND timestamp > ? LIMIT 1", 2);
        if (sessionId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, sessionId);
        }
        query.bindLong(2, seenUpTo);
        database.assertNotSuspendingTransaction();
        ChatLastSeen result = null;
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
            int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            if (cursor.moveToFirst()) {
                String session = !cursor.isNull(sessionIdIndex) ? cursor.getString(sessionIdIndex) : null;
                long timestamp = cursor.getLong(timestampIndex);
                result = new ChatLastSeen(session, timestamp);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return result;
    }

    @Override
    public long insert(ChatLastSeen chatLastSeen) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        long id;
        try {
            // Returns the row id SQLite gives the inserted row. If the insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the write back.
            id = insertionAdapter.insertAndReturnId(chatLastSeen);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return id;
    }

    @Override
    public int update(ChatLastSeen chatLastSeen) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        int count;
        try {
            // handle returns the number of rows the UPDATE changed, which is 0 when no row has
            // this session id.
            count = updateAdapter.handle(chatLastSeen) + 0;
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return count;
    }

    @Override
    public long saveLastSeen(String sessionId, long seenTimestamp) {
        // Runs the base class's read, compare and write inside one transaction, so the row it
        // reads is the row it writes.
        database.beginTransaction();
        long result;
        try {
            result = super.saveLastSeen(sessionId, seenTimestamp);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * This DAO's columns need no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
