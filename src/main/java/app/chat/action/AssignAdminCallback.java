/*
 * Handles the server's reply to the assign-admin command. Errors and successes are only logged.
 * The one other case it acts on is error code 1000, which shows a long toast with the localized
 * action-not-yet-supported text.
 */
package app.chat.action;

import android.widget.Toast;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwRequest;

import app.conference.PwResponse2;

import app.groupicon.Logger;

public final class AssignAdminCallback implements PwRequest.Callback<PwResponse2> {
    AssignAdminCallback() {
    }

    @Override
    public void onError(Throwable th) {
        Logger.info("AssignAdmin", "onError: " + (th != null ? th.getLocalizedMessage() : null));
    }

    @Override
    public void onResult(PwResponse2 pwResponse2) {
        // A null response, or a failure with any other code, is dropped with no log and no message
        // to the user.
        if (pwResponse2 != null) {
            if (pwResponse2.isSuccess()) {
                Logger.info("AssignAdmin", "onCompleted successfully");
            } else if (pwResponse2.getErrorCode() == 1000) {
                String string = App.getInstance().getString(R.string.action_not_yet_supported);
                Toast.makeText(App.getInstance(), string, Toast.LENGTH_LONG).show();
            }
        }
    }
}
