package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds directory.
 */
public final class DirectoryBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final ToolbarLayoutBinding appBar;

    private DirectoryBinding(@NonNull LinearLayout rootView, @NonNull ViewPager pager, @NonNull ToolbarLayoutBinding appBar) {
        this.rootView = rootView;
        this.pager = pager;
        this.appBar = appBar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DirectoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DirectoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.directory, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DirectoryBinding bind(@NonNull View rootView) {
        ViewPager pager = require(rootView, R.id.pager);
        ToolbarLayoutBinding appBar = ToolbarLayoutBinding.bind(require(rootView, R.id.appBar));
        return new DirectoryBinding((LinearLayout) rootView, pager, appBar);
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
