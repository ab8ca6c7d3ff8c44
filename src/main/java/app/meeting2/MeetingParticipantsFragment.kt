/*
 * Builds a meeting's participant list, working either on the selected-participants list or the
 * filtered list of the view model's upcomingFilter, chosen once by the
 * "BUNDLE_IS_USING_PARTICIPANTS" argument. The view model comes from the host activity's
 * ViewModelStore, so this fragment and ParticipantActionsSheet act on the same lists. Entries
 * arrive from the contact picker (request code 1) or an email dialog, each becoming a
 * RequestParticipant with role 10 and routed by addParticipants. The observed LiveData then
 * refills the adapter and the title. Tapping a row opens ParticipantActionsSheet with the row
 * position and the same mode flag.
 */
package app.meeting2

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import app.chat.Extension
import app.groupicon.Logger
import util.ValidationUtils
import app.ui.binding.FragmentCreateMeetingParticipantBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.ui.main.PickContactsActivity
import meeting.RequestParticipant
import meeting.toRequestParticipant

class MeetingParticipantsFragment : Fragment(), ExtensionListAdapter.ExtensionSelectionListener {
    private var binding: FragmentCreateMeetingParticipantBinding? = null

    private lateinit var viewModel: MeetingsViewModel
    /**
     * Set in onViewCreated and never changed after; picks which of the two lists every read and
     * write in this fragment uses.
     */
    private var usingParticipants: Boolean = false

    private lateinit var adapter: ExtensionListAdapter
    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCreateMeetingParticipantBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key gives false, so the fragment uses the filtered list and hides
        // the title and the switch.
        usingParticipants = arguments?.getBoolean("BUNDLE_IS_USING_PARTICIPANTS") ?: false
        initViewModel()
        // Order matters: the adapter takes organizer settings, role and user id from the view
        // model, so initViewModel must run first. setupViews must come after, because
        // setupRecycler attaches this adapter.
        adapter = ExtensionListAdapter(this, viewModel.isMeetingMultipleOrganizers(), viewModel.getCurrentUserRole(), viewModel.getUserId())
        setupViews()
    }

    private fun initViewModel() {
        // The presenter is registered before it is fetched, and the factory is built from the
        // fetched session object.
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        val sessionComponents = App.getInstance().appContainer.getActivityPresenter(requireActivity())
        meetingViewModelFactory = MeetingsViewModelFactory(sessionComponents)
        // Scoping to the activity's store, not this fragment's, makes the action sheet's identical
        // call return the same MeetingsViewModel and so the same lists. The cast throws
        // ClassCastException if the host activity does not implement MeetingViewModelOwner.
        viewModel = ViewModelProvider((requireActivity() as MeetingViewModelOwner).viewModelStore, meetingViewModelFactory).get(MeetingsViewModel::class.java)
    }

    private fun setupViews() {
        setupRecycler()

        with(getBinding()) {
            addParticipantsTextView.setOnClickListener(::onAddContactsClicked)
            inviteByEmailTextView.setOnClickListener(::onInviteByEmailClicked)
            if (usingParticipants) {
                titleTextView.visibility = View.VISIBLE
                titleTextView.text = getString(R.string.participants)
                meetingSwitch.visibility = View.VISIBLE
                // The click listener reads isChecked after the toggle and passes it to setAllDay
                // on the filter.
                meetingSwitch.setOnClickListener { onSelectAllChanged(this, it) }
            } else {
                titleTextView.visibility = View.GONE
                meetingSwitch.visibility = View.GONE
            }
        }
    }

    private fun onAddContactsClicked(view: View) {
        openContactPicker()
    }

    private fun onInviteByEmailClicked(view: View) {
        showInviteByEmailDialog()
    }

    private fun onSelectAllChanged(binding: FragmentCreateMeetingParticipantBinding, view: View) {
        viewModel.upcomingFilter.setAllDay(binding.meetingSwitch.isChecked)
    }

    private fun setupRecycler() {
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL).apply {
            ContextCompat.getDrawable(requireContext(), R.drawable.line_divider)?.let {
                setDrawable(it)
            }
        }
        getBinding().participantsRecyclerView.addItemDecoration(divider)
        getBinding().participantsRecyclerView.adapter = adapter
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed and binding
        // is null. Each emission replaces the adapter data and then rebuilds the title, which
        // counts adapter.itemCount, so setExtensions must come first.
        observeParticipants()
    }

    private fun observeParticipants() {
        if (usingParticipants) {
            viewModel.upcomingFilter.selectedParticipantsLiveData.observe(viewLifecycleOwner) {
                adapter.setExtensions(it)
                updateTitle()
            }
        } else {
            viewModel.upcomingFilter.filteredParticipantsLiveData.observe(viewLifecycleOwner) {
                adapter.setExtensions(it)
                updateTitle()
            }
        }
    }

    private fun openContactPicker() {
        // The emails already in the active list go into the picker intent.
        val selectedEmails = if (usingParticipants) viewModel.upcomingFilter.getSelectedEmails() else viewModel.upcomingFilter.getFilteredEmails()
        val intent = PickContactsActivity.createConferenceIntent(requireContext(), selectedEmails, arrayListOf(), "", -1, true)
        // Request code 1 is the only one onActivityResult accepts.
        startActivityForResult(intent, 1)
    }

    private fun showInviteByEmailDialog() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_with_edit_text, null)

        val dialog = AlertDialog.Builder(requireActivity(), R.style.AlertDialog)
            .setTitle(getString(R.string.invite_by_email))
            .setView(dialogView)
            .setPositiveButton(R.string.invite, ::onInviteDialogPositive)
            .setNegativeButton(R.string.cancel, ::onInviteDialogNegative)
            .create()
        // show must come before getButton, because AlertDialog creates its buttons only when
        // shown.
        dialog.show()
        // Replaces the default handler so the dialog stays open while the input is invalid
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            onInviteEmailSubmitted(dialogView, dialog, it)
        }
    }

    private fun onInviteDialogPositive(dialog: DialogInterface, which: Int) {
    }

    private fun onInviteDialogNegative(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Checks run in order: empty, then email format, then duplicate. Each failure sets an error on
     * the field and leaves the dialog open; only a new valid address dismisses it. Example: typing
     * an address already in the list shows email_address_added.
     */
    private fun onInviteEmailSubmitted(dialogView: View?, dialog: AlertDialog, innerView: View) {
        val field = dialogView?.findViewById<EditText>(R.id.alertDialogEditText)
        val email = field?.text?.toString()

        if (email.isNullOrEmpty()) {
            field?.error = getString(R.string.label_field_neccessary)
        } else if (!ValidationUtils.isValidEmail(email)) {
            field?.error = getString(R.string.not_valid_email_address)
        } else {
            // An invited address becomes a participant with role 10, with the email passed as both
            // the first and last argument.
            val requestParticipant = RequestParticipant(email, null, 10, null, email)
            val participants = when {
                usingParticipants -> viewModel.upcomingFilter.selectedParticipantsLiveData.value
                else -> viewModel.upcomingFilter.filteredParticipantsLiveData.value
            }
            // The duplicate test uses RequestParticipant equality against the current LiveData
            // value; a null list counts as no duplicate.
            if (participants?.contains(requestParticipant) == true) {
                field?.error = getString(R.string.email_address_added)
            } else {
                addParticipants(listOf(requestParticipant))
                dialog.dismiss()
            }
        }
    }

    private fun addParticipants(participants: List<RequestParticipant>) {
        when {
            usingParticipants -> viewModel.upcomingFilter.addSelectedParticipants(participants)
            else -> viewModel.upcomingFilter.addParticipants(participants)
        }
    }

    private fun updateTitle() {
        val builder = SpannableStringBuilder().append(SpannableString(getString(R.string.participants)))
        // The count suffix is added only for a non-empty list. With 3 rows the title is the
        // participants label plus " (3)", the suffix drawn at 80% size; with 0 rows only the label
        // shows.
        if (adapter.itemCount > 0) {
            val counters = SpannableString(" (${adapter.itemCount})").apply {
                setSpan(RelativeSizeSpan(0.8f), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            builder.append(counters)
        }
        getBinding().titleTextView.text = builder
    }

    private fun getBinding(): FragmentCreateMeetingParticipantBinding {
        // Throws IllegalStateException when called outside the span from onCreateView to
        // onDestroyView.
        return checkNotNull(binding)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding frees the view tree; later getBinding calls fail at once instead of
        // touching stale views.
        binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("CreateMeetingParticipan", "onActivityResult: ")
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result, another request code or a null intent adds nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
            val extensions = data.getParcelableArrayListExtra<Extension>("EXTRA_SELECTED_EXTENSIONS")
            // A missing extra becomes an empty list, which still goes to addParticipants; each
            // Extension is converted with role 10.
            val requestParticipants = extensions?.map { it.toRequestParticipant(10) } ?: emptyList()
            addParticipants(requestParticipants)
        }
    }

    companion object {
        /**
         * Writes the mode flag under the same key that onViewCreated reads.
         */
        fun newInstance(usingParticipants: Boolean): MeetingParticipantsFragment {
            val fragment = MeetingParticipantsFragment()
            val args = Bundle().apply {
                putBoolean("BUNDLE_IS_USING_PARTICIPANTS", usingParticipants)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The position indexes the same LiveData list in the sheet, so it must still match that list
     * when the sheet binds.
     */
    override fun onPositionSelected(position: Int) {
        val fragment = ParticipantActionsSheet.newInstance(position, usingParticipants)
        fragment.show(parentFragmentManager, null)
    }
}
