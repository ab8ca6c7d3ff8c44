/*
 * Builds ChatSessionsViewModel instances for a ViewModelProvider, holding the two DAOs and the
 * profile until the provider asks for a view model.
 */
package com.zenvavan.glocomgo.ui.chat;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zenvavan.glocomgo.pw.model.Profile;

import app.chat.thread.ThreadDao;
import app.chat.ChatDao;

import kotlin.jvm.internal.Intrinsics;

public final class ChatSessionsViewModelFactory implements ViewModelProvider.Factory {

    private final ChatDao chatDao;
    private final ThreadDao threadDao;
    private final Profile profile;

    public ChatSessionsViewModelFactory(ChatDao chatDao, ThreadDao threadDao, Profile profile) {
        Intrinsics.checkNotNullParameter(chatDao, "chatDao");
        Intrinsics.checkNotNullParameter(threadDao, "threadDao");
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.chatDao = chatDao;
        this.threadDao = threadDao;
        this.profile = profile;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");

        // The test asks whether the requested class accepts a ChatSessionsViewModel. A request for
        // ChatSessionsViewModel or for a supertype such as ViewModel gets a new instance, and any
        // unrelated class throws.
        if (modelClass.isAssignableFrom(ChatSessionsViewModel.class)) {
            ChatSessionsViewModel viewModel = new ChatSessionsViewModel(chatDao, threadDao, profile);
            return ((T) viewModel);
        } else {
            throw new IllegalArgumentException("ViewModel not found");
        }
    }
}
