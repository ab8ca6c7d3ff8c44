package app.sms;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvavan.glocomgo.roomdb.RoomDb;

import java.util.ArrayList;
import java.util.List;

import app.chat.Extension;
import messaging.SmsSenderInfo;

/**
 * The conversations of the old SMS stack (table sms_conversation_old), one per remote number:
 * the conversation screen reads its number's row with the extension behind it, saves the draft
 * into it and deletes it; the list and notifications read the rows joined with their last
 * message.
 */
public final class SmsConversationStore {

    private static final String COLUMNS = "_id, number, contact_id, extension_user_id, name, avatar, unread_count, last_message_id, draft_message, draft_mms_files";

    private final RoomDb db;

    public SmsConversationStore(RoomDb db) {
        this.db = db;
    }

    /** The stored conversation of this number, or null. */
    public ExtensionPhoneNumber findEntity(String number) {
        try (Cursor c = db.query(new SimpleSQLiteQuery("SELECT " + COLUMNS + " FROM sms_conversation_old WHERE number = ? LIMIT 1", new Object[]{number}))) {
            if (!c.moveToFirst()) {
                return null;
            }
            ExtensionPhoneNumber e = new ExtensionPhoneNumber();
            e.setId(c.getInt(0));
            e.setNumber(c.getString(1));
            e.setContactId(c.isNull(2) ? null : c.getInt(2));
            e.setExtensionUserId(c.getString(3));
            e.setName(c.getString(4));
            e.setAvatar(c.getString(5));
            e.setUnreadCount(c.getInt(6));
            e.setLastMessageId(c.isNull(7) ? null : c.getInt(7));
            e.setDraftMessage(c.getString(8));
            e.setDraftMmsFiles(c.getString(9));
            return e;
        }
    }

    /**
     * The conversation of this number with the extension it belongs to, followed while the
     * conversations or extensions change. The value is null while the number has no conversation.
     */
    public LiveData<SmsSenderInfo> findConversation(String number) {
        return db.getInvalidationTracker().createLiveData(new String[]{"sms_conversation_old", "extensions"}, false, () -> {
            ExtensionPhoneNumber entity = findEntity(number);
            if (entity == null) {
                return null;
            }
            SmsSenderInfo info = new SmsSenderInfo();
            info.setContact(entity);
            if (entity.getExtensionUserId() != null) {
                Extension extension = db.getExtensionDao().getByUserId(entity.getExtensionUserId());
                info.setSender(extension);
            }
            return info;
        });
    }

    /** Stores the conversation, replacing the stored row with its id (a new row for id 0). */
    public void saveConversation(ExtensionPhoneNumber e) {
        execute("INSERT OR REPLACE INTO sms_conversation_old (" + (e.getId() == 0 ? "" : "_id, ")
                        + "number, contact_id, extension_user_id, name, avatar, unread_count, last_message_id, draft_message, draft_mms_files) VALUES ("
                        + (e.getId() == 0 ? "" : "?, ") + "?, ?, ?, ?, ?, ?, ?, ?, ?)",
                e.getId() == 0
                        ? new Object[]{e.getNumber(), e.getContactId(), e.getExtensionUserId(), e.getName(), e.getAvatar(), e.getUnreadCount(), e.getLastMessageId(), e.getDraftMessage(), e.getDraftMmsFiles()}
                        : new Object[]{e.getId(), e.getNumber(), e.getContactId(), e.getExtensionUserId(), e.getName(), e.getAvatar(), e.getUnreadCount(), e.getLastMessageId(), e.getDraftMessage(), e.getDraftMmsFiles()});
    }

    /**
     * A message of this number was stored: it becomes the conversation's last message, the
     * conversation is made when the number has none, and an incoming message counts as unread.
     */
    public void saveLastMessage(String number, long messageId, boolean incoming) {
        ExtensionPhoneNumber conversation = findEntity(number);
        if (conversation == null) {
            conversation = new ExtensionPhoneNumber();
            conversation.setNumber(number);
        }
        conversation.setLastMessageId((int) messageId);
        if (incoming) {
            conversation.setUnreadCount(conversation.getUnreadCount() + 1);
        }
        saveConversation(conversation);
    }

    /** Deletes the conversation of this number (its messages stay in the message store). */
    public void delete(String number) {
        execute("DELETE FROM sms_conversation_old WHERE number = ?", new Object[]{number});
    }

    private static final String LIST_SQL = "SELECT c._id, c.number, c.contact_id, c.extension_user_id, c.name, c.avatar, c.unread_count, c.last_message_id, c.draft_message,"
            + " e.name, e.extension, e.avatar, e.archived,"
            + " m.server_id, m.number, m.status, m.message, m.sent_timestamp, m.delivery_timestamp, m.type"
            + " FROM sms_conversation_old c LEFT JOIN extensions e ON c.extension_user_id = e.user_id"
            + " LEFT JOIN sms_message_old m ON c.last_message_id = m._id";

    private static final String[] LIST_TABLES = {"sms_conversation_old", "extensions", "sms_message_old"};

    /**
     * The conversation of this number as the list shows it: with the extension it belongs to and
     * its last message. Null when the number has no conversation.
     */
    public SmsConversation findByNumber(String number) {
        try (Cursor c = db.query(new SimpleSQLiteQuery(LIST_SQL + " WHERE c.number = ? LIMIT 1", new Object[]{number}))) {
            return c.moveToFirst() ? readListRow(c) : null;
        }
    }

    /** Every conversation, the latest message first (conversations without one last). */
    public DataSource.Factory<Integer, SmsConversation> allConversations() {
        return pagedList(RoomSQLiteQuery.acquire(LIST_SQL + " ORDER BY m.sent_timestamp DESC", 0));
    }

    /**
     * The conversations whose name, number or extension name matches the LIKE pattern (the caller
     * adds the wildcards), the latest message first.
     */
    public DataSource.Factory<Integer, SmsConversation> searchConversations(String query) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(LIST_SQL
                + " WHERE c.name LIKE ? OR c.number LIKE ? OR e.name LIKE ? ORDER BY m.sent_timestamp DESC", 3);
        for (int i = 1; i <= 3; i++) {
            if (query == null) {
                statement.bindNull(i);
            } else {
                statement.bindString(i, query);
            }
        }
        return pagedList(statement);
    }

    private DataSource.Factory<Integer, SmsConversation> pagedList(RoomSQLiteQuery statement) {
        return new DataSource.Factory<Integer, SmsConversation>() {
            @Override
            public DataSource<Integer, SmsConversation> create() {
                return new LimitOffsetDataSource<SmsConversation>(db, statement, false, true, LIST_TABLES) {
                    @Override
                    protected List<SmsConversation> convertRows(Cursor cursor) {
                        List<SmsConversation> rows = new ArrayList<>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            rows.add(readListRow(cursor));
                        }
                        return rows;
                    }
                };
            }
        };
    }

    /** A row of LIST_SQL, its columns by position. */
    private static SmsConversation readListRow(Cursor c) {
        return new SmsConversation(c.getInt(0), c.getString(1), c.isNull(2) ? null : c.getInt(2), c.getString(3),
                c.getString(4), c.getString(5), c.getInt(6), c.isNull(7) ? null : c.getInt(7), c.getString(8),
                c.getString(9), c.getString(10), c.getString(11), !c.isNull(12) && c.getInt(12) != 0,
                c.isNull(13) ? null : c.getInt(13), c.getString(14), c.isNull(15) ? null : c.getInt(15),
                c.getString(16), c.isNull(17) ? null : c.getLong(17), c.isNull(18) ? null : c.getLong(18),
                c.isNull(19) ? null : c.getInt(19));
    }

    private void execute(String sql, Object[] args) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = db.compileStatement(sql);
        SimpleSQLiteQuery.bind(statement, args);
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
