package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_meeting_info (MeetingInfoFragment).
 */
public final class FragmentMeetingInfoBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView recurrenceText;

    @NonNull
    public final TextView numberText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final Button joinButton;

    @NonNull
    public final Button editButton;

    @NonNull
    public final LinearLayout participantsContainer;

    private FragmentMeetingInfoBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull ProgressBar progressBar, @NonNull TextView errorText, @NonNull TextView nameText, @NonNull TextView statusText, @NonNull TextView dateText, @NonNull TextView timeText, @NonNull TextView recurrenceText, @NonNull TextView numberText, @NonNull TextView descriptionText, @NonNull Button joinButton, @NonNull Button editButton, @NonNull LinearLayout participantsContainer) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.progressBar = progressBar;
        this.errorText = errorText;
        this.nameText = nameText;
        this.statusText = statusText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.recurrenceText = recurrenceText;
        this.numberText = numberText;
        this.descriptionText = descriptionText;
        this.joinButton = joinButton;
        this.editButton = editButton;
        this.participantsContainer = participantsContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMeetingInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_meeting_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMeetingInfoBinding bind(@NonNull View rootView) {
        Toolbar toolbar = require(rootView, R.id.meetingInfoToolbar);
        ProgressBar progressBar = require(rootView, R.id.meetingInfoProgressBar);
        TextView errorText = require(rootView, R.id.meetingInfoErrorText);
        TextView nameText = require(rootView, R.id.meetingInfoNameText);
        TextView statusText = require(rootView, R.id.meetingInfoStatusText);
        TextView dateText = require(rootView, R.id.meetingInfoDateText);
        TextView timeText = require(rootView, R.id.meetingInfoTimeText);
        TextView recurrenceText = require(rootView, R.id.meetingInfoRecurrenceText);
        TextView numberText = require(rootView, R.id.meetingInfoNumberText);
        TextView descriptionText = require(rootView, R.id.meetingInfoDescriptionText);
        Button joinButton = require(rootView, R.id.meetingInfoJoinButton);
        Button editButton = require(rootView, R.id.meetingInfoEditButton);
        LinearLayout participantsContainer = require(rootView, R.id.meetingInfoParticipantsContainer);
        return new FragmentMeetingInfoBinding((LinearLayout) rootView, toolbar, progressBar, errorText, nameText, statusText, dateText, timeText, recurrenceText, numberText, descriptionText, joinButton, editButton, participantsContainer);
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
