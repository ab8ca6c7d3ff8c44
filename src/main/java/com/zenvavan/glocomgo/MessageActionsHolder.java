/*
 * Keeps the forward, share and delete helpers and the user profile. On the first getMessageActions
 * call it builds one MessageActionsImpl from them, which is returned to every later caller.
 */
package com.zenvavan.glocomgo;

import app.mediapreview.MessageActions;
import app.mediapreview.MessageActionsImpl;

import chat.DeleteMessageOptions;
import chat.ForwardNavigator;
import chat.ShareNavigator;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.functions.Function0;

public final class MessageActionsHolder {

    private final ForwardNavigator forwardUtils;
    private final ShareNavigator shareUtils;
    private final DeleteMessageOptions deleteChatMessageUtils;
    private final Profile profile;

    private final Lazy<MessageActionsImpl> messageActions;

    /**
     * All four arguments are null-checked first. The lazy wrapper is created last, after the
     * fields it reads are set.
     */
    public MessageActionsHolder(ForwardNavigator forwardUtils, ShareNavigator shareUtils, DeleteMessageOptions deleteChatMessageUtils, Profile profile) {
        Intrinsics.checkNotNullParameter(forwardUtils, "forwardUtils");
        Intrinsics.checkNotNullParameter(shareUtils, "shareUtils");
        Intrinsics.checkNotNullParameter(deleteChatMessageUtils, "deleteChatMessageUtils");
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.forwardUtils = forwardUtils;
        this.shareUtils = shareUtils;
        this.deleteChatMessageUtils = deleteChatMessageUtils;
        this.profile = profile;
        this.messageActions = LazyKt.lazy(new MessageActionsInit());
    }
    /**
     * Declared to return the MessageActions interface, so callers are not tied to
     * MessageActionsImpl. The Kotlin lazy is synchronized, so a first call from two threads still
     * builds a single instance.
     */
    public final MessageActions getMessageActions() {
        return messageActions.getValue();
    }

    final class MessageActionsInit extends Lambda<MessageActionsImpl> implements Function0<MessageActionsImpl> {
        MessageActionsInit() {
            super(0);
        }

        @Override
        public final MessageActionsImpl invoke() {
            return new MessageActionsImpl(forwardUtils, shareUtils, deleteChatMessageUtils, profile);
        }
    }
}
