/*
 * Holds the paged media list for one chat session and routes user actions on its items to the
 * MediaRepository. Setting searchQuery switches the list to a new pager. An empty query lists all
 * of the session's media and any other query filters it, and every loaded page is prepared for
 * display before it is delivered. openMessage chooses between cancelling a transfer, opening a
 * preview and the repository's download-or-open path. showMoreInfo does nothing until the
 * profile's LiveData holds a value.
 */
package app.chat.media;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.chat.ChatMessage;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.chat.ChatFileTransferManager;
import com.zenvavan.glocomgo.ui.chat.media_preview.MediaPreviewActivity;

import java.util.List;
import java.util.Objects;

import app.chat.info.MessageInfoDialog;

public final class MediaViewModel extends ViewModel {

    private final String sessionId;
    private final Profile profile;
    private final MediaRepository repository;

    private final MutableLiveData<String> searchQuery;
    private LiveData<androidx.paging.PagedList<ChatMessage>> pagedMedia;
    private LiveData<Long> unreadCount;

    public MediaViewModel(Profile profile, String sessionId, MediaRepository repository) {
        this.profile = profile;
        this.sessionId = sessionId;
        this.repository = repository;
        this.searchQuery = new MutableLiveData<>();
        // This LiveData<Long> comes from the profile's settings; its current value is passed to
        // the actions sheet in showMoreInfo.
        this.unreadCount = profile.sipSettings.getTimestampData();

        // Pages hold 20 messages with placeholders off, so the adapter receives only loaded items.
        androidx.paging.PagedList.Config config = new androidx.paging.PagedList.Config.Builder()
                .setPageSize(20)
                .setEnablePlaceholders(false)
                .build();

        // switchMap runs only once searchQuery has a value, so getPagedMedia emits nothing until a
        // first query is set, even an empty one. Each new query drops the old pager and builds a
        // new one. Null, "" and "%%" all mean no filter.
        pagedMedia = Transformations.switchMap(this.searchQuery, query -> {
            androidx.paging.DataSource.Factory sourceBuilder;
            if (query == null || query.equals("") || query.equals("%%")) {
                sourceBuilder = getRepository().retrieveMediaFiles(getSessionId());
            } else {
                sourceBuilder = getRepository().retrieveMediaFilesFiltered(getSessionId(), query);
            }
            // mapByPage runs prepareMessages on every page as it loads, so items reach the adapter
            // with their display and attachment data already prepared.
            return new androidx.paging.LivePagedListBuilder<>(sourceBuilder.mapByPage((androidx.arch.core.util.Function<List, List>) messages -> prepareMessages(messages)), config).build();
        });
    }

    /**
     * Prepares the messages in place and returns the same list, cast to List<ChatMessage>.
     */
    private List<ChatMessage> prepareMessages(List<? extends ChatMessage> messages) {
        for (ChatMessage message : messages) {
            message.prepareDisplay();
            message.prepareAttachment();
        }
        return (List<ChatMessage>) messages;
    }

    public void forwardMessage(FragmentActivity fragmentActivity, ChatMessage chatMessage, String chatName, String chatType) {
        repository.downloadOpenOrCancel(fragmentActivity, chatMessage, chatName, chatType);
    }

    /**
     * Incoming messages always go to the repository's download-or-open path. For outgoing ones, a
     * click while "scheduled" or "sending" cancels the transfer. Once sent, a message with
     * localFileInfo of kind "video" or "image" opens the preview from the local uri, and other
     * kinds do nothing. Otherwise a message with an upload response goes to the repository, and
     * one without does nothing.
     */
    public void openMessage(FragmentActivity fragmentActivity, ChatMessage chatMessage, String chatName, String chatType) {
        if (chatMessage.isOutgoing) {
            boolean sendingState = "scheduled".equals(chatMessage.status)
                    || "sending".equals(chatMessage.status);

            boolean sentState = "sent".equals(chatMessage.status)
                    || "delivered".equals(chatMessage.status)
                    || "seen".equals(chatMessage.status);

            if (sendingState) {
                ChatFileTransferManager.getInstance().cancel(chatMessage.uid);
            } else if (sentState && chatMessage.localFileInfo != null) {
                if (Objects.equals("video", chatMessage.localFileInfo.getMediaKind())) {
                    Uri fileUri = Uri.parse(chatMessage.localFileInfo.getFileUri());
                    openMediaPreview(fragmentActivity, chatMessage, chatName, chatType, fileUri, MediaPreviewActivity.MediaType.VIDEO);
                } else if (Objects.equals(chatMessage.localFileInfo.getMediaKind(), "image")) {
                    Uri fileUri = Uri.parse(chatMessage.localFileInfo.getFileUri());
                    openMediaPreview(fragmentActivity, chatMessage, chatName, chatType, fileUri, MediaPreviewActivity.MediaType.IMAGE);
                }
            } else if (chatMessage.uploadResponse != null) {
                forwardMessage(fragmentActivity, chatMessage, chatName, chatType);
            }
        } else {
            forwardMessage(fragmentActivity, chatMessage, chatName, chatType);
        }
    }

    public void openMediaPreview(Context context, ChatMessage chatMessage, String chatName, String chatType, Uri contentUri, MediaPreviewActivity.MediaType mediaType) {
        repository.openMediaPreview(context, chatMessage, chatName, chatType, contentUri, mediaType);
    }

    public void showMoreInfo(Context context,
                             FragmentManager fragmentManager,
                             ChatMessage chatMessage,
                             String chatType,
                             boolean selectMode,
                             kotlin.jvm.functions.Function0<MessageInfoDialog> moreInfoFunction) {
        // Nothing is shown until the profile's LiveData holds a value.
        if (unreadCount != null && unreadCount.getValue() != null) {
            repository.showActionsSheet(context, fragmentManager, chatMessage, unreadCount.getValue(), chatType, selectMode, moreInfoFunction);
        }
    }

    public LiveData<androidx.paging.PagedList<ChatMessage>> getPagedMedia() {
        return pagedMedia;
    }

    public MediaRepository getRepository() {
        return repository;
    }

    public MutableLiveData<String> getSearchQuery() {
        return searchQuery;
    }

    public String getSessionId() {
        return sessionId;
    }
}
