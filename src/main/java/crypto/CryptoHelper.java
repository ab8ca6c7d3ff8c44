package crypto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.main.ExtensionInfoActivity;

import app.chat.Extension;
import app.contacts2.ContactNumber;
import app.contacts2.ContactWithNumbers;
import app.extensioninfo.CreateExtensionInfoScreenInterface;

/**
 * Opens the extension info screen of a phone book contact: the cached extension whose number is
 * one of the contact's numbers, or else an extension made of the contact's name, e-mail and first
 * number.
 */
public final class CryptoHelper implements CreateExtensionInfoScreenInterface {

    @Override
    public void createExtensionInfoScreen(Context context, ContactWithNumbers contact) {
        Extension extension = null;
        String firstNumber = null;
        if (contact.getNumbers() != null) {
            for (ContactNumber number : contact.getNumbers()) {
                if (firstNumber == null) {
                    firstNumber = number.getNumber();
                }
                extension = App.getInstance().extensionsById.get(number.getNumber());
                if (extension != null) {
                    break;
                }
            }
        }
        if (extension == null) {
            extension = new Extension();
            extension.setName(contact.getContact().getFullName());
            extension.setEmail(contact.getContact().getEmail());
            extension.setExtension(firstNumber);
        }
        Intent intent = ExtensionInfoActivity.getLaunchIntent(context, extension);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
