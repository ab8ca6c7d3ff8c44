package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds thread_list.
 */
public final class ThreadListBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView threadsRecyclerView;

    @NonNull
    public final TextView threadsEmptyText;

    private ThreadListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView threadsRecyclerView, @NonNull TextView threadsEmptyText) {
        this.rootView = rootView;
        this.threadsRecyclerView = threadsRecyclerView;
        this.threadsEmptyText = threadsEmptyText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreadListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ThreadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.thread_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreadListBinding bind(@NonNull View rootView) {
        RecyclerView threadsRecyclerView = require(rootView, R.id.threadsRecyclerView);
        TextView threadsEmptyText = require(rootView, R.id.threadsEmptyText);
        return new ThreadListBinding((LinearLayout) rootView, threadsRecyclerView, threadsEmptyText);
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
