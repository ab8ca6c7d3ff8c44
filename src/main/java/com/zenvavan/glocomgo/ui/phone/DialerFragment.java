/*
 * Hosts the dialpad tab: it turns dial and voicemail presses into calls through
 * OngoingCallActivity and keeps the dialpad's connection indicator in step with the app's
 * connection status. While resumed, the fragment observes the shared connection status, and each
 * notification posts updateCallIndicator to the dialpad's UI thread. Before dialing, onCallClicked
 * checks network, registration and preference state and may ask the user to set a phone number
 * instead. A flag set when a call is started and cleared in onResume drops further call presses
 * until the fragment resumes again.
 */
package com.zenvavan.glocomgo.ui.phone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity;
import com.zenvavan.glocomgo.ui.widgets.Dialpad;
import app.groupicon.Logger;

import java.util.Observable;
import java.util.Observer;

public class DialerFragment extends PhoneActivityFragment implements Dialpad.DialpadListener, Observer {

    static String TAG = DialerFragment.class.getSimpleName();

    private Dialpad dialpad;
    /**
     * True from a started call until the next onResume, so extra taps made before the call screen
     * covers the dialer do not start a second call.
     */
    private boolean ignoreCallButtonClick;
    boolean isLandscapeMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(TAG, "onCreate");
        // Read once from a boolean resource, which can differ by device configuration.
        isLandscapeMode = getResources().getBoolean(R.bool.landscape);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Logger.debug(TAG, "onCreateView");
        View root = inflater.inflate(R.layout.fragment_dialer, container, false);
        dialpad = root.findViewById(R.id.fragment_dialer_dialpad);
        dialpad.setDialpadListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(TAG, "onResume");

        // Paired with deleteObserver in onPause, so update calls arrive only while the fragment is
        // resumed.
        App.getInstance().connectionStatus.addObserver(this);
        ignoreCallButtonClick = false;
        // Refreshed here because status changes made while paused were not observed.
        updateCallIndicator();
        // Dialpad tones follow the DIALPAD_TONES preference and are on when it is unset.
        dialpad.setTonesEnabled(App.getInstance().prefs.getBoolean("DIALPAD_TONES", true));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(TAG, "onSaveInstanceState");
    }

    @Override
    public void onPause() {
        super.onPause();
        App.getInstance().connectionStatus.deleteObserver(this);
        Logger.debug(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(TAG, "onStop");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(TAG, "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    /**
     * Picks the indicator value from network and registration state. No network gives 1. With a
     * network, SIP registration gives 0 whatever the other flags are, PW registration alone gives
     * 2 with or without the always-callback preference, and neither gives 1.
     */
    private void updateCallIndicator() {

        Logger.debug(TAG, "updateCallIndicator");

        boolean sipRegistered = App.getInstance().connectionStatus.isSipConnected();
        boolean pwRegistered = App.getInstance().connectionStatus.isPwConnected();
        boolean callbackAlways = App.getInstance().prefs.getBoolean("useCallbackAlways", false);

        Logger.info(TAG, "sipRegistered: " + sipRegistered);
        Logger.info(TAG, "callbackAlways: " + callbackAlways);
        Logger.info(TAG, "pwRegistered: " + pwRegistered);
        Logger.info(TAG, "phone number empty: " + App.getInstance().profile.getFormattedNumber().isEmpty());
        if (!App.getInstance().isNetworkConnected()) {
            dialpad.setConnectionState(1);
        } else {
            if (sipRegistered) {
                dialpad.setConnectionState(0);
            } else if (pwRegistered && callbackAlways) {
                dialpad.setConnectionState(2);
            } else if (pwRegistered) {
                dialpad.setConnectionState(2);
            } else {
                dialpad.setConnectionState(1);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch. The user must choose Cancel,
     * which only dismisses it, or open the country and phone settings screen.
     */
    private void showMissingPhoneNumberDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.missing_phone_number)
                .setMessage(R.string.missing_phone_number_message)
                .setCancelable(false)
                .setNeutralButton(R.string.cancel, null)
                .setPositiveButton(R.string.open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(getActivity(), CountryAndPhoneActivity.class));
                    }
                })
                .show();
    }

    @Override
    public void onVoicemailButtonPressed() {

        Logger.debug(TAG, "onVoicemailButtonPressed");
        // An empty voicemail number shows a toast and starts no call.
        if (App.getInstance().profile.getVoicemailNumber().isEmpty()) {
            Toast.makeText(getActivity(), R.string.voicemail_number_not_configured, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(OngoingCallActivity.makeCall(getActivity(), App.getInstance().profile.getVoicemailNumber(), getString(R.string.voicemail)));
    }

    @Override
    public void onCallClicked(String number) {

        if (ignoreCallButtonClick) {
            Logger.warn(TAG, "Ignoring accidental call button click");
            return;
        }
        boolean sipRegistered = App.getInstance().connectionStatus.isSipConnected();
        boolean pwRegistered = App.getInstance().connectionStatus.isPwConnected();
        boolean useCallbackAlways = App.getInstance().prefs.getBoolean("useCallbackAlways", false);

        Logger.info(TAG, "sipRegistered: " + sipRegistered);
        Logger.info(TAG, "callbackAlways: " + useCallbackAlways);
        Logger.info(TAG, "pwRegistered: " + pwRegistered);
        Logger.info(TAG, "phone number empty: " + App.getInstance().profile.getFormattedNumber().isEmpty());

        // Without a network, a toast is shown instead of a call. With a network, the
        // missing-number dialog replaces the call when PW is registered, callback is preferred or
        // SIP is unregistered, the device has telephony, and the formatted number is empty. For
        // example, PW registered, SIP not, telephony present and an empty number give the dialog.
        // A registered SIP without the always-callback preference dials.
        if (!App.getInstance().isNetworkConnected()) {
            Toast.makeText(getActivity(), getString(R.string.cant_make_call_pw_not_connected), Toast.LENGTH_SHORT).show();
        } else if (pwRegistered && (useCallbackAlways || !sipRegistered) && App.getInstance().hasTelephony() && App.getInstance().profile.getFormattedNumber().isEmpty()) {
            showMissingPhoneNumberDialog();
        } else {
            // Set before the call starts, so repeated presses are ignored until onResume clears
            // the flag.
            ignoreCallButtonClick = true;
            startActivity(OngoingCallActivity.makeCall(getActivity(), number,""));
        }
    }

    /**
     * Key and plus presses are accepted and ignored here.
     */
    @Override
    public void onKeyPressed(String key) {

    }

    @Override
    public void onPlusPressed() {

    }

    @Override
    public String getTabTitle() {
        // Resolved through the application's base context rather than the fragment's, so no
        // attached activity is needed.
        return App.getInstance().getBaseContext().getString(R.string.dialpad);
    }

    @Override
    public void update(Observable observable, Object o) {

        Logger.debug(TAG, "update from " + observable.getClass().getSimpleName());
        // Observable notifies on whichever thread changed the status, and View.post moves the
        // indicator update onto the UI thread.
        dialpad.post(new Runnable() {
            @Override
            public void run() {
                updateCallIndicator();
            }
        });
    }

    @Override
    public int getTabIconResId() {
        return R.drawable.ic_dialpad_24dp;
    }
}
