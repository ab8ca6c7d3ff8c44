package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds activity_thread, the thread screen of ThreadActivity. Its root is the drawer layout; the
 * activity looks up the toolbar, drawer and fragment container itself.
 */
public final class ThreadBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  private ThreadBinding(@NonNull DrawerLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThreadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThreadBinding bind(@NonNull View rootView) {
    // The root must be a DrawerLayout, otherwise this cast throws ClassCastException.
    return new ThreadBinding((DrawerLayout) rootView);
  }
}
