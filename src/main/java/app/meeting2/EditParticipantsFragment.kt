/*
 * Lets the user set the all-day flag and the participant list of the meeting held in the shared
 * MeetingsViewModel's upcomingFilter. onViewCreated reads the arguments, obtains the view model
 * from the host activity's store and calls setupViews. setupViews binds the switch, opens the
 * participant dialog on click and observes the selected participants to show their count. It then
 * seeds the selection from extension ids passed in the arguments.
 */
package app.meeting2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import meeting.RequestParticipant
import app.ui.binding.EditParticipantBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App

class EditParticipantsFragment : Fragment() {

    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory
    private lateinit var viewModel: MeetingsViewModel

    private var _binding: EditParticipantBinding? = null
    private val binding get() = _binding!!

    private var isEdit: Boolean = false

    private fun setupViews() {
        binding.apply {
            // The switch starts from the stored flag and writes back on each click, so the view
            // model follows the last tap.
            createMeetingSwitch.isChecked = viewModel.upcomingFilter.isAllDay
            createMeetingSwitch.setOnClickListener {
                viewModel.upcomingFilter.isAllDay = binding.createMeetingSwitch.isChecked
            }
            editParticipantsText.setOnClickListener {
                EditParticipantsDialogFragment.newInstance().show(parentFragmentManager, "EditParticipantsDialogFragment")
            }


            // A null or empty list shows the generic edit label; otherwise the label carries the
            // participant count, for example 3.
            viewModel.upcomingFilter.selectedParticipantsLiveData.observe(viewLifecycleOwner) { participants ->
                if (participants.isNullOrEmpty()) {
                    editParticipantsText.text = getString(R.string.edit_participants)
                } else {
                    editParticipantsText.text = getString(R.string._participants, participants.size)
                }
            }
        }

        loadParticipants()
    }

    private fun initViewModel() {
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        val activityPresenter = App.getInstance().appContainer.getActivityPresenter(requireActivity())
        meetingViewModelFactory = MeetingsViewModelFactory(activityPresenter)
        // Same lookup as in CreateMeetingScheduleFragment, so both fragments in one host activity
        // work on the same upcomingFilter.
        val ownerModel = requireActivity() as MeetingViewModelOwner
        val viewModelStore = ownerModel.viewModelStore
        viewModel = ViewModelProvider(viewModelStore, meetingViewModelFactory)[MeetingsViewModel::class.java]
    }

    private fun loadParticipants() {
        val extensions = arguments?.getStringArrayList(BUNDLE_MEETING_EXTENSION_LIST)
        // Without the argument the current selection is left untouched; an empty list passes an
        // empty selection on.
        if (extensions != null) {
            val participants = ArrayList<RequestParticipant>(extensions.size)
            extensions.forEach { id ->
                val extension = App.getInstance().extensionsById[id]
                participants.add(RequestParticipant(
                    extension?.getEmail(),
                    extension?.getExtension(),
                    10,
                    extension?.getAvatar(),
                    extension?.getName() ?: ""
                ))
            }
            // Runs on every onViewCreated, so the list from the arguments is handed to
            // setSelectedParticipants again whenever the view is recreated.
            viewModel.upcomingFilter.setSelectedParticipants(participants)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isEdit = arguments?.getBoolean(BUNDLE_IS_EDIT) ?: false
        initViewModel()
        setupViews()
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = EditParticipantBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * A null extensionList is stored as null, which loadParticipants treats as no preset
         * participants.
         */
        fun newInstance(isEdit: Boolean, extensionList: ArrayList<String>?) = EditParticipantsFragment().apply {
            arguments = Bundle().apply {
                putBoolean(BUNDLE_IS_EDIT, isEdit)
                putStringArrayList(BUNDLE_MEETING_EXTENSION_LIST, extensionList)
            }
        }

        const val BUNDLE_IS_EDIT = "BUNDLE_IS_EDIT"
        const val BUNDLE_MEETING_EXTENSION_LIST = "BUNDLE_MEETING_EXTENSION_LIST"
    }
}
