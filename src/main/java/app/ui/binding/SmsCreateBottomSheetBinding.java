package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds sms_create_bottom_sheet.
 */
public final class SmsCreateBottomSheetBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout invalidNumberLayout;

    @NonNull
    public final FrameLayout progressLayout;

    @NonNull
    public final EditText numberInput;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View continueButton;

    @NonNull
    public final View cancelButton;

    @NonNull
    public final View infoButton;

    private SmsCreateBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout invalidNumberLayout, @NonNull FrameLayout progressLayout, @NonNull EditText numberInput, @NonNull TextView titleText, @NonNull View continueButton, @NonNull View cancelButton, @NonNull View infoButton) {
        this.rootView = rootView;
        this.invalidNumberLayout = invalidNumberLayout;
        this.progressLayout = progressLayout;
        this.numberInput = numberInput;
        this.titleText = titleText;
        this.continueButton = continueButton;
        this.cancelButton = cancelButton;
        this.infoButton = infoButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SmsCreateBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmsCreateBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sms_create_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmsCreateBottomSheetBinding bind(@NonNull View rootView) {
        FrameLayout invalidNumberLayout = require(rootView, R.id.invalidNumberLayout);
        FrameLayout progressLayout = require(rootView, R.id.progressLayout);
        EditText numberInput = require(rootView, R.id.numberInput);
        TextView titleText = require(rootView, R.id.titleText);
        View continueButton = require(rootView, R.id.continueButton);
        View cancelButton = require(rootView, R.id.cancelButton);
        View infoButton = require(rootView, R.id.infoButton);
        return new SmsCreateBottomSheetBinding((LinearLayout) rootView, invalidNumberLayout, progressLayout, numberInput, titleText, continueButton, cancelButton, infoButton);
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
