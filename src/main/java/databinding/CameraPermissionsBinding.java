package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_camera_permissions.
 */
public final class CameraPermissionsBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button allowBtn;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final ImageView imgCameraDenied;

  @NonNull
  public final ImageView imgMicrophoneDenied;

  @NonNull
  public final ImageView imgStorageAndMediaDenied;

  @NonNull
  public final TextView openCameraSettings;

  private CameraPermissionsBinding(@NonNull LinearLayout rootView, @NonNull Button allowBtn, @NonNull ImageButton backBtn, @NonNull ImageView imgCameraDenied, @NonNull ImageView imgMicrophoneDenied, @NonNull ImageView imgStorageAndMediaDenied, @NonNull TextView openCameraSettings) {
    this.rootView = rootView;
    this.allowBtn = allowBtn;
    this.backBtn = backBtn;
    this.imgCameraDenied = imgCameraDenied;
    this.imgMicrophoneDenied = imgMicrophoneDenied;
    this.imgStorageAndMediaDenied = imgStorageAndMediaDenied;
    this.openCameraSettings = openCameraSettings;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPermissionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_camera_permissions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPermissionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.allow_btn;
      Button allowBtn = rootView.findViewById(id);
      if (allowBtn == null) {
        break missingId;
      }

      id = R.id.back_btn;
      ImageButton backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.img_camera_denied;
      ImageView imgCameraDenied = rootView.findViewById(id);
      if (imgCameraDenied == null) {
        break missingId;
      }

      id = R.id.img_microphone_denied;
      ImageView imgMicrophoneDenied = rootView.findViewById(id);
      if (imgMicrophoneDenied == null) {
        break missingId;
      }

      id = R.id.img_storage_and_media_denied;
      ImageView imgStorageAndMediaDenied = rootView.findViewById(id);
      if (imgStorageAndMediaDenied == null) {
        break missingId;
      }

      id = R.id.open_camera_settings;
      TextView openCameraSettings = rootView.findViewById(id);
      if (openCameraSettings == null) {
        break missingId;
      }

      return new CameraPermissionsBinding((LinearLayout) rootView, allowBtn, backBtn, imgCameraDenied, imgMicrophoneDenied, imgStorageAndMediaDenied, openCameraSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
