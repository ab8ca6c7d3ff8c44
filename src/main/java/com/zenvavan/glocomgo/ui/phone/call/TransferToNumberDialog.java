/*
 * Dialog that asks for the number to transfer a call to. A non-empty entry is optionally
 * formatted. With no source call id, a CallTransferEvent is posted for the active call; otherwise
 * the supervised transfer screen is started for the source call.
 */
package com.zenvavan.glocomgo.ui.phone.call;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import app.devicestate.CallTransferEvent;
import com.zenvavan.glocomgo.ui.phone.call.transfer.SupervisedCallTransferActivity;
import app.groupicon.Logger;
import app.groupicon.PhoneNumberUtils;

import org.greenrobot.eventbus.EventBus;

public class TransferToNumberDialog extends DialogFragment implements View.OnClickListener  {

    public static final String TAG = TransferToNumberDialog.class.getSimpleName();
    private static final String EXTRA_SOURCE_CALL_ID = "EXTRA_SOURCE_CALL_ID";
    /**
     * -1 means no source call, which selects the posted-event path in onClick.
     */
    private int sourceCallId = -1;

    private EditText mNumberEt;

    public static TransferToNumberDialog getInstance(int sourceCallId) {
        TransferToNumberDialog transferToNumberDialog = new TransferToNumberDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_SOURCE_CALL_ID, sourceCallId);
        transferToNumberDialog.setArguments(args);
        return transferToNumberDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_to_number, container, false);
        Logger.info(TAG, "onCreateVeiw called");
        mNumberEt = view.findViewById(R.id.fragment_transfer_to_number_et);
        Button okBtn = view.findViewById(R.id.fragment_transfer_to_ok);
        Button cancelBtn = view.findViewById(R.id.fragment_transfer_to_cancel);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.info(TAG, "onActivityCreated savedInstanceState is null:"+(savedInstanceState==null));
        // getInstance always stores this argument; getInt would return 0 if it were missing.
        sourceCallId = getArguments().getInt(EXTRA_SOURCE_CALL_ID);
        getDialog().setTitle(R.string.dialog_title_call_transfer);

        // Asks for the soft keyboard to be shown as soon as the dialog opens.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_transfer_to_ok) {
            String number = mNumberEt.getText().toString();
            // Empty input shows the field error and returns before dismiss, so the dialog stays
            // open.
            if (number.isEmpty()) {
                mNumberEt.setError(getString(R.string.label_field_neccessary));
                return;
            } else {
                // Formatting happens only when the preference is on, the entry is longer than five
                // characters and does not start with "*"; e.g. "*72" or "12345" are sent as typed.
                if (App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false) && number.length() > 5 && !number.startsWith("*")) {
                    number = PhoneNumberUtils.formatNumber(number, App.getInstance().profile.getCountryCode(), App.getInstance().profile.getPbxCountryPrefix());
                }
            }
            Logger.debug(TAG, "sourceCallId="+sourceCallId);

            if (sourceCallId == -1) {
                CallTransferEvent transferActiveCall = new CallTransferEvent(number, sourceCallId);
                EventBus.getDefault().post(transferActiveCall);
            } else {
                // The empty string is passed as the last argument of createIntent.
                startActivity(SupervisedCallTransferActivity.createIntent(getActivity(), sourceCallId, number, ""));
            }
        }
        // Reached by Cancel and by OK with a number, so both close the dialog.
        dismiss();
    }
}
