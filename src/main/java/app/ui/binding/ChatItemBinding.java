package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds the views of chat_item. Every field is set once in bind and is never null.
 */
public final class ChatItemBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon;

  @NonNull
  public final android.widget.TextView nameTextView;

  private ChatItemBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon,
      @NonNull android.widget.TextView nameTextView) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.nameTextView = nameTextView;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.chatItemContactIcon;
      com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.chatItemName;
      android.widget.TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      return new ChatItemBinding((android.widget.LinearLayout) rootView, contactIcon, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
