/*
 * Pairs a participant row with an extension, which Room loads by matching the participant's
 * session_id against the extension's s_id.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.ChatParticipant;
import app.chat.Extension;
import androidx.room.Embedded;
import androidx.room.Relation;

public class ChatParticipantAndExtension {
    /**
     * The participant's columns are read straight from the query's own result row.
     */
    @Embedded
    public ChatParticipant p;

    @Relation(parentColumn = "session_id", entityColumn = "s_id")
    public Extension ext;
}
