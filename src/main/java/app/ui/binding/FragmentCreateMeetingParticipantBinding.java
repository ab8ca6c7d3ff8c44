package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_create_meeting_participant.
 */
public final class FragmentCreateMeetingParticipantBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat meetingSwitch;

    @NonNull
    public final RecyclerView participantsRecyclerView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView addParticipantsTextView;

    @NonNull
    public final TextView inviteByEmailTextView;

    private FragmentCreateMeetingParticipantBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat meetingSwitch, @NonNull RecyclerView participantsRecyclerView, @NonNull TextView titleTextView, @NonNull TextView addParticipantsTextView, @NonNull TextView inviteByEmailTextView) {
        this.rootView = rootView;
        this.meetingSwitch = meetingSwitch;
        this.participantsRecyclerView = participantsRecyclerView;
        this.titleTextView = titleTextView;
        this.addParticipantsTextView = addParticipantsTextView;
        this.inviteByEmailTextView = inviteByEmailTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateMeetingParticipantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateMeetingParticipantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_create_meeting_participant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateMeetingParticipantBinding bind(@NonNull View rootView) {
        SwitchCompat meetingSwitch = require(rootView, R.id.meetingSwitch);
        RecyclerView participantsRecyclerView = require(rootView, R.id.participantsRecyclerView);
        TextView titleTextView = require(rootView, R.id.titleTextView);
        TextView addParticipantsTextView = require(rootView, R.id.addParticipantsTextView);
        TextView inviteByEmailTextView = require(rootView, R.id.inviteByEmailTextView);
        return new FragmentCreateMeetingParticipantBinding((LinearLayout) rootView, meetingSwitch, participantsRecyclerView, titleTextView, addParticipantsTextView, inviteByEmailTextView);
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
