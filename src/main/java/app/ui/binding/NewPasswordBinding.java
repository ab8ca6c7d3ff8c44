/*
 * Binds the fragment_new_password layout: a LinearLayout root holding two EditTexts, two Buttons
 * and an ImageView. inflate builds the tree and passes it to bind. bind resolves the five children
 * by id in a fixed order and throws an exception naming the first one missing. Otherwise it
 * returns a binding in which every field is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.communicatorgo6play.R;
import androidx.viewbinding.ViewBindings;

public final class NewPasswordBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from R.id.fragment_new_password. That name matches the layout resource, but R.id and
   * R.layout are separate resource classes, so the two values are unrelated.
   */
  @NonNull
  public final EditText newPasswordEditText;

  @NonNull
  public final Button doneButton;

  @NonNull
  public final Button visibilityToggleButton;

  @NonNull
  public final EditText retypePasswordEditText;

  /**
   * Comes from R.id.pwd_strength_info. bind casts it to ImageView, so the layout element must be
   * an ImageView or a subclass.
   */
  @NonNull
  public final ImageView passwordStrengthInfoView;

  private NewPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText newPasswordEditText, @NonNull Button doneButton,
      @NonNull Button visibilityToggleButton, @NonNull EditText retypePasswordEditText,
      @NonNull ImageView passwordStrengthInfoView) {
    this.rootView = rootView;
    this.newPasswordEditText = newPasswordEditText;
    this.doneButton = doneButton;
    this.visibilityToggleButton = visibilityToggleButton;
    this.retypePasswordEditText = retypePasswordEditText;
    this.passwordStrengthInfoView = passwordStrengthInfoView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the parent only supplies layout params. addView attaches the root
    // when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_new_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block past the return, leaving id set to the view that
    // was missing. Lookups after it are skipped.
    missingId: {
      // Here R.id.fragment_new_password is the id of the EditText being looked up.
      id = R.id.fragment_new_password;
      EditText newPasswordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (newPasswordEditText == null) {
        break missingId;
      }

      id = R.id.fragment_new_password_done;
      Button doneButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.fragment_new_password_visibility_toggle;
      Button visibilityToggleButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (visibilityToggleButton == null) {
        break missingId;
      }

      id = R.id.fragment_retype_password;
      EditText retypePasswordEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (retypePasswordEditText == null) {
        break missingId;
      }

      id = R.id.pwd_strength_info;
      ImageView passwordStrengthInfoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (passwordStrengthInfoView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here.
      return new NewPasswordBinding((LinearLayout) rootView, newPasswordEditText, doneButton,
          visibilityToggleButton, retypePasswordEditText, passwordStrengthInfoView);
    }
    // Resolves the id to its resource name; for example, a missing retype field reports the name
    // of R.id.fragment_retype_password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
