package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

/**
 * Binds item_chat_image.
 */
public final class ItemChatImageBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView edit;

    @NonNull
    public final ContactIconView avatar;

    private ItemChatImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView edit, @NonNull ContactIconView avatar) {
        this.rootView = rootView;
        this.edit = edit;
        this.avatar = avatar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChatImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_chat_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChatImageBinding bind(@NonNull View rootView) {
        ImageView edit = require(rootView, R.id.edit);
        ContactIconView avatar = require(rootView, R.id.avatar);
        return new ItemChatImageBinding((LinearLayout) rootView, edit, avatar);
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
