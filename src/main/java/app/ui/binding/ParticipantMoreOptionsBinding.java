/*
 * Binds the fragment_participant_more_options layout: a ConstraintLayout root with three Buttons,
 * a ContactIconView avatar, a divider View and a name TextView. inflate builds the tree and
 * delegates to bind. bind resolves the six children by id in declaration order. It stops with an
 * exception naming the first id it cannot find, and otherwise builds the binding from all six
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.communicatorgo6play.R;
import androidx.viewbinding.ViewBindings;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

public final class ParticipantMoreOptionsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button assignCoOrganizerButton;

  @NonNull
  public final ContactIconView avatarContactIconView;

  /**
   * This field stays a plain View because bind does no cast for it, so any view type under
   * R.id.dividerView is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final Button removeCoOrganizerButton;

  @NonNull
  public final Button removeParticipantButton;

  /**
   * The constructor is private, so instances come only from bind, whose null checks guarantee that
   * every argument is present.
   */
  private ParticipantMoreOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button assignCoOrganizerButton, @NonNull ContactIconView avatarContactIconView,
      @NonNull View dividerView, @NonNull TextView nameTextView,
      @NonNull Button removeCoOrganizerButton, @NonNull Button removeParticipantButton) {
    this.rootView = rootView;
    this.assignCoOrganizerButton = assignCoOrganizerButton;
    this.avatarContactIconView = avatarContactIconView;
    this.dividerView = dividerView;
    this.nameTextView = nameTextView;
    this.removeCoOrganizerButton = removeCoOrganizerButton;
    this.removeParticipantButton = removeParticipantButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParticipantMoreOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params. The root is attached by
    // addView below only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_participant_more_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParticipantMoreOptionsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A missing view breaks out of this block with id still set to it, skipping the remaining
    // lookups and the return. The throw below is reached only this way.
    missingId: {
      id = R.id.assignCoOrganizerButton;
      Button assignCoOrganizerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (assignCoOrganizerButton == null) {
        break missingId;
      }

      id = R.id.avatarContactIconView;
      ContactIconView avatarContactIconView = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (avatarContactIconView == null) {
        break missingId;
      }

      id = R.id.dividerView;
      // No cast is applied, matching the plain View type of the divider field.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.removeCoOrganizerButton;
      Button removeCoOrganizerButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (removeCoOrganizerButton == null) {
        break missingId;
      }

      id = R.id.removeParticipantButton;
      Button removeParticipantButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (removeParticipantButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is of another
      // type.
      return new ParticipantMoreOptionsBinding((ConstraintLayout) rootView, assignCoOrganizerButton,
          avatarContactIconView, dividerView, nameTextView, removeCoOrganizerButton,
          removeParticipantButton);
    }
    // Converts the id to its resource name; for example, a missing remove-participant button
    // reports the name of R.id.removeParticipantButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
