/*
 * Static helpers that load a drawable by resource id, through AppCompat while that library can be
 * loaded and through the framework ResourcesCompat loader otherwise; a shared flag remembers when
 * AppCompat is absent.
 */
package app.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

public final class ResourceDrawables {
    /**
     * Only ever set to false, on the first NoClassDefFoundError; after that every load skips
     * AppCompat, and volatile lets other threads see the change.
     */
    private static volatile boolean useAppCompatResources = true;

    // Tries AppCompat first and falls back to the framework loader when it is missing or can't resolve the id.
    private static Drawable loadDrawableWithFallback(Context context, Context themeContext, int id, Resources.Theme theme) {
        try {
            if (useAppCompatResources) {
                return loadAppCompatDrawable(themeContext, id, theme);
            }
        } catch (NoClassDefFoundError e) {
            useAppCompatResources = false;
        } catch (IllegalStateException e) {
            // A theme context from another package gets a plain ContextCompat load without the
            // theme, while the same package rethrows. loadDrawable passes one context twice, so
            // there the exception always propagates.
            if (context.getPackageName().equals(themeContext.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(themeContext, id);
        } catch (Resources.NotFoundException ignored) {}
        // Reached when AppCompat is disabled, missing or can't find the id; a null theme falls
        // back to the theme context's own theme.
        return loadFrameworkDrawable(themeContext, id, theme == null ? themeContext.getTheme() : theme);
    }

    private static Drawable loadFrameworkDrawable(Context context, int id, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), id, theme);
    }

    private static Drawable loadAppCompatDrawable(Context context, int id, Resources.Theme theme) {
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(theme != null ? new androidx.appcompat.view.ContextThemeWrapper(context, theme) : context, id);
    }

    public static Drawable loadDrawable(Context context, int id, Resources.Theme theme) {
        return loadDrawableWithFallback(context, context, id, theme);
    }

    public static Drawable loadDrawableFrom(Context context, Context themeContext, int id) {
        return loadDrawableWithFallback(context, themeContext, id, null);
    }
}
