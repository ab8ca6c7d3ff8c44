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
 * Binds extension_item.
 */
public final class ExtensionItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View actionButton;

    @NonNull
    public final TextView roleBadge;

    @NonNull
    public final ContactIconView avatarView;

    @NonNull
    public final TextView nameTextView;

    private ExtensionItemBinding(@NonNull LinearLayout rootView, @NonNull View actionButton, @NonNull TextView roleBadge, @NonNull ContactIconView avatarView, @NonNull TextView nameTextView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.roleBadge = roleBadge;
        this.avatarView = avatarView;
        this.nameTextView = nameTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExtensionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExtensionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.extension_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtensionItemBinding bind(@NonNull View rootView) {
        View actionButton = require(rootView, R.id.actionButton);
        TextView roleBadge = require(rootView, R.id.roleBadge);
        ContactIconView avatarView = require(rootView, R.id.avatarView);
        TextView nameTextView = require(rootView, R.id.nameTextView);
        return new ExtensionItemBinding((LinearLayout) rootView, actionButton, roleBadge, avatarView, nameTextView);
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
