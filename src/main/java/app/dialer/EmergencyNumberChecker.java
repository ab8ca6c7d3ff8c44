/*
 * Decides from the user's profile whether a dialed number is an emergency number: only "911" or
 * "112", and only when the country is US and the native dialer is on.
 */
package app.dialer;

import com.zenvavan.glocomgo.pw.model.Profile;

import java.util.Objects;

public final class EmergencyNumberChecker implements EmergencyNumberPolicy {
    private final Profile profile;

    private final boolean isUsCountry(String countryCode) {
        return Objects.equals("US", countryCode) || Objects.equals("USA", countryCode);
    }

    @Override
    public boolean isEmergencyNumber(String number) {
        String countryCode = this.profile.getCountryCode();
        boolean isNativeDialer = this.profile.isUseNativeDialer();
        // Example: "112" with country code "DE" gives false, and so does "911" with the native
        // dialer turned off.
        if (Objects.equals("911", number) || Objects.equals("112", number)) {
            return this.isUsCountry(countryCode) && isNativeDialer;
        } else {
            return false;
        }
    }

    public EmergencyNumberChecker(Profile profile) {
        super();
        this.profile = profile;
    }
}
