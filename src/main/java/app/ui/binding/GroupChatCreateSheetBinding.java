package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds the views of group_chat_create_sheet. Every field is set once in bind and is never null.
 */
public final class GroupChatCreateSheetBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.EditText groupNameEditText;

  @NonNull
  public final android.widget.TextView participantsLabel;

  @NonNull
  public final android.widget.TextView participantCountText;

  @NonNull
  public final android.widget.TextView fullHistoryLabel;

  @NonNull
  public final android.widget.CheckBox fullHistoryCheckBox;

  @NonNull
  public final android.widget.ImageView fullHistoryInfoButton;

  @NonNull
  public final android.widget.Button cancelButton;

  @NonNull
  public final android.widget.Button createButton;

  private GroupChatCreateSheetBinding(@NonNull android.widget.LinearLayout rootView,
      @NonNull android.widget.TextView titleText,
      @NonNull android.widget.TextView subtitleText,
      @NonNull android.widget.EditText groupNameEditText,
      @NonNull android.widget.TextView participantsLabel,
      @NonNull android.widget.TextView participantCountText,
      @NonNull android.widget.TextView fullHistoryLabel,
      @NonNull android.widget.CheckBox fullHistoryCheckBox,
      @NonNull android.widget.ImageView fullHistoryInfoButton,
      @NonNull android.widget.Button cancelButton,
      @NonNull android.widget.Button createButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.groupNameEditText = groupNameEditText;
    this.participantsLabel = participantsLabel;
    this.participantCountText = participantCountText;
    this.fullHistoryLabel = fullHistoryLabel;
    this.fullHistoryCheckBox = fullHistoryCheckBox;
    this.fullHistoryInfoButton = fullHistoryInfoButton;
    this.cancelButton = cancelButton;
    this.createButton = createButton;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChatCreateSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_chat_create_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChatCreateSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.groupChatCreateTitle;
      android.widget.TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.groupChatCreateSubtitle;
      android.widget.TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.groupChatCreateName;
      android.widget.EditText groupNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (groupNameEditText == null) {
        break missingId;
      }

      id = R.id.groupChatCreateParticipantsLabel;
      android.widget.TextView participantsLabel = ViewBindings.findChildViewById(rootView, id);
      if (participantsLabel == null) {
        break missingId;
      }

      id = R.id.groupChatCreateParticipantCount;
      android.widget.TextView participantCountText = ViewBindings.findChildViewById(rootView, id);
      if (participantCountText == null) {
        break missingId;
      }

      id = R.id.groupChatCreateFullHistoryLabel;
      android.widget.TextView fullHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (fullHistoryLabel == null) {
        break missingId;
      }

      id = R.id.groupChatCreateFullHistoryCheckBox;
      android.widget.CheckBox fullHistoryCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (fullHistoryCheckBox == null) {
        break missingId;
      }

      id = R.id.groupChatCreateFullHistoryInfo;
      android.widget.ImageView fullHistoryInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (fullHistoryInfoButton == null) {
        break missingId;
      }

      id = R.id.groupChatCreateCancel;
      android.widget.Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.groupChatCreateCreate;
      android.widget.Button createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      return new GroupChatCreateSheetBinding((android.widget.LinearLayout) rootView, titleText, subtitleText, groupNameEditText, participantsLabel, participantCountText, fullHistoryLabel, fullHistoryCheckBox, fullHistoryInfoButton, cancelButton, createButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
