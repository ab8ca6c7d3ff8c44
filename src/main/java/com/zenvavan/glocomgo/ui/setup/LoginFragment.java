/*
 * Runs the login screen. It collects an email, a password and an optional server address, either
 * typed in or filled from a scanned QR code, and saves them to the app profile. It then makes sure
 * a key pair exists and, when no address was given, finds the server through a DNS SRV lookup.
 * Next it opens a PwConnection stored on the hosting LoginActivity and sends an auth command. On
 * success the returned account data is saved and MainActivity starts; on failure the error code
 * picks a dialog, toast or fragment. A forgot-password path reuses the same DNS lookup before
 * opening PasswordResetFragment. DNS work runs on a background executor, and each result is posted
 * back through a Handler created by the caller.
 */
package com.zenvavan.glocomgo.ui.setup;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.pw.PwCommand;
import com.zenvavan.glocomgo.pw.PwCommandBody;
import com.zenvavan.glocomgo.pw.PwConnection;
import com.zenvavan.glocomgo.pw.PwService;
import com.zenvavan.glocomgo.pw.model.LoginResponse;
import com.zenvavan.glocomgo.ui.ModuleActivity;
import com.zenvavan.glocomgo.ui.main.MainActivity;
import com.zenvavan.glocomgo.ui.settings.PasswordResetFragment;

import app.login.ChangePasswordFragment;
import app.groupicon.KeyGenerator;
import app.groupicon.Logger;
import app.groupicon.PermissionHelper;
import com.zenvavan.glocomgo.utils.Utils;
import com.google.gson.JsonObject;

import java.net.ConnectException;
import java.net.SocketException;
import java.security.PrivateKey;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SRVRecord;
import org.xbill.DNS.TextParseException;
import org.xbill.DNS.Type;

/**
 * <b>LoginFragment</b> is 'sub-activity' of LoginActivity.
 * It is responsible for user login.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the QR scanner activity; onActivityResult compares against it to tell the
     * scanner's result apart from any other result.
     */
    private static final int RC_BARCODE_CAPTURE = 1;
    public static final String TAG = LoginFragment.class.getSimpleName();
    /**
     * One progress dialog is reused across key generation, DNS, connection and auth steps.
     * showProgressDialog creates it lazily, and the DNS, connection and auth callbacks close it
     * through dismissProgressDialog.
     */
    ProgressDialog loginProgressDialog;
    private ScrollView container;
    private EditText mEmailView;
    private EditText mPasswordView;
    private EditText serverAddressEditText;
    private TextView verstionTextView;
    private TextView advancedTxt;
    private ImageView passwordToggleImageView;
    private View serverAddressWrapper;
    /**
     * Set in onActivityCreated. The live connection is kept in this activity's pwConnection field
     * rather than in the fragment, and createAndConnect reads it there to close an earlier
     * connection first.
     */
    private LoginActivity loginActivity;
    /**
     * A single thread runs DNS lookups one at a time, in the order they are submitted. This keeps
     * the blocking dnsjava Lookup.run call off the main thread.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_login, container, false);

        this.container = (ScrollView) root.findViewById(R.id.fragment_login_scrollView);
        mEmailView = (EditText) root.findViewById(R.id.fragment_login_email);
        mPasswordView = (EditText) root.findViewById(R.id.fragment_login_password);
        serverAddressEditText = (EditText) root.findViewById(R.id.fragment_login_serverAddress);
        advancedTxt = (TextView) root.findViewById(R.id.fragment_login_advanced);
        passwordToggleImageView = (ImageView) root.findViewById(R.id.fragment_login_password_toggle);
        verstionTextView = (TextView) root.findViewById(R.id.fragment_login_version);
        serverAddressWrapper = (View) root.findViewById(R.id.fragment_login_serverAddress_wrapper);

        // These three buttons, together with the toggle and advanced views set up in
        // onViewCreated, all route to this fragment's onClick, which branches on the view id.
        root.findViewById(R.id.fragment_login_done).setOnClickListener(this);
        root.findViewById(R.id.fragment_login_forgotPasswordBtn).setOnClickListener(this);
        root.findViewById(R.id.fragment_login_scan_qr_code).setOnClickListener(this);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(TAG, "onActivityCreated");
        // Casts without a check, so the fragment can only be hosted by LoginActivity; any other
        // host throws ClassCastException here.
        loginActivity = (LoginActivity) getActivity();

        // The version label is built from a fixed string passed into the version_ format resource.
        verstionTextView.setText(getString(R.string.version_, "6.2+build.208"));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The server field starts hidden and is reopened below only when the profile already holds
        // an address, so a user who entered one earlier sees it again.
        serverAddressWrapper.setVisibility(View.GONE);
        advancedTxt.setOnClickListener(this);

        passwordToggleImageView.setOnClickListener(this);
        // Prefills the fields from the profile. onClick saves the profile before connecting, so
        // the values from the last attempt reappear even when that login failed.
        mEmailView.setText(App.getInstance().profile.getEmail());
        mPasswordView.setText(App.getInstance().profile.getPassword());
        serverAddressEditText.setText(App.getInstance().profile.getServerAddress());
        // Places the cursor after the prefilled email instead of at its start.
        mEmailView.setSelection(mEmailView.length());
        if (!TextUtils.isEmpty(App.getInstance().profile.getServerAddress())) {
            setLoginServerAddressFiledVisible();
        }
    }

    /**
     * Reads the live field text, not the profile, so the result can differ from what was last
     * saved.
     */
    public String getEmail() {
        return mEmailView.getText().toString();
    }

    public String getPassword() {
        return mPasswordView.getText().toString();
    }

    /* shows or hides the server address field; when shown, scrolls down and focuses it */
    private void setLoginServerAddressFiledVisibile(boolean visible) {
        // The scroll and focus are posted to the view's queue rather than run at once, so they run
        // after the visibility change has been handled. The cursor then lands after any existing
        // address text.
        if (visible) {
            serverAddressWrapper.setVisibility(View.VISIBLE);
            advancedTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_18dp, 0);
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.fullScroll(View.FOCUS_DOWN);
                    serverAddressEditText.requestFocus();
                    serverAddressEditText.setSelection(serverAddressEditText.length());
                }
            });
        } else {
            serverAddressWrapper.setVisibility(View.GONE);
            advancedTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more_18dp, 0);
        }
    }

    /**
     * Does the same as the visible branch of setLoginServerAddressFiledVisibile but without
     * scrolling or focusing. onViewCreated uses it so a prefilled address shows without moving
     * focus away from the email field.
     */
    private void setLoginServerAddressFiledVisible() {
        serverAddressWrapper.setVisibility(View.VISIBLE);
        advancedTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less_18dp, 0);
    }

    /**
     * Shown when the SRV lookup fails in either the login or the password-reset flow. The dialog
     * is not cancelable, so the user must press OK, which opens the server field for manual entry.
     */
    private void showDnsResolutionFailedDialog() {
        Logger.debug(TAG, "showDnsResolutionFailedDialog");
        AlertDialog.Builder resolveDnsFailedDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialog);
        resolveDnsFailedDialog.setTitle(R.string.dns_resoultion_failed);
        resolveDnsFailedDialog.setCancelable(false);
        resolveDnsFailedDialog.setMessage(R.string.couldnt_resolve_dns_using_email_address);

        resolveDnsFailedDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The advanced view toggles the field, so clicking it only when the field is
                // hidden avoids closing a field that is already open. performClick goes through
                // onClick, which opens and focuses the field.
                if (!serverAddressWrapper.isShown()) {
                    advancedTxt.performClick();
                }
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.fullScroll(View.FOCUS_DOWN);
                        serverAddressEditText.requestFocus();
                    }
                });
            }
        });

        resolveDnsFailedDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each block below checks a different id, so a click runs at most one of them.
        if (v.getId() == R.id.fragment_login_scan_qr_code) {
            // Without the camera permission, requestPermissions asks for it, and
            // onRequestPermissionsResult opens the scanner once it is granted.
            if (App.getInstance().deviceHasCamera()) {
                if (PermissionHelper.hasPermission(getContext(), Manifest.permission.CAMERA)) {
                    launchBarcodeCaptureActivity();
                } else {
                    requestPermissions();
                }
            } else {
                Toast.makeText(App.getInstance(), R.string.cannot_scan_qr_code_no_camera,
                        Toast.LENGTH_SHORT).show();
            }
        }

        if (v.getId() == R.id.fragment_login_password_toggle) {
            // A null transformation means the password is currently shown in plain text, so this
            // hides it; otherwise it reveals it. The icon is swapped to match.
            if (mPasswordView.getTransformationMethod() == null) {
                mPasswordView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggleImageView.setImageResource(R.drawable.ic_visibility_24dp);
            } else {
                mPasswordView.setTransformationMethod(null);
                passwordToggleImageView.setImageResource(R.drawable.ic_visibility_off_24dp);
            }
            // Moves the cursor back to the end after the transformation changes.
            mPasswordView.setSelection(mPasswordView.getText().length());
        }

        if (v.getId() == R.id.fragment_login_advanced) {
            // isShown is true only when the wrapper and all its ancestors are visible, so the next
            // state is the opposite of what the user sees.
            boolean currentState = serverAddressWrapper.isShown();
            setLoginServerAddressFiledVisibile(!currentState);
        }

        // The checks run in order: email format, a non-empty password, then network. Each failure
        // returns before anything is written to the profile. The two branches below differ only in
        // that a missing public key makes key generation run first, with the rest of the login
        // continuing in its callback.
        if (v.getId() == R.id.fragment_login_done) {
            Utils.hideKeyboard(getContext());
            if (!Utils.isValidEmail(mEmailView.getText().toString())) {
                // error shows that username is not correct
                mEmailView.setError(getString(R.string.not_valid_email_address));
                return;
            }
            if (mPasswordView.getText().toString().isEmpty()) {
                Toast.makeText(getContext(), getString(R.string.password_is_missing), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!App.getInstance().isNetworkConnected()) {
                Toast.makeText(getContext(), R.string.network_disconnected, Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(App.getInstance().profile.getPublicKey())) {
                // A non-cancelable dialog covers key generation; both callbacks dismiss it.
                final ProgressDialog pd = new ProgressDialog(getContext(), R.style.MyDialogTheme);
                pd.setCancelable(false);
                pd.setMessage(getString(R.string.generating_keys));
                pd.show();
                KeyGenerator.generateKeys(getContext(), new KeyGenerator.Callback() {
                    @Override
                    public void onKeysGenerated(String publicKey, final PrivateKey privateKey) {
                        Logger.debug(TAG, "onKeysGenerated");

                        Logger.debug(TAG, "publicKey: " + publicKey);

                        // The public key is saved with the profile, while the private key is only
                        // set on the profile object here.
                        App.getInstance().profile.setPublicKey(publicKey).save();
                        App.getInstance().profile.setPrivateKey(privateKey);

                        // Skips the dismiss when the activity is finishing, because the dialog's
                        // window belongs to that activity.
                        if (pd != null && pd.isShowing() && !getActivity().isFinishing()) {
                            pd.dismiss();
                        }

                        String email = mEmailView.getText().toString();
                        String password = mPasswordView.getText().toString();
                        String serverAddress = serverAddressEditText.getText().toString();

                        // Credentials are saved before connecting because login() reads the email
                        // and password from the profile, not from the fields.
                        App.getInstance().profile
                                .setEmail(email)
                                .setPassword(password)
                                .setServerAddress(serverAddress)
                                .save();

                        App.getInstance().profile.setLoggedOut(false);

                        // This dialog stays open until a DNS failure, a connection error or the
                        // auth result dismisses it.
                        showProgressDialog(getString(R.string.logging_in));

                        // in case of server address empty, resolve DNS, otherwise create pw connection
                        if (TextUtils.isEmpty(serverAddress)) {
                            resolveDns(email);
                        } else {
                            createAndConnect();
                        }

                    }

                    @Override
                    public void onError(final Throwable e) {
                        Logger.error(TAG, "onErrorGeneratingKeys " + e);
                        if (pd != null && pd.isShowing() && !getActivity().isFinishing()) {
                            pd.dismiss();
                        }
                        // A key generation failure ends the screen: pressing OK finishes the
                        // hosting activity.
                        new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                                .setTitle(R.string.error_generating_keys)
                                .setMessage(getString(R.string.error_generating_keys_app_will_exit_, e.getMessage()))
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getActivity().finish();
                                    }
                                })
                                .show();
                    }
                });
            } else {
                // Same steps as the key-generated callback, used when a public key is already
                // stored.
                String email = mEmailView.getText().toString();
                String password = mPasswordView.getText().toString();
                String serverAddress = serverAddressEditText.getText().toString();

                App.getInstance().profile
                        .setEmail(email)
                        .setPassword(password)
                        .setServerAddress(serverAddress)
                        .save();

                showProgressDialog(getString(R.string.logging_in));
                App.getInstance().profile.setLoggedOut(false);
                // in case of server address empty, resolve DNS, otherwise create pw connection
                if (TextUtils.isEmpty(serverAddress)) {
                    resolveDns(email);
                } else {
                    createAndConnect();
                }
            }
        }

        // Forgot password requires a valid email. With no server address, the address is first
        // found through DNS, and resolveDnsForPasswordReset then opens the reset dialog. With an
        // address, the dialog opens at once. In both paths the values go into the profile before
        // the dialog opens, and the dialog is created without arguments.
        if (v.getId() == R.id.fragment_login_forgotPasswordBtn) {
            String email = mEmailView.getText().toString();
            String serverAddress = serverAddressEditText.getText().toString();

            // Checking for empty before checking format gives the user a distinct message for each
            // case.
            if (TextUtils.isEmpty(email)) {
                mEmailView.setError(getString(R.string.label_field_neccessary));
            } else if (!Utils.isValidEmail(email)) {
                mEmailView.setError(getString(R.string.label_field_invalid_email_address));
            } else if (serverAddress.isEmpty()) {
                App.getInstance().profile.setEmail(email).save();
                showProgressDialog(getString(R.string.please_wait));
                resolveDnsForPasswordReset(email);

            } else {
                App.getInstance().profile
                        .setEmail(email)
                        .setServerAddress(serverAddress)
                        .save();

                PasswordResetFragment passwordResetFragment = new PasswordResetFragment();
                passwordResetFragment.show(getChildFragmentManager(), PasswordResetFragment.TAG);
            }
        }
    }

    private void launchBarcodeCaptureActivity() {
        // Uses the fragment's startActivityForResult so the result comes back to this fragment's
        // onActivityResult.
        Intent intent = new Intent(getActivity(), QrCodeReaderActivity.class);
        startActivityForResult(intent, RC_BARCODE_CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult data=" + data);
        if (requestCode == RC_BARCODE_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String code = data.getStringExtra("RESULT");
                    try {
                        // Any failure is caught below and shows a toast: non-JSON text, a missing
                        // key (get returns null and getAsString throws) or a non-string value.
                        // Because the fields are set only after all three reads succeed, a partial
                        // payload changes nothing.
                        JsonObject jsonObject = App.getInstance().gson.fromJson(code, JsonObject.class);
                        String email = jsonObject.get("email").getAsString();
                        String password = jsonObject.get("password").getAsString();
                        String server = jsonObject.get("server").getAsString();

                        mEmailView.setText(email);
                        mPasswordView.setText(password);
                        serverAddressEditText.setText(server);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(App.getInstance(), R.string.qr_code_not_recognized,
                                Toast.LENGTH_SHORT).show();
                    }
                    // the scanned code carries the password, so its content is not logged
                    Logger.debug(TAG, "Barcode read");
                } else {
                    Logger.debug(TAG, "No barcode captured, intent data is null");
                }
            } else {
                // A cancelled or failed scan shows the same toast as an unreadable code.
                Toast.makeText(App.getInstance(), R.string.qr_code_not_recognized,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Other request codes go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Reuses the single dialog, closing it first if it is showing and then reshowing it with the
     * new message. The dialog keeps the context it was first built with.
     */
    public void showProgressDialog(String message) {
        if (loginProgressDialog == null) {
            loginProgressDialog = new ProgressDialog(getContext(), R.style.MyDialogTheme);
        }

        if (loginProgressDialog.isShowing()) {
            loginProgressDialog.dismiss();
        }

        loginProgressDialog.setMessage(message);

        loginProgressDialog.show();

    }

    /**
     * Does nothing when the fragment has no activity or the activity is finishing.
     */
    public void dismissProgressDialog() {
        if (loginProgressDialog != null && getActivity() != null && !getActivity().isFinishing()) {
            loginProgressDialog.dismiss();
        }
    }

    /**
     * The Handler is created on the thread that calls this method, which is the click thread from
     * onClick. The lookup runs on the executor, and its listener runs back on the Handler's
     * thread.
     */
    private void resolveDnsForPasswordReset(final String email) {
        Logger.debug(TAG, "resolveDnsForPasswordReset email=" + email);
        final Handler handler = new Handler();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doResolveDns(handler, email, new PwService.ResolveDnsListener() {
                    @Override
                    public void onDone(final String serverAddress, final int serverPort) {
                        Logger.debug(TAG, "onDone serverAddress=" + serverAddress + " serverPort=" + serverPort);
                        dismissProgressDialog();
                        // Only the resolved host is saved; the SRV port is logged and dropped.
                        App.getInstance().profile.setServerAddress(serverAddress).save();

                        PasswordResetFragment passwordResetFragment = new PasswordResetFragment();
                        // The reset dialog is shown through the child fragment manager, so it is
                        // tied to this fragment.
                        passwordResetFragment.show(getChildFragmentManager(), PasswordResetFragment.TAG);
                    }

                    @Override
                    public void onDnsResolutionFailed() {
                        Logger.warn(TAG, "onDnsResolutionFailed");
                        dismissProgressDialog();
                        showDnsResolutionFailedDialog();
                    }
                });
            }
        });


    }

    /**
     * Works like resolveDnsForPasswordReset, but success goes on to createAndConnect and leaves
     * the progress dialog open until the connection or auth outcome. Only the host is stored,
     * because connectPw always uses port 10009 and does not use the port from the SRV record.
     */
    private void resolveDns(final String email) {
        Logger.debug(TAG, "resolveDns email=" + email);
        final Handler handler = new Handler();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                doResolveDns(handler, email, new PwService.ResolveDnsListener() {
                    @Override
                    public void onDone(final String serverAddress, final int serverPort) {
                        Logger.debug(TAG, "onDone serverAddress=" + serverAddress + " serverPort=" + serverPort);
                        App.getInstance().profile.setServerAddress(serverAddress).save();
                        createAndConnect();
                    }

                    @Override
                    public void onDnsResolutionFailed() {
                        Logger.warn(TAG, "onDnsResolutionFailed");
                        dismissProgressDialog();
                        showDnsResolutionFailedDialog();
                    }
                });
            }
        });
    }

    /**
     * When a connection already exists, the new one is built only after the old one's disconnect
     * reports onDone, so a retry replaces the earlier connection rather than running beside it.
     */
    private void createAndConnect() {
        if (loginActivity.pwConnection != null) {
            loginActivity.pwConnection.disconnect(new PwConnection.DisconnectListener() {
                @Override
                public void onDone() {
                    connectPw();
                }
            });
        } else {
            connectPw();
        }
    }

    private void connectPw() {
        // Builds the connection from the profile's server address and the fixed port 10009, stores
        // it on the activity and connects. A successful connect then leads to login().
        loginActivity.pwConnection = new PwConnection(App.getInstance().profile.getServerAddress(), 10009,
                new PwConnection.PwConnectionListener() {
                    @Override
                    public void onPwConnected() {
                        Logger.debug(TAG, "onPwConnected");
                        login();
                    }

                    @Override
                    public void onPwDisconnected(boolean manualDisconnect, final Throwable error) {
                        Logger.warn(TAG, "onPwDisconnected manualDisconnect=" + manualDisconnect + " " + error);

                        // Once the fragment is detached, a disconnect is ignored entirely,
                        // including the progress dialog.
                        if (!isAdded()) {
                            return;
                        }

                        dismissProgressDialog();

                        // Socket-level closes are silent; any other error is shown with its
                        // message.
                        if (error instanceof PwConnection.SocketClosedException || error instanceof SocketException) {
                            // ignore SocketClosedException/SocketException
                        } else {
                            Utils.showErrorDialog(getContext(), getString(R.string.error), error.getMessage());
                        }
                    }

                    @Override
                    public void onPwConnectionError(Throwable error) {
                        Logger.warn(TAG, "onPwConnectionError error=" + error);
                        dismissProgressDialog();
                        if (!isAdded()) {
                            return;
                        }
                        // ConnectException is a subclass of SocketException, so a refused
                        // connection enters this branch. It then shows a toast and stops
                        // reconnecting. Other socket errors stay silent and leave reconnecting
                        // alone. Non-socket errors show a dialog and cancel reconnecting.
                        if (error instanceof PwConnection.SocketClosedException || error instanceof SocketException) {
                            // ignore SocketClosedException/SocketException
                            if (error instanceof ConnectException) {
                                showToastOnAppHigherThanServerVersion(error);
                            }
                        } else {
                            Utils.showErrorDialog(getContext(), getString(R.string.error), error.getMessage());
                            if (loginActivity != null && loginActivity.pwConnection != null) {
                                loginActivity.pwConnection.cancelReconnect();
                            }
                        }
                    }

                    // Server events are ignored here; this screen only needs the connect and auth
                    // results.
                    @Override
                    public void onPwInitComplete(List<JsonObject> serverEvents) {
                    }

                }, new PwConnection.PwEventListener() {
            @Override
            public void onPwEvent(Object pwEvent) {
            }
        }, new Handler());
        loginActivity.pwConnection.connect();
    }

    /**
     * Shows the generic connection-refused toast and cancels reconnecting. It does nothing when no
     * connection is stored on the activity.
     */
    private void showToastOnAppHigherThanServerVersion(Throwable error) {
        if (loginActivity != null && loginActivity.pwConnection != null) {
            String message = getString(R.string.connection_refused);
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            loginActivity.pwConnection.cancelReconnect();
        }
    }

    /**
     * Builds an auth command from the profile's email and password plus fixed client
     * identification values, then sends it on the current connection.
     */
    private void login() {
        Logger.debug(TAG, "login");

        PwCommandBody action = new PwCommandBody("auth");
        action.getAction().addProperty("email", App.getInstance().profile.getEmail());
        action.getAction().addProperty("password", App.getInstance().profile.getPassword());
        action.getAction().addProperty("client_type", "glocom_android");
        action.getAction().addProperty("client_name", Utils.getUserAgentName());
        action.getAction().addProperty("client_build_number", Integer.valueOf(208));
        action.getAction().addProperty("internal_version", "7");
        action.getAction().addProperty("edition", Integer.valueOf(8));

        // The body is built first, but nothing is sent when no connection is stored.
        if (loginActivity.pwConnection == null) {
            return;
        }

        // The reply is parsed into LoginResponse, and the callback reports either the parsed reply
        // or a failure.
        PwCommand<LoginResponse> call = loginActivity.pwConnection.preparePwCommand(action, LoginResponse.class);
        call.enqueue(new PwCommand.Callback<LoginResponse>() {
            @Override
            public void onCompleted(LoginResponse pwResponse) {
                Logger.debug(TAG, "ACTION_AUTH call.enqueue onCompleted: " + pwResponse);
                // Ignores replies that arrive after the fragment is detached, since the steps
                // below need its context and activity.
                if (!isAdded()) {
                    return;
                }

                dismissProgressDialog();

                if (pwResponse.isSuccessful()) {
                    Logger.debug(TAG, "Login successful");
                    // Saves the account data returned by the server, with the proxy auth version
                    // set to the same "7" sent as internal_version. The completed flag and
                    // logged-out state are saved in the same call.
                    App.getInstance().profile
                            .setExtension(pwResponse.getExtension())
                            .setUserId(pwResponse.getChatUserId())
                            .setSecret(pwResponse.getSecret())
                            .setPBXVersion(pwResponse.getPbxwareVersion())
                            .setProtocolVersion(String.valueOf(pwResponse.getProtocolVersion()))
                            .setTenantCode(pwResponse.getTenantCode())
                            .setPwProxyAuthVersionCode("7")
                            .setCompleted(true)
                            .setLoggedOut(false)
                            .save();

                    // getActivity() still returns the activity after finish(), since finishing is
                    // not immediate, so MainActivity can start from it.
                    getActivity().finish();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                } else {
                    // Error codes select the reaction: 110 shows the failure text, -13 and 163 the
                    // incompatible-versions dialog, 104 swaps in ChangePasswordFragment, -11 a toast.
                    // 103 only logs, and anything else gets the generic connection error dialog.
                    switch (pwResponse.getErrorCode()) {
                        case 110:
                            showAuthenticationFailedDialog(pwResponse.getErrorMessage());
                            break;
                        case -13:
                        case 163:
                            ModuleActivity.showIncompatibleVersionsDialog(getActivity(), pwResponse.getErrorMessage());
                            break;
                        case 103:
                            Logger.warn(TAG, "waiting for login timeout to expire to try again...");
                            break;
                        case 104:
                            // Replaces whatever is in the login content container with the
                            // change-password screen.
                            getActivity().getSupportFragmentManager().beginTransaction()
                                    .replace(R.id.activity_login_content, new ChangePasswordFragment()).commit();
                            break;
                        case -11:
                            Toast.makeText(getActivity(),
                                    getString(R.string.toast_login_failed, pwResponse.getErrorMessage()),
                                    Toast.LENGTH_SHORT).show();
                            break;
                        default: {
                            ModuleActivity.showPwConnectionErrorDialog(getActivity(), pwResponse.getErrorMessage());

                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
                Logger.debug(TAG, "ACTION_AUTH call.enqueue onError " + error);
                if (!isAdded()) {
                    return;
                }

                dismissProgressDialog();
                Utils.showErrorDialog(getContext(), getString(R.string.error), error.getMessage());
            }
        });
    }

    /**
     * Not cancelable; the OK button has no listener and only closes the dialog.
     */
    public void showAuthenticationFailedDialog(@NonNull String errorMessage) {
        new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                .setTitle(getString(R.string.couldnt_connect_to_server))
                .setCancelable(false)
                .setMessage(errorMessage)
                .setNeutralButton(R.string.ok, null)
                .show();
    }

    private boolean doResolveDns(final Handler handler, final String email, final PwService.ResolveDnsListener listener) {
        Logger.debug(TAG, "doResolveDns emailAddress=" + email);
        final String serverAddress;
        final int serverPort;

        String domain = email.split("@")[1];
        String query = "_pwproxy._tcp." + domain;
        Logger.info(TAG, "looking up dns: query=" + query);

        Record[] records;
        try {
            // A malformed name throws TextParseException. Lookup.run returns null when no answer
            // is found, which is handled below.
            records = new Lookup(query, Type.SRV).run();
        } catch (TextParseException e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDnsResolutionFailed();
                }
            });
            return false;
        }

        if (records == null) {
            Logger.warn(TAG, "No SRV records found for specified domain");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDnsResolutionFailed();
                }
            });
            return false;
        }

        // Only the first record is used, whatever the SRV priority and weight. The cast relies on
        // the query type being SRV.
        SRVRecord record = (SRVRecord) records[0];

        // Removes the trailing root dot of the target, so "pbx.corp.tld." becomes "pbx.corp.tld".
        serverAddress = record.getTarget().toString().replaceFirst("\\.$", "");
        serverPort = record.getPort();
        Logger.info(TAG, "DNS resolved, serverAddress=" + serverAddress + " serverPort=" + serverPort);
        // Logs the address already stored in the profile; the new one is saved later, when the
        // listener's onDone runs.
        Logger.info(TAG, "serverAddress=" + App.getInstance().profile.getServerAddress());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDone(serverAddress, serverPort);
            }
        });
        return true;
    }

    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial, so the reason is
     * explained before asking again; otherwise the request goes out directly. Request code 102 is
     * checked in onRequestPermissionsResult. The two-argument requestPermissions is the Fragment
     * method, so the result comes back to this fragment.
     */
    private void requestPermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            showPermissionRationale(getString(R.string.rationale_camera_, getString(R.string.app_name)));
        } else {
            final String[] permissions = new String[]{Manifest.permission.CAMERA};
            requestPermissions(permissions, 102);
        }
    }

    private void showPermissionRationale(String rationale) {
        new AlertDialog.Builder(getContext(), R.style.AlertDialog)
                .setTitle(R.string.permission_needed)
                .setMessage(rationale)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks for the camera again once the user accepts the explanation; Cancel
                        // simply closes the dialog.
                        final String[] PERMISSIONS = {Manifest.permission.CAMERA};

                        requestPermissions(PERMISSIONS, 102);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        Logger.debug(TAG, "onRequestPermissionsResult");

        if (requestCode == 102) {
            // grantResults can be empty when the request is interrupted. A denial does nothing,
            // leaving the user on the login form.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchBarcodeCaptureActivity();
            }
        }
    }
}
