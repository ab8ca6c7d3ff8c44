package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds group_chat_create_sheet.
 */
public final class GroupChatCreateSheetBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText groupNameEditText;

    @NonNull
    public final CheckBox fullHistoryCheckBox;

    @NonNull
    public final View fullHistoryInfoButton;

    @NonNull
    public final TextView fullHistoryLabel;

    @NonNull
    public final TextView participantCountText;

    @NonNull
    public final View cancelButton;

    @NonNull
    public final View createButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView participantsLabel;

    private GroupChatCreateSheetBinding(@NonNull LinearLayout rootView, @NonNull EditText groupNameEditText, @NonNull CheckBox fullHistoryCheckBox, @NonNull View fullHistoryInfoButton, @NonNull TextView fullHistoryLabel, @NonNull TextView participantCountText, @NonNull View cancelButton, @NonNull View createButton, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView participantsLabel) {
        this.rootView = rootView;
        this.groupNameEditText = groupNameEditText;
        this.fullHistoryCheckBox = fullHistoryCheckBox;
        this.fullHistoryInfoButton = fullHistoryInfoButton;
        this.fullHistoryLabel = fullHistoryLabel;
        this.participantCountText = participantCountText;
        this.cancelButton = cancelButton;
        this.createButton = createButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.participantsLabel = participantsLabel;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupChatCreateSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GroupChatCreateSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.group_chat_create_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GroupChatCreateSheetBinding bind(@NonNull View rootView) {
        EditText groupNameEditText = require(rootView, R.id.groupNameEditText);
        CheckBox fullHistoryCheckBox = require(rootView, R.id.fullHistoryCheckBox);
        View fullHistoryInfoButton = require(rootView, R.id.fullHistoryInfoButton);
        TextView fullHistoryLabel = require(rootView, R.id.fullHistoryLabel);
        TextView participantCountText = require(rootView, R.id.participantCountText);
        View cancelButton = require(rootView, R.id.cancelButton);
        View createButton = require(rootView, R.id.createButton);
        TextView titleText = require(rootView, R.id.titleText);
        TextView subtitleText = require(rootView, R.id.subtitleText);
        TextView participantsLabel = require(rootView, R.id.participantsLabel);
        return new GroupChatCreateSheetBinding((LinearLayout) rootView, groupNameEditText, fullHistoryCheckBox, fullHistoryInfoButton, fullHistoryLabel, participantCountText, cancelButton, createButton, titleText, subtitleText, participantsLabel);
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
