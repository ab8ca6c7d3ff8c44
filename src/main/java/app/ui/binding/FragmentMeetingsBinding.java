package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_meetings.
 */
public final class FragmentMeetingsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View moreInfoButton;

    @NonNull
    public final RecyclerView meetingsList;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final View emptyView;

    @NonNull
    public final ToolbarLayoutBinding toolbarLayout;

    private FragmentMeetingsBinding(@NonNull LinearLayout rootView, @NonNull View moreInfoButton, @NonNull RecyclerView meetingsList, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull View emptyView, @NonNull ToolbarLayoutBinding toolbarLayout) {
        this.rootView = rootView;
        this.moreInfoButton = moreInfoButton;
        this.meetingsList = meetingsList;
        this.swipeRefresh = swipeRefresh;
        this.emptyView = emptyView;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMeetingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMeetingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_meetings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMeetingsBinding bind(@NonNull View rootView) {
        View moreInfoButton = require(rootView, R.id.moreInfoButton);
        RecyclerView meetingsList = require(rootView, R.id.meetingsList);
        SwipeRefreshLayout swipeRefresh = require(rootView, R.id.swipeRefresh);
        View emptyView = require(rootView, R.id.emptyView);
        ToolbarLayoutBinding toolbarLayout = ToolbarLayoutBinding.bind(require(rootView, R.id.toolbarLayout));
        return new FragmentMeetingsBinding((LinearLayout) rootView, moreInfoButton, meetingsList, swipeRefresh, emptyView, toolbarLayout);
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
