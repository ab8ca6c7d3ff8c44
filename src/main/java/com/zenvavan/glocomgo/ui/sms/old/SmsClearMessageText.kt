/*
 * Empties the text of the activity's message input field in place.
 */
package com.zenvavan.glocomgo.ui.sms.old

fun SmsActivityOld.clearMessageText() {
    binding.input.text.clear()
}
