/*
 * Empties the message input field in place.
 */
package com.zenvavan.glocomgo.ui.sms

fun SmsActivity.clearMessageInput() {
    binding.smsScreenEditText.text.clear()
}
