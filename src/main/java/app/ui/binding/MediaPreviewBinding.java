package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_video_preview.
 */
public final class MediaPreviewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final VideoView m;

  @NonNull
  public final FrameLayout n;

  @NonNull
  public final LinearLayout b;

  @NonNull
  public final TextView h;

  @NonNull
  public final FrameLayout f;

  @NonNull
  public final ImageView e;

  @NonNull
  public final ImageView d;

  @NonNull
  public final SeekBar g;

  @NonNull
  public final TextView c;

  @NonNull
  public final TextView i;

  @NonNull
  public final FrameLayout j;

  @NonNull
  public final ImageView k;

  @NonNull
  public final ImageView l;

  private MediaPreviewBinding(@NonNull FrameLayout rootView, @NonNull VideoView m, @NonNull FrameLayout n, @NonNull LinearLayout b, @NonNull TextView h, @NonNull FrameLayout f, @NonNull ImageView e, @NonNull ImageView d, @NonNull SeekBar g, @NonNull TextView c, @NonNull TextView i, @NonNull FrameLayout j, @NonNull ImageView k, @NonNull ImageView l) {
    this.rootView = rootView;
    this.m = m;
    this.n = n;
    this.b = b;
    this.h = h;
    this.f = f;
    this.e = e;
    this.d = d;
    this.g = g;
    this.c = c;
    this.i = i;
    this.j = j;
    this.k = k;
    this.l = l;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_view;
      VideoView m = rootView.findViewById(id);
      if (m == null) {
        break missingId;
      }

      id = R.id.video_touch_area;
      FrameLayout n = rootView.findViewById(id);
      if (n == null) {
        break missingId;
      }

      id = R.id.top_bar;
      LinearLayout b = rootView.findViewById(id);
      if (b == null) {
        break missingId;
      }

      id = R.id.sender_name_text;
      TextView h = rootView.findViewById(id);
      if (h == null) {
        break missingId;
      }

      id = R.id.play_pause_button;
      FrameLayout f = rootView.findViewById(id);
      if (f == null) {
        break missingId;
      }

      id = R.id.play_icon;
      ImageView e = rootView.findViewById(id);
      if (e == null) {
        break missingId;
      }

      id = R.id.pause_icon;
      ImageView d = rootView.findViewById(id);
      if (d == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar g = rootView.findViewById(id);
      if (g == null) {
        break missingId;
      }

      id = R.id.current_time_text;
      TextView c = rootView.findViewById(id);
      if (c == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView i = rootView.findViewById(id);
      if (i == null) {
        break missingId;
      }

      id = R.id.mute_button;
      FrameLayout j = rootView.findViewById(id);
      if (j == null) {
        break missingId;
      }

      id = R.id.muted_icon;
      ImageView k = rootView.findViewById(id);
      if (k == null) {
        break missingId;
      }

      id = R.id.unmuted_icon;
      ImageView l = rootView.findViewById(id);
      if (l == null) {
        break missingId;
      }

      return new MediaPreviewBinding((FrameLayout) rootView, m, n, b, h, f, e, d, g, c, i, j, k, l);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
