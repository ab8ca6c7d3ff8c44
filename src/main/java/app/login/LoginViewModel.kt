/*
 * Drives sign-in, password change and two-factor checks by delegating to three services and
 * reporting progress through LiveData. The launching methods post INIT, then IN_PROGRESS, then
 * SUCCESS or FAILED from a coroutine on the IO dispatcher. resolveServerAddress stores the address
 * that login later passes to handleSsoRedirect, so it must be called before login. The suspend
 * methods return service results directly to their caller.
 */
package app.login

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.LoginParser
import app.groupicon.Logger
import app.login.AccountService.ChangePasswordResult
import app.login.LoginService.AutofillLoginCredentials
import app.login.LoginService.LoginResult
import app.login.LoginService.ServerAddressResult
import app.login.LoginService.ServerStatus
import app.login.TfaService.OtpResult
import com.zenvavan.glocomgo.App
import com.zenvavan.glocomgo.pw.model.PrivacyPolicyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginViewModel(
    private val loginRepository: LoginService,
    private val loginNewPasswordRepository: AccountService,
    private val twoFactorAuthRepository: TfaService
) :
    ViewModel() {
    /**
     * Only this class writes the mutable holder; observers get the read-only LiveData below.
     */
    private val mutableLoginState = MutableLiveData(LoginState.INIT)
    val loginState: LiveData<LoginState> = mutableLoginState
    private val mutableChangePasswordState = MutableLiveData(ChangePasswordState.INIT)
    val changePasswordState: LiveData<ChangePasswordState> = mutableChangePasswordState
    /**
     * Starts empty and is set only by resolveServerAddress; login reads it, while
     * loginWithCredentials uses its own parameter instead.
     */
    var serverAddress = ""

    enum class LoginState {
        INIT, SUCCESS, FAILED, IN_PROGRESS;

        /**
         * An enum constant is a single instance, so this field is shared by every post of that
         * constant, and each failure overwrites it with the newest result.
         */
        var result: LoginResult? = null
    }

    enum class ChangePasswordState {
        INIT, SUCCESS, FAILED, IN_PROGRESS;

        var result: ChangePasswordResult? = null
    }

    val privacyPolicyState: PrivacyPolicyState
        get() = App.getInstance().profile.privacyPolicyState
    val loginStatus: AutofillLoginCredentials?
        get() = loginRepository.autofillCredentials

    fun startSignIn(activity: Activity, request: Int) {
        loginRepository.startLoginActivity(activity, request)
    }

    fun changePassword(newPassword: String) {
        // Posting INIT first resets observers before the coroutine starts.
        mutableChangePasswordState.postValue(ChangePasswordState.INIT)
        viewModelScope.launch(Dispatchers.IO) {
            mutableChangePasswordState.postValue(ChangePasswordState.IN_PROGRESS)
            val result = loginNewPasswordRepository.changePassword(newPassword)
            Logger.debug(TAG, "Change password response $result")
            // SUCCESS carries no result; any other result becomes FAILED with that result
            // attached.
            if (result == ChangePasswordResult.SUCCESS) {
                mutableChangePasswordState.postValue(ChangePasswordState.SUCCESS)
            } else {
                val state: ChangePasswordState = ChangePasswordState.FAILED
                state.result = result
                mutableChangePasswordState.postValue(state)
            }
        }
    }

    fun checkPassword(password: String): List<Int> {
        return loginNewPasswordRepository.getServerPorts(password)
    }

    /**
     * Runs logout, then refreshSession, then resetTfa, in that order, in whatever coroutine
     * context the caller uses.
     */
    suspend fun destroyPwConnections() {
        loginRepository.logout()
        loginNewPasswordRepository.refreshSession()
        twoFactorAuthRepository.resetTfa()
    }

    fun isLoginRequired(): Boolean {
        return loginRepository.isSsoLoginPending
    }

    fun checkEmail(text: String): LoginParser.LoginType {
        return loginRepository.parseLoginQrCode(text)
    }

    /**
     * Stores the address first so that a later login call sends the same address to
     * handleSsoRedirect.
     */
    fun resolveServerAddress(serverAddress: String): String {
        this.serverAddress = serverAddress
        return loginRepository.getServerAddress(serverAddress)
    }

    fun login(data: Intent?) {
        mutableLoginState.postValue(LoginState.INIT)
        // postValue is used because the work runs off the main thread; if several values are
        // posted before the main thread handles them, observers may see only the last one.
        viewModelScope.launch(Dispatchers.IO) {
            mutableLoginState.postValue(LoginState.IN_PROGRESS)
            // Uses the stored serverAddress, which is still empty unless resolveServerAddress ran
            // earlier.
            val result = loginRepository.handleSsoRedirect(data, serverAddress)
            Logger.debug(TAG, "Login response $result")
            if (result == LoginResult.SUCCESS) {
                mutableLoginState.postValue(LoginState.SUCCESS)
            } else {
                val state: LoginState = LoginState.FAILED
                state.result = result
                mutableLoginState.postValue(state)
            }
        }
    }

    /**
     * The serverAddress parameter shadows the field, and the stored field is left unchanged.
     */
    fun loginWithCredentials(email: String, password: String, serverAddress: String) {
        mutableLoginState.postValue(LoginState.INIT)
        viewModelScope.launch(Dispatchers.IO) {
            mutableLoginState.postValue(LoginState.IN_PROGRESS)
            val result = loginRepository.loginWithCredentials(email, password, serverAddress)
            Logger.debug(TAG, "Login response $result")
            if (result == LoginResult.SUCCESS) {
                mutableLoginState.postValue(LoginState.SUCCESS)
            } else {
                val state: LoginState = LoginState.FAILED
                state.result = result
                mutableLoginState.postValue(state)
            }
        }
    }

    /**
     * Unlike the launching methods, this runs on the caller's dispatcher and posts no state.
     */
    suspend fun verifyTwoFactorCode(code: String?): OtpResult {
        return twoFactorAuthRepository.verifyOtp(code)
    }

    suspend fun checkAccountEmail(email: String?): ServerStatus {
        return loginRepository.checkServerStatus(email)
    }

    suspend fun requestLoginCode(serverAddress: String?, email: String?): ServerAddressResult {
        return loginRepository.validateServerAddress(serverAddress, email)
    }

    companion object {
        private const val TAG = "LoginViewModel"
    }
}
