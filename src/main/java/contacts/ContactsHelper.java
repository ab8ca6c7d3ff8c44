package contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Adding a number to the device's contacts through the contacts app, and reading back which
 * contact it became.
 */
public final class ContactsHelper {

    private ContactsHelper() {
    }

    /** Opens the contacts app's "new contact" form with the number filled in. */
    public static void addToContacts(Activity activity, int requestCode, String number) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
        // Without this the contacts app stays open after saving instead of returning here.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The id of the contact the form saved (its result's data URI), or -1 when none was saved. */
    public static long getContactId(Activity activity, Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null) {
            return -1L;
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{ContactsContract.Contacts._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (SecurityException e) {
            return -1L;
        }
        return -1L;
    }
}
