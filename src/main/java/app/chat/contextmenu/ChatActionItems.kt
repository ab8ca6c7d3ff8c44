package app.chat.contextmenu

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.annotation.DrawableRes
import app.chat.CallRecord
import app.contextmenu.ContextMenuHeaders
import app.sms.SmsConversation
import sms.SmsConversationWithLastMessage

/**
 * The header rows shown on top of the context menus of chats, files, SMS and the call history:
 * what the menu is about, with its number and avatar or an icon.
 */
object ChatActionItems {

    /** A call history row: the name (or the number) with the number below it and the avatar. */
    @JvmStatic
    fun createHeader(context: Context, item: CallRecord): View =
        ContextMenuHeaders.createHeaderView(context, item.displayName, item.number, item.photoUri)

    /** The title of the call menu of the recent calls list; the same row as [createHeader]. */
    @JvmStatic
    fun createTitle(context: Context, recentCall: CallRecord): View = createHeader(context, recentCall)

    /** A message or file: its kind and an icon. */
    @JvmStatic
    fun createHeaderView(context: Context, text: String, @DrawableRes icon: Int): View =
        ContextMenuHeaders.createHeader(context, text, icon)

    /** An SMS conversation of the list: the contact's name (or the number), the number and avatar. */
    @JvmStatic
    fun createSmsHeader(context: Context, sms: SmsConversationWithLastMessage): View {
        val name = if (TextUtils.isEmpty(sms.name)) sms.number else sms.name
        return ContextMenuHeaders.createHeaderView(context, name ?: "", sms.number ?: "", sms.avatar)
    }

    @JvmStatic
    fun createHeaderView(context: Context, sms: SmsConversation): View =
        ContextMenuHeaders.createHeaderView(context, sms.displayName ?: "", sms.number ?: "", sms.avatar)
}
