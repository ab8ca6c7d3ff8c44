package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds the views of contact_item. The header of a contact on the details screen. Every field is set once in bind and is never null.
 */
public final class ContactItemBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView ivFavorite;

  @NonNull
  public final android.widget.LinearLayout llEmailContainer;


  private ContactItemBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivFavorite, @NonNull android.widget.LinearLayout llEmailContainer) {
    this.rootView = rootView;
    this.ivFavorite = ivFavorite;
    this.llEmailContainer = llEmailContainer;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivFavorite;
      android.widget.ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.llEmailContainer;
      android.widget.LinearLayout llEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (llEmailContainer == null) {
        break missingId;
      }


      return new ContactItemBinding((android.widget.LinearLayout) rootView, ivFavorite, llEmailContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
