package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds join_meeting.
 */
public final class JoinMeetingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText numberInput;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView label;

    @NonNull
    public final View joinButton;

    @NonNull
    public final View cancelButton;

    private JoinMeetingBinding(@NonNull LinearLayout rootView, @NonNull EditText numberInput, @NonNull ProgressBar progressBar, @NonNull TextView title, @NonNull TextView description, @NonNull TextView label, @NonNull View joinButton, @NonNull View cancelButton) {
        this.rootView = rootView;
        this.numberInput = numberInput;
        this.progressBar = progressBar;
        this.title = title;
        this.description = description;
        this.label = label;
        this.joinButton = joinButton;
        this.cancelButton = cancelButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static JoinMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static JoinMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.join_meeting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static JoinMeetingBinding bind(@NonNull View rootView) {
        EditText numberInput = require(rootView, R.id.numberInput);
        ProgressBar progressBar = require(rootView, R.id.progressBar);
        TextView title = require(rootView, R.id.title);
        TextView description = require(rootView, R.id.description);
        TextView label = require(rootView, R.id.label);
        View joinButton = require(rootView, R.id.joinButton);
        View cancelButton = require(rootView, R.id.cancelButton);
        return new JoinMeetingBinding((LinearLayout) rootView, numberInput, progressBar, title, description, label, joinButton, cancelButton);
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
