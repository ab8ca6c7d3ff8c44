/*
 * Holds the map from button id to address that the bottom sheet fills and reads, and passes send
 * requests on to the repository.
 */
package sendemail.ui;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SendEmailViewModel extends ViewModel {
    private final SendEmailRepository repository;
    /**
     * Filled by the sheet with hash codes as keys; a LinkedHashMap keeps the order in which
     * addresses were added.
     */
    private final Map<Integer, String> emailsById;

    public SendEmailViewModel(SendEmailRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
        this.emailsById = (Map)(new LinkedHashMap());
    }

    /**
     * Checks that neither argument is null, then delegates directly with no further handling.
     */
    public final void sendEmail(String emailAddress, Context context) {
        Intrinsics.checkNotNullParameter(emailAddress, "emailAddress");
        Intrinsics.checkNotNullParameter(context, "context");
        this.repository.sendEmail(emailAddress, context);
    }

    public final Map<Integer, String> getEmailsById() {
        return this.emailsById;
    }
}
