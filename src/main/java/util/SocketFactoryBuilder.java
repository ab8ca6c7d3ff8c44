package util;

import com.zenvavan.glocomgo.pw.model.Profile;

/**
 * Builds the PW socket's {@link SocketConfig} from the profile: a profile that allows all
 * certificates trusts every certificate and skips the host name check.
 */
public class SocketFactoryBuilder {

    public SocketConfig build(Profile profile) {
        boolean trustAll = profile.isAllowAllCertificates();
        return new SocketConfig(trustAll, !trustAll);
    }
}
