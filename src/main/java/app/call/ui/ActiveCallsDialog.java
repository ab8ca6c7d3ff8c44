/*
 * Shows the calls currently held by the app's call service as a full-width dialog list and lets
 * the user open or hang up a call from a row. onCreateDialog builds the view first, then
 * onActivityCreated attaches the adapter and loads rows through refreshCalls, so refreshCalls
 * depends on onActivityCreated having run. Clicking a row routes to the incoming or ongoing call
 * screen, and hanging up removes the row. The dialog dismisses itself whenever its list ends up
 * empty.
 */
package app.call.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.R;
import com.zenvavan.glocomgo.model.CallUIContactInfo;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;
import app.groupicon.Logger;

import java.util.ArrayList;
import java.util.List;

import org.pjsip.call.CallInfo;
import org.pjsip.utils.PjSipException;

/**
 * Registered as the adapter's click listener, so row actions call back into this dialog.
 */
public class ActiveCallsDialog extends DialogFragment implements ActiveCallsAdapter.OnCallClickedListener {
    public static final String TAG = ActiveCallsDialog.class.getSimpleName();

    private RecyclerView recyclerView;
    private ActiveCallsAdapter adapter;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Inflated with a null parent because the dialog window does not exist yet; the window
        // size is set later in onResume instead.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_active_calls, null);
        recyclerView = contentView.findViewById(R.id.fragment_active_calls_recycler);


        final Dialog builder = new Dialog(getContext(), R.style.ThemeOverlay_AppCompat_Dialog);
        builder.setContentView(contentView);

        return builder;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.debug(TAG, "onActivityCreated");

        // recyclerView is already assigned here because onCreateDialog runs before this callback.
        adapter = new ActiveCallsAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnCallClickedListener(this);

        refreshCalls();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume so the window stretches to the screen width and fits its height to
        // the rows; getAttributes returns WindowManager.LayoutParams, which makes the cast back
        // valid.
        ViewGroup.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes((WindowManager.LayoutParams) params);
    }

    /**
     * Replaces all rows with the service's current calls. If the service throws, the trace is
     * printed and the previous rows stay. In both cases an empty list dismisses the dialog.
     */
    public void refreshCalls() {
        Logger.debug(TAG, "updateActiveCalls");
        try {
            adapter.setCalls(convertCalls(App.getInstance().pwService.getCalls()));
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        if (adapter.getItemCount() == 0) {
            dismiss();
        }
    }

    @Override
    public void onCallHoldClicked(int callId, boolean isHeld) {
    }

    @Override
    public void onCallClicked(int callId) {
        Logger.warn(TAG, "onCallClicked");

        try {
            if (App.getInstance().pwService != null) {
                CallInfo callInfo = App.getInstance().pwService.getCallInfo(callId);

                if (callInfo != null) {
                    // A non-null entry in callsManager's incoming id map marks the call as one
                    // that arrived as incoming.
                    boolean incomingCall = App.getInstance().callsManager.getIncomingCallIds().get(callInfo.getCallId()) != null;

                    // Incoming calls, and early-state calls found in that map, go to the answer
                    // screen; everything else restores the ongoing call screen. Example: an early
                    // call absent from the map opens OngoingCallActivity.
                    if (callInfo.isIncoming() || (callInfo.isEarly() && incomingCall)) {
                        startActivity(IncomingCallActivity.createIntent(getContext(), callId));
                    } else {
                        startActivity(OngoingCallActivity.createRestoreCallIntent(getContext(), callId));
                    }
                } else {
                    // Missing call info, a missing service and a service error all fall back to
                    // the ongoing call screen.
                    startActivity(OngoingCallActivity.createRestoreCallIntent(getContext(), callId));
                }
            } else {
                startActivity(OngoingCallActivity.createRestoreCallIntent(getContext(), callId));
            }
        } catch (PjSipException e) {
            startActivity(OngoingCallActivity.createRestoreCallIntent(getContext(), callId));
        }
        // Dismissed after whichever screen was started.
        dismiss();
    }

    @Override
    public void onCallHangupClicked(int callId) {
        Logger.debug(TAG, "onCallHangupClicked callId=" + callId);

        try {
            // The row is removed even if hangup throws. The next refreshCalls rebuilds the list
            // from the service.
            App.getInstance().pwService.hangupCall(callId);
        } catch (PjSipException e) {
            e.printStackTrace();
        }
        // The local removal updates the list at once without querying the service again;
        // dismissing at zero rows matches refreshCalls.
        adapter.removeCall(callId);
        if (adapter.getItemCount() == 0) {
            dismiss();
        }
    }

    /**
     * Builds one ActiveCall per CallInfo in the same order. An empty input yields an empty list,
     * which makes refreshCalls dismiss the dialog.
     */
    private List<ActiveCall> convertCalls(List<CallInfo> callInfos) {
        Logger.debug(TAG, "convertCalls callInfos: " + callInfos.size());

        List<ActiveCall> callsList = new ArrayList<>();
        Logger.debug(TAG, "callInfos=" + callInfos);
        for (CallInfo callInfo : callInfos) {
            ActiveCall call = new ActiveCall();
            call.setCallId(callInfo.getId());
            call.setOnHold(callInfo.isLocalHold());
            CallUIContactInfo contactInfo = new CallUIContactInfo(callInfo);
            call.setName(contactInfo.getName());
            call.setNumber(contactInfo.getNumber());
            // The avatar is set only when the contact info supplies one, so otherwise the
            // ActiveCall keeps its own default.
            if (contactInfo.getAvatar() != null) {
                call.setAvatar(contactInfo.getAvatar());
            }
            callsList.add(call);
        }
        return callsList;
    }

}
