package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds activity_media_and_files.
 */
public final class ActivityMediaAndFilesBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView mediaAndFilesRecyclerView;

    @NonNull
    public final View mediaAndFilesNoFiles;

    private ActivityMediaAndFilesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mediaAndFilesRecyclerView, @NonNull View mediaAndFilesNoFiles) {
        this.rootView = rootView;
        this.mediaAndFilesRecyclerView = mediaAndFilesRecyclerView;
        this.mediaAndFilesNoFiles = mediaAndFilesNoFiles;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMediaAndFilesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMediaAndFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_media_and_files, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMediaAndFilesBinding bind(@NonNull View rootView) {
        RecyclerView mediaAndFilesRecyclerView = require(rootView, R.id.mediaAndFilesRecyclerView);
        View mediaAndFilesNoFiles = require(rootView, R.id.mediaAndFilesNoFiles);
        return new ActivityMediaAndFilesBinding((LinearLayout) rootView, mediaAndFilesRecyclerView, mediaAndFilesNoFiles);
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
