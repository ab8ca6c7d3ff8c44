/*
 * Starts an SMS conversation from a typed or picked phone number, and falls back to an editable
 * dialog when the number is not valid for the PBX region. sendSmsMms sanitizes the number and
 * checks it against the profile's PBX country prefix. On success it opens the conversation with
 * the E.164 form; otherwise it shows the dialog prefilled with the sanitized number. The dialog's
 * validator only rejects empty input, and the confirm listener from createChangeListener opens a
 * conversation with the sanitized text without the region check, so the user can continue with a
 * number the check refused. onContactsPicked reads the picker result and sends one selected number
 * into sendSmsMms.
 */
package sms2;

import app.groupicon.PhoneNumberUtils;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import app.chatinfo.ui.InputDialogFragment;

import app.contacts.ExtensionPhoneNumber;
import app.contacts.PickerPhoneNumber;

import app.sms.SmsDestination;

import app.contacts.ContactRecord;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.sms.old.SmsActivityOld;

import java.util.ArrayList;
import java.util.Objects;

public final class SmsNumberInputImpl implements SmsNumberInput {

    public static final class NumberValidator implements InputDialogFragment.Validator {

        private final Context context;
        public NumberValidator(Context context) {
            this.context = context;
        }

        @Override
        public String validate(String value) {
            // Null or empty input returns the error text; any other text returns null, meaning no
            // error, and the region check is left to sendSmsMms.
            if (value == null || value.length() == 0) {
                return this.context.getString(R.string.sms_validate_empty_number);
            }
            return null;
        }
    }

    private final void showInvalidNumberDialog(Context context, FragmentManager fragmentManager, String number, InputDialogFragment.ConfirmListener confirmListener, InputDialogFragment.Validator validator, InputDialogFragment.CancelListener cancelListener) {
        // The message shows the calling code for the profile's PBX prefix, so the user can see
        // which region the number failed for.
        InputDialogFragment newInstanceWithCancelListener = InputDialogFragment.newInstanceWithCancelListener(context.getString(R.string.sms_number_invalid), context.getString(R.string.sms_number_invalid_option_description, PhoneNumberUtils.getCallingCode(App.getInstance().profile.getPbxCountryPrefix())), number, Boolean.TRUE, context.getString(R.string.cancel), context.getString(R.string.continue_option), confirmListener, validator, cancelListener);
        // Input type 3 is InputType.TYPE_CLASS_PHONE, which brings up a phone keypad.
        newInstanceWithCancelListener.setInputType(3);
        // The tag names this dialog inside the FragmentManager.
        newInstanceWithCancelListener.show(fragmentManager, "fragment_edit_number");
    }

    @Override
    public InputDialogFragment.ConfirmListener createChangeListener(final Context context) {
        return new SmsNumberListener(context);
    }


    public static final class SmsNumberListener implements InputDialogFragment.ConfirmListener {

        private final Context context;

        public SmsNumberListener(Context context) {
            this.context = context;
        }

        @Override
        public void onConfirm(String value) {
            // A null or empty confirm does nothing. Otherwise the number is only sanitized, not
            // converted to E.164, before the conversation opens.
            if (value != null && value.length() > 0) {
                SmsDestination smsDestination = new SmsDestination(SmsDestination.companion.sanitize(value));
                SmsActivityOld.COMPANION.startConversation(this.context, smsDestination);
            }
        }

    }

    @Override
    public InputDialogFragment.Validator createValidator(Context context) {
        return new SmsNumberInputImpl.NumberValidator(context);
    }

    @Override
    public void onContactsPicked(Context context, FragmentManager fragmentManager, Intent intent, InputDialogFragment.ConfirmListener confirmListener, InputDialogFragment.Validator validator) {
        ArrayList<ContactRecord> contactInfos = intent.getParcelableArrayListExtra("EXTRA_SELECTED_CONTACTS");
        ArrayList<PickerPhoneNumber> phoneNumbers = intent.getParcelableArrayListExtra("EXTRA_SELECTED_NUMBERS");
        ArrayList<ExtensionPhoneNumber> extensionNumbers = intent.getParcelableArrayListExtra("EXTRA_SELECTED_EXTENSION_NUMBERS");
        // Without an explicit cancel listener, canceling the dialog does nothing.
        if (contactInfos != null && contactInfos.size() == 1) {
            SmsDestination.Companion companion = SmsDestination.companion;
            String number = contactInfos.get(0).getNumber();
            sendSmsMms(companion.sanitize(number), context, fragmentManager, confirmListener, validator, () -> {});
        } else if (phoneNumbers != null && phoneNumbers.size() == 1) {
            SmsDestination.Companion companion = SmsDestination.companion;
            String number = phoneNumbers.get(0).getNormalizedNumber();
            sendSmsMms(companion.sanitize(number), context, fragmentManager, confirmListener, validator, () -> {});
        } else if (extensionNumbers != null && extensionNumbers.size() == 1) {
            SmsDestination.Companion companion = SmsDestination.companion;
            String phoneNumber = extensionNumbers.get(0).getPhoneNumber();
            // An extension entry with no phone number throws NullPointerException here.
            Objects.requireNonNull(phoneNumber);
            sendSmsMms(companion.sanitize(phoneNumber), context, fragmentManager, confirmListener, validator, () -> {});
        }
    }

    @Override
    public boolean sendSmsMms(String number, Context context, FragmentManager fragmentManager, InputDialogFragment.ConfirmListener confirmListener, InputDialogFragment.Validator validator, InputDialogFragment.CancelListener cancelListener) {
        // The profile is read from the App instance on every call, so a changed prefix applies to
        // the next number.
        int pbxCountryPrefix = App.getInstance().profile.getPbxCountryPrefix();
        String sanitize = SmsDestination.companion.sanitize(number);
        if (PhoneNumberUtils.isValidNumberForRegion(sanitize, pbxCountryPrefix)) {
            // A valid national number is sent on in "+<country code><number>" form.
            SmsDestination smsDestination = new SmsDestination(PhoneNumberUtils.toE164(sanitize, pbxCountryPrefix));
            SmsActivityOld.COMPANION.startConversation(context, smsDestination);
            return true;
        }
        showInvalidNumberDialog(context, fragmentManager, sanitize, confirmListener, validator, cancelListener);
        // false means the conversation was not started and the edit dialog is showing instead.
        return false;
    }
}
