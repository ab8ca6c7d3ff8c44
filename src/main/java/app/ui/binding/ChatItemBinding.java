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
 * Binds chat_item.
 */
public final class ChatItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ContactIconView contactIcon;

    @NonNull
    public final TextView nameTextView;

    private ChatItemBinding(@NonNull LinearLayout rootView, @NonNull ContactIconView contactIcon, @NonNull TextView nameTextView) {
        this.rootView = rootView;
        this.contactIcon = contactIcon;
        this.nameTextView = nameTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatItemBinding bind(@NonNull View rootView) {
        ContactIconView contactIcon = require(rootView, R.id.contactIcon);
        TextView nameTextView = require(rootView, R.id.nameTextView);
        return new ChatItemBinding((LinearLayout) rootView, contactIcon, nameTextView);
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
