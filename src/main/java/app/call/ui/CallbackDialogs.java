/*
 * Builds the confirmation dialog shown before a callback call. createCallbackDialog reads the
 * user's callback number from the app profile and picks one of two builders. With a number,
 * confirming starts the call through OngoingCallActivity. Without one, confirming opens
 * CountryAndPhoneActivity so a number can be set. Both paths return an AlertDialog.Builder that is
 * not yet shown, so the caller decides when to create and show it.
 */
package app.call.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;

public final class CallbackDialogs {

    /**
     * Single shared instance; the constructor is private, so callers reach the dialogs through
     * this field.
     */
    public static final CallbackDialogs INSTANCE = new CallbackDialogs();


    @NonNull
    public final AlertDialog.Builder createCallbackDialog(@NonNull Context context,
                                                @NonNull String calleeNumber,
                                                @NonNull String calleeName) {
        // Only a zero-length string counts as missing, so the profile must return a non-null
        // number for the check below, and a value made of spaces still selects the call dialog.
        String callbackNumber = App.getInstance().profile.getPhoneNumber();
        boolean isPhoneNumberProvided = !(callbackNumber.length() == 0);

        // Without a callback number the user is asked to set one up first
        return isPhoneNumberProvided
                ? buildCallbackDialog(context, callbackNumber, calleeNumber, calleeName)
                : buildSetupCallbackDialog(context);
    }

    @NonNull
    private AlertDialog.Builder buildCallbackDialog(@NonNull Context context,
                                                  String callbackNumber,
                                                  String calleeNumber,
                                                  String calleeName) {
        String callback = context.getString(R.string.callback);
        // The callback number is passed as a format argument, so the message names the number that
        // will be used.
        String useCallback = context.getString(R.string.use_callback_to_make_call, callbackNumber);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle(callback)
                .setMessage(useCallback)
                .setPositiveButton(R.string.confirm, (dialog, DialogInterface) -> {
                    // AlertDialog closes itself after a button click by default, so this handler
                    // only starts the call.
                    startCallbackCall(context, calleeNumber, calleeName, dialog, DialogInterface);
                })
                .setNegativeButton(R.string.cancel, (dialog, DialogInterface) -> {
                    dismissDialog(dialog, DialogInterface);
                });

        return builder;
    }

    private static final void startCallbackCall(Context context, String calleeNumber, String calleeName, DialogInterface dialog, int which) {
        // The callee number and name go straight to the intent factory with two fixed flags;
        // nothing from the dialog itself is used.
        context.startActivity(OngoingCallActivity.createMakeCallIntent(
                context, calleeNumber, calleeName, true, false));
    }

    private static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    @NonNull
    private AlertDialog.Builder buildSetupCallbackDialog(@NonNull Context context) {

        // Used only when the profile has no callback number; it offers the country and phone
        // settings instead of a call.
        AlertDialog.Builder builder = (new AlertDialog.Builder(context, R.style.AlertDialog))
                .setTitle(R.string.callback)
                .setMessage(R.string.setup_callback_first)
                .setPositiveButton(R.string.set_callback, (dialog, DialogInterface) -> {
                    openCountryPhoneSettings(context, dialog, DialogInterface);
                })
                .setNegativeButton(R.string.cancel, (dialog, DialogInterface) -> {
                    dismissSetupDialog(dialog, DialogInterface);
                });

        return builder;
    }
    
    private static final void dismissSetupDialog(DialogInterface dialog,
                                                 int DialogInterface) {
        dialog.dismiss();
    }

    private static final void openCountryPhoneSettings(Context context,
                                                       DialogInterface dialog,
                                                       int which) {
        // A plain explicit intent with no extras; once a number is saved there, a later
        // createCallbackDialog call takes the call path.
        context.startActivity(new Intent(context, CountryAndPhoneActivity.class));
    }

    private CallbackDialogs() {
    }
}
