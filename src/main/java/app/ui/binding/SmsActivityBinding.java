package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds sms_activity, the SMS conversation screen (SmsActivity). Every field is set once in bind and is never null.
 */
public final class SmsActivityBinding {
  @NonNull
  private final androidx.drawerlayout.widget.DrawerLayout rootView;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout smsActivityConstraintLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView messagesList;

  @NonNull
  public final com.google.android.material.floatingactionbutton.FloatingActionButton scrollDownButton;

  @NonNull
  public final android.widget.TextView unreadBadge;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView filesList;

  @NonNull
  public final android.widget.EditText smsScreenEditText;

  @NonNull
  public final android.widget.TextView counterText;

  @NonNull
  public final android.widget.ImageButton sendButton;

  @NonNull
  public final com.zenvavan.glocomgo.ui.widgets.ChatShareView shareView;

  @NonNull
  public final android.widget.ImageButton sessionInfoButton;

  @NonNull
  public final android.widget.ImageButton callButton;

  @NonNull
  public final android.widget.TextView headerText;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  private SmsActivityBinding(@NonNull androidx.drawerlayout.widget.DrawerLayout rootView, @NonNull androidx.constraintlayout.widget.ConstraintLayout smsActivityConstraintLayout, @NonNull androidx.recyclerview.widget.RecyclerView messagesList, @NonNull com.google.android.material.floatingactionbutton.FloatingActionButton scrollDownButton, @NonNull android.widget.TextView unreadBadge, @NonNull androidx.recyclerview.widget.RecyclerView filesList, @NonNull android.widget.EditText smsScreenEditText, @NonNull android.widget.TextView counterText, @NonNull android.widget.ImageButton sendButton, @NonNull com.zenvavan.glocomgo.ui.widgets.ChatShareView shareView, @NonNull android.widget.ImageButton sessionInfoButton, @NonNull android.widget.ImageButton callButton, @NonNull android.widget.TextView headerText, @NonNull androidx.constraintlayout.widget.Guideline guideline) {
    this.rootView = rootView;
    this.smsActivityConstraintLayout = smsActivityConstraintLayout;
    this.messagesList = messagesList;
    this.scrollDownButton = scrollDownButton;
    this.unreadBadge = unreadBadge;
    this.filesList = filesList;
    this.smsScreenEditText = smsScreenEditText;
    this.counterText = counterText;
    this.sendButton = sendButton;
    this.shareView = shareView;
    this.sessionInfoButton = sessionInfoButton;
    this.callButton = callButton;
    this.headerText = headerText;
    this.guideline = guideline;
  }

  @NonNull
  public androidx.drawerlayout.widget.DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.sms_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sms_activity_constraint_layout;
      androidx.constraintlayout.widget.ConstraintLayout smsActivityConstraintLayout = rootView.findViewById(id);
      if (smsActivityConstraintLayout == null) {
        break missingId;
      }
      id = R.id.messages_list;
      androidx.recyclerview.widget.RecyclerView messagesList = rootView.findViewById(id);
      if (messagesList == null) {
        break missingId;
      }
      id = R.id.scroll_down_button;
      com.google.android.material.floatingactionbutton.FloatingActionButton scrollDownButton = rootView.findViewById(id);
      if (scrollDownButton == null) {
        break missingId;
      }
      id = R.id.unread_badge;
      android.widget.TextView unreadBadge = rootView.findViewById(id);
      if (unreadBadge == null) {
        break missingId;
      }
      id = R.id.files_list;
      androidx.recyclerview.widget.RecyclerView filesList = rootView.findViewById(id);
      if (filesList == null) {
        break missingId;
      }
      id = R.id.sms_screen_edit_text;
      android.widget.EditText smsScreenEditText = rootView.findViewById(id);
      if (smsScreenEditText == null) {
        break missingId;
      }
      id = R.id.counter_text;
      android.widget.TextView counterText = rootView.findViewById(id);
      if (counterText == null) {
        break missingId;
      }
      id = R.id.send_button;
      android.widget.ImageButton sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }
      id = R.id.share_view;
      com.zenvavan.glocomgo.ui.widgets.ChatShareView shareView = rootView.findViewById(id);
      if (shareView == null) {
        break missingId;
      }
      id = R.id.session_info_button;
      android.widget.ImageButton sessionInfoButton = rootView.findViewById(id);
      if (sessionInfoButton == null) {
        break missingId;
      }
      id = R.id.call_button;
      android.widget.ImageButton callButton = rootView.findViewById(id);
      if (callButton == null) {
        break missingId;
      }
      id = R.id.header_text;
      android.widget.TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }
      id = R.id.guideline;
      androidx.constraintlayout.widget.Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }
      return new SmsActivityBinding((androidx.drawerlayout.widget.DrawerLayout) rootView, smsActivityConstraintLayout, messagesList, scrollDownButton, unreadBadge, filesList, smsScreenEditText, counterText, sendButton, shareView, sessionInfoButton, callButton, headerText, guideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
