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
 * Binds shared_number_extension_item.
 */
public final class SharedNumberExtensionItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ContactIconView contactIcon;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView extensionText;

    private SharedNumberExtensionItemBinding(@NonNull LinearLayout rootView, @NonNull ContactIconView contactIcon, @NonNull TextView nameText, @NonNull TextView extensionText) {
        this.rootView = rootView;
        this.contactIcon = contactIcon;
        this.nameText = nameText;
        this.extensionText = extensionText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SharedNumberExtensionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SharedNumberExtensionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.shared_number_extension_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SharedNumberExtensionItemBinding bind(@NonNull View rootView) {
        ContactIconView contactIcon = require(rootView, R.id.contactIcon);
        TextView nameText = require(rootView, R.id.nameText);
        TextView extensionText = require(rootView, R.id.extensionText);
        return new SharedNumberExtensionItemBinding((LinearLayout) rootView, contactIcon, nameText, extensionText);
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
