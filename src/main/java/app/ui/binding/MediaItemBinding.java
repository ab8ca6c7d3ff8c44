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
import com.zenvavan.glocomgo.ui.widgets.CircleProgressBar;

/**
 * Binds media_item.
 */
public final class MediaItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final CircleProgressBar statusIndicator;

    @NonNull
    public final View playButton;

    @NonNull
    public final TextView sizeView;

    @NonNull
    public final TextView senderView;

    @NonNull
    public final TextView titleView;

    private MediaItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView thumbnail, @NonNull CircleProgressBar statusIndicator, @NonNull View playButton, @NonNull TextView sizeView, @NonNull TextView senderView, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.statusIndicator = statusIndicator;
        this.playButton = playButton;
        this.sizeView = sizeView;
        this.senderView = senderView;
        this.titleView = titleView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.media_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaItemBinding bind(@NonNull View rootView) {
        ImageView thumbnail = require(rootView, R.id.thumbnail);
        CircleProgressBar statusIndicator = require(rootView, R.id.statusIndicator);
        View playButton = require(rootView, R.id.playButton);
        TextView sizeView = require(rootView, R.id.sizeView);
        TextView senderView = require(rootView, R.id.senderView);
        TextView titleView = require(rootView, R.id.titleView);
        return new MediaItemBinding((LinearLayout) rootView, thumbnail, statusIndicator, playButton, sizeView, senderView, titleView);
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
