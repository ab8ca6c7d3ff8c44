/*
 * Click handler for the floating calls button when exactly one call exists. It checks that call
 * and opens either the screen that restores an ongoing call or the incoming-call screen.
 */
package com.zenvavan.glocomgo.ui.main;

import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.ui.phone.call.IncomingCallActivity;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import org.pjsip.call.CallInfo;

class CallItemClickListener implements android.view.View.OnClickListener {
    final MainActivity activity;
    final java.util.List calls;

    @Override
    public void onClick(android.view.View view) {
        CallInfo call = (CallInfo) calls.get(0);
        boolean isIncomingCallWaiting = App.getInstance().callsManager.getActive().get(call.getCallId()) != null;

        // The restore screen opens only for a call that is not incoming and is either past the
        // early state or missing from the callsManager's active map. For example, an outgoing
        // early call that is found in the map opens the incoming-call screen.
        if (!call.isIncoming() && (!call.isEarly() || !isIncomingCallWaiting)) {
            activity.startActivity(OngoingCallActivity.createRestoreCallIntent(activity, call.getId()));
        } else {
            activity.startActivity(IncomingCallActivity.createIntent(activity, call.getId()));
        }
    }

    CallItemClickListener(MainActivity activity, java.util.List calls) {
        this.activity = activity;
        this.calls = calls;
    }
}
