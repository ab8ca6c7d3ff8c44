package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds extensions_fragment.
 */
public final class ExtensionsFragmentBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView checkedIndicator;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final View emptyView;

    private ExtensionsFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkedIndicator, @NonNull RecyclerView recyclerView, @NonNull View emptyView) {
        this.rootView = rootView;
        this.checkedIndicator = checkedIndicator;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExtensionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExtensionsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.extensions_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtensionsFragmentBinding bind(@NonNull View rootView) {
        ImageView checkedIndicator = require(rootView, R.id.checkedIndicator);
        RecyclerView recyclerView = require(rootView, R.id.recyclerView);
        View emptyView = require(rootView, R.id.emptyView);
        return new ExtensionsFragmentBinding((LinearLayout) rootView, checkedIndicator, recyclerView, emptyView);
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
