/*
 * Bottom sheet that acts on one participant, found by index in either the selected or the filtered
 * list of the activity-scoped MeetingsViewModel that MeetingParticipantsFragment also uses.
 * newInstance stores the index and mode in arguments. onActivityCreated builds the view model,
 * reads both values back, then binds name, avatar and role buttons, since bindDetails needs all
 * three. The buttons set the participant's role to 15 or 10, or remove it, through upcomingFilter
 * and then close the sheet. The other fragment's list observer then redraws.
 */
package app.meeting2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ParticipantMoreOptionsBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import meeting.RequestParticipant

class ParticipantActionsSheet: BottomSheetDialogFragment() {
    private var binding: ParticipantMoreOptionsBinding? = null
    private lateinit var viewModel: MeetingsViewModel
    private var usingParticipants: Boolean = false
    /**
     * -1 marks a missing index; every apply method returns early on it.
     */
    private var meetingItemIndex: Int = -1

    /**
     * Called with the fragment arguments. A null bundle, or an index of -1, dismisses the sheet; a
     * missing index key reads as 0, not -1.
     */
    private fun restoreArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            usingParticipants = savedInstanceState.getBoolean("KEY_IS_USING_PARTICIPANTS")
            meetingItemIndex = savedInstanceState.getInt("KEY_MEETING_ITEM_INDEX")
            if (meetingItemIndex == -1) {
                // dismiss does not return from onActivityCreated, so bindDetails still runs
                // afterward with the current fields.
                dismiss()
            }
        } else {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ParticipantMoreOptionsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViewModel()
        // Must precede bindDetails, which reads usingParticipants and indexes with
        // meetingItemIndex.
        restoreArguments(arguments)
        bindDetails()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initViewModel() {
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        val sessionComponents = App.getInstance().appContainer.getActivityPresenter(requireActivity())
        meetingViewModelFactory = MeetingsViewModelFactory(sessionComponents)
        viewModel = ViewModelProvider((requireActivity() as MeetingViewModelOwner).viewModelStore, meetingViewModelFactory).get(MeetingsViewModel::class.java)
    }

    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory

    private fun bindDetails() {
        val participant: RequestParticipant? = when {
            usingParticipants -> {
                // A null LiveData value gives a null participant, so the name and avatar receive
                // null.
                viewModel.upcomingFilter.selectedParticipantsLiveData.value?.get(meetingItemIndex)
            }
            else -> {
                viewModel.upcomingFilter.filteredParticipantsLiveData.value?.get(meetingItemIndex)
            }
        }
        binding!!.nameTextView.text = participant?.name
        binding!!.avatarContactIconView.setAvatarUrl(participant?.avatarFileName)

        // Co-organizer buttons appear only when the profile allows several organizers and for a
        // participant with an extension. A role other than 10, 15 or 20 leaves both buttons as the
        // layout set them.
        if (viewModel.isMeetingMultipleOrganizers() && !participant?.extension.isNullOrEmpty()) {
            // Role 10 can be made co-organizer, role 15 can be reverted to 10, role 20 offers neither
            when (participant?.role) {
                10 -> {
                    binding!!.assignCoOrganizerButton.visibility = View.VISIBLE
                    binding!!.removeCoOrganizerButton.visibility = View.GONE
                }

                15 -> {
                    binding!!.assignCoOrganizerButton.visibility = View.GONE
                    binding!!.removeCoOrganizerButton.visibility = View.VISIBLE
                }

                20 -> {
                    binding!!.assignCoOrganizerButton.visibility = View.GONE
                    binding!!.removeCoOrganizerButton.visibility = View.GONE
                }
            }
        } else {
            binding!!.assignCoOrganizerButton.visibility = View.GONE
            binding!!.removeCoOrganizerButton.visibility = View.GONE
        }

        // Listeners are set whatever the visibility: the assign button writes role 15
        // (applyBlock), and the remove button writes role 10 (applyPromote).
        binding!!.assignCoOrganizerButton.setOnClickListener(::onBlockClicked)
        binding!!.removeCoOrganizerButton.setOnClickListener(::onPromoteClicked)
        binding!!.removeParticipantButton.setOnClickListener(::onDeleteClicked)
    }

    private fun onBlockClicked(view: View) {
        applyBlock()
    }

    private fun onPromoteClicked(view: View) {
        applyPromote()
    }

    private fun onDeleteClicked(view: View) {
        applyDelete()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    private fun applyBlock() {
        if (meetingItemIndex == -1) {
            return
        }
        when {
            // Writes role 15 by index into the active list. The observing fragment redraws from
            // the updated LiveData.
            usingParticipants -> viewModel.upcomingFilter.updateSelectedParticipantStatus(meetingItemIndex, 15)
            else -> viewModel.upcomingFilter.updateParticipantStatus(meetingItemIndex, 15)
        }
        dismiss()
    }

    private fun applyPromote() {
        if (meetingItemIndex == -1) {
            return
        }
        when {
            // Writes role 10 by index into the active list, then closes the sheet.
            usingParticipants -> viewModel.upcomingFilter.updateSelectedParticipantStatus(meetingItemIndex, 10)
            else -> viewModel.upcomingFilter.updateParticipantStatus(meetingItemIndex, 10)
        }
        dismiss()
    }

    private fun applyDelete() {
        if (meetingItemIndex == -1) {
            return
        }
        when {
            usingParticipants -> {
                viewModel.upcomingFilter.removeSelectedParticipant(meetingItemIndex)
                dismiss()
            }
            else -> {
                // In the filtered list, the participant matching the current user id cannot be
                // removed: a toast shows and the sheet stays open. The selected list has no such
                // check.
                if (viewModel.upcomingFilter.matchesProfileExtension(meetingItemIndex, viewModel.getUserId())) {
                    Toast.makeText(requireContext(), R.string.can_not_remove_organizer, Toast.LENGTH_SHORT).show()
                } else {
                    viewModel.upcomingFilter.removeParticipant(meetingItemIndex)
                    dismiss()
                }
            }
        }
    }

    companion object {
        /**
         * These keys must match the ones restoreArguments reads.
         */
        fun newInstance(meetingItemIndex: Int, usingParticipants: Boolean): ParticipantActionsSheet {
            val fragment = ParticipantActionsSheet()
            val args = Bundle().apply {
                putInt("KEY_MEETING_ITEM_INDEX", meetingItemIndex)
                putBoolean("KEY_IS_USING_PARTICIPANTS", usingParticipants)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
