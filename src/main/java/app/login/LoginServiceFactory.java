/*
 * Holds the eleven collaborators that LoginActivityContainer passes in. When invoked, it hands
 * them in the same order to a new DefaultLoginRepository. The container wraps it in a Kotlin lazy,
 * so the repository is only created on the first getLoginService call. The fields are final, so
 * every invoke reuses the same collaborators.
 */
package app.login;

import android.content.Context;

import app.auth.CredentialStore;
import app.auth.LoginParser;
import app.groupicon.AppInfoRepository;
import app.groupicon.Sha256Helper;
import app.phone.PhoneUtils;

import com.zenvavan.glocomgo.SecureConnector;
import com.zenvavan.glocomgo.pw.model.Profile;

import failover.Failover;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoginServiceFactory extends Lambda<DefaultLoginRepository> implements Function0<DefaultLoginRepository> {
    final PhoneUtils phoneUtils;
    final Profile profile;
    final CredentialStore credentialsCrypto;
    final Context applicationContext;
    final Failover failover;
    final String userAgentName;
    final SecureConnector pwConnectionManager;
    final Sha256Helper sha256Helper;
    final LogoutHelper logoutHelper;
    final AppInfoRepository appInfoRepository;
    final LoginParser loginQrCodeReaderHelper;

    LoginServiceFactory(
            PhoneUtils phoneUtils,
            Profile profile,
            CredentialStore credentialsCrypto,
            Context applicationContext,
            Failover failover,
            String userAgentName,
            SecureConnector pwConnectionManager,
            Sha256Helper sha256Helper,
            LogoutHelper logoutHelper,
            AppInfoRepository appInfoRepository,
            LoginParser loginQrCodeReaderHelper
    ) {
        // Arity 0 for Lambda, matching the no-argument invoke of Function0.
        super(0);
        this.phoneUtils = phoneUtils;
        this.profile = profile;
        this.credentialsCrypto = credentialsCrypto;
        this.applicationContext = applicationContext;
        this.failover = failover;
        this.userAgentName = userAgentName;
        this.pwConnectionManager = pwConnectionManager;
        this.sha256Helper = sha256Helper;
        this.logoutHelper = logoutHelper;
        this.appInfoRepository = appInfoRepository;
        this.loginQrCodeReaderHelper = loginQrCodeReaderHelper;
    }

    @Override
    public final DefaultLoginRepository invoke() {
        return new DefaultLoginRepository(
                phoneUtils,
                profile,
                credentialsCrypto,
                applicationContext,
                failover,
                userAgentName,
                pwConnectionManager,
                sha256Helper,
                logoutHelper,
                appInfoRepository,
                loginQrCodeReaderHelper
        );
    }
}
