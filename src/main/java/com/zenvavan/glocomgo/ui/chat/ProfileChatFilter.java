/*
 * Filters chats for a profile. matches accepts only active group chats that are conferences and
 * that list the profile's SIP user id as a participant. A query change unregisters a
 * TransformGroupAction for the given session id.
 */
package com.zenvavan.glocomgo.ui.chat;

import com.zenvavan.glocomgo.pw.model.Profile;

import app.chat.action.TransformGroupAction;

import app.chat.Chat;

public final class ProfileChatFilter implements ChatMessageFilter {
    private final Profile profile;


    public ProfileChatFilter(Profile profile) {
        this.profile = profile;
    }

    @Override
    public void onQueryChanged(String sessionId) {
        new TransformGroupAction(sessionId).unregister();
    }

    @Override
    public boolean matches(Chat chat) {
        return chat.isGroup() && chat.groupActive && chat.isConference() && chat.hasParticipant(this.profile.getSipUserId());
    }
}
