/*
 * Shows a dialog that asks the server to email a password-reset link to the stored account email.
 * Pressing the button opens a blocking progress dialog. If no server address is known yet, it
 * posts a ResolveDnsEvent and waits for DnsResolutionDone over the EventBus before sending the
 * request; otherwise it sends at once. The Retrofit callback clears the progress dialog and shows
 * a success or error alert chosen from the HTTP status. EventBus registration follows
 * onResume/onPause, so DNS results only reach this fragment while it is resumed.
 */
package com.zenvavan.glocomgo.ui.settings;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.auth.CredentialStore;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.api.Api;
import com.zenvavan.glocomgo.pw.model.Profile;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import app.groupicon.Logger;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetFragment extends DialogFragment implements View.OnClickListener {
    public static final String TAG = PasswordResetFragment.class.getSimpleName();

    /**
     * Filled from CredentialStore in onActivityCreated and sent as the "email" parameter; onClick
     * reads the store again on its own for the DNS event.
     */
    private String mEmail;

    private TextView mMessageTxt;
    private Button mResetBtn;

    /**
     * A new dialog is created on each click, and cancelProgressDialog checks for null and
     * not-showing, so calling it when nothing is shown does nothing.
     */
    private ProgressDialog mProgressDialog;

    public PasswordResetFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password_reset, container, false);
        Logger.info(TAG, "onCreateView called");

        mMessageTxt = (TextView) view.findViewById(R.id.fragment_password_reset_message);
        mResetBtn = (Button) view.findViewById(R.id.fragment_password_reset_btn);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info(TAG, "onActivityCreated savedInstanceState is null:" + (savedInstanceState == null));
        getDialog().setTitle(R.string.dialog_title_password_reset);
        // Runs after onCreateView, so mMessageTxt and mResetBtn are already bound here.
        mEmail = CredentialStore.INSTANCE.getEmail();
        // The string resource is formatted with the email and then parsed as HTML, so any markup
        // in the resource is rendered as styling.
        mMessageTxt.setText(Html.fromHtml(getString(R.string.label_reset_password_message, mEmail)));
        mResetBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume called");
        // Registering in onResume and unregistering in onPause keeps the calls paired, since
        // EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause called");
        EventBus.getDefault().unregister(this);
    }

    private void sendResetRequest() {
        Logger.debug(TAG, "sendResetRequest");
        String serverAddress = App.getInstance().profile.getServerAddress();
        Map<String, String> params = new HashMap<>();
        params.put("email", mEmail);

        // The recovery URL is derived from the current server address, which must be non-empty by
        // now: either it was set already or DNS resolution just succeeded.
        Api.getInstance().requestPasswordRest(Profile.buildPasswordRecoveryUrl(serverAddress), params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                Logger.debug(TAG, "requestPasswordRest onResponse " + response.body());
                cancelProgressDialog();
                int responseCode = response.code();
                Logger.info(TAG, "responseCode: " + responseCode);
                // Only exactly 200 counts as success; any other status, such as 404 or 500, goes
                // to showErrorMessage(int).
                if (responseCode == 200) {
                    showLinkSentMessage();
                } else {
                    showErrorMessage(responseCode);
                }
                // Closing the raw body releases the connection; any exception is ignored so the
                // dismiss below still runs.
                try {
                    response.raw().body().close();
                } catch (Exception ignore) {
                }
                // The reset dialog closes after every HTTP response, success or error, once the
                // alert has been shown.
                dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Logger.debug(TAG, "requestPasswordRest onFailure " + t);
                // Unlike onResponse, a transport failure does not dismiss, so the reset dialog
                // stays open and the button can be pressed again.
                cancelProgressDialog();
                showErrorMessage(t.getMessage());
            }
        });
    }

    private void showProgressDilaog() {
        mProgressDialog = new ProgressDialog(getActivity(), R.style.MyDialogTheme);
        // The dialog is not cancelable, so only cancelProgressDialog, called from the response,
        // failure or DNS handlers, can remove it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.dialog_message_requesting_reset_link));
        mProgressDialog.show();
    }

    private void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_password_reset_btn) {
            String email = CredentialStore.INSTANCE.getEmail();
            String serverAddress = App.getInstance().profile.getServerAddress();

            showProgressDilaog();
            // An empty address means it must be resolved first; the result returns through
            // onEvent, which then sends the request.
            if (serverAddress.isEmpty()) {
                EventBus.getDefault().post(new PwEvents.ResolveDnsEvent(email));
            } else {
                sendResetRequest();
            }
        }
    }

    private void showErrorMessage(int responseCode) {
        Logger.debug(TAG, "showErrorMessage errorCode=" + responseCode);
        // This is the fallback for any unlisted code. For example, 409 gives the conflict message,
        // while 404 or 500 both give not-found.
        int errorMessage = R.string.dialog_message_password_reset_not_found;
        switch (responseCode) {
            case 409:
                errorMessage = R.string.dialog_message_password_reset_conflict;
                break;
            case 501:
                errorMessage = R.string.dialog_message_password_reset_multitenant;
                break;
            case 503:
                errorMessage = R.string.dialog_message_password_reset_limit_exceeded;
                break;
        }
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(R.string.dialog_title_password_reset_error)
                .setCancelable(false)
                .setMessage(errorMessage)
                .setNeutralButton(R.string.dialog_button_ok, null)
                .show();
    }

    /**
     * Used for transport failures, where the message comes from the Throwable rather than from a
     * status code.
     */
    private void showErrorMessage(String errorMessage) {
        Logger.debug(TAG, "showErrorMessage errorMessage=" + errorMessage);
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(R.string.dialog_title_password_reset_error)
                .setCancelable(false)
                .setMessage(errorMessage)
                .setNeutralButton(R.string.dialog_button_ok, null)
                .show();
    }

    private void showLinkSentMessage() {
        Logger.debug(TAG, "showLinkSentMessage");
        new AlertDialog.Builder(getActivity(), R.style.AlertDialog)
                .setTitle(R.string.dialog_title_password_reset_link_sent)
                .setCancelable(false)
                .setMessage(R.string.dialog_message_password_reset_link_sent)
                .setNeutralButton(R.string.dialog_button_ok, null)
                .show();
    }

    /**
     * Runs on the main thread. On success the request is sent with the newly resolved address. On
     * failure the dialog is dismissed with no error alert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PwEvents.DnsResolutionDone event) {
        Logger.debug(TAG, "onEvent " + event);
        cancelProgressDialog();
        if (event.success) {
            sendResetRequest();
        } else {
            dismiss();
        }
    }
}
