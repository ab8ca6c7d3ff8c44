/*
 * Serves the media and files screen in two roles: it passes file actions on to a
 * FileMediaHandling, and it supplies paged chat messages from the DAO. The three action methods
 * forward every argument unchanged to the handler given to the constructor. The two retrieval
 * methods log the request and then return the DAO's DataSource.Factory. One covers a whole
 * session, and the other narrows it by a filter string.
 */
package app.chat.media;

import app.chat.ChatMessage;
import app.chat.ChatMessageDao;
import app.groupicon.Logger;
import app.chat.info.MessageInfoDialog;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;

import kotlin.jvm.functions.Function0;

public final class FileMediaRepository implements MediaRepository {
    public static final int PAGE_SIZE = 8;
    public static final Companion companion = new Companion();
    private final ChatMessageDao chatMessageDao;
    /**
     * Every action call is delegated to this handler. It is typed by the interface, so any
     * FileMediaHandling implementation can be supplied.
     */
    private final FileMediaHandling fileMediaHandlingUtils;

    public FileMediaRepository(ChatMessageDao chatMessageDao, FileMediaHandling fileMediaHandlingUtils) {
        this.chatMessageDao = chatMessageDao;
        this.fileMediaHandlingUtils = fileMediaHandlingUtils;
    }

    @Override
    public void openMediaPreview(Context context, ChatMessage chatMessage, String chatName, String chatType, Uri contentUri, MediaPreviewActivity.MediaType mediaType) {
        this.fileMediaHandlingUtils.openMediaPreview(context, chatMessage, chatName, chatType, contentUri, mediaType);
    }

    @Override
    public void downloadOpenOrCancel(FragmentActivity fragmentActivity, ChatMessage chatMessage, String chatName, String chatType) {
        this.fileMediaHandlingUtils.downloadOpenOrCancel(fragmentActivity, chatMessage, chatName, chatType);
    }

    @Override
    public void showActionsSheet(Context context, FragmentManager fragmentManager, ChatMessage chatMessage, long eventTypeFlags, String chatType, boolean allowMessageActions, Function0<MessageInfoDialog> moreInfoFunction) {
        this.fileMediaHandlingUtils.showActionsSheet(context, fragmentManager, chatMessage, eventTypeFlags, chatType, allowMessageActions, moreInfoFunction);
    }

    @Override
    public androidx.paging.DataSource.Factory<Integer, ChatMessage> retrieveMediaFilesFiltered(String sessionId, String filter) {
        Logger.debug("MediaAndFileRepository", "retrieveMediaFilesFiltered; sessionId: " + sessionId + "; filter: " + filter);
        // The filtering itself is done by the DAO query. This method only logs and hands back the
        // factory, from which a paging consumer builds its data sources.
        androidx.paging.DataSource.Factory<Integer, ChatMessage> retrieveChatMessagesFiltered = this.chatMessageDao.retrieveChatMessagesFiltered(sessionId, filter);
        return retrieveChatMessagesFiltered;
    }

    @Override
    public androidx.paging.DataSource.Factory<Integer, ChatMessage> retrieveMediaFiles(String sessionId) {
        Logger.debug("MediaAndFileRepository", "retrieveMediaFiles; sessionId: " + sessionId);
        // Same as the filtered variant, but covers every message the DAO returns for the session.
        androidx.paging.DataSource.Factory<Integer, ChatMessage> retrieveChatMessages = this.chatMessageDao.retrieveChatMessages(sessionId);
        return retrieveChatMessages;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
