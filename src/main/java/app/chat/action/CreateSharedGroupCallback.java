/*
 * Handles the reply to the create-shared-group command. Errors and successes are logged, and a
 * success also switches the chat sync manager into its syncing state. Error code 1000 shows a long
 * toast with the action-not-yet-supported text.
 */
package app.chat.action;

import android.widget.Toast;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwRequest;
import com.zenvavan.glocomgo.ui.chat.ChatManager;

import app.conference.PwResponse2;

import app.groupicon.Logger;

public final class CreateSharedGroupCallback implements PwRequest.Callback<PwResponse2> {
    CreateSharedGroupCallback() {
    }

    @Override
    public void onError(Throwable th) {
        Logger.info("CreateSharedGroup", "onError: " + (th != null ? th.getLocalizedMessage() : null));
    }

    @Override
    public void onResult(PwResponse2 pwResponse2) {
        if (pwResponse2 != null) {
            if (pwResponse2.isSuccess()) {
                Logger.info("CreateSharedGroup", "onCompleted successfully");
                // This is the only side effect beyond logging. A null response or any other error
                // code leaves the sync state unchanged.
                com.zenvavan.glocomgo.ui.chat.ChatSyncManager.getInstance().setSyncing(true);
            } else if (pwResponse2.getErrorCode() == 1000) {
                Toast.makeText(App.getInstance(), R.string.action_not_yet_supported, Toast.LENGTH_LONG).show();
            }
        }
    }
}
