/*
 * Runs an attended transfer. On create it places a new call to the callee while keeping the source
 * call. It shows the callee's details and follows the new call's state through
 * PwService.CallStateListener. Once the transfer call reaches state 5, a finish button appears;
 * pressing it replaces the source call with the transfer call and returns RESULT_OK. Cancel or
 * home re-invites the source call and hangs up the transfer call. If the transfer call disconnects
 * for another reason, the source call is re-invited and a dialog is shown. The listener is
 * registered in onCreate and removed in onDestroy.
 */
package com.zenvavan.glocomgo.ui.phone.call.transfer;

import com.zenvavan.glocomgo.utils.Utils;
import com.bumptech.glide.Glide;
import app.groupicon.Logger;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.chat.Extension;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;

import app.base.BaseActivity;

import locale.LocaleWrapper;

import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

import com.bumptech.glide.request.RequestOptions;

public class SupervisedCallTransferActivity extends BaseActivity implements View.OnClickListener, PwService.CallStateListener {

    private static String TAG = "SupervisedCallTransferActivity";

    private static String EXTRA_SOURCE_CALL_ID = "EXTRA_SOURCE_CALL_ID";
    public static String ACTION_TRANSFER_CALL = "ACTION_TRANSFER_CALL";


    public static String EXTRA_CALLEE = "EXTRA_CALLEE";
    public static String EXTRA_CALLEE_NAME = "EXTRA_CALLEE_NAME";

    private ImageView avatarView;
    private TextView nameView;
    private TextView statusView;
    private TextView extensionView;
    private View finishButton;

    /**
     * Both ids stay -1 until set; transferCallId remains -1 if makeCall fails.
     */
    private int sourceCallId = -1;
    private int transferCallId = -1;

    /**
     * True while cancelTransfer hangs up the transfer call, so its disconnect is not handled again.
     */
    private boolean cancelling = false;

    private String calleeNumber;
    private String calleeName;

    /**
     * The most recent dialog, kept so onDestroy can dismiss it.
     */
    AlertDialog alertDialog = null;

    /**
     * The re-invite runs first, and its failure only shows an error; the hangup is still tried.
     * cancelling is set before the hangup so the resulting disconnect event is ignored, and it is
     * reset if the hangup fails so a later disconnect is handled normally. The activity finishes
     * only when the hangup succeeds.
     */
    private void cancelTransfer() {
        try {
            App.getInstance().pwService.reinviteCall(sourceCallId);
        } catch (PjSipException e) {
            e.printStackTrace();
            Utils.showErrorDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.error_reinviting_call) + e.getMessage());
        }
        try {
            cancelling = true;
            App.getInstance().pwService.hangupCall(transferCallId);
            finish();
        } catch (PjSipException e) {
            cancelling = false;
            e.printStackTrace();
            Utils.showErrorDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.error_hanging_up_call) + e.getMessage());
        }
    }

    /**
     * The action and the three extras set here are what onCreate reads back.
     */
    public static Intent createIntent(Context context, int sourceCallId, String calleeNumber, String calleeName) {
        Intent intent = new Intent(context, SupervisedCallTransferActivity.class);

        intent.setAction(SupervisedCallTransferActivity.ACTION_TRANSFER_CALL);
        intent.putExtra(SupervisedCallTransferActivity.EXTRA_SOURCE_CALL_ID, sourceCallId);

        intent.putExtra(SupervisedCallTransferActivity.EXTRA_CALLEE, calleeNumber);
        intent.putExtra(SupervisedCallTransferActivity.EXTRA_CALLEE_NAME, calleeName);

        return intent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_supervised_call_transfer_cancel) {
            cancelTransfer();
        } else if (id == R.id.activity_supervised_call_transfer_finish) {
            // RESULT_OK is set only when replaceCall succeeds; on failure the activity stays open
            // with an error dialog.
            try {
                App.getInstance().pwService.replaceCall(sourceCallId, transferCallId);
                setResult(Activity.RESULT_OK);
                finish();
            } catch (PjSipException e) {
                e.printStackTrace();
                Utils.showErrorDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.error_transferring_call) + e.getMessage());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate");

        // Defaults to -1 when the extra is absent.
        this.sourceCallId = this.getIntent().getIntExtra(EXTRA_SOURCE_CALL_ID, -1);

        calleeNumber = this.getIntent().getStringExtra(EXTRA_CALLEE);
        calleeName = this.getIntent().getStringExtra(EXTRA_CALLEE_NAME);

        setContentView(R.layout.activity_supervised_call_transfer);

        Toolbar toolbar = findViewById(R.id.activity_module_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        avatarView = findViewById(R.id.activity_supervised_call_transfer_avatar);
        nameView = findViewById(R.id.activity_supervised_call_transfer_name);
        statusView = findViewById(R.id.activity_supervised_call_transfer_status);
        extensionView = findViewById(R.id.activity_supervised_call_transfer_extension);
        finishButton = findViewById(R.id.activity_supervised_call_transfer_finish);
        // Hidden until onCallInfo reports state 5 for the transfer call.
        finishButton.setVisibility(View.GONE);
        finishButton.setOnClickListener(this);

        findViewById(R.id.activity_supervised_call_transfer_cancel).setOnClickListener(this);

        // Call-state events for every call arrive from here until onDestroy; onCallInfo filters
        // them by transferCallId.
        App.getInstance().pwService.registerCallStateListener(this);

        // Looks up the callee by number; when found, calleeName is replaced by the extension's
        // name, which later appears in the "didn't accept" message.
        Extension extension = App.getInstance().extensionsById.get(calleeNumber);
        Logger.debug(TAG, "extension="+extension);
        if(extension != null) {
            nameView.setText(extension.getName());
            extensionView.setText(extension.getExtension());
            calleeName = extension.getName();
            Glide.with(this)
                    .load(Utils.getAvatarUrl(extension.getAvatar()))
                    .placeholder(R.drawable.ic_profile)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().circleCrop())
                    .into(avatarView);
        } else {
            nameView.setText(calleeNumber);
            extensionView.setText("");
        }

        try {
            transferCallId = App.getInstance().pwService.makeCall(calleeNumber, false, false);
        } catch (PjSipException pjSipException) {
            Logger.error(TAG, "Error making call: "+pjSipException);
            pjSipException.printStackTrace();
            Utils.showErrorDialog(this,
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.error_making_call_) + pjSipException.getMessage());
        }

        // The default result, so any exit other than a successful finish reports cancellation.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy");
        if(alertDialog != null)
            alertDialog.dismiss();

        // pwService is null-checked here before unregistering.
        if(App.getInstance().pwService != null)
            App.getInstance().pwService.unregisterCallStateListener(this);

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike the cancel button, home always closes the activity, even when the hangup
                // inside cancelTransfer fails.
                cancelTransfer();
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCallInfo(CallInfo callInfo) {
        // Events for any other call, including the source call, are ignored.
        if(callInfo.getId() != transferCallId)
            return;

        Logger.debug(TAG, "onCallStateChanged " + callInfo);
        Logger.debug(TAG, "inv state: "+callInfo.getInvState());

        // Invite session states as reported by pjsip
        switch (callInfo.getInvState()) {

            // Code-to-status mapping: 0 is calling, 1, 3 and 4 are connecting, 5 is connected, and
            // 6 is disconnected; any other value leaves the status unchanged.
            case 0:
                statusView.setText(R.string.calling);
                break;

            case 1:
            case 3:
            case 4:
                statusView.setText(R.string.connecting);
                break;

            // On a disconnect not caused by cancelling, the source call is re-invited. If that
            // fails, only the error dialog is shown and the "didn't accept" dialog is skipped.
            case 6:
                // The finish button is hidden again so replaceCall cannot be pressed for a call
                // that has ended.
                finishButton.setVisibility(View.GONE);
                statusView.setText(R.string.disconnected);
                if (cancelling)
                    break;
                try {
                    App.getInstance().pwService.reinviteCall(sourceCallId);
                } catch (PjSipException e) {
                    e.printStackTrace();
                    alertDialog = Utils.showErrorDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.error_reinviting_call) + e.getMessage());
                    alertDialog.show();
                    break;
                }

                // The message shows calleeName, which is the extension name when one was found or
                // the intent extra otherwise, plus the number; OK finishes with the default
                // RESULT_CANCELED.
                alertDialog = new AlertDialog.Builder(this, R.style.AlertDialog)
                        .setTitle(R.string.error)
                        .setMessage(getString(R.string.didnt_accept_the_call, calleeName, calleeNumber))
                        .setPositiveButton(R.string.ok, (dialog, which) -> SupervisedCallTransferActivity.this.onDialogOkClicked(dialog, which))
                        .create();
                alertDialog.show();

                break;

            case 5:
                // The finish button is shown only in this state, so a transfer can complete only
                // after the callee connects.
                finishButton.setVisibility(View.VISIBLE);
                statusView.setText(R.string.connected);
                break;
        }
    }

    /**
     * Closes the activity without changing the result, which stays RESULT_CANCELED.
     */
    private void onDialogOkClicked(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every resource lookup in this activity goes through the context returned by
        // LocaleWrapper.wrap.
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }
}
