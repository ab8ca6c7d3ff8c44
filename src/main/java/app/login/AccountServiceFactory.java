/*
 * Holds the seven collaborators that LoginActivityContainer passes in. When invoked, it hands them
 * in the same order to a new DefaultLoginNewPasswordRepository. The container wraps it in a Kotlin
 * lazy, so the repository is built when the account service is first requested rather than when
 * the container is constructed.
 */
package app.login;

import app.auth.CredentialStore;
import app.groupicon.AppInfoRepository;
import app.groupicon.PasswordHelper;
import app.groupicon.Sha256Helper;
import app.phone.PhoneUtils;

import com.zenvavan.glocomgo.SecureConnector;
import com.zenvavan.glocomgo.pw.model.Profile;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AccountServiceFactory extends Lambda<DefaultLoginNewPasswordRepository> implements Function0<DefaultLoginNewPasswordRepository> {
    final SecureConnector pwConnectionManager;
    final PhoneUtils phoneUtils;
    final PasswordHelper passwordHelper;
    final CredentialStore credentialsCrypto;
    final Profile profile;
    final Sha256Helper sha256Helper;
    final AppInfoRepository appInfoRepository;

    AccountServiceFactory(
            SecureConnector pwConnectionManager,
            PhoneUtils phoneUtils,
            PasswordHelper passwordHelper,
            CredentialStore credentialsCrypto,
            Profile profile,
            Sha256Helper sha256Helper,
            AppInfoRepository appInfoRepository
    ) {
        // The 0 passed to Lambda is the function's arity, matching the no-argument invoke of
        // Function0.
        super(0);
        this.pwConnectionManager = pwConnectionManager;
        this.phoneUtils = phoneUtils;
        this.passwordHelper = passwordHelper;
        this.credentialsCrypto = credentialsCrypto;
        this.profile = profile;
        this.sha256Helper = sha256Helper;
        this.appInfoRepository = appInfoRepository;
    }

    @Override
    public final DefaultLoginNewPasswordRepository invoke() {
        return new DefaultLoginNewPasswordRepository(
                pwConnectionManager,
                phoneUtils,
                passwordHelper,
                credentialsCrypto,
                profile,
                sha256Helper,
                appInfoRepository
        );
    }
}
