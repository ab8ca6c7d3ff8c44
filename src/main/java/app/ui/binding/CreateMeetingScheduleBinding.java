package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds create_meeting_schedule.
 */
public final class CreateMeetingScheduleBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText titleText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView dateCreateMeetingText;

    @NonNull
    public final TextView startsAtText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView repeatTypeText;

    @NonNull
    public final FrameLayout dateCreateMeetingLayout;

    @NonNull
    public final FrameLayout startsAtLayout;

    @NonNull
    public final FrameLayout durationLayout;

    @NonNull
    public final FrameLayout recurringLayout;

    @NonNull
    public final TextView recurringLabel;

    private CreateMeetingScheduleBinding(@NonNull LinearLayout rootView, @NonNull EditText titleText, @NonNull TextView descriptionText, @NonNull TextView dateCreateMeetingText, @NonNull TextView startsAtText, @NonNull TextView durationText, @NonNull TextView repeatTypeText, @NonNull FrameLayout dateCreateMeetingLayout, @NonNull FrameLayout startsAtLayout, @NonNull FrameLayout durationLayout, @NonNull FrameLayout recurringLayout, @NonNull TextView recurringLabel) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.dateCreateMeetingText = dateCreateMeetingText;
        this.startsAtText = startsAtText;
        this.durationText = durationText;
        this.repeatTypeText = repeatTypeText;
        this.dateCreateMeetingLayout = dateCreateMeetingLayout;
        this.startsAtLayout = startsAtLayout;
        this.durationLayout = durationLayout;
        this.recurringLayout = recurringLayout;
        this.recurringLabel = recurringLabel;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CreateMeetingScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CreateMeetingScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.create_meeting_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CreateMeetingScheduleBinding bind(@NonNull View rootView) {
        EditText titleText = require(rootView, R.id.titleText);
        TextView descriptionText = require(rootView, R.id.descriptionText);
        TextView dateCreateMeetingText = require(rootView, R.id.dateCreateMeetingText);
        TextView startsAtText = require(rootView, R.id.startsAtText);
        TextView durationText = require(rootView, R.id.durationText);
        TextView repeatTypeText = require(rootView, R.id.repeatTypeText);
        FrameLayout dateCreateMeetingLayout = require(rootView, R.id.dateCreateMeetingLayout);
        FrameLayout startsAtLayout = require(rootView, R.id.startsAtLayout);
        FrameLayout durationLayout = require(rootView, R.id.durationLayout);
        FrameLayout recurringLayout = require(rootView, R.id.recurringLayout);
        TextView recurringLabel = require(rootView, R.id.recurringLabel);
        return new CreateMeetingScheduleBinding((LinearLayout) rootView, titleText, descriptionText, dateCreateMeetingText, startsAtText, durationText, repeatTypeText, dateCreateMeetingLayout, startsAtLayout, durationLayout, recurringLayout, recurringLabel);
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
