package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds meeting_options_sheet.
 */
public final class MeetingOptionsSheetBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View shareButton;

    @NonNull
    public final View editButton;

    @NonNull
    public final View removeButton;

    private MeetingOptionsSheetBinding(@NonNull ConstraintLayout rootView, @NonNull View shareButton, @NonNull View editButton, @NonNull View removeButton) {
        this.rootView = rootView;
        this.shareButton = shareButton;
        this.editButton = editButton;
        this.removeButton = removeButton;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingOptionsSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingOptionsSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.meeting_options_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingOptionsSheetBinding bind(@NonNull View rootView) {
        View shareButton = require(rootView, R.id.shareButton);
        View editButton = require(rootView, R.id.editButton);
        View removeButton = require(rootView, R.id.removeButton);
        return new MeetingOptionsSheetBinding((ConstraintLayout) rootView, shareButton, editButton, removeButton);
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
