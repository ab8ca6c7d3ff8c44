package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenvavan.communicatorgo6play.R;
import com.zenvavan.glocomgo.ui.phone.dialer.DialerView;

/**
 * Binds fragment_phone_dialer.
 */
public final class FragmentPhoneDialerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DialerView dialerView;

    @NonNull
    public final RecyclerView searchResultsList;

    @NonNull
    public final FloatingActionButton dialFab;

    private FragmentPhoneDialerBinding(@NonNull LinearLayout rootView, @NonNull DialerView dialerView, @NonNull RecyclerView searchResultsList, @NonNull FloatingActionButton dialFab) {
        this.rootView = rootView;
        this.dialerView = dialerView;
        this.searchResultsList = searchResultsList;
        this.dialFab = dialFab;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPhoneDialerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPhoneDialerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_phone_dialer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPhoneDialerBinding bind(@NonNull View rootView) {
        DialerView dialerView = require(rootView, R.id.dialerView);
        RecyclerView searchResultsList = require(rootView, R.id.searchResultsList);
        FloatingActionButton dialFab = require(rootView, R.id.dialFab);
        return new FragmentPhoneDialerBinding((LinearLayout) rootView, dialerView, searchResultsList, dialFab);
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
