package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.chat.media.MediaStatusIndicator;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds list_item_media_and_files.
 */
public final class MediaItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final MediaStatusIndicator statusIndicator;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView sizeView;

  @NonNull
  public final TextView senderView;

  private MediaItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView thumbnail, @NonNull ImageView playButton, @NonNull MediaStatusIndicator statusIndicator, @NonNull TextView titleView, @NonNull TextView sizeView, @NonNull TextView senderView) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.playButton = playButton;
    this.statusIndicator = statusIndicator;
    this.titleView = titleView;
    this.sizeView = sizeView;
    this.senderView = senderView;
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
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_media_and_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = rootView.findViewById(id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = rootView.findViewById(id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.status_indicator;
      MediaStatusIndicator statusIndicator = rootView.findViewById(id);
      if (statusIndicator == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.size_view;
      TextView sizeView = rootView.findViewById(id);
      if (sizeView == null) {
        break missingId;
      }

      id = R.id.sender_view;
      TextView senderView = rootView.findViewById(id);
      if (senderView == null) {
        break missingId;
      }

      return new MediaItemBinding((LinearLayout) rootView, thumbnail, playButton, statusIndicator, titleView, sizeView, senderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
