/*
 * Room entity for the participant table, tying one user to one chat within one session. The unique
 * index and equals/hashCode both key on the same three values, so the generated id plays no part
 * in identity.
 */
package app.chat;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.util.Objects;

/**
 * The composite unique index makes a second insert with the same session, chat and user fail;
 * SQLite treats nulls as distinct here, so rows with a null sessionId or userId never collide.
 */
@Entity(tableName = ChatParticipant.TABLE,
        indices = @Index(value = {ChatParticipant.COL_SESSION_ID,
                ChatParticipant.COL_CHAT_ID,
                ChatParticipant.COL_USER_ID},
                unique = true))
public class ChatParticipant {
    public static final String TABLE = "participant";
    public static final String COL_ID = "_id";
    public static final String COL_CHAT_ID = "chat_id";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_USER_ID = "user_id";

    // Room treats 0 as unset here and lets SQLite assign the id on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID)
    public long id;

    @ColumnInfo(name = COL_CHAT_ID)
    public long chatId;

    @ColumnInfo(name = COL_SESSION_ID)
    public String sessionId;

    @ColumnInfo(name = COL_USER_ID)
    public String userId;


    /**
     * id is ignored. Equality uses sessionId, chatId and userId, with nulls equal to nulls.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatParticipant that = (ChatParticipant) o;
        return Objects.equals(sessionId, that.sessionId) &&
                Objects.equals(chatId, that.chatId) &&
                Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping equal participants in the same
        // bucket.
        return Objects.hash(sessionId, chatId, userId);
    }

    @Override
    public String toString() {
        return "ChatParticipant{" +
                "id=" + id +
                "chatId=" + chatId +
                ", sessionId='" + sessionId + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
