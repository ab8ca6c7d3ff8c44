package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds activity_about, the About screen.
 */
public final class AboutBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final TextView changelogText;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final View defaultInfoView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ImageView secondaryLogoImage;

  @NonNull
  public final View serverInfoDetailView;

  @NonNull
  public final View serverInfoView;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView versionText;

  private AboutBinding(@NonNull LinearLayout rootView, @NonNull TextView accountText, @NonNull TextView changelogText, @NonNull TextView copyrightText, @NonNull View defaultInfoView, @NonNull TextView descriptionText, @NonNull ImageView logoImage, @NonNull ImageView secondaryLogoImage, @NonNull View serverInfoDetailView, @NonNull View serverInfoView, @NonNull TextView supportText, @NonNull TextView titleText, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.accountText = accountText;
    this.changelogText = changelogText;
    this.copyrightText = copyrightText;
    this.defaultInfoView = defaultInfoView;
    this.descriptionText = descriptionText;
    this.logoImage = logoImage;
    this.secondaryLogoImage = secondaryLogoImage;
    this.serverInfoDetailView = serverInfoDetailView;
    this.serverInfoView = serverInfoView;
    this.supportText = supportText;
    this.titleText = titleText;
    this.versionText = versionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.account_text;
      TextView accountText = rootView.findViewById(id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.changelog_text;
      TextView changelogText = rootView.findViewById(id);
      if (changelogText == null) {
        break missingId;
      }

      id = R.id.copyright_text;
      TextView copyrightText = rootView.findViewById(id);
      if (copyrightText == null) {
        break missingId;
      }

      id = R.id.default_info_view;
      View defaultInfoView = rootView.findViewById(id);
      if (defaultInfoView == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.secondary_logo_image;
      ImageView secondaryLogoImage = rootView.findViewById(id);
      if (secondaryLogoImage == null) {
        break missingId;
      }

      id = R.id.server_info_detail_view;
      View serverInfoDetailView = rootView.findViewById(id);
      if (serverInfoDetailView == null) {
        break missingId;
      }

      id = R.id.server_info_view;
      View serverInfoView = rootView.findViewById(id);
      if (serverInfoView == null) {
        break missingId;
      }

      id = R.id.support_text;
      TextView supportText = rootView.findViewById(id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      return new AboutBinding((LinearLayout) rootView, accountText, changelogText, copyrightText, defaultInfoView, descriptionText, logoImage, secondaryLogoImage, serverInfoDetailView, serverInfoView, supportText, titleText, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
