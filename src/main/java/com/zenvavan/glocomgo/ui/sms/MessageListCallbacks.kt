/*
 * Tells the sticky header decoration where groups start and what they show. Position 0 starts a
 * group whenever the list exists. A later item with a message starts one when its localPath
 * differs from the previous item's localPath. Each header shows that item's localPath, and an
 * empty string when the item is missing.
 */
package com.zenvavan.glocomgo.ui.sms

import app.sms2.SmsMessageAdapter
import com.zenvavan.glocomgo.ui.chat.StickyHeaderDecoration

class MessageListCallbacks(private val adapter: SmsMessageAdapter?) : StickyHeaderDecoration.HeaderProvider {
    override fun isHeader(itemPosition: Int): Boolean {
        val messages = adapter?.currentList
        if (itemPosition == 0 && messages != null) {
            return true
        } else if (adapter != null && messages != null && itemPosition >= 0) {
            val item = messages[itemPosition]
            if (item != null && item.message != null) {
                val prevItem = messages[itemPosition - 1]
                if (prevItem != null && prevItem.message != null) {
                    return !item.localPath.equals(prevItem.localPath)
                }
            }
        }

        return false
    }

    override fun getHeaderText(itemPosition: Int): String {
        val item = adapter?.getItem(itemPosition) ?: return ""
        return item.localPath!!
    }
}
