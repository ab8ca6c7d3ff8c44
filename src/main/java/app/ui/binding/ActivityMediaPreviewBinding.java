package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds activity_media_preview.
 */
public final class ActivityMediaPreviewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final TextView unsupportedTextView;

    @NonNull
    public final Toolbar toolbar;

    private ActivityMediaPreviewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fragmentContainer, @NonNull TextView unsupportedTextView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.unsupportedTextView = unsupportedTextView;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_media_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMediaPreviewBinding bind(@NonNull View rootView) {
        FrameLayout fragmentContainer = require(rootView, R.id.fragmentContainer);
        TextView unsupportedTextView = require(rootView, R.id.unsupportedTextView);
        Toolbar toolbar = require(rootView, R.id.toolbar);
        return new ActivityMediaPreviewBinding((LinearLayout) rootView, fragmentContainer, unsupportedTextView, toolbar);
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
