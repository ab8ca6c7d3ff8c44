/*
 * Resends a message only when its status is 4. It marks the message delivered with the current
 * time, then posts a SendSms event on the default EventBus.
 */
package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PwEvents
import org.greenrobot.eventbus.EventBus
import messaging.SmsMessageWithSlideOld

fun SmsMessageWithSlideOld.resend() {
    if (status == 4) {
        val now = System.currentTimeMillis()
        App.roomDb.getSmsStore().markDelivered(messageId, now)

        val sms = PwEvents.SendSms(this.toSmsMessage())
        EventBus.getDefault().post(sms)
    }
}
