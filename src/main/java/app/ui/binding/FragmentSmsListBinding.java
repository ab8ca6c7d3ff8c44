package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds fragment_sms_list.
 */
public final class FragmentSmsListBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView smsRecyclerView;

    @NonNull
    public final View newSmsButton;

    @NonNull
    public final View emptyView;

    @NonNull
    public final FloatingActionButton smsListFloatingActionButton;

    @NonNull
    public final RecyclerView smsListRecyclerView;

    @NonNull
    public final TextView emptySmsListTextView;

    private FragmentSmsListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView smsRecyclerView, @NonNull View newSmsButton, @NonNull View emptyView, @NonNull FloatingActionButton smsListFloatingActionButton, @NonNull RecyclerView smsListRecyclerView, @NonNull TextView emptySmsListTextView) {
        this.rootView = rootView;
        this.smsRecyclerView = smsRecyclerView;
        this.newSmsButton = newSmsButton;
        this.emptyView = emptyView;
        this.smsListFloatingActionButton = smsListFloatingActionButton;
        this.smsListRecyclerView = smsListRecyclerView;
        this.emptySmsListTextView = emptySmsListTextView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSmsListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSmsListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_sms_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSmsListBinding bind(@NonNull View rootView) {
        RecyclerView smsRecyclerView = require(rootView, R.id.smsRecyclerView);
        View newSmsButton = require(rootView, R.id.newSmsButton);
        View emptyView = require(rootView, R.id.emptyView);
        FloatingActionButton smsListFloatingActionButton = require(rootView, R.id.smsListFloatingActionButton);
        RecyclerView smsListRecyclerView = require(rootView, R.id.smsListRecyclerView);
        TextView emptySmsListTextView = require(rootView, R.id.emptySmsListTextView);
        return new FragmentSmsListBinding((LinearLayout) rootView, smsRecyclerView, newSmsButton, emptyView, smsListFloatingActionButton, smsListRecyclerView, emptySmsListTextView);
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
