/*
 * Opens from a deep link URI, waits until the app's shared connection status reports a ready
 * state, and then carries out the action the URI names: placing a call, joining a conference found
 * by its number, or posting an event that starts a dynamic conference. onCreate sorts the URI into
 * an ActionType and then registers as an Observer of the connection status. Each status change is
 * mapped to a ConnectionState, and a handler for it is launched on the main scope. Only the
 * handler for a change into CONNECTED runs the action. Errors show a red icon and a message;
 * stopping the activity unregisters it and finishes it.
 */
package com.zenvavan.glocomgo

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.Logger
import app.groupicon.PhoneNumberUtils
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.pw.model.Conference
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.phone.call.OngoingCallActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.pjsip.utils.PjSipException
import java.util.Observable
import java.util.Observer

class DeepLinkActivity : AppCompatActivity(), Observer {
    private val logTag = DeepLinkActivity::class.java.simpleName

    private val numberKey = "number"
    private val confNumberKey = "confNumber"
    private val numbersKey = "numbers"

    private lateinit var connectingProgressBar: ProgressBar

    private lateinit var connectionStateTextView: TextView
    private lateinit var connectionSuccessImageView: ImageView

    /**
     * Milliseconds read in onCreate from the platform's medium animation time; it stays 0 until
     * then.
     */
    private var animationDuration = 0

    /**
     * Last state applied to the screen. It starts as DISCONNECTED, so the first report of
     * NO_NETWORK, PW_CONNECTING or CONNECTED always passes that handler's "already in this state"
     * guard.
     */
    private var connectionState = ConnectionState.DISCONNECTED

    /**
     * Main-dispatcher scope, so every launched handler and the delayed finish run on the UI
     * thread.
     */
    private val coroutineScope = MainScope()

    private val callPattern = Regex(".*://call\\?.*")
    private val joinConfPattern = Regex(".*://join-conf\\?.*")
    private val createConfPattern = Regex(".*://create-conf\\?.*")

    /**
     * Set by resolveAction in onCreate before the observer is registered, so onConnected never
     * reads it uninitialised.
     */
    private lateinit var actionType: ActionType

    private enum class ConnectionState {
        NO_NETWORK,
        PW_CONNECTING,
        CONNECTED,
        DISCONNECTED,
        NOT_LOGGED_IN
    }

    private enum class ActionType {
        CALL,
        CREATE_DYNAMIC_CONF,
        JOIN_STATIC_CONF,
        NO_ACTION
    }

    private var dataUri: Uri? = null

    /**
     * Sets the status text before the null check, so a null URI leaves the calling text on screen
     * and returns without an error or finish.
     */
    private fun handleCall(data: Uri?) {
        setStatusText(getString(R.string.calling, data?.getQueryParameter(numberKey)))

        if (data == null) {
            return
        }

        val number = data.getQueryParameter(numberKey)

        if (number != null) {
            // When callback is forced by the preference, a device with telephony must have a
            // selected callback number, or the error is shown. Without telephony the check is
            // skipped. The two branches differ only in the boolean that follows the empty name.
            if (App.getInstance().prefs.getBoolean("useCallbackAlways", false)) {
                if (App.getInstance().hasTelephony()) {
                    if (App.getInstance().profile.selectedCallbackNumber.isEmpty()) {
                        showError(getString(R.string.missing_phone_number_message))
                        return
                    }
                }
                val intent = OngoingCallActivity.createMakeCallIntent(this, number, "", true, false)
                startActivity(intent)
                finish()
            } else {
                val intent = OngoingCallActivity.createMakeCallIntent(this, number, "", false, false)
                startActivity(intent)
                finish()
            }
        } else {
            showError(getString(R.string.couldnt_extract_number))

        }
    }

    /**
     * Finds the conference through confManager by the confNumber parameter. A null result is
     * reported as an ended conference.
     */
    private fun handleJoinStaticConf(data: Uri?) {
        setStatusText(getString(R.string.connecting_to_static_conf, data?.getQueryParameter(confNumberKey)))

        if (data == null) {
            return
        }
        val confNumber = data.getQueryParameter(confNumberKey)

        if (confNumber != null) {
            val conf: Conference? = App.getInstance().confManager.findConferenceByNumber(confNumber)
            Logger.debug(logTag, "Got conference $conf")
            if (conf != null) {
                val useCallbackAlways = App.getInstance().prefs.getBoolean("useCallbackAlways", false)

                // Membership is judged by whether the user's own extension is among the conference
                // participants.
                val isInConference = conf.hasParticipant(App.getInstance().profile.extension)

                if (isInConference) {
                    // we are already in conference
                    Logger.debug(logTag, "Already in conf")
                    var alreadyInCall = false
                    // Any current SIP call whose remote number equals the conference number is
                    // restored by its call id instead of being dialled again.
                    try {
                        val sipCalls = App.getInstance().pwService.calls
                        Logger.debug(logTag, "Got calls $sipCalls")
                        for (sipCall in sipCalls) {
                            Logger.debug(logTag, "Session $sipCall")
                            if (Utils.getNumberFromRemoteInfo(sipCall.remoteInfo) == conf.number) {
                                alreadyInCall = true
                                Logger.debug(logTag, "StaticConf show ongoing call ")
                                startActivity(OngoingCallActivity.createRestoreCallIntent(this@DeepLinkActivity, sipCall.id))
                                finish()
                            }
                        }
                        // The user is a participant but no local call matches, so a new call to
                        // the conference is placed.
                        if (!alreadyInCall) {
                            Logger.debug(logTag, "StaticConf already in conf on other phone")
                            val intent = OngoingCallActivity.createMakeCallIntent(this, confNumber, conf.name, useCallbackAlways, true)
                            startActivity(intent)
                            finish()
                        }

                    } catch (e: PjSipException) {
                        e.printStackTrace()
                        showError(getString(R.string.error_starting_conference))
                    }
                } else {
                    // we are not in conference yet
                    Logger.debug(logTag, "StaticConf make a call")
                    val intent = OngoingCallActivity.createMakeCallIntent(this, confNumber, conf.name, useCallbackAlways, true)
                    startActivity(intent)
                    finish()
                }
            } else {
                showError(getString(R.string.conference_ended))
            }
        } else {
            showError(getString(R.string.error_starting_conference))
        }
    }

    /**
     * Builds a participant list from the URI and posts a dynamic StartConference with an empty
     * name on the default EventBus. Unlike the other actions, it does not finish the activity
     * itself.
     */
    private fun handleCreateDynamicConf(data: Uri?) {
        setStatusText(getString(R.string.creating_dynamic_conf))

        if (data == null) {
            return
        }
        Logger.debug(logTag, "Creating dynamic conference")
        // Returns every value of the repeated key. For example,
        // "?numbers=101&numbers=5&numbers=202" gives [101, 5, 202].
        val numbers = data.getQueryParameters(numbersKey)
        Logger.debug(logTag, "numbers $numbers")

        val numbersFiltered: MutableList<String> = ArrayList()
        for (number in numbers) {
            // Entries of one character or fewer are dropped, so "5" from the example above is
            // removed.
            if (number.length > 1) {
                numbersFiltered.add(number)
            }
        }

        // Every branch below adds the stripped form of the original number. The formatted result
        // only decides whether a qualifying number is kept, when auto-formatting is on and
        // formatStyle is not 0.
        val formattedNumbers = ArrayList<String>()
        val autoFormat = App.getInstance().prefs.getBoolean("AUTO_NUMBER_FORMATTING", false)
        for (number in numbersFiltered) {
            if (autoFormat) {
                // A number qualifies for the formatting check when it is longer than the user's
                // extension, contains no '*', and is a possible number for the profile's country
                // code.
                if (number.length > App.getInstance().profile.extension.length && !number.contains("*") && PhoneNumberUtils.isPossibleNumber(number, App.getInstance().profile.countryCode)) {
                    if (App.getInstance().profile.formatStyle != 0) {
                        val numberToAdd = PhoneNumberUtils.formatNumber(number, App.getInstance().profile.countryCode, App.getInstance().profile.formatStyle)
                        Logger.debug(logTag, "Formatted number: $numberToAdd")
                        if (!numberToAdd.isBlank() && numberToAdd.isNotEmpty()) {
                            formattedNumbers.add(PhoneNumberUtils.stripFormatting(number))
                        }
                    } else {
                        formattedNumbers.add(PhoneNumberUtils.stripFormatting(number))
                    }
                } else {
                    val newNumber = PhoneNumberUtils.stripFormatting(number)
                    if (!newNumber.isBlank() && newNumber.isNotEmpty()) {
                        formattedNumbers.add(PhoneNumberUtils.stripFormatting(number))
                    }
                }
            } else {
                val newNumber = PhoneNumberUtils.stripFormatting(number)
                if (!newNumber.isBlank() && newNumber.isNotEmpty()) {
                    formattedNumbers.add(PhoneNumberUtils.stripFormatting(number))
                }
            }
        }
        Logger.debug(logTag, "Dynamic conference participants numbers $formattedNumbers")

        val startConferenceEvent = PwEvents.StartConference()
        startConferenceEvent.setParticipantNumbers(formattedNumbers)
        startConferenceEvent.setConferenceName("")
        startConferenceEvent.setDynamic(true)

        EventBus.getDefault().post(startConferenceEvent)
    }

    /**
     * Always sets DISCONNECTED, so repeated error reports re-animate the icon. No finish is
     * scheduled here, so a later CONNECTED report can still run the action.
     */
    private fun showConnectionError(message: String) {
        connectionState = ConnectionState.DISCONNECTED
        connectionSuccessImageView.setImageResource(R.drawable.ic_red_error_24)
        connectionStateTextView.text = message

        // The progress bar is faded out only if it is currently shown; otherwise only the icon
        // fades in.
        if (connectingProgressBar.visibility == View.VISIBLE) {
            animateViews(connectionSuccessImageView, connectingProgressBar)
        } else {
            animateViews(connectionSuccessImageView, null)
        }

    }

    /**
     * Leaves connectionState unchanged and closes the screen 3000 ms later through the main scope.
     */
    private fun showError(message: String) {
        connectionSuccessImageView.setImageResource(R.drawable.ic_red_error_24)
        connectionStateTextView.text = message

        if (connectingProgressBar.visibility == View.VISIBLE) {
            animateViews(connectionSuccessImageView, connectingProgressBar)
        } else {
            animateViews(connectionSuccessImageView, null)
        }

        coroutineScope.launch {
            delay(3000)
            finish()
        }
    }

    private fun showNoNetwork() {
        if (connectionState != ConnectionState.NO_NETWORK) {
            connectionState = ConnectionState.NO_NETWORK
            connectionSuccessImageView.setImageResource(R.drawable.ic_warning_yellow)

            if (connectingProgressBar.visibility == View.VISIBLE) {
                animateViews(connectionSuccessImageView, connectingProgressBar)
            } else {
                animateViews(connectionSuccessImageView, null)
            }

            connectionStateTextView.text = getString(R.string.waiting_for_network)
        }
    }

    /**
     * The guard stops a repeated CONNECTED report from running the action twice in a row. A change
     * to another state and back allows it to run again.
     */
    private fun onConnected() {
        if (connectionState != ConnectionState.CONNECTED) {
            connectionState = ConnectionState.CONNECTED
            connectionStateTextView.text = getString(R.string.connected)

            // Any existing call in pwService blocks the deep link action, and the screen closes
            // after the error delay.
            if (App.getInstance().pwService.callsCount > 0) {
                showError(getString(R.string.already_in_call))
            } else {
                when (actionType) {
                    ActionType.CALL -> {
                        handleCall(dataUri)
                    }
                    ActionType.JOIN_STATIC_CONF -> {
                        handleJoinStaticConf(dataUri)
                    }
                    ActionType.CREATE_DYNAMIC_CONF -> {
                        handleCreateDynamicConf(dataUri)
                    }
                    ActionType.NO_ACTION -> {
                        closeScreen()
                    }
                }
            }
        }
    }

    /**
     * Swaps the icon for the progress bar, the reverse of the error and warning handlers.
     */
    private fun showConnecting() {
        if (connectionState != ConnectionState.PW_CONNECTING) {
            connectionState = ConnectionState.PW_CONNECTING

            animateViews(connectingProgressBar, connectionSuccessImageView)
            connectionStateTextView.text = getString(R.string.connecting_please_wait)
        }
    }

    private fun resolveAction(data: Uri?) {
        if (data != null) {
            actionType = if (callPattern.matches(data.toString())) {
                Logger.debug(logTag, "DeepLink call")
                ActionType.CALL
            } else if (joinConfPattern.matches(data.toString())) {
                Logger.debug(logTag, "DeepLink join-conf")
                ActionType.JOIN_STATIC_CONF
            } else if (createConfPattern.matches(data.toString())) {
                Logger.debug(logTag, "DeepLink create-conf")
                ActionType.CREATE_DYNAMIC_CONF
            } else {
                Log.e(logTag, "DeepLink invalid path prefix")
                ActionType.NO_ACTION
            }
        } else {
            Log.e(logTag, "DeepLink no path prefix")
            actionType = ActionType.NO_ACTION
        }
    }

    /**
     * Handlers are launched rather than called directly, so the views are touched on the main
     * thread whichever thread delivered the status change. Each guard is checked when its
     * coroutine runs, not when it is queued.
     */
    private fun setConnectionState(state: ConnectionState) {
        when (state) {
            ConnectionState.NO_NETWORK -> coroutineScope.launch { showNoNetwork() }
            ConnectionState.PW_CONNECTING -> coroutineScope.launch { showConnecting() }
            ConnectionState.CONNECTED -> coroutineScope.launch { onConnected() }
            ConnectionState.DISCONNECTED -> {
                coroutineScope.launch { showConnectionError(getString(R.string.pw_connection_error)) }
            }
            ConnectionState.NOT_LOGGED_IN -> {
                coroutineScope.launch { showConnectionError(getString(R.string.app_logged_out)) }
            }
        }
    }

    /**
     * The conditions are tried top to bottom and the first match wins. pwErrorCode 0 with "Network
     * not available" gives NO_NETWORK even when logged out. pwErrorCode -1 while logged in and
     * connecting gives PW_CONNECTING. pwErrorCode -1 while logged in, not connecting and SIP not
     * connected matches nothing, so the screen keeps its current state. pwErrorCode 5 gives
     * DISCONNECTED.
     */
    private fun updateConnectionState() {
        val connectionStatus = App.getInstance().connectionStatus
        Logger.debug(logTag, "Updating connection state with $connectionStatus")
        // no state change when none of the conditions match
        when {
            connectionStatus.pwErrorCode == 0 &&
                    (connectionStatus.pwErrorMessage == "Network not available"
                            || connectionStatus.sipErrorMessage == "Network is disconnected") -> {
                ConnectionState.NO_NETWORK
            }
            (connectionStatus.pwErrorCode == 0
                    || connectionStatus.pwErrorCode == -1) && !App.getInstance().profile.isLoggedIn -> {
                ConnectionState.NOT_LOGGED_IN
            }
            connectionStatus.pwErrorCode == -1 && connectionStatus.isPwConnecting -> {
                ConnectionState.PW_CONNECTING
            }
            connectionStatus.pwErrorCode == -1 && connectionStatus.isPwConnected &&
                    connectionStatus.isSipConnected && !connectionStatus.isPwDisconnecting -> {
                ConnectionState.CONNECTED
            }
            connectionStatus.pwErrorCode != -1 -> {
                ConnectionState.DISCONNECTED
            }
            else -> null
        }?.let { setConnectionState(it) }
    }

    /**
     * The views must be bound and the action resolved before updateConnectionState. Its handlers
     * use the views, and onConnected reads actionType.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link)

        connectingProgressBar = findViewById(R.id.deep_link_connecting_progress_bar)
        connectionStateTextView = findViewById(R.id.deep_link_connecting_state_text_view)
        connectionSuccessImageView = findViewById(R.id.deep_link_connecting_success_image_view)

        animationDuration = resources.getInteger(android.R.integer.config_mediumAnimTime)

        dataUri = intent.data
        resolveAction(dataUri)

        // Registration is repeated in onStart; java.util.Observable ignores an observer that is
        // already added. The second queued update is absorbed by the state guards.
        App.getInstance().connectionStatus.addObserver(this)
        updateConnectionState()
    }

    override fun onStart() {
        super.onStart()
        App.getInstance().connectionStatus.addObserver(this)
        updateConnectionState()
    }

    /**
     * Unregistering and finishing here means leaving the screen ends the deep link; it is not
     * resumed later.
     */
    override fun onStop() {
        super.onStop()
        App.getInstance().connectionStatus.deleteObserver(this)
        finish()
    }

    /**
     * Ignores both arguments and re-reads the shared status.
     */
    override fun update(o: Observable?, arg: Any?) {
        updateConnectionState()
    }

    private fun setStatusText(newText: String) {
        connectionStateTextView.text = newText
    }

    private fun closeScreen() {
        finish()
    }

    /**
     * The view to show is reset to alpha 0 so it always fades in from hidden. Passing a null
     * listener clears any FadeOutListener left on this view from an earlier hide, which would
     * otherwise set it GONE when this fade-in ends.
     */
    private fun animateViews(viewToShow: View, viewToHide: View?) {
        viewToShow.alpha = 0f
        viewToShow.visibility = View.VISIBLE

        viewToShow.animate().alpha(1f).setDuration(animationDuration.toLong()).setListener(null)

        if (viewToHide != null) {
            viewToHide.animate().alpha(0f).setDuration(animationDuration.toLong())
                    .setListener(FadeOutListener(viewToHide))
        }
    }

    /**
     * Sets the view GONE once its fade-out ends, so it takes no layout space. Its alpha stays 0
     * until animateViews shows it again.
     */
    class FadeOutListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.visibility = View.GONE
        }
    }
}
