package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;

import java.util.Objects;

/**
 * Both indexes are unique, so there is at most one chat per session_id and one per remote. SQLite
 * allows repeated NULLs in a unique index, so many group chats with a null remote can coexist.
 */
@Entity(
    tableName = Chat.TABLE,
    indices = {
        @Index(value = { Chat.COL_SESSION_ID }, unique = true),
        @Index(value = { Chat.COL_REMOTE }, unique = true),
        @Index(value = { Chat.COL_PINNED_TIMESTAMP }, name = "index_chat_pin_timestamp")
    }
)
public class Chat
{
    public static final String TABLE = "chat";
    public static final String COL_ID = "_id";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_REMOTE = "remote";
    public static final String COL_TYPE = "type";
    public static final String COL_ADMIN = "admin";
    public static final String COL_GROUP_NAME = "group_name";
    public static final String COL_IS_MUTED = "is_muted";
    public static final String COL_UNREAD = "unread";
    public static final String COL_LAST_MSG_ID = "last_msg_id";
    public static final String COL_GROUP_ACTIVE = "group_active";
    public static final String COL_PARTICIPANT_COUNT = "participant_count";
    public static final String COL_TYPING_TIMESTAMP = "typing_timestamp";
    public static final String COL_PINNED_TIMESTAMP = "pinned_timestamp";
    public static final String COL_PINNED_MSG_EVENT_UID = "pinned_msg_event_uid";
    public static final String COL_LAST_DELIVERED_MSG_ID = "last_delivered_msg_id";
    public static final String COL_DRAFT_MESSAGE = "draft_message";
    public static final String COL_DRAFT_MESSAGE_TYPE = "draft_message_type";
    public static final String COL_REPLY_DRAFT_MESSAGE_UID = "reply_draft_message_uid";
    public static final String COL_MARKED_UNREAD = "marked_unread";
    public static final String COL_GROUP_TYPE = "group_type";
    public static final String COL_WIDGET_SELECTED = "widget_selected";
    public static final String COL_CHAT_ICON = "chat_icon";
    public static final String COL_PARTICIPANTS_HASH = "participants_hash";
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_GROUP = "group_chat";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = Chat.COL_ID)
    public long id;

    @ColumnInfo(name = Chat.COL_SESSION_ID)
    public String sessionId;

    @ColumnInfo(name = Chat.COL_REMOTE)
    public String remote;

    @ColumnInfo(name = Chat.COL_TYPE)
    public String type;

    @ColumnInfo(name = Chat.COL_ADMIN)
    public String admin;

    @ColumnInfo(name = Chat.COL_GROUP_NAME)
    public String groupName;

    @ColumnInfo(name = Chat.COL_IS_MUTED)
    public boolean isMuted;

    @ColumnInfo(name = Chat.COL_UNREAD)
    public int unreadCount;

    @ColumnInfo(name = Chat.COL_LAST_MSG_ID)
    public String lastMsgId;

    @ColumnInfo(name = Chat.COL_GROUP_ACTIVE)
    public boolean groupActive;

    @ColumnInfo(name = Chat.COL_PARTICIPANT_COUNT)
    public int participantCount;

    @ColumnInfo(name = Chat.COL_TYPING_TIMESTAMP)
    public long typingTimestamp;

    @ColumnInfo(name = Chat.COL_PINNED_TIMESTAMP)
    public long pinnedTimestamp;

    @ColumnInfo(name = Chat.COL_PINNED_MSG_EVENT_UID)
    public String pinnedMsgEventUid;

    @ColumnInfo(name = Chat.COL_LAST_DELIVERED_MSG_ID)
    public String lastDeliveredMsgId;

    @ColumnInfo(name = Chat.COL_DRAFT_MESSAGE)
    public String draftMessage;

    @ColumnInfo(name = Chat.COL_DRAFT_MESSAGE_TYPE)
    public String draftMessageType;

    // uid of the message the draft replies to.
    @ColumnInfo(name = Chat.COL_REPLY_DRAFT_MESSAGE_UID)
    public String replyDraftMessageUid;

    // Set when the user marked the chat unread by hand.
    @ColumnInfo(name = Chat.COL_MARKED_UNREAD)
    public boolean markedUnread;

    @ColumnInfo(name = Chat.COL_GROUP_TYPE)
    public String groupType;

    // Shown in the chats home-screen widget.
    @ColumnInfo(name = Chat.COL_WIDGET_SELECTED)
    public boolean widgetSelected;

    // Group icon as the JSON of its uploaded file.
    @ColumnInfo(name = Chat.COL_CHAT_ICON)
    public String chatIcon;

    @ColumnInfo(name = Chat.COL_PARTICIPANTS_HASH)
    public String participantsHash;

    /** A sync of the session's messages waits for the chat to be opened (not stored). */
    @Ignore
    public boolean syncPending;

    public Chat()
    {
    }

    // Group chat: remote stays null, and getChatName relies on that to tell group chats from 1-1
    // chats. groupActive starts true.
    public Chat(String sessionId, String groupName)
    {
        this.sessionId = sessionId;
        this.groupName = groupName;
        this.type = TYPE_GROUP;
        this.groupActive = true;
    }

    // For 1-1 chats this queries the extension table. The result is "unknown" when no extension
    // matches, or when remote is null and the type is not group. type must be non-null whenever
    // remote is null.
    public String getChatName()
    {
        String name = App.getInstance().getString(R.string.unknown);
        if (this.remote != null) /* 1-1 CHAT */
        {
            Extension extension = App.roomDb
                .getExtensionDao().getByUserId(this.remote);
            if (extension != null)
            {
                name = extension.getName();
            }
        }
        else if (this.type.equals(TYPE_GROUP))
        {
            name = this.groupName;
            if (name == null)
            {
                name = App.getInstance().getString(R.string.group);
            }
        }
        return name;
    }

    public boolean isGroupChat()
    {
        return TYPE_GROUP.equals(type);
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        else if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        else
        {
            Chat chat = (Chat) obj;
            // Equal when either the saved ids or the non-null session ids match. An unsaved id of
            // 0 or a null session id matches nothing.
            return (this.id != 0 && this.id == chat.id) ||
                (this.sessionId != null && Objects.equals(this.sessionId, chat.sessionId));
        }
    }

    @Override
    public int hashCode()
    {
        // equals matches on either the id or the session id, and either may be missing or change
        // after the chat is saved, so no field-based hash stays consistent with it: all chats
        // share one hash code.
        return 0;
    }

    @Override
    @NonNull
    public String toString()
    {
        return "Chat{" +
            "id=" + id +
            ", sessionId='" + sessionId + '\'' +
            ", remote='" + remote + '\'' +
            ", type='" + type + '\'' +
            ", admin='" + admin + '\'' +
            ", groupName='" + groupName + '\'' +
            ", isMuted=" + isMuted +
            ", unread=" + unreadCount +
            ", lastMsgId=" + lastMsgId +
            ", groupActive=" + groupActive +
            ", participantCount=" + participantCount +
            ", pinnedTimestamp=" + pinnedTimestamp +
            ", pinnedMsgEventUid=" + pinnedMsgEventUid +
            "}";
    }

    public boolean isGroup()
    {
        return ChatSession.TYPE_GROUP.equals(type);
    }

    /**
     * A shared group: a group that the server turned into one for a whole team (see
     * TransformGroupAction), as opposed to a plain group chat.
     */
    public boolean isConference()
    {
        return "shared".equals(groupType);
    }

    /**
     * The user is a stored participant of this chat's session (a database read: not on the main
     * thread).
     */
    /** The user (by user id) is an admin of the group: admin holds the admins' ids, comma-separated. */
    public boolean isAdmin(String userId)
    {
        return userId != null && admin != null && java.util.Arrays.asList(admin.split(",")).contains(userId);
    }

    /** The group's icon as the server described its upload (chat_icon), null when it has none. */
    public com.zenvavan.glocomgo.api.FileUploadResponse getIconUrl()
    {
        return chatIcon == null ? null
            : App.getInstance().gson.fromJson(chatIcon, com.zenvavan.glocomgo.api.FileUploadResponse.class);
    }

    /** Members of a shared group see the whole history, also what was said before they joined. */
    public boolean hasFullHistory()
    {
        return isConference();
    }

    public boolean hasParticipant(String userId)
    {
        return App.roomDb.getChatParticipantDao().participantExistsInSession(sessionId, userId) > 0;
    }

    /**
     * A group chat that is not shared (yet): group chats start as standard groups, and a
     * chat_event_group_transformed turns them into shared ones.
     */
    public boolean isStandardGroup()
    {
        return isGroupChat() && !isConference();
    }

    /**
     * The extension number of the remote of a 1-1 chat, looked up in the extension table by the
     * remote's user id; null for group chats and unknown users. Queries the database, like
     * getChatName.
     */
    public String getExtension()
    {
        if (remote == null)
        {
            return null;
        }
        Extension extension = App.roomDb.getExtensionDao().getByUserId(remote);
        return extension != null ? extension.getExtension() : null;
    }

    /** The name of the remote of a 1-1 chat from the extension table, or "" when none is known. */
    public String remoteName()
    {
        Extension extension = remote != null ? App.roomDb.getExtensionDao().getByUserId(remote) : null;
        return extension != null && extension.getName() != null ? extension.getName() : "";
    }
}
