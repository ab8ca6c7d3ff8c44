package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds camera_image_preview.
 */
public final class CameraImagePreviewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View downloadButton;

    @NonNull
    public final TextView downloadText;

    @NonNull
    public final View sendButton;

    @NonNull
    public final ImageView downloadedIcon;

    @NonNull
    public final View backButton;

    @NonNull
    public final ImageView imageView;

    private CameraImagePreviewBinding(@NonNull LinearLayout rootView, @NonNull View downloadButton, @NonNull TextView downloadText, @NonNull View sendButton, @NonNull ImageView downloadedIcon, @NonNull View backButton, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.downloadButton = downloadButton;
        this.downloadText = downloadText;
        this.sendButton = sendButton;
        this.downloadedIcon = downloadedIcon;
        this.backButton = backButton;
        this.imageView = imageView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CameraImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CameraImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.camera_image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CameraImagePreviewBinding bind(@NonNull View rootView) {
        View downloadButton = require(rootView, R.id.downloadButton);
        TextView downloadText = require(rootView, R.id.downloadText);
        View sendButton = require(rootView, R.id.sendButton);
        ImageView downloadedIcon = require(rootView, R.id.downloadedIcon);
        View backButton = require(rootView, R.id.backButton);
        ImageView imageView = require(rootView, R.id.imageView);
        return new CameraImagePreviewBinding((LinearLayout) rootView, downloadButton, downloadText, sendButton, downloadedIcon, backButton, imageView);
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
