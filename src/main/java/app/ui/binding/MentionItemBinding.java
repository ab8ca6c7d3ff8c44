/*
 * Binds the item_mention layout, a ConstraintLayout holding a ContactIconView avatar and a name
 * TextView. inflate builds the tree and delegates to bind. bind resolves the avatar and then the
 * name, throwing on the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.communicatorgo6play.R;
import androidx.viewbinding.ViewBindings;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

public final class MentionItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContactIconView avatarContactIconView;

  @NonNull
  public final TextView nameTextView;

  private MentionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContactIconView avatarContactIconView, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.avatarContactIconView = avatarContactIconView;
    this.nameTextView = nameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MentionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params. addView attaches the root
    // only when asked, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MentionItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A null lookup breaks out of this block, so the throw runs with id naming the first absent
    // view. If the avatar is missing, the name view is never looked up.
    missingId: {
      id = R.id.mentionAvatarContactIconView;
      ContactIconView avatarContactIconView = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (avatarContactIconView == null) {
        break missingId;
      }

      id = R.id.mentionNameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the layout root has another type.
      return new MentionItemBinding((ConstraintLayout) rootView, avatarContactIconView,
          nameTextView);
    }
    // Converts the numeric id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
