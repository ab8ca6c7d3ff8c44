package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds activity_video.
 */
public final class ActivityVideoBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText surveillanceUrlInput;

    @NonNull
    public final SwitchCompat surveillanceSwitch;

    @NonNull
    public final TextView surveillanceTitle;

    @NonNull
    public final TextView surveillanceUrlTitle;

    private ActivityVideoBinding(@NonNull LinearLayout rootView, @NonNull EditText surveillanceUrlInput, @NonNull SwitchCompat surveillanceSwitch, @NonNull TextView surveillanceTitle, @NonNull TextView surveillanceUrlTitle) {
        this.rootView = rootView;
        this.surveillanceUrlInput = surveillanceUrlInput;
        this.surveillanceSwitch = surveillanceSwitch;
        this.surveillanceTitle = surveillanceTitle;
        this.surveillanceUrlTitle = surveillanceUrlTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVideoBinding bind(@NonNull View rootView) {
        EditText surveillanceUrlInput = require(rootView, R.id.surveillanceUrlInput);
        SwitchCompat surveillanceSwitch = require(rootView, R.id.surveillanceSwitch);
        TextView surveillanceTitle = require(rootView, R.id.surveillanceTitle);
        TextView surveillanceUrlTitle = require(rootView, R.id.surveillanceUrlTitle);
        return new ActivityVideoBinding((LinearLayout) rootView, surveillanceUrlInput, surveillanceSwitch, surveillanceTitle, surveillanceUrlTitle);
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
