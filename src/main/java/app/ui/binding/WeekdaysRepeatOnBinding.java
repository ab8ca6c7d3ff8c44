package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds weekdays_repeat_on.
 */
public final class WeekdaysRepeatOnBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final LinearLayout weekdaysContainer;

    @NonNull
    public final Button mondayButton;

    @NonNull
    public final Button tuesdayButton;

    @NonNull
    public final Button wednesdayButton;

    @NonNull
    public final Button thursdayButton;

    @NonNull
    public final Button fridayButton;

    @NonNull
    public final Button saturdayButton;

    @NonNull
    public final Button sundayButton;

    private WeekdaysRepeatOnBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull LinearLayout weekdaysContainer, @NonNull Button mondayButton, @NonNull Button tuesdayButton, @NonNull Button wednesdayButton, @NonNull Button thursdayButton, @NonNull Button fridayButton, @NonNull Button saturdayButton, @NonNull Button sundayButton) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.weekdaysContainer = weekdaysContainer;
        this.mondayButton = mondayButton;
        this.tuesdayButton = tuesdayButton;
        this.wednesdayButton = wednesdayButton;
        this.thursdayButton = thursdayButton;
        this.fridayButton = fridayButton;
        this.saturdayButton = saturdayButton;
        this.sundayButton = sundayButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WeekdaysRepeatOnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WeekdaysRepeatOnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.weekdays_repeat_on, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WeekdaysRepeatOnBinding bind(@NonNull View rootView) {
        TextView titleTextView = require(rootView, R.id.titleTextView);
        LinearLayout weekdaysContainer = require(rootView, R.id.weekdaysContainer);
        Button mondayButton = require(rootView, R.id.mondayButton);
        Button tuesdayButton = require(rootView, R.id.tuesdayButton);
        Button wednesdayButton = require(rootView, R.id.wednesdayButton);
        Button thursdayButton = require(rootView, R.id.thursdayButton);
        Button fridayButton = require(rootView, R.id.fridayButton);
        Button saturdayButton = require(rootView, R.id.saturdayButton);
        Button sundayButton = require(rootView, R.id.sundayButton);
        return new WeekdaysRepeatOnBinding((LinearLayout) rootView, titleTextView, weekdaysContainer, mondayButton, tuesdayButton, wednesdayButton, thursdayButton, fridayButton, saturdayButton, sundayButton);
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
