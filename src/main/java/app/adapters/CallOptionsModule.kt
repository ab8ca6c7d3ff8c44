/*
 * Builds a dashboard card with four sections (callback, call forwarding, caller ID and voicemail)
 * inside a host layout, wires their taps to activities or dialogs, and binds the view model's
 * LiveData to their views. inflate must run first: it looks up the four section views and stores
 * them in fields, and then it runs list setup, click wiring and observers in that order. Every
 * later helper reads those fields through safe calls, so a section whose view is missing is
 * skipped without error. Observers go through the base module's observe and are tied to the
 * lifecycleOwner given to the constructor. Taps on the voicemail list, on its placeholder or on a
 * voicemail row all end as a click on the voicemail section, which opens the voice messages
 * screen.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.BaseDashboardModule
import app.groupicon.Logger
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.pw.model.PwEvents
import com.zenvavan.glocomgo.ui.main.MainActivity
import com.zenvavan.glocomgo.ui.settings.countryphonecallback.CountryAndPhoneActivity
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the adapter's click listener, so row taps in the voicemail list come back to this
 * module.
 */
class CallOptionsModule(private val viewModel : CallOptionsViewModel, private val fragment: Fragment, private val lifecycleOwner: LifecycleOwner) : BaseDashboardModule(), VoicemailAdapter.VoicemailClickListener {

    /**
     * Section views found by inflate. They stay null before inflate runs, or if an id is absent
     * from the layout.
     */
    private var callbackModule: View? = null
    private var callForwardingModule: View? = null
    private var callerIdModule: View? = null
    private var voicemailModule: View? = null
    /**
     * One adapter per module instance; each inflate call reattaches this same adapter.
     */
    private val adapter = VoicemailAdapter(this)

    /**
     * Turns a row tap into a click on the whole voicemail section, so it reaches the same handler
     * as tapping the section itself.
     */
    override fun onVoicemailClick() {
        Logger.debug(TAG, "Voicemail block click")
        voicemailModule?.performClick()
    }


    /**
     * The order matters here. setupVoicemailList attaches the adapter and sets the initial
     * placeholder state before observeVoicemails registers, so the first LiveData value finds the
     * list ready.
     */
    override fun inflate(context: Context, root: ViewGroup, fragment: Fragment) {
        Logger.debug(TAG, "create: ")
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // With attachToRoot set to true, inflate returns root rather than the new layout, so the
        // lookups below search all of root.
        val view = layoutInflater.inflate(R.layout.dashboard_module_call_options, root, true)
        callbackModule = view.findViewById(R.id.callbackModuleView)
        callForwardingModule = view.findViewById(R.id.callForwardingModuleView)
        callerIdModule = view.findViewById(R.id.callerIdModuleView)
        voicemailModule = view.findViewById(R.id.voicemailModuleView)

        setupVoicemailList(context)
        setupClickListeners(context,fragment)
        observeViewModel(context)
    }

    private fun setupClickListeners(context: Context,fragment: Fragment) {
        setupCallbackSwitch(context)
        setupCallForwardingClick(context,fragment)
        setupCallerIdClick(context,fragment)
        attachClickHandlers(context)
    }

    private fun observeViewModel(context: Context) {
        observeCallback()
        observeCallForwarding(context)
        observeCallerId()
        observeVoicemails()
    }

    /**
     * The list and its placeholder are given their own listeners, which pass the click on to their
     * parent view.
     */
    private fun attachClickHandlers(context:Context) {
        val recyclerView = voicemailModule?.findViewById<RecyclerView>(R.id.voicemailRecyclerView)
        val noVoicemailTextView = voicemailModule?.findViewById<TextView>(R.id.noVoicemailTextView)

        voicemailModule?.setOnClickListener {
            onConfigureVoicemailClick(context,it)
        }
        recyclerView?.setOnClickListener {
            onVoicemailListClick(it)
        }
        noVoicemailTextView?.setOnClickListener {
            onNoVoicemailClick(it)
        }
    }


    /**
     * Starts MainActivity with the voice messages intent. The true flag is passed as
     * MainActivity.createVoiceMessagesIntent expects.
     */
    private fun onConfigureVoicemailClick(context:Context,it: View?) {
        context.startActivity(MainActivity.createVoiceMessagesIntent(context, true))
    }

    // Forwards the click to the enclosing voicemail module view
    private fun onVoicemailListClick(it: View?) {
        Logger.debug(TAG, "Clicking on recyclerView")
        (it?.parent as View).performClick()
    }

    private fun onNoVoicemailClick(it: View?) {
        Logger.debug(TAG, "Clicking on noVoicemail placeholder")
        (it?.parent as View).performClick()

    }


    private fun observeVoicemails() {
        val recyclerView = voicemailModule?.findViewById<RecyclerView>(R.id.voicemailRecyclerView)
        val noVoicemailTextView = voicemailModule?.findViewById<TextView>(R.id.noVoicemailTextView)
        val voicemailNumberTextView = voicemailModule?.findViewById<TextView>(R.id.voicemailNumberTextView)

        // Each emission replaces the adapter's contents and then switches between the list and the
        // placeholder.
        observe(viewModel.itemsData, lifecycleOwner, androidx.lifecycle.Observer { items ->
            adapter.setVoicemails(items)
            // Reads back from the adapter after setVoicemails, so visibility follows what the adapter
            // holds. An empty list shows the placeholder instead of the list.
            if (adapter.getVoicemails().isEmpty()) {
                recyclerView?.visibility = View.GONE
                noVoicemailTextView?.visibility = View.VISIBLE
            } else {
                recyclerView?.visibility = View.VISIBLE
                noVoicemailTextView?.visibility = View.GONE
            }
        })
        // The badge is shown as a suffix next to the title. For example, a count of 3 gives "
        // (3)", and a count of 0 or less clears the text.
        observe(viewModel.badgeCount, lifecycleOwner, androidx.lifecycle.Observer { count ->
            if (count > 0) {
                voicemailNumberTextView?.text = " ($count)"
            } else {
                voicemailNumberTextView?.text = ""
            }
        })
    }

    /**
     * Sets the starting state: the placeholder is visible and the list is hidden until itemsData
     * delivers a non-empty list.
     */
    private fun setupVoicemailList(context: Context) {
        val recyclerView = voicemailModule?.findViewById<RecyclerView>(R.id.voicemailRecyclerView)
        val noVoicemailTextView = voicemailModule?.findViewById<TextView>(R.id.noVoicemailTextView)
        val titleTextView = voicemailModule?.findViewById<TextView>(R.id.titleTextView)
        recyclerView?.visibility=View.GONE
        noVoicemailTextView?.visibility=View.VISIBLE

        titleTextView?.setText(context.getString(R.string.voicemail))
        val layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = layoutManager

    }

    private fun setupCallForwardingClick(context: Context,fragment: Fragment) {
        callForwardingModule?.setOnClickListener {
            onCallForwardingClick(fragment,context,it)
        }
    }

    /**
     * The dialog opens only when the view model reports the feature as enabled in settings.
     * Otherwise a short toast asks the user to check the network connection.
     */
    private fun onCallForwardingClick(fragment: Fragment,context: Context,it: View?) {
        if (viewModel.isEnabledInSettings()){
            showCallForwardingDialog(fragment)
        }else{
            Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showCallForwardingDialog(fragment: Fragment) {
        // Using the host fragment's childFragmentManager scopes the dialog to that fragment.
        CallForwardingDialogFragment().show(fragment.childFragmentManager, "CallForwardingDialogFragment")
    }

    /**
     * Two sources write stateTextView, and the latest emission from either decides the label.
     * forwardingEnhancedEnabledData also enables or disables the whole section and its texts,
     * while callForwardingStateData changes only the label and the power icon.
     */
    private fun observeCallForwarding(context: Context){
        val powerImageView = callForwardingModule?.findViewById<ImageView>(R.id.powerImageView)
        val titleTextView = callForwardingModule?.findViewById<TextView>(R.id.titleTextView)
        val numberTextView = callForwardingModule?.findViewById<TextView>(R.id.callForwardingNumberTextView)
        val stateTextView = callForwardingModule?.findViewById<TextView>(R.id.stateTextView)
        observe(viewModel.forwardingEnhancedEnabledData, lifecycleOwner, androidx.lifecycle.Observer { enabled ->

            if (!enabled){
                stateTextView?.text=context.getString(R.string.disabled)
            }else{
                stateTextView?.text=context.getString(R.string.enabled)
            }

            powerImageView?.isEnabled=enabled
            callForwardingModule?.isEnabled=enabled
            titleTextView?.isEnabled=enabled
            numberTextView?.isEnabled=enabled
            stateTextView?.isEnabled=enabled

        })

        observe(viewModel.callForwardingTextData, lifecycleOwner, androidx.lifecycle.Observer { text ->
            numberTextView?.setText(text)
        })

        observe(viewModel.callForwardingStateData, lifecycleOwner, androidx.lifecycle.Observer { enabled ->

            if (!enabled){
                stateTextView?.text=context.getString(R.string.disabled)
            }else{
                stateTextView?.text=context.getString(R.string.enabled)
            }
            powerImageView?.isEnabled=enabled
        })

    }

    /**
     * Tapping the section body opens the country and phone screen. Tapping the switch toggles the
     * forced-callback preference instead.
     */
    private fun setupCallbackSwitch(context: Context) {
        callbackModule?.setOnClickListener {
            onCallbackModuleClick(context,it)
        }
        val forceCallbackSwitch = callbackModule?.findViewById<SwitchCompat>(R.id.forceCallbackSwitch)
        forceCallbackSwitch?.setOnClickListener {
            onForceCallbackClick(forceCallbackSwitch,it)
        }
    }

    private fun onCallbackModuleClick(context: Context,it: View?) {
        context.startActivity(CountryAndPhoneActivity.createIntent(context))
    }

    /**
     * Inverts the stored flag and shows the new value on the switch. For example, a stored false
     * sets the switch to checked, writes true, then posts CallbackForcedChanged. apply updates the
     * in-memory preferences at once, so subscribers that read the flag after the event see the new
     * value.
     */
    private fun onForceCallbackClick(forceCallbackSwitch: SwitchCompat,it: View?) {
        val prefs = viewModel.preferences
        val useCallbackAlways = prefs.getBoolean("useCallbackAlways", false)
        forceCallbackSwitch?.isChecked = !useCallbackAlways
        prefs.edit().putBoolean("useCallbackAlways", !useCallbackAlways).apply()
        EventBus.getDefault().post(PwEvents.CallbackForcedChanged())
    }

    /**
     * The toggle indicator has two inputs. forceCallbackData sets its enabled state directly. A
     * false from callbackSwitchEnabledData disables it, while a true leaves it as
     * forceCallbackData last set it. A later forceCallbackData value of true can therefore enable
     * it again.
     */
    private fun observeCallback(){

        val infoTextView = callbackModule?.findViewById<TextView>(R.id.subtitleTextView)
        val toogleIndicator = callbackModule?.findViewById<ImageView>(R.id.toggleIndicator)

        observe(viewModel.callbackInfoTextData, lifecycleOwner, androidx.lifecycle.Observer { text ->
            infoTextView?.setText(text)
        })
        observe(viewModel.forceCallbackData, lifecycleOwner, androidx.lifecycle.Observer { test2 ->
            toogleIndicator?.isEnabled=test2
        })

        observe(viewModel.callbackSwitchEnabledData, lifecycleOwner, androidx.lifecycle.Observer { test3 ->
            if(!test3){
                toogleIndicator?.isEnabled=false
            }
        })

    }


    /**
     * When the emitted value equals profileName, the text shows the profile number and the value
     * joined by a dash, and the subtext appears. For example, profileNumber "100" and value "Main"
     * give "100 - Main". Any other value is shown as it is, with the subtext hidden.
     */
    private fun observeCallerId() {
        val text = callerIdModule?.findViewById<TextView>(R.id.callerIdTextView)
        val subtext = callerIdModule?.findViewById<TextView>(R.id.callerIdSubtextTextView)
        observe(viewModel.callerIdNumberData, lifecycleOwner, androidx.lifecycle.Observer { number ->

            if (number == viewModel.profileName) {
                text?.setText(viewModel.profileNumber + " - " + number)
            } else {
                text?.setText(number)
            }

            if (number == viewModel.profileName) {
                subtext?.visibility = View.VISIBLE
            } else {
                subtext?.visibility = View.GONE
            }
        })
    }


    private fun setupCallerIdClick(context: Context,fragment: Fragment) {
        callerIdModule?.setOnClickListener {
            onCallerIdClick(fragment,context,it)
        }
    }

    /**
     * Uses the same settings gate and network toast as the call forwarding tap.
     */
    private fun onCallerIdClick(fragment: Fragment,context: Context, it: View?) {
        if (viewModel.isEnabledInSettings()){
            showCallerIdDialog(fragment)
        }else{
            Toast.makeText(context, R.string.check_network_connection, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showCallerIdDialog(fragment: Fragment) {
        CallerIdDialogFragment.newInstance().show(fragment.childFragmentManager, "CallerIdDialogFragment")
    }

    companion object {
        /**
         * Log tag passed to Logger by every debug call in this module.
         */
        private const val TAG = "CallOptionsAndVoicemail"
    }


}
