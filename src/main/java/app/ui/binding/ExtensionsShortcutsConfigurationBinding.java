package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds extensions_shortcuts_configuration.
 */
public final class ExtensionsShortcutsConfigurationBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView extensionsRecycler;

    @NonNull
    public final RecyclerView selectedExtensionsRecycler;

    @NonNull
    public final FrameLayout editLayout;

    @NonNull
    public final FrameLayout selectLayout;

    @NonNull
    public final TextView shortcutsHint;

    @NonNull
    public final ModuleToolbarLayoutBinding toolbarLayout;

    @NonNull
    public final View clearButton;

    @NonNull
    public final View confirmButton;

    private ExtensionsShortcutsConfigurationBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView extensionsRecycler, @NonNull RecyclerView selectedExtensionsRecycler, @NonNull FrameLayout editLayout, @NonNull FrameLayout selectLayout, @NonNull TextView shortcutsHint, @NonNull ModuleToolbarLayoutBinding toolbarLayout, @NonNull View clearButton, @NonNull View confirmButton) {
        this.rootView = rootView;
        this.extensionsRecycler = extensionsRecycler;
        this.selectedExtensionsRecycler = selectedExtensionsRecycler;
        this.editLayout = editLayout;
        this.selectLayout = selectLayout;
        this.shortcutsHint = shortcutsHint;
        this.toolbarLayout = toolbarLayout;
        this.clearButton = clearButton;
        this.confirmButton = confirmButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExtensionsShortcutsConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExtensionsShortcutsConfigurationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.extensions_shortcuts_configuration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtensionsShortcutsConfigurationBinding bind(@NonNull View rootView) {
        RecyclerView extensionsRecycler = require(rootView, R.id.extensionsRecycler);
        RecyclerView selectedExtensionsRecycler = require(rootView, R.id.selectedExtensionsRecycler);
        FrameLayout editLayout = require(rootView, R.id.editLayout);
        FrameLayout selectLayout = require(rootView, R.id.selectLayout);
        TextView shortcutsHint = require(rootView, R.id.shortcutsHint);
        ModuleToolbarLayoutBinding toolbarLayout = ModuleToolbarLayoutBinding.bind(require(rootView, R.id.toolbarLayout));
        View clearButton = require(rootView, R.id.clearButton);
        View confirmButton = require(rootView, R.id.confirmButton);
        return new ExtensionsShortcutsConfigurationBinding((LinearLayout) rootView, extensionsRecycler, selectedExtensionsRecycler, editLayout, selectLayout, shortcutsHint, toolbarLayout, clearButton, confirmButton);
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
