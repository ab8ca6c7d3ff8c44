package chat

import androidx.room.Embedded
import androidx.room.Relation
import app.chat.Chat
import app.chat.Extension

/**
 * A chat with the extension on its other side (the remote user of a one-to-one chat; none for a
 * group), as a Room relation.
 */
class ChatAndExtension(
    @Embedded val chat: Chat,
    @Relation(parentColumn = Chat.COL_REMOTE, entityColumn = Extension.COL_USER_ID)
    val extension: Extension?
)
