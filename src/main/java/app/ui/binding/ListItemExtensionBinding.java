package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds the views of list_item_extension. Every field is set once in bind and is never null.
 */
public final class ListItemExtensionBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon;

  @NonNull
  public final android.widget.TextView nameTextView;

  @NonNull
  public final android.widget.TextView extensionTextView;

  @NonNull
  public final android.widget.ImageView callImageView;

  @NonNull
  public final android.view.View checkedIndicator;

  private ListItemExtensionBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon, @NonNull android.widget.TextView nameTextView, @NonNull android.widget.TextView extensionTextView, @NonNull android.widget.ImageView callImageView, @NonNull android.view.View checkedIndicator) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.nameTextView = nameTextView;
    this.extensionTextView = extensionTextView;
    this.callImageView = callImageView;
    this.checkedIndicator = checkedIndicator;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemExtensionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_extension, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemExtensionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listItemExtensionContactIcon;
      com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.listItemExtensionName;
      android.widget.TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.listItemExtensionText;
      android.widget.TextView extensionTextView = ViewBindings.findChildViewById(rootView, id);
      if (extensionTextView == null) {
        break missingId;
      }

      id = R.id.listItemExtensionCall;
      android.widget.ImageView callImageView = ViewBindings.findChildViewById(rootView, id);
      if (callImageView == null) {
        break missingId;
      }

      id = R.id.listItemExtensionCheckedIndicator;
      android.view.View checkedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (checkedIndicator == null) {
        break missingId;
      }

      return new ListItemExtensionBinding((android.widget.LinearLayout) rootView, contactIcon, nameTextView, extensionTextView, callImageView, checkedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
