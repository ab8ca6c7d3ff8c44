/*
 * Groups message ids under a shared duplicate_key in duplicate_message_table, so that all copies
 * of one message can be found or removed together. Each lookup goes from a message id to its key,
 * or from a message uid through the message table's _id to the key. It then returns every message
 * id carrying that key, the given message included. Writes each run in their own transaction and
 * reuse shared statements that are released in finally blocks.
 */
package app.chat;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class DuplicateMessageDao extends DuplicateMessageDaoBase {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<DuplicateMessage> insertionAdapter;
    private final SharedSQLiteStatement deleteDuplicatesStatement;
    private final SharedSQLiteStatement clearStatement;

    public DuplicateMessageDao(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<DuplicateMessage>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DuplicateMessage entity) {
                String duplicateKey = entity.duplicateKey;
                if (duplicateKey == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, duplicateKey);
                }
                statement.bindLong(2, entity.messageId);
            }

            @Override
            public String createQuery() {
                // OR ABORT: a row that breaks a constraint makes the insert throw. insert() then
                // ends the transaction without marking it successful, so nothing is kept.
                return "INSERT OR ABORT INTO `duplicate_message_table` (`duplicate_key`,`message_id`) VALUES (?,?)";
            }
        };
        deleteDuplicatesStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes the given message's whole group, its own row included: every row that
                // shares that message's key.
                return "DELETE FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id = ?)";
            }
        };
        clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM duplicate_message_table";
            }
        };
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = clearStatement.acquire();
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearStatement.release(statement);
        }
    }

    @Override
    public long[] getDuplicateIds(long messageId) {
        // The inner SELECT finds the key of messageId and the outer one returns every message_id
        // under that key. With rows (k,1), (k,2) and (j,3), messageId 1 gives [1,2]. An unknown id
        // makes the key NULL, which matches nothing, so the array is empty.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT message_id FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id =?)",
                1);
        query.bindLong(1, messageId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            // The array is sized from the row count before reading, so the loop fills it exactly.
            ids = new long[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                ids[i] = cursor.getLong(0);
                i++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    @Override
    public long[] getDuplicateIdsByUid(String messageUid) {
        // Adds one more step: the uid is first turned into the message table's _id. A null uid
        // binds NULL and yields an empty array.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT message_id FROM duplicate_message_table WHERE duplicate_key = (SELECT duplicate_key FROM duplicate_message_table WHERE message_id = (SELECT _id FROM message WHERE uid = ?))",
                1);
        if (messageUid == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageUid);
        }
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        long[] ids;
        try {
            ids = new long[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                ids[i] = cursor.getLong(0);
                i++;
            }
        } finally {
            cursor.close();
            query.release();
        }
        return ids;
    }

    @Override
    public void insert(DuplicateMessage duplicateMessage) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Any new row id is discarded; the caller gets nothing back.
            insertionAdapter.insert(duplicateMessage);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteDuplicates(long messageId) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = deleteDuplicatesStatement.acquire();
        statement.bindLong(1, messageId);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteDuplicatesStatement.release(statement);
        }
    }

    /**
     * This DAO's columns need no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
