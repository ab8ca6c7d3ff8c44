package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_camera_video_preview.
 */
public final class CameraVideoPreviewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final FrameLayout playPauseButton;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView pauseIcon;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView currentTimeText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final LinearLayout downloadButton;

  @NonNull
  public final TextView downloadText;

  @NonNull
  public final ImageView downloadedIcon;

  @NonNull
  public final ImageButton sendButton;

  private CameraVideoPreviewBinding(@NonNull FrameLayout rootView, @NonNull VideoView videoView, @NonNull LinearLayout controlsLayout, @NonNull ImageButton backButton, @NonNull FrameLayout playPauseButton, @NonNull ImageView playIcon, @NonNull ImageView pauseIcon, @NonNull SeekBar seekBar, @NonNull TextView currentTimeText, @NonNull TextView durationText, @NonNull LinearLayout downloadButton, @NonNull TextView downloadText, @NonNull ImageView downloadedIcon, @NonNull ImageButton sendButton) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.controlsLayout = controlsLayout;
    this.backButton = backButton;
    this.playPauseButton = playPauseButton;
    this.playIcon = playIcon;
    this.pauseIcon = pauseIcon;
    this.seekBar = seekBar;
    this.currentTimeText = currentTimeText;
    this.durationText = durationText;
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
  public static CameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraVideoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_view;
      VideoView videoView = rootView.findViewById(id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.controls_layout;
      LinearLayout controlsLayout = rootView.findViewById(id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      FrameLayout playPauseButton = rootView.findViewById(id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.pause_icon;
      ImageView pauseIcon = rootView.findViewById(id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.current_time_text;
      TextView currentTimeText = rootView.findViewById(id);
      if (currentTimeText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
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

      return new CameraVideoPreviewBinding((FrameLayout) rootView, videoView, controlsLayout, backButton, playPauseButton, playIcon, pauseIcon, seekBar, currentTimeText, durationText, downloadButton, downloadText, downloadedIcon, sendButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
