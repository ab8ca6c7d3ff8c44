/*
 * Defines the chat_sessions_view database view and the class Room fills from it by matching each
 * @ColumnInfo name to a view column. The view has one row per chat session, holding the session's
 * newest message and its remote extension's name and avatar. Each last_msg_* value comes from its
 * own subquery, which picks the session's newest message by sent_timestamp. Rows sort by
 * pinned_timestamp and then by newest message time, both descending. equals counts two rows as the
 * same chat when any one of id, sessionId or remote matches, and hashCode returns a constant.
 */
package com.zenvavan.glocomgo.roomdb;

import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.DatabaseView;

import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;

import java.util.Objects;

/**
 * The LEFT JOIN keeps sessions with no matching extension, leaving name and avatar NULL; an
 * 'external' extension matches only peer chats, while a 'user' extension matches any chat type. A
 * session with no messages gets NULL in every last_msg_* column, and because SQLite sorts NULL
 * lowest, it falls after sessions with messages when pinned_timestamp is equal. Example: A pinned
 * 200, B pinned 100 with newest message at 50, and C pinned 100 with newest message at 80 give the
 * order A, C, B.
 */
@DatabaseView(viewName = ChatWithRelations.VIEW_NAME, value = "SELECT " +

"s._id as id, " +
"s.session_id, " +
"s.remote_number remote, " +
"s.extension_number remote_extension_number, " +
"s.chat_type type, " +
"s.msg_info admin, " +
"s.group_name, " +
"s.is_muted , " +

"s.unread_count, " +

"s.draft_message, " +
"s.typing_bg_timestamp typing_timestamp, " +
"s.pinned_timestamp, " +
"s.group_active group_active, " +
"s.remote_extension_archived remote_extension_archived, " +

"(select rowId from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_id, " +
"(select msg_uid from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_uid, " +
"(select msg_body from messages where session_id = s.session_id and msg_type <> 'message_deleted' order by sent_timestamp desc limit 1) last_msg_body, " +
"(select is_outgoing from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_is_outgoing, " +
"(select deleted from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_deleted, " +
"(select status from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_status, " +
"(select sent_timestamp from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_sent_timestamp, " +
"(select remote_extension_name from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_extension_name, " +
"(select msg_from from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_from, " +
"(select msg_type from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_type, " +
"(select msg_info from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_info, " +
"(select local_file_info from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_local_file_info, " +
"(select file_upload_response from messages where session_id = s.session_id order by sent_timestamp desc limit 1) last_msg_upload_response, " +

"r.name remote_extension_name, " +
"r.avatar remote_extension_avatar " +

"FROM chat_sessions s " +
"LEFT JOIN remote_extensions r ON r.number = s.remote_number AND ((r.extension_type = 'external' AND s.chat_type = 'peer') OR r.extension_type = 'user')" +
"ORDER BY " +
"(select pinned_timestamp from chat_sessions k where k.session_id = s.session_id) DESC, " +
"(select sent_timestamp from messages where session_id = s.session_id order by sent_timestamp desc limit 1) DESC")
public class ChatWithRelations {


    // Used as the view name in the annotation and by queries that select from the view.
    public static final String VIEW_NAME = "chat_sessions_view";

    @ColumnInfo(name = "id")
    public long id;

    @ColumnInfo(name = "session_id")
    public String sessionId;

    @ColumnInfo(name = "remote")
    public String remote;

    @ColumnInfo(name = "remote_extension_number")
    public String remoteExtensionNumber;

    @ColumnInfo(name = "type")
    public String type;

    // Holds the session's msg_info column, selected under the alias admin.
    @ColumnInfo(name = "admin")
    public String admin;

    @ColumnInfo(name = "group_name")
    public String groupName;

    @ColumnInfo(name = "is_muted")
    public int isMuted;

    // ===== Unread Stats =====
    @ColumnInfo(name = "unread_count")
    public int unreadCount;

    // ===== Last Message =====
    @ColumnInfo(name = "last_msg_id")
    public String lastMsgId;

    @ColumnInfo(name = "last_msg_uid")
    public String lastMsgUid;

    // Skips messages of type 'message_deleted', so this value can come from an older message than
    // the other last_msg_* values. Example: if the newest message is a 'message_deleted' at time
    // 90 and the one before it says hi at 80, lastMsgBody is hi, while lastMsgType is
    // 'message_deleted' and the timestamp is 90.
    @ColumnInfo(name = "last_msg_body")
    public String lastMsgBody;

    @ColumnInfo(name = "last_msg_is_outgoing")
    public boolean lastMsgIsOutgoing;

    @ColumnInfo(name = "last_msg_status")
    public String lastMsgStatus;

    // The same newest-message time that the view sorts on as its second key.
    @ColumnInfo(name = "last_msg_sent_timestamp")
    public long lastMsgSentTimestamp;

    @ColumnInfo(name = "last_msg_extension_name")
    public String lastMsgExtensionName;

    @ColumnInfo(name = "last_msg_from")
    public String lastMsgFrom;

    @ColumnInfo(name = "last_msg_type")
    public String lastMsgType;

    @ColumnInfo(name = "last_msg_info")
    public String lastMsgInfo;

    @ColumnInfo(name = "last_msg_deleted")
    public boolean lastMsgDeleted;

    // LocalFileInfo is not an SQLite type, so Room needs a TypeConverter registered on the
    // database to read it from the stored column.
    @ColumnInfo(name = "last_msg_local_file_info")
    public LocalFileInfo lastMsgLocalFileInfo;

    // FileUploadResponse likewise needs a TypeConverter for Room to read it.
    @ColumnInfo(name = "last_msg_upload_response")
    public FileUploadResponse lastMsgUploadResponse;

    // ===== Extra info =====

    @ColumnInfo(name = "draft_message")
    public String draftMessage;

    // Taken from the session's typing_bg_timestamp column.
    @ColumnInfo(name = "typing_timestamp")
    public long typingTimestamp;

    @ColumnInfo(name = "pinned_timestamp")
    public long pinnedTimestamp;

    @ColumnInfo(name = "group_active")
    public boolean groupActive;

    // Name of the joined extension, NULL when the join found none; lastMsgExtensionName comes from
    // the newest message row instead.
    @ColumnInfo(name = "remote_extension_name")
    public String remoteExtensionName;

    @ColumnInfo(name = "remote_extension_avatar")
    public String remoteExtensionAvatar;

    @ColumnInfo(name = "remote_extension_archived")
    public boolean remoteExtensionArchived;

    // Leaves out lastMsgFrom, lastMsgDeleted, the file fields, draftMessage, the typing and pinned
    // timestamps, groupActive and remoteExtensionArchived.
    @Override
    public String toString() {
        return "ChatWithRelations{" +
                "id=" + id +
                ", sessionId='" + sessionId + '\'' +
                ", remote='" + remote + '\'' +
                ", remoteExtensionNumber='" + remoteExtensionNumber + '\'' +
                ", type='" + type + '\'' +
                ", admin='" + admin + '\'' +
                ", groupName='" + groupName + '\'' +
                ", isMuted=" + isMuted +
                ", unread=" + unreadCount +
                ", lastMsgId='" + lastMsgId + '\'' +
                ", lastMsgUid='" + lastMsgUid + '\'' +
                ", lastMsgBody='" + lastMsgBody + '\'' +
                ", lastMsgIsOutgoing=" + lastMsgIsOutgoing +
                ", lastMsgStatus='" + lastMsgStatus + '\'' +
                ", lastMsgSentTimestamp=" + lastMsgSentTimestamp +
                ", lastMsgExtensionName='" + lastMsgExtensionName + '\'' +
                ", lastMsgType='" + lastMsgType + '\'' +
                ", lastMsgInfo='" + lastMsgInfo + '\'' +
                ", remoteExtensionName='" + remoteExtensionName + '\'' +
                ", remoteExtensionAvatar='" + remoteExtensionAvatar + '\'' +
                '}';
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        // Uses getClass rather than instanceof, so a ChatWithRelationsForSearch never equals a
        // plain ChatWithRelations, even for the same session.
        if (obj == null || getClass() != obj.getClass())
            return false;
        ChatWithRelations that = (ChatWithRelations) obj;
        // Each key counts only when it is set on this object: id when positive, sessionId and
        // remote when non-null. Example: two rows with id 0 and sessionId s1 are equal, while two
        // rows with id 0 and every other key null are equal only when they are the same object.
        return (id > 0 && id == that.id) ||
                (this.sessionId != null && Objects.equals(this.sessionId, that.sessionId)) ||
                (this.remote != null && Objects.equals(this.remote, that.remote))
                ;
    }

    // Every instance lands in one hash bucket, so a HashSet or HashMap of these objects falls back
    // to calling equals against each entry in that bucket.
    @Override
    public int hashCode() {
        // Equality can match on any one of several keys, so no single field can feed the hash.
        return 0;
    }
}
