package app.makecall

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.call.ui.CallbackDialogs
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity

/**
 * Places calls through the in-call screen: a direct call, or a callback (the PBX first rings the
 * user's own callback number), after the callback dialog.
 */
class MakeCallUtils {

    /**
     * Opens the in-call screen for [number]. Without a usable network ([canCall] false) nothing is
     * dialed and the user is told so; [callback] places the call as a callback.
     */
    @JvmOverloads
    fun makeCall(
        context: Context,
        number: String,
        name: String,
        conference: Boolean,
        canCall: Boolean,
        callback: Boolean,
        conferenceId: String? = null
    ) {
        if (!canCall) {
            Toast.makeText(context, R.string.cant_make_call_without_network, Toast.LENGTH_SHORT).show()
            return
        }
        val intent = OngoingCallActivity.createMakeCallIntent(context, number, name, callback, conference)
        conferenceId?.let { intent.putExtra("EXTRA_CONFERENCE_ID", it) }
        start(context, intent)
    }

    /** Asks for a callback: the dialog confirms it, or sends the user to set a callback number first. */
    fun makeCallback(context: Context, callbackDialogs: CallbackDialogs, number: String, name: String, conference: Boolean) {
        callbackDialogs.createCallbackDialog(context, number, name).show()
    }

    /**
     * A callback when the user always wants one, or when the phone can't place the call itself
     * (SIP not connected) but callbacks are on; otherwise a direct call.
     */
    fun makeCallOrCallBack(context: Context, callbackDialogs: CallbackDialogs, number: String, name: String, conference: Boolean) {
        val app = App.getInstance()
        val alwaysCallback = app.prefs.getBoolean("useCallbackAlways", false)
        val sipConnected = app.connectionStatus.isSipConnected()
        if (alwaysCallback || (!sipConnected && app.callSettings.isCallBackEnabled())) {
            makeCallback(context, callbackDialogs, number, name, conference)
        } else {
            makeCall(context, number, name, conference, app.isNetworkConnected(), false)
        }
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
