package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds the views of extension_grid_item. Every field is set once in bind and is never null.
 */
public final class ExtensionGridItemBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon;

  @NonNull
  public final android.widget.TextView nameTextView;

  @NonNull
  public final android.view.View checkedIndicator;

  private ExtensionGridItemBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon, @NonNull android.widget.TextView nameTextView, @NonNull android.view.View checkedIndicator) {
    this.rootView = rootView;
    this.contactIcon = contactIcon;
    this.nameTextView = nameTextView;
    this.checkedIndicator = checkedIndicator;
  }

  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtensionGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.extension_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtensionGridItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.extensionGridItemContactIcon;
      com.zenvavan.glocomgo.ui.widgets.ContactIconView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.extensionGridItemName;
      android.widget.TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.extensionGridItemCheckedIndicator;
      android.view.View checkedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (checkedIndicator == null) {
        break missingId;
      }

      return new ExtensionGridItemBinding((android.widget.FrameLayout) rootView, contactIcon, nameTextView, checkedIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
