/*
 * Implements ProfileSettingsSource on top of one Profile and keeps no state of its own. Setters
 * call the profile's phone dialer source switches (one: extension, two: local phone book, three:
 * central phone book). Observers return flows from its sipSettings (one: can-call, two:
 * can-message, three: can-video).
 */
package app.phonesettings;

import androidx.annotation.NonNull;

import com.zenvavan.glocomgo.pw.model.Profile;

import kotlinx.coroutines.flow.StateFlow;
import kotlin.jvm.internal.Intrinsics;
public final class ProfileSettingsAdapter implements ProfileSettingsSource {
    private final Profile profile;

    public ProfileSettingsAdapter(@NonNull Profile profile) {
        // Rejects a null profile up front, since every method dereferences it.
        Intrinsics.checkNotNullParameter(profile, "profile");
        this.profile = profile;
    }

    @Override
    public void setOptionOne(boolean enabled) {
        profile.setPhoneDialerExtensionSourceEnabled(enabled);
    }

    @NonNull
    @Override
    public StateFlow<Boolean> observeOptionOne() {
        return profile.sipSettings.getCanCallFlow();
    }

    @Override
    public void setOptionTwo(boolean enabled) {
        profile.setPhoneDialerLocalPhoneBookSourceEnabled(enabled);
    }

    @NonNull
    @Override
    public StateFlow<Boolean> observeOptionTwo() {
        return profile.sipSettings.getCanMessageFlow();
    }

    @NonNull
    @Override
    public StateFlow<Boolean> observeOptionThree() {
        return profile.sipSettings.getCanVideoFlow();
    }

    @Override
    public void setOptionThree(boolean enabled) {
        profile.setPhoneDialerCentralPhoneBookSourceEnabled(enabled);
    }
}
