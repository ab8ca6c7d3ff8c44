package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

/**
 * Binds voicemail_item.
 */
public final class VoicemailItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ContactIconView avatar;

    @NonNull
    public final TextView nameText;

    private VoicemailItemBinding(@NonNull LinearLayout rootView, @NonNull ContactIconView avatar, @NonNull TextView nameText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nameText = nameText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VoicemailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoicemailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.voicemail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoicemailItemBinding bind(@NonNull View rootView) {
        ContactIconView avatar = require(rootView, R.id.avatar);
        TextView nameText = require(rootView, R.id.nameText);
        return new VoicemailItemBinding((LinearLayout) rootView, avatar, nameText);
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
