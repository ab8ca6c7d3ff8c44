package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_media_preview.
 */
public final class FragmentMediaPreviewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView gifImageView;

    @NonNull
    public final FrameLayout overlayLayout;

    @NonNull
    public final TextView senderNameTextView;

    private FragmentMediaPreviewBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull ImageView gifImageView, @NonNull FrameLayout overlayLayout, @NonNull TextView senderNameTextView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.gifImageView = gifImageView;
        this.overlayLayout = overlayLayout;
        this.senderNameTextView = senderNameTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_media_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMediaPreviewBinding bind(@NonNull View rootView) {
        ImageView imageView = require(rootView, R.id.imageView);
        ImageView gifImageView = require(rootView, R.id.gifImageView);
        FrameLayout overlayLayout = require(rootView, R.id.overlayLayout);
        TextView senderNameTextView = require(rootView, R.id.senderNameTextView);
        return new FragmentMediaPreviewBinding((LinearLayout) rootView, imageView, gifImageView, overlayLayout, senderNameTextView);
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
