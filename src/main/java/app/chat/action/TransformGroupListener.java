/*
 * Handles the reply to a group transform request: it logs every reply and error, and only a failed
 * reply with error code 1000 shows the action_not_yet_supported string as a long toast.
 */
package app.chat.action;

import android.widget.Toast;

import app.conference.PwResponse2;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwRequest;

import app.groupicon.Logger;

public final class TransformGroupListener implements PwRequest.Callback<PwResponse2> {
    @Override
    public void onResult(PwResponse2 response) {
        Logger.debug("TransformToSharedGroup", "response: " + response);
        if (response != null && !response.isSuccess() && response.getErrorCode() == 1000) {
            Toast.makeText(App.getInstance(), R.string.action_not_yet_supported, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Package-private, so it is created only by code in this package.
     */
    TransformGroupListener() {
    }

    @Override
    public void onError(Throwable throwable) {
        // Transport errors are only logged and never shown to the user.
        Logger.debug("TransformToSharedGroup", "onError: " + throwable);
    }
}
