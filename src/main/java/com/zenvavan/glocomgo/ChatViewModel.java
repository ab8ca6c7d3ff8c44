/*
 * Backs a chat screen. The constructor opens live queries for one chat and its participants. Other
 * methods either forward image permission, cropping and upload steps to GroupIconHandler or query
 * fetch jobs for a session. Instances are built by the nested factory from a ChatData holder.
 */
package com.zenvavan.glocomgo;

import android.app.Activity;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import app.chat.ChatDao;
import app.chat.ChatParticipantDao;
import app.chat.FetchJob;
import app.chat.FetchJobDao;
import app.chat.RecentHolder;
import app.settings.GroupIconHandler;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatViewModel extends ViewModel {
    private final FetchJobDao fetchJobDao;
    private final GroupIconHandler imageSelectorHelper;

    /**
     * Assigned once in the constructor and never reassigned, so getChat and getParticipants always
     * return the same LiveData objects.
     */
    private LiveData<ChatAndExtension> chat;
    private LiveData<List<RecentHolder>> participants;

    public ChatViewModel(
            long chatId,
            ChatDao chatDao,
            ChatParticipantDao chatParticipantDao,
            FetchJobDao fetchJobDao,
            GroupIconHandler imageSelectorHelper
    ) {
        Intrinsics.checkNotNullParameter(chatDao, "chatDao");
        Intrinsics.checkNotNullParameter(chatParticipantDao, "chatParticipantDao");
        Intrinsics.checkNotNullParameter(fetchJobDao, "fetchJobDao");
        Intrinsics.checkNotNullParameter(imageSelectorHelper, "imageSelectorHelper");
        this.fetchJobDao = fetchJobDao;
        this.imageSelectorHelper = imageSelectorHelper;

        this.chat = chatDao.findLiveById(chatId);
        LiveData<List<RecentHolder>> participantsData = chatParticipantDao.observeByChatId(chatId);
        Intrinsics.checkNotNullExpressionValue(participantsData, "chatParticipantDao.getLi\u2026nParticipantsById(chatId)");
        // Filters out participant lists equal to the previously emitted one, so observers react
        // only to real changes.
        this.participants = Transformations.distinctUntilChanged(participantsData);
    }

    public final void handleImageResult(@NonNull Activity activity, int requestCode, @Nullable Uri uri) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        // A null URI is ignored silently; only a non-null one is sent to cropIcon together with
        // the request code.
        if (uri != null) {
            imageSelectorHelper.cropIcon(activity, requestCode, uri);
        }
    }

    public final void handleImageSelected(@NonNull Activity activity, @Nullable final Uri uri, @Nullable String path) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Unlike uri, path must be present. A null path throws a NullPointerException here before
        // the handler is called, while a null uri is passed on to finalizeAndUploadIcon.
        Intrinsics.checkNotNull(path);
        imageSelectorHelper.finalizeAndUploadIcon(activity, uri, path);
    }

    /**
     * Queries the DAO on each call with the given session id; unlike chat and participants, the
     * result is not stored here.
     */
    public final LiveData<List<FetchJob>> getFetchJobs(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        return fetchJobDao.watchBySession(sessionId);
    }

    public final void startImageSelection(@NonNull Activity activity, int requestCode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        imageSelectorHelper.requestImagePermission(activity, requestCode);
    }

    public final LiveData<List<RecentHolder>> getParticipants() {
        return participants;
    }

    public final LiveData<ChatAndExtension> getChat() {
        return chat;
    }



    public static final class ChatViewModelFactory implements ViewModelProvider.Factory {
        @NotNull
        private final ChatData chatActivityContainer;

        public ChatViewModelFactory(@NotNull ChatData chatActivityContainer) {
            Intrinsics.checkNotNullParameter(chatActivityContainer, "chatActivityContainer");
            
            this.chatActivityContainer = chatActivityContainer;
        }

        @Override
        public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");

            // Builds a new ChatViewModel when the requested class is ChatViewModel or a supertype
            // of it, pulling each of the five constructor arguments from ChatData. Any other class
            // reaches the exception below.
            if (modelClass.isAssignableFrom(ChatViewModel.class))
                return (T) new ChatViewModel(
                        chatActivityContainer.getChatId(),
                        chatActivityContainer.getChatDao(),
                        chatActivityContainer.getChatParticipantDao(),
                        chatActivityContainer.getFetchJobDao(),
                        chatActivityContainer.getImageSelectorHelper()
                );
            throw new IllegalArgumentException("ViewModel not found");
        }
    }
}
