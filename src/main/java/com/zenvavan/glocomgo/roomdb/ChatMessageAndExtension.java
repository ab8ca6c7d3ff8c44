package com.zenvavan.glocomgo.roomdb;

import androidx.room.Embedded;
import androidx.room.Relation;

import app.chat.ChatMessage;
import app.chat.Extension;

/**
 * A chat message with the extension of its sender (the extension whose user_id equals the
 * message's from_user). fromExt stays null when the sender has no extension row.
 */
public class ChatMessageAndExtension {
    @Embedded
    public ChatMessage msg;

    @Relation(parentColumn = "from_user", entityColumn = "user_id")
    public Extension fromExt;
}
