/*
 * Immutable bundle of one chat's id, its two DAOs, the group icon handler, the message filter and
 * the user profile. ChatInfoViewModelFactory reads each value through the getters and passes it
 * straight to the ChatInfoViewModel constructor. The container therefore carries exactly the six
 * arguments that constructor expects, in the same roles.
 */
package com.zenvavan.glocomgo;

import app.chat.ChatDao;
import app.chat.ChatParticipantDao;
import app.settings.GroupIconHandler;

import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.ui.chat.ChatMessageFilter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChatInfoContainer {
    @NotNull
    private final ChatDao chatDao;
    @NotNull
    private final ChatParticipantDao chatParticipantDao;
    @NotNull
    private final GroupIconHandler imageSelectorHelper;
    @NotNull
    private final ChatMessageFilter transformGroupHelper;
    @NotNull
    private final Profile profile;
    /**
     * A primitive id needs no null check, and the value is not range-checked. ChatInfoViewModel
     * later uses it to look up the chat and its participants.
     */
    private final long chatId;

    @NotNull
    public final ChatDao getChatDao() {
        return this.chatDao;
    }

    @NotNull
    public final ChatParticipantDao getChatParticipantDao() {
        return this.chatParticipantDao;
    }

    @NotNull
    public final GroupIconHandler getImageSelectorHelper() {
        return this.imageSelectorHelper;
    }

    @NotNull
    public final ChatMessageFilter getTransformGroupHelper() {
        return this.transformGroupHelper;
    }

    @NotNull
    public final Profile getProfile() {
        return this.profile;
    }

    public final long getChatId() {
        return this.chatId;
    }

    public ChatInfoContainer(long chatId,
                             @NotNull ChatDao chatDao,
                             @NotNull ChatParticipantDao chatParticipantDao,
                             @NotNull GroupIconHandler imageSelectorHelper,
                             @NotNull ChatMessageFilter transformGroupHelper,
                             @NotNull Profile profile) {
        super();
        // Each reference argument is rejected with an exception naming the parameter before any
        // field is written, so a container never holds a null dependency.
        Intrinsics.checkNotNullParameter(chatDao, "chatDao");
        Intrinsics.checkNotNullParameter(chatParticipantDao, "chatParticipantDao");
        Intrinsics.checkNotNullParameter(imageSelectorHelper, "imageSelectorHelper");
        Intrinsics.checkNotNullParameter(transformGroupHelper, "transformGroupHelper");
        Intrinsics.checkNotNullParameter(profile, "profile");

        this.chatId = chatId;
        this.chatDao = chatDao;
        this.chatParticipantDao = chatParticipantDao;
        this.imageSelectorHelper = imageSelectorHelper;
        this.transformGroupHelper = transformGroupHelper;
        this.profile = profile;
    }
}
