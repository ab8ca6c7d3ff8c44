/*
 * Handles the answer to the dialog that confirms deleting the SMS conversation with one number. On
 * confirm, it deletes the conversation record and then its messages on the disk IO executor. Only
 * after both deletions does it finish the activity, back on the main thread. Cancel and dismiss do
 * nothing.
 */
package com.zenvavan.glocomgo.ui.sms.old

import com.zenvavan.glocomgo.App
import app.sms.ExtensionPhoneNumber
import app.groupicon.ConfirmDialog

class SmsConfirmListener(
    private val number: ExtensionPhoneNumber,
    private val activity: SmsActivityOld
) : ConfirmDialog.ConfirmDialogListener {

    override fun onConfirm() {
        App.getInstance().executors().diskIO().execute {
            App.roomDb.conversationStore.delete(number.number)
            App.roomDb.smsStore.deleteConversation(number.number)
            App.getInstance().executors().mainThread().execute {
                activity.finish()
            }
        }
    }

    override fun onCancel() {}
    override fun onDismiss() {}
}
