package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds dialer, the content of DialerView: the dialed number, its clear, backspace and options
 * buttons, the twelve keys and the call button. The layout is a merge, so the DialerView itself is
 * the root. All views are required.
 */
public final class DialerBinding {
  @NonNull
  private final ConstraintLayout rootView;
  @NonNull
  public final EditText dialedNumberTextView;
  @NonNull
  public final ImageView backspaceButton;
  @NonNull
  public final ImageView clearButton;
  @NonNull
  public final ImageView optionsButton;
  @NonNull
  public final ImageView callButton;
  @NonNull
  public final LinearLayout deleteLayout;
  @NonNull
  public final TextView keyOne;
  @NonNull
  public final TextView keyTwo;
  @NonNull
  public final TextView keyThree;
  @NonNull
  public final TextView keyFour;
  @NonNull
  public final TextView keyFive;
  @NonNull
  public final TextView keySix;
  @NonNull
  public final TextView keySeven;
  @NonNull
  public final TextView keyEight;
  @NonNull
  public final TextView keyNine;
  @NonNull
  public final TextView keyStar;
  @NonNull
  public final TextView keyZero;
  @NonNull
  public final TextView keyPound;
  private DialerBinding(@NonNull ConstraintLayout rootView, @NonNull EditText dialedNumberTextView, @NonNull ImageView backspaceButton, @NonNull ImageView clearButton, @NonNull ImageView optionsButton, @NonNull ImageView callButton, @NonNull LinearLayout deleteLayout, @NonNull TextView keyOne, @NonNull TextView keyTwo, @NonNull TextView keyThree, @NonNull TextView keyFour, @NonNull TextView keyFive, @NonNull TextView keySix, @NonNull TextView keySeven, @NonNull TextView keyEight, @NonNull TextView keyNine, @NonNull TextView keyStar, @NonNull TextView keyZero, @NonNull TextView keyPound) {
    this.rootView = rootView;
    this.dialedNumberTextView = dialedNumberTextView;
    this.backspaceButton = backspaceButton;
    this.clearButton = clearButton;
    this.optionsButton = optionsButton;
    this.callButton = callButton;
    this.deleteLayout = deleteLayout;
    this.keyOne = keyOne;
    this.keyTwo = keyTwo;
    this.keyThree = keyThree;
    this.keyFour = keyFour;
    this.keyFive = keyFive;
    this.keySix = keySix;
    this.keySeven = keySeven;
    this.keyEight = keyEight;
    this.keyNine = keyNine;
    this.keyStar = keyStar;
    this.keyZero = keyZero;
    this.keyPound = keyPound;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is a merge: it is always inflated into the parent, which must be the DialerView.
   */
  @NonNull
  public static DialerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
      boolean attachToParent) {
    inflater.inflate(R.layout.dialer, parent);
    return bind(parent);
  }

  @NonNull
  public static DialerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialer_number;
      EditText dialedNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialedNumberTextView == null) {
        break missingId;
      }
      id = R.id.dialer_backspace;
      ImageView backspaceButton = ViewBindings.findChildViewById(rootView, id);
      if (backspaceButton == null) {
        break missingId;
      }
      id = R.id.dialer_clear;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }
      id = R.id.dialer_options;
      ImageView optionsButton = ViewBindings.findChildViewById(rootView, id);
      if (optionsButton == null) {
        break missingId;
      }
      id = R.id.dialer_call;
      ImageView callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }
      id = R.id.dialer_delete_layout;
      LinearLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }
      id = R.id.dialer_key_1;
      TextView keyOne = ViewBindings.findChildViewById(rootView, id);
      if (keyOne == null) {
        break missingId;
      }
      id = R.id.dialer_key_2;
      TextView keyTwo = ViewBindings.findChildViewById(rootView, id);
      if (keyTwo == null) {
        break missingId;
      }
      id = R.id.dialer_key_3;
      TextView keyThree = ViewBindings.findChildViewById(rootView, id);
      if (keyThree == null) {
        break missingId;
      }
      id = R.id.dialer_key_4;
      TextView keyFour = ViewBindings.findChildViewById(rootView, id);
      if (keyFour == null) {
        break missingId;
      }
      id = R.id.dialer_key_5;
      TextView keyFive = ViewBindings.findChildViewById(rootView, id);
      if (keyFive == null) {
        break missingId;
      }
      id = R.id.dialer_key_6;
      TextView keySix = ViewBindings.findChildViewById(rootView, id);
      if (keySix == null) {
        break missingId;
      }
      id = R.id.dialer_key_7;
      TextView keySeven = ViewBindings.findChildViewById(rootView, id);
      if (keySeven == null) {
        break missingId;
      }
      id = R.id.dialer_key_8;
      TextView keyEight = ViewBindings.findChildViewById(rootView, id);
      if (keyEight == null) {
        break missingId;
      }
      id = R.id.dialer_key_9;
      TextView keyNine = ViewBindings.findChildViewById(rootView, id);
      if (keyNine == null) {
        break missingId;
      }
      id = R.id.dialer_key_star;
      TextView keyStar = ViewBindings.findChildViewById(rootView, id);
      if (keyStar == null) {
        break missingId;
      }
      id = R.id.dialer_key_0;
      TextView keyZero = ViewBindings.findChildViewById(rootView, id);
      if (keyZero == null) {
        break missingId;
      }
      id = R.id.dialer_key_pound;
      TextView keyPound = ViewBindings.findChildViewById(rootView, id);
      if (keyPound == null) {
        break missingId;
      }
      return new DialerBinding((ConstraintLayout) rootView, dialedNumberTextView, backspaceButton, clearButton, optionsButton, callButton, deleteLayout, keyOne, keyTwo, keyThree, keyFour, keyFive, keySix, keySeven, keyEight, keyNine, keyStar, keyZero, keyPound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
