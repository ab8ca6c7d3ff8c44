/*
 * A Room result that pairs a chat row with the extension whose user_id equals the chat's remote.
 * The name is built from the loaded pair, with no further query per chat as Chat.getChatName
 * makes.
 */
package com.zenvavan.glocomgo.roomdb;

import app.chat.Chat;
import app.chat.Extension;
import androidx.room.Embedded;
import androidx.room.Relation;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;

public class ChatAndExtension
{
    @Embedded
    public Chat chat;

    @Relation(parentColumn = "remote", entityColumn = "user_id")
    public Extension remoteExtension;

    public String getChatName()
    {
        String name = App.getInstance().getString(R.string.unknown);

        if (remoteExtension != null) /* 1-1 CHAT */
        {
            // An archived extension keeps its name behind the localized deleted label, as
            // "<deleted label> <name>".
            if (remoteExtension.isArchived())
            {
                name = App.getInstance().getString(R.string.extension_deleted);
                name += " " + remoteExtension.getName();
            }
            else
            {
                name = remoteExtension.getName();
            }
        }
        else if (chat != null && chat.type.equals(Chat.TYPE_GROUP))
        {
            name = (chat.groupName != null) ?
                chat.groupName : App.getInstance().getString(R.string.group);
        }
        return name;
    }
}
