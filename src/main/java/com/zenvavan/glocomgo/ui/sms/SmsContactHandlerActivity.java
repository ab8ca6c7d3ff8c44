/*
 * Opens an SMS to a contact given as a contact item intent. onCreate first checks the network,
 * then that SMS is enabled with a non-empty SMS number, and otherwise toasts and finishes. It then
 * resolves the contact's lookup key and queries that contact's phone numbers. One number goes
 * straight to sendSmsTo, several open a chooser dialog, and none shows a failure toast. sendSmsTo
 * either shows a bottom sheet or runs the older number-input flow that may open SmsActivityOld,
 * finishing this activity directly or through its callbacks.
 */
package com.zenvavan.glocomgo.ui.sms;

import contact.ContactMimeTypes;
import conversation.SmsConversation;
import app.contacts.SmsCreateBottomSheet;
import com.zenvavan.glocomgo.utils.Utils;

import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld;

import java.util.ArrayList;
import java.util.List;

public final class SmsContactHandlerActivity extends AppCompatActivity {

    private final void lookupPhoneNumbers(String lookupKey) {
        // The normalized number is what gets sent; "data2" holds the phone type code that Utils
        // turns into a label for the chooser.
        String[] projection = new String[]{"display_name", ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER, "data2"};
        String[] selectionArgs = new String[]{lookupKey};
        // Rows are those whose lookup column matches the key from the intent, sorted by display
        // name.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, "lookup LIKE ?", selectionArgs, "display_name ASC");
        if (cursor != null) {
            try {
                int displayNameIndex = cursor.getColumnIndex(projection[0]);
                int nrIndex = cursor.getColumnIndex(projection[1]);
                int typeIndex = cursor.getColumnIndex(projection[2]);
                List<String> numbers = new ArrayList<>();
                List<String> names = new ArrayList<>();

                // numbers and names grow in step, so a chooser position picks the same index in
                // numbers; with two rows, choosing names[1] sends numbers[1].
                while (cursor.moveToNext()) {
                    String phoneNum = cursor.getString(nrIndex);
                    String type = Utils.getNumberTypeLabel(this, cursor.getInt(typeIndex));
                    numbers.add(phoneNum);
                    names.add(phoneNum + " (" + type + ")");
                }

                // Exactly one number is sent to directly, several open a chooser, and none
                // shows a failure toast and closes.
                if (numbers.isEmpty()) {
                    Toast.makeText(this, R.string.sending_sms_failed, Toast.LENGTH_SHORT).show();
                    finish();
                } else if (numbers.size() > 1) {
                    // Several numbers: let the user pick one
                    showNumberChooser(numbers, names);
                } else {
                    sendSmsTo(numbers.get(0));
                }
            } finally {
                // Closing in finally covers the dialog and send paths that run inside the try as
                // well as any exception.
                cursor.close();
            }
        }
    }

    private final String getLookupKeyFromIntent() {
        // A missing MIME type is treated as empty so the equals check below cannot throw.
        String intentType = getIntent().getType();
        if (intentType == null) {
            intentType = "";
        }

        if (intentType.equals(ContactMimeTypes.CONTACT_ITEM)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String[] projection = new String[]{"lookup"};
                Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            // Only the first row's lookup value is used.
                            return cursor.getString(cursor.getColumnIndex(projection[0]));
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        }

        // Reached when the type differs, the intent has no data, or the query gives no rows.
        return "";
    }

    private final void sendSmsTo(String numberToSelect) {
        // With new SMS enabled, the bottom sheet is shown over this activity and the activity is
        // not finished here.
        if (App.getInstance().profile.isNewSmsEnabled()) {
            SmsCreateBottomSheet.Companion.newInstanceFromNumberAndFinish(numberToSelect, true).show(getSupportFragmentManager(), null);
        } else {
            SmsContactHandlerActivity activity = this;
            // A true result finishes at once; otherwise the activity stays open, and the selection
            // callback starts the conversation while the last callback finishes it.
            if (App.getInstance().appContainer.getSmsNumberInput().sendSmsMms(numberToSelect, getBaseContext(), getSupportFragmentManager(),
                    selection -> startSmsActivity(activity, selection),
                    App.getInstance().appContainer.getSmsNumberInput().createValidator(getBaseContext()),
                    () -> finishActivity(this))) {
                finish();
            }
        }
    }

    private final void showNumberChooser(final List<String> numbers, List<String> names) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item_call_contact, R.id.callContactTextView, names);
        SmsContactHandlerActivity activity = this;
        // Not cancelable, so only picking a number or Cancel closes the dialog, and both lead to
        // finish, the pick by way of sendSmsTo.
        new AlertDialog.Builder(this, R.style.AlertDialog)
                .setTitle(R.string.select_number_for_sms)
                .setAdapter(adapter, (dialog, which) -> onNumberChosen(numbers, activity, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> onChooserCancelled(activity, dialog, which))
                .setCancelable(false)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Network is checked before the SMS settings, so with no connection the network toast wins
        // even when SMS is off.
        if (!App.getInstance().isNetworkConnected()) {
            Toast.makeText(this, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
            finish();
        } else if (App.getInstance().profile.isSmsEnabled() && App.getInstance().profile.getSmsNumber().length() != 0) {
            lookupPhoneNumbers(getLookupKeyFromIntent());
        } else {
            Toast.makeText(this, R.string.sms_not_enabled, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private static final void startSmsActivity(SmsContactHandlerActivity activity, String number) {
        // A null or empty selection starts nothing and leaves the activity open.
        if (number != null && number.length() > 0) {
            SmsConversation conversation = new SmsConversation(SmsConversation.Address.parse(number));
            SmsActivityOld.COMPANION.startConversation(activity.getBaseContext(), conversation);
            activity.finish();
        }
    }

    private static final void finishActivity(SmsContactHandlerActivity activity) {
        activity.finish();
    }

    private static final void onNumberChosen(List<String> numbers, SmsContactHandlerActivity activity, DialogInterface dialog, int which) {
        // which is the adapter position in names, matching the same index in numbers.
        String numberToSelect = numbers.get(which);
        activity.sendSmsTo(numberToSelect);
    }

    private static final void onChooserCancelled(SmsContactHandlerActivity activity, DialogInterface dialog, int which) {
        activity.finish();
    }
}
