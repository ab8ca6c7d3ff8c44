/*
 * Binds the item_meeting layout, a ConstraintLayout holding a ContactIconView and six TextViews,
 * into one object with a final field for each view. inflate builds the tree and delegates to bind.
 * bind resolves each child by id in declaration order and stops at the first absent one, throwing
 * an exception that names it. A binding is returned only when all seven views were found, so no
 * public field is ever null.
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

public final class MeetingItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from R.id.contactItemMeetingHistoryContactIconView. The field names here are shorter
   * than the ids bind looks up, so when changing the layout, match fields to views by the ids in
   * bind.
   */
  @NonNull
  public final ContactIconView contactIconView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final TextView inProgressTextView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView participantCountTextView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The constructor is private, so instances come only from bind, which passes views it has
   * already checked for null.
   */
  private MeetingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContactIconView contactIconView, @NonNull TextView dateTextView,
      @NonNull TextView inProgressTextView, @NonNull TextView nameTextView,
      @NonNull TextView participantCountTextView, @NonNull TextView timeTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.contactIconView = contactIconView;
    this.dateTextView = dateTextView;
    this.inProgressTextView = inProgressTextView;
    this.nameTextView = nameTextView;
    this.participantCountTextView = participantCountTextView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeetingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params. The root is attached by
    // addView below when requested, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.item_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeetingItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // A failed lookup breaks out of this block with id holding the missing view's id. Views after
    // it are not looked up, so only the first missing id is reported.
    missingId: {
      id = R.id.contactItemMeetingHistoryContactIconView;
      ContactIconView contactIconView = (ContactIconView) ViewBindings.findChildViewById(rootView, id);
      if (contactIconView == null) {
        break missingId;
      }

      id = R.id.dateItemMeetingHistoryTextView;
      TextView dateTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.inProgressItemMeetingHistoryTextView;
      TextView inProgressTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (inProgressTextView == null) {
        break missingId;
      }

      id = R.id.nameItemMeetingHistoryTextView;
      TextView nameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.participantCountItemMeetingHistoryTextView;
      TextView participantCountTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (participantCountTextView == null) {
        break missingId;
      }

      id = R.id.timeItemMeetingHistoryTextView;
      TextView timeTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleItemMeetingHistoryTextView;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is any
      // other type.
      return new MeetingItemBinding((ConstraintLayout) rootView, contactIconView, dateTextView,
          inProgressTextView, nameTextView, participantCountTextView, timeTextView, titleTextView);
    }
    // Resolves the numeric id to its resource name so the message identifies the missing view, for
    // example the name of R.id.titleItemMeetingHistoryTextView when the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
