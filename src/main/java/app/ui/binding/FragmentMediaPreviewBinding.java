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
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView gifImageView;

  @NonNull
  public final LinearLayout overlayLayout;

  @NonNull
  public final TextView senderNameTextView;

  private FragmentMediaPreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull ImageView gifImageView, @NonNull LinearLayout overlayLayout, @NonNull TextView senderNameTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.gifImageView = gifImageView;
    this.overlayLayout = overlayLayout;
    this.senderNameTextView = senderNameTextView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.gif_image_view;
      ImageView gifImageView = rootView.findViewById(id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      LinearLayout overlayLayout = rootView.findViewById(id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.sender_name_text_view;
      TextView senderNameTextView = rootView.findViewById(id);
      if (senderNameTextView == null) {
        break missingId;
      }

      return new FragmentMediaPreviewBinding((FrameLayout) rootView, imageView, gifImageView, overlayLayout, senderNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
