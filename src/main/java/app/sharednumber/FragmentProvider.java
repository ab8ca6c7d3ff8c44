/*
 * Wraps a fragment as a zero-argument function, so the view-model lazy receives its store owner
 * only when it asks for it.
 */
package app.sharednumber;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Returns the given fragment.
 */
public final class FragmentProvider extends Lambda implements Function0 {
    final Fragment fragment;

    public FragmentProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    public final Fragment invoke() {
        return fragment;
    }
}
