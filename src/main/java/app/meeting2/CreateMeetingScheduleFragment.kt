/*
 * Edits the schedule part of a meeting held in the shared MeetingsViewModel's upcomingFilter:
 * subject, date, start time, duration and recurrence. onCreateView inflates the binding.
 * onViewCreated fetches the view model, applies the fragment arguments and then calls
 * bindViewData, which fills the fields from upcomingFilter and wires each row to a date, time,
 * duration or recurrence dialog. Each dialog callback writes its result straight into
 * upcomingFilter and rewrites only the matching text view, so the view model holds the state
 * rather than the widgets. The host reads the entered title and description text back through the
 * two public getters.
 */
package app.meeting2

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.InputFilter
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TimePicker
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.groupicon.Logger
import app.ui.binding.CreateMeetingScheduleBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import ui.meeting.RecurringDialogFragment
import java.lang.reflect.Field
import java.util.Calendar

class CreateMeetingScheduleFragment : Fragment() {

    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory
    private lateinit var viewModel: MeetingsViewModel

    private var _binding: CreateMeetingScheduleBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; any access outside that window,
     * including from a dialog callback after the view is gone, throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private var isEdit: Boolean = false
    /**
     * Set from the arguments before bindViewData runs, where it decides whether the recurrence row
     * gets a click listener or is greyed out.
     */
    private var disableRecurring: Boolean = false

    // Removes the picker's input filters so formatted values are not rejected
    @SuppressLint("DiscouragedPrivateApi")
    private fun clearPickerInputFilters(picker: NumberPicker) {
        try {
            // Reflection reaches NumberPicker's private EditText field; if the field is absent or
            // inaccessible, the exception is printed and the picker keeps its default filters.
            val findInputText: Field = NumberPicker::class.java.getDeclaredField("mInputText")
            findInputText.isAccessible = true
            val inputText = findInputText.get(picker) as EditText
            inputText.filters = arrayOfNulls<InputFilter>(0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Registers the activity presenter before reading it back, then builds the factory used the
     * first time the view model is requested from the activity's store.
     */
    private fun initViewModel() {
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())
        val activityPresenter = App.getInstance().appContainer.getActivityPresenter(requireActivity())
        meetingViewModelFactory = MeetingsViewModelFactory(activityPresenter)
        // The host activity must implement MeetingViewModelOwner, or this cast throws. Using its
        // store gives every fragment in that activity the same MeetingsViewModel.
        val ownerModel = requireActivity() as MeetingViewModelOwner
        val viewModelStore = ownerModel.viewModelStore
        viewModel = ViewModelProvider(viewModelStore, meetingViewModelFactory)[MeetingsViewModel::class.java]
    }

    private fun bindViewData() {

        binding.titleText.setText(viewModel.upcomingFilter.subject)
        binding.descriptionText.text = viewModel.upcomingFilter.location

        binding.dateCreateMeetingText.text = viewModel.upcomingFilter.formatCalendarDate()
        binding.startsAtText.text = viewModel.upcomingFilter.formatTime(requireContext())
        binding.durationText.text = viewModel.upcomingFilter.formatDuration()

        // Unlike the other fields, the recurrence label is driven by LiveData, so it is rewritten
        // whenever dateOption.mode changes while the view lifecycle is active.
        viewModel.upcomingFilter.dateOption.mode.observe(viewLifecycleOwner) {
            binding.repeatTypeText.text = viewModel.upcomingFilter.dateOption.describe(requireContext())
        }

        binding.dateCreateMeetingLayout.setOnClickListener { showDatePicker(it) }
        binding.startsAtLayout.setOnClickListener { showTimePicker(it) }
        binding.durationLayout.setOnClickListener { showDurationPicker() }
        binding.recurringLayout.also { view ->
            if (disableRecurring) {
                @ColorInt
                val color = ContextCompat.getColor(requireContext(), R.color.disabledColor)

                view.isEnabled = false
                binding.recurringLabel.setTextColor(color)
                binding.repeatTypeText.setTextColor(color)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    binding.repeatTypeText.compoundDrawableTintList = ColorStateList.valueOf(color)
                }
            } else {
                view.setOnClickListener { showRecurringDialog() }
            }
        }

    }

    private fun showDatePicker(view: View) {
        // Opens on the date currently stored in the calendar; Calendar.MONTH is zero-based,
        // matching what DatePickerDialog expects.
        val picker = DatePickerDialog(
            view.context,
            { _, year, month, day -> onDateSet(year, month, day ) },
            viewModel.upcomingFilter.calendar.get(Calendar.YEAR),
            viewModel.upcomingFilter.calendar.get(Calendar.MONTH),
            viewModel.upcomingFilter.calendar.get(Calendar.DAY_OF_MONTH))

        val calendar = Calendar.getInstance()
        // The current moment is the earliest selectable day, so dates before today cannot be
        // chosen.
        picker.datePicker.minDate = calendar.timeInMillis
        picker.show()
    }

    private fun onDateSet(year: Int, month: Int, day: Int) {
        Logger.debug(TAG, "onDateClick: year($year), month($month), day($day)")

        // Only year, month and day change; the hour and minute set by the time picker are kept.
        // The month arrives zero-based and is stored unchanged.
        viewModel.upcomingFilter.calendar.set(year, month, day)

        // Updating ui
        binding.dateCreateMeetingText.text = viewModel.upcomingFilter.formatCalendarDate()
    }

    private fun showDurationPicker() {
        val context = requireContext()
        val layoutInflater = LayoutInflater.from(context)

        val pickerView = layoutInflater.inflate(R.layout.dialog_duration_picker, null)
        val hourPicker = pickerView.findViewById<NumberPicker>(R.id.hourNumberPicker)
        val minutePicker = pickerView.findViewById<NumberPicker>(R.id.minutesNumberPicker)

        minutePicker.setFormatter(::formatMinutes)
        clearPickerInputFilters(minutePicker)

        // The stored duration is in minutes and is split into whole hours and five-minute steps:
        // 95 minutes gives hour 1 and step (95 % 60) / 5 = 7. A value off a five-minute mark, such
        // as 97, is rounded down to step 7.
        val hourPickerValue = (viewModel.upcomingFilter.duration / 60)
        val minutesPickerValue = ((viewModel.upcomingFilter.duration % 60) / 5)
        
        Logger.debug(TAG, "hourPickerValue: $hourPickerValue")
        Logger.debug(TAG, "minutesPickerValue: $minutesPickerValue")

        hourPicker.apply {
            // Hours 0 to 23 with steps 0 to 11 limit a chosen duration to at most 23 h 55 min,
            // that is 1435 minutes.
            maxValue = 23
            minValue = 0
            wrapSelectorWheel = true
            value = hourPickerValue
        }

        minutePicker.apply {
            // Each index stands for five minutes; formatMinutes shows index 11 as 55.
            maxValue = 11
            minValue = 0
            wrapSelectorWheel = true
            value = minutesPickerValue
        }

        val dialog = AlertDialog.Builder(context, R.style.AlertDialog).apply {
            setTitle(R.string.duration)
            setView(pickerView)
            setPositiveButton(R.string.ok) { dialog, which -> onDurationSet(hourPicker, minutePicker, dialog, which) }
            setNegativeButton(R.string.cancel) { dialog, which -> onDurationCancel(dialog, which) }
        }.create()
        dialog.show()
    }

    private fun onDurationSet(hourPicker: NumberPicker, minutePicker: NumberPicker, dialog: DialogInterface, which: Int) {
        // Inverse of the split in showDurationPicker: hour 1 and step 7 give 60 + 35 = 95 minutes.
        val minutes = (hourPicker.value * 60) + (minutePicker.value * 5)
        viewModel.upcomingFilter.duration = minutes

        // Updating ui
        binding.durationText.text = viewModel.upcomingFilter.formatDuration()
    }

    private fun onDurationCancel(dialog: DialogInterface, which: Int) {

    }

    /**
     * Label for a minute-picker index: 7 is shown as 35.
     */
    private fun formatMinutes(progress: Int): String {
        val formattedMinutes = (progress * 5).toString()
        return formattedMinutes
    }

    private fun showRecurringDialog() {
        // No result callback is set here; the repeat label is updated only by the dateOption.mode
        // observer in bindViewData.
        RecurringDialogFragment
            .newInstance()
            .show(parentFragmentManager, "RecurringDialogFragment")
    }

    private fun showTimePicker(view: View) {
        // The callback writes into this same Calendar instance from the view model, so nothing
        // needs to be stored back.
        val calendar = viewModel.upcomingFilter.calendar

        val currHour = calendar.get(Calendar.HOUR_OF_DAY)
        val currMinute = calendar.get(Calendar.MINUTE)

        TimePickerDialog(
            context,
            { picker, hour, minute -> onTimeSet(calendar, picker, hour, minute) },
            currHour,
            currMinute,
            DateFormat.is24HourFormat(context)).show()
    }

    private fun onTimeSet(scheduleMeetingDate: Calendar, picker: TimePicker, hour: Int, minute: Int) {
        Logger.debug(TAG, "p0: $picker, hour: $hour, minute: $minute")

        // The 24-hour value is split into AM_PM and the 12-hour HOUR field: 14 gives PM and HOUR
        // 2, 0 gives AM and HOUR 0, and both produce the picked HOUR_OF_DAY.
        if (hour >= 12) {
            scheduleMeetingDate.set(Calendar.AM_PM, Calendar.PM)
        } else {
            scheduleMeetingDate.set(Calendar.AM_PM, Calendar.AM)
        }

        scheduleMeetingDate.set(Calendar.HOUR, (hour % 12))
        scheduleMeetingDate.set(Calendar.MINUTE, minute)

        val formattedTime = viewModel.upcomingFilter.formatTime(requireContext())
        Logger.debug(TAG, "formattedTime: $formattedTime")
        binding.startsAtText.text = formattedTime
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before the meeting-name argument is written to it and before
        // bindViewData reads from it.
        initViewModel()
        isEdit = arguments?.getBoolean(BUNDLE_IS_EDIT) ?: false
        disableRecurring = arguments?.getBoolean(BUNDLE_DISABLE_RECURRING) ?: false
        // A non-null name overrides the subject held in the shared view model; a missing or null
        // name leaves the current subject in place.
        arguments?.getString(BUNDLE_MEETING_NAME, null)?.let { name ->
            viewModel.upcomingFilter.subject = name
        }
        bindViewData()
    }

    fun getValidatedMeetingName(): String {
        val name = binding.titleText.text.toString()
        // Only an empty string is flagged, so whitespace passes. The name is returned even when
        // empty, so callers must check it themselves in addition to the error shown on the field.
        if (name.isEmpty()) {
            binding.titleText.error = getString(R.string.label_field_neccessary)
        }
        return name
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CreateMeetingScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Returns the text of the description field, which bindViewData filled from
     * upcomingFilter.location.
     */
    fun getDateText() = binding.descriptionText.text.toString()

    companion object {
        // Arguments are read in onViewCreated; a null meetingName is stored as null and ignored
        // there.
        fun newInstance(isEdit: Boolean, disableRecurring: Boolean, meetingName: String?) = CreateMeetingScheduleFragment().apply {
            arguments = Bundle().apply {
                putBoolean(BUNDLE_IS_EDIT, isEdit)
                putBoolean(BUNDLE_DISABLE_RECURRING, disableRecurring)
                putString(BUNDLE_MEETING_NAME, meetingName)
            }
        }

        const val BUNDLE_IS_EDIT = "BUNDLE_IS_EDIT"
        const val BUNDLE_DISABLE_RECURRING = "BUNDLE_DISABLE_RECURRING"
        const val BUNDLE_MEETING_NAME = "BUNDLE_MEETING_NAME"

        private const val TAG = "CreateMeetingScheduleFr"
    }
}
