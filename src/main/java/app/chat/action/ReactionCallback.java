/*
 * Only logs the outcome of a reaction request. Errors are logged with a fixed message that ignores
 * the throwable, and results with the response's string form, which may be null.
 */
package app.chat.action;

import com.zenvavan.glocomgo.pwcommand.PwRequest;

import app.conference.PwResponse2;

import app.groupicon.Logger;

public final class ReactionCallback implements PwRequest.Callback<PwResponse2> {
    ReactionCallback() {
    }

    @Override
    public void onError(Throwable th) {
        Logger.info("CHAT_MESSAGE_REACTION", "chatMessageReaction: Response was not successful");
    }

    @Override
    public void onResult(PwResponse2 pwResponse2) {
        Logger.info("CHAT_MESSAGE_REACTION", "chatMessageReaction: Response " + pwResponse2);
    }
}
