/*
 * Shows a do-not-disturb warning dialog for an extension, with buttons to call anyway, call
 * voicemail or cancel. Each button dismisses the dialog first. The two call buttons then hand the
 * extension to their matching callback, while cancel only closes the dialog.
 */
package app.conference2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.chat.Extension;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DndAlertHelper {

    /**
     * Handler for the negative button. It dismisses before invoking, so the callback runs with the
     * dialog already closing and may open its own screen or call.
     */
    private final static void showDndAlert$lambda$0(Function1 onCallClick, Extension extension, DialogInterface di, int i) {
        di.dismiss();
        onCallClick.invoke(extension);
    }

    private final static void showDndAlert$lambda$1(Function1 onVoicemailClick, Extension extension, DialogInterface di, int i) {
        di.dismiss();
        onVoicemailClick.invoke(extension);
    }

    private final static void showDndAlert$lambda$2(DialogInterface di, int i) {
        di.dismiss();
    }

    public void showDndAlert(Context context, Extension extension, Function1<? super Extension, Unit> onCallClick, Function1<? super Extension, Unit> onVoicemailClick) {
        // The extension's name fills the placeholder in the alert message.
        String string = context.getString(com.zenvavan.communicatorgo6play.R.string.phone_dnd_alert_message, extension.getName());
        // Cancel is placed on the positive button and the two call actions on the negative and
        // neutral buttons, so their on-screen order follows the platform's button arrangement.
        new AlertDialog.Builder(context, com.zenvavan.communicatorgo6play.R.style.AlertDialog)
                .setTitle(com.zenvavan.communicatorgo6play.R.string.phone_dnd)
                .setMessage(string)
                .setNegativeButton(com.zenvavan.communicatorgo6play.R.string.call_now_anyway, (dialog, which) -> {
                    showDndAlert$lambda$0(onCallClick, extension, dialog, which);
                })
                .setNeutralButton(com.zenvavan.communicatorgo6play.R.string.call_voicemail, (dialog, which) -> {
                    showDndAlert$lambda$1(onVoicemailClick, extension, dialog, which);
                })
                .setPositiveButton(com.zenvavan.communicatorgo6play.R.string.cancel, (dialog, which) ->{
                    showDndAlert$lambda$2(dialog, which);
                })
                .show();
    }
}
