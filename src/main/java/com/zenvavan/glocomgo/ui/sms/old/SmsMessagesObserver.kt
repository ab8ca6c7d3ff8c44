/*
 * Takes each new paged list of SMS messages, gives it to the adapter and then decides where to
 * scroll. When mediaCount is positive and searchState differs from messageCount, it scrolls to
 * unread once, and the model's sending flag stops it from doing that again. Otherwise it scrolls
 * to the last message on first load.
 */
package com.zenvavan.glocomgo.ui.sms.old

import androidx.lifecycle.Observer
import androidx.paging.PagedList
import messaging.SmsMessageWithSlideOld

class SmsMessagesObserver(private val activity: SmsActivityOld) : Observer<PagedList<SmsMessageWithSlideOld>> {
    override fun onChanged(list: PagedList<SmsMessageWithSlideOld>) {
        val adapter = activity.getMessagesAdapter()
            val model = activity.getModel()
            adapter?.submitList(list)
            if (model.mediaCount > 0 && model.searchState.value != model.messageCount) {
                if (!model.sending) {
                    model.sending = true
                    activity.scrollToUnread()
                }
            } else {
                // With an empty list, nothing scrolls and isFirstLoad stays true, so the
                // first-load scroll happens with the first non-empty list.
                if (list.isEmpty()) return

                if (activity.isFirstLoad) {
                    activity.isFirstLoad = false
                    activity.scrollToLastMessageFor()
                } else {
                    activity.updateScrollDownButton(activity.scrollInProgress.get())
                    activity.scrollToMessageDelayed(200L)
                }
            }
    }
}
