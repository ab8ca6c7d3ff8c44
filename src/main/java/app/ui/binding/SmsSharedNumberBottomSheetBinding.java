package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds sms_shared_number_bottom_sheet.
 */
public final class SmsSharedNumberBottomSheetBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final TextView numberTextView;

    @NonNull
    public final TextView assignedUsersCountTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final View bottomSheetCloseButton;

    @NonNull
    public final RecyclerView extensionsListRecyclerView;

    private SmsSharedNumberBottomSheetBinding(@NonNull NestedScrollView rootView, @NonNull TextView descriptionTextView, @NonNull TextView numberTextView, @NonNull TextView assignedUsersCountTextView, @NonNull TextView titleTextView, @NonNull View bottomSheetCloseButton, @NonNull RecyclerView extensionsListRecyclerView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.numberTextView = numberTextView;
        this.assignedUsersCountTextView = assignedUsersCountTextView;
        this.titleTextView = titleTextView;
        this.bottomSheetCloseButton = bottomSheetCloseButton;
        this.extensionsListRecyclerView = extensionsListRecyclerView;
    }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SmsSharedNumberBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SmsSharedNumberBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.sms_shared_number_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SmsSharedNumberBottomSheetBinding bind(@NonNull View rootView) {
        TextView descriptionTextView = require(rootView, R.id.descriptionTextView);
        TextView numberTextView = require(rootView, R.id.numberTextView);
        TextView assignedUsersCountTextView = require(rootView, R.id.assignedUsersCountTextView);
        TextView titleTextView = require(rootView, R.id.titleTextView);
        View bottomSheetCloseButton = require(rootView, R.id.bottomSheetCloseButton);
        RecyclerView extensionsListRecyclerView = require(rootView, R.id.extensionsListRecyclerView);
        return new SmsSharedNumberBottomSheetBinding((NestedScrollView) rootView, descriptionTextView, numberTextView, assignedUsersCountTextView, titleTextView, bottomSheetCloseButton, extensionsListRecyclerView);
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
