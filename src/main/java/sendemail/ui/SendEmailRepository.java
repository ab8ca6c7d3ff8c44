package sendemail.ui;

import android.content.Context;

/**
 *  Interface for email sender
 */
public interface SendEmailRepository {

        /**
         * Sends to the given address. The context is passed through to the sender.
         */
        void sendEmail(String emailAddress, Context context);

}
