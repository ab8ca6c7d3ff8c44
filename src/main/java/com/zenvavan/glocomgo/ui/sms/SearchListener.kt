/*
 * Moves the model's selectedCount forward or back for a message search view and logs each new
 * value. next treats null as -1, so it lands on 0; previous stops at 0, so from 0 or null it stays
 * 0.
 */
package com.zenvavan.glocomgo.ui.sms

import com.zenvavan.glocomgo.ui.widgets.MessageSearchView

import app.groupicon.Logger

class SearchListener(private val activity: SmsActivity) :
    MessageSearchView.Listener {

    override fun next() {
        val index = activity.model.selectedCount.value?.let { it + 1 } ?: 0
        Logger.debug("SmsActivity", "Next $index")
        activity.model.selectedCount.value = index
    }

    override fun previous() {
        val current = activity.model.selectedCount.value
        val index = if (current != null && current > 0) current - 1 else 0
        Logger.debug("SmsActivity", "Previous $index")
        activity.model.selectedCount.value = index
    }
}
