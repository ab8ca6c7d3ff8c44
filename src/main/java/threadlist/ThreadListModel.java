/*
 * Immutable value object holding one row of the thread list, with every field already formatted
 * for display: titles, preview text, avatar URI, color, unread badge text, timestamp text and
 * subtitle. ThreadListMapper.buildModel fills it from a ThreadWithRelations. equals, hashCode and
 * toString cover all 14 fields, so two models are equal only when every displayed value matches.
 */
package threadlist;

import android.net.Uri;

import com.zenvavan.glocomgo.api.FileUploadResponse;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadListModel {
    private final String threadId;
    /**
     * chatId is a primitive, so equals compares it with != rather than through areEqual.
     */
    private final long chatId;
    private final String groupNameTitle;
    private final String threadNameTitle;
    /**
     * Preview text already prefixed with the sender name by buildSenderPreview.
     */
    private final String lastMessageContent;
    private final Uri groupAvatar;
    /**
     * groupIcon may be null; equals and hashCode both handle the null case explicitly.
     */
    private final FileUploadResponse groupIcon;
    /**
     * A resolved color value taken from the threadColors resource array, not the bucket index that
     * chose it.
     */
    private final int threadColor;
    /**
     * Preformatted badge text: empty, a count from 1 to 99, or "*" above 99.
     */
    private final String unreadCountContent;
    private final boolean muted;
    private final String timestampContent;
    /**
     * Localized "by" line naming the origin extension, or naming the unknown string when no
     * extension name is found.
     */
    private final String threadScreenSubtitle;
    /**
     * The draft text and its type are nullable and are not checked in the constructor.
     */
    private final String threadDraftMessage;
    private final String threadDraftMessageType;

    /**
     * Eight reference parameters are null-checked and throw at once if missing, while groupIcon,
     * threadDraftMessage and threadDraftMessageType may be null. hashCode depends on these checks,
     * since it calls hashCode on the checked fields with no null guard.
     */
    public ThreadListModel(String threadId, long chatId, String groupNameTitle, String threadNameTitle,
            String lastMessageContent, Uri groupAvatar, FileUploadResponse groupIcon, int threadColor,
            String unreadCountContent, boolean muted, String timestampContent, String threadScreenSubtitle,
            String threadDraftMessage, String threadDraftMessageType) {
        Intrinsics.checkNotNullParameter(threadId, "threadId");
        Intrinsics.checkNotNullParameter(groupNameTitle, "groupNameTitle");
        Intrinsics.checkNotNullParameter(threadNameTitle, "threadNameTitle");
        Intrinsics.checkNotNullParameter(lastMessageContent, "lastMessageContent");
        Intrinsics.checkNotNullParameter(groupAvatar, "groupAvatar");
        Intrinsics.checkNotNullParameter(unreadCountContent, "unreadCountContent");
        Intrinsics.checkNotNullParameter(timestampContent, "timestampContent");
        Intrinsics.checkNotNullParameter(threadScreenSubtitle, "threadScreenSubtitle");
        this.threadId = threadId;
        this.chatId = chatId;
        this.groupNameTitle = groupNameTitle;
        this.threadNameTitle = threadNameTitle;
        this.lastMessageContent = lastMessageContent;
        this.groupAvatar = groupAvatar;
        this.groupIcon = groupIcon;
        this.threadColor = threadColor;
        this.unreadCountContent = unreadCountContent;
        this.muted = muted;
        this.timestampContent = timestampContent;
        this.threadScreenSubtitle = threadScreenSubtitle;
        this.threadDraftMessage = threadDraftMessage;
        this.threadDraftMessageType = threadDraftMessageType;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public final Uri getGroupAvatar() {
        return this.groupAvatar;
    }

    public final FileUploadResponse getGroupIcon() {
        return this.groupIcon;
    }

    public final String getGroupNameTitle() {
        return this.groupNameTitle;
    }

    public final String getLastMessageContent() {
        return this.lastMessageContent;
    }

    @Override
    public boolean equals(Object obj) {
        // Fields are compared in declaration order, and the method returns false at the first
        // mismatch; areEqual treats two nulls as equal, which matters for the three nullable
        // fields.
        if (this == obj) {
            return true;
        }
        // The pattern variable binds only when obj is a ThreadListModel, so a null obj also
        // returns false here.
        if (!(obj instanceof ThreadListModel threadListModel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.threadId, threadListModel.threadId)) {
            return false;
        }
        if (this.chatId != threadListModel.chatId) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupNameTitle, threadListModel.groupNameTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.threadNameTitle, threadListModel.threadNameTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastMessageContent, threadListModel.lastMessageContent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupAvatar, threadListModel.groupAvatar)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.groupIcon, threadListModel.groupIcon)) {
            return false;
        }
        if (this.threadColor != threadListModel.threadColor) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unreadCountContent, threadListModel.unreadCountContent)) {
            return false;
        }
        if (this.muted != threadListModel.muted) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timestampContent, threadListModel.timestampContent)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.threadScreenSubtitle, threadListModel.threadScreenSubtitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.threadDraftMessage, threadListModel.threadDraftMessage)) {
            return false;
        }
        return Intrinsics.areEqual(this.threadDraftMessageType, threadListModel.threadDraftMessageType);
    }

    public final boolean isMuted() {
        return this.muted;
    }

    public final int getThreadColor() {
        return this.threadColor;
    }

    public final String getThreadDraftMessage() {
        return this.threadDraftMessage;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over all 14 fields in declaration order, consistent with equals:
        // each step adds the field's hash and then multiplies by 31, and int overflow simply
        // wraps. muted contributes 1 or 0, and each null nullable field contributes 0.
        int result = ((this.threadId.hashCode() * 31)
                + Long.hashCode(this.chatId)) * 31;
        result = (((result + this.groupNameTitle.hashCode()) * 31) + this.threadNameTitle.hashCode())
                * 31;
        result = (((result + this.lastMessageContent.hashCode()) * 31) + this.groupAvatar.hashCode())
                * 31;
        FileUploadResponse groupIcon = this.groupIcon;
        result = (result + (groupIcon == null ? 0 : groupIcon.hashCode())) * 31;
        result = (((result + this.threadColor) * 31) + this.unreadCountContent.hashCode()) * 31;
        result = (((((result + (this.muted ? 1 : 0)) * 31) + this.timestampContent.hashCode()) * 31)
                + this.threadScreenSubtitle.hashCode()) * 31;
        String threadDraftMessage = this.threadDraftMessage;
        result = (result + (threadDraftMessage == null ? 0 : threadDraftMessage.hashCode())) * 31;
        String threadDraftMessageType = this.threadDraftMessageType;
        // The last field is added without a trailing multiply by 31.
        return result + (threadDraftMessageType != null ? threadDraftMessageType.hashCode() : 0);
    }

    public final String getThreadDraftMessageType() {
        return this.threadDraftMessageType;
    }

    public final String getThreadId() {
        return this.threadId;
    }

    public final String getThreadNameTitle() {
        return this.threadNameTitle;
    }

    public final String getThreadScreenSubtitle() {
        return this.threadScreenSubtitle;
    }

    public final String getTimestampContent() {
        return this.timestampContent;
    }

    public final String getUnreadCountContent() {
        return this.unreadCountContent;
    }

    @Override
    public String toString() {
        // Prints every field, including the draft text, in declaration order.
        return "ThreadListModel(threadId=" + this.threadId + ", chatId=" + this.chatId + ", groupNameTitle=" + this.groupNameTitle + ", threadNameTitle=" + this.threadNameTitle + ", lastMessageContent=" + this.lastMessageContent + ", groupAvatar=" + this.groupAvatar + ", groupIcon=" + this.groupIcon + ", threadColor=" + this.threadColor + ", unreadCountContent=" + this.unreadCountContent + ", muted=" + this.muted + ", timestampContent=" + this.timestampContent + ", threadScreenSubtitle=" + this.threadScreenSubtitle + ", threadDraftMessage=" + this.threadDraftMessage + ", threadDraftMessageType=" + this.threadDraftMessageType + ")";
    }
}
