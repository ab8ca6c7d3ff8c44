/*
 * Binds the item_reorder_pined_chat layout, a ConstraintLayout root holding a ContactIconView
 * avatar, two TextViews and an ImageView. inflate builds the tree and delegates to bind. bind
 * resolves the four children by id in order and throws on the first one missing, so every field of
 * a returned binding is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.communicatorgo6play.R;
import androidx.viewbinding.ViewBindings;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

public final class ReorderPinnedChatItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContactIconView avatarContactIconView;

  @NonNull
  public final TextView lastMessageTextView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Comes from R.id.reorderImageView, and bind casts it to ImageView, so the layout element must
   * be an ImageView or subclass.
   */
  @NonNull
  public final ImageView reorderImageView;

  /**
   * The constructor is private, so instances come only from bind after all four views are found.
   */
  private ReorderPinnedChatItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContactIconView avatarContactIconView, @NonNull TextView lastMessageTextView,
      @NonNull TextView nameTextView, @NonNull ImageView reorderImageView) {
    this.rootView = rootView;
    this.avatarContactIconView = avatarContactIconView;
    this.lastMessageTextView = lastMessageTextView;
    this.nameTextView = nameTextView;
    this.reorderImageView = reorderImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReorderPinnedChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params. addView attaches the root
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_reorder_pined_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReorderPinnedChatItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block past the return, leaving id set to the missing
    // view. The remaining lookups are skipped, so only the first absent view is reported.
    missingId: {
      id = R.id.avatarContactIconView;
      ContactIconView avatarContactIconView = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (avatarContactIconView == null) {
        break missingId;
      }

      id = R.id.lastMessageTextView;
      TextView lastMessageTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTextView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.reorderImageView;
      ImageView reorderImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (reorderImageView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is any
      // other type.
      return new ReorderPinnedChatItemBinding((ConstraintLayout) rootView, avatarContactIconView,
          lastMessageTextView, nameTextView, reorderImageView);
    }
    // Converts the id to its resource name; for example, a missing last-message text reports the
    // name of R.id.lastMessageTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
