/*
 * Locks the app behind a biometric or device-credential prompt that opens as soon as the screen is
 * created, and again when the unlock view is tapped. Prompt results arrive in BiometricCallback on
 * the main thread. Success marks the app authenticated, launches any pending second factor and
 * closes the screen. Errors show a toast, and for three error codes they also log out two seconds
 * later. The log-out view starts the same logout at once, and back needs two presses within three
 * seconds to exit the app.
 */
package com.zenvavan.glocomgo;

import app.groupicon.Logger;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import com.zenvavan.communicatorgo6play.R;

import java.util.concurrent.Executor;

public final class BiometricAuthenticationActivity extends AppCompatActivity {
    private final String logTag = BiometricAuthenticationActivity.class.getSimpleName();

    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private Handler mainThreadHandler;
    private Executor executor;
    private View authenticateWithBiometricView;
    private View logOutView;

    /**
     * True between a first back press and the delayed clear three seconds later; a second press in
     * that window exits.
     */
    private boolean exitRequested;

    /**
     * Closes every activity in the task, then halts the process; the throw is reached only if
     * System.exit returns.
     */
    private void exitApp() {
        finishAffinity();

        System.exit(0);

        throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }

    private static final void clearExitRequest(BiometricAuthenticationActivity activity) {
        activity.exitRequested = false;
    }

    private static final void onAuthenticateClick(BiometricAuthenticationActivity activity, View view) {
        activity.retryAuthentication(view);
    }

    private static final void onLogOutClick(BiometricAuthenticationActivity activity, View view) {
        activity.logOut(view);
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 s sets the flag and shows the toast; a press at 2 s exits, but one
        // at 4 s finds the flag cleared at 3 s and starts over.
        if (exitRequested) {
            exitApp();
        } else {
            exitRequested = true;

            Toast.makeText(this, getString(R.string.app_close_confirmation), Toast.LENGTH_SHORT).show();

            mainThreadHandler.postDelayed(() -> clearExitRequest(this), 3 * 1000L);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biometric_authentication);

        TextView titleTextView = (TextView) findViewById(R.id.biometricAuthenticationTitleTextView);
        String titleFormat = getString(R.string.biometric_locked);
        // The locked-screen text is a format string whose placeholder receives the app name.
        String title = String.format(titleFormat, getString(R.string.app_name));
        titleTextView.setText(title);

        Looper looper = Looper.getMainLooper();
        mainThreadHandler = new Handler(looper);
        // The main executor makes every callback run on the main thread, so the callbacks can show
        // toasts and use the handler directly.
        executor = ContextCompat.getMainExecutor(this);
        BiometricCallback callback = new BiometricCallback();
        biometricPrompt = new BiometricPrompt(this, executor, callback);
        // Device credentials are accepted alongside biometrics, and no extra confirmation is asked
        // after a passive biometric match.
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_unlock))
            .setSubtitle(getString(R.string.biometric_prompt_subtitle))
            .setConfirmationRequired(false)
            .setDeviceCredentialAllowed(true)
            .build();

        authenticateWithBiometricView = findViewById(R.id.biometricAuthenticationUnlockWithBiometricsView);
        logOutView = findViewById(R.id.biometricAuthenticationLogOutTextView);

        authenticateWithBiometricView.setOnClickListener((view) -> onAuthenticateClick(this, view));
        logOutView.setOnClickListener((view) -> onLogOutClick(this, view));

        showBiometricPrompt();
    }

    /**
     * Closes this screen whenever App's biometricAuthenticated flag is true. The success callback also
     * sets that flag before finishing.
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (App.getInstance().biometricAuthenticated) {
            finish();
        }
    }

    private final class BiometricCallback extends BiometricPrompt.AuthenticationCallback {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);

            biometricPrompt.cancelAuthentication();

            Logger.debug(logTag, "Biometric auth failed with errCode " + errorCode);

            // These errors mean biometric authentication can't be used, so the user gets logged out
            switch (errorCode) {
                // Codes 11, 12 and 14 take the logout path; any other code shows only the failure
                // toast and leaves the screen open for a retry through the unlock view.
                case 11:
                    showAuthError(true);
                    break;

                case 12:
                    showAuthError(true);
                    break;

                case 14:
                    showAuthError(true);
                    break;

                default:
                    showAuthError(false);
                    break;
            }
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
        }

        @Override
        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            Logger.debug(logTag, "Biometric auth successful");

            // The flag is already true when launchPending runs and the screen finishes.
            App.getInstance().biometricAuthenticated = true;
            // A second factor the server asked for while the screen was locked is asked now.
            App.getInstance().appContainer.getTwoFactorEvents().launchPending(BiometricAuthenticationActivity.this);
            finish();
        }

        /**
         * With true, logout runs two seconds after the 'not available' toast, posted on the main
         * handler; with false, only the 'failed' toast appears.
         */
        private void showAuthError(boolean finishActivityAfterMessage) {
            if (finishActivityAfterMessage) {
                Toast.makeText(
                    BiometricAuthenticationActivity.this,
                    R.string.biometric_auth_not_available,
                    Toast.LENGTH_SHORT
                ).show();

                mainThreadHandler.postDelayed(() -> logOutFromCallback(BiometricAuthenticationActivity.this), 2 * 1000L);
            } else {
                Toast.makeText(
                    BiometricAuthenticationActivity.this,
                    R.string.biometric_auth_failed,
                    Toast.LENGTH_SHORT
                ).show();
            }
        }

        private static final void logOutFromCallback(BiometricAuthenticationActivity activity) {
            App.getInstance().logOutAsync(activity, 0);
        }
    }

    private void retryAuthentication(View view) {
        showBiometricPrompt();
    }

    /**
     * Same logout as the error path, but immediate and without a toast.
     */
    private void logOut(View view) {
        App.getInstance().logOutAsync(this, 0);
    }

    private void showBiometricPrompt() {
        biometricPrompt.authenticate(promptInfo);
    }
}
