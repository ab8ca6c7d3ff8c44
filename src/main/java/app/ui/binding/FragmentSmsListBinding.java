package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_sms_list, the SMS conversations list of both SMS stacks. Every field is set once in bind and is never null.
 */
public final class FragmentSmsListBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView smsListRecyclerView;

  @NonNull
  public final android.widget.TextView emptySmsListTextView;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton smsListFloatingActionButton;

  private FragmentSmsListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView smsListRecyclerView, @NonNull android.widget.TextView emptySmsListTextView, @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton smsListFloatingActionButton) {
    this.rootView = rootView;
    this.smsListRecyclerView = smsListRecyclerView;
    this.emptySmsListTextView = emptySmsListTextView;
    this.smsListFloatingActionButton = smsListFloatingActionButton;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSmsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sms_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSmsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sms_list_recycler_view;
      androidx.recyclerview.widget.RecyclerView smsListRecyclerView = rootView.findViewById(id);
      if (smsListRecyclerView == null) {
        break missingId;
      }
      id = R.id.empty_sms_list_text_view;
      android.widget.TextView emptySmsListTextView = rootView.findViewById(id);
      if (emptySmsListTextView == null) {
        break missingId;
      }
      id = R.id.sms_list_floating_action_button;
      com.google.android.material.floatingactionbutton.FloatingActionButton smsListFloatingActionButton = rootView.findViewById(id);
      if (smsListFloatingActionButton == null) {
        break missingId;
      }
      return new FragmentSmsListBinding((android.widget.LinearLayout) rootView, smsListRecyclerView, emptySmsListTextView, smsListFloatingActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
