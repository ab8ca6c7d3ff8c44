/*
 * Implements AccountService's password change, which runs in three stages: local checks on the new
 * password, a fresh handshake with the SecureConnector, then an "auth" command carrying the old
 * and new passwords plus device details. The callback-based PwRequest is wrapped in a suspending
 * call, so changePassword returns one ChangePasswordResult. On success, the reply updates the
 * shared Profile and the stored password in CredentialStore. refreshSession only disconnects.
 */
package app.login

import app.auth.CredentialStore
import app.conference.PwCommand
import app.login.AccountService.ChangePasswordResult
import com.zenvavan.glocomgo.SecureConnector
import com.zenvavan.glocomgo.pwcommand.PwRequest
import com.zenvavan.glocomgo.pw.model.LoginResponse
import com.zenvavan.glocomgo.pw.model.Profile
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import app.phone.PhoneUtils
import app.groupicon.AppInfoRepository
import com.zenvavan.glocomgo.utils.Utils
import app.groupicon.Logger
import app.groupicon.PasswordHelper
import app.groupicon.Sha256Helper

class DefaultLoginNewPasswordRepository(
    private val pwConnectionManager: SecureConnector,
    private val phoneUtils: PhoneUtils,
    private val passwordHelper: PasswordHelper,
    private val credentialsCrypto: CredentialStore,
    private val profile: Profile,
    private val sha256Helper: Sha256Helper,
    private val appInfoRepository: AppInfoRepository
) : AccountService {

    override suspend fun refreshSession() {
        pwConnectionManager.disconnect()
    }

    override fun getServerPorts(password: String): List<Int> {
        return passwordHelper.validate(password)
    }

    override suspend fun changePassword(password: String): ChangePasswordResult {
        Logger.debug(TAG, "Change password")
        // A non-empty list from validate counts as a rejection. The checks run in order (strength,
        // then equality with the stored password, then network), and no connection work starts
        // unless all three pass.
        val invalidCharacters = passwordHelper.validate(password)
        if (invalidCharacters.isNotEmpty()) {
            return ChangePasswordResult.WEAK_PASSWORD
        } else if (password == credentialsCrypto.password) {
            return ChangePasswordResult.SAME_PASSWORD
        } else if (!phoneUtils.isNetworkConnected) {
            return ChangePasswordResult.NETWORK_NOT_CONNECTED
        }

        // Read before anything changes, because the server needs the current password to authorise
        // the change, and credentialsCrypto.password is overwritten only after a successful reply.
        val oldPassword = credentialsCrypto.password
        // Disconnect comes before handshake, so the auth command goes over the connection that
        // this handshake sets up.
        pwConnectionManager.disconnect()
        val result = pwConnectionManager.handshake(null)
        // This when has no else branch, so it must cover every HandshakeResult. Both failure kinds
        // give PW_CONNECTION_ERROR with the handshake's message.
        return when (result) {
            SecureConnector.HandshakeResult.SUCCESS -> {
                sendPasswordChange(oldPassword, password)
            }
            SecureConnector.HandshakeResult.FAILED -> {
                ChangePasswordResult.PW_CONNECTION_ERROR.apply { message = result.message }
            }
            SecureConnector.HandshakeResult.CONNECTION_REFUSED -> {
                ChangePasswordResult.PW_CONNECTION_ERROR.apply { message = result.message }
            }
        }
    }

    private suspend fun sendPasswordChange(password: String, newPassword: String): ChangePasswordResult {
        // The continuation is resumed exactly once on each path: from the missing-config branch,
        // from onResult or from onError.
        return suspendCancellableCoroutine { cont ->
            // Device uid is a hash of the device id, profile email and server address
            val uniqueId = phoneUtils.deviceId + "." + profile.email + "." + profile.serverAddress
            // The value is a hash of the concatenated string, so the same device id, email and
            // server address always give the same device_uid.
            val deviceUid = sha256Helper.hash(uniqueId)
            val pwAction = PwCommand("auth")
            pwAction.action.addProperty("email", credentialsCrypto.email)
            pwAction.action.addProperty("password", password)
            pwAction.action.addProperty("new_password", newPassword)
            pwAction.action.addProperty("client_type", "glocom_android")
            pwAction.action.addProperty("client_name", Utils.getUserAgentName())
            pwAction.action.addProperty("client_build_number", 358)
            pwAction.action.addProperty("skip_init", 1)
            pwAction.action.addProperty("internal_version", "7")
            pwAction.action.addProperty("edition", EDITION)
            pwAction.action.addProperty("device_uid", deviceUid)
            pwAction.action.addProperty("device_name", phoneUtils.deviceName)
            pwAction.action.addProperty("utc_timestamp", Utils.getUtcTimestampInSeconds(0L))
            pwAction.action.addProperty("supported_features", appInfoRepository.getSupportedFeatures())

            Logger.debug(TAG, "Change password pwAction for device $deviceUid")
            // Without a connection config nothing is sent, and the caller gets
            // PW_CONNECTION_NOT_CREATED at once.
            if (pwConnectionManager.connectionConfig == null) {
                cont.resume(ChangePasswordResult.PW_CONNECTION_NOT_CREATED)
            } else {
                val connection = pwConnectionManager.connectionConfig!!
                val request = connection.createTypedRequest(pwAction, LoginResponse::class.java)
                request.sendRequest(object : PwRequest.Callback<LoginResponse> {
                    override fun onResult(loginResponse: LoginResponse) {
                        Logger.debug(TAG, "Change password got response success=${loginResponse.isSuccess} errorCode=${loginResponse.errorCode}")
                        if (loginResponse.isSuccess) {
                            // apply returns the injected profile itself, so the local name refers
                            // to that same object. The completed and logged-out flags are left
                            // unchanged when two-factor is required.
                            val profile = profile.apply {
                                userId = loginResponse.chatUserId
                                extension = loginResponse.extension
                                secret = loginResponse.secret
                                pbxVersion = loginResponse.pbxwareVersion
                                setProtocolVersion(loginResponse.protocolVersion.toString())
                                tenantCode = loginResponse.tenantCode
                                pwProxyAuthVersion = "7"
                                if (!loginResponse.isTwoFactorRequired) {
                                    setCompleted(true)
                                    setLoggedOut(false)
                                }
                            }
                            // The profile is saved and the stored password replaced before
                            // resuming, so the caller sees the result only after both are updated.
                            // This holds for TFA_REQUIRED as well.
                            profile.save()
                            credentialsCrypto.password = newPassword
                            if (loginResponse.isTwoFactorRequired) {
                                cont.resume(ChangePasswordResult.TFA_REQUIRED)
                            } else {
                                cont.resume(ChangePasswordResult.SUCCESS)
                            }
                        } else if (loginResponse.errorCode == 188) {
                            cont.resume(ChangePasswordResult.TFA_NOT_CONFIGURED)
                        } else if (loginResponse.errorCode == 102) {
                            cont.resume(ChangePasswordResult.ANDROID_EDITION_NOT_ALLOWED)
                        } else if (loginResponse.errorCode == 197) {
                            cont.resume(ChangePasswordResult.TIME_NOT_IN_SYNC)
                        } else {
                            cont.resume(ChangePasswordResult.FAIL.apply { message = loginResponse.errorMessage })
                        }
                    }

                    override fun onError(t: Throwable?) {
                        // Any transport failure maps to FAIL with the throwable's message, which
                        // is null when t is null.
                        Logger.debug(TAG, "Change password got error ${t?.stackTrace}")
                        cont.resume(ChangePasswordResult.FAIL.apply { message = t?.message })
                    }
                })
                // Registered after sendRequest, so cancelling the suspended caller also cancels
                // the network request.
                cont.invokeOnCancellation {
                    Logger.debug(TAG, "Change password cancelled")
                    request.cancel()
                }
            }
        }
    }

    companion object {
        private const val TAG = "DefaultLoginNewPasswordRepository"
        /**
         * Sent as the "edition" property in every change-password command.
         */
        private const val EDITION = 8
    }
}
