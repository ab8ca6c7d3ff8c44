/*
 * Wires the login, account and two-factor services from one set of shared collaborators, such as
 * the connector, profile, credential store and hash helper. Each service sits behind a Kotlin lazy
 * holding its factory, so nothing is built until the matching getter is first called.
 * LoginViewModelFactory reads all three getters when it creates the view model.
 */
package app.login;

import android.content.Context;

import app.auth.CredentialStore;
import app.auth.LoginParser;
import app.groupicon.AppInfoRepository;
import app.groupicon.PasswordHelper;
import app.groupicon.Sha256Helper;
import app.groupicon.TwoFactorAuthLaunchHelper;
import app.phone.PhoneUtils;

import com.zenvavan.glocomgo.SecureConnector;
import com.zenvavan.glocomgo.pw.model.Profile;

import failover.Failover;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Lazily creates the login, account and two-factor services.
 */
public final class LoginActivityContainer {
    /**
     * Each Lazy holds a factory until its value is first read. The getters then cast that value to
     * the matching service interface.
     */
    private final Lazy loginService;
    private final Lazy accountService;
    private final Lazy tfaService;

    public LoginActivityContainer(
            PhoneUtils phoneUtils,
            Profile profile,
            CredentialStore credentialsCrypto,
            Context applicationContext,
            Failover failover,
            String userAgentName,
            SecureConnector pwConnectionManager,
            Sha256Helper sha256Helper,
            PasswordHelper passwordHelper,
            LogoutHelper logoutHelper,
            AppInfoRepository appInfoRepository,
            TwoFactorAuthLaunchHelper twoFactorAuthLaunchHelper,
            LoginParser loginQrCodeReaderHelper
    ) {
        // Every argument is checked up front, so a null fails here with the parameter's name.
        // Without these checks it would fail later, inside a factory, when a service is first
        // built.
        Intrinsics.checkNotNullParameter(phoneUtils, "phoneUtils");
        Intrinsics.checkNotNullParameter(profile, "profile");
        Intrinsics.checkNotNullParameter(credentialsCrypto, "credentialsCrypto");
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        Intrinsics.checkNotNullParameter(failover, "failover");
        Intrinsics.checkNotNullParameter(userAgentName, "userAgentName");
        Intrinsics.checkNotNullParameter(pwConnectionManager, "pwConnectionManager");
        Intrinsics.checkNotNullParameter(sha256Helper, "sha256Helper");
        Intrinsics.checkNotNullParameter(passwordHelper, "passwordHelper");
        Intrinsics.checkNotNullParameter(logoutHelper, "logoutHelper");
        Intrinsics.checkNotNullParameter(appInfoRepository, "appInfoRepository");
        Intrinsics.checkNotNullParameter(twoFactorAuthLaunchHelper, "twoFactorAuthLaunchHelper");
        Intrinsics.checkNotNullParameter(loginQrCodeReaderHelper, "loginQrCodeReaderHelper");

        // Only the login service receives applicationContext, failover, logoutHelper and the QR
        // code parser. passwordHelper goes only to the account service, and
        // twoFactorAuthLaunchHelper only to the two-factor service.
        loginService = LazyKt.lazy(new LoginServiceFactory(
                phoneUtils, profile, credentialsCrypto, applicationContext,
                failover, userAgentName, pwConnectionManager, sha256Helper, logoutHelper, appInfoRepository, loginQrCodeReaderHelper
        ));

        accountService = LazyKt.lazy(new AccountServiceFactory(
                pwConnectionManager,
                phoneUtils,
                passwordHelper,
                credentialsCrypto,
                profile,
                sha256Helper,
                appInfoRepository
        ));

        tfaService = LazyKt.lazy(new TfaServiceFactory(
                pwConnectionManager,
                phoneUtils,
                profile,
                credentialsCrypto,
                sha256Helper,
                userAgentName,
                appInfoRepository,
                twoFactorAuthLaunchHelper
        ));
    }

    /**
     * The first call runs AccountServiceFactory.invoke, and later calls return the same
     * repository. Kotlin's default lazy is synchronized, so concurrent first calls still build
     * only one instance.
     */
    public final AccountService getAccountService() {
        return (AccountService) this.accountService.getValue();
    }

    public final LoginService getLoginService() {
        return (LoginService) this.loginService.getValue();
    }

    public final TfaService getTfaService() {
        return (TfaService) this.tfaService.getValue();
    }
}
