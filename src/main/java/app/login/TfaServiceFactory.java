/*
 * Holds the eight collaborators that LoginActivityContainer passes in, including
 * twoFactorAuthLaunchHelper, which only this factory receives. When invoked, it hands them in the
 * same order to a new DefaultTwoFactorAuthRepository. The container wraps it in a Kotlin lazy, so
 * the repository is created on the first getTfaService call.
 */
package app.login;

import app.auth.CredentialStore;
import app.groupicon.AppInfoRepository;
import app.groupicon.Sha256Helper;
import app.groupicon.TwoFactorAuthLaunchHelper;
import app.phone.PhoneUtils;

import com.zenvavan.glocomgo.SecureConnector;
import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class TfaServiceFactory extends Lambda<DefaultTwoFactorAuthRepository> implements Function0<DefaultTwoFactorAuthRepository> {
    final SecureConnector pwConnectionManager;
    final PhoneUtils phoneUtils;
    final Profile profile;
    final CredentialStore credentialsCrypto;
    final Sha256Helper sha256Helper;
    final String userAgentName;
    final AppInfoRepository appInfoRepository;
    final TwoFactorAuthLaunchHelper twoFactorAuthLaunchHelper;

    TfaServiceFactory(
            SecureConnector pwConnectionManager,
            PhoneUtils phoneUtils,
            Profile profile,
            CredentialStore credentialsCrypto,
            Sha256Helper sha256Helper,
            String userAgentName,
            AppInfoRepository appInfoRepository,
            TwoFactorAuthLaunchHelper twoFactorAuthLaunchHelper
    ) {
        // Arity 0, since Function0's invoke takes no arguments.
        super(0);
        this.pwConnectionManager = pwConnectionManager;
        this.phoneUtils = phoneUtils;
        this.profile = profile;
        this.credentialsCrypto = credentialsCrypto;
        this.sha256Helper = sha256Helper;
        this.userAgentName = userAgentName;
        this.appInfoRepository = appInfoRepository;
        this.twoFactorAuthLaunchHelper = twoFactorAuthLaunchHelper;
    }

    @Override
    public final DefaultTwoFactorAuthRepository invoke() {
        return new DefaultTwoFactorAuthRepository(
                pwConnectionManager,
                phoneUtils,
                profile,
                credentialsCrypto,
                sha256Helper,
                userAgentName,
                appInfoRepository,
                twoFactorAuthLaunchHelper
        );
    }
}
