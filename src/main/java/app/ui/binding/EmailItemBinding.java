package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds email_item.
 */
public final class EmailItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View iconView;

    @NonNull
    public final TextView emailTextView;

    private EmailItemBinding(@NonNull LinearLayout rootView, @NonNull View iconView, @NonNull TextView emailTextView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.emailTextView = emailTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmailItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmailItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.email_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmailItemBinding bind(@NonNull View rootView) {
        View iconView = require(rootView, R.id.iconView);
        TextView emailTextView = require(rootView, R.id.emailTextView);
        return new EmailItemBinding((LinearLayout) rootView, iconView, emailTextView);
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
