/*
 * Joins a meeting by the number typed into a bottom sheet. onViewCreated calls initChatUnread
 * before building the view-model factory from appContainer.chatUnread, and onDestroyView calls
 * clearChatUnread. Pressing join with an empty field only shows a toast; otherwise a coroutine
 * calls joinMeeting on the IO dispatcher and then, on the main thread, shows an error, starts the
 * join intent or shows a failure toast. Every path through that coroutine ends by dismissing the
 * sheet.
 */
package app.meeting2

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.binding.JoinMeetingBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.groupicon.Logger

class JoinMeetingBottomSheet : BottomSheetDialogFragment() {
    private var _binding: JoinMeetingBinding? = null

    companion object {
        fun newInstance(): JoinMeetingBottomSheet {
            // The arguments bundle is set but holds no entries.
            val args = Bundle()

            val fragment = JoinMeetingBottomSheet()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    private lateinit var joinMeetingViewModel: MeetingViewModel
    private lateinit var joinFactory: MeetingViewModelFactory

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = JoinMeetingBinding.inflate(inflater, container, false)
        binding.title.typeface = App.getInstance().boldTypeface
        binding.description.typeface = App.getInstance().regularTypeface
        binding.label.typeface = App.getInstance().boldTypeface
        val view = binding.root
        return view
    }

    private val binding: JoinMeetingBinding
        get() = _binding!!

    override fun onDestroyView() {
        // Runs before super.onDestroyView, pairing with initChatUnread in onViewCreated.
        App.getInstance().appContainer.clearChatUnread()
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.getInstance().appContainer.initChatUnread()
        // Throws NullPointerException if initChatUnread left chatUnread null.
        joinFactory = MeetingViewModelFactory(App.getInstance().appContainer.chatUnread!!)
        joinMeetingViewModel =
            ViewModelProvider(this, joinFactory).get(MeetingViewModel::class.java)
        binding.numberInput.requestFocus()
        binding.joinButton.setOnClickListener {
            val number = binding.numberInput.text.toString()
            binding.progressBar.visibility = View.VISIBLE
            if (number.isNotEmpty()) {
                // lifecycleScope is cancelled when the fragment is destroyed, which also stops the
                // main-thread block below from running afterwards.
                lifecycleScope.launch(Dispatchers.IO) {
                    Logger.debug("JoinMeetingByNumberBs", "Analytics: join meeting")
                    joinMeetingViewModel.analyticsRepository.setLoading(true)
                    // May return null; both null and non-null results are handled below.
                    val meetingAccess = joinMeetingViewModel.joinMeeting(number)
                    withContext(Dispatchers.Main) {
                        // A null meetingAccess gives a null errorMessage here and a null joinLink
                        // below, so it ends in the failed_to_join_meeting toast.
                        val errorMessage =
                            meetingAccess?.getErrorMessage(requireContext())
                        if (errorMessage != null) {
                            Toast.makeText(
                                requireContext(), errorMessage,
                                Toast.LENGTH_SHORT
                            ).show()
                            dismiss()
                            // Leaves the block early, so the progress bar is not hidden on this
                            // path before the sheet closes.
                            return@withContext
                        }
                        val joinLink = meetingAccess?.getJoinLink()
                        binding.progressBar.visibility = View.GONE
                        if (joinLink != null) {
                            val intent =
                                joinMeetingViewModel.getJoinIntent(joinLink)

                            try {
                                requireActivity().startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(
                                    requireContext(),
                                    R.string.failed_to_join_meeting,
                                    Toast.LENGTH_SHORT
                                ).show()
                                e.printStackTrace()
                            }
                        } else {
                            Toast.makeText(
                                requireContext(),
                                R.string.failed_to_join_meeting,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // Reached after both a successful start and either failure toast.
                        dismiss()
                    }
                }
            }  else {
                Toast.makeText(requireContext(), R.string.meeting_number_empty, Toast.LENGTH_SHORT).show()
            }
        }
        binding.cancelButton.setOnClickListener { dismiss() }
    }
}
