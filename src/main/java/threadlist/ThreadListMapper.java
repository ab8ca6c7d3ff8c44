/*
 * Turns a ThreadWithRelations row into the display-ready ThreadListModel for the thread list.
 * buildModel is the entry point: it reads the thread's fields and runs the name through
 * MessageParser and the mention processor. It builds the sender preview, picks a color by hashing
 * the thread id into one of 11 buckets, formats the unread badge and timestamp, and looks up the
 * origin extension's name in the app-wide map. Every method is static, and the class keeps no
 * state.
 */
package threadlist;

import app.chat.Extension;
import app.chat.thread.ThreadWithRelations;
import app.groupicon.DateFormatter;
import app.groupicon.GroupChatIconUtils;
import app.groupicon.MessageParser;
import app.mentions.MentionTextProcessor;

import android.content.Context;
import android.net.Uri;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.api.FileUploadResponse;

import kotlin.jvm.internal.Intrinsics;

public final class ThreadListMapper {
    /**
     * Folds each char into a 31-based rolling hash, masking with Integer.MAX_VALUE after every
     * step so the value stays non-negative, then takes it modulo buckets to give 0 to buckets-1.
     * For id "a" and 11 buckets: 7*31+97 = 314, and 314 % 11 = 6. An empty id gives 7 % 11 = 7,
     * and a buckets value of 0 throws ArithmeticException.
     */
    public static final int bucketIndex(String id, int buckets) {
        Intrinsics.checkNotNullParameter(id, "str");
        int h = 7;
        int len = id.length();
        int i = 0;
        while (i < len) {
            h = (h * 31 + id.charAt(i)) & Integer.MAX_VALUE;
            i++;
        }
        return Math.abs(h) % buckets;
    }

    public static final ThreadListModel buildModel(DateFormatter timeUtils, ThreadWithRelations thread, Context context, MentionTextProcessor mentionUtil) {
        Intrinsics.checkNotNullParameter(timeUtils, "timeUtils");
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(mentionUtil, "mentionUtil");
        String threadId = thread.getId();
        String tempTitle = thread.getGroupName();
        String groupNameTitle = tempTitle == null ? "" : tempTitle;
        CharSequence tempTxt = mentionUtil.toMentionText(MessageParser.parse(thread.getName()));
        String threadNameTitle = tempTxt.toString();
        String lastMessageContent = buildSenderPreview(thread, context);
        Uri groupAvatar = GroupChatIconUtils.INSTANCE.getIconUri(context, thread.getSessionId());
        FileUploadResponse groupIcon = thread.getChatIconInfo();
        // The bucket count of 11 must not exceed the length of the threadColors resource array,
        // because getThreadColor indexes that array directly.
        int threadColor = getThreadColor(context, bucketIndex(thread.getId(), 11));
        // Badge text: above 99 shows "*", 1 to 99 shows the number (5 gives "5"), and 0 or less
        // gives an empty string.
        String unreadCountContent = thread.getUnread() > 99 ? "*" : thread.getUnread() > 0 ? String.valueOf(thread.getUnread()) : "";
        boolean muted = thread.isMuted();
        // The stored timestamp is divided by 1,000,000, with integer truncation, before the
        // formatter sees it.
        String timestampContent = formatTimestamp(timeUtils, thread.getSentTimestamp() / 1000000, context);
        Extension threadOriginExt = App.getInstance().extensionsByAccount.get(thread.getOrigin());
        String threadOriginExtensionName = threadOriginExt != null ? threadOriginExt.getName() : null;
        // Covers both an origin with no entry in extensionsByAccount and an entry whose name is
        // null.
        if (threadOriginExtensionName == null) {
            threadOriginExtensionName = context.getString(R.string.unknown);
            Intrinsics.checkNotNullExpressionValue(threadOriginExtensionName, "context.getString(R.string.unknown)");
        }
        String threadScreenSubtitle = context.getString(R.string.by_, threadOriginExtensionName);
        Intrinsics.checkNotNullExpressionValue(threadScreenSubtitle, "context.getString(R.stri…hreadOriginExtensionName)");
        String threadDraftMessage = thread.getDraftMsg();
        String threadDraftMessageType = thread.getDraftMsgType();
        return new ThreadListModel(threadId, thread.getChatId(), groupNameTitle, threadNameTitle, lastMessageContent, groupAvatar, groupIcon, threadColor, unreadCountContent, muted, timestampContent, threadScreenSubtitle, threadDraftMessage, threadDraftMessageType);
    }

    /**
     * Prefixes the last-message preview with the sender: the localized "you" string when the
     * extension's user id matches the signed-in profile, otherwise the extension's name, giving
     * for example "Ann: hello". With no extension, or a null name, the preview is returned alone.
     */
    public static final String buildSenderPreview(ThreadWithRelations thread, Context context) {
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(context, "context");
        String senderName = "";
        Extension senderExt = thread.getExtension();
        if (senderExt != null) {
            senderName = Intrinsics.areEqual(senderExt.getUserId(), App.getInstance().profile.getUserId()) ? context.getString(R.string.you) : senderExt.getName();
            if (senderName == null) {
                senderName = "";
            }
        }
        String lastMsgTxt = thread.lastMessagePreview();
        if (senderName.length() == 0) {
            return lastMsgTxt;
        }
        return senderName + ": " + lastMsgTxt;
    }

    public static final int getThreadColor(Context context, int i) {
        Intrinsics.checkNotNullParameter(context, "context");
        // An index outside this array throws ArrayIndexOutOfBoundsException.
        int[] colorsArray = context.getResources().getIntArray(R.array.threadColors);
        Intrinsics.checkNotNullExpressionValue(colorsArray, "context.resources.getInt…ray(R.array.threadColors)");
        return colorsArray[i];
    }

    public static final String formatTimestamp(DateFormatter timeUtils, long timestamp, Context context) {
        Intrinsics.checkNotNullParameter(timeUtils, "timeUtils");
        Intrinsics.checkNotNullParameter(context, "context");
        return timeUtils.format(timestamp, context);
    }
}
