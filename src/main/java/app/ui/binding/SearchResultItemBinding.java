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
 * Binds search_result_item.
 */
public final class SearchResultItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ContactIconView contactIconView;

    @NonNull
    public final View actionButton;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final TextView numberTextView;

    private SearchResultItemBinding(@NonNull LinearLayout rootView, @NonNull ContactIconView contactIconView, @NonNull View actionButton, @NonNull TextView nameTextView, @NonNull TextView numberTextView) {
        this.rootView = rootView;
        this.contactIconView = contactIconView;
        this.actionButton = actionButton;
        this.nameTextView = nameTextView;
        this.numberTextView = numberTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_result_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultItemBinding bind(@NonNull View rootView) {
        ContactIconView contactIconView = require(rootView, R.id.contactIconView);
        View actionButton = require(rootView, R.id.actionButton);
        TextView nameTextView = require(rootView, R.id.nameTextView);
        TextView numberTextView = require(rootView, R.id.numberTextView);
        return new SearchResultItemBinding((LinearLayout) rootView, contactIconView, actionButton, nameTextView, numberTextView);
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
