/*
 * Contract for entering an SMS number: build the input dialog's confirm listener and validator,
 * handle a contact-picker result, and start a conversation or fall back to an edit dialog. In the
 * implementation, sendSmsMms returns whether the conversation was started.
 */
package sms2;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import app.chatinfo.ui.InputDialogFragment;

public interface SmsNumberInput {
    InputDialogFragment.ConfirmListener createChangeListener(Context context);

    InputDialogFragment.Validator createValidator(Context context);

    void onContactsPicked(Context context, FragmentManager fragmentManager, Intent intent, InputDialogFragment.ConfirmListener confirmListener, InputDialogFragment.Validator validator);

    boolean sendSmsMms(String number, Context context, FragmentManager fragmentManager, InputDialogFragment.ConfirmListener confirmListener, InputDialogFragment.Validator validator, InputDialogFragment.CancelListener cancelListener);
}
