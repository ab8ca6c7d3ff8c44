package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds meeting_settings.
 */
public final class MeetingSettingsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final SwitchCompat joinLinkSwitch;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView joinLinkTitle;

    private MeetingSettingsBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat joinLinkSwitch, @NonNull Toolbar toolbar, @NonNull TextView joinLinkTitle) {
        this.rootView = rootView;
        this.joinLinkSwitch = joinLinkSwitch;
        this.toolbar = toolbar;
        this.joinLinkTitle = joinLinkTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MeetingSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MeetingSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.meeting_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MeetingSettingsBinding bind(@NonNull View rootView) {
        SwitchCompat joinLinkSwitch = require(rootView, R.id.joinLinkSwitch);
        Toolbar toolbar = require(rootView, R.id.toolbar);
        TextView joinLinkTitle = require(rootView, R.id.joinLinkTitle);
        return new MeetingSettingsBinding((LinearLayout) rootView, joinLinkSwitch, toolbar, joinLinkTitle);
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
