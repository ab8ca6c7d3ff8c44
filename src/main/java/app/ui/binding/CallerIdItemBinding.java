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

/**
 * Binds caller_id_item.
 */
public final class CallerIdItemBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView numberText;

    @NonNull
    public final ImageView selectionIndicator;

    private CallerIdItemBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText, @NonNull TextView numberText, @NonNull ImageView selectionIndicator) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.numberText = numberText;
        this.selectionIndicator = selectionIndicator;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CallerIdItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CallerIdItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.caller_id_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CallerIdItemBinding bind(@NonNull View rootView) {
        TextView labelText = require(rootView, R.id.labelText);
        TextView numberText = require(rootView, R.id.numberText);
        ImageView selectionIndicator = require(rootView, R.id.selectionIndicator);
        return new CallerIdItemBinding((LinearLayout) rootView, labelText, numberText, selectionIndicator);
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
