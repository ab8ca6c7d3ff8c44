package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds repeat_every.
 */
public final class RepeatEveryBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final Spinner repeatEverySpinner;

    @NonNull
    public final EditText repeatNumberEditText;

    private RepeatEveryBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTextView, @NonNull Spinner repeatEverySpinner, @NonNull EditText repeatNumberEditText) {
        this.rootView = rootView;
        this.titleTextView = titleTextView;
        this.repeatEverySpinner = repeatEverySpinner;
        this.repeatNumberEditText = repeatNumberEditText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RepeatEveryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RepeatEveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.repeat_every, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RepeatEveryBinding bind(@NonNull View rootView) {
        TextView titleTextView = require(rootView, R.id.titleTextView);
        Spinner repeatEverySpinner = require(rootView, R.id.repeatEverySpinner);
        EditText repeatNumberEditText = require(rootView, R.id.repeatNumberEditText);
        return new RepeatEveryBinding((LinearLayout) rootView, titleTextView, repeatEverySpinner, repeatNumberEditText);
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
