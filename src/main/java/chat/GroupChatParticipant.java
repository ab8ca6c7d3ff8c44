package chat;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A participant whose avatar is drawn in a group chat icon. Removed with its icon.
 */
@Entity(tableName = "group_chat_icon_participant",
        foreignKeys = {@ForeignKey(entity = GroupChatIcon.class, parentColumns = {"session_id"},
                childColumns = {"session_id"}, onDelete = ForeignKey.CASCADE)},
        indices = {@Index(value = {"session_id"}), @Index(value = {"user_id"})})
public class GroupChatParticipant {
    @NonNull
    @ColumnInfo(name = "session_id")
    public String sessionId;

    @NonNull
    @ColumnInfo(name = "user_id")
    public String userId;

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    public GroupChatParticipant(@NonNull String sessionId, @NonNull String userId) {
        this.sessionId = sessionId;
        this.userId = userId;
    }
}
