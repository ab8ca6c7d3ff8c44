package app.extensioninfo;

import android.content.Context;

import app.contacts2.ContactWithNumbers;

/**
 * Opens the screen that shows a contact's numbers (the extension info screen).
 */
public interface CreateExtensionInfoScreenInterface {
    void createExtensionInfoScreen(Context context, ContactWithNumbers contact);
}
