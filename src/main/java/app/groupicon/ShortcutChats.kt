package app.groupicon

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.roomdb.ChatForShortcuts

/**
 * The extension number of the remote of a 1-1 chat offered as a shortcut (the chat_for_shortcuts
 * view holds only the remote's user id), looked up in the extension table; null for group chats
 * and unknown users. Queries the database: ShortcutsUtils reads it on its background thread.
 */
internal val ChatForShortcuts.extension: String?
    get() = remote?.let { App.roomDb.getExtensionDao().getByUserId(it)?.extension }
