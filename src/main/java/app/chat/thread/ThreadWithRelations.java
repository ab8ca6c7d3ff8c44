/*
 * Holds one chat thread row loaded by Room, with its last message's columns alongside, plus four
 * derived objects that Room leaves untouched. Callers fill these after loading: parseBody,
 * parseLastMsgInfo and parseChatIcon decode JSON strings with a supplied Gson, and
 * resolveExtension looks up the sender in an extension map. lastMessagePreview then reads those
 * derived fields to choose a localized label, or it processes the body text. It must run after the
 * matching fill calls, or it falls back to empty or generic text. Equality, hashing and toString
 * cover only the 23 column fields.
 */
package app.chat.thread;

import androidx.room.ColumnInfo;
import androidx.room.Ignore;

import app.chat.ChatMessage;
import app.chat.Extension;
import app.groupicon.MessageParser;

import com.google.gson.Gson;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;
import com.zenvavan.glocomgo.ui.chat.LocalFileInfo;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ThreadWithRelations {
    @ColumnInfo(name = "id")
    private final String id;
    @ColumnInfo(name = "name")
    private final String name;
    @ColumnInfo(name = "muted")
    private final boolean muted;
    @ColumnInfo(name = "unread")
    private final int unread;
    @ColumnInfo(name = "session_id")
    private final String sessionId;
    @ColumnInfo(name = "origin")
    private final String origin;
    @ColumnInfo(name = "last_msg_id")
    private final String lastMsgId;
    @ColumnInfo(name = "draft_msg")
    private final String draftMsg;
    @ColumnInfo(name = "draft_msg_type")
    private final String draftMsgType;
    @ColumnInfo(name = "reply_draft_msg_uid")
    private final String replyDraftMsgUid;
    @ColumnInfo(name = "group_name")
    private final String groupName;
    /**
     * The "_id" column is separate from the "id" column above; getChatId returns this numeric one.
     */
    @ColumnInfo(name = "_id")
    private final long chatId;
    @ColumnInfo(name = "chat_icon")
    private final String chatIcon;
    @ColumnInfo(name = "lm_uid")
    private final String lastMsgUid;
    @ColumnInfo(name = "lm_body")
    private final String lastMsgBody;
    @ColumnInfo(name = "lm_is_outgoing")
    private final boolean lastMsgIsOutgoing;
    @ColumnInfo(name = "lm_status")
    private final String lastMsgStatus;
    /**
     * Exposed by getSentTimestamp, so the thread's timestamp is that of its last message.
     */
    @ColumnInfo(name = "lm_timestamp")
    private final long lastMsgSentTimestamp;
    @ColumnInfo(name = "lm_from_user")
    private final String lastMsgFrom;
    @ColumnInfo(name = "lme_name")
    private final String lastMsgExtensionName;
    @ColumnInfo(name = "lm_type")
    private final String lastMsgType;
    @ColumnInfo(name = "lm_message_info")
    private final String lastMsgInfo;
    @ColumnInfo(name = "lm_deleted")
    private final boolean lastMsgDeleted;
    /**
     * Stays null until resolveExtension finds lastMsgFrom in the map; only event previews read it.
     */
    @Ignore
    private Extension extension;

    /**
     * Filled by parseChatIcon from the chatIcon string; null while chatIcon is null or empty.
     */
    @Ignore
    private FileUploadResponse chatIconInfo;
    /**
     * Filled by parseBody; file previews check it before lastMsgInfoParsed.
     */
    @Ignore
    private FileUploadResponse lastMsgBodyInfo;
    /**
     * Filled by parseLastMsgInfo; file previews use it only when lastMsgBodyInfo has no file name.
     */
    @Ignore
    private LocalFileInfo lastMsgInfoParsed;

    /**
     * Parameters follow field declaration order one-to-one; none are checked here.
     */
    public ThreadWithRelations(String id, String name, boolean muted, int unread, String sessionId, String origin,
            String lastMsgId, String draftMsg, String draftMsgType, String replyDraftMsgUid, String groupName,
            long chatId, String chatIcon, String lastMsgUid, String lastMsgBody, boolean lastMsgIsOutgoing,
            String lastMsgStatus, long lastMsgSentTimestamp, String lastMsgFrom, String lastMsgExtensionName,
            String lastMsgType, String lastMsgInfo, boolean lastMsgDeleted) {
        this.id = id;
        this.name = name;
        this.muted = muted;
        this.unread = unread;
        this.sessionId = sessionId;
        this.origin = origin;
        this.lastMsgId = lastMsgId;
        this.draftMsg = draftMsg;
        this.draftMsgType = draftMsgType;
        this.replyDraftMsgUid = replyDraftMsgUid;
        this.groupName = groupName;
        this.chatId = chatId;
        this.chatIcon = chatIcon;
        this.lastMsgUid = lastMsgUid;
        this.lastMsgBody = lastMsgBody;
        this.lastMsgIsOutgoing = lastMsgIsOutgoing;
        this.lastMsgStatus = lastMsgStatus;
        this.lastMsgSentTimestamp = lastMsgSentTimestamp;
        this.lastMsgFrom = lastMsgFrom;
        this.lastMsgExtensionName = lastMsgExtensionName;
        this.lastMsgType = lastMsgType;
        this.lastMsgInfo = lastMsgInfo;
        this.lastMsgDeleted = lastMsgDeleted;
    }

    /**
     * Text shown as the preview of the thread's last message, depending on the message type.
     */
    public final String lastMessagePreview() {
        String msgType = lastMsgType;
        if (msgType != null) {
            // The null check above is needed because a switch on a null String throws
            // NullPointerException.
            switch (msgType) {
                case "event":
                    // Event text is built from lastMsgInfo, not the body; the extension name is
                    // null if resolveExtension has not run or found no match.
                    return ChatMessage.getEventTextualRepresentation(lastMsgInfo,
                            extension != null ? extension.getName() : null);
                // Text and mention both use bodyPreview, which checks the type again to apply
                // mention processing.
                case "text":
                    return bodyPreview();
                case "mention":
                    return bodyPreview();
                case "file":
                    // The upload response wins over the local file info. A file name with a null
                    // type or media kind gets the generic file label.
                    if (lastMsgBodyInfo != null && lastMsgBodyInfo.getName() != null) {
                        // Example: type "file" with a body parsed to name "a.gif" and type "gif"
                        // yields the photo label, even if lastMsgInfoParsed holds a video.
                        return resolveMediaLabel(lastMsgBodyInfo.getType());
                    } else if (lastMsgInfoParsed != null && lastMsgInfoParsed.getFileName() != null) {
                        return resolveMediaLabel(lastMsgInfoParsed.getMediaKind());
                    } else {
                        // A file message with neither parsed source, or with no file name in
                        // either, shows an empty string rather than the no-messages text.
                        return "";
                    }
                case "voice":
                    return App.getInstance().getApplicationContext().getString(R.string.voice_message);
                // Any other type, such as an unrecognized value, ends like a null type with the
                // no-messages string.
                default:
                    break;
            }
        }
        return App.getInstance().getApplicationContext().getString(R.string.no_messages);
    }

    private String resolveMediaLabel(String mediaType) {
        // The constants are on the left, so a null mediaType matches nothing and falls to the
        // generic file label; "gif" counts as a photo.
        if ("image".equals(mediaType) || "gif".equals(mediaType)) {
            return App.getInstance().getApplicationContext().getString(R.string.photo_message);
        } else if ("video".equals(mediaType)) {
            return App.getInstance().getApplicationContext().getString(R.string.video_message);
        } else if ("audio".equals(mediaType)) {
            return App.getInstance().getApplicationContext().getString(R.string.audio_message);
        } else {
            return App.getInstance().getApplicationContext().getString(R.string.file_message);
        }
    }

    private String bodyPreview() {
        String body = lastMsgBody;
        // A null or empty body returns "" before any processing.
        if (body == null || body.length() == 0) return "";
        CharSequence cs = body;
        if ("mention".equals(lastMsgType)) {
            // Mention bodies are converted first so that MessageParser sees the mention-rendered
            // text.
            cs = App.getInstance().appContainer.getMentionTextProcessor().toMentionText(cs);
        }
        // toString flattens whatever CharSequence the parser returns into a plain String.
        return MessageParser.parse(cs).toString();
    }

    public final void parseBody(Gson gson) {
        String lastMsgBody = this.lastMsgBody;
        // An empty or null body leaves lastMsgBodyInfo at its previous value.
        if (!(lastMsgBody == null || lastMsgBody.length() == 0)) {
            try {
                lastMsgBodyInfo = gson.fromJson(
                        this.lastMsgBody, FileUploadResponse.class);
            } catch (Exception ex) {
                // a body that cannot be parsed is wrapped as it is
                lastMsgBodyInfo = new FileUploadResponse(this.lastMsgBody);
                // The exception is only printed; the method returns normally with the wrapped raw
                // body, so a file preview can still find a name if that wrapper supplies one.
                ex.printStackTrace();
            }
        }
    }

    public final void resolveExtension(ConcurrentHashMap<String, Extension> extensionMap) {
        if (lastMsgFrom != null) {
            // The null guard matters because ConcurrentHashMap.get(null) throws
            // NullPointerException; an unknown sender sets extension to null.
            extension = extensionMap.get(lastMsgFrom);
        }
    }

    public static final ThreadWithRelations.Companion Companion = new ThreadWithRelations.Companion((DefaultConstructorMarker) null);
    public static final int STABILITY = 8;

    public final long getChatId() {
        return this.chatId;
    }

    public final String getDraftMsg() {
        return this.draftMsg;
    }

    public final String getDraftMsgType() {
        return this.draftMsgType;
    }

    public final Extension getExtension() {
        return extension;
    }

    public final FileUploadResponse getChatIconInfo() {
        return this.chatIconInfo;
    }

    public final String getGroupName() {
        return this.groupName;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * Returns the last message's timestamp, not a thread-level time.
     */
    public final long getSentTimestamp() {
        return this.lastMsgSentTimestamp;
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final String getName() {
        return this.name;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    public final int getUnread() {
        return this.unread;
    }

    public final void parseChatIcon(Gson gson) {
        // Null or empty icons are skipped; unlike parseBody there is no catch, so a malformed icon
        // string throws out of this method.
        if (!(chatIcon == null || chatIcon.length() == 0)) {
            this.chatIconInfo = gson.fromJson(
                    this.chatIcon, FileUploadResponse.class
            );
        }
    }

    /**
     * There is no empty check and no catch. What happens for a null or empty lastMsgInfo depends
     * entirely on Gson.fromJson.
     */
    public final void parseLastMsgInfo(Gson gson) {
        this.lastMsgInfoParsed = gson.fromJson(lastMsgInfo, LocalFileInfo.class);
    }

    @Override
    public String toString() {
        // Lists only the column fields; the parsed and resolved objects are not shown.
        return "ThreadWithRelations(id=" + id + ", name=" + name + ", muted=" + muted + ", unread=" + unread + ", sessionId=" + sessionId + ", origin=" + origin + ", lastMsgId=" + lastMsgId + ", draftMsg=" + draftMsg + ", draftMsgType=" + draftMsgType + ", replyDraftMsgUid=" + replyDraftMsgUid + ", groupName=" + groupName + ", chatId=" + chatId + ", chatIcon=" + chatIcon + ", lastMsgUid=" + lastMsgUid + ", lastMsgBody=" + lastMsgBody + ", lastMsgIsOutgoing=" + lastMsgIsOutgoing + ", lastMsgStatus=" + lastMsgStatus + ", lastMsgSentTimestamp=" + lastMsgSentTimestamp + ", lastMsgFrom=" + lastMsgFrom + ", lastMsgExtensionName=" + lastMsgExtensionName + ", lastMsgType=" + lastMsgType + ", lastMsgInfo=" + lastMsgInfo + ", lastMsgDeleted=" + lastMsgDeleted + ")";
    }

    @Override
    public int hashCode() {
        // Combines the same 23 fields that equals compares, multiplying by 31 at each step and
        // counting booleans as 1 or 0. Two rows with identical columns therefore hash and compare
        // alike even if only one has run parseBody or resolveExtension.
        int result = id.hashCode();
        result = result * 31 + name.hashCode();
        result = result * 31 + (muted ? 1 : 0);
        result = result * 31 + unread;
        result = result * 31 + sessionId.hashCode();
        result = result * 31 + origin.hashCode();
        result = result * 31 + Objects.hashCode(lastMsgId);
        result = result * 31 + Objects.hashCode(draftMsg);
        result = result * 31 + Objects.hashCode(draftMsgType);
        result = result * 31 + Objects.hashCode(replyDraftMsgUid);
        result = result * 31 + Objects.hashCode(groupName);
        result = result * 31 + Long.hashCode(chatId);
        result = result * 31 + Objects.hashCode(chatIcon);
        result = result * 31 + Objects.hashCode(lastMsgUid);
        result = result * 31 + Objects.hashCode(lastMsgBody);
        result = result * 31 + (lastMsgIsOutgoing ? 1 : 0);
        result = result * 31 + Objects.hashCode(lastMsgStatus);
        result = result * 31 + Long.hashCode(lastMsgSentTimestamp);
        result = result * 31 + Objects.hashCode(lastMsgFrom);
        result = result * 31 + Objects.hashCode(lastMsgExtensionName);
        result = result * 31 + Objects.hashCode(lastMsgType);
        result = result * 31 + Objects.hashCode(lastMsgInfo);
        return result * 31 + (lastMsgDeleted ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThreadWithRelations))
            return false;
        ThreadWithRelations that = (ThreadWithRelations) other;
        // Compares every column field in declaration order; the four derived fields are ignored.
        return Objects.equals(this.id, that.id)
                && Objects.equals(this.name, that.name)
                && this.muted == that.muted
                && this.unread == that.unread
                && Objects.equals(this.sessionId, that.sessionId)
                && Objects.equals(this.origin, that.origin)
                && Objects.equals(this.lastMsgId, that.lastMsgId)
                && Objects.equals(this.draftMsg, that.draftMsg)
                && Objects.equals(this.draftMsgType, that.draftMsgType)
                && Objects.equals(this.replyDraftMsgUid, that.replyDraftMsgUid)
                && Objects.equals(this.groupName, that.groupName)
                && this.chatId == that.chatId
                && Objects.equals(this.chatIcon, that.chatIcon)
                && Objects.equals(this.lastMsgUid, that.lastMsgUid)
                && Objects.equals(this.lastMsgBody, that.lastMsgBody)
                && this.lastMsgIsOutgoing == that.lastMsgIsOutgoing
                && Objects.equals(this.lastMsgStatus, that.lastMsgStatus)
                && this.lastMsgSentTimestamp == that.lastMsgSentTimestamp
                && Objects.equals(this.lastMsgFrom, that.lastMsgFrom)
                && Objects.equals(this.lastMsgExtensionName, that.lastMsgExtensionName)
                && Objects.equals(this.lastMsgType, that.lastMsgType)
                && Objects.equals(this.lastMsgInfo, that.lastMsgInfo)
                && this.lastMsgDeleted == that.lastMsgDeleted;
    }

    /**
     * Holds no members or state and is reachable only through the Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
