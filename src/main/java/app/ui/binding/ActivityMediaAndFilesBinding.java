package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds activity_media_and_files.
 */
public final class ActivityMediaAndFilesBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mediaAndFilesRecyclerView;

  @NonNull
  public final TextView mediaAndFilesNoFiles;

  private ActivityMediaAndFilesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mediaAndFilesRecyclerView, @NonNull TextView mediaAndFilesNoFiles) {
    this.rootView = rootView;
    this.mediaAndFilesRecyclerView = mediaAndFilesRecyclerView;
    this.mediaAndFilesNoFiles = mediaAndFilesNoFiles;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaAndFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaAndFilesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_media_and_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaAndFilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.media_and_files_recycler_view;
      RecyclerView mediaAndFilesRecyclerView = rootView.findViewById(id);
      if (mediaAndFilesRecyclerView == null) {
        break missingId;
      }

      id = R.id.media_and_files_no_files;
      TextView mediaAndFilesNoFiles = rootView.findViewById(id);
      if (mediaAndFilesNoFiles == null) {
        break missingId;
      }

      return new ActivityMediaAndFilesBinding((LinearLayout) rootView, mediaAndFilesRecyclerView, mediaAndFilesNoFiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
