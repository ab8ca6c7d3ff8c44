/*
 * Declares the three actions a chat screen can take on a file message: opening it in the in-app
 * preview, a single tap that downloads, opens or cancels depending on the message's state, and
 * showing a sheet of actions for that message.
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

public interface FileMediaHandling {
    void openMediaPreview(Context context, ChatMessage chatMessage, String chatName, String chatType, Uri contentUri, MediaPreviewActivity.MediaType mediaType);

    void downloadOpenOrCancel(FragmentActivity fragmentActivity, ChatMessage chatMessage, String chatName, String chatType);

    void showActionsSheet(Context context, FragmentManager fragmentManager, ChatMessage chatMessage, long eventTypeFlags, String chatType, boolean allowMessageActions, Function0<MessageInfoDialog> moreInfoFunction);
}
