/*
 * Builds and submits either an instant meeting or a scheduled meeting (new or edited), chosen by
 * three boolean arguments. onViewCreated reads those flags, sets up the toolbar, gets a
 * MeetingsViewModel from the host activity's ViewModelStore, and places the schedule and
 * participants child fragments. Instant meetings start from the start button; scheduled ones start
 * from the Done menu item. The Done item either creates a meeting or turns the difference between
 * the edited filter (upcomingFilter) and the initial filter (pastFilter) into a JSON patch plus
 * participant calls. Network work runs on Dispatchers.IO and results come back on Main. The host
 * activity must implement MeetingsScreenNavigation and MeetingsScreenViewModelStoreOwner, because
 * both are reached through unchecked casts.
 */
package app.meeting2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.addCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.base.BaseDrawerActivity
import app.groupicon.Logger
import app.meeting.MeetingResponsePayload
import app.meeting.MeetingResponsePayload.MeetingResponse
import app.meeting.UpdateMeetingRequest
import app.ui.binding.FragmentCreateMeetingBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.SessionComponents
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import meeting.RequestParticipant
import meeting.RequestParticipantPayload
import meeting.toParticipantPayload

class CreateMeetingFragment : Fragment() {

    companion object {

        /**
         * Stores the flags, name and extension list under string keys that onViewCreated,
         * addScheduleFragment and addParticipantsFragment read back. name and list may be null,
         * and list is read only when isScheduled is true.
         */
        fun newInstance(
            isScheduled: Boolean,
            isEdit: Boolean,
            disableRecurring: Boolean,
            name: String?,
            list: ArrayList<String>?
        ) =
            CreateMeetingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("BUNDLE_IS_SCHEDULED", isScheduled)
                    putBoolean("BUNDLE_IS_EDIT", isEdit)
                    putBoolean("BUNDLE_DISABLE_RECURRING", disableRecurring)
                    putString("BUNDLE_MEETING_NAME", name)
                    putStringArrayList("BUNDLE_MEETING_EXTENSION_LIST", list)
                }
            }
    }

    /**
     * Filled from arguments in onViewCreated. isScheduled picks the toolbar title, menu, child
     * fragments and start button visibility, isEdit picks update over create on Done, and
     * disableRecurring goes to the schedule fragment and decides the second dismiss after an
     * update.
     */
    private var isScheduled = false
    private var isEdit = false
    private var disableRecurring = false
    /**
     * Set in onCreateView and cleared in onDestroyView; every access uses !!, so it holds a value
     * only between those two callbacks.
     */
    private var binding: FragmentCreateMeetingBinding? = null
    /**
     * Both are assigned in initViewModel, which onViewCreated calls before anything reads them.
     */
    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory
    private lateinit var viewModel: MeetingsViewModel

    /**
     * Turns a create response into UI. On success, a non-null message is handed to openMeetingUri,
     * which leaves this screen and opens the meeting; a null message just dismisses. Either way
     * the success toast uses messageRes. Response codes not listed fall into the empty else branch
     * and show nothing.
     */
    private fun showMeetingResponse(response: MeetingResponse, messageRes: Int) {
        when (response.responseCode) {
            MeetingResponsePayload.ResponseCode.RESPONSE_SUCCESS -> {
                val message = response.message
                if (message != null) {
                    openMeetingUri(message)
                    Toast.makeText(
                        requireContext(),
                        messageRes,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    (requireActivity() as MeetingsScreenNavigation).dismiss()
                    Toast.makeText(
                        requireContext(),
                        messageRes,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // When detail is null the error is silent.
            MeetingResponsePayload.ResponseCode.RESPONSE_DEFAULT_ERROR -> {
                response.detail?.let {
                    Toast.makeText(
                        requireContext(),
                        it,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            MeetingResponsePayload.ResponseCode.RESPONSE_NO_LICENSE -> {
                Toast.makeText(
                    requireContext(),
                    R.string.no_meeting_license,
                    Toast.LENGTH_LONG
                ).show()
            }
            MeetingResponsePayload.ResponseCode.RESPONSE_MEETING_NOT_FOUND -> {
                Toast.makeText(
                    requireContext(),
                    R.string.meeting_server_not_found,
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
            }
        }
    }

    /**
     * The flags are read first because every setup step after them branches on isScheduled. With
     * no arguments all three default to false, which gives an instant, non-edit meeting.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isScheduled = arguments?.getBoolean("BUNDLE_IS_SCHEDULED") ?: false
        isEdit = arguments?.getBoolean("BUNDLE_IS_EDIT") ?: false
        disableRecurring = arguments?.getBoolean("BUNDLE_DISABLE_RECURRING") ?: false

        setupToolbar()
        initViewModel()
        addScheduleFragment()
        addParticipantsFragment()
        setupStartButton()
        registerBackCallback()
    }

    /**
     * Only scheduled meetings get the Done item, so onScheduleMeetingClick and
     * onUpdateMeetingClick are reachable only when the schedule child fragment exists.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (isScheduled) {
            inflater.inflate(R.menu.menu_done, menu)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Done goes to update when editing and to create otherwise. The method then returns the
     * superclass result in every case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        if (id == R.id.menu_item_done) {
            if (!isEdit) {
                onScheduleMeetingClick()
            } else {
                onUpdateMeetingClick()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = FragmentCreateMeetingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The view model lives in the activity's store, so resetting the edited filter here keeps its
     * values from showing up the next time this screen is created on the same activity.
     */
    override fun onDestroy() {
        viewModel.upcomingFilter.reset()
        super.onDestroy()
    }

    /**
     * Installs the toolbar as the activity's support action bar with the up arrow enabled, and
     * attaches the drawer button only when the host is a BaseDrawerActivity. Both the navigation
     * icon and back press dismiss through MeetingsScreenNavigation.
     */
    fun setupToolbar() {
        val toolbar: Toolbar = binding!!.toolbarLayout.toolbar
        if (isScheduled) {
            toolbar.setTitle(R.string.schedule_meeting)
        } else {
            toolbar.setTitle(R.string.instant_meeting)
        }
        toolbar.setSubtitle(null)
        val activity = requireActivity() as AppCompatActivity
        // Must come before getSupportActionBar, since the bar returned afterwards wraps this
        // toolbar; without it the !! below could meet a null bar.
        activity.setSupportActionBar(toolbar)
        var supportActionBar: ActionBar? = activity.getSupportActionBar()
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar = activity.getSupportActionBar()
        supportActionBar!!.setHomeButtonEnabled(true)
        if (requireActivity() is BaseDrawerActivity) {
            val drawerActivity = requireActivity() as BaseDrawerActivity
            drawerActivity.attachDrawerView(binding!!.toolbarLayout.drawerButton)
        }

        binding!!.toolbarLayout.toolbar.setNavigationOnClickListener { v -> onNavigationClick(v) }
        // Without this the fragment's onCreateOptionsMenu is not called, so the Done item would
        // never appear.
        setHasOptionsMenu(true)
    }


    /**
     * Registers a presenter for the activity with the app container, then fetches it to build the
     * factory. The provider is keyed on the activity's ViewModelStore, so every user of that store
     * gets the same MeetingsViewModel instance and its shared filters.
     */
    private fun initViewModel() {
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        val presenter: SessionComponents =
            App.getInstance().appContainer.getActivityPresenter(requireActivity())

        meetingViewModelFactory = MeetingsViewModelFactory(presenter)

        val storeOwner = requireActivity() as MeetingsScreenViewModelStoreOwner
        viewModel = ViewModelProvider(
            storeOwner.viewModelStore,
            meetingViewModelFactory
        ).get(MeetingsViewModel::class.java)
    }

    /**
     * Shows the overlay, creates a type 2 meeting on IO from the current filter's all-day flag,
     * filtered participants and subject, then on Main hides the overlay and shows the result with
     * the generic success text.
     */
    private fun onStartMeetingClick() {
        Logger.debug("CreateMeetingFragment", "Start meeting click")
        setLoadingOverlay(true)
        lifecycleScope.launch(Dispatchers.IO) {
            Logger.debug("CreateMeetingFragment", "Start meeting lec go ${Thread.currentThread().name}")
            // meeting type 2: instant meeting
            val response =
                viewModel.createMeeting(
                    2,
                    viewModel.upcomingFilter.isAllDay,
                    viewModel.getFilteredParticipants(),
                    viewModel.upcomingFilter.subject
                )

            withContext(Dispatchers.Main) {
                Logger.debug("CreateMeetingFragment", "Start meeting finish ${Thread.currentThread().name}")
                setLoadingOverlay(false)
                showMeetingResponse(response, R.string.success)
            }
        }
    }

    /**
     * upcomingFilter holds the edited state and pastFilter the state the edit started from; only
     * fields that differ go into payload. Each validation failure returns before the overlay or
     * any network call. For example, if only the duration moved from 30 to 60 and the participants
     * are unchanged, payload is {"duration":60} and all three participant lists are empty.
     */
    private fun onUpdateMeetingClick() {
        Logger.debug("CreateMeetingFragment", "onUpdateMeetingClick")
        val payload = JsonObject()
        val editedUiState = viewModel.upcomingFilter
        val initialUiState = viewModel.pastFilter
        val fragment =
            childFragmentManager.findFragmentById(R.id.scheduleCreateMeetingInclude) as CreateMeetingScheduleFragment
        val editedReadableString = fragment.getValidatedMeetingName()
        // An empty validated name stops the update without a toast, as with scheduling.
        if (editedReadableString.isEmpty()) {
            return
        }
        val editedDescriptionReadableString: String = fragment.getDateText()

        if (initialUiState.subject != editedReadableString) {
            payload.addProperty("name", editedReadableString)
        }

        if (initialUiState.location != editedDescriptionReadableString) {
            payload.addProperty("description", editedDescriptionReadableString)
        }

        // A changed start must lie in the future, and it is sent as local date-time, the device's
        // default time-zone id and UTC.
        if (initialUiState.calendar != editedUiState.calendar) {
            if (!editedUiState.isStartInFuture()) {
                Toast.makeText(
                    requireContext(),
                    R.string.date_and_time_future,
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            payload.addProperty("date_time", editedUiState.dateTime)
            payload.addProperty("date_time_location", java.util.TimeZone.getDefault().id)
            payload.addProperty("utc_date_time", editedUiState.utcDateTime)
        }

        if (initialUiState.duration != editedUiState.duration) {
            payload.addProperty("duration", editedUiState.duration)
        }

        // Recurrence is compared as RRule strings, so two options that yield the same rule count
        // as unchanged.
        val initialRecurrence = initialUiState.dateOption.toRRule()
        val editedRecurrence = editedUiState.dateOption.toRRule()
        if (initialRecurrence != editedRecurrence) {
            payload.addProperty("recurrence", editedRecurrence)
        }

        // A changed end also re-sends the start fields and the recurrence, so the server always
        // gets a full time range. When the start also changed, addProperty replaces the same keys
        // with identical values.
        val endUtc = editedUiState.utcEndDateTime
        if (initialUiState.utcEndDateTime != endUtc) {
            if (!viewModel.upcomingFilter.isDateValid()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.end_time_before_start_time),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }
            payload.addProperty("date_time", editedUiState.dateTime)
            payload.addProperty("date_time_location", java.util.TimeZone.getDefault().getID())
            payload.addProperty("utc_date_time", editedUiState.utcDateTime)
            payload.addProperty("utc_end_date_time", endUtc)
            payload.addProperty("recurrence", editedRecurrence)
        }

        // A change of isAllDay is sent as the integer 1 or 0 under the key is_public.
        if (initialUiState.isAllDay != editedUiState.isAllDay) {
            val isPublicAsInt = if (editedUiState.isAllDay) 1 else 0
            payload.addProperty("is_public", isPublicAsInt)
        }

        // Handle participants
        val addedParticipants: List<RequestParticipantPayload>
        val deletedParticipants: List<RequestParticipantPayload>
        val updatedParticipants: List<RequestParticipantPayload>

        // A participant is identified by email plus extension. For example, initial [Ann(e1,x1)]
        // and edited [Anna(e1,x1), Bob(e2,x2)] give added [Bob], deleted [] and updated [Anna]. A
        // participant whose email or extension changed counts as one deletion plus one addition.
        // The !! calls assume both LiveData values are set whenever they differ.
        if (initialUiState.selectedParticipantsLiveData.value != editedUiState.selectedParticipantsLiveData.value) {
            val editedParticipants = editedUiState.selectedParticipantsLiveData.value
            val initialParticipants = initialUiState.selectedParticipantsLiveData.value

            addedParticipants = editedParticipants!!.filter { edited ->
                initialParticipants!!.none { initial ->
                    edited.email == initial.email && edited.extension == initial.extension
                }
            }.map { it.toParticipantPayload() }

            deletedParticipants = initialParticipants!!.filter { initial ->
                editedParticipants.none { edited ->
                    initial.email == edited.email && initial.extension == edited.extension
                }
            }.map { it.toParticipantPayload() }

            // Participants present in both lists whose name has changed
            updatedParticipants = editedParticipants.filter { edited ->
                initialParticipants.any { initial ->
                    edited.email == initial.email && edited.extension == initial.extension &&
                            edited.name != initial.name
                }
            }.map { it.toParticipantPayload() }
        } else {
            addedParticipants = emptyList()
            deletedParticipants = emptyList()
            updatedParticipants = emptyList()
        }


        // updateMeeting runs even when payload is empty, and then the participant calls run one
        // after another on IO. Only the updateMeeting result decides the toast, and the
        // participant call results are not checked. response is a var because it is assigned
        // inside the withContext lambda.
        lifecycleScope.launch(Dispatchers.Main) {
            setLoadingOverlay(true)
            var response: UpdateMeetingRequest? = null
            withContext(Dispatchers.IO) {
                response = viewModel.updateMeeting(editedUiState.meetingId!!, payload)
                Logger.debug("CreateMeetingFragment", "updateMeeting: $response")
                if (addedParticipants.isNotEmpty()) {
                    viewModel.addParticipantMulti(editedUiState.meetingId!!, addedParticipants)
                }
                if (deletedParticipants.isNotEmpty()) {
                    for (participant in deletedParticipants) {
                        // An entry with neither extension nor email has no key to delete by, so it
                        // is skipped.
                        if (participant.extension == null && participant.email == null) {
                            continue
                        }
                        viewModel.deleteParticipant(
                            editedUiState.meetingId!!,
                            participant.extension,
                            participant.email
                        )
                    }
                }
                if (updatedParticipants.isNotEmpty()) {
                    viewModel.updateParticipant(editedUiState.meetingId!!, updatedParticipants)
                }
            }
            // The overlay goes first: a successful update closes this screen and drops its views.
            setLoadingOverlay(false)
            handleUpdateMeetingResponse(response)
        }
    }


    /**
     * Builds the meeting URI from the server message, subject and profile name. The screen is
     * dismissed before startActivity, so if no app handles the intent the exception is only
     * printed and the user has already left this screen.
     */
    private fun openMeetingUri(s: String) {
        val intent = Intent(
            Intent.ACTION_VIEW, viewModel.getMeetingUri(
                s,
                viewModel.upcomingFilter.subject, viewModel.getProfileName()
            )
        )
        // Needed for a view intent that may open in another app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            (requireActivity() as MeetingsScreenNavigation).dismiss()
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * The visible overlay gets a black background at alpha 26 of 255, about 10 percent, which dims
     * the content beneath it. Hiding it sets alpha 0 along with GONE.
     */
    private fun setLoadingOverlay(loading: Boolean) {
        if (loading) {
            binding!!.progressFrameLayout.visibility = View.VISIBLE
            binding!!.progressFrameLayout.background = ColorDrawable(Color(0, 0, 0, 26).toArgb())
        } else {
            binding!!.progressFrameLayout.visibility = View.GONE
            binding!!.progressFrameLayout.background = ColorDrawable(Color(0, 0, 0, 0).toArgb())
        }
    }

    /**
     * Checks run in this order: non-empty validated name, start in the future, then end after
     * start. Each failure after the first shows its own toast, and none of them shows the overlay.
     * Only then is a type 1 meeting created on IO with the name, date text, duration, RRule and
     * UTC end.
     */
    private fun onScheduleMeetingClick() {
        Logger.debug("CreateMeetingFragment", "scheduleMeeting")
        val fragment =
            childFragmentManager.findFragmentById(R.id.scheduleCreateMeetingInclude) as CreateMeetingScheduleFragment
        val validatedMeetingName: String = fragment.getValidatedMeetingName()
        if (validatedMeetingName.isEmpty()) {
            return
        }
        val dateText: String = fragment.getDateText()
        if (!viewModel.upcomingFilter.isStartInFuture()) {
            Toast.makeText(requireContext(), R.string.date_and_time_future, Toast.LENGTH_SHORT)
                .show()
            return
        }
        val originUtc: String = viewModel.upcomingFilter.utcDateTime
        val endUtc: String = viewModel.upcomingFilter.utcEndDateTime
        if (!viewModel.upcomingFilter.isDateValid()) {
            Toast.makeText(
                requireContext(),
                getString(R.string.end_time_before_start_time),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        setLoadingOverlay(true)
        lifecycleScope.launch(Dispatchers.IO) {
            // meeting type 1: scheduled meeting
            val response: MeetingResponse = viewModel.createMeeting(
                1,
                viewModel.upcomingFilter.isAllDay,
                viewModel.getFilteredParticipants(),
                validatedMeetingName,
                dateText,
                viewModel.upcomingFilter.duration,
                viewModel.upcomingFilter.dateOption.toRRule(),
                endUtc
            )

            withContext(Dispatchers.Main) {
                setLoadingOverlay(false)
                showMeetingResponse(response, R.string.meeting_successfully_scheduled)
            }
        }
    }

    /**
     * Scheduled meetings get EditParticipantsFragment with the edit flag and the extension list
     * from arguments; instant meetings get MeetingParticipantsFragment. replace clears the
     * container first, so running this again after view recreation does not stack fragments.
     */
    private fun addParticipantsFragment() {
        val fragment: Fragment
        if (isScheduled) {
            val extensionList = arguments?.getStringArrayList("BUNDLE_MEETING_EXTENSION_LIST")
            fragment = EditParticipantsFragment.newInstance(
                isEdit,
                extensionList,
            )
        } else {
            fragment = MeetingParticipantsFragment.newInstance(true)
        }

        childFragmentManager.beginTransaction()
            .replace(R.id.participantsCreateMeetingInclude, fragment)
            .commit()
    }

    /**
     * Added only for scheduled meetings; both Done handlers look it up by this container id and
     * cast it, relying on the menu existing only in that case.
     */
    private fun addScheduleFragment() {
        if (isScheduled) {
            val name = arguments?.getString("BUNDLE_MEETING_NAME", null)
            val fragment: Fragment =
                CreateMeetingScheduleFragment.newInstance(isEdit, disableRecurring, name)

            childFragmentManager.beginTransaction()
                .replace(R.id.scheduleCreateMeetingInclude, fragment)
                .commit()
        }
    }

    /**
     * The start button exists only for instant meetings; scheduled ones submit through Done
     * instead.
     */
    private fun setupStartButton() {
        if (isScheduled) {
            binding!!.startMeetingButton.visibility = View.GONE
        } else {
            binding!!.startMeetingButton.visibility = View.VISIBLE
            binding!!.startMeetingButton.setOnClickListener(View.OnClickListener { v ->
                onStartButtonClick(
                    v
                )
            })
        }
    }

    private fun onStartButtonClick(v: View) {
        onStartMeetingClick()
    }

    /**
     * Leaving is delegated to the host activity, the same way as the back callback and the success
     * paths.
     */
    private fun onNavigationClick(v: View) {
        val activity = requireActivity() as MeetingsScreenNavigation
        activity.dismiss()
    }

    /**
     * A non-null id in the update response counts as success. After the success toast the screen
     * is dismissed once, and a second dismiss follows only when disableRecurring is false. A null
     * response or null id shows the failure toast.
     */
    private suspend fun handleUpdateMeetingResponse(response: UpdateMeetingRequest?) {
        withContext(Dispatchers.Main) { // Ensures UI interaction on the Main thread
            if (response?.id != null) {
                Toast.makeText(
                    requireContext(),
                    R.string.meeting_successfully_updated,
                    Toast.LENGTH_SHORT
                ).show()
                // Held before the first dismiss, which detaches this fragment from the activity.
                val navigation = requireActivity() as MeetingsScreenNavigation
                navigation.dismiss()

                if (!disableRecurring) {
                    navigation.dismiss()
                }
            } else {
                Toast.makeText(
                    requireContext(),
                    R.string.failed_to_updated_meeting,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed. If
     * the fragment has no activity, nothing is registered.
     */
    private fun registerBackCallback() {
        val dispatcher = activity?.onBackPressedDispatcher
        dispatcher?.addCallback(viewLifecycleOwner) {
            (requireActivity() as MeetingsScreenNavigation).dismiss()
        }
    }
}
