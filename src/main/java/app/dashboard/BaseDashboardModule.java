package app.dashboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * A common base for dashboard modules.
 */
public abstract class BaseDashboardModule {
    /**
     * Each pair is added by observe, so that release can undo every observation.
     */
    private final List<Pair<LifecycleOwner, LiveData<?>>> observers = new ArrayList<>();

    /**
     * Releases resources held by this dashboard module.
     */
    public void release() {
        try {
            // unregister all LiveData observations
            for (Pair<LifecycleOwner, LiveData<?>> observer : observers) {
                // removeObservers drops every observer that owner has on that LiveData, not just
                // the one added through observe.
                observer.getSecond().removeObservers(observer.getFirst());
            }
            observers.clear();

            // release UI elements resources
            Field[] fields = getClass().getDeclaredFields();
            // getDeclaredFields returns only the concrete class's own fields. View fields declared
            // in a superclass are not cleared.
            for (Field field : fields) {
                if (View.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    field.set(this, null);
                }
            }
        } catch (Throwable th) {
            // Reflection errors are rethrown unchanged. By this point the observers have already
            // been removed.
            throw rethrow(th);
        }
    }

    public abstract void inflate(Context context, ViewGroup container, Fragment fragment);

    /**
     * Observes LiveData and provides notifications.
     *
     * The method also registers LiveData for later unregistration as part of release.
     */
    protected final <T> void observe(LiveData<T> liveData, LifecycleOwner lifecycleOwner, Observer<T> observer) {
        // Recorded before observing, so release covers the observation even if observe throws.
        observers.add(new Pair<>(lifecycleOwner, liveData));
        liveData.observe(lifecycleOwner, observer);
    }

    // rethrows any throwable unchanged, checked ones included
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
