package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.App

/**
 * Jumps to the specified message id, identifying its position and scrolling to it.
 * Then highlighting said message in order to point where right to look.
 *
 * @param messageId the id of the message to search and highlight.
 */
suspend fun SmsActivityOld.jumpToMessage(messageId: Long) {
    // Returns quietly when the id matches no stored message; the Long id is narrowed to Int.
    val message = App.roomDb.getSmsStore().getMessageById(messageId.toInt()) ?: return
    // The scroll position is the count for this number and timestamp, plus a second count for type
    // 1 messages.
    var count = App.roomDb.getSmsStore().countMessagesSince(message.number, message.sentTimestamp)
    if (message.type == 1) {
        count += App.roomDb.getMmsSlideDao().countOldSlides(messageId.toInt())
    }
    getLayoutManager()?.let { layoutManager ->
        getMessagesAdapter()?.let { adapter ->
            layoutManager.scrollToPosition(count)
            if (adapter.itemCount - 1 == layoutManager.findLastVisibleItemPosition())  {
                updateScrollDownButton(false)
            }else{
                updateScrollDownButton(true)
            }
            // Delayed 200 ms so the highlight runs after the scroll request above, at the same
            // position.
            binding.messages.postDelayed({ highlightMessageFor(count, message) }, 200)
        }
    }
}
