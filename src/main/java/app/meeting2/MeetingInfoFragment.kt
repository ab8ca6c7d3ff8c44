package app.meeting2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.auth.CredentialStore
import app.meeting3.MeetingItem
import app.meeting3.MeetingParticipantItem
import app.meeting3.MeetingWithParticipantsState
import app.meeting3.RecurrenceRule
import app.meeting3.ScheduleMeetingViewModel
import app.ui.binding.FragmentMeetingInfoBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import meeting.RequestParticipant

/**
 * One meeting, opened from the meetings list or a meeting notification: its name, state, date and
 * time, recurrence, number and description, a button that joins it by its link, and its
 * participants. Shares the meetings screens' view model, which loads the meeting with its
 * participants from the connector. Its host can edit it: the loaded state becomes both the edited
 * state and the state that the edit screen compares with (upcomingFilter and pastFilter).
 */
class MeetingInfoFragment : Fragment() {

    private var binding: FragmentMeetingInfoBinding? = null
    private lateinit var viewModel: MeetingsViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = FragmentMeetingInfoBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        val factory = MeetingsViewModelFactory(App.getInstance().appContainer.getActivityPresenter(requireActivity()))
        viewModel = ViewModelProvider((requireActivity() as MeetingsScreenViewModelStoreOwner).viewModelStore, factory)[MeetingsViewModel::class.java]

        val b = binding ?: return
        b.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        b.toolbar.setNavigationOnClickListener { (requireActivity() as MeetingsScreenNavigation).dismiss() }
        viewModel.participants.observe(viewLifecycleOwner) { state -> show(state) }
        viewModel.retrieveMeetingWithParticipants(requireArguments().getString(BUNDLE_MEETING_ID, ""))
    }

    private fun show(state: MeetingWithParticipantsState?) {
        val b = binding ?: return
        b.progressBar.visibility = if (state?.isLoading == true) View.VISIBLE else View.GONE
        b.errorText.text = state?.errorMessage ?: ""
        val meeting = state?.meetingItem
        b.joinButton.visibility = if (meeting?.joinLink.isNullOrEmpty()) View.GONE else View.VISIBLE
        b.editButton.visibility = if (meeting != null && meeting.hostExtension == viewModel.getUserId() && meeting.status != 2) View.VISIBLE else View.GONE
        b.participantsContainer.removeAllViews()
        if (meeting == null) return

        val context = requireContext()
        b.toolbar.title = meeting.name
        b.nameText.text = meeting.name
        b.statusText.text = meeting.getStatusText(context)
        b.dateText.text = meeting.formatStartDate(context, viewModel.getDateFormatter())
        b.timeText.text = meeting.formatTimeRange(context)
        b.recurrenceText.text = RecurrenceRule(meeting).describe(context)
        b.numberText.text = getString(R.string.meeting_number) + ": " + (meeting.number ?: "")
        b.descriptionText.text = meeting.description ?: ""
        b.joinButton.setOnClickListener { join(meeting) }
        b.editButton.setOnClickListener { edit(meeting, state.participantList.orEmpty()) }
        state.participantList?.forEach { participant ->
            b.participantsContainer.addView(TextView(context).apply {
                text = participant.email ?: participant.extension ?: ""
                setPadding(0, 8, 0, 8)
            })
        }
    }

    private fun join(meeting: MeetingItem) {
        val uri = viewModel.getMeetingUri(meeting.joinLink!!, viewModel.getProfileName(), CredentialStore.INSTANCE.email ?: "")
        try {
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), R.string.failed_to_join_meeting, Toast.LENGTH_SHORT).show()
        }
    }

    /** Opens the schedule screen in its edit form (the update goes back past this screen). */
    private fun edit(meeting: MeetingItem, participants: List<MeetingParticipantItem>) {
        fun selection() = participants.map { RequestParticipant(it.email, it.extension, it.role, null, it.email ?: it.extension ?: "") }
        viewModel.upcomingFilter = ScheduleMeetingViewModel(meeting, selection(), meeting.meetingId, viewModel.getDateFormatter())
        viewModel.pastFilter = ScheduleMeetingViewModel(meeting, selection(), meeting.meetingId, viewModel.getDateFormatter())
        (requireActivity() as MeetingsScreenNavigation).showJoinOptions(true, true, false, meeting.name, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.clearParticipants()
        binding = null
    }

    companion object {
        const val BUNDLE_MEETING_ID = "BUNDLE_MEETING_ID"

        fun newInstance(meetingId: String) = MeetingInfoFragment().apply {
            arguments = Bundle().apply { putString(BUNDLE_MEETING_ID, meetingId) }
        }
    }
}
