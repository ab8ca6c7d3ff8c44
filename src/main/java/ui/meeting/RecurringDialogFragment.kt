/*
 * Edits a meeting's recurrence rule in a dialog: the repeat type, an interval with a day, week or
 * month unit, weekdays or a monthly pattern, and an end condition. On view creation it gets a
 * MeetingsViewModel shared through the host activity's view-model store and restores each control
 * from upcomingFilter.dateOption. It then wires listeners. While the user edits, each change is
 * written at once with setValue to upcomingFilter.timeOption, and the summary text is rebuilt from
 * that working copy. Only the Done menu item copies the final control state into dateOption, using
 * postValue, and then closes the dialog.
 */
package ui.meeting

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDrawerActivity
import app.base.BaseActivity
import app.meeting2.MeetingsViewModel
import app.meeting2.MeetingsViewModelFactory
import app.meeting.MeetingsScreenViewModelStoreOwner
import app.meeting3.RecurrenceEnd
import app.meeting3.RecurrenceEndType
import app.ui.binding.RecurringDialogBinding
import com.zenvavan.communicatorgo6play.R
import com.zenvavan.glocomgo.App
import app.groupicon.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Sections are shown or hidden by repeat type and unit. The binding exists only between
 * onCreateView and onDestroyView, so every setup step runs from onViewCreated.
 */
class RecurringDialogFragment : DialogFragment() {

    /**
     * Backing field for binding. It is cleared in onDestroyView so the destroyed view hierarchy is
     * no longer referenced from here.
     */
    private var _binding: RecurringDialogBinding? = null
    /**
     * Holds the end date for the "by date" choice. It starts at the current moment and is replaced
     * by a restored saved value or by a date picked in the picker.
     */
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Assigned in setupViewModel. Because it is lateinit, reading it before onViewCreated has
     * called setupViewModel throws.
     */
    private lateinit var viewModel: MeetingsViewModel
    private lateinit var meetingViewModelFactory: MeetingsViewModelFactory

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    companion object {
        private const val TAG = "RecurringDialogFragment"

        /**
         * Repeat-type codes stored in the mode LiveData. setupRepeatTypeButtons compares the
         * stored mode against the same numbers 0, 1 and 2 written as literals.
         */
        private const val REPEAT_TYPE_NONE = 0
        private const val REPEAT_TYPE_DAILY = 1
        private const val REPEAT_TYPE_CUSTOM = 2

        private const val DEFAULT_INTERVAL = 1

        /**
         * These unit codes equal the repeat-every spinner positions built in setupIntervalSection,
         * which lists day, week and month in that order.
         */
        private const val POSITION_DAY = 0
        private const val POSITION_WEEK = 1
        private const val POSITION_MONTH = 2

        fun newInstance(): RecurringDialogFragment {
            return RecurringDialogFragment()
        }

    }

    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView, including
     * from a listener that fires after the view is gone.
     */
    private val binding get() = _binding!!

    /**
     * Needs the host activity to be a BaseActivity, because the cast throws otherwise. The drawer
     * button is attached only when the host is a BaseDrawerActivity. The navigation icon dismisses
     * without saving, and setHasOptionsMenu lets onCreateOptionsMenu add the Done item.
     */
    fun setupToolbar() {

        val toolbar = binding.recurringToolbarLayout.toolbar
        toolbar.setTitle(R.string.recurring)
        toolbar.subtitle = null

        (requireActivity() as BaseActivity?)?.setSupportActionBar(toolbar)
        (requireActivity() as BaseActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (requireActivity() as BaseActivity?)?.supportActionBar?.setHomeButtonEnabled(true)

        val drawer = requireActivity()
        if (drawer is BaseDrawerActivity) {
            drawer.attachDrawerView(binding.recurringToolbarLayout.drawerButton)
        }

        binding.recurringToolbarLayout.toolbar.setNavigationOnClickListener {
            dismiss()
        }

        setHasOptionsMenu(true)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here. setupViewModel must come before any step that reads viewModel.
        // setupIntervalSection must come before showSectionForType so the spinner already holds
        // its adapter and the restored unit.
        setupToolbar()

        setupViewModel()

        // The mode is read as a nullable Int. With no stored mode, the custom section stays
        // hidden, the same as for REPEAT_TYPE_NONE.
        val repeatType = viewModel.upcomingFilter.dateOption.mode.value as Int?
        updateRepeatSectionVisibility(repeatType ?: RecurringDialogFragment.REPEAT_TYPE_NONE)

        setupRepeatTypeButtons()

        setupIntervalSection()

        // Shows the weekday or monthly controls for the restored unit. For example, a stored unit
        // of 2 selects position 2 and builds the monthly section.
        showSectionForType(binding.repeatEveryLayout.repeatEverySpinner.selectedItemPosition)

        setupEndSection()

        binding.recurrenceLabelView.setTypeface(null, Typeface.BOLD)

        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing removes items the host already added, so only the Done item is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_done, menu)

        val doneItem = menu.findItem(R.id.menu_item_done)
        doneItem?.setOnMenuItemClickListener {
            // Saving runs before dismiss so the bindings are still alive when the controls are
            // read.
            saveRecurringSettings()
            dismiss()
            true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RecurringDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Maps the checked segmented button to a repeat code. If no button is checked (-1) or the id
     * is any other, the result is REPEAT_TYPE_NONE.
     */
    private fun repeatTypeFromRadio(checkedId: Int): Int = when (checkedId) {
        R.id.customRadioButton -> REPEAT_TYPE_CUSTOM
        R.id.everydayRadioButton -> REPEAT_TYPE_DAILY
        else -> REPEAT_TYPE_NONE
    }

    /**
     * The custom-rule section is visible only for REPEAT_TYPE_CUSTOM; the daily and none types
     * hide it.
     */
    private fun updateRepeatSectionVisibility(type: Int) {
        val isVisible = type == REPEAT_TYPE_DAILY || type == REPEAT_TYPE_NONE
        binding.recurringLinearLayout.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * Copies every control into dateOption whether or not its section is visible, so hidden
     * weekday and monthly values are stored too. postValue delivers later on the main thread, so
     * observers do not yet see the new values when this method returns.
     */
    private fun saveRecurringSettings() {
        val selectionPosition = binding.repeatEveryLayout.repeatEverySpinner.selectedItemPosition
        viewModel.upcomingFilter.dateOption.unit.postValue(selectionPosition)

        // Empty or non-numeric text falls back to DEFAULT_INTERVAL; for example, "" gives 1.
        val interval = try {
            Integer.parseInt(binding.repeatEveryLayout.repeatNumberEditText.text.toString())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            RecurringDialogFragment.DEFAULT_INTERVAL
        }

        viewModel.upcomingFilter.dateOption.interval.postValue(interval)

        viewModel.upcomingFilter.dateOption.end.postValue(buildEndRule(binding.endRecurringLayout.endRadioGroup.checkedRadioButtonId))

        viewModel.upcomingFilter.dateOption.weekdays.postValue(readSelectedWeekdays())

        viewModel.upcomingFilter.dateOption.monthDetail.postValue(buildRepeatValue(binding.monthRepeatOnLayout.repeatOnRadioGroup.checkedRadioButtonId))

        val repeatType = repeatTypeFromRadio(binding.recurringSegmentedButtonsLayout.repeatTypeRadioGroup.checkedRadioButtonId)
        viewModel.upcomingFilter.dateOption.mode.postValue(repeatType)

    }

    /**
     * Each click flips the button's selected state. It then stores the whole seven-day array in
     * timeOption and refreshes the summary.
     */
    private fun bindWeekdayButton(button: android.widget.Button) {
        button.setOnClickListener {
            it.isSelected = !it.isSelected
            viewModel.upcomingFilter.timeOption.weekdays.setValue(readSelectedWeekdays())

            refreshSummaryText()
        }
    }

    /**
     * The summary is built from timeOption, the live working copy, and not from the saved
     * dateOption.
     */
    private fun refreshSummaryText() {
        val rule = viewModel.upcomingFilter.timeOption
        val summary = rule.describe(requireContext())
        binding.recurrenceTextView.text = summary
    }

    /**
     * Creates a new formatter on each call, using the device locale. The output has a two-digit
     * day, an abbreviated month name and a four-digit year.
     */
    private fun formatDate(cal: Calendar): String =
        SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(cal.time)

    /**
     * Builds the end condition from the checked end radio button. "After" parses the occurrence
     * count and falls back to 1 for empty or non-numeric text. "By" stores the calendar field as
     * epoch milliseconds. "Never" and any other id, including none checked, give a default
     * RecurrenceEnd.
     */
    private fun buildEndRule(checkedId: Int): RecurrenceEnd = when (checkedId) {
        R.id.afterRadioButton -> {
            val count = try {
                Integer.parseInt(binding.endRecurringLayout.occurrenceTextView.text.toString())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                1
            }
            RecurrenceEnd(RecurrenceEndType.COUNT, count.toLong())
        }

        R.id.byRadioButton -> {
            RecurrenceEnd(RecurrenceEndType.DATE, calendar.time.time)
        }

        R.id.neverRadioButton -> RecurrenceEnd()
        else -> RecurrenceEnd()
    }

    // Either the day of the month, or a pair of the week occurrence (-1 for the last) and the weekday code
    private fun buildRepeatValue(checkedId: Int): Any? = when (checkedId) {
        // Spinner positions start at zero and days start at one, so position 14 gives day 15.
        R.id.monthDayRepeatOnRadioButton ->
            binding.monthRepeatOnLayout.monthDaySpinner.selectedItemPosition + 1

        R.id.occurrenceMonthRepeatOnRadioButton -> {
            // Positions 0 to 3 give occurrences 1 to 4, and position 4 or any other gives -1. For
            // example, occurrence position 2 with weekday position 4 yields Pair(3, "FR").
            val occurrence = when (binding.monthRepeatOnLayout.occurrenceSpinner.selectedItemPosition) {
                0 -> 1; 1 -> 2; 2 -> 3; 3 -> 4; else -> -1
            }
            // Position 0 and any position outside 1 to 6 map to "MO". setupMonthlySection reverses
            // this mapping when it restores a saved value.
            val day = when (binding.monthRepeatOnLayout.weekdaySpinner.selectedItemPosition) {
                1 -> "TU"; 2 -> "WE"; 3 -> "TH"; 4 -> "FR"; 5 -> "SA"; 6 -> "SU"; else -> "MO"
            }
            Pair(occurrence, day)
        }

        else -> null
    }

    /**
     * Restores the end choice from dateOption and shows the end date. It then wires listeners that
     * write each change to timeOption.end and refresh the summary.
     */
    private fun setupEndSection() {
        val end = binding.endRecurringLayout

        end.titleTextView.setTypeface(null, Typeface.BOLD)

        val ruleEnd =
            viewModel.upcomingFilter.dateOption.end.value as RecurrenceEnd?

        if (ruleEnd == null) {
            // A missing saved end, or a type other than DATE or COUNT, checks "never".
            end.neverRadioButton.isChecked = true
        } else when (ruleEnd.type) {
            RecurrenceEndType.DATE -> {
                end.byRadioButton.isChecked = true
                val savedTime = ruleEnd.value
                // A DATE end with no value leaves the calendar at the current moment.
                calendar = if (savedTime != null) {
                    Calendar.getInstance().apply { time = Date(savedTime) }
                } else Calendar.getInstance()
            }

            RecurrenceEndType.COUNT -> {
                end.afterRadioButton.isChecked = true
                end.occurrenceTextView.setText(ruleEnd.value.toString())
            }

            else -> end.neverRadioButton.isChecked = true
        }

        // The date is shown even when "by" is not checked, so the field already holds today or the
        // restored date if the user switches to that option.
        end.endDateTextView.text = formatDate(calendar)

        end.endDateTextView.setOnClickListener { showDatePicker() }

        // This listener is attached after the restore above. Each later radio change rebuilds the
        // end rule from the current controls.
        end.endRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.upcomingFilter.timeOption.end.setValue(buildEndRule(checkedId))
            refreshSummaryText()
        }

        // Fires on every keystroke and rebuilds the end rule from whichever radio is checked. A
        // typed count therefore only affects the rule while "after" is checked.
        end.occurrenceTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                viewModel.upcomingFilter.timeOption.end.setValue(buildEndRule(end.endRadioGroup.checkedRadioButtonId))
                refreshSummaryText()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Opens the picker at the date held in the calendar field. Months are zero-based in both
     * Calendar and DatePickerDialog, so no offset is needed.
     */
    private fun showDatePicker(){
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePicker = DatePickerDialog(requireContext(), { _, selectedYear, selectedMonth, selectedDay ->
            val updatedCalendar = Calendar.getInstance()
            // set(year, month, day) leaves hour, minute and second as getInstance filled them, so
            // the stored end milliseconds carry the time of day when the date was picked.
            updatedCalendar.set(selectedYear, selectedMonth, selectedDay)
            calendar = updatedCalendar

            binding.endRecurringLayout.endDateTextView.text = formatDate(calendar)

            viewModel.upcomingFilter.timeOption.end.setValue(buildEndRule(binding.endRecurringLayout.endRadioGroup.checkedRadioButtonId))
            refreshSummaryText()

        }, year, month, day)

        val minDate = Calendar.getInstance()

        // Setting the minimum to the current moment keeps past days from being chosen.
        datePicker.datePicker.minDate = minDate.timeInMillis

        datePicker.show()

    }

    /**
     * Rebuilds the monthly controls each time month is selected as the unit. It resets the three
     * spinners, writes an initial monthDetail from whichever radio is checked, and installs
     * adapters and listeners. Last, it restores any saved Int or Pair from dateOption.
     */
    private fun setupMonthlySection() = binding.monthRepeatOnLayout.run {
        titleTextView.setTypeface(null, Typeface.BOLD)
        monthDaySpinner.setSelection(0)
        occurrenceSpinner.setSelection(0)
        weekdaySpinner.setSelection(0)

        // Computed before the saved value is restored, so it reflects the current radio state. It
        // is null if neither monthly radio is checked.
        val initial = buildRepeatValue(repeatOnRadioGroup.checkedRadioButtonId)

        viewModel.upcomingFilter.timeOption.monthDetail.setValue(initial)
        refreshSummaryText()

        repeatOnRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val value = buildRepeatValue(checkedId)
            viewModel.upcomingFilter.timeOption.monthDetail.setValue(value)
            refreshSummaryText()
        }

        val days: MutableList<String> = ArrayList()
        // Day choices are "1" to "31", so position i stands for day i+1.
        for (i in 1..31) {
            days.add(i.toString())
        }
        val adapterDaysOfMonth =
            ArrayAdapter(requireContext(), R.layout.spinner_meeting_item, days)
        adapterDaysOfMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        monthDaySpinner.adapter = adapterDaysOfMonth
        monthDaySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // Writes nothing when neither monthly radio is checked, because buildRepeatValue
                // then returns null.
                val value = buildRepeatValue(repeatOnRadioGroup.checkedRadioButtonId)
                if (value != null) {
                    viewModel.upcomingFilter.timeOption.monthDetail.setValue(value)
                    refreshSummaryText()
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected: ")
            }
        }

        //Spinner occurence
        val adapterOccurence =
            ArrayAdapter(
                requireContext(),
                R.layout.spinner_meeting_item,
                resources.getStringArray(R.array.occurence)
            )
        adapterOccurence.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        occurrenceSpinner.adapter = adapterOccurence
        occurrenceSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                val value = buildRepeatValue(repeatOnRadioGroup.checkedRadioButtonId)
                if (value != null) {
                    viewModel.upcomingFilter.timeOption.monthDetail.setValue(value)
                    refreshSummaryText()
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected: ")
            }
        }
        //Spinner weekdays
        val adapterWeekdays =
            ArrayAdapter(
                requireContext(),
                R.layout.spinner_meeting_item,
                resources.getStringArray(R.array.weekdays)
            )
        adapterWeekdays.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        weekdaySpinner.adapter = adapterWeekdays
        weekdaySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                val value = buildRepeatValue(repeatOnRadioGroup.checkedRadioButtonId)
                if (value != null) {
                    viewModel.upcomingFilter.timeOption.monthDetail.setValue(value)
                    refreshSummaryText()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected: ")
            }
        }

        // Restoring checks a radio button, and the RadioGroup listener set above then writes the
        // matching value to timeOption.monthDetail. A null or any other type leaves the spinners
        // at position 0.
        val existingRepeat = viewModel.upcomingFilter.dateOption.monthDetail.value
        when (existingRepeat) {
            is Int -> {
                // A saved day from 1 to 31 maps back to spinner position 0 to 30.
                monthDaySpinner.setSelection(existingRepeat - 1)
                monthDayRepeatOnRadioButton.isChecked = true
            }

            is Pair<*, *> -> {
                val occurrence = existingRepeat.first
                val day = existingRepeat.second

                // A Pair whose parts are not an Int and a String is skipped, and no monthly radio
                // is checked.
                if (occurrence is Int && day is String) {
                    // -1, meaning the last occurrence, maps to spinner position 4; occurrences 1
                    // to 4 map to positions 0 to 3.
                    when (occurrence) {
                        -1 -> occurrenceSpinner.setSelection(4)
                        else -> occurrenceSpinner.setSelection(occurrence - 1)
                    }

                    val dayPos = when (day) {
                        "TU" -> 1
                        "WE" -> 2
                        "TH" -> 3
                        "FR" -> 4
                        "SA" -> 5
                        "SU" -> 6
                        "MO" -> 0
                        else -> 0
                    }
                    weekdaySpinner.setSelection(dayPos)

                    occurrenceMonthRepeatOnRadioButton.isChecked = true
                }
            }

        }

    }

    private fun setupRepeatTypeButtons() = binding.recurringSegmentedButtonsLayout.run {
        // Checks the button that matches the stored mode. With no stored mode, none of the three
        // is checked.
        noRepeatRadioButton.isChecked = (viewModel.upcomingFilter.dateOption.mode.value as Int?)?.let { it == 0 } == true

        customRadioButton.isChecked = (viewModel.upcomingFilter.dateOption.mode.value as Int?)?.let { it == 2 } == true

        everydayRadioButton.isChecked = (viewModel.upcomingFilter.dateOption.mode.value as Int?)?.let { it == 1 } == true


        // Each change writes the new type to timeOption.mode and shows or hides the custom
        // section.
        repeatTypeRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            val type = repeatTypeFromRadio(checkedId)
            viewModel.upcomingFilter.timeOption.mode.setValue(type)
            updateRepeatSectionVisibility(type)
        }

    }

    /**
     * Steps run in this order: adapter, listener, restored text and selection, then the text
     * watcher. Because the watcher is added after setText, restoring the interval does not write
     * to timeOption.
     */
    private fun setupIntervalSection() = binding.repeatEveryLayout.run {
        titleTextView.setTypeface(null, Typeface.BOLD)

        val entries = listOf(
            getString(R.string.day),
            getString(R.string.week),
            getString(R.string.month)
        )
        val spinnerAdapter = ArrayAdapter(requireContext(), R.layout.spinner_meeting_item, entries)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        repeatEverySpinner.adapter = spinnerAdapter

        // Selecting a unit shows its section, writes the unit to timeOption and refreshes the
        // summary.
        repeatEverySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                Logger.debug(TAG, "onItemSelected: p")
                showSectionForType(position)
                refreshSummaryText()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Logger.debug(TAG, "onNothingSelected: ")
            }
        }

        repeatNumberEditText.setText(viewModel.upcomingFilter.dateOption.interval.value.toString())
        repeatEverySpinner.setSelection(viewModel.upcomingFilter.dateOption.unit.value as Int? ?: 0)

        repeatNumberEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text, such as after deleting all digits, stores DEFAULT_INTERVAL, which is
                // 1.
                val value = try {
                    Integer.parseInt(s.toString())
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                    RecurringDialogFragment.DEFAULT_INTERVAL
                }
                viewModel.upcomingFilter.timeOption.interval.setValue(value)
                refreshSummaryText()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

    }

    /**
     * Positions outside 0 to 2 change nothing. Week rebuilds the weekday buttons and month
     * rebuilds the monthly section each time that position is selected again.
     */
    private fun showSectionForType(position: Int) {
        when (position) {
            0 -> {
                binding.weekdaysRepeatOnLayout.weekdaysContainer.visibility = View.GONE
                binding.monthRepeatOnLayout.monthRepeatOnContainer.visibility = View.GONE

                viewModel.upcomingFilter.timeOption.unit.setValue(RecurringDialogFragment.POSITION_DAY)
            }

            1 -> {
                binding.weekdaysRepeatOnLayout.weekdaysContainer.visibility = View.VISIBLE
                binding.monthRepeatOnLayout.monthRepeatOnContainer.visibility = View.GONE

                viewModel.upcomingFilter.timeOption.unit.setValue(RecurringDialogFragment.POSITION_WEEK)

                setupWeekdayButtons()
            }

            2 -> {
                binding.weekdaysRepeatOnLayout.weekdaysContainer.visibility = View.GONE
                binding.monthRepeatOnLayout.monthRepeatOnContainer.visibility = View.VISIBLE

                viewModel.upcomingFilter.timeOption.unit.setValue(RecurringDialogFragment.POSITION_MONTH)

                setupMonthlySection()
            }
        }
    }

    /**
     * Listeners are attached again on each call. The restore step only selects buttons and never
     * clears them, so a selection toggled earlier stays selected.
     */
    private fun setupWeekdayButtons()  {
        binding.weekdaysRepeatOnLayout.run {
            titleTextView.setTypeface(null, Typeface.BOLD)

            bindWeekdayButton(mondayButton)
            bindWeekdayButton(tuesdayButton)
            bindWeekdayButton(wednesdayButton)
            bindWeekdayButton(thursdayButton)
            bindWeekdayButton(fridayButton)
            bindWeekdayButton(saturdayButton)
            bindWeekdayButton(sundayButton)

            // Index 0 is Monday and index 6 is Sunday. With no saved array, all seven buttons are
            // left as they are.
            val stored =
                viewModel.upcomingFilter.dateOption.weekdays.value as BooleanArray? ?: BooleanArray(7)

            if (stored[0]) mondayButton.isSelected = true
            if (stored[1]) tuesdayButton.isSelected = true
            if (stored[2]) wednesdayButton.isSelected = true
            if (stored[3]) thursdayButton.isSelected = true
            if (stored[4]) fridayButton.isSelected = true
            if (stored[5]) saturdayButton.isSelected = true
            if (stored[6]) sundayButton.isSelected = true
        }
    }

    // Falls back to Monday when no weekday is selected
    private fun readSelectedWeekdays(): BooleanArray {
        val w = binding.weekdaysRepeatOnLayout
        val days = BooleanArray(7)
        // Reads the selection in the same Monday to Sunday order used when restoring.
        days[0] = w.mondayButton.isSelected; days[1] = w.tuesdayButton.isSelected; days[2] = w.wednesdayButton.isSelected
        days[3] = w.thursdayButton.isSelected; days[4] = w.fridayButton.isSelected; days[5] = w.saturdayButton.isSelected; days[6] = w.sundayButton.isSelected
        // For example, with no button selected, the result is true for Monday and false for the
        // other six days.
        if (!days[0] && !days[1] && !days[2] && !days[3] && !days[4] && !days[5] && !days[6]) days[0] = true
        return days
    }

    /**
     * Registers the activity presenter before fetching it, and the factory is built from those
     * components. The host must implement MeetingsScreenViewModelStoreOwner, because the cast
     * throws otherwise. The view model is scoped to that activity store, so this dialog shares it
     * with any other code that requests MeetingsViewModel from the same store.
     */
    private fun setupViewModel() {
        App.getInstance().appContainer.registerActivityPresenter(requireActivity())

        val sessionComponents =
            App.getInstance().appContainer.getActivityPresenter(requireActivity())

        meetingViewModelFactory = MeetingsViewModelFactory(sessionComponents)

        val viewModelStoreOwner =
            (requireActivity() as MeetingsScreenViewModelStoreOwner).viewModelStore

        viewModel = ViewModelProvider(viewModelStoreOwner, meetingViewModelFactory)[MeetingsViewModel::class.java]
    }


}
