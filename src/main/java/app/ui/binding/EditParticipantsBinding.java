package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds edit_participants.
 */
public final class EditParticipantsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ToolbarLayoutBinding appBar;

    private EditParticipantsBinding(@NonNull LinearLayout rootView, @NonNull ToolbarLayoutBinding appBar) {
        this.rootView = rootView;
        this.appBar = appBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditParticipantsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_participants, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditParticipantsBinding bind(@NonNull View rootView) {
        ToolbarLayoutBinding appBar = ToolbarLayoutBinding.bind(require(rootView, R.id.appBar));
        return new EditParticipantsBinding((LinearLayout) rootView, appBar);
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
