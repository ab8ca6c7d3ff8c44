package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds month_repeat_on.
 */
public final class MonthRepeatOnBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final RadioGroup repeatOnRadioGroup;

    @NonNull
    public final Spinner monthDaySpinner;

    @NonNull
    public final Spinner occurrenceSpinner;

    @NonNull
    public final Spinner weekdaySpinner;

    @NonNull
    public final LinearLayout monthRepeatOnContainer;

    @NonNull
    public final RadioButton monthDayRepeatOnRadioButton;

    @NonNull
    public final RadioButton occurrenceMonthRepeatOnRadioButton;

    private MonthRepeatOnBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull RadioGroup repeatOnRadioGroup, @NonNull Spinner monthDaySpinner, @NonNull Spinner occurrenceSpinner, @NonNull Spinner weekdaySpinner, @NonNull LinearLayout monthRepeatOnContainer, @NonNull RadioButton monthDayRepeatOnRadioButton, @NonNull RadioButton occurrenceMonthRepeatOnRadioButton) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.repeatOnRadioGroup = repeatOnRadioGroup;
        this.monthDaySpinner = monthDaySpinner;
        this.occurrenceSpinner = occurrenceSpinner;
        this.weekdaySpinner = weekdaySpinner;
        this.monthRepeatOnContainer = monthRepeatOnContainer;
        this.monthDayRepeatOnRadioButton = monthDayRepeatOnRadioButton;
        this.occurrenceMonthRepeatOnRadioButton = occurrenceMonthRepeatOnRadioButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MonthRepeatOnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MonthRepeatOnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.month_repeat_on, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MonthRepeatOnBinding bind(@NonNull View rootView) {
        TextView titleTextView = require(rootView, R.id.titleTextView);
        RadioGroup repeatOnRadioGroup = require(rootView, R.id.repeatOnRadioGroup);
        Spinner monthDaySpinner = require(rootView, R.id.monthDaySpinner);
        Spinner occurrenceSpinner = require(rootView, R.id.occurrenceSpinner);
        Spinner weekdaySpinner = require(rootView, R.id.weekdaySpinner);
        LinearLayout monthRepeatOnContainer = require(rootView, R.id.monthRepeatOnContainer);
        RadioButton monthDayRepeatOnRadioButton = require(rootView, R.id.monthDayRepeatOnRadioButton);
        RadioButton occurrenceMonthRepeatOnRadioButton = require(rootView, R.id.occurrenceMonthRepeatOnRadioButton);
        return new MonthRepeatOnBinding((LinearLayout) rootView, titleTextView, repeatOnRadioGroup, monthDaySpinner, occurrenceSpinner, weekdaySpinner, monthRepeatOnContainer, monthDayRepeatOnRadioButton, occurrenceMonthRepeatOnRadioButton);
    }

    /** The view with the id; a layout without it is a fault of the layout. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
