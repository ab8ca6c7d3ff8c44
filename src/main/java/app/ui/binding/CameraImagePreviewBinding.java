package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_camera_image_preview.
 */
public final class CameraImagePreviewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final LinearLayout downloadButton;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final ImageView downloadedIcon;

  @NonNull
  public final ImageButton sendButton;

  private CameraImagePreviewBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageView, @NonNull ImageButton backButton, @NonNull LinearLayout downloadButton, @NonNull TextView downloadText, @NonNull ImageView downloadedIcon, @NonNull ImageButton sendButton) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.backButton = backButton;
    this.downloadButton = downloadButton;
    this.downloadText = downloadText;
    this.downloadedIcon = downloadedIcon;
    this.sendButton = sendButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraImagePreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_view;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.download_button;
      LinearLayout downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.download_text;
      TextView downloadText = rootView.findViewById(id);
      if (downloadText == null) {
        break missingId;
      }

      id = R.id.downloaded_icon;
      ImageView downloadedIcon = rootView.findViewById(id);
      if (downloadedIcon == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageButton sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      return new CameraImagePreviewBinding((FrameLayout) rootView, imageView, backButton, downloadButton, downloadText, downloadedIcon, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
