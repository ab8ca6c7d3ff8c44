/*
 * Lets the ViewModel provider build a LoginViewModel from the three services of a
 * LoginActivityContainer. Requesting the view model is what first builds those services through
 * their lazy holders.
 */
package app.login;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

/**
 * ViewModel factory that creates a LoginViewModel from the container's services.
 */
public final class LoginViewModelFactory implements ViewModelProvider.Factory {
    private final LoginActivityContainer loginActivityContainer;

    public LoginViewModelFactory(LoginActivityContainer loginActivityContainer) {
        Intrinsics.checkNotNullParameter(loginActivityContainer, "loginActivityContainer");
        this.loginActivityContainer = loginActivityContainer;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // This accepts LoginViewModel or any supertype of it, such as ViewModel itself. Any other
        // class, for example an unrelated ViewModel subclass, throws.
        if (!modelClass.isAssignableFrom(LoginViewModel.class)) {
            throw new IllegalArgumentException("ViewModel not found");
        }
        // Unchecked: modelClass is assignable from LoginViewModel
        return (T) new LoginViewModel(
                loginActivityContainer.getLoginService(),
                loginActivityContainer.getAccountService(),
                loginActivityContainer.getTfaService()
        );
    }
}
