package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import com.zenvavan.communicatorgo6play.R;

/**
 * Binds module_toolbar_layout: a screen's toolbar under the id activity_module_toolbar.
 */
public final class ModuleToolbarLayoutBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar activityModuleToolbar;

    private ModuleToolbarLayoutBinding(@NonNull LinearLayout rootView, @NonNull Toolbar activityModuleToolbar) {
        this.rootView = rootView;
        this.activityModuleToolbar = activityModuleToolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModuleToolbarLayoutBinding bind(@NonNull View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.activity_module_toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.activity_module_toolbar));
        }
        return new ModuleToolbarLayoutBinding((LinearLayout) rootView, toolbar);
    }
}
