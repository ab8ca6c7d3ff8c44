package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_create_meeting.
 */
public final class FragmentCreateMeetingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout progressFrameLayout;

    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    @NonNull
    public final View startMeetingButton;

    private FragmentCreateMeetingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout progressFrameLayout, @NonNull ToolbarLayoutBinding toolbarLayout, @NonNull View startMeetingButton) {
        this.rootView = rootView;
        this.progressFrameLayout = progressFrameLayout;
        this.toolbarLayout = toolbarLayout;
        this.startMeetingButton = startMeetingButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCreateMeetingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateMeetingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_create_meeting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCreateMeetingBinding bind(@NonNull View rootView) {
        FrameLayout progressFrameLayout = require(rootView, R.id.progressFrameLayout);
        ToolbarLayoutBinding toolbarLayout = ToolbarLayoutBinding.bind(require(rootView, R.id.toolbarLayout));
        View startMeetingButton = require(rootView, R.id.startMeetingButton);
        return new FragmentCreateMeetingBinding((LinearLayout) rootView, progressFrameLayout, toolbarLayout, startMeetingButton);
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
