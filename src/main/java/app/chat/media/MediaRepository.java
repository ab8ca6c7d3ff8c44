/*
 * Describes what the media and files screen needs from its data layer. It has the same three file
 * actions as FileMediaHandling, plus paged lists of a session's messages, either all of them or
 * narrowed by a filter string.
 */
package app.chat.media;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.chat.ChatMessage;
import app.chat.info.MessageInfoDialog;

import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;

import kotlin.jvm.functions.Function0;

public interface MediaRepository {
    void openMediaPreview(Context context, ChatMessage chatMessage, String chatName, String chatType, Uri contentUri, MediaPreviewActivity.MediaType mediaType);

    void downloadOpenOrCancel(FragmentActivity fragmentActivity, ChatMessage chatMessage, String chatName, String chatType);

    void showActionsSheet(Context context, FragmentManager fragmentManager, ChatMessage chatMessage, long eventTypeFlags, String chatType, boolean allowMessageActions, Function0<MessageInfoDialog> moreInfoFunction);

    /**
     * Both retrieval methods return a DataSource.Factory with Integer keys, which paging code uses
     * to build pages of ChatMessage.
     */
    androidx.paging.DataSource.Factory<Integer, ChatMessage> retrieveMediaFilesFiltered(String sessionId, String filter);

    androidx.paging.DataSource.Factory<Integer, ChatMessage> retrieveMediaFiles(String sessionId);
}
