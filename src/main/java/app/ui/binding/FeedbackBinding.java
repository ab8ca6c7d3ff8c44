package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * Binds feedback.
 */
public final class FeedbackBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText question1EditText;

    @NonNull
    public final TextView typeOfFeedbackLabel;

    @NonNull
    public final TextView question1TextView;

    @NonNull
    public final TextView question2TextView;

    @NonNull
    public final TextView question3TextView;

    @NonNull
    public final TextView question4TextView;

    @NonNull
    public final TextView question5TextView;

    @NonNull
    public final TextView attachmentsLabel;

    @NonNull
    public final TextView productNameLabel;

    @NonNull
    public final FrameLayout formLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressTextView;

    @NonNull
    public final RadioButton bugRadioButton;

    @NonNull
    public final RadioButton featureRadioButton;

    @NonNull
    public final Spinner productSpinner;

    @NonNull
    public final EditText question2EditText;

    @NonNull
    public final EditText question3EditText;

    @NonNull
    public final EditText question4EditText;

    @NonNull
    public final EditText question5EditText;

    @NonNull
    public final RadioGroup typeOfFeedbackRadioGroup;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final RecyclerView attachmentsRecyclerView;

    @NonNull
    public final TextView attachmentsInfoTextView;

    private FeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText question1EditText, @NonNull TextView typeOfFeedbackLabel, @NonNull TextView question1TextView, @NonNull TextView question2TextView, @NonNull TextView question3TextView, @NonNull TextView question4TextView, @NonNull TextView question5TextView, @NonNull TextView attachmentsLabel, @NonNull TextView productNameLabel, @NonNull FrameLayout formLayout, @NonNull ProgressBar progressBar, @NonNull TextView progressTextView, @NonNull RadioButton bugRadioButton, @NonNull RadioButton featureRadioButton, @NonNull Spinner productSpinner, @NonNull EditText question2EditText, @NonNull EditText question3EditText, @NonNull EditText question4EditText, @NonNull EditText question5EditText, @NonNull RadioGroup typeOfFeedbackRadioGroup, @NonNull Toolbar toolbar, @NonNull RecyclerView attachmentsRecyclerView, @NonNull TextView attachmentsInfoTextView) {
        this.rootView = rootView;
        this.question1EditText = question1EditText;
        this.typeOfFeedbackLabel = typeOfFeedbackLabel;
        this.question1TextView = question1TextView;
        this.question2TextView = question2TextView;
        this.question3TextView = question3TextView;
        this.question4TextView = question4TextView;
        this.question5TextView = question5TextView;
        this.attachmentsLabel = attachmentsLabel;
        this.productNameLabel = productNameLabel;
        this.formLayout = formLayout;
        this.progressBar = progressBar;
        this.progressTextView = progressTextView;
        this.bugRadioButton = bugRadioButton;
        this.featureRadioButton = featureRadioButton;
        this.productSpinner = productSpinner;
        this.question2EditText = question2EditText;
        this.question3EditText = question3EditText;
        this.question4EditText = question4EditText;
        this.question5EditText = question5EditText;
        this.typeOfFeedbackRadioGroup = typeOfFeedbackRadioGroup;
        this.toolbar = toolbar;
        this.attachmentsRecyclerView = attachmentsRecyclerView;
        this.attachmentsInfoTextView = attachmentsInfoTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedbackBinding bind(@NonNull View rootView) {
        EditText question1EditText = require(rootView, R.id.question1EditText);
        TextView typeOfFeedbackLabel = require(rootView, R.id.typeOfFeedbackLabel);
        TextView question1TextView = require(rootView, R.id.question1TextView);
        TextView question2TextView = require(rootView, R.id.question2TextView);
        TextView question3TextView = require(rootView, R.id.question3TextView);
        TextView question4TextView = require(rootView, R.id.question4TextView);
        TextView question5TextView = require(rootView, R.id.question5TextView);
        TextView attachmentsLabel = require(rootView, R.id.attachmentsLabel);
        TextView productNameLabel = require(rootView, R.id.productNameLabel);
        FrameLayout formLayout = require(rootView, R.id.formLayout);
        ProgressBar progressBar = require(rootView, R.id.progressBar);
        TextView progressTextView = require(rootView, R.id.progressTextView);
        RadioButton bugRadioButton = require(rootView, R.id.bugRadioButton);
        RadioButton featureRadioButton = require(rootView, R.id.featureRadioButton);
        Spinner productSpinner = require(rootView, R.id.productSpinner);
        EditText question2EditText = require(rootView, R.id.question2EditText);
        EditText question3EditText = require(rootView, R.id.question3EditText);
        EditText question4EditText = require(rootView, R.id.question4EditText);
        EditText question5EditText = require(rootView, R.id.question5EditText);
        RadioGroup typeOfFeedbackRadioGroup = require(rootView, R.id.typeOfFeedbackRadioGroup);
        Toolbar toolbar = require(rootView, R.id.toolbar);
        RecyclerView attachmentsRecyclerView = require(rootView, R.id.attachmentsRecyclerView);
        TextView attachmentsInfoTextView = require(rootView, R.id.attachmentsInfoTextView);
        return new FeedbackBinding((LinearLayout) rootView, question1EditText, typeOfFeedbackLabel, question1TextView, question2TextView, question3TextView, question4TextView, question5TextView, attachmentsLabel, productNameLabel, formLayout, progressBar, progressTextView, bugRadioButton, featureRadioButton, productSpinner, question2EditText, question3EditText, question4EditText, question5EditText, typeOfFeedbackRadioGroup, toolbar, attachmentsRecyclerView, attachmentsInfoTextView);
    }

    /** The view with the id; a layout without it is a fault of the layout. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T require(View rootView, int id) {
        View view = rootView.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
