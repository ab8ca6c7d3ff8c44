/*
 * Tells a sticky-header decoration which positions of the SMS list start a new header and what
 * text that header shows. Position 0 is a header whenever the adapter has a list. A later item is
 * a header only when it and the item before it both have a message and their extraText values
 * differ.
 */
package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.ui.chat.StickyHeaderDecoration
import messaging.SmsMessageAdapter

class SmsHeaderProvider(private val adapter: SmsMessageAdapter?) : StickyHeaderDecoration.HeaderProvider {

    override fun isHeader(position: Int): Boolean {
        val list = adapter?.currentList
        return if (position == 0 && list != null) {
            true
        } else if (adapter != null && list != null && position >= 0) {
            val message = list[position]

            if (message?.message != null) {
                val previous = list[position - 1]
                if (previous?.message != null) {
                    !message.extraText.equals(previous.extraText)
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * If there is no adapter or no message at this position, the header text is an empty string.
     */
    override fun getHeaderText(position: Int): String = adapter?.getMessage(position)?.let { it.extraText!! } ?: ""
}
