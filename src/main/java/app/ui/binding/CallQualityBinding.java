package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds call_quality, the call quality bottom sheet. All its text views are required.
 */
public final class CallQualityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mosValueText;

  @NonNull
  public final TextView mosScoreText;

  @NonNull
  public final TextView packetLossText;

  @NonNull
  public final TextView jitterText;

  @NonNull
  public final TextView roundTripTimeText;

  private CallQualityBinding(@NonNull ConstraintLayout rootView, @NonNull TextView mosValueText,
      @NonNull TextView mosScoreText, @NonNull TextView packetLossText,
      @NonNull TextView jitterText, @NonNull TextView roundTripTimeText) {
    this.rootView = rootView;
    this.mosValueText = mosValueText;
    this.mosScoreText = mosScoreText;
    this.packetLossText = packetLossText;
    this.jitterText = jitterText;
    this.roundTripTimeText = roundTripTimeText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.call_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallQualityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mosValueText;
      TextView mosValueText = ViewBindings.findChildViewById(rootView, id);
      if (mosValueText == null) {
        break missingId;
      }
      id = R.id.mosScoreText;
      TextView mosScoreText = ViewBindings.findChildViewById(rootView, id);
      if (mosScoreText == null) {
        break missingId;
      }
      id = R.id.packetLossText;
      TextView packetLossText = ViewBindings.findChildViewById(rootView, id);
      if (packetLossText == null) {
        break missingId;
      }
      id = R.id.jitterText;
      TextView jitterText = ViewBindings.findChildViewById(rootView, id);
      if (jitterText == null) {
        break missingId;
      }
      id = R.id.roundTripTimeText;
      TextView roundTripTimeText = ViewBindings.findChildViewById(rootView, id);
      if (roundTripTimeText == null) {
        break missingId;
      }
      return new CallQualityBinding((ConstraintLayout) rootView, mosValueText, mosScoreText,
          packetLossText, jitterText, roundTripTimeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
