/*
 * Scrolls the message list to a stored message and highlights it after a short delay, placing it
 * at a position built from counts of earlier entries.
 */
package com.zenvavan.glocomgo.ui.sms

import com.zenvavan.glocomgo.App

suspend fun SmsActivity.jumpToMessage(offset: Long) {
    val message = App.roomDb.getSmsMessageDao().findMessageById(offset.toInt()) ?: return
    var offsetRef = App.roomDb.getSmsMessageDao().countMessagesBefore(message.sessionId, message.sentTimestamp)
    // For type 1 messages, slides stored before this id also take list positions, so they are
    // added to the count.
    if (message.type == 1) {
        offsetRef += App.roomDb.getMmsSlideDao().countBefore(offset.toInt())
    }

    val layout = layoutManager ?: return
    val adapter = messagesAdapter ?: return
    layout.scrollToPosition(offsetRef)

    if (adapter.itemCount - 1 == layout.findLastVisibleItemPosition()) {
        setScrollButtonVisible(false)
    } else {
        setScrollButtonVisible(true)
    }

    // The 200 ms delay gives the scroll time to settle before the highlight.
    binding.messagesList.postDelayed({
        highlightMessage(offsetRef, message)
    }, 200)
}
