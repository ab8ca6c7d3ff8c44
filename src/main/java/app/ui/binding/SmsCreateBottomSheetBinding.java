package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds the views of sms_create_bottom_sheet. Every field is set once in bind and is never null.
 */
public final class SmsCreateBottomSheetBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.EditText numberInput;

  @NonNull
  public final android.widget.ImageView infoButton;

  @NonNull
  public final android.widget.LinearLayout progressLayout;

  @NonNull
  public final android.widget.LinearLayout invalidNumberLayout;

  @NonNull
  public final android.widget.Button cancelButton;

  @NonNull
  public final android.widget.Button continueButton;

  private SmsCreateBottomSheetBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull android.widget.TextView titleText,
      @NonNull android.widget.EditText numberInput,
      @NonNull android.widget.ImageView infoButton,
      @NonNull android.widget.LinearLayout progressLayout,
      @NonNull android.widget.LinearLayout invalidNumberLayout,
      @NonNull android.widget.Button cancelButton,
      @NonNull android.widget.Button continueButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.numberInput = numberInput;
    this.infoButton = infoButton;
    this.progressLayout = progressLayout;
    this.invalidNumberLayout = invalidNumberLayout;
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsCreateBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sms_create_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsCreateBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.smsCreateTitle;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.smsCreateNumberInput;
      android.widget.EditText numberInput = ViewBindings.findChildViewById(rootView, id);
      if (numberInput == null) {
        break missingId;
      }

      id = R.id.smsCreateInfo;
      android.widget.ImageView infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.smsCreateProgressLayout;
      android.widget.LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.smsCreateInvalidNumberLayout;
      android.widget.LinearLayout invalidNumberLayout = ViewBindings.findChildViewById(rootView, id);
      if (invalidNumberLayout == null) {
        break missingId;
      }

      id = R.id.smsCreateCancel;
      android.widget.Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.smsCreateContinue;
      android.widget.Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      return new SmsCreateBottomSheetBinding((android.widget.LinearLayout) rootView, titleText, numberInput, infoButton, progressLayout, invalidNumberLayout, cancelButton, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
