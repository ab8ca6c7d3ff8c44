package app.chat;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.pw.events.GroupCreatedEvent;
import com.zenvavan.glocomgo.pw.events.GroupRenamedEvent;
import com.zenvavan.glocomgo.pw.events.MessagePinnedEvent;
import com.zenvavan.glocomgo.pw.events.MessageUnpinnedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantAddedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantJoinedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantKickedEvent;
import com.zenvavan.glocomgo.pw.events.ParticipantLeftEvent;
import com.zenvavan.glocomgo.pw.events.UnhandledChatEvent;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;
import com.zenvavan.glocomgo.utils.FileUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * Room entity for one chat message row. The uid column is unique, so a second insert with the same
 * uid conflicts, and the DAO's IGNORE or REPLACE strategy decides what happens.
 */
@Entity(tableName = ChatMessage.TABLE,
        indices = {@Index(value = {ChatMessage.COL_UID}, unique = true)
        })
public class ChatMessage {
    public static final String TABLE = "message";
    public static final String COL_ID = "_id";
    public static final String COL_UID = "uid";
    public static final String COL_CHAT_ID = "chat_id";
    public static final String COL_SESSION_ID = "session_id";
    public static final String COL_BODY = "body";
    public static final String COL_STATUS = "status";
    public static final String COL_SENT_TIMESTAMP = "timestamp";
    public static final String COL_FROM = "from_user";
    public static final String COL_TYPE = "type";
    public static final String COL_MESSAGE_INFO = "message_info";
    public static final String COL_DELETED = "deleted";
    public static final String COL_IS_OUTGOING = "is_outgoing";
    public static final String COL_IS_DIRTY = "is_dirty";
    // ChatMessageDao queries use "localf_path" and the other column names as literal SQL, so
    // renaming a column here also means changing those strings.
    public static final String COL_LOCAL_FILE_PATH = "localf_path";
    public static final String COL_FILE_TRANSFER_STATUS = "file_transfer";
    public static final String COL_REPLY_MESSAGE_ID = "reply_message_id";
    public static final String COL_SUBTYPE = "subtype";
    public static final String COL_MENTIONED = "mentioned";
    public static final String COL_FILE_NAME = "file_name";
    public static final String COL_REACTION_COUNT = "reaction_count";
    public static final String COL_LAST_REACTION = "last_reaction";
    public static final String COL_MY_REACTION = "my_reaction";
    public static final String COL_THREAD_ID = "thread_id";
    public static final String COL_IS_THREAD_ROOT = "is_thread_root";

    // Status strings are stored as-is and matched literally in DAO SQL, such as 'sending' and
    // 'seen', so the values must stay in sync with those queries.
    public static final String STATUS_SCHEDULED = "scheduled";
    public static final String STATUS_SENDING = "sending";
    public static final String STATUS_SENT = "sent";
    public static final String STATUS_DELIVERED = "delivered";
    public static final String STATUS_SEEN = "seen";
    public static final String STATUS_FAILED = "failed";

    public static final String TYPE_TEXT = "text";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_FILE = "file";

    // Stored in file_transfer. ChatMessageDao.setFileTransferFailed writes the literal 2, which
    // matches FILE_TRANSFER_FAILED.
    public static final int FILE_TRANSFER_IDLE = 0;
    public static final int FILE_TRANSFER_IN_PROGRESS = 1;
    public static final int FILE_TRANSFER_FAILED = 2;

    // Local row id that Room assigns on insert. equals and hashCode use uid, not this id.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COL_ID)
    public long id;

    @ColumnInfo(name = COL_UID)
    public String uid;

    @ColumnInfo(name = COL_CHAT_ID)
    public long chatId;

    @ColumnInfo(name = COL_SESSION_ID)
    public String sessionId;

    @ColumnInfo(name = COL_BODY)
    public String body;

    @ColumnInfo(name = COL_IS_OUTGOING)
    public boolean isOutgoing;

    @ColumnInfo(name = COL_IS_DIRTY)
    public boolean isDirty;

    @ColumnInfo(name = COL_STATUS)
    public String status;

    @ColumnInfo(name = COL_DELETED)
    public boolean deleted;

    @ColumnInfo(name = COL_SENT_TIMESTAMP)
    public long sentTimestamp;

    @ColumnInfo(name = COL_FROM)
    public String from;

    @ColumnInfo(name = COL_TYPE)
    public String type;

    @ColumnInfo(name = COL_MESSAGE_INFO)
    public String messageInfo;

    @ColumnInfo(name = COL_LOCAL_FILE_PATH)
    public String localFilePath;

    @ColumnInfo(name = COL_FILE_TRANSFER_STATUS)
    public int fileTransferStatus;

    // uid of the message this one replies to, null when it is no reply.
    @ColumnInfo(name = COL_REPLY_MESSAGE_ID)
    public String replyMessageId;

    @ColumnInfo(name = COL_SUBTYPE)
    public String subtype;

    // True when the message mentions the user.
    @ColumnInfo(name = COL_MENTIONED)
    public boolean mentioned;

    @ColumnInfo(name = COL_FILE_NAME)
    public String fileName;

    @ColumnInfo(name = COL_REACTION_COUNT)
    public int reactionCount;

    @ColumnInfo(name = COL_LAST_REACTION)
    public int lastReaction;

    @ColumnInfo(name = COL_MY_REACTION)
    public int myReaction;

    // Thread the message belongs to, null for messages of the chat itself.
    @ColumnInfo(name = COL_THREAD_ID)
    public String threadId;

    // True for the chat message a thread was started from.
    @ColumnInfo(name = COL_IS_THREAD_ROOT)
    public boolean isThreadRoot;

    // Not persisted. These fields keep their defaults (null) on rows loaded from the database
    // until something sets them.
    @Ignore
    public FileUploadResponse uploadResponse;
    @Ignore
    public LocalFileInfo localFileInfo;
    @Ignore
    public String parsedDate;
    @Ignore
    public String parsedTime;

    /** Set on a copy fetched alone from the server (a reply's original), not through a sync. */
    @Ignore
    public boolean fetched;

    /** Set on a thread message before it is stored: the thread already exists on the server. */
    @Ignore
    public boolean threadExists;

    /** Reactions given to the message, as the server lists them (null: none known). */
    @Ignore
    public java.util.List<?> reactions;

    /** Set on a message written while the chat is not in view (not stored). */
    @Ignore
    public boolean unread;

    public ChatMessage() { }

    // Leaves id at 0 so Room generates it on insert. deleted, isDirty, localFilePath and
    // fileTransferStatus keep their defaults: false, null and FILE_TRANSFER_IDLE.
    public ChatMessage(String uid, long chatId, String sessionId, String body, boolean isOutgoing, String status,
                       long sentTimestamp, String from, String type, String messageInfo) {
        this.uid = uid;
        this.chatId = chatId;
        this.sessionId = sessionId;
        this.body = body;
        this.isOutgoing = isOutgoing;
        this.status = status;
        this.sentTimestamp = sentTimestamp;
        this.from = from;
        this.type = type;
        this.messageInfo = messageInfo;
    }

    /**
     * A message written here, with the uid of the message it replies to (null: none), the thread
     * it belongs to (null: the chat itself) and whether it starts that thread.
     */
    public ChatMessage(String uid, long chatId, String sessionId, String body, boolean isOutgoing, String status,
                       long sentTimestamp, String from, String type, String messageInfo, String replyMessageId,
                       String threadId, boolean isThreadRoot) {
        this(uid, chatId, sessionId, body, isOutgoing, status, sentTimestamp, from, type, messageInfo);
        this.replyMessageId = replyMessageId;
        this.threadId = threadId;
        this.isThreadRoot = isThreadRoot;
    }

    /** The message's id on the server (its uid), which the chat's last message refers to. */
    public String getId() {
        return uid;
    }

    // Copies only the fields shared with the last-message record. id, isDirty, localFilePath and
    // fileTransferStatus are not carried over.
    public ChatLastMessage toChatLastMessage() {
        ChatLastMessage chatLastMessage = new ChatLastMessage();
        chatLastMessage.uid = this.uid;
        chatLastMessage.chatId = this.chatId;
        chatLastMessage.body = this.body;
        chatLastMessage.from = this.from;
        chatLastMessage.isOutgoing = this.isOutgoing;
        chatLastMessage.sentTimestamp = this.sentTimestamp;
        chatLastMessage.sessionId = this.sessionId;
        chatLastMessage.status = this.status;
        chatLastMessage.type = this.type;
        chatLastMessage.messageInfo = this.messageInfo;
        chatLastMessage.deleted = this.deleted;
        return chatLastMessage;
    }

    // Equality is by uid only. Two instances with different ids or statuses but the same uid are
    // equal, and so are two with a null uid.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ChatMessage that = (ChatMessage) o;
        return Objects.equals(uid, that.uid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid);
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", chatId=" + chatId +
                ", sessionId='" + sessionId + '\'' +
                ", body='" + body + '\'' +
                ", isOutgoing=" + isOutgoing +
                ", isDirty=" + isDirty +
                ", status='" + status + '\'' +
                ", deleted='" + deleted + '\'' +
                ", sentTimestamp=" + sentTimestamp +
                ", from='" + from + '\'' +
                ", type='" + type + '\'' +
                ", messageInfo='" + messageInfo + '\'' +
                ", fileTransferStatus='" + fileTransferStatus + '\'' +
                '}';
    }

    /**
     * Completes a message written here before it is stored and sent: the session id comes from
     * its chat when not set.
     */
    public void prepareForSend() {
        if (TextUtils.isEmpty(sessionId)) {
            Chat chat = App.roomDb.getChatDao().getById(chatId);
            if (chat != null) {
                sessionId = chat.sessionId;
            }
        }
    }

    // Returns null when sessionId is null or empty, so callers must handle a message that cannot
    // be sent yet.
    public PwEvents.SendMessage createPWSendEvent() {
        if (sessionId != null && !sessionId.equals("")) {
            return new PwEvents.SendMessage(this);
        }
        return null;
    }

    // Null input or JSON without an "event" key gives "", and an unrecognised event name gives
    // "-". JSON that is not an object makes getAsJsonObject throw.
    public static String getEventTextualRepresentation(String eventJson, String senderSessionId) {
        if (eventJson == null) return "";

        JsonObject jsonEvent = App.getInstance().gson.fromJson(eventJson, JsonElement.class).getAsJsonObject();
        if (!jsonEvent.has("event")) return "";

        String event = "-";
        switch (jsonEvent.get("event").getAsString()) {
            case "chat_event_group_created":
                event = GroupCreatedEvent.getTextualRepresentation(jsonEvent, senderSessionId);
                break;
            case "chat_event_participants_joined":
                event = ParticipantJoinedEvent.getTextualRepresentation(jsonEvent, senderSessionId);
                break;
            case "chat_event_participant_left":
                event = ParticipantLeftEvent.getTextualRepresentation(jsonEvent, senderSessionId);
                break;
            case "chat_event_added":
                event = ParticipantAddedEvent.getTextualRepresentation(jsonEvent, senderSessionId);
                break;
            case "chat_event_group_renamed":
                event = GroupRenamedEvent.getTextualRepresentation(jsonEvent, senderSessionId);
                break;
            case "chat_event_participant_kicked":
                event = ParticipantKickedEvent.getTextualRepresentation(jsonEvent, senderSessionId);
                break;
            case "chat_event_message_pinned":
                event = MessagePinnedEvent.getTextualRepresentation(jsonEvent, senderSessionId);
                break;
            case "chat_event_message_unpinned":
                event = MessageUnpinnedEvent.getTextualRepresentation(jsonEvent, senderSessionId);
                break;
            case "unhandled_chat_event":
                // parsed only for its side effects, the text stays "-"
                UnhandledChatEvent.tryToParse(jsonEvent);
                break;
        }

        return event;
    }
    // Local file info takes precedence. When it exists but is not an image, uploadResponse is not
    // checked. Both "image" and "gif" count.
    public boolean isImageFile(){
        if(localFileInfo != null){
            String fileType = localFileInfo.getMediaKind();
            if ("image".equals(fileType) || "gif".equals(fileType))
                return true;
        } else if(uploadResponse != null) {
            return "image".equals(uploadResponse.getType()) || "gif".equals(uploadResponse.getType());
        }

        return false;
    }

    // Same precedence as isImageFile: when local file info is present, the upload response is
    // ignored.
    public boolean isVideoFile(){
        if(localFileInfo != null){
            String fileType = localFileInfo.getMediaKind();
            if ("video".equals(fileType))
                return true;
        } else if(uploadResponse != null) {
            return "video".equals(uploadResponse.getType());
        }

        return false;
    }

    public boolean hasThumbnail(){
        return uploadResponse != null && !TextUtils.isEmpty(uploadResponse.getThumbnail());
    }

    // The uid prefix keeps names from different messages apart. For example, uid "a1" with
    // "photo.bmp" gives "a1_photo.jpg". Returns null when there is no file name or no extension.
    public String generateCompressedFileName() {
        if((localFileInfo != null) && (localFileInfo.getFileName() != null)) {
            String myExt = FileUtils.getExtensionFromFileName(localFileInfo.getFileName());
            if (myExt == null)
                return null;

            // Only bmp is renamed to a jpg extension; every other extension is kept unchanged.
            if (myExt.equals("bmp"))
                myExt = "jpg";

            return uid + "_" + FileUtils.getNameWithoutExtensionFromFileName(localFileInfo.getFileName())  + "." + myExt;
        } else {
            return null;
        }
    }

    // Always uses ".mp4" whatever the source extension. For example, "clip.mov" with uid "a1"
    // gives "a1_clip.mp4".
    public String generateCompressedVideoFileName() {
        if((localFileInfo != null) && (localFileInfo.getFileName() != null)) {
            return uid + "_" + FileUtils.getNameWithoutExtensionFromFileName(localFileInfo.getFileName())  + ".mp4";
        } else {
            return null;
        }
    }

    // Delivered and seen count as sent too. A null status, scheduled, sending and failed do not.
    public String getThreadId() {
        return threadId;
    }

    public boolean isSent() {
        return status != null && (status.equals(STATUS_SENT) ||
                status.equals(STATUS_DELIVERED) ||
                status.equals(STATUS_SEEN));
    }

    /**
     * The day the message was sent as the media list heads its groups: "Today", "Yesterday" or
     * the date (sentTimestamp is in nanoseconds).
     */
    public String getRelativeFormattedDate(android.content.Context context) {
        java.util.Calendar sent = java.util.Calendar.getInstance();
        sent.setTimeInMillis(sentTimestamp / 1000000);
        java.util.Calendar day = java.util.Calendar.getInstance();
        if (isSameDay(sent, day)) {
            return context.getString(com.zenvavan.communicatorgo6play.R.string.today);
        }
        day.add(java.util.Calendar.DATE, -1);
        if (isSameDay(sent, day)) {
            return context.getString(com.zenvavan.communicatorgo6play.R.string.yesterday);
        }
        return java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(sent.getTime());
    }

    /**
     * Both messages were sent on the same day, so they stand under one date header.
     */
    public boolean isSameGroup(ChatMessage other) {
        java.util.Calendar a = java.util.Calendar.getInstance();
        a.setTimeInMillis(sentTimestamp / 1000000);
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.setTimeInMillis(other.sentTimestamp / 1000000);
        return isSameDay(a, b);
    }

    private static boolean isSameDay(java.util.Calendar a, java.util.Calendar b) {
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR)
                && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /**
     * The message's file is an image (a GIF too): by the local file when there is one, else by
     * the kind the server gave the upload.
     */
    public boolean isImage() {
        if (localFileInfo != null) {
            return localFileInfo.isImage();
        }
        return uploadResponse != null
                && ("image".equals(uploadResponse.getType()) || "gif".equals(uploadResponse.getType()));
    }

    /**
     * The message's file is a video, by the local file when there is one, else by the upload.
     */
    public boolean isVideo() {
        if (localFileInfo != null) {
            return localFileInfo.isVideo();
        }
        return uploadResponse != null && "video".equals(uploadResponse.getType());
    }

    /**
     * Fills parsedDate ("Today", "Yesterday" or yyyy-MM-dd) and parsedTime (HH:mm) from
     * sentTimestamp, as lists show them.
     */
    public void prepareDisplay() {
        java.util.Calendar sent = java.util.Calendar.getInstance();
        sent.setTimeInMillis(sentTimestamp / 1000000);
        java.util.Calendar day = java.util.Calendar.getInstance();
        if (isSameDay(sent, day)) {
            parsedDate = App.getInstance().getString(com.zenvavan.communicatorgo6play.R.string.today);
        } else {
            day.add(java.util.Calendar.DATE, -1);
            parsedDate = isSameDay(sent, day)
                    ? App.getInstance().getString(com.zenvavan.communicatorgo6play.R.string.yesterday)
                    : new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(sent.getTime());
        }
        parsedTime = new java.text.SimpleDateFormat("HH:mm", java.util.Locale.US).format(sent.getTime());
    }

    /**
     * Readies a message built in code for showing: its date and time texts and, for a file
     * message, its decoded attachment.
     */
    public void prepare() {
        prepareDisplay();
        prepareAttachment();
    }

    /**
     * A file or voice message carries JSON: messageInfo is the local file, body the upload response.
     * Each is decoded when present.
     */
    public void prepareAttachment() {
        if (TYPE_FILE.equals(type) || "voice".equals(type)) {
            if (messageInfo != null) {
                localFileInfo = App.getInstance().gson.fromJson(messageInfo, LocalFileInfo.class);
            }
            if (body != null) {
                uploadResponse = App.getInstance().gson.fromJson(body, FileUploadResponse.class);
            }
        }
    }

    /** A file or voice message received: its file name is the name in the upload response its body holds. */
    public void readFileName() {
        FileUploadResponse file = TYPE_FILE.equals(type) || "voice".equals(type)
                ? App.getInstance().gson.fromJson(body, FileUploadResponse.class) : null;
        if (file != null) {
            fileName = file.getName();
        }
    }

    /**
     * A reply names the original by its server uid, so only a message the server holds (sent,
     * delivered or seen) and that is not deleted can be replied to.
     */
    public boolean canReply() {
        return isSent() && !deleted;
    }

    /** A deleted message shows only as "message deleted": it offers no actions. */
    public boolean isHidden() {
        return deleted;
    }

    /**
     * The text that stands for the message in a reply bar or an info sheet: "message deleted",
     * the file's kind, the event's text, else the body.
     */
    public String getPreviewText(android.content.Context context) {
        if (deleted) {
            return context.getString(com.zenvavan.communicatorgo6play.R.string.message_deleted);
        }
        if (TYPE_FILE.equals(type) || "voice".equals(type)) {
            prepareAttachment();
            return ChatSession.fileLabel(uploadResponse != null ? uploadResponse.getType() : null);
        }
        if (TYPE_EVENT.equals(type)) {
            return getEventTextualRepresentation(messageInfo, from);
        }
        return body;
    }
}
