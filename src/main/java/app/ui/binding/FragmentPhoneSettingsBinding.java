package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_phone_settings.
 */
public final class FragmentPhoneSettingsBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View dialerItem;

    @NonNull
    public final TextView dialerTitle;

    @NonNull
    public final TextView dialerSubtitle;

    @NonNull
    public final SwitchCompat firstSwitch;

    @NonNull
    public final SwitchCompat secondSwitch;

    @NonNull
    public final SwitchCompat thirdSwitch;

    @NonNull
    public final TextView firstTitle;

    @NonNull
    public final TextView thirdTitle;

    @NonNull
    public final TextView secondTitle;

    @NonNull
    public final TextView description;

    private FragmentPhoneSettingsBinding(@NonNull ConstraintLayout rootView, @NonNull View dialerItem, @NonNull TextView dialerTitle, @NonNull TextView dialerSubtitle, @NonNull SwitchCompat firstSwitch, @NonNull SwitchCompat secondSwitch, @NonNull SwitchCompat thirdSwitch, @NonNull TextView firstTitle, @NonNull TextView thirdTitle, @NonNull TextView secondTitle, @NonNull TextView description) {
        this.rootView = rootView;
        this.dialerItem = dialerItem;
        this.dialerTitle = dialerTitle;
        this.dialerSubtitle = dialerSubtitle;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.thirdSwitch = thirdSwitch;
        this.firstTitle = firstTitle;
        this.thirdTitle = thirdTitle;
        this.secondTitle = secondTitle;
        this.description = description;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhoneSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhoneSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_phone_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhoneSettingsBinding bind(@NonNull View rootView) {
        View dialerItem = require(rootView, R.id.dialerItem);
        TextView dialerTitle = require(rootView, R.id.dialerTitle);
        TextView dialerSubtitle = require(rootView, R.id.dialerSubtitle);
        SwitchCompat firstSwitch = require(rootView, R.id.firstSwitch);
        SwitchCompat secondSwitch = require(rootView, R.id.secondSwitch);
        SwitchCompat thirdSwitch = require(rootView, R.id.thirdSwitch);
        TextView firstTitle = require(rootView, R.id.firstTitle);
        TextView thirdTitle = require(rootView, R.id.thirdTitle);
        TextView secondTitle = require(rootView, R.id.secondTitle);
        TextView description = require(rootView, R.id.description);
        return new FragmentPhoneSettingsBinding((ConstraintLayout) rootView, dialerItem, dialerTitle, dialerSubtitle, firstSwitch, secondSwitch, thirdSwitch, firstTitle, thirdTitle, secondTitle, description);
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
