package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds recurring_segmented_buttons.
 */
public final class RecurringSegmentedButtonsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final RadioGroup repeatTypeRadioGroup;

    @NonNull
    public final RadioButton noRepeatRadioButton;

    @NonNull
    public final RadioButton everydayRadioButton;

    @NonNull
    public final RadioButton customRadioButton;

    private RecurringSegmentedButtonsBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull RadioGroup repeatTypeRadioGroup, @NonNull RadioButton noRepeatRadioButton, @NonNull RadioButton everydayRadioButton, @NonNull RadioButton customRadioButton) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.repeatTypeRadioGroup = repeatTypeRadioGroup;
        this.noRepeatRadioButton = noRepeatRadioButton;
        this.everydayRadioButton = everydayRadioButton;
        this.customRadioButton = customRadioButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecurringSegmentedButtonsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecurringSegmentedButtonsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recurring_segmented_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecurringSegmentedButtonsBinding bind(@NonNull View rootView) {
        TextView titleTextView = require(rootView, R.id.titleTextView);
        RadioGroup repeatTypeRadioGroup = require(rootView, R.id.repeatTypeRadioGroup);
        RadioButton noRepeatRadioButton = require(rootView, R.id.noRepeatRadioButton);
        RadioButton everydayRadioButton = require(rootView, R.id.everydayRadioButton);
        RadioButton customRadioButton = require(rootView, R.id.customRadioButton);
        return new RecurringSegmentedButtonsBinding((LinearLayout) rootView, titleTextView, repeatTypeRadioGroup, noRepeatRadioButton, everydayRadioButton, customRadioButton);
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
