package chat;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The generated icon of a group chat (a tile of up to four participant avatars), stored as
 * sessionId.jpeg. isDirty asks for the icon to be drawn again; isComplete asks for the
 * participant list to be fetched again before that.
 */
@Entity(tableName = "group_chat_icon",
        indices = {@Index(value = {"session_id"}, unique = true), @Index(value = {"is_dirty"})})
public class GroupChatIcon {
    @NonNull
    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "is_dirty")
    public boolean isDirty;

    @ColumnInfo(name = "reload_participants")
    public boolean isComplete;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    public GroupChatIcon(@NonNull String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Name of the icon's image file in the icon folder.
     */
    public String getFileName() {
        return sessionId + ".jpeg";
    }

    @NonNull
    @Override
    public String toString() {
        return "GroupChatIcon{sessionId='" + sessionId + "', isDirty=" + isDirty + ", isComplete=" + isComplete + '}';
    }
}
