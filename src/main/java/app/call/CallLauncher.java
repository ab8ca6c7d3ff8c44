/*
 * Declares three actions that each take an Android Context: show a contact's extension info, or
 * call a number either plainly or with options.
 */
package app.call;

import android.content.Context;

import app.contacts2.ContactWithNumbers;

public interface CallLauncher {
    void openExtensionInfo(Context context, ContactWithNumbers contact);
    void makeCall(Context context, String number, String name);
    void makeCallWithOptions(Context context, String number, String name);
}
