/*
 * A dialog lets the user edit the call-forwarding number and its on/off switch. Both start from
 * the app's cached dashboard response. onCreateDialog binds the views before it attaches
 * listeners, because the listeners use those fields. Confirm and the switch stay enabled only
 * while the number field has text. A tap on the field's end drawable opens a number picker, and
 * onActivityResult writes the picked number back into the field. Confirm posts a change request
 * and then a status request on the default EventBus. The dialog stays subscribed from onCreate to
 * onDestroy, so it can dismiss itself when call forwarding stops being an enabled enhanced
 * service.
 */
package app.adapters;

import app.groupicon.Logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pw.model.PbxwareConfig;
import com.zenvavan.glocomgo.pw.model.PwEvents;
import com.zenvavan.glocomgo.ui.dashboard.calloptionsandvoicemal.CallForwardingNumberActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class CallForwardingDialogFragment extends DialogFragment {
    public static final CallForwardingDialogFragment.Companion Companion = new CallForwardingDialogFragment.Companion();

    private EditText numberEditText;
    private SwitchCompat switchCompat;
    private TextView positiveButton;
    private TextView negativeButton;

    /**
     * Views are looked up in the inflated dialog layout. Any id missing from that layout would
     * leave a null field, and later calls on it would throw.
     */
    private void bindViews(View view) {
        this.numberEditText = view.findViewById(R.id.callForwardingNumberEditText);
        this.switchCompat = view.findViewById(R.id.callForwardingSwitch);
        this.positiveButton = view.findViewById(R.id.positiveButton);
        this.negativeButton = view.findViewById(R.id.negativeButton);
        boolean enabled = false;

        this.numberEditText.setText(App.getInstance().dashboardResponse.getCallForwardingNumber());
        this.switchCompat.setChecked(App.getInstance().dashboardResponse.isCallForwarding());
        CharSequence text = this.numberEditText.getText();
        if (text.length() > 0) {
            enabled = true;
        }

        // This runs after setChecked on purpose. When the prefilled number is empty,
        // setButtonsEnabled(false) turns the switch off even if the cached state says forwarding
        // is on.
        setButtonsEnabled(enabled);

        // The enable state is checked again on every edit. Clearing the field disables confirm and
        // unchecks the switch. Typing again re-enables them but leaves the switch off until the
        // user turns it on.
        this.numberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                } else {
                    CallForwardingDialogFragment.enableButtons(CallForwardingDialogFragment.this, s.length() > 0);
                }
            }
        });
    }

    /**
     * This static bridge is what the anonymous watcher above calls. It only forwards to the
     * instance method.
     */
    private static final void enableButtons(CallForwardingDialogFragment fragment, boolean enable) {
        fragment.setButtonsEnabled(enable);
    }

    @Override
    @SuppressLint("InflateParams")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated with a null parent because an AlertDialog has no container yet, and
        // the SuppressLint covers that. Binding and listener setup happen before setView.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialog);
        builder.setTitle(R.string.set_call_forwarding_number);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_forwarding, null);
        bindViews(view);
        setupClickListeners();
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the request code used in onNumberTouch. A missing or empty PHONE_NUMBER
        // extra leaves the field as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            String phoneNumber;
            if (data != null) {
                phoneNumber = data.getStringExtra("PHONE_NUMBER");
            } else {
                phoneNumber = null;
            }

            if (!TextUtils.isEmpty(phoneNumber)) {
                this.numberEditText.setText(String.valueOf(phoneNumber));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the isRegistered checks make repeated calls
        // harmless.
        registerEventBus();
    }

    // Opens the number picker when the touch lands on the drawable at the end of the number field.
    private boolean onNumberTouch(View v, MotionEvent event) {
        // Only releasing a touch opens the picker; every other action returns false and reaches
        // the field normally.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // rawX is a screen coordinate. Index 2 of getCompoundDrawables is the right-hand (end)
            // drawable, in the order left, top, right, bottom.
            float rawX = event.getRawX();

            float drawableWidth = (float)this.numberEditText.getCompoundDrawables()[2].getBounds().width();

            // The hit area is the drawable's width plus 40 px, measured back from the field's
            // right edge. For example, with getRight 1000 and a drawable 60 wide, the threshold is
            // 900. A release at 920 opens the picker, and one at 880 falls through to the field.
            if (rawX >= (float)this.numberEditText.getRight() - drawableWidth - 40.0F) {
                if (App.getInstance().isNetworkConnected()) {
                    Logger.debug("CallForwardingDialogFra", "openCallForwardNumbers clicked");
                    startActivityForResult(new Intent(getContext(), CallForwardingNumberActivity.class), 200);
                } else {
                    Toast.makeText(getContext(), R.string.check_network_connection, Toast.LENGTH_SHORT).show();
                }

                // The touch is consumed even when offline and only the toast is shown, so a tap on
                // the icon never reaches the text field.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, so no main-thread event can reach a
        // fragment that is being torn down.
        unregisterEventBus();
        super.onDestroy();
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * Disabling also forces the switch off, while enabling leaves its checked state alone. The
     * negative button is never touched here, so cancel stays available.
     */
    private void setButtonsEnabled(boolean enabled) {
        this.positiveButton.setEnabled(enabled);
        this.switchCompat.setEnabled(enabled);
        if (!enabled) {
            this.switchCompat.setChecked(enabled);
        }
    }

    private static final void onCancelClick(CallForwardingDialogFragment fragment, View v) {
        fragment.dismiss();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * The lambdas capture this fragment. The touch listener returns onNumberTouch's result, so a
     * false result lets the field handle the touch normally.
     */
    private void setupClickListeners() {
        this.negativeButton.setOnClickListener(v -> onCancelClick(this, v));
        this.positiveButton.setOnClickListener(v -> onConfirmClick(this, v));
        this.numberEditText.setOnTouchListener((v, event) -> onNumberTouch(v, event));
    }

    /**
     * Both the switch state and the typed number are sent together. The set request is posted
     * before the status request, so the status fetch is queued after the change. When offline,
     * nothing is posted and the dialog stays open with a toast.
     */
    private static final void onConfirmClick(CallForwardingDialogFragment fragment, View v) {
        if (App.getInstance().isNetworkConnected()) {
            boolean enabled = fragment.switchCompat.isChecked();
            String number = fragment.numberEditText.getText().toString();
            PwEvents.SetCallForwardingEnabled event = new PwEvents.SetCallForwardingEnabled(enabled, number);
            EventBus.getDefault().post(event);
            PwEvents.GetCallForwardingStatus statusEvent = new PwEvents.GetCallForwardingStatus();
            EventBus.getDefault().post(statusEvent);
            fragment.dismiss();
        } else {
            Toast.makeText(fragment.getContext(), R.string.check_network_connection, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Events arrive on the main thread, and only between onCreate and onDestroy. Other events in
     * PwEvents, including the two this dialog posts, are not subscribed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEnhancedServicesUpdated(PwEvents.EnhancedServicesUpdated event) {
        Logger.debug("CallOptionsRepo", "onEnhancedServicesUpdated");
        PbxwareConfig pbxwareConfig = PbxwareConfig.getInstance(this.getContext());
        // Once call_forward is no longer an enabled enhanced service, this takes the same dismiss
        // path as the cancel button.
        boolean enhancedServiceEnabled = pbxwareConfig.isEnhancedServiceEnabled("call_forward");
        if (!enhancedServiceEnabled) {
            this.dismiss();
        }
    }

    public static final class Companion {
        private Companion() {

        }
    }
}
