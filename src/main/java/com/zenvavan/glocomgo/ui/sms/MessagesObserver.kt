/*
 * Pushes each paged message list into the activity's adapter, then picks a scroll action from
 * activity and model state. It reads and clears the activity's messagesDirty and autoScroll flags,
 * and sets the model's sendEnabled.
 */
package com.zenvavan.glocomgo.ui.sms

import androidx.lifecycle.Observer

import app.sms2.SmsMessageWithSlide

import androidx.paging.PagedList

internal class MessagesObserver(private val activity: SmsActivity) : Observer<PagedList<SmsMessageWithSlide>> {

    override fun onChanged(messages: PagedList<SmsMessageWithSlide>) {
        activity.messagesAdapter?.submitList(messages)
        // A set dirty flag forces one full rebind of all rows, then is cleared so later updates
        // skip it.
        if (activity.messagesDirty) {
            activity.messagesAdapter?.notifyDataSetChanged()
            activity.messagesDirty = false
        }
        // In this state only the first update scrolls to the bottom, and sendEnabled marks that
        // it ran. Auto-scroll below is skipped.
        if (activity.model.startPosition > 0 && activity.model.scrollPosition != activity.model.endPosition) {
            if (!activity.model.sendEnabled) {
                activity.model.sendEnabled = true
                activity.scrollToBottomIfNeeded()
            }
            return
        }
        if (messages.size > 0) {
            // With autoScroll set, the list jumps to the last item once right away; otherwise the
            // button follows scrollInProgress and the scroll waits 200 ms.
            if (activity.autoScroll) {
                activity.autoScroll = false
                activity.scrollToLastItemNow()
            } else {
                activity.setScrollButtonVisible(activity.scrollInProgress.get())
                activity.scrollToLastItemDelayed(200L)
            }
        }
    }
}
