/*
 * Handles the Answer and Decline buttons of an incoming-call notification. onReceive reads the
 * call id and notification id from the intent. When the action is missing, the call id is negative
 * or the app has no running PwService, it cancels the notification and stops there. Otherwise
 * answerCall opens the ongoing-call screen, and declineCall hangs up through PwService and then
 * removes the notification.
 */
package com.zenvavan.glocomgo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.App;
import com.zenvavan.glocomgo.pwcommand.PwService;
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity;

import audio.AudioRouter;

import app.notify.NotificationHelper;

import org.pjsip.utils.PjSipException;

public class CallNotificationActionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		int callId = intent.getIntExtra("CALL_ID", -1);
		int notifId = intent.getIntExtra("NID",0);
		// A call id of -1 means the CALL_ID extra was absent.
		if (action == null || callId < 0 || App.getInstance().pwService == null) {
			NotificationHelper.getInstance(context).cancelCallNotifById(notifId);
			// Audio routing is released only when the service is gone, because then no call can
			// still be using it.
			if (App.getInstance().pwService == null) {
				AudioRouter.getInstance(context).release();
			}
			return;
		}
		if (action.equals("com.zenvavan.glocomgo.ACTION_ANSWER")) {
			answerCall(context, callId, notifId);
		} else if (action.equals("com.zenvavan.glocomgo.ACTION_DECLINE")) {
			declineCall(context, callId, notifId);
		}
	}

	private void answerCall(Context context, int callId, int notifId) {
		// Answering is refused with a toast while the phone is already in a call, and the
		// notification is left showing.
		if (App.getInstance().pwService.isPhoneInCall()) {
			Toast.makeText(context, R.string.action_unavailable_while_phone_call, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent i = OngoingCallActivity.createShowCallIntent(context, callId);
		// FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	private void declineCall(Context context, int callId, int notifId) {
		PwService pwService = App.getInstance().pwService;
		try {
			// A null call info means the call no longer exists, so nothing is hung up and the
			// notification is not cancelled on this path.
			if (pwService.getCallInfo(callId) != null) {
				pwService.hangupCall(callId);
				NotificationHelper.getInstance(context).cancelCallNotifById(notifId);
			}
		} catch (PjSipException e) {
			e.printStackTrace();
			NotificationHelper.getInstance(context).cancelCallNotifById(notifId);
		}
	}
}
