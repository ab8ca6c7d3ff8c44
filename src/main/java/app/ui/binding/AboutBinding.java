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
 * Binds about.
 */
public final class AboutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView changelogText;

    @NonNull
    public final TextView copyrightText;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView supportText;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final TextView accountText;

    @NonNull
    public final View defaultInfoView;

    @NonNull
    public final ImageView secondaryLogoImage;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View serverInfoView;

    @NonNull
    public final View serverInfoDetailView;

    private AboutBinding(@NonNull LinearLayout rootView, @NonNull TextView changelogText, @NonNull TextView copyrightText, @NonNull TextView descriptionText, @NonNull TextView supportText, @NonNull TextView versionText, @NonNull TextView accountText, @NonNull View defaultInfoView, @NonNull ImageView secondaryLogoImage, @NonNull ImageView logoImage, @NonNull TextView titleText, @NonNull View serverInfoView, @NonNull View serverInfoDetailView) {
        this.rootView = rootView;
        this.changelogText = changelogText;
        this.copyrightText = copyrightText;
        this.descriptionText = descriptionText;
        this.supportText = supportText;
        this.versionText = versionText;
        this.accountText = accountText;
        this.defaultInfoView = defaultInfoView;
        this.secondaryLogoImage = secondaryLogoImage;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.serverInfoView = serverInfoView;
        this.serverInfoDetailView = serverInfoDetailView;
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
    public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View rootView) {
        TextView changelogText = require(rootView, R.id.changelogText);
        TextView copyrightText = require(rootView, R.id.copyrightText);
        TextView descriptionText = require(rootView, R.id.descriptionText);
        TextView supportText = require(rootView, R.id.supportText);
        TextView versionText = require(rootView, R.id.versionText);
        TextView accountText = require(rootView, R.id.accountText);
        View defaultInfoView = require(rootView, R.id.defaultInfoView);
        ImageView secondaryLogoImage = require(rootView, R.id.secondaryLogoImage);
        ImageView logoImage = require(rootView, R.id.logoImage);
        TextView titleText = require(rootView, R.id.titleText);
        View serverInfoView = require(rootView, R.id.serverInfoView);
        View serverInfoDetailView = require(rootView, R.id.serverInfoDetailView);
        return new AboutBinding((LinearLayout) rootView, changelogText, copyrightText, descriptionText, supportText, versionText, accountText, defaultInfoView, secondaryLogoImage, logoImage, titleText, serverInfoView, serverInfoDetailView);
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
