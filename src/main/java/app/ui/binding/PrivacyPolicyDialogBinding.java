/*
 * Binds the dialog_fragment_privacy_policy layout: a ConstraintLayout root with accept and cancel
 * Buttons, an ImageView, a ScrollView and four TextViews. inflate builds the tree and delegates to
 * bind. bind resolves the eight children by id in alphabetical field order. It throws an exception
 * naming the first missing id, and otherwise returns a binding with every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.communicatorgo6play.R;
import androidx.viewbinding.ViewBindings;

public final class PrivacyPolicyDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView appNameTextView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView linkTextView;

  @NonNull
  public final TextView mainTextView;

  /**
   * Exposed directly so callers can act on the scroll container as well as the text views. Its
   * cast in bind requires a ScrollView or subclass in the layout.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The constructor is private, so instances come only from bind, which checks each argument for
   * null before calling it.
   */
  private PrivacyPolicyDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button acceptButton, @NonNull ImageView appImageView,
      @NonNull TextView appNameTextView, @NonNull Button cancelButton,
      @NonNull TextView linkTextView, @NonNull TextView mainTextView,
      @NonNull ScrollView scrollView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.appImageView = appImageView;
    this.appNameTextView = appNameTextView;
    this.cancelButton = cancelButton;
    this.linkTextView = linkTextView;
    this.mainTextView = mainTextView;
    this.scrollView = scrollView;
    this.titleTextView = titleTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params. addView attaches the root
    // when asked, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_fragment_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyPolicyDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out of this block past the return, leaving id at the view that was
    // missing. Later views are not looked up, so only the first gap is reported.
    missingId: {
      id = R.id.privacy_policy_accept_button;
      Button acceptButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_app_image_view;
      ImageView appImageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_app_name_text_view;
      TextView appNameTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appNameTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_cancel_button;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.privacy_policy_link_text_view;
      TextView linkTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (linkTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_main_text_view;
      TextView mainTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (mainTextView == null) {
        break missingId;
      }

      // Unlike the other casts here, this one needs the element to be a ScrollView, not just any
      // TextView, Button or ImageView.
      id = R.id.privacy_policy_scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_title_text_view;
      TextView titleTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException here.
      return new PrivacyPolicyDialogBinding((ConstraintLayout) rootView, acceptButton, appImageView,
          appNameTextView, cancelButton, linkTextView, mainTextView, scrollView, titleTextView);
    }
    // Resolves the id to its resource name; for example, a missing title reports the name of
    // R.id.privacy_policy_title_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
