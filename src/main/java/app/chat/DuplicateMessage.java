/*
 * Room entity row tying a message id to a grouping key. The composite primary key rejects a
 * repeated (key, id) pair, while one key may collect many message ids. Separate indexes on each
 * column serve lookups by key and by message id.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;

@Entity(tableName = DuplicateMessage.TABLE,
        primaryKeys = {DuplicateMessage.COL_DUPLICATE_KEY, DuplicateMessage.COL_MESSAGE_ID},
        indices = {@Index(value = {DuplicateMessage.COL_DUPLICATE_KEY}),
                @Index(value = {DuplicateMessage.COL_MESSAGE_ID})})
public class DuplicateMessage {
    public static final String TABLE = "duplicate_message_table";
    public static final String COL_DUPLICATE_KEY = "duplicate_key";
    public static final String COL_MESSAGE_ID = "message_id";

    // @NonNull makes Room declare this column NOT NULL, matching the TEXT NOT NULL column that the
    // migration creates.
    @ColumnInfo(name = COL_DUPLICATE_KEY)
    @NonNull
    public String duplicateKey;
    @ColumnInfo(name = COL_MESSAGE_ID)
    public long messageId;

    public DuplicateMessage(@NonNull String duplicateKey, long messageId) {
        this.duplicateKey = duplicateKey;
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return "Duplicate{" +
                "duplicateKey='" + duplicateKey + '\'' +
                ", messageUid='" + messageId + '\'' +
                '}';
    }
}
