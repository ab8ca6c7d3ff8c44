package app.settings;

import com.zenvavan.glocomgo.ui.settings.PasswordResetFragment;

/**
 * The forgot-password dialog of the current login screen: once the login repository has stored
 * the email and resolved the server, it asks the server to mail a password reset link to that
 * address (the work of PasswordResetFragment).
 */
public class AccountCreatedDialog extends PasswordResetFragment {
    public static final String TAG = "AccountCreatedDialog";
}
