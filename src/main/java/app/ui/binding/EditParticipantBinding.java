package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds edit_participant.
 */
public final class EditParticipantBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat createMeetingSwitch;

    @NonNull
    public final TextView editParticipantsText;

    private EditParticipantBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat createMeetingSwitch, @NonNull TextView editParticipantsText) {
        this.rootView = rootView;
        this.createMeetingSwitch = createMeetingSwitch;
        this.editParticipantsText = editParticipantsText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditParticipantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditParticipantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.edit_participant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditParticipantBinding bind(@NonNull View rootView) {
        SwitchCompat createMeetingSwitch = require(rootView, R.id.createMeetingSwitch);
        TextView editParticipantsText = require(rootView, R.id.editParticipantsText);
        return new EditParticipantBinding((LinearLayout) rootView, createMeetingSwitch, editParticipantsText);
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
