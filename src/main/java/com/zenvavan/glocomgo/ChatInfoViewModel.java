/*
 * Backs a chat-info screen for one chat. On construction it opens live queries for that chat and
 * its participants, and it exposes the profile's timestamp data as currentUserId. Action methods
 * forward icon and group requests to GroupIconHandler and ChatMessageFilter. Permission checks
 * read feature flags from the same Profile. Instances come from the nested factory, which copies
 * every constructor argument out of a ChatInfoContainer.
 */
package com.zenvavan.glocomgo;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.chat.Chat;
import com.zenvavan.glocomgo.roomdb.ChatAndExtension;
import app.chat.ChatDao;
import app.chat.ChatParticipantDao;
import app.chat.RecentHolder;
import app.settings.GroupIconHandler;
import app.model.ChatEventType;
import app.model.ChatEventTypeKt;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.chat.ChatMessageFilter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatInfoViewModel extends ViewModel {
    private final GroupIconHandler imageSelectorHelper;
    private final ChatMessageFilter transformGroupHelper;
    private final Profile profile;
    @NotNull
    private final LiveData<ChatAndExtension> chat;
    @NotNull
    private final LiveData<List<RecentHolder>> participants;
    @NotNull
    private final LiveData<Long> currentUserId;

    /**
     * Forwards the session id unchanged to the icon handler to clear that session's icon; the view
     * model keeps no state about it.
     */
    public final void removeSessionImage(@NotNull String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.imageSelectorHelper.clearSessionIcon(sessionId);
    }

    public final void pickImage(@NonNull Activity activity, int requestCode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        imageSelectorHelper.openImagePicker(activity, requestCode);
    }

    public final void takePhoto(@NonNull Activity activity, int requestCode) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        imageSelectorHelper.openCamera(activity, requestCode);
    }

    /**
     * Hands the session id to the filter's onQueryChanged; the method returns nothing and stores
     * nothing locally.
     */
    public final void transformGroup(@NotNull String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        transformGroupHelper.onQueryChanged(sessionId);
    }

    /**
     * Delegates entirely to the filter's matches test, so the same ChatMessageFilter both decides
     * whether a chat qualifies and receives the transformGroup calls.
     */
    public final boolean canTransformChat(@NotNull Chat chat) {
        Intrinsics.checkNotNullParameter(chat, "chat");
        return transformGroupHelper.matches(chat);
    }

    @NotNull
    public final LiveData<List<RecentHolder>> getParticipants() {
        return participants;
    }

    @NotNull
    public final LiveData<ChatAndExtension> getChat() {
        return chat;
    }

    @NotNull
    public final LiveData<Long> getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Both permission checks test one ChatEventType flag against the profile's feature flags. The
     * flags are read on every call rather than cached, so each answer reflects the flags the
     * profile returns at that moment.
     */
    public final boolean isTransformGroupAllowed() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.TRANSFORM_GROUP, profile.getFeatureFlags());
    }

    public final boolean isUpdateGroupIconAllowed() {
        return ChatEventTypeKt.isFlagSet(ChatEventType.UPDATE_GROUP_ICON, profile.getFeatureFlags());
    }

    public ChatInfoViewModel(long chatId,
                             @NotNull ChatDao chatDao,
                             @NotNull ChatParticipantDao chatParticipantDao,
                             @NotNull GroupIconHandler imageSelectorHelper,
                             @NotNull ChatMessageFilter transformGroupHelper,
                             @NotNull Profile profile) {
        super();
        Intrinsics.checkNotNullParameter(chatDao, "chatDao");
        Intrinsics.checkNotNullParameter(chatParticipantDao, "chatParticipantDao");
        Intrinsics.checkNotNullParameter(imageSelectorHelper, "imageSelectorHelper");
        Intrinsics.checkNotNullParameter(transformGroupHelper, "transformGroupHelper");
        Intrinsics.checkNotNullParameter(profile, "profile");
        
        this.imageSelectorHelper = imageSelectorHelper;
        this.transformGroupHelper = transformGroupHelper;
        this.profile = profile;
        // Both queries are opened once, here, for the fixed chatId. The returned LiveData objects
        // are kept and handed out by the getters, so every observer shares the same streams.
        this.chat = chatDao.findLiveById(chatId);
        LiveData<List<RecentHolder>> participantsData = chatParticipantDao.observeByChatId(chatId);
        Intrinsics.checkNotNullExpressionValue(participantsData, "chatParticipantDao.getLi\u2026nParticipantsById(chatId)");
        // distinctUntilChanged drops an emission equal to the previous one, so an unchanged
        // participant list re-delivered by the DAO does not re-notify observers. The first value
        // always passes.
        this.participants = Transformations.distinctUntilChanged(participantsData);
        // currentUserId is the profile's sipSettings timestamp LiveData exposed as is, not a
        // derived value.
        this.currentUserId = profile.sipSettings.getTimestampData();
    }

    public static final class ChatInfoViewModelFactory implements ViewModelProvider.Factory {
        @NotNull
        private final ChatInfoContainer chatInfoContainer;

        public ChatInfoViewModelFactory(@NotNull ChatInfoContainer chatInfoContainer) {
            Intrinsics.checkNotNullParameter(chatInfoContainer, "chatInfoContainer");
            this.chatInfoContainer = chatInfoContainer;
        }

        @Override
        public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // isAssignableFrom accepts ChatInfoViewModel itself or a supertype such as ViewModel,
            // and each call builds a fresh instance. Any other requested class falls through to
            // the exception.
            if (modelClass.isAssignableFrom(ChatInfoViewModel.class)) {
                return (T) (new ChatInfoViewModel(
                        chatInfoContainer.getChatId(),
                        chatInfoContainer.getChatDao(),
                        chatInfoContainer.getChatParticipantDao(),
                        chatInfoContainer.getImageSelectorHelper(),
                        chatInfoContainer.getTransformGroupHelper(),
                        chatInfoContainer.getProfile()
                ));
            } else {
                throw new IllegalArgumentException("ViewModel not found");
            }
        }
    }
}
