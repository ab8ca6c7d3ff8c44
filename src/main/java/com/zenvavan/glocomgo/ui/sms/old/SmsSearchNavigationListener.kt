/*
 * Moves the search match index stored in the model's messageNumber when the search view's next and
 * previous buttons are pressed, and logs each new value.
 */
package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.ui.widgets.MessageSearchView
import app.groupicon.Logger

class SmsSearchNavigationListener(private val activity: SmsActivityOld) : MessageSearchView.Listener {

    override fun next() {
        val current = activity.getModel().messageNumber.value
        // A null value becomes 0, and next has no upper limit here.
        val count = if (current != null) current + 1 else 0
        Logger.debug("SmsActivity", "Next $count")
        activity.getModel().messageNumber.value = count
    }

    override fun previous() {
        val current = activity.getModel().messageNumber.value
        // Previous never goes below 0, so from 0 or null it stays at 0.
        val count = if (current != null && current > 0) current - 1 else 0
        Logger.debug("SmsActivity", "Previous $count")
        activity.getModel().messageNumber.value = count
    }
}
