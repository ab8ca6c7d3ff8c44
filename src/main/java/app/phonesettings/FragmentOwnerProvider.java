package app.phonesettings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import xk.a_2;

import yk.p_2;

/**
 * Always returns the fragment it was built with, so view models are scoped to that fragment.
 */
public final class FragmentOwnerProvider extends p_2<Fragment> implements a_2<Fragment> {
    final Fragment fragment;

    public FragmentOwnerProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public final Fragment invoke() {
        return fragment;
    }
}
