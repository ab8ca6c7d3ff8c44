package app.chat;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import java.util.Objects;

/**
 * One row of the chat list: a chat with its remote extension and its last message, as the views
 * chat_sessions_view, chat_with_relations_view_sent_timestamp_ordering and
 * chat_sessions_search_view give it. The e_ columns are the remote extension, the lm_ columns the
 * last message and lme_name the name of its sender. refresh() fills the shown fields from them.
 */
public class ChatSession {
    public static final String TYPE_CHAT = "chat";
    public static final String TYPE_GROUP = "group_chat";

    // NULL for an extension the user has no chat with yet (search view only), read as 0.
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "session_id")
    public String sessionId;

    // user_id of the other side of a 1-1 chat; null for groups.
    @ColumnInfo(name = "remote")
    public String remoteId;

    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "admin")
    public String admin;

    @ColumnInfo(name = "group_name")
    public String groupName;

    @ColumnInfo(name = "is_muted")
    public boolean muted;

    @ColumnInfo(name = "unread")
    public int unreadCount;

    @ColumnInfo(name = "last_msg_id")
    public String lastMsgId;

    @ColumnInfo(name = "last_delivered_msg_id")
    public String lastDeliveredMsgId;

    @ColumnInfo(name = "group_active")
    public boolean groupActive;

    @ColumnInfo(name = "participant_count")
    public int participantCount;

    @ColumnInfo(name = "typing_timestamp")
    public long typingTimestamp;

    @ColumnInfo(name = "pinned_timestamp")
    public long pinnedTimestamp;

    @ColumnInfo(name = "draft_message")
    public String draftMessage;

    @ColumnInfo(name = "marked_unread")
    public boolean markedUnread;

    @ColumnInfo(name = "widget_selected")
    public boolean widgetSelected;

    @ColumnInfo(name = "chat_icon")
    public String chatIcon;

    @ColumnInfo(name = "e_name")
    public String remoteExtensionName;

    @ColumnInfo(name = "e_extension")
    public String remoteExtensionNumber;

    @ColumnInfo(name = "e_avatar")
    public String avatarUrl;

    // The remote extension was deleted (archived) on the PBX.
    @ColumnInfo(name = "e_archived")
    public boolean extensionDeleted;

    @ColumnInfo(name = "e_suspend")
    public boolean extensionSuspended;

    @ColumnInfo(name = "lm_uid")
    public String lastMessageUid;

    @ColumnInfo(name = "lm_body")
    public String lastMessageBody;

    @ColumnInfo(name = "lm_is_outgoing")
    public boolean lastMessageOutgoing;

    @ColumnInfo(name = "lm_status")
    public String lastMessageStatus;

    // NULL (no last message) in the search view, so a boxed value.
    @ColumnInfo(name = "lm_timestamp")
    public Long lastMessageTime;

    @ColumnInfo(name = "lm_from_user")
    public String lastMessageFrom;

    @ColumnInfo(name = "lm_message_info")
    public String lastMessageInfo;

    @ColumnInfo(name = "lm_type")
    public String lastMessageType;

    @ColumnInfo(name = "lm_deleted")
    public boolean lastMessageDeleted;

    // Name of the extension that sent the last message.
    @ColumnInfo(name = "lme_name")
    public String lastMessageSender;

    // Filled by refresh().
    @Ignore
    public String lastMessage;
    @Ignore
    public boolean pinned;
    @Ignore
    public String phoneNumber;

    /**
     * Fills the shown fields: the last message as the list shows it (a file as its kind, an event
     * as its text, a deleted message as the deleted text), the pinned flag and the number to
     * call.
     */
    public void refresh() {
        pinned = pinnedTimestamp > 0;
        phoneNumber = remoteExtensionNumber;
        lastMessage = lastMessagePreview();
    }

    private String lastMessagePreview() {
        if (lastMessageUid == null) {
            return "";
        }
        if (lastMessageDeleted) {
            return App.getInstance().getString(R.string.message_deleted);
        }
        if (ChatMessage.TYPE_FILE.equals(lastMessageType) || "voice".equals(lastMessageType)) {
            String kind = null;
            try {
                FileUploadResponse file = App.getInstance().gson.fromJson(lastMessageBody, FileUploadResponse.class);
                kind = file != null ? file.getType() : null;
            } catch (RuntimeException e) {
                // A body that is no upload response shows as a plain file.
            }
            return fileLabel(kind);
        }
        if (ChatMessage.TYPE_EVENT.equals(lastMessageType)) {
            return ChatMessage.getEventTextualRepresentation(lastMessageInfo, lastMessageFrom);
        }
        return lastMessageBody != null ? lastMessageBody : "";
    }

    /**
     * Label of a file message by the file's kind: images and gifs are photos; any other or no kind
     * is a file.
     */
    public static String fileLabel(String type) {
        int label;
        if ("image".equals(type) || "gif".equals(type)) {
            label = R.string.photo_message;
        } else if ("video".equals(type)) {
            label = R.string.video_message;
        } else if ("audio".equals(type)) {
            label = R.string.audio_message;
        } else {
            label = R.string.file_message;
        }
        return App.getInstance().getString(label);
    }

    public boolean isGroup() {
        return TYPE_GROUP.equals(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatSession that = (ChatSession) o;
        return id == that.id && Objects.equals(sessionId, that.sessionId) && Objects.equals(remoteId, that.remoteId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, sessionId, remoteId);
    }

    /**
     * The uploaded group icon (chat_icon holds its upload response as JSON), or null when the
     * group has none.
     */
    public FileUploadResponse getGroupAvatar() {
        if (chatIcon == null || chatIcon.isEmpty()) {
            return null;
        }
        return App.getInstance().gson.fromJson(chatIcon, FileUploadResponse.class);
    }
}
