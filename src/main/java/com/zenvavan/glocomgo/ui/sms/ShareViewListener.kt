/*
 * Runs the expand or collapse animator as the chat share menu opens or closes. On opening, it also
 * raises the share view above its siblings and takes focus off the message input.
 */
package com.zenvavan.glocomgo.ui.sms

import android.animation.ObjectAnimator

import com.zenvavan.glocomgo.ui.widgets.ChatShareView

class ShareViewListener(
        private val expandAnimator: ObjectAnimator,
        private val activity: SmsActivity,
        private val collapseAnimator: ObjectAnimator

) : ChatShareView.ShareMenuOpenListener {

    override fun onOpened() {
        expandAnimator.start()
        activity.binding.shareView.bringToFront()
        activity.binding.smsScreenEditText.clearFocus()
        // Disabling and re-enabling the input makes it drop its focus state
        activity.binding.smsScreenEditText.isEnabled = false
        activity.binding.smsScreenEditText.isEnabled = true
    }

    override fun onClosed() {
        collapseAnimator.start()
    }
}
