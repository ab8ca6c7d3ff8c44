package com.zenvavan.glocomgo.roomdb;

import androidx.room.ColumnInfo;

/**
 * A row of the chat_for_shortcuts view: a chat with a last message, with what a launcher
 * shortcut to it needs, newest last message first.
 */
public class ChatForShortcuts {
    @ColumnInfo(name = "_id")
    public long id;

    @ColumnInfo(name = "session_id")
    public String sessionId;

    // user_id of the other side of a 1-1 chat; null for groups.
    @ColumnInfo(name = "remote")
    public String remote;

    @ColumnInfo(name = "type")
    public String type;

    // The group name of a group chat.
    @ColumnInfo(name = "group_name")
    public String chatName;

    // The name of the remote extension of a 1-1 chat.
    @ColumnInfo(name = "e_name")
    public String remoteName;

    @ColumnInfo(name = "lm_timestamp")
    public long lastMessageTime;

    @Override
    public String toString() {
        return "ChatForShortcuts{id=" + id + ", sessionId='" + sessionId + "', type='" + type + "', chatName='"
                + chatName + "', remoteName='" + remoteName + "'}";
    }
}
