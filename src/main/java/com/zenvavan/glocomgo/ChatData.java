/*
 * Immutable bundle of one chat's id with the chat, participant and fetch-job DAOs and a group icon
 * handler, passed around as a unit. It only stores and returns them.
 */
package com.zenvavan.glocomgo;

import app.chat.ChatDao;
import app.chat.ChatParticipantDao;
import app.chat.FetchJobDao;
import app.settings.GroupIconHandler;

import kotlin.jvm.internal.Intrinsics;

public final class ChatData {
    private final long chatId;
    private final ChatDao chatDao;
    private final ChatParticipantDao chatParticipantDao;
    private final GroupIconHandler imageSelectorHelper;
    private final FetchJobDao fetchJobDao;

    /**
     * Each reference argument is null-checked before any field is set, so a null fails
     * construction. chatId is a primitive with no range check, so zero or negative ids are stored
     * as given.
     */
    public ChatData(long chatId, ChatDao chatDao, ChatParticipantDao chatParticipantDao, GroupIconHandler imageSelectorHelper, FetchJobDao fetchJobDao) {
        Intrinsics.checkNotNullParameter(chatDao, "chatDao");
        Intrinsics.checkNotNullParameter(chatParticipantDao, "chatParticipantDao");
        Intrinsics.checkNotNullParameter(imageSelectorHelper, "imageSelectorHelper");
        Intrinsics.checkNotNullParameter(fetchJobDao, "fetchJobDao");
        this.chatId = chatId;
        this.chatDao = chatDao;
        this.chatParticipantDao = chatParticipantDao;
        this.imageSelectorHelper = imageSelectorHelper;
        this.fetchJobDao = fetchJobDao;
    }
    public final ChatDao getChatDao() {
        return chatDao;
    }

    public final long getChatId() {
        return chatId;
    }

    public final ChatParticipantDao getChatParticipantDao() {
        return chatParticipantDao;
    }

    public final FetchJobDao getFetchJobDao() {
        return fetchJobDao;
    }

    public final GroupIconHandler getImageSelectorHelper() {
        return imageSelectorHelper;
    }
}
