/*
 * A bottom sheet offering share, edit and remove actions for a meeting. Callers create it with
 * Companion.newInstance and register an OptionsSheetListener through setListener. Each button
 * reports its action to that listener, if one is set, and then closes the sheet. The view binding
 * exists only between onCreateView and onDestroyView, and getBinding enforces that window.
 */
package app.meeting2;

import app.ui.binding.MeetingOptionsSheetBinding;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvavan.communicatorgo6play.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Objects;

public final class MeetingOptionsSheet extends BottomSheetDialogFragment {

    public static final OptionsSheetCompanion Companion= new OptionsSheetCompanion();

    private MeetingOptionsSheetBinding binding;
    /**
     * Kept only in this field, not in the arguments or saved state, so a sheet the system
     * recreates has no listener.
     */
    private OptionsSheetListener listener;

    /**
     * The sheet is dismissed even when no listener is set, so a tap always closes it.
     */
    private static void handleShareClick(MeetingOptionsSheet sheet, View view) {
        OptionsSheetListener listener = sheet.listener;
        if (listener != null) {
            listener.onShareClicked();
        }
        sheet.dismiss();
    }

    private static void handleEditClick(MeetingOptionsSheet sheet, View view) {
        OptionsSheetListener listener = sheet.listener;
        if (listener != null) {
            listener.onEditClicked();
        }
        sheet.dismiss();
    }

    private static void handleRemoveClick(MeetingOptionsSheet sheet, View view) {
        OptionsSheetListener listener = sheet.listener;
        if (listener != null) {
            listener.onRemoveClicked();
        }
        sheet.dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A sheet restored from saved state is dismissed at once, because its listener field would
        // be null after recreation.
        if (savedInstanceState != null) {
            this.dismiss();
        }

        this.getBinding().shareButton.setOnClickListener(
                (View v) -> MeetingOptionsSheet.handleShareClick(this, v)
        );
        this.getBinding().editButton.setOnClickListener(
                (View v) -> MeetingOptionsSheet.handleEditClick(this, v));
        this.getBinding().removeButton.setOnClickListener(
                (View v) ->  MeetingOptionsSheet.handleRemoveClick(this, v));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the dialog window's own background to transparent, so only what the inflated layout
        // draws is visible.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        this.binding = MeetingOptionsSheetBinding.inflate(inflater, container, false);
        ConstraintLayout rootView = this.getBinding().getRoot();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed views are not kept alive; any getBinding call after
        // this throws.
        this.binding = null;
    }

    private MeetingOptionsSheetBinding getBinding() {
        MeetingOptionsSheetBinding current = this.binding;
        // Throws NullPointerException when called before onCreateView or after onDestroyView.
        Objects.requireNonNull(current);
        return current;
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    public final void setListener(OptionsSheetListener listener) {
        this.listener = listener;
    }

    public static final class OptionsSheetCompanion {
        public final MeetingOptionsSheet newInstance() {
            MeetingOptionsSheet sheet = new MeetingOptionsSheet();
            // The arguments are an empty Bundle; nothing in this class reads them.
            Bundle args = new Bundle();
            sheet.setArguments(args);
            return sheet;
        }

        private OptionsSheetCompanion() {}
    }

    public interface OptionsSheetListener {
        void onShareClicked();
        void onEditClicked();
        void onRemoveClicked();
    }
}
