package app.caltalio

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.chat.ChatSession
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App

/**
 * Fills the chats widget's list with the chats chosen for it, each with its name, last message and
 * unread count.
 */
class ChatsWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory =
        ChatsRemoteViewsFactory(applicationContext, SelectedChatsFetcher(App.roomDb.getChatDao()))

    class ChatsRemoteViewsFactory(
        private val context: Context,
        private val fetcher: SelectedChatsFetcher
    ) : RemoteViewsFactory {

        private var chats: List<ChatSession> = emptyList()

        override fun onCreate() {}

        // RemoteViewsFactory allows slow synchronous work here, so the query runs in place.
        override fun onDataSetChanged() {
            chats = fetcher.selectedChats.onEach { it.refresh() }
        }

        override fun onDestroy() {}

        override fun getCount(): Int = chats.size

        override fun getViewAt(position: Int): RemoteViews {
            val chat = chats[position]
            return RemoteViews(context.packageName, R.layout.widget_chats_item).apply {
                setTextViewText(R.id.chatsWidgetItemName, displayName(chat))
                setTextViewText(R.id.chatsWidgetItemMessage, chat.lastMessage ?: "")
                setTextViewText(R.id.chatsWidgetItemUnread, if (chat.unreadCount > 0) chat.unreadCount.toString() else "")
                setOnClickFillInIntent(R.id.chatsWidgetItem, Intent().putExtra(ChatsWidgetProvider.EXTRA_CHAT_ID, chat.id))
            }
        }

        private fun displayName(chat: ChatSession): String = when {
            chat.type == ChatSession.TYPE_GROUP -> chat.groupName ?: context.getString(R.string.group)
            !chat.remoteExtensionName.isNullOrEmpty() -> chat.remoteExtensionName
            else -> chat.remoteExtensionNumber ?: context.getString(R.string.unknown)
        }

        override fun getLoadingView(): RemoteViews? = null

        override fun getViewTypeCount(): Int = 1

        override fun getItemId(position: Int): Long = chats[position].id

        override fun hasStableIds(): Boolean = true
    }
}
