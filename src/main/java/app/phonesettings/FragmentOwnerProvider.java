/*
 * Zero-argument Kotlin function that always returns the fragment given to it;
 * PhoneSettingsFragment passes it to ViewModelStoreProvider so the view model store comes from
 * that fragment.
 */
package app.phonesettings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
public final class FragmentOwnerProvider extends Lambda<Fragment> implements Function0<Fragment> {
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
