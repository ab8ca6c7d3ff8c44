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
 * Binds end_recurring.
 */
public final class EndRecurringBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final RadioGroup endRadioGroup;

    @NonNull
    public final RadioButton neverRadioButton;

    @NonNull
    public final RadioButton afterRadioButton;

    @NonNull
    public final RadioButton byRadioButton;

    @NonNull
    public final TextView endDateTextView;

    @NonNull
    public final TextView occurrenceTextView;

    private EndRecurringBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull RadioGroup endRadioGroup, @NonNull RadioButton neverRadioButton, @NonNull RadioButton afterRadioButton, @NonNull RadioButton byRadioButton, @NonNull TextView endDateTextView, @NonNull TextView occurrenceTextView) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.endRadioGroup = endRadioGroup;
        this.neverRadioButton = neverRadioButton;
        this.afterRadioButton = afterRadioButton;
        this.byRadioButton = byRadioButton;
        this.endDateTextView = endDateTextView;
        this.occurrenceTextView = occurrenceTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EndRecurringBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EndRecurringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.end_recurring, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EndRecurringBinding bind(@NonNull View rootView) {
        TextView titleTextView = require(rootView, R.id.titleTextView);
        RadioGroup endRadioGroup = require(rootView, R.id.endRadioGroup);
        RadioButton neverRadioButton = require(rootView, R.id.neverRadioButton);
        RadioButton afterRadioButton = require(rootView, R.id.afterRadioButton);
        RadioButton byRadioButton = require(rootView, R.id.byRadioButton);
        TextView endDateTextView = require(rootView, R.id.endDateTextView);
        TextView occurrenceTextView = require(rootView, R.id.occurrenceTextView);
        return new EndRecurringBinding((LinearLayout) rootView, titleTextView, endRadioGroup, neverRadioButton, afterRadioButton, byRadioButton, endDateTextView, occurrenceTextView);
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
