package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.zenvavan.communicatorgo6play.R;

/**
 * Binds the views of activity_extension_info. The screen of one extension or contact. Every field is set once in bind and is never null.
 */
public final class ActivityExtensionInfoBinding {
  @NonNull
  private final android.widget.LinearLayout rootView;

  @NonNull
  public final com.zenvavan.glocomgo.ui.widgets.ContactIconView headerAvatar;

  @NonNull
  public final com.zenvavan.glocomgo.ui.widgets.IconButton activityExtensionInfoCall;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout activityExtensionInfoMainScreen;

  @NonNull
  public final android.widget.FrameLayout headerContainer;

  @NonNull
  public final android.view.View iconChat;

  @NonNull
  public final android.view.View iconEmail;

  @NonNull
  public final android.view.View iconVoicemail;

  @NonNull
  public final android.widget.ImageView ivDnd;

  @NonNull
  public final android.widget.ImageView ivFavorite;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvEmail;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvNumbers;

  @NonNull
  public final android.view.View scrollButton;

  @NonNull
  public final androidx.core.widget.NestedScrollView scrollView;

  @NonNull
  public final android.view.View secondaryLayout;

  @NonNull
  public final android.widget.TextView tvEmailSubtitle;

  @NonNull
  public final android.widget.TextView tvName;

  @NonNull
  public final android.widget.TextView tvNumberSubtitle;

  @NonNull
  public final android.widget.TextView tvPrimary;

  @NonNull
  public final android.widget.TextView tvPrimaryMiddle;

  @NonNull
  public final android.widget.TextView tvPrimaryStatus;

  @NonNull
  public final android.widget.TextView tvPrimaryTime;

  @NonNull
  public final android.widget.TextView tvSecondary;

  @NonNull
  public final android.widget.TextView tvSecondaryStatus;

  @NonNull
  public final android.widget.TextView tvSecondaryTime;

  @NonNull
  public final android.widget.TextView tvSecondaryTitle;

  @NonNull
  public final android.widget.TextView tvTopSecondary;

  @NonNull
  public final android.widget.TextView tvUnreadCount;

  @NonNull
  public final ToolbarInclude toolbarInclude;

  /** The included app bar. */
  public static final class ToolbarInclude {
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    ToolbarInclude(@NonNull androidx.appcompat.widget.Toolbar toolbar) {
      this.toolbar = toolbar;
    }
  }

  private ActivityExtensionInfoBinding(@NonNull android.widget.LinearLayout rootView, @NonNull com.zenvavan.glocomgo.ui.widgets.ContactIconView headerAvatar, @NonNull com.zenvavan.glocomgo.ui.widgets.IconButton activityExtensionInfoCall, @NonNull androidx.constraintlayout.widget.ConstraintLayout activityExtensionInfoMainScreen, @NonNull android.widget.FrameLayout headerContainer, @NonNull android.view.View iconChat, @NonNull android.view.View iconEmail, @NonNull android.view.View iconVoicemail, @NonNull android.widget.ImageView ivDnd, @NonNull android.widget.ImageView ivFavorite, @NonNull androidx.recyclerview.widget.RecyclerView rvEmail, @NonNull androidx.recyclerview.widget.RecyclerView rvNumbers, @NonNull android.view.View scrollButton, @NonNull androidx.core.widget.NestedScrollView scrollView, @NonNull android.view.View secondaryLayout, @NonNull android.widget.TextView tvEmailSubtitle, @NonNull android.widget.TextView tvName, @NonNull android.widget.TextView tvNumberSubtitle, @NonNull android.widget.TextView tvPrimary, @NonNull android.widget.TextView tvPrimaryMiddle, @NonNull android.widget.TextView tvPrimaryStatus, @NonNull android.widget.TextView tvPrimaryTime, @NonNull android.widget.TextView tvSecondary, @NonNull android.widget.TextView tvSecondaryStatus, @NonNull android.widget.TextView tvSecondaryTime, @NonNull android.widget.TextView tvSecondaryTitle, @NonNull android.widget.TextView tvTopSecondary, @NonNull android.widget.TextView tvUnreadCount, @NonNull ToolbarInclude toolbarInclude) {
    this.rootView = rootView;
    this.headerAvatar = headerAvatar;
    this.activityExtensionInfoCall = activityExtensionInfoCall;
    this.activityExtensionInfoMainScreen = activityExtensionInfoMainScreen;
    this.headerContainer = headerContainer;
    this.iconChat = iconChat;
    this.iconEmail = iconEmail;
    this.iconVoicemail = iconVoicemail;
    this.ivDnd = ivDnd;
    this.ivFavorite = ivFavorite;
    this.rvEmail = rvEmail;
    this.rvNumbers = rvNumbers;
    this.scrollButton = scrollButton;
    this.scrollView = scrollView;
    this.secondaryLayout = secondaryLayout;
    this.tvEmailSubtitle = tvEmailSubtitle;
    this.tvName = tvName;
    this.tvNumberSubtitle = tvNumberSubtitle;
    this.tvPrimary = tvPrimary;
    this.tvPrimaryMiddle = tvPrimaryMiddle;
    this.tvPrimaryStatus = tvPrimaryStatus;
    this.tvPrimaryTime = tvPrimaryTime;
    this.tvSecondary = tvSecondary;
    this.tvSecondaryStatus = tvSecondaryStatus;
    this.tvSecondaryTime = tvSecondaryTime;
    this.tvSecondaryTitle = tvSecondaryTitle;
    this.tvTopSecondary = tvTopSecondary;
    this.tvUnreadCount = tvUnreadCount;
    this.toolbarInclude = toolbarInclude;
  }

  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExtensionInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExtensionInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_extension_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExtensionInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerAvatar;
      com.zenvavan.glocomgo.ui.widgets.ContactIconView headerAvatar = ViewBindings.findChildViewById(rootView, id);
      if (headerAvatar == null) {
        break missingId;
      }

      id = R.id.activityExtensionInfoCall;
      com.zenvavan.glocomgo.ui.widgets.IconButton activityExtensionInfoCall = ViewBindings.findChildViewById(rootView, id);
      if (activityExtensionInfoCall == null) {
        break missingId;
      }

      id = R.id.activityExtensionInfoMainScreen;
      androidx.constraintlayout.widget.ConstraintLayout activityExtensionInfoMainScreen = ViewBindings.findChildViewById(rootView, id);
      if (activityExtensionInfoMainScreen == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      android.widget.FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.iconChat;
      android.view.View iconChat = ViewBindings.findChildViewById(rootView, id);
      if (iconChat == null) {
        break missingId;
      }

      id = R.id.iconEmail;
      android.view.View iconEmail = ViewBindings.findChildViewById(rootView, id);
      if (iconEmail == null) {
        break missingId;
      }

      id = R.id.iconVoicemail;
      android.view.View iconVoicemail = ViewBindings.findChildViewById(rootView, id);
      if (iconVoicemail == null) {
        break missingId;
      }

      id = R.id.ivDnd;
      android.widget.ImageView ivDnd = ViewBindings.findChildViewById(rootView, id);
      if (ivDnd == null) {
        break missingId;
      }

      id = R.id.ivFavorite;
      android.widget.ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.rvEmail;
      androidx.recyclerview.widget.RecyclerView rvEmail = ViewBindings.findChildViewById(rootView, id);
      if (rvEmail == null) {
        break missingId;
      }

      id = R.id.rvNumbers;
      androidx.recyclerview.widget.RecyclerView rvNumbers = ViewBindings.findChildViewById(rootView, id);
      if (rvNumbers == null) {
        break missingId;
      }

      id = R.id.scrollButton;
      android.view.View scrollButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollButton == null) {
        break missingId;
      }

      id = R.id.scrollView;
      androidx.core.widget.NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secondaryLayout;
      android.view.View secondaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLayout == null) {
        break missingId;
      }

      id = R.id.tvEmailSubtitle;
      android.widget.TextView tvEmailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailSubtitle == null) {
        break missingId;
      }

      id = R.id.tvName;
      android.widget.TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNumberSubtitle;
      android.widget.TextView tvNumberSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPrimary;
      android.widget.TextView tvPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimary == null) {
        break missingId;
      }

      id = R.id.tvPrimaryMiddle;
      android.widget.TextView tvPrimaryMiddle = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryMiddle == null) {
        break missingId;
      }

      id = R.id.tvPrimaryStatus;
      android.widget.TextView tvPrimaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryStatus == null) {
        break missingId;
      }

      id = R.id.tvPrimaryTime;
      android.widget.TextView tvPrimaryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryTime == null) {
        break missingId;
      }

      id = R.id.tvSecondary;
      android.widget.TextView tvSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondary == null) {
        break missingId;
      }

      id = R.id.tvSecondaryStatus;
      android.widget.TextView tvSecondaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryStatus == null) {
        break missingId;
      }

      id = R.id.tvSecondaryTime;
      android.widget.TextView tvSecondaryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryTime == null) {
        break missingId;
      }

      id = R.id.tvSecondaryTitle;
      android.widget.TextView tvSecondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryTitle == null) {
        break missingId;
      }

      id = R.id.tvTopSecondary;
      android.widget.TextView tvTopSecondary = ViewBindings.findChildViewById(rootView, id);
      if (tvTopSecondary == null) {
        break missingId;
      }

      id = R.id.tvUnreadCount;
      android.widget.TextView tvUnreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityExtensionInfoBinding((android.widget.LinearLayout) rootView, headerAvatar, activityExtensionInfoCall, activityExtensionInfoMainScreen, headerContainer, iconChat, iconEmail, iconVoicemail, ivDnd, ivFavorite, rvEmail, rvNumbers, scrollButton, scrollView, secondaryLayout, tvEmailSubtitle, tvName, tvNumberSubtitle, tvPrimary, tvPrimaryMiddle, tvPrimaryStatus, tvPrimaryTime, tvSecondary, tvSecondaryStatus, tvSecondaryTime, tvSecondaryTitle, tvTopSecondary, tvUnreadCount, new ToolbarInclude(toolbar));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
