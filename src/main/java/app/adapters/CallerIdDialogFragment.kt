/*
 * Shows a dialog where the user picks the caller ID number shown on outgoing calls. The list
 * starts with a default entry, gains an anonymous entry while blocking is on, and adds numbers
 * fetched from a service. onCreate takes the view model from a parent fragment that implements
 * Callback, registers on the EventBus and builds the adapter. onCreateDialog then inflates and
 * wires the views, and setupDialog starts observing the block state and requests the numbers,
 * which come back through onEvent. Confirming a choice writes preference flags and the number,
 * then posts events so other listeners react.
 */
package app.adapters

import android.app.AlertDialog
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.conference2.LineDividerDecoration
import app.groupicon.Logger
import app.media2.CallerIdRefreshEvent
import app.settings.CallerIdEntry
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.pw.model.CallerIdNumbersResponse
import com.zenvavan.glocomgo.pw.model.PwEvents
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CallerIdDialogFragment : DialogFragment(), CallerIdAdapter.CallerIdClickListener {

    companion object {
        fun newInstance() = CallerIdDialogFragment()
    }

    interface Callback {
        fun getViewModel(): CallOptionsViewModel
    }

    private lateinit var viewModel: CallOptionsViewModel
    lateinit var adapter: CallerIdAdapter

    /**
     * Kept so that onEvent and onCallerIdSelected can look up views after creation. It stays null
     * until onCreateDialog runs, which is why later lookups use safe calls.
     */
    private var dialogView: View? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger.debug("CallerIdDialogFragment", "onCreateDialog")
        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        val inflater = LayoutInflater.from(context)
        dialogView = inflater.inflate(R.layout.dialog_caller_id, null, false)

        // setupRecyclerView needs the adapter, so this relies on onCreate having run first, as the
        // DialogFragment lifecycle does.
        setupLayoutHeight(dialogView!!)
        setupRecyclerView(dialogView!!)
        setupButtons(dialogView!!)

        builder
            .setTitle(R.string.select_caller_id)
            .setView(dialogView)
        val alertDialog = builder.create()

        alertDialog.setCanceledOnTouchOutside(true)

        return alertDialog
    }

    /**
     * DialogFragment calls this after onCreateDialog. Starting the fetch here means the response
     * is handled by onEvent, which needs the EventBus registration made in onCreate.
     */
    override fun setupDialog(dialog: Dialog, style: Int) {
        Logger.debug("CallerIdDialogFragment", "setupDialog: ")

        observeBlockState()

        // request caller id numbers
        viewModel.pwService?.fetchCallerIdNumbers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.debug("CallerIdDialogFragment", "onCreate")
        super.onCreate(savedInstanceState)

        // The parent fragment must implement Callback. Otherwise viewModel stays uninitialised and
        // the adapter construction below throws.
        val parent = parentFragment
        if (parent is Callback) {
            viewModel = parent.getViewModel()
        }

        // Registration happens before setupDialog requests the numbers, so the response event is
        // not missed. The helper skips it if this fragment is already registered.
        registerEventBus()

        adapter = CallerIdAdapter(
            this,
            requireContext(),
            viewModel.preferences,
            viewModel.profileNumber,
            viewModel.profileName
        )
    }

    override fun onDestroy() {
        unregisterEventBus()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so views can be changed directly. A null or unsuccessful
     * response leaves the list as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(callerIdNumbersResponse: CallerIdNumbersResponse?) {
        Logger.debug("CallerIdDialogFragment", "callerIdNumbersResponse: $callerIdNumbersResponse")
        callerIdNumbersResponse ?: return
        if (!callerIdNumbersResponse.isSuccess) return

        val noCallerIdTextView = dialogView?.findViewById<TextView>(R.id.noCallerIdTextView)
        val callerIdRecyclerView =
            dialogView?.findViewById<RecyclerView>(R.id.callerIdRecyclerView)

        val numbers = ArrayList<CallerIdEntry>()
        // The count is read before the new numbers are inserted, so it reflects only the entries
        // already present. For example, with just the default entry the count is 1 and the list is
        // shown.
        if (adapter.itemCount == 0) {
            noCallerIdTextView?.visibility = View.VISIBLE
            callerIdRecyclerView?.visibility = View.GONE
        } else {
            noCallerIdTextView?.visibility = View.GONE
            callerIdRecyclerView?.visibility = View.VISIBLE
        }

        for (number in callerIdNumbersResponse.numbers) {
            // Each number is a map, and only its first entry is used, its key and value becoming
            // one CallerIdEntry. Each map must hold at least one entry.
            val entry = number.entries.toTypedArray()[0]
            val phoneNumber = CallerIdEntry(entry.key, entry.value)
            numbers.add(phoneNumber)
            Logger.debug("CallerIdDialogFragment", "phoneNumber: $phoneNumber")
        }

        adapter.insertOtherNumbers(numbers)
    }

    /**
     * Confirm is enabled only when the pick differs from the saved number. If nothing is saved,
     * the saved value is "", so any non-empty pick enables it.
     */
    override fun onCallerIdSelected(selectedNumber: String) {
        Logger.debug("CallerIdDialogFragment", "onClick")
        val savedCallerIdNumber = viewModel.preferences.getString("CALLER_ID_NUMBER", "")
        dialogView?.findViewById<TextView>(R.id.positiveButton)?.isEnabled =
            savedCallerIdNumber != selectedNumber
    }

    private fun setupRecyclerView(dialogView: View) {
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.callerIdRecyclerView)
        adapter.insertDefault()
        val layoutManager = LinearLayoutManager(dialogView.context)

        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(LineDividerDecoration(dialogView.context))
    }

    private fun setupButtons(dialogView: View) {
        val positiveButton = dialogView.findViewById<TextView>(R.id.positiveButton)
        val negativeButton = dialogView.findViewById<TextView>(R.id.negativeButton)

        // Confirm starts disabled and is turned on by onCallerIdSelected once a different number
        // is chosen.
        positiveButton.isEnabled = false

        positiveButton.setOnClickListener {
            confirmSelection()
        }
        negativeButton.setOnClickListener {
            dismiss()
        }
    }

    private fun setupLayoutHeight(dialogView: View) {
        val mainConstraintLayout =
            dialogView.findViewById<ConstraintLayout>(R.id.mainConstraintView)

        // Uses the whole display height, not the window height. For example, 2400 px gives a
        // minimum of 1200 px.
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        Logger.debug("CallerIdDialogFragment", "screenHeight: $screenHeight")
        mainConstraintLayout.minHeight = screenHeight / 2
    }

    private fun observeBlockState() {
        // Observed with this fragment as lifecycle owner. True adds the anonymous entry and false
        // removes it, so the list follows the block setting while the dialog is open.
        viewModel.callerIdBlockedData.observe(this, Observer { hasAnonymous ->
            Logger.debug("CallerIdDialogFragment", "observeCallerIdBlockEnabled: $hasAnonymous")
            if (hasAnonymous) {
                adapter.insertAnonymous()
            } else {
                adapter.removeAnonymous()
            }
        })
    }

    private fun confirmSelection() {
        // When the feature is not enabled in settings, a toast is shown and the dialog stays open.
        if (!viewModel.isEnabledInSettings()) {
            Toast.makeText(
                context,
                R.string.check_network_connection,
                Toast.LENGTH_SHORT
            ).show()

            return
        }

        val savedCallerIdNumber = viewModel.preferences.getString("CALLER_ID_NUMBER", "")

        // An unchanged selection returns without dismissing, so the dialog stays open.
        if (savedCallerIdNumber == adapter.selectedNumber) {
            return
        }

        val profileExtension = viewModel.profileName
        val anonymous = requireContext().getString(R.string.anonymous)

        // blockCallerIdAlways saves the anonymous label as the number. Matching that label here
        // means blocking was on, so it is lifted first, before the new choice is applied.
        if (savedCallerIdNumber == anonymous) {
            viewModel.dashboardResponse?.setCallerIdBlocked(false)

            EventBus.getDefault().post(PwEvents.BlockCallerId(false, false))
            EventBus.getDefault().post(CallerIdRefreshEvent())
        }

        // The profile name turns caller ID off and the anonymous label blocks it. Any other number
        // asks how long it should apply.
        if (adapter.selectedNumber == profileExtension) {
            disableCallerId()
        } else if (adapter.selectedNumber == anonymous) {
            blockCallerIdAlways()
        } else {
            openDurationDialog()
        }

        // The duration dialog is a separate dialog, so this one closes while it stays up. Its
        // buttons still use this fragment's viewModel and adapter.
        dismiss()
    }

    /**
     * Turns the number off, marks the choice as permanent and posts a block event. It then stores
     * the anonymous label as the saved number.
     */
    private fun blockCallerIdAlways() {
        viewModel.preferences.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", false).apply()
        viewModel.preferences.edit().putBoolean("CALLER_ID_NUMBER_ALWAYS", true).apply()

        EventBus.getDefault().post(PwEvents.BlockCallerId(true, false))

        saveSelectedNumber()
    }

    /**
     * Turns caller ID off and notifies the settings holder. The profile name is then stored as the
     * saved number.
     */
    private fun disableCallerId() {
        viewModel.preferences.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", false).apply()
        viewModel.settingsHolder.notifyChanged()

        saveSelectedNumber()
    }

    private fun registerEventBus() {
        EventBus.getDefault().apply {
            if (!isRegistered(this@CallerIdDialogFragment)) {
                register(this@CallerIdDialogFragment)
            }
        }
    }

    private fun unregisterEventBus() {
        EventBus.getDefault().apply {
            if (isRegistered(this@CallerIdDialogFragment)) {
                unregister(this@CallerIdDialogFragment)
            }
        }
    }

    /**
     * "Always" keeps the number for every call, "one time" clears the always flag, and cancel
     * dismisses without saving anything. Both saving buttons notify the settings holder before
     * storing the number.
     */
    private fun openDurationDialog() {
        val builder =
            androidx.appcompat.app.AlertDialog.Builder(requireContext(), R.style.AlertDialog)
                .setCancelable(true)
                .setTitle(R.string.caller_id_duration)
                .setMessage(R.string.caller_id_always)
                .setPositiveButton(R.string.always) { _, _ ->
                    viewModel.preferences.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", true)
                        .apply()
                    viewModel.preferences.edit().putBoolean("CALLER_ID_NUMBER_ALWAYS", true)
                        .apply()
                    viewModel.settingsHolder.notifyChanged()

                    saveSelectedNumber()
                }
                .setNegativeButton(R.string.one_time) { _, _ ->
                    viewModel.preferences.edit().putBoolean("CALLER_ID_NUMBER_ENABLED", true)
                        .apply()
                    viewModel.preferences.edit().putBoolean("CALLER_ID_NUMBER_ALWAYS", false)
                        .apply()
                    viewModel.settingsHolder.notifyChanged()

                    saveSelectedNumber()
                }
                .setNeutralButton(R.string.cancel) { _, _ ->
                    dismiss()
                }

        builder.show()
    }

    /**
     * Every caller writes its flags before this runs, so the change event is posted only after
     * both flags and number are written.
     */
    private fun saveSelectedNumber() {
        viewModel.preferences.edit().putString("CALLER_ID_NUMBER", adapter.selectedNumber)
            .apply()
        EventBus.getDefault().post(PwEvents.CallerIdNumberChanged(true))
    }
}
