/*
 * Wraps the activity_chat_camera layout, whose root is itself a FragmentContainerView. bind
 * therefore looks up no children: it checks the root for null and casts it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;

import com.zenvavan.communicatorgo6play.R;

public final class ChatCameraBinding {
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Holds the same object as rootView, because the root is the container.
   */
  @NonNull
  public final FragmentContainerView fragmentContainer;

  private ChatCameraBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that parent only supplies layout params. addView below attaches the
    // root when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_chat_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCameraBinding bind(@NonNull View rootView) {
    // This explicit check makes a null root fail with a message naming the argument, before the
    // casts are reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the fragment container.
    FragmentContainerView fragmentContainer = (FragmentContainerView) rootView;

    // A root that is not a FragmentContainerView throws ClassCastException at the casts.
    return new ChatCameraBinding((FragmentContainerView) rootView, fragmentContainer);
  }
}
