/*
 * Resolves a contact lookup URI to a single Contact by querying the phone-number rows that share
 * its lookup key. It reads the first matching row and strips the number down to digits and '+'.
 * The query's projection, selection and arguments come from the small private helpers. A shared
 * preference chooses which number column both the projection and the read use. The method returns
 * null without contacts permission, for a URI with too few path segments, or when nothing matches.
 */
package app.recent;

import contacts.Contact;

import app.groupicon.PermissionHelper;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zenvavan.glocomgo.App;

import kotlin.text.Regex;
import kotlin.coroutines.Continuation;
/**
 * Helper for contact lookup logic.
 */
public final class ContactLookup {
    private final Regex nonDigitPattern = new Regex("[^0-9+]+");

    public final Object findContact(Context context, Uri contactUri, Continuation<? super Contact> cb) {
        if (!PermissionHelper.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return null;
        }
        Contact contact = null;

        String contactKey;
        // For a lookup URI shaped like contacts/lookup/KEY/ID, segment 2 is KEY; shorter paths
        // skip the query and yield null.
        if (contactUri.getPathSegments().size() > 2) {
            contactKey = contactUri.getPathSegments().get(2);
            Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            Cursor cursor = context.getContentResolver().query(uri, projection(), selection(), selectionArgs(contactKey), null);
            if (cursor != null) {
                // Only the first matching row is read, so a contact with several numbers yields
                // just one of them.
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndex("_id"));
                    String name = cursor.getString(cursor.getColumnIndex("display_name"));
                    String number = cursor.getString(cursor.getColumnIndex(numberColumn()));
                    if (number == null) {
                        number = "";
                    }
                    // Example: "(555) 123-4567" becomes "5551234567" and "+1 555 0100" becomes
                    // "+15550100".
                    number = normalizeNumber(number);
                    String label = cursor.getString(cursor.getColumnIndex("data2"));
                    String uriString = cursor.getString(cursor.getColumnIndex("photo_thumb_uri"));
                    contact = new Contact(id, uriString, name, number, label);
                    contact.lookupKey = contactKey;

                }
                cursor.close();
            }
        }
        return contact;

    }

    private String[] projection() {
        return new String[]{"_id", "display_name", this.numberColumn(), "data2", "photo_thumb_uri", "lookup"};
    }

    private String selection() {
        return "lookup = ?";
    }

    private String[] selectionArgs(String contactKey) {
        return new String[]{contactKey};
    }

    private String normalizeNumber(String number) {
        return nonDigitPattern.replace(number, "");
    }

    private String numberColumn() {
        // The preference is read on every call, so the projection and the read both follow its
        // current value; the default false selects data1.
        boolean useE164 = App.getInstance().prefs.getBoolean("NORMALIZE_CONTACT_NUMBERS", false);
        return useE164 ? "data4" : "data1";
    }
}
