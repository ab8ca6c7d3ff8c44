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
 * Binds activity_licences.
 */
public final class ActivityLicencesBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ToolbarLayoutBinding appBar;

    private ActivityLicencesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentContainer, @NonNull ToolbarLayoutBinding appBar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.appBar = appBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLicencesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLicencesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_licences, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLicencesBinding bind(@NonNull View rootView) {
        FrameLayout fragmentContainer = require(rootView, R.id.fragmentContainer);
        ToolbarLayoutBinding appBar = ToolbarLayoutBinding.bind(require(rootView, R.id.appBar));
        return new ActivityLicencesBinding((LinearLayout) rootView, fragmentContainer, appBar);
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
