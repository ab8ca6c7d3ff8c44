package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds send_email.
 */
public final class SendEmailBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RadioGroup emailsRadioGroup;

    @NonNull
    public final View sendButton;

    @NonNull
    public final View cancelButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView labelText;

    private SendEmailBinding(@NonNull ConstraintLayout rootView, @NonNull RadioGroup emailsRadioGroup, @NonNull View sendButton, @NonNull View cancelButton, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView labelText) {
        this.rootView = rootView;
        this.emailsRadioGroup = emailsRadioGroup;
        this.sendButton = sendButton;
        this.cancelButton = cancelButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SendEmailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SendEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.send_email, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SendEmailBinding bind(@NonNull View rootView) {
        RadioGroup emailsRadioGroup = require(rootView, R.id.emailsRadioGroup);
        View sendButton = require(rootView, R.id.sendButton);
        View cancelButton = require(rootView, R.id.cancelButton);
        TextView titleText = require(rootView, R.id.titleText);
        TextView subtitleText = require(rootView, R.id.subtitleText);
        TextView labelText = require(rootView, R.id.labelText);
        return new SendEmailBinding((ConstraintLayout) rootView, emailsRadioGroup, sendButton, cancelButton, titleText, subtitleText, labelText);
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
