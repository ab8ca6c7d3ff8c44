package databinding;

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
import androidx.camera.view.PreviewView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_camera.
 */
public final class CameraBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final TextView noCameraView;

  @NonNull
  public final LinearLayout pictureControls;

  @NonNull
  public final LinearLayout videoControls;

  @NonNull
  public final ImageButton takePictureButton;

  @NonNull
  public final ImageButton recordButton;

  @NonNull
  public final ImageButton stopButton;

  @NonNull
  public final ImageButton retakeButton;

  @NonNull
  public final ImageButton torchButton;

  @NonNull
  public final ImageButton flashButton;

  @NonNull
  public final ImageButton flipButton;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView lensBackIcon;

  @NonNull
  public final ImageView lensFrontIcon;

  @NonNull
  public final ImageView lensOtherIcon;

  @NonNull
  public final LinearLayout recordingIndicator;

  @NonNull
  public final ImageView recordingIndicatorIcon;

  @NonNull
  public final TextView recordingTimer;

  private CameraBinding(@NonNull FrameLayout rootView, @NonNull PreviewView previewView, @NonNull FrameLayout previewContainer, @NonNull TextView noCameraView, @NonNull LinearLayout pictureControls, @NonNull LinearLayout videoControls, @NonNull ImageButton takePictureButton, @NonNull ImageButton recordButton, @NonNull ImageButton stopButton, @NonNull ImageButton retakeButton, @NonNull ImageButton torchButton, @NonNull ImageButton flashButton, @NonNull ImageButton flipButton, @NonNull ImageButton backButton, @NonNull ImageView lensBackIcon, @NonNull ImageView lensFrontIcon, @NonNull ImageView lensOtherIcon, @NonNull LinearLayout recordingIndicator, @NonNull ImageView recordingIndicatorIcon, @NonNull TextView recordingTimer) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.previewContainer = previewContainer;
    this.noCameraView = noCameraView;
    this.pictureControls = pictureControls;
    this.videoControls = videoControls;
    this.takePictureButton = takePictureButton;
    this.recordButton = recordButton;
    this.stopButton = stopButton;
    this.retakeButton = retakeButton;
    this.torchButton = torchButton;
    this.flashButton = flashButton;
    this.flipButton = flipButton;
    this.backButton = backButton;
    this.lensBackIcon = lensBackIcon;
    this.lensFrontIcon = lensFrontIcon;
    this.lensOtherIcon = lensOtherIcon;
    this.recordingIndicator = recordingIndicator;
    this.recordingIndicatorIcon = recordingIndicatorIcon;
    this.recordingTimer = recordingTimer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preview_view;
      PreviewView previewView = rootView.findViewById(id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.preview_container;
      FrameLayout previewContainer = rootView.findViewById(id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.no_camera_view;
      TextView noCameraView = rootView.findViewById(id);
      if (noCameraView == null) {
        break missingId;
      }

      id = R.id.picture_controls;
      LinearLayout pictureControls = rootView.findViewById(id);
      if (pictureControls == null) {
        break missingId;
      }

      id = R.id.video_controls;
      LinearLayout videoControls = rootView.findViewById(id);
      if (videoControls == null) {
        break missingId;
      }

      id = R.id.take_picture_button;
      ImageButton takePictureButton = rootView.findViewById(id);
      if (takePictureButton == null) {
        break missingId;
      }

      id = R.id.record_button;
      ImageButton recordButton = rootView.findViewById(id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.stop_button;
      ImageButton stopButton = rootView.findViewById(id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.retake_button;
      ImageButton retakeButton = rootView.findViewById(id);
      if (retakeButton == null) {
        break missingId;
      }

      id = R.id.torch_button;
      ImageButton torchButton = rootView.findViewById(id);
      if (torchButton == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageButton flashButton = rootView.findViewById(id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.flip_button;
      ImageButton flipButton = rootView.findViewById(id);
      if (flipButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.lens_back_icon;
      ImageView lensBackIcon = rootView.findViewById(id);
      if (lensBackIcon == null) {
        break missingId;
      }

      id = R.id.lens_front_icon;
      ImageView lensFrontIcon = rootView.findViewById(id);
      if (lensFrontIcon == null) {
        break missingId;
      }

      id = R.id.lens_other_icon;
      ImageView lensOtherIcon = rootView.findViewById(id);
      if (lensOtherIcon == null) {
        break missingId;
      }

      id = R.id.recording_indicator;
      LinearLayout recordingIndicator = rootView.findViewById(id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = R.id.recording_indicator_icon;
      ImageView recordingIndicatorIcon = rootView.findViewById(id);
      if (recordingIndicatorIcon == null) {
        break missingId;
      }

      id = R.id.recording_timer;
      TextView recordingTimer = rootView.findViewById(id);
      if (recordingTimer == null) {
        break missingId;
      }

      return new CameraBinding((FrameLayout) rootView, previewView, previewContainer, noCameraView, pictureControls, videoControls, takePictureButton, recordButton, stopButton, retakeButton, torchButton, flashButton, flipButton, backButton, lensBackIcon, lensFrontIcon, lensOtherIcon, recordingIndicator, recordingIndicatorIcon, recordingTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
