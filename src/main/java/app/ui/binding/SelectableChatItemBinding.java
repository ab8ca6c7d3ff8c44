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
 * Binds selectable_chat_item.
 */
public final class SelectableChatItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ContactIconView avatar;

    @NonNull
    public final TextView name;

    @NonNull
    public final ImageView selectionIndicator;

    private SelectableChatItemBinding(@NonNull LinearLayout rootView, @NonNull ContactIconView avatar, @NonNull TextView name, @NonNull ImageView selectionIndicator) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.name = name;
        this.selectionIndicator = selectionIndicator;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectableChatItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectableChatItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.selectable_chat_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SelectableChatItemBinding bind(@NonNull View rootView) {
        ContactIconView avatar = require(rootView, R.id.avatar);
        TextView name = require(rootView, R.id.name);
        ImageView selectionIndicator = require(rootView, R.id.selectionIndicator);
        return new SelectableChatItemBinding((LinearLayout) rootView, avatar, name, selectionIndicator);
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
