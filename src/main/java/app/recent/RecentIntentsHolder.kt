package app.recent

import android.content.Context
import android.content.Intent
import android.provider.ContactsContract

/**
 * Adding a call's number to the device contacts: the intent that opens the contacts app with the
 * number filled in, and, when the contact was saved, the name and photo written back to the
 * call history rows of that number.
 */
object RecentIntentsHolder {
    private var pendingNumber: String? = null

    @JvmStatic
    fun createAddContactIntent(number: String): Intent {
        pendingNumber = number
        return Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
            .putExtra(ContactsContract.Intents.Insert.PHONE, number)
            .putExtra("finishActivityOnSaveCompleted", true)
    }

    /** [data] is the contacts app's result: the saved contact's uri. */
    @JvmStatic
    fun handleAddContactResult(context: Context, data: Intent?, viewModel: RecentViewModel) {
        val number = pendingNumber ?: return
        val contactUri = data?.data ?: return
        val projection = arrayOf(
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI
        )
        context.contentResolver.query(contactUri, projection, null, null, null)?.use {
            if (it.moveToFirst()) {
                viewModel.updateRecordInBackground(number, it.getString(0), it.getString(1))
                pendingNumber = null
            }
        }
    }
}
