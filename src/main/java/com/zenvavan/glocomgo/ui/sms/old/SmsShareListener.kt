/*
 * Plays the show and hide animators as sharing starts and stops. On start it also brings the
 * attachments view to the front and clears focus from the message input before disabling and
 * re-enabling it.
 */
package com.zenvavan.glocomgo.ui.sms.old

import android.animation.ObjectAnimator
import com.zenvavan.glocomgo.ui.widgets.ChatShareView

class SmsShareListener(
    private val showAnimator: ObjectAnimator,
    private val activity: SmsActivityOld,
    private val hideAnimator: ObjectAnimator
) : ChatShareView.ShareListener {

    override fun onShareStarted() {
        showAnimator.start()
        activity.binding.attachments.bringToFront()
        activity.binding.input.clearFocus()
        activity.binding.input.isEnabled = false
        activity.binding.input.isEnabled = true
    }

    override fun onShareStopped() {
        hideAnimator.start()
    }
}
