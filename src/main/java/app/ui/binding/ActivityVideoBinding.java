package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds activity_video, the surveillance (video) settings screen.
 */
public final class ActivityVideoBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat surveillanceSwitch;

  @NonNull
  public final TextView surveillanceTitle;

  @NonNull
  public final EditText surveillanceUrlInput;

  @NonNull
  public final TextView surveillanceUrlTitle;

  private ActivityVideoBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat surveillanceSwitch, @NonNull TextView surveillanceTitle, @NonNull EditText surveillanceUrlInput, @NonNull TextView surveillanceUrlTitle) {
    this.rootView = rootView;
    this.surveillanceSwitch = surveillanceSwitch;
    this.surveillanceTitle = surveillanceTitle;
    this.surveillanceUrlInput = surveillanceUrlInput;
    this.surveillanceUrlTitle = surveillanceUrlTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.surveillance_switch;
      SwitchCompat surveillanceSwitch = rootView.findViewById(id);
      if (surveillanceSwitch == null) {
        break missingId;
      }

      id = R.id.surveillance_title;
      TextView surveillanceTitle = rootView.findViewById(id);
      if (surveillanceTitle == null) {
        break missingId;
      }

      id = R.id.surveillance_url_input;
      EditText surveillanceUrlInput = rootView.findViewById(id);
      if (surveillanceUrlInput == null) {
        break missingId;
      }

      id = R.id.surveillance_url_title;
      TextView surveillanceUrlTitle = rootView.findViewById(id);
      if (surveillanceUrlTitle == null) {
        break missingId;
      }

      return new ActivityVideoBinding((LinearLayout) rootView, surveillanceSwitch, surveillanceTitle, surveillanceUrlInput, surveillanceUrlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
