package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds dialog_fragment_feedback_advanced, the advanced feedback form.
 */
public final class FeedbackBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView attachmentsInfoTextView;

  @NonNull
  public final TextView attachmentsLabel;

  @NonNull
  public final RecyclerView attachmentsRecyclerView;

  @NonNull
  public final RadioButton bugRadioButton;

  @NonNull
  public final RadioButton featureRadioButton;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final TextView productNameLabel;

  @NonNull
  public final Spinner productSpinner;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressTextView;

  @NonNull
  public final EditText question1EditText;

  @NonNull
  public final TextView question1TextView;

  @NonNull
  public final EditText question2EditText;

  @NonNull
  public final TextView question2TextView;

  @NonNull
  public final EditText question3EditText;

  @NonNull
  public final TextView question3TextView;

  @NonNull
  public final EditText question4EditText;

  @NonNull
  public final TextView question4TextView;

  @NonNull
  public final EditText question5EditText;

  @NonNull
  public final TextView question5TextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView typeOfFeedbackLabel;

  @NonNull
  public final RadioGroup typeOfFeedbackRadioGroup;

  private FeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextView attachmentsInfoTextView, @NonNull TextView attachmentsLabel, @NonNull RecyclerView attachmentsRecyclerView, @NonNull RadioButton bugRadioButton, @NonNull RadioButton featureRadioButton, @NonNull LinearLayout formLayout, @NonNull TextView productNameLabel, @NonNull Spinner productSpinner, @NonNull ProgressBar progressBar, @NonNull TextView progressTextView, @NonNull EditText question1EditText, @NonNull TextView question1TextView, @NonNull EditText question2EditText, @NonNull TextView question2TextView, @NonNull EditText question3EditText, @NonNull TextView question3TextView, @NonNull EditText question4EditText, @NonNull TextView question4TextView, @NonNull EditText question5EditText, @NonNull TextView question5TextView, @NonNull Toolbar toolbar, @NonNull TextView typeOfFeedbackLabel, @NonNull RadioGroup typeOfFeedbackRadioGroup) {
    this.rootView = rootView;
    this.attachmentsInfoTextView = attachmentsInfoTextView;
    this.attachmentsLabel = attachmentsLabel;
    this.attachmentsRecyclerView = attachmentsRecyclerView;
    this.bugRadioButton = bugRadioButton;
    this.featureRadioButton = featureRadioButton;
    this.formLayout = formLayout;
    this.productNameLabel = productNameLabel;
    this.productSpinner = productSpinner;
    this.progressBar = progressBar;
    this.progressTextView = progressTextView;
    this.question1EditText = question1EditText;
    this.question1TextView = question1TextView;
    this.question2EditText = question2EditText;
    this.question2TextView = question2TextView;
    this.question3EditText = question3EditText;
    this.question3TextView = question3TextView;
    this.question4EditText = question4EditText;
    this.question4TextView = question4TextView;
    this.question5EditText = question5EditText;
    this.question5TextView = question5TextView;
    this.toolbar = toolbar;
    this.typeOfFeedbackLabel = typeOfFeedbackLabel;
    this.typeOfFeedbackRadioGroup = typeOfFeedbackRadioGroup;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_feedback_advanced, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.attachments_info_text_view;
      TextView attachmentsInfoTextView = rootView.findViewById(id);
      if (attachmentsInfoTextView == null) {
        break missingId;
      }

      id = R.id.attachments_label;
      TextView attachmentsLabel = rootView.findViewById(id);
      if (attachmentsLabel == null) {
        break missingId;
      }

      id = R.id.attachments_recycler_view;
      RecyclerView attachmentsRecyclerView = rootView.findViewById(id);
      if (attachmentsRecyclerView == null) {
        break missingId;
      }

      id = R.id.bugRadioButton;
      RadioButton bugRadioButton = rootView.findViewById(id);
      if (bugRadioButton == null) {
        break missingId;
      }

      id = R.id.feature_radio_button;
      RadioButton featureRadioButton = rootView.findViewById(id);
      if (featureRadioButton == null) {
        break missingId;
      }

      id = R.id.form_layout;
      LinearLayout formLayout = rootView.findViewById(id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.product_name_label;
      TextView productNameLabel = rootView.findViewById(id);
      if (productNameLabel == null) {
        break missingId;
      }

      id = R.id.product_spinner;
      Spinner productSpinner = rootView.findViewById(id);
      if (productSpinner == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_text_view;
      TextView progressTextView = rootView.findViewById(id);
      if (progressTextView == null) {
        break missingId;
      }

      id = R.id.question1_edit_text;
      EditText question1EditText = rootView.findViewById(id);
      if (question1EditText == null) {
        break missingId;
      }

      id = R.id.question1_text_view;
      TextView question1TextView = rootView.findViewById(id);
      if (question1TextView == null) {
        break missingId;
      }

      id = R.id.question2_edit_text;
      EditText question2EditText = rootView.findViewById(id);
      if (question2EditText == null) {
        break missingId;
      }

      id = R.id.question2_text_view;
      TextView question2TextView = rootView.findViewById(id);
      if (question2TextView == null) {
        break missingId;
      }

      id = R.id.question3_edit_text;
      EditText question3EditText = rootView.findViewById(id);
      if (question3EditText == null) {
        break missingId;
      }

      id = R.id.question3_text_view;
      TextView question3TextView = rootView.findViewById(id);
      if (question3TextView == null) {
        break missingId;
      }

      id = R.id.question4_edit_text;
      EditText question4EditText = rootView.findViewById(id);
      if (question4EditText == null) {
        break missingId;
      }

      id = R.id.question4_text_view;
      TextView question4TextView = rootView.findViewById(id);
      if (question4TextView == null) {
        break missingId;
      }

      id = R.id.question5_edit_text;
      EditText question5EditText = rootView.findViewById(id);
      if (question5EditText == null) {
        break missingId;
      }

      id = R.id.question5_text_view;
      TextView question5TextView = rootView.findViewById(id);
      if (question5TextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type_of_feedback_label;
      TextView typeOfFeedbackLabel = rootView.findViewById(id);
      if (typeOfFeedbackLabel == null) {
        break missingId;
      }

      id = R.id.type_of_feedback_radio_group;
      RadioGroup typeOfFeedbackRadioGroup = rootView.findViewById(id);
      if (typeOfFeedbackRadioGroup == null) {
        break missingId;
      }

      return new FeedbackBinding((LinearLayout) rootView, attachmentsInfoTextView, attachmentsLabel, attachmentsRecyclerView, bugRadioButton, featureRadioButton, formLayout, productNameLabel, productSpinner, progressBar, progressTextView, question1EditText, question1TextView, question2EditText, question2TextView, question3EditText, question3TextView, question4EditText, question4TextView, question5EditText, question5TextView, toolbar, typeOfFeedbackLabel, typeOfFeedbackRadioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
