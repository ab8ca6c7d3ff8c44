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
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

/**
 * Binds participant_item.
 */
public final class ParticipantItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView number;

    @NonNull
    public final View redialButton;

    @NonNull
    public final ContactIconView avatar;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final ImageView moreIcon;

    @NonNull
    public final TextView name;

    private ParticipantItemBinding(@NonNull LinearLayout rootView, @NonNull TextView number, @NonNull View redialButton, @NonNull ContactIconView avatar, @NonNull ImageView statusIcon, @NonNull ImageView moreIcon, @NonNull TextView name) {
        this.rootView = rootView;
        this.number = number;
        this.redialButton = redialButton;
        this.avatar = avatar;
        this.statusIcon = statusIcon;
        this.moreIcon = moreIcon;
        this.name = name;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ParticipantItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.participant_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParticipantItemBinding bind(@NonNull View rootView) {
        TextView number = require(rootView, R.id.number);
        View redialButton = require(rootView, R.id.redialButton);
        ContactIconView avatar = require(rootView, R.id.avatar);
        ImageView statusIcon = require(rootView, R.id.statusIcon);
        ImageView moreIcon = require(rootView, R.id.moreIcon);
        TextView name = require(rootView, R.id.name);
        return new ParticipantItemBinding((LinearLayout) rootView, number, redialButton, avatar, statusIcon, moreIcon, name);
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
