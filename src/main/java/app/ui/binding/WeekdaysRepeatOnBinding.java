package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

    private WeekdaysRepeatOnBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull LinearLayout weekdaysContainer) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.weekdaysContainer = weekdaysContainer;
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
        return new WeekdaysRepeatOnBinding((LinearLayout) rootView, titleTextView, weekdaysContainer);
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
