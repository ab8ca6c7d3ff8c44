package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.widgets.ContactIconView;

/**
 * Binds list_item_extension.
 */
public final class ListItemExtensionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ContactIconView contactIcon;

    @NonNull
    public final TextView extensionTextView;

    @NonNull
    public final ImageView callImageView;

    @NonNull
    public final ImageView checkedIndicator;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View emptyView;

    private ListItemExtensionBinding(@NonNull LinearLayout rootView, @NonNull ContactIconView contactIcon, @NonNull TextView extensionTextView, @NonNull ImageView callImageView, @NonNull ImageView checkedIndicator, @NonNull TextView nameTextView, @NonNull RecyclerView recyclerView, @NonNull View emptyView) {
        this.rootView = rootView;
        this.contactIcon = contactIcon;
        this.extensionTextView = extensionTextView;
        this.callImageView = callImageView;
        this.checkedIndicator = checkedIndicator;
        this.nameTextView = nameTextView;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemExtensionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemExtensionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_extension, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemExtensionBinding bind(@NonNull View rootView) {
        ContactIconView contactIcon = require(rootView, R.id.contactIcon);
        TextView extensionTextView = require(rootView, R.id.extensionTextView);
        ImageView callImageView = require(rootView, R.id.callImageView);
        ImageView checkedIndicator = require(rootView, R.id.checkedIndicator);
        TextView nameTextView = require(rootView, R.id.nameTextView);
        RecyclerView recyclerView = require(rootView, R.id.recyclerView);
        View emptyView = require(rootView, R.id.emptyView);
        return new ListItemExtensionBinding((LinearLayout) rootView, contactIcon, extensionTextView, callImageView, checkedIndicator, nameTextView, recyclerView, emptyView);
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
